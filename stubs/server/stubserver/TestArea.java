// Stand-in for the app's own backend: psychological tests, questions, results and progress.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/** psychological tests, questions, results and progress (notes/endpoints.md §6.7). */
class TestArea extends Area {
    @Override
    JSONObject route(Req r, Store s) throws JSONException {
        switch (r.path) {
            default:
                return null;
        }
    }
}
