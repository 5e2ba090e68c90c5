// Stand-in for the app's own backend: salons, wishes and the other screens that nothing opens.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/** salons, wishes and the other screens that nothing opens (notes/endpoints.md §6.10, §6.11). */
class SalonArea extends Area {
    @Override
    JSONObject route(Req r, Store s) throws JSONException {
        switch (r.path) {
            default:
                return null;
        }
    }
}
