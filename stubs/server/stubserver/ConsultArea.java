// Stand-in for the app's own backend: free consultations and their threads.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Free consultations and their threads (notes/endpoints.md §6.4). A consult row keeps {consultId, userPhoneNum,
 * relationship, gender, age, hidden, description, tagList[], commitTime, operateTime, takeTime, status (1 open,
 * 0 ended), handler (the expert's phone, "" until an expert takes it), scored, seenLogId (the newest expert log
 * when the owner last opened the thread)}; a consultLogs row is {logId (increasing), consultId, publisher (a phone), content,
 * recordTime}. The first log of a consult is its description. An expert's reply is a consultLogs row whose
 * publisher is the handler.
 */
class ConsultArea extends Area {
    static final String NO_CONSULT = "咨询不存在";
    static final int PAGE = 20;
    /** The consult fields MyConsultListActivity's ConsultModel is read for. */
    static final String[] LIST_FIELDS = {"consultId", "relationship", "tagList", "status", "handler", "description",
            "commitTime"};

    @Override
    JSONObject route(Req r, Store s) throws JSONException {
        String phone = r.phone();
        switch (r.path) {
            case "CommitConsultServlet":
                return commit(r, s, phone);
            case "GetConsultListServlet": {
                if (s.user(phone) == null) return reply(Store.NO_USER);
                List<JSONObject> mine = s.where("consults", "userPhoneNum", phone);
                mine.sort((a, b) -> Long.compare(b.optLong("consultId"), a.optLong("consultId")));
                JSONArray page = Store.page(mine, r.num("startRow", 0), PAGE), list = new JSONArray();
                for (int i = 0; i < page.length(); i++) {
                    JSONObject c = page.getJSONObject(i), item = Store.pick(c, LIST_FIELDS);
                    if (!item.has("tagList")) item.put("tagList", new JSONArray()); // the model reads its first tag unchecked
                    list.put(item.put("newExpertAnswer", newestReply(s, c) > c.optInt("seenLogId") ? 1 : 0));
                }
                return reply("").put("consultList", list);
            }
            case "DeleteConsultServlet": {
                JSONObject c = own(s, r, phone);
                if (c == null) return reply(NO_CONSULT);
                s.table("consults").remove(c);
                s.table("consultLogs").removeAll(logs(s, c));
                return reply("");
            }
            case "consult/getConsultDetailM":
                return detail(r, s, phone);
            case "GetNewExpertConsultDetailServlet": {
                JSONObject c = visible(s, r, phone);
                if (c == null) return reply(NO_CONSULT);
                if (r.num("logId", -1) < 0) return reply("缺少参数: logId");
                JSONArray list = new JSONArray();
                for (JSONObject log : logs(s, c))
                    if (log.optString("publisher").equals(c.optString("handler")) && log.optInt("logId") > r.num("logId", 0))
                        list.put(Store.copy(log));
                return reply("").put("detailList", list);
            }
            case "AddConsultDetailServlet": {
                JSONObject c = own(s, r, phone);
                if (c == null) return reply(NO_CONSULT);
                if (c.optInt("status") != 1) return reply("咨询已结束");
                String content = r.get("content");
                if (Store.empty(content) || content.trim().isEmpty()) return reply("未输入内容");
                addLog(s, c, phone, content);
                return reply("");
            }
            default:
                return null;
        }
    }

    /** Stores a new consult; a free chance pays for it, else the lemon coins it costs. */
    private static JSONObject commit(Req r, Store s, String phone) throws JSONException {
        Map<String, String> u = s.user(phone);
        if (u == null) return reply(Store.NO_USER);
        for (String k : new String[] {"relationship", "gender", "age", "description"})
            if (Store.empty(r.get(k)) || r.get(k).trim().isEmpty()) return reply("缺少参数: " + k);
        if (!r.get("age").matches("\\d{1,3}")) return reply("年龄不正确");
        if (!"0".equals(r.get("hidden")) && !"1".equals(r.get("hidden"))) return reply("缺少参数: hidden");
        int chance = Integer.parseInt(u.get("freeConsultChance")), cost = Integer.parseInt(u.get("freeConsultConsume"));
        int score = Integer.parseInt(u.get("score"));
        if (chance <= 0 && score < cost) return reply("柠檬币不足");
        if (chance > 0) {
            u.put("freeConsultChance", String.valueOf(chance - 1));
        } else if (cost > 0) {
            u.put("score", String.valueOf(score - cost));
            s.insert("scoreLog", "logId", new JSONObject().put("user", phone).put("description", "免费咨询")
                    .put("recordTime", Store.now()).put("score", -cost));
        }
        JSONArray tags = new JSONArray();
        for (String t : (r.get("tags") == null ? "" : r.get("tags")).split(";")) if (!t.trim().isEmpty()) tags.put(t.trim());
        String now = Store.now();
        JSONObject c = s.insert("consults", "consultId", new JSONObject().put("userPhoneNum", phone)
                .put("relationship", r.get("relationship")).put("gender", r.get("gender")).put("age", r.get("age"))
                .put("hidden", r.get("hidden")).put("description", r.get("description")).put("tagList", tags)
                .put("commitTime", now).put("operateTime", now).put("takeTime", "").put("status", 1).put("handler", "")
                .put("scored", 0).put("seenLogId", 0));
        addLog(s, c, phone, r.get("description"));
        return reply("");
    }

    /** The thread: the expert who took the consult, whether the user praised that expert, and its logs newest first. */
    private static JSONObject detail(Req r, Store s, String phone) throws JSONException {
        JSONObject c = visible(s, r, phone);
        if (c == null) return reply(NO_CONSULT);
        String handler = c.optString("handler");
        JSONObject e = handler.isEmpty() ? null : s.find("experts", "expertPhoneNum", handler);
        JSONObject consult = new JSONObject().put("handler", handler);
        boolean praised = false;
        if (e != null) {
            String id = e.optString("expertId");
            for (String k : new String[] {"expertId", "city", "slogan", "expertise", "portrait", "realName"}) consult.put(k, e.opt(k));
            consult.put("gender", e.optInt("gender") == 1 ? "男" : "女")
                    .put("agreeNum", s.where("expertPraises", "expertId", id).size());
            praised = s.find("expertPraises", "user", phone, "expertId", id) != null;
        }
        List<JSONObject> logs = logs(s, c);
        JSONArray list = new JSONArray();
        for (int i = logs.size() - 1; i >= 0; i--) list.put(Store.copy(logs.get(i)));
        // the owner has now seen the expert's replies so far
        if (c.optString("userPhoneNum").equals(phone)) c.put("seenLogId", newestReply(s, c));
        return reply("").put("isPraised", praised).put("consult", consult).put("detailList", list);
    }

    /** The consult named by the request's consultId, when the asking user owns it. */
    private static JSONObject own(Store s, Req r, String phone) {
        JSONObject c = r.get("consultId") == null ? null : s.find("consults", "consultId", r.get("consultId"));
        return c != null && c.optString("userPhoneNum").equals(phone) ? c : null;
    }

    /** The consult named by the request, when its owner or its expert asks, or it is public and answered. */
    private static JSONObject visible(Store s, Req r, String phone) {
        JSONObject c = r.get("consultId") == null ? null : s.find("consults", "consultId", r.get("consultId"));
        if (c == null || c.optString("userPhoneNum").equals(phone) || c.optString("handler").equals(phone)) return c;
        return "1".equals(c.optString("hidden")) || c.optString("handler").isEmpty() ? null : c;
    }

    /** A consult's logs, oldest first. */
    private static List<JSONObject> logs(Store s, JSONObject c) {
        List<JSONObject> logs = new ArrayList<JSONObject>(s.where("consultLogs", "consultId", c.optString("consultId")));
        logs.sort((a, b) -> Integer.compare(a.optInt("logId"), b.optInt("logId")));
        return logs;
    }

    private static void addLog(Store s, JSONObject c, String publisher, String content) throws JSONException {
        String now = Store.now();
        s.insert("consultLogs", "logId", new JSONObject().put("consultId", c.optInt("consultId")).put("publisher", publisher)
                .put("content", content).put("recordTime", now));
        c.put("operateTime", now);
    }

    /** The id of the newest log of the consult's expert, 0 when none. */
    private static int newestReply(Store s, JSONObject c) {
        int newest = 0;
        for (JSONObject log : logs(s, c))
            if (!c.optString("handler").isEmpty() && log.optString("publisher").equals(c.optString("handler")))
                newest = log.optInt("logId");
        return newest;
    }

    /** The user's consults with expert replies newer than the client's consultInfo ("consultId:logId;..."), for the state poll. */
    static JSONArray news(Store s, String phone, String consultInfo) throws JSONException {
        Map<String, Integer> known = new HashMap<String, Integer>();
        for (String pair : (consultInfo == null ? "" : consultInfo).split(";")) {
            String[] kv = pair.split(":");
            if (kv.length == 2 && kv[0].trim().matches("\\d+") && kv[1].trim().matches("\\d+"))
                known.put(kv[0].trim(), Integer.valueOf(kv[1].trim()));
        }
        JSONArray out = new JSONArray();
        for (JSONObject c : s.where("consults", "userPhoneNum", phone)) {
            int newest = newestReply(s, c);
            Integer had = known.get(c.optString("consultId"));
            if (newest > (had == null ? 0 : had)) out.put(new JSONObject().put("consultId", c.optInt("consultId")).put("logId", newest));
        }
        return out;
    }
}
