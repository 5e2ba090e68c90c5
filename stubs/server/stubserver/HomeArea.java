// Stand-in for the app's own backend: the splash ads and the home tab.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Splash ads and the home tab (notes/endpoints.md §6.2). */
class HomeArea extends Area {
    @Override
    JSONObject route(Req r, Store s) throws JSONException {
        switch (r.path) {
            case "ads/getForApp": {
                // The splash screen reads element 0 without a null check, so no ads is an error.
                if (s.ads.isEmpty()) return reply("暂无启动页广告");
                JSONArray list = new JSONArray();
                for (String[] ad : s.ads) list.put(new JSONObject().put("imagePath", ad[0]).put("link", ad[1]));
                return reply("").put("adsForApp", list);
            }
            default:
                return null;
        }
    }
}
