// Stand-in for the app's own backend: radio courses and programmes, plays, praise, saves and history.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/** radio courses and programmes, plays, praise, saves and history (notes/endpoints.md §6.8). */
class RadioArea extends Area {
    @Override
    JSONObject route(Req r, Store s) throws JSONException {
        switch (r.path) {
            default:
                return null;
        }
    }
}
