// Stand-in for the app's own backend: articles, their likes and the comments on programmes, tests and articles.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/** articles, their likes and the comments on programmes, tests and articles (notes/endpoints.md §6.9, §6.6). */
class InfoArea extends Area {
    @Override
    JSONObject route(Req r, Store s) throws JSONException {
        switch (r.path) {
            default:
                return null;
        }
    }
}
