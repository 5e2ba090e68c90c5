// Stand-in for the app's own backend: the splash ads and the home tab.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash ads and the home tab (notes/endpoints.md §6.2). Its own tables: homePromo {url1, url2, url3} (the last
 * row is the promo shown), navi {picture, type 1 expert|2 theme|3 secret|4 tap, objectid} and activities
 * {activityId, title, url, content} (the last row is the current one, its page served as activity/ID.html).
 * The rest of the home is read from the other areas' tables: experts, taps, courses, secrets, infos.
 */
class HomeArea extends Area {
    /** The phone the app names when nobody is logged in. */
    static final String GUEST = "12312341234";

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
            case "user/getHomePageInfoM":
                return home(s, r.phone());
            case "GetRecentActivityServlet": {
                List<JSONObject> all = s.table("activities");
                if (all.isEmpty()) return reply("暂无活动");
                JSONObject last = all.get(all.size() - 1);
                return reply("").put("url", last.optString("url")).put("title", last.optString("title"));
            }
            default:
                return null;
        }
    }

    @Override
    String page(String path, Store s) throws JSONException {
        if (!path.matches("activity/\\d+\\.html")) return null;
        JSONObject a = s.find("activities", "activityId", path.replaceAll("\\D", ""));
        return a == null ? null : html(a.optString("title"), a.optString("content"));
    }

    /** The home payload: promo, recommended programmes and series, hot posts, experts, articles by category, navi. */
    private static JSONObject home(Store s, String phone) throws JSONException {
        if (Store.empty(phone)) return reply("缺少用户");
        if (!phone.equals(GUEST) && s.user(phone) == null) return reply(Store.NO_USER);
        List<JSONObject> promos = s.table("homePromo");
        JSONObject promo = new JSONObject();
        for (String k : new String[] {"url1", "url2", "url3"})
            promo.put(k, promos.isEmpty() ? "" : promos.get(promos.size() - 1).optString(k));

        // programmes without a series, and each series as one entry that opens at its first programme
        List<JSONObject> radios = new ArrayList<JSONObject>();
        for (JSONObject tap : s.table("taps")) if (tap.optInt("courseId") == 0) radios.add(tap);
        for (JSONObject course : s.table("courses")) {
            List<JSONObject> taps = sorted(s.where("taps", "courseId", course.optInt("courseId")), "orderIndex", false);
            radios.add(Store.copy(course).put("tapId", taps.isEmpty() ? 0 : taps.get(0).optInt("tapId")));
        }
        JSONArray tapList = Store.page(sorted(radios, "playNum", true), 0, 4);
        for (int i = 0; i < tapList.length(); i++) {
            JSONObject t = tapList.getJSONObject(i);
            t.put("needBuy", t.optInt("type") == 2 && !PayArea.bought(s, phone, "tap", t.optInt("tapId"))
                    && !PayArea.bought(s, phone, "course", t.optInt("courseId")));
        }

        JSONArray secrets = new JSONArray();
        for (JSONObject p : sorted(s.table("secrets"), "praiseNum", true).subList(0, Math.min(3, s.table("secrets").size())))
            secrets.put(SecretArea.shown(s, p, phone));

        // the newest four articles of each of the first four categories
        Map<String, List<JSONObject>> byCategory = new LinkedHashMap<String, List<JSONObject>>();
        for (JSONObject info : s.table("infos")) {
            String c = info.optString("category");
            if (!byCategory.containsKey(c) && byCategory.size() < 4) byCategory.put(c, new ArrayList<JSONObject>());
            if (byCategory.containsKey(c)) byCategory.get(c).add(info);
        }
        JSONArray categories = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> c : byCategory.entrySet())
            categories.put(new JSONObject().put("category", c.getKey()).put("infoList", Store.page(sorted(c.getValue(), "addTime", true), 0, 4)));

        // experts by their stored praises
        List<JSONObject> experts = new ArrayList<JSONObject>();
        for (JSONObject e : s.table("experts")) experts.add(ExpertArea.listItem(s, e, phone));

        return reply("").put("promo", promo).put("tapList", tapList).put("secreList", secrets)
                .put("expertList", Store.page(sorted(experts, "agreeNum", true), 0, 5))
                .put("categoryList", categories).put("naviList", Store.page(s.table("navi"), 0, s.table("navi").size()));
    }

    /** A copy of the rows ordered by a numeric field. */
    private static List<JSONObject> sorted(List<JSONObject> rows, final String key, boolean descending) {
        List<JSONObject> out = new ArrayList<JSONObject>(rows);
        Comparator<JSONObject> byKey = Comparator.comparingLong(o -> o.optLong(key));
        Collections.sort(out, descending ? byKey.reversed() : byKey);
        return out;
    }

    /** The programme the user played last (the newest playHistory row {user, tapId}), 0 when none. */
    static int lastTap(Store s, String phone) {
        List<JSONObject> played = s.where("playHistory", "user", phone);
        return played.isEmpty() ? 0 : played.get(played.size() - 1).optInt("tapId");
    }
}
