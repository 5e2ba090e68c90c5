// Stand-in for the app's own backend: notices and the chat requests on the app's server.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/** Interaction and system notices, friends and chat records (notes/endpoints.md §6.13, §6.14). */
class NoticeArea extends Area {
    @Override
    JSONObject route(Req r, Store s) throws JSONException {
        switch (r.path) {
            default:
                return null;
        }
    }

    /** Whether the user has unread notices, for the state poll. */
    static boolean hasNew(Store s, String phone) throws JSONException {
        return false;
    }
}
