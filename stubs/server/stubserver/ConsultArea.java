// Stand-in for the app's own backend: free consultations and their threads.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Free consultations and their threads (notes/endpoints.md §6.4). */
class ConsultArea extends Area {
    @Override
    JSONObject route(Req r, Store s) throws JSONException {
        switch (r.path) {
            default:
                return null;
        }
    }

    /** The user's consults with expert replies newer than the client's consultInfo, for the state poll. */
    static JSONArray news(Store s, String phone, String consultInfo) throws JSONException {
        return new JSONArray();
    }
}
