// Stand-in for the app's own backend: the community: topics, posts, their comments, user pages.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/** the community: topics, posts, their comments, user pages (notes/endpoints.md §6.5, §6.6). */
class SecretArea extends Area {
    @Override
    JSONObject route(Req r, Store s) throws JSONException {
        switch (r.path) {
            default:
                return null;
        }
    }
}
