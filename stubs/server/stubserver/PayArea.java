// Stand-in for the app's own backend: orders, payment and the money log.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/** orders, payment and the money log (notes/endpoints.md §6.12). */
class PayArea extends Area {
    @Override
    JSONObject route(Req r, Store s) throws JSONException {
        switch (r.path) {
            default:
                return null;
        }
    }
}
