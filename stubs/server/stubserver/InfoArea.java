// Stand-in for the app's own backend: articles, their likes and the comments on programmes, tests and articles.
package stubserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Articles, their likes and the comments on programmes, tests and articles (notes/endpoints.md §6.9, §6.6).
 * Tables: infos {infoId, category (tab label), title, picture, content, url, viewNum, agreeNum, commentNum,
 * addTime ms}, infoAgrees {user, infoId}, comments {commentId, kind tap|info|test, objectId, tapId|infoId|testId,
 * userPhoneNum, content, addTime, status}. The programme and test detail answers take their comments and
 * comment counts from {@link #comments} and {@link #count}.
 */
class InfoArea extends Area {
    /** The rows a list request gives (InfosActivity counts its next startRow from them). */
    static final int PAGE = 20;
    /** The comments and related articles an article's detail shows (more than three opens "more comments"). */
    static final int DETAIL_COMMENTS = 5, RELATED = 3;
    /** Where an article's page is served, from its record. */
    static final String PAGES = "page/info/";
    /** The table of the objects each kind of comment is on (their id key is kind + "Id"). */
    private static final String[][] KINDS = {{"tap", "taps"}, {"info", "infos"}, {"test", "tests"}};

    @Override
    JSONObject route(Req r, Store s) throws JSONException {
        String[] parts = r.path.split("/");
        if (parts.length != 2 || table(parts[0]) == null) return null;
        String kind = parts[0];
        switch (parts[1]) {
            case "getCommentListM":
            case "addCommentM":
            case "delCommentM":
                return comment(parts[1], kind, r, s);
        }
        if (!kind.equals("info")) return null;
        switch (parts[1]) {
            case "getInfoListByCateM": {
                String category = r.get("category");
                if (Store.empty(category)) return reply("缺少资讯类别");
                JSONArray list = Store.page(Store.newest(s.where("infos", "category", category), "addTime"), r.num("startRow", 0), PAGE);
                for (int i = 0; i < list.length(); i++) withPage(list.getJSONObject(i));
                return reply("").put("infoList", list);
            }
            case "getInfoDetailM": {
                JSONObject info = s.find("infos", "infoId", r.get("infoId"));
                if (info == null) return reply("该资讯不存在");
                info.put("viewNum", info.optInt("viewNum") + 1);
                JSONArray related = new JSONArray();
                for (JSONObject row : Store.newest(s.where("infos", "category", info.optString("category")), "addTime"))
                    if (row != info && related.length() < RELATED) related.put(withPage(Store.copy(row)));
                return reply("").put("isPraised", s.find("infoAgrees", "user", r.phone(), "infoId", info.opt("infoId")) != null)
                        .put("info", withPage(Store.copy(info))).put("relatedList", related)
                        .put("commentList", comments(s, "info", info.opt("infoId"), 0, DETAIL_COMMENTS));
            }
            case "agreeOperationM": {
                JSONObject info = s.find("infos", "infoId", r.get("infoId"));
                if (info == null) return reply("该资讯不存在");
                if (s.user(r.phone()) == null) return reply(Store.NO_USER);
                boolean on = s.toggle("infoAgrees", "user", r.phone(), "infoId", info.opt("infoId"));
                info.put("agreeNum", info.optInt("agreeNum") + (on ? 1 : -1));
                return reply("");
            }
            default:
                return null;
        }
    }

    /** The list, add and delete requests of the comments on a programme, test or article. */
    private JSONObject comment(String op, String kind, Req r, Store s) throws JSONException {
        String idKey = kind + "Id";
        if (op.equals("delCommentM")) {
            JSONObject c = s.find("comments", "kind", kind, "commentId", r.get("commentId"));
            if (c == null || r.get(idKey) != null && !r.get(idKey).equals(c.optString("objectId"))) return reply("该评论不存在");
            if (!c.optString("userPhoneNum").equals(r.phone())) return reply("只能删除自己的评论");
            s.table("comments").remove(c);
            counted(s, kind, c.opt("objectId"), -1);
            return reply("");
        }
        JSONObject object = s.find(table(kind), idKey, r.get(idKey));
        if (object == null) return reply("该内容不存在");
        Object id = object.opt(idKey);
        if (op.equals("getCommentListM"))
            return reply("").put("commentList", comments(s, kind, id, r.num("startRow", 0), PAGE));
        String content = r.get("content");
        if (Store.empty(content == null ? null : content.trim())) return reply("评论内容不能为空");
        if (s.user(r.phone()) == null) return reply(Store.NO_USER);
        s.insert("comments", "commentId", new JSONObject().put("kind", kind).put("objectId", id).put(idKey, id)
                .put("userPhoneNum", r.phone()).put("content", content).put("addTime", Store.now() + ".0").put("status", 1));
        counted(s, kind, id, 1);
        return reply("");
    }

    /** An article's stored comment count follows its comments (programmes and tests count theirs with count()). */
    private static void counted(Store s, String kind, Object id, int by) throws JSONException {
        JSONObject info = kind.equals("info") ? s.find("infos", "infoId", id) : null;
        if (info != null) info.put("commentNum", info.optInt("commentNum") + by);
    }

    /** The comments on an object, newest first, with the writer's current name, picture and sex. */
    static JSONArray comments(Store s, String kind, Object id, int startRow, int size) throws JSONException {
        JSONArray out = Store.page(Store.newest(s.where("comments", "kind", kind, "objectId", id), "addTime"), startRow, size);
        for (int i = 0; i < out.length(); i++) {
            JSONObject c = out.getJSONObject(i);
            Map<String, String> u = s.user(c.optString("userPhoneNum"));
            if (u != null) c.put("user_nickname", u.get("nickName")).put("user_headimg", u.get("headImg")).put("user_sex", u.get("sex"));
        }
        return out;
    }

    /** The number of comments on an object. */
    static int count(Store s, String kind, Object id) {
        return s.where("comments", "kind", kind, "objectId", id).size();
    }

    private static String table(String kind) {
        for (String[] k : KINDS) if (k[0].equals(kind)) return k[1];
        return null;
    }

    /** A copy of an article as the app reads it: one with no url of its own gets its served page. */
    private static JSONObject withPage(JSONObject out) throws JSONException {
        if (Store.empty(out.optString("url"))) out.put("url", "http://api.example:8008/" + PAGES + out.opt("infoId") + ".html");
        return out;
    }

    /** An article's page, made from its record. */
    @Override
    String page(String path, Store s) throws JSONException {
        if (!path.startsWith(PAGES)) return null;
        JSONObject info = s.find("infos", "infoId", path.substring(PAGES.length()).replaceFirst("\\.html$", ""));
        if (info == null) return null;
        return html(info.optString("title"), info.optString("content"));
    }
}
