// Stand-in for the app's own backend: experts, their filters, cities, search, detail, praise and topics.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Experts, their filters, cities, hot words, search, detail, praise, topics (themes) and the answered
 * consults of an expert (notes/endpoints.md §6.3, GetCityListServlet of §6.2, expert/getAllConsultM of §6.4).
 * Follows are SecretArea's `follows` rows {user, target: expertPhoneNum}; consults are ConsultArea's.
 */
class ExpertArea extends Area {
    /** Rows per page of every list here (the screens take startRow = rows shown). */
    static final int PAGE = 10;
    static final String NO_EXPERT = "专家不存在";
    /** The fields of an expert row that ExpertModel reads (lists), and those the detail reads. */
    static final String[] LIST_FIELDS = {"portrait", "realName", "city", "slogan", "qualification", "institutionName",
            "background", "realInstitutionName", "callPrice", "textPrice", "expertise", "reputation", "expertPhoneNum",
            "expertId", "commentNum", "gender"};
    static final String[] DETAIL_FIELDS = {"expertPhoneNum", "backgroundPic", "portrait", "slogan", "minPrice", "maxPrice",
            "timeUnit", "position", "expertise", "background", "realName", "gender", "callPriceN", "f2fPriceN", "textPriceN"};

    @Override
    JSONObject route(Req r, Store s) throws JSONException {
        String phone = r.phone();
        switch (r.path) {
            case "GetCityListServlet":
                return reply("").put("provinceList", Store.page(s.table("provinces"), 0, Integer.MAX_VALUE));
            case "expert/getFilterParamM":
                return filterParams(s);
            case "GetHotWordServlet":
                return reply("").put("wordList", Store.page(s.table("hotWords"), 0, 6));
            case "expert/getExpertListM": {
                int orderType = r.num("orderType", 0);
                if (orderType < 1 || orderType > 4 || r.get("condition") == null) return reply("缺少参数: orderType, condition");
                return list(s, phone, filter(s, r.get("condition").split(";", -1)), orderType, r.num("startRow", 0));
            }
            case "GetExpertByKeywordServlet": {
                String word = r.get("keyword");
                if (word == null || word.trim().isEmpty()) return reply("缺少参数: keyword");
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject e : s.table("experts"))
                    for (String k : new String[] {"realName", "expertise", "city", "institutionName", "position", "slogan"})
                        if (e.optString(k).contains(word.trim())) {
                            found.add(e);
                            break;
                        }
                return list(s, phone, found, 0, r.num("startRow", 0));
            }
            case "expert/praiseOperationM": {
                JSONObject e = expert(s, r.get("expertId"));
                if (e == null) return reply(NO_EXPERT);
                if (s.user(phone) == null) return reply(Store.NO_USER);
                s.toggle("expertPraises", "user", phone, "expertId", e.optString("expertId"));
                return reply("");
            }
            case "expert/getExpertDetailM":
                return detail(s, phone, expert(s, r.get("expertId")));
            case "expert/getExpertSimpInfoM": {
                JSONObject e = expert(s, r.get("expertId"));
                return e == null ? reply(NO_EXPERT) : reply("").put("expert", Store.pick(e, "realName", "position", "portrait",
                        "callPriceN", "f2fPriceN", "textPriceN"));
            }
            case "theme/getHotThemeListM":
            case "theme/getLatestThemeListM": {
                List<JSONObject> themes = new ArrayList<JSONObject>(s.table("themes"));
                themes.sort(r.path.contains("Hot") ? Comparator.comparing((JSONObject t) -> -t.optInt("orderNum"))
                        : Comparator.comparing((JSONObject t) -> t.optString("addTime")).reversed());
                return themeList(s, themes, r.num("startRow", 0));
            }
            case "expert/getAllThemeM": {
                JSONObject e = expert(s, r.get("expertId"));
                return e == null ? reply(NO_EXPERT) : themeList(s, s.where("themes", "expertId", e.optString("expertId")),
                        r.num("startRow", 0));
            }
            case "theme/getThemeDetailM":
                return themeDetail(s, r.get("themeId"));
            case "expert/getAllConsultM": {
                String expertPhone = r.get("expertPhoneNum");
                JSONObject e = expertPhone == null ? null : s.find("experts", "expertPhoneNum", expertPhone);
                if (e == null) return reply(NO_EXPERT);
                return reply("").put("consultList", Store.page(answered(s, e, true), r.num("startRow", 0), PAGE));
            }
            default:
                return null;
        }
    }

    /** The expert whose expertId is given, or null (also for a missing id). */
    static JSONObject expert(Store s, String expertId) {
        return expertId == null ? null : s.find("experts", "expertId", expertId);
    }

    /** An expert as the lists' ExpertModel reads it, with its praise and follow counts and the user's states. */
    static JSONObject listItem(Store s, JSONObject e, String phone) throws JSONException {
        String id = e.optString("expertId"), expertPhone = e.optString("expertPhoneNum");
        return Store.pick(e, LIST_FIELDS).put("agreeNum", s.where("expertPraises", "expertId", id).size())
                .put("isPraised", s.find("expertPraises", "user", phone, "expertId", id) != null)
                .put("focusNum", s.where("follows", "target", expertPhone).size())
                .put("focusState", s.find("follows", "user", phone, "target", expertPhone) != null);
    }

    /** Experts whose city, price range and expertise match the condition "area;minPrice,maxPrice;expertise;". */
    static List<JSONObject> filter(Store s, String[] condition) {
        String area = condition[0].trim(), price = condition.length > 1 ? condition[1].trim() : "";
        String type = condition.length > 2 ? condition[2].trim() : "";
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject e : s.table("experts")) {
            String city = e.optString("city");
            if (!area.isEmpty() && (city.isEmpty() || !(city.contains(area) || area.contains(city)))) continue;
            if (!price.isEmpty()) {
                String[] range = price.split(",");
                double min = e.optDouble("minPrice", 0);
                if (min < Double.parseDouble(range[0]) || min > Double.parseDouble(range[1])) continue;
            }
            if (!type.isEmpty() && !(";" + e.optString("expertise") + ";").contains(";" + type + ";")) continue;
            out.add(e);
        }
        return out;
    }

    /**
     * One page of experts in the order of the list's tab: 1 overall (praise + follows + consults), 2 popularity
     * (follows), 3 price (lowest first), 4 praise; 0 keeps the records' order (search).
     */
    static JSONObject list(Store s, String phone, List<JSONObject> experts, int orderType, int startRow) throws JSONException {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject e : experts) items.add(listItem(s, e, phone));
        Comparator<JSONObject> order;
        switch (orderType) {
            case 1:
                order = Comparator.comparing((JSONObject e) -> -(e.optInt("agreeNum") + e.optInt("focusNum")
                        + consults(s, expert(s, e.optString("expertId")))));
                break;
            case 2:
                order = Comparator.comparing((JSONObject e) -> -e.optInt("focusNum"));
                break;
            case 3:
                order = Comparator.comparing((JSONObject e) -> expert(s, e.optString("expertId")).optDouble("minPrice", 0));
                break;
            case 4:
                order = Comparator.comparing((JSONObject e) -> -e.optInt("agreeNum"));
                break;
            default:
                order = null;
        }
        if (order != null) items.sort(order.thenComparing((JSONObject e) -> e.optInt("expertId")));
        return reply("").put("expertList", Store.page(items, startRow, PAGE));
    }

    /** The free consults the expert took plus the consult orders paid to the expert. */
    static int consults(Store s, JSONObject e) {
        return s.where("consults", "handler", e.optString("expertPhoneNum")).size()
                + s.where("orders", "kind", "consult", "objectId", e.optString("expertId"), "status", 1).size();
    }

    private static JSONObject filterParams(Store s) throws JSONException {
        List<JSONObject> types = new ArrayList<JSONObject>(s.table("expertiseTypes"));
        types.sort(Comparator.comparing((JSONObject t) -> t.optInt("orderNum")));
        JSONArray expertise = new JSONArray();
        for (JSONObject t : types) {
            String[] one = {"", "", t.optString("name")};
            expertise.put(Store.pick(t, "name", "orderNum").put("useNum", filter(s, one).size()));
        }
        return reply("").put("cityList", Store.page(s.table("hotCities"), 0, 12)).put("expertiseList", expertise);
    }

    private static JSONObject themeList(Store s, List<JSONObject> themes, int startRow) throws JSONException {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject t : themes) {
            JSONObject e = expert(s, t.optString("expertId"));
            items.add(Store.pick(t, "themeId", "picture", "title", "orderNum")
                    .put("realName", e == null ? "" : e.optString("realName"))
                    .put("portrait", e == null ? "" : e.optString("portrait")));
        }
        return reply("").put("themeList", Store.page(items, startRow, PAGE));
    }

    private static JSONObject themeDetail(Store s, String themeId) throws JSONException {
        JSONObject t = themeId == null ? null : s.find("themes", "themeId", themeId);
        if (t == null) return reply("话题不存在");
        JSONObject e = expert(s, t.optString("expertId"));
        JSONObject tap = s.find("taps", "tapId", t.optString("tapId"));
        return reply("").put("theme", Store.pick(t, "orderNum", "tapId", "background", "title", "description", "content")
                .put("expert", e == null ? new JSONObject() : Store.pick(e, "portrait", "realName", "slogan", "position",
                        "expertise", "expertId"))
                .put("tap", tap == null ? new JSONObject() : Store.pick(tap, "name", "picture", "tapUrl", "totalTime")));
    }

    /**
     * The detail: the record with its counts, the user's follow, and the first of the expert's answered
     * consults (3), topics (4) and sounds (4); the screen offers "more" when a section is that full.
     */
    private static JSONObject detail(Store s, String phone, JSONObject e) throws JSONException {
        if (e == null) return reply(NO_EXPERT);
        String id = e.optString("expertId");
        JSONObject expert = Store.pick(e, DETAIL_FIELDS).put("agreeNum", s.where("expertPraises", "expertId", id).size())
                .put("freeConsultNum", s.where("consults", "handler", e.optString("expertPhoneNum")).size())
                .put("chargeConsultNum", s.where("orders", "kind", "consult", "objectId", id, "status", 1).size());
        JSONArray themes = new JSONArray();
        for (JSONObject t : s.where("themes", "expertId", id))
            if (themes.length() < 4) themes.put(Store.pick(t, "picture", "title", "orderNum", "themeId"));
        return reply("").put("expert", expert)
                .put("isFocused", s.find("follows", "user", phone, "target", e.optString("expertPhoneNum")) != null)
                .put("consultList", Store.page(answered(s, e, false), 0, 3)).put("themeList", themes)
                .put("tapList", Store.page(s.where("taps", "expertId", id), 0, 4));
    }

    /**
     * The public consults the expert answered, most replies first, as the detail reads them; the full list
     * (HotConsultModel) also reads the expert's position and the asker's sex.
     */
    static List<JSONObject> answered(Store s, JSONObject e, boolean full) throws JSONException {
        String expertPhone = e.optString("expertPhoneNum");
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : s.where("consults", "handler", expertPhone)) {
            int replies = s.where("consultLogs", "consultId", c.optString("consultId"), "publisher", expertPhone).size();
            if (replies == 0 || "1".equals(c.optString("hidden"))) continue;
            java.util.Map<String, String> u = s.user(c.optString("userPhoneNum"));
            JSONObject item = Store.pick(c, "consultId", "operateTime", "takeTime", "commitTime", "relationship", "description",
                    "gender", "handler", "status", "scored").put("replyNum", replies)
                    .put("tagList", c.has("tagList") ? c.get("tagList") : new JSONArray())
                    .put("user_headimg", u == null ? "" : u.get("headImg")).put("nickName", u == null ? "" : u.get("nickName"));
            if (full) item.put("position", e.optString("position")).put("user_sex", u == null ? "" : u.get("sex"));
            out.add(item);
        }
        out.sort(Comparator.comparing((JSONObject c) -> -c.optInt("replyNum")).thenComparing(c -> -c.optInt("consultId")));
        return out;
    }
}
