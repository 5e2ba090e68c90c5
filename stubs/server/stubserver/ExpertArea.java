// Stand-in for the app's own backend: experts, their filters, cities, search, detail, praise, follows and expert comments.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/** experts, their filters, cities, search, detail, praise, follows and expert comments (notes/endpoints.md §6.3, §6.6, FocusOperateServlet). */
class ExpertArea extends Area {
    @Override
    JSONObject route(Req r, Store s) throws JSONException {
        switch (r.path) {
            default:
                return null;
        }
    }
}
