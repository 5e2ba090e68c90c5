// Stand-in for the app's own backend: salons, wishes and the other screens that nothing opens.
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Salons, wishes and the requests of the other screens that nothing opens (notes/endpoints.md §6.10, §6.11, and
 * ScoreConsultServlet, the heart-beat upload, the matching topics and users of §6.14). Tables: salons {id, title,
 * picture, description, address, host, hostTime, startTime, endTime (sign-up opens and closes; times as the app
 * parses them, "yyyy-MM-dd HH:mm:ss.0"), viewNum, tag, loadUrl}, salonLikes {user, salonId}, salonApplies
 * {applyId, salonId, user, name, gender, weiXin, phoneNum, age, address, applyTime}, essays {essayId, name, content,
 * picture, tapUrl, totalTime, playNum, status, expertId, addTime}. A salon's like and sign-up counts are counted
 * from its rows; essays run oldest to newest by addTime: "before" is older, "after" newer.
 */
class SalonArea extends Area {
    /** The essays on each side of one, and in each further page of the wishes list. */
    static final int ESSAYS = 5;
    /** The matching topics in one answer (the older topic screen has five places, the later one seven). */
    static final int TOPICS = 5;
    /** The users a matching text goes to. */
    static final int MATCH_USERS = 3;
    /** Where a salon's page is served, from its record. */
    static final String PAGES = "page/salon/";
    private static final Random RANDOM = new Random();

    @Override
    JSONObject route(Req r, Store s) throws JSONException {
        switch (r.path) {
            case "ListSalonServlet": {
                List<JSONObject> rows = new ArrayList<JSONObject>(s.table("salons"));
                rows.sort((a, b) -> b.optString("hostTime").compareTo(a.optString("hostTime")));
                JSONArray list = new JSONArray();
                for (JSONObject row : rows) list.put(salon(s, row, r.phone()));
                return reply("").put("salonList", list);
            }
            case "AgreeSalonServlet": {
                JSONObject salon = s.find("salons", "id", r.get("salonId"));
                if (salon == null) return reply("该沙龙不存在");
                if (s.user(r.phone()) == null) return reply(Store.NO_USER);
                String state = String.valueOf(r.get("state"));
                if (!state.equals("0") && !state.equals("1")) return reply("参数不正确: state");
                boolean liked = s.find("salonLikes", "user", r.phone(), "salonId", salon.opt("id")) != null;
                if (liked != state.equals("1")) s.toggle("salonLikes", "user", r.phone(), "salonId", salon.opt("id"));
                return reply("");
            }
            case "AttendSalonServlet":
                return attend(r, s);
            case "essay/getEssayDetailM": {
                List<JSONObject> essays = essays(s);
                if (essays.isEmpty()) return reply("暂无寄语");
                int at = r.get("essayId") == null ? essays.size() - 1 : indexOf(essays, r.get("essayId"));
                if (at < 0) return reply("该寄语不存在");
                JSONObject essay = essays.get(at);
                JSONObject expert = s.find("experts", "expertId", essay.opt("expertId"));
                boolean focused = expert != null
                        && s.find("follows", "user", r.phone(), "target", expert.optString("expertPhoneNum")) != null;
                return reply("").put("essay", Store.copy(essay)).put("expert", expert == null ? null : Store.copy(expert))
                        .put("isFocused", focused)
                        .put("beforeId", at > 0 ? essays.get(at - 1).optInt("essayId") : 0)
                        .put("afterId", at < essays.size() - 1 ? essays.get(at + 1).optInt("essayId") : 0);
            }
            case "essay/getEssayListM":
            case "essay/getAfterEssayListM":
            case "essay/getBeforeEssayListM": {
                List<JSONObject> essays = essays(s);
                int at = indexOf(essays, r.get("essayId"));
                if (at < 0) return reply("该寄语不存在");
                JSONArray after = new JSONArray(), before = new JSONArray();
                for (int i = at + 1; i < essays.size() && i <= at + ESSAYS; i++) after.put(Store.copy(essays.get(i)));
                for (int i = at - 1; i >= 0 && i >= at - ESSAYS; i--) before.put(Store.copy(essays.get(i)));
                if (r.path.equals("essay/getEssayListM"))
                    return reply("").put("essay", Store.copy(essays.get(at))).put("afterList", after).put("beforeList", before);
                return reply("").put("essayList", r.path.equals("essay/getAfterEssayListM") ? after : before);
            }
            case "ScoreConsultServlet":
                return score(r, s);
            case "UpdateUserInfoServlet": {
                Map<String, String> u = s.user(r.phone());
                if (u == null) return reply(Store.NO_USER);
                if (!"user_hb".equals(r.get("column"))) return reply("参数不正确: column");
                if (r.num("value", 0) <= 0) return reply("心率不正确");
                u.put("hbNum", String.valueOf(r.num("value", 0)));
                return reply("");
            }
            case "GetRandomQuestionServlet": {
                List<String[]> themes = new ArrayList<String[]>(s.themes);
                Collections.shuffle(themes, RANDOM);
                JSONArray list = new JSONArray();
                for (String[] t : themes.subList(0, Math.min(TOPICS, themes.size())))
                    list.put(new JSONObject().put("topicId", t[0]).put("name", t[1]));
                return reply("").put("questionList", list);
            }
            case "GetRandomUserServlet": {
                if (s.user(r.phone()) == null) return reply(Store.NO_USER);
                List<String> others = new ArrayList<String>(s.users.keySet());
                others.remove(r.phone());
                Collections.shuffle(others, RANDOM);
                JSONArray list = new JSONArray();
                for (String phone : others.subList(0, Math.min(MATCH_USERS, others.size())))
                    list.put(new JSONObject().put("user_phonenum", phone));
                return reply("").put("userList", list);
            }
            default:
                return null;
        }
    }

    /** A salon as the list shows it to the user: its likes and sign-ups counted, the user's like, its page. */
    private static JSONObject salon(Store s, JSONObject row, String phone) throws JSONException {
        Object id = row.opt("id");
        JSONObject out = Store.copy(row).put("agreeNum", s.where("salonLikes", "salonId", id).size())
                .put("attendNum", s.where("salonApplies", "salonId", id).size())
                .put("agreeState", s.find("salonLikes", "user", phone, "salonId", id) == null ? 0 : 1);
        if (Store.empty(out.optString("loadUrl"))) out.put("loadUrl", "http://api.example:8008/" + PAGES + id + ".html");
        return out;
    }

    /** A sign-up: every field given, while sign-up is open, once per user. */
    private static JSONObject attend(Req r, Store s) throws JSONException {
        JSONObject salon = s.find("salons", "id", r.get("salonId"));
        if (salon == null) return reply("该沙龙不存在");
        if (s.user(r.phone()) == null) return reply(Store.NO_USER);
        JSONObject apply = new JSONObject().put("salonId", salon.opt("id")).put("user", r.phone());
        for (String k : new String[] {"name", "gender", "weiXin", "phoneNum", "age", "address"}) {
            if (Store.empty(r.get(k))) return reply("缺少参数: " + k);
            apply.put(k, r.get(k));
        }
        Date now = new Date();
        if (now.before(time(salon.optString("startTime")))) return reply("报名未开始");
        if (now.after(time(salon.optString("endTime")))) return reply("报名已结束");
        if (s.find("salonApplies", "salonId", salon.opt("id"), "user", r.phone()) != null) return reply("您已报名该沙龙");
        s.insert("salonApplies", "applyId", apply.put("applyTime", Store.now()));
        return reply("");
    }

    private static Date time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
        } catch (ParseException e) {
            throw new IllegalStateException("salon time " + text);
        }
    }

    /** The essays, oldest first. */
    private static List<JSONObject> essays(Store s) {
        List<JSONObject> out = new ArrayList<JSONObject>(s.table("essays"));
        out.sort((a, b) -> a.optString("addTime").equals(b.optString("addTime"))
                ? Long.compare(a.optLong("essayId"), b.optLong("essayId")) : a.optString("addTime").compareTo(b.optString("addTime")));
        return out;
    }

    private static int indexOf(List<JSONObject> essays, String essayId) {
        for (int i = 0; i < essays.size(); i++) if (essays.get(i).optString("essayId").equals(essayId)) return i;
        return -1;
    }

    /** The user's rating of a consult an expert answered: once, with a rate, tags and a comment. */
    private static JSONObject score(Req r, Store s) throws JSONException {
        JSONObject c = s.find("consults", "consultId", r.get("consultId"), "userPhoneNum", r.phone());
        if (c == null) return reply(ConsultArea.NO_CONSULT);
        if (Store.empty(c.optString("handler"))) return reply("还没有专家解答，暂不能评价");
        if (c.optInt("scored") == 1) return reply("您已评价过该咨询");
        int rate = r.num("rate", 0);
        if (rate < 1 || rate > 10) return reply("请为专家打分");
        if (Store.empty(r.get("tags"))) return reply("请选择标签");
        if (Store.empty(r.get("comment") == null ? null : r.get("comment").trim())) return reply("请输入评价内容");
        c.put("scored", 1).put("score", new JSONObject().put("rate", rate).put("tags", r.get("tags"))
                .put("comment", r.get("comment")).put("scoreTime", Store.now()));
        return reply("");
    }

    /** A salon's page, made from its record. */
    @Override
    String page(String path, Store s) throws JSONException {
        if (!path.startsWith(PAGES)) return null;
        JSONObject salon = s.find("salons", "id", path.substring(PAGES.length()).replaceFirst("\\.html$", ""));
        if (salon == null) return null;
        return html(salon.optString("title"), salon.optString("host"), salon.optString("description"), salon.optString("address"));
    }
}
