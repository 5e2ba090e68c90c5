// Stand-in for the app's own backend: radio courses and programmes, plays, praise, saves and history.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Radio courses and programmes, plays, praise, saves and history (notes/endpoints.md §6.8).
 * Tables: courses {courseId, name, courseType (one of TYPES), picture, description, expertId, status, addTime},
 * taps {tapId, courseId (0: a programme of its own, which then names its courseType and expertId), orderIndex,
 * name, picture, tapUrl, size, totalTime (s), price, type (1 free, 2 paid, 3 special, 4 hot), playNum, praiseNum,
 * status, addTime}, tapPraises {user, tapId}, saves {user, kind tap|course, objectId}, playHistory {user, tapId,
 * playTime}. A course's counts, price and update time are worked out from its programmes; a programme's comment
 * count from its comments (InfoArea), and whether the user still has to buy it from the paid orders (PayArea).
 */
class RadioArea extends Area {
    /** The rows a list request gives (the screens ask for the next page from the number of rows they hold). */
    static final int PAGE = 10;
    /** The comments a programme's or course's detail shows, and the plays the history lists. */
    static final int DETAIL_COMMENTS = 3, HISTORY = 50;
    /** The four course types, the radio screen's tabs. */
    static final List<String> TYPES = Arrays.asList("亲子课堂", "恋爱社群", "婚姻围城", "心理之声");

    @Override
    JSONObject route(Req r, Store s) throws JSONException {
        String user = r.phone();
        switch (r.path) {
            case "course/getHomePageInfoNewM": {
                String type = r.get("courseType");
                if (!TYPES.contains(type)) return reply("课程类型不正确");
                List<JSONObject> courses = courses(s, s.where("courses", "courseType", type));
                JSONObject course = new JSONObject();
                if (!courses.isEmpty()) course.put("picture", courses.get(0).optString("picture")).put("name", courses.get(0).optString("name"));
                return reply("").put("course", course).put("tapList", Store.page(ofType(s, user, type, "default"), 0, PAGE));
            }
            case "tap/getTapByCourseTypeM": {
                String type = r.get("courseType"), method = r.get("method");
                if (!TYPES.contains(type)) return reply("课程类型不正确");
                if (!Arrays.asList("", "default", "free", "charge").contains(method)) return reply("排序方式不正确");
                return reply("").put("tapList", Store.page(ofType(s, user, type, method), r.num("startRow", 0), PAGE));
            }
            case "tap/getTapByCourseM":
            case "tap/getAllTapByCourseM": {
                JSONObject course = s.find("courses", "courseId", r.get("courseId"));
                if (course == null) return reply("专辑不存在");
                List<JSONObject> taps = inCourse(s, user, course.opt("courseId"));
                boolean all = r.path.equals("tap/getAllTapByCourseM");
                return reply("").put("tapList", Store.page(taps, all ? 0 : r.num("startRow", 0), all ? taps.size() : PAGE));
            }
            case "expert/getAllTapM": {
                JSONObject expert = s.find("experts", "expertId", r.get("expertId"));
                if (expert == null) return reply("专家不存在");
                List<JSONObject> taps = new ArrayList<JSONObject>();
                for (JSONObject t : taps(s, user, s.table("taps")))
                    if (t.optString("expertId").equals(expert.optString("expertId"))) taps.add(t);
                return reply("").put("tapList", Store.page(Store.newest(taps, "addTime"), r.num("startRow", 0), PAGE));
            }
            case "course/getCourseListNewM": {
                String type = r.get("courseType");
                if (!TYPES.contains(type)) return reply("课程类型不正确");
                return reply("").put("courseList", Store.page(courses(s, s.where("courses", "courseType", type)), r.num("startRow", 0), PAGE));
            }
            case "GetTapRelatedListServlet": {
                // the other courses of the programme's speaker
                JSONObject tap = s.find("taps", "tapId", r.get("tapId"));
                if (tap == null) return reply("节目不存在");
                JSONObject own = s.find("courses", "courseId", tap.opt("courseId"));
                String expertId = tap.has("expertId") || own == null ? tap.optString("expertId") : own.optString("expertId");
                List<JSONObject> related = new ArrayList<JSONObject>();
                for (JSONObject c : s.where("courses", "expertId", expertId)) if (c != own) related.add(c);
                return reply("").put("relatedList", Store.page(courses(s, related), r.num("startRow", 0), PAGE));
            }
            case "course/getCourseDetailM":
                return courseDetail(s, user, s.find("courses", "courseId", r.get("courseId")));
            case "tap/getTapDetailM":
                return tapDetail(s, user, s.find("taps", "tapId", r.get("tapId")));
            case "course/collectOperationM": {
                JSONObject course = s.find("courses", "courseId", r.get("courseId"));
                if (course == null) return reply("专辑不存在");
                if (s.user(user) == null) return reply(Store.NO_USER);
                s.toggle("saves", "user", user, "kind", "course", "objectId", course.opt("courseId"));
                return reply("");
            }
            case "tap/playTapM":
            case "tap/praiseOperationM": {
                JSONObject tap = s.find("taps", "tapId", r.get("tapId"));
                if (tap == null) return reply("节目不存在");
                if (s.user(user) == null) return reply(Store.NO_USER);
                if (r.path.equals("tap/praiseOperationM")) {
                    boolean on = s.toggle("tapPraises", "user", user, "tapId", tap.opt("tapId"));
                    tap.put("praiseNum", tap.optInt("praiseNum") + (on ? 1 : -1));
                    return reply("");
                }
                tap.put("playNum", tap.optInt("playNum") + 1);
                // the history holds a programme once, at its latest play
                s.table("playHistory").removeAll(s.where("playHistory", "user", user, "tapId", tap.opt("tapId")));
                s.insert("playHistory", null, new JSONObject().put("user", user).put("tapId", tap.opt("tapId")).put("playTime", Store.now()));
                return reply("");
            }
            case "tap/getPlayHistoryM": {
                if (s.user(user) == null) return reply(Store.NO_USER);
                List<JSONObject> taps = new ArrayList<JSONObject>();
                for (JSONObject h : Store.newest(s.where("playHistory", "user", user), "playTime")) {
                    JSONObject tap = s.find("taps", "tapId", h.opt("tapId"));
                    if (tap != null) taps.add(tap);
                }
                return reply("").put("historyList", Store.page(taps(s, user, taps), 0, HISTORY));
            }
            case "tap/getMyCollectionM":
            case "course/getMyCollectionM": {
                if (s.user(user) == null) return reply(Store.NO_USER);
                boolean taps = r.path.startsWith("tap/");
                List<JSONObject> out = new ArrayList<JSONObject>();
                for (JSONObject save : Store.newest(s.where("saves", "user", user, "kind", taps ? "tap" : "course"), null)) {
                    JSONObject row = s.find(taps ? "taps" : "courses", taps ? "tapId" : "courseId", save.opt("objectId"));
                    if (row != null) out.add(taps ? tap(s, user, row) : course(s, row));
                }
                return reply("").put(taps ? "tapList" : "courseList", Store.page(out, r.num("startRow", 0), PAGE));
            }
            default:
                return null;
        }
    }

    /** A course with its programmes in order and its newest comments, and whether the user saved it. */
    private static JSONObject courseDetail(Store s, String user, JSONObject course) throws JSONException {
        if (course == null) return reply("专辑不存在");
        Object id = course.opt("courseId");
        JSONObject out = course(s, course);
        JSONObject expert = s.find("experts", "expertId", course.opt("expertId"));
        for (String k : new String[] {"realName", "portrait", "position", "slogan", "gender"})
            if (expert != null && expert.has(k)) out.put(k, expert.get(k));
        List<JSONObject> taps = s.where("taps", "courseId", id);
        List<JSONObject> comments = new ArrayList<JSONObject>();
        for (JSONObject t : taps) {
            JSONArray a = InfoArea.comments(s, "tap", t.opt("tapId"), 0, DETAIL_COMMENTS);
            for (int i = 0; i < a.length(); i++) comments.add(a.getJSONObject(i));
        }
        return reply("").put("course", out).put("collectState", s.find("saves", "user", user, "kind", "course", "objectId", id) != null)
                .put("tapList", Store.page(inCourse(s, user, id), 0, PAGE))
                .put("commentList", Store.page(Store.newest(comments, "addTime"), 0, DETAIL_COMMENTS));
    }

    /**
     * A programme with its neighbours in its course, its speaker and the user's praise, follow and purchase.
     * The newest comments come oldest first: the detail screen puts each one at the top of its list.
     */
    private static JSONObject tapDetail(Store s, String user, JSONObject row) throws JSONException {
        if (row == null) return reply("节目不存在");
        JSONObject tap = tap(s, user, row);
        int preId = 0, nextId = 0;
        List<JSONObject> course = tap.optInt("courseId") == 0 ? new ArrayList<JSONObject>() : inCourse(s, user, tap.opt("courseId"));
        for (int i = 0; i < course.size(); i++) {
            if (course.get(i).optInt("tapId") != tap.optInt("tapId")) continue;
            if (i > 0) preId = course.get(i - 1).optInt("tapId");
            if (i + 1 < course.size()) nextId = course.get(i + 1).optInt("tapId");
        }
        JSONObject expert = s.find("experts", "expertId", tap.opt("expertId"));
        JSONObject speaker = new JSONObject().put("expertId", tap.opt("expertId"));
        for (String k : new String[] {"portrait", "realName", "position", "expertPhoneNum", "slogan"})
            if (expert != null && expert.has(k)) speaker.put(k, expert.get(k));
        JSONArray newest = InfoArea.comments(s, "tap", tap.opt("tapId"), 0, DETAIL_COMMENTS), comments = new JSONArray();
        for (int i = newest.length() - 1; i >= 0; i--) comments.put(newest.get(i));
        JSONObject out = new JSONObject().put("preId", preId).put("nextId", nextId);
        for (String k : new String[] {"courseId", "tapId", "commentNum", "totalTime", "name", "picture", "tapUrl", "price"})
            out.put(k, tap.opt(k));
        return reply("").put("tap", out).put("expert", speaker).put("needBuy", tap.getBoolean("needBuy")).put("commentList", comments)
                .put("isFocused", expert != null && s.find("follows", "user", user, "target", expert.optString("expertPhoneNum")) != null)
                .put("isPraied", s.find("tapPraises", "user", user, "tapId", tap.opt("tapId")) != null);
    }

    /**
     * A copy of a programme as the lists show it: its comment count, the course type and speaker of its course,
     * and whether the user still has to buy it (a priced programme without a paid order).
     */
    static JSONObject tap(Store s, String user, JSONObject row) throws JSONException {
        JSONObject out = Store.copy(row);
        JSONObject course = s.find("courses", "courseId", row.optInt("courseId"));
        for (String k : new String[] {"courseType", "expertId"})
            if (!out.has(k) && course != null && course.has(k)) out.put(k, course.get(k));
        return out.put("commentNum", InfoArea.count(s, "tap", row.opt("tapId")))
                .put("needBuy", row.optDouble("price", 0) > 0 && !PayArea.bought(s, user, "tap", row.opt("tapId")));
    }

    private static List<JSONObject> taps(Store s, String user, List<JSONObject> rows) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject row : rows) out.add(tap(s, user, row));
        return out;
    }

    /** The programmes of a course type, newest first; method "free" or "charge" keeps the free or the priced ones. */
    private static List<JSONObject> ofType(Store s, String user, String type, String method) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject t : taps(s, user, s.table("taps"))) {
            boolean free = t.optDouble("price", 0) <= 0;
            if (type.equals(t.optString("courseType")) && !(method.equals("free") && !free) && !(method.equals("charge") && free)) out.add(t);
        }
        return Store.newest(out, "addTime");
    }

    /** The programmes of a course in their order. */
    private static List<JSONObject> inCourse(Store s, String user, Object courseId) throws JSONException {
        List<JSONObject> out = taps(s, user, s.where("taps", "courseId", courseId));
        Collections.sort(out, Comparator.comparingInt(t -> t.optInt("orderIndex")));
        return out;
    }

    /**
     * A copy of a course with what its programmes give it: their number, plays, praise, comments, length, total price,
     * and the time of the newest as its update time (read as "yyyy-MM-dd HH:mm:ss.0").
     */
    static JSONObject course(Store s, JSONObject row) throws JSONException {
        JSONObject out = Store.copy(row);
        int plays = 0, praises = 0, comments = 0, time = 0;
        double price = 0;
        String updated = row.optString("addTime");
        List<JSONObject> taps = s.where("taps", "courseId", row.opt("courseId"));
        for (JSONObject t : taps) {
            plays += t.optInt("playNum");
            praises += t.optInt("praiseNum");
            comments += InfoArea.count(s, "tap", t.opt("tapId"));
            time += t.optInt("totalTime");
            price += t.optDouble("price", 0);
            if (t.optString("addTime").compareTo(updated) > 0) updated = t.optString("addTime");
        }
        return out.put("tapNum", taps.size()).put("playNum", plays).put("praiseNum", praises).put("commentNum", comments)
                .put("totalTime", time).put("totalPrice", Math.round(price * 100) / 100.0).put("updateTime", updated + ".0");
    }

    /** Courses as the lists show them, the latest updated first. */
    private static List<JSONObject> courses(Store s, List<JSONObject> rows) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject row : rows) out.add(course(s, row));
        return Store.newest(out, "updateTime");
    }
}
