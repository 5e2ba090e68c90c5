// Stand-in for the app's own backend: psychological tests, questions, results and progress.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Psychological tests, their questions and results, and each user's progress (notes/endpoints.md §6.7).
 * Tables: tests {testId, title, picture, description, category, price, origPrice, costTime, enrollNum},
 * testBanners {testId, picture, title}, testCategories {name}, questions {questId, testId, orderIndex, title,
 * picList [{picId, picture, orderIndex}]}, options {optionId, questId, testId, orderIndex, content, nextId (the
 * questId of the next question; anything else, e.g. END, ends the test), score}, results {resultId, testId,
 * minScore, maxScore, content}, testProgress {user, testId, answers [{questId, optionId}], finished, score,
 * updateTime}. A test's questNum and commentNum and the user's needBuy and skipNum are worked out per request;
 * the result is the one whose score range holds the sum of the scores of the options the user chose.
 */
class TestArea extends Area {
    /** The rows a list request gives; the comments and recommended tests a detail or result shows. */
    static final int PAGE = 10, COMMENTS = 10, RECOMMEND = 3;

    @Override
    JSONObject route(Req r, Store s) throws JSONException {
        String phone = r.phone();
        switch (r.path) {
            case "test/getHomePageInfoM": {
                JSONArray banners = new JSONArray();
                for (JSONObject b : s.table("testBanners")) banners.put(Store.copy(b));
                return reply("").put("bannerList", banners).put("testList", cards(s, phone, hot(s.table("tests"), null), r));
            }
            case "test/getTestByCategoryM": {
                String category = r.get("category");
                if (Store.empty(category)) return reply("缺少测试类别");
                if (s.find("testCategories", "name", category) == null) return reply("没有这个测试类别");
                return reply("").put("testList", cards(s, phone, hot(s.where("tests", "category", category), null), r));
            }
            case "test/getTestDetailM": {
                JSONObject test = s.find("tests", "testId", r.get("testId"));
                if (test == null) return reply("测试不存在");
                return reply("").put("test", detail(s, phone, test))
                        .put("commentList", InfoArea.comments(s, "test", test.opt("testId"), 0, COMMENTS));
            }
            case "test/getFirstQuestM":
            case "test/continueTestM": {
                JSONObject test = s.find("tests", "testId", r.get("testId"));
                String err = test == null ? "测试不存在" : locked(s, phone, test);
                if (!err.isEmpty()) return reply(err);
                JSONObject p = started(s, phone, test);
                if (r.path.equals("test/getFirstQuestM")) p.put("answers", new JSONArray()).put("finished", false).remove("score");
                else if (p.optBoolean("finished")) return reply("").put("isFinished", true);
                JSONObject q = current(s, p);
                return q == null ? reply("该测试还没有题目") : question(s, q).put("isFinished", false);
            }
            case "test/getNextQuestM":
                return answer(r, s);
            case "test/getPreviousQuestM": {
                JSONObject q = s.find("questions", "questId", r.get("questId"));
                JSONObject p = q == null ? null : s.find("testProgress", "user", phone, "testId", q.opt("testId"));
                if (p == null) return reply(q == null ? "题目不存在" : "还没有作答");
                JSONArray answers = p.getJSONArray("answers");
                int at = indexOf(answers, q.opt("questId"));
                if (at < 0 && q != current(s, p)) return reply("题目不在作答记录中");
                at = (at < 0 ? answers.length() : at) - 1;
                if (at < 0) return reply("已经是第一题");
                JSONObject a = answers.getJSONObject(at);
                return question(s, s.find("questions", "questId", a.opt("questId"))).put("selectedOption", a.getInt("optionId"));
            }
            case "test/getResultM": {
                JSONObject test = s.find("tests", "testId", r.get("testId"));
                JSONObject p = test == null ? null : s.find("testProgress", "user", phone, "testId", test.opt("testId"));
                if (p == null || !p.optBoolean("finished")) return reply(test == null ? "测试不存在" : "测试尚未完成");
                JSONObject result = null;
                for (JSONObject row : s.where("results", "testId", test.opt("testId")))
                    if (row.optInt("minScore") <= p.optInt("score") && p.optInt("score") <= row.optInt("maxScore")) result = row;
                if (result == null) return reply("没有对应的测试结果");
                List<JSONObject> others = hot(s.table("tests"), test.optString("category"));
                others.remove(test);
                JSONArray recommend = new JSONArray();
                for (int i = 0; i < others.size() && i < RECOMMEND; i++) recommend.put(card(s, phone, others.get(i)));
                return reply("").put("result", Store.copy(result)).put("test", detail(s, phone, test)).put("recommendList", recommend)
                        .put("commentList", InfoArea.comments(s, "test", test.opt("testId"), 0, COMMENTS));
            }
            case "test/getUnFinishedTestM":
            case "test/getFinishedTestM": {
                if (s.user(phone) == null) return reply(Store.NO_USER);
                List<JSONObject> rows = Store.newest(s.where("testProgress", "user", phone,
                        "finished", r.path.equals("test/getFinishedTestM")), "updateTime");
                List<JSONObject> tests = new ArrayList<JSONObject>();
                for (JSONObject p : rows) tests.add(s.find("tests", "testId", p.opt("testId")));
                return reply("").put("testList", cards(s, phone, tests, r));
            }
            default:
                return null;
        }
    }

    /** Records the user's option for a question (answering an earlier question again drops the answers after it). */
    private static JSONObject answer(Req r, Store s) throws JSONException {
        JSONObject q = s.find("questions", "questId", r.get("questId"));
        JSONObject o = q == null ? null : s.find("options", "optionId", r.get("optionId"), "questId", q.opt("questId"));
        if (o == null) return reply(q == null ? "题目不存在" : "选项不存在");
        JSONObject test = s.find("tests", "testId", q.opt("testId"));
        String err = locked(s, r.phone(), test);
        if (!err.isEmpty()) return reply(err);
        JSONObject p = started(s, r.phone(), test);
        if (p.optBoolean("finished")) return reply("测试已完成，请重新开始");
        JSONArray answers = p.getJSONArray("answers"), kept = new JSONArray();
        int at = indexOf(answers, q.opt("questId"));
        if (at < 0 && q != current(s, p)) return reply("请按顺序答题");
        for (int i = 0; i < (at < 0 ? answers.length() : at); i++) kept.put(answers.get(i));
        p.put("answers", kept.put(new JSONObject().put("questId", q.opt("questId")).put("optionId", o.opt("optionId"))));
        JSONObject next = s.find("questions", "questId", o.optString("nextId"), "testId", test.opt("testId"));
        if (next != null) return question(s, next).put("isFinished", false);
        int score = 0;
        for (int i = 0; i < kept.length(); i++)
            score += s.find("options", "optionId", kept.getJSONObject(i).opt("optionId")).optInt("score");
        p.put("finished", true).put("score", score);
        return reply("").put("isFinished", true);
    }

    /** "" when the user may answer the test's questions, else why not (unknown user, paid test not bought). */
    private static String locked(Store s, String user, JSONObject test) {
        if (s.user(user) == null) return Store.NO_USER;
        return needBuy(s, user, test) ? "请先购买该测试" : "";
    }

    private static boolean needBuy(Store s, String user, JSONObject test) {
        return test.optDouble("price", 0) > 0 && !PayArea.bought(s, user, "test", test.opt("testId"));
    }

    /** The user's progress in the test, made (and the test's enrolment counted) on the first start. */
    private static JSONObject started(Store s, String user, JSONObject test) throws JSONException {
        JSONObject p = s.find("testProgress", "user", user, "testId", test.opt("testId"));
        if (p == null) {
            p = s.insert("testProgress", null, new JSONObject().put("user", user).put("testId", test.opt("testId"))
                    .put("answers", new JSONArray()).put("finished", false));
            test.put("enrollNum", test.optInt("enrollNum") + 1);
        }
        return p.put("updateTime", Store.now());
    }

    /** The question to answer now: the one the last answer's option leads to, or the test's first. */
    private static JSONObject current(Store s, JSONObject p) throws JSONException {
        JSONArray answers = p.getJSONArray("answers");
        if (answers.length() > 0) {
            JSONObject o = s.find("options", "optionId", answers.getJSONObject(answers.length() - 1).opt("optionId"));
            return s.find("questions", "questId", o.optString("nextId"), "testId", p.opt("testId"));
        }
        List<JSONObject> qs = new ArrayList<JSONObject>(s.where("questions", "testId", p.opt("testId")));
        Collections.sort(qs, Comparator.comparingInt(q -> q.optInt("orderIndex")));
        return qs.isEmpty() ? null : qs.get(0);
    }

    private static int indexOf(JSONArray answers, Object questId) throws JSONException {
        for (int i = 0; i < answers.length(); i++)
            if (answers.getJSONObject(i).optString("questId").equals(String.valueOf(questId))) return i;
        return -1;
    }

    /** A question and its options in order, as the question screen reads them (the options' scores stay here). */
    private static JSONObject question(Store s, JSONObject q) throws JSONException {
        List<JSONObject> options = new ArrayList<JSONObject>(s.where("options", "questId", q.opt("questId")));
        Collections.sort(options, Comparator.comparingInt(o -> o.optInt("orderIndex")));
        JSONArray list = new JSONArray();
        for (JSONObject o : options) {
            JSONObject out = Store.copy(o);
            out.remove("score");
            list.put(out);
        }
        return reply("").put("quest", Store.copy(q)).put("optionList", list);
    }

    /** Tests most taken first; with a category, that category's tests before the others. */
    private static List<JSONObject> hot(List<JSONObject> tests, String category) {
        List<JSONObject> out = new ArrayList<JSONObject>(tests);
        Comparator<JSONObject> order = Comparator.comparing(t -> !t.optString("category").equals(category));
        Collections.sort(out, order.thenComparing(t -> -t.optInt("enrollNum")));
        return out;
    }

    private static JSONArray cards(Store s, String user, List<JSONObject> tests, Req r) throws JSONException {
        JSONArray out = new JSONArray();
        int from = Math.max(0, r.num("startRow", 0));
        for (int i = from; i < tests.size() && i < from + PAGE; i++) out.put(card(s, user, tests.get(i)));
        return out;
    }

    /** A test as the lists show it: its record with its comment count, price and whether the user must buy it. */
    private static JSONObject card(Store s, String user, JSONObject test) throws JSONException {
        return Store.copy(test).put("commentNum", InfoArea.count(s, "test", test.opt("testId")))
                .put("price", test.optDouble("price", 0)).put("needBuy", needBuy(s, user, test));
    }

    /** A test as its detail shows it: also its question count and how many the user has answered (all when done). */
    private static JSONObject detail(Store s, String user, JSONObject test) throws JSONException {
        int questNum = s.where("questions", "testId", test.opt("testId")).size();
        JSONObject p = s.find("testProgress", "user", user, "testId", test.opt("testId"));
        int skipNum = p == null ? 0 : p.optBoolean("finished") ? questNum : p.getJSONArray("answers").length();
        return card(s, user, test).put("questNum", questNum).put("skipNum", skipNum);
    }
}
