// Stand-in for the app's own backend: notices and the chat requests on the app's server.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interaction and system notices, and the chat's emoji list (notes/endpoints.md §6.13, §6.14). Tables:
 * notices {noticeId, user, type (1 plain, else about the order objectId), content, objectId, status 1 unread / 0 read,
 * addTime}; interactions {noticeId, user, interactor, type 1 comment on a post / 2 reply to a comment / 3 praise of
 * a post / 4 praise of a comment, secretId, targetId, content, source, status, deleted, addTime}, built from
 * SecretArea's secrets, secretComments, secretPraises and commentPraises; emojis {emojiId, url}.
 */
class NoticeArea extends Area {
    static final int PAGE = 20;

    @Override
    JSONObject route(Req r, Store s) throws JSONException {
        String me = r.phone();
        switch (r.path) {
            case "GetEmojiListServlet": {
                List<JSONObject> emojis = new ArrayList<JSONObject>(s.table("emojis"));
                Collections.sort(emojis, new Comparator<JSONObject>() {
                    @Override public int compare(JSONObject a, JSONObject b) { return Long.compare(a.optLong("emojiId"), b.optLong("emojiId")); }
                });
                JSONArray list = new JSONArray();
                for (JSONObject e : emojis) list.put(new JSONObject().put("emojiId", e.opt("emojiId")).put("url", e.opt("url")));
                return reply("").put("groupList", new JSONArray().put(new JSONObject().put("emojiList", list)));
            }
            case "snotice/getMyNoticeListM":
                if (s.user(me) == null) return reply(Store.NO_USER);
                return reply("").put("noticeList", system(s, me, r.num("startRow", 0)));
            case "inotice/getMyNoticeListM":
                if (s.user(me) == null) return reply(Store.NO_USER);
                return reply("").put("sUnCheckNoticeNum", s.where("notices", "user", me, "status", 1).size())
                        .put("noticeList", interactions(s, me, r.num("startRow", 0)));
            case "snotice/readNoticeM":
            case "DeleteSystemNoticeServlet": {
                if (Store.empty(r.get("noticeId"))) return reply("缺少通知编号");
                JSONObject n = s.find("notices", "noticeId", r.get("noticeId"), "user", me);
                if (n == null) return reply("通知不存在");
                if (r.path.startsWith("Delete")) s.table("notices").remove(n);
                else n.put("status", 0);
                return reply("");
            }
            case "inotice/readNoticeM":
            case "inotice/deleteNoticeM": {
                if (Store.empty(r.get("noticeId"))) return reply("缺少通知编号");
                JSONObject n = s.find("interactions", "noticeId", r.get("noticeId"), "user", me, "deleted", false);
                if (n == null) return reply("通知不存在");
                // a deleted notice keeps its row, so the comment or praise it came from gives no new one
                if (r.path.endsWith("deleteNoticeM")) n.put("deleted", true);
                else n.put("status", 0);
                return reply("");
            }
            case "inotice/readAllNoticeM":
                if (s.user(me) == null) return reply(Store.NO_USER);
                for (JSONObject n : mine(s, me)) n.put("status", 0);
                return reply("");
            default:
                return null;
        }
    }

    /** Whether the user has unread notices, for the state poll. */
    static boolean hasNew(Store s, String phone) throws JSONException {
        if (!s.where("notices", "user", phone, "status", 1).isEmpty()) return true;
        for (JSONObject n : mine(s, phone)) if (n.optInt("status") == 1) return true;
        return false;
    }

    /** A page of the user's system notices, newest first. */
    private static JSONArray system(Store s, String me, int startRow) throws JSONException {
        List<JSONObject> rows = Store.newest(s.where("notices", "user", me), "addTime");
        JSONArray out = new JSONArray();
        for (JSONObject n : rows.subList(Math.min(startRow, rows.size()), Math.min(startRow + PAGE, rows.size())))
            out.put(new JSONObject().put("noticeId", n.optInt("noticeId")).put("type", n.optInt("type"))
                    .put("content", n.optString("content")).put("objectId", n.optString("objectId"))
                    .put("status", n.optInt("status")).put("addTime", stamp(n.optString("addTime"))));
        return out;
    }

    /** A page of the user's interaction notices, newest first, with the interactor's name and picture. */
    private static JSONArray interactions(Store s, String me, int startRow) throws JSONException {
        List<JSONObject> rows = Store.newest(mine(s, me), "addTime");
        JSONArray out = new JSONArray();
        for (JSONObject n : rows.subList(Math.min(startRow, rows.size()), Math.min(startRow + PAGE, rows.size()))) {
            Map<String, String> u = s.user(n.getString("interactor"));
            out.put(new JSONObject().put("noticeId", n.getInt("noticeId")).put("type", n.getInt("type"))
                    .put("secretId", n.getInt("secretId")).put("targetId", n.optString("targetId"))
                    .put("content", n.optString("content")).put("status", n.getInt("status"))
                    .put("interactor", n.getString("interactor")).put("userPhoneNum", n.getString("interactor"))
                    .put("user_nickname", u == null ? "" : u.get("nickName")).put("user_headimg", u == null ? "" : u.get("headImg"))
                    .put("addTime", stamp(n.optString("addTime"))));
        }
        return out;
    }

    /**
     * The user's interaction notices that are not deleted and whose post is still there, after adding one for
     * each comment and praise another user has left on the user's posts and comments since the last look.
     */
    private static List<JSONObject> mine(Store s, String me) throws JSONException {
        for (JSONObject secret : s.where("secrets", "userPhoneNum", me)) {
            for (JSONObject c : s.where("secretComments", "secretId", secret.opt("secretId")))
                if (c.optInt("targetId") == 0) note(s, me, c, 1, c);
            for (JSONObject p : s.where("secretPraises", "secretId", secret.opt("secretId"))) note(s, me, p, 3, secret);
        }
        for (JSONObject mine : s.where("secretComments", "userPhoneNum", me)) {
            for (JSONObject c : s.where("secretComments", "targetId", mine.opt("commentId"))) note(s, me, c, 2, c);
            for (JSONObject p : s.where("commentPraises", "commentId", mine.opt("commentId"))) note(s, me, p, 4, mine);
        }
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject n : s.where("interactions", "user", me, "deleted", false))
            if (s.find("secrets", "secretId", n.opt("secretId")) != null) out.add(n);
        return out;
    }

    /** Adds the notice of one comment or praise (by) once; about is the comment or the praised post or comment. */
    private static void note(Store s, String me, JSONObject by, int type, JSONObject about) throws JSONException {
        boolean praise = type > 2;
        String from = by.optString(praise ? "user" : "userPhoneNum");
        String source = praise ? type + ":" + about.opt(type == 3 ? "secretId" : "commentId") + ":" + from : "c" + by.opt("commentId");
        if (from.equals(me) || s.find("interactions", "user", me, "source", source) != null) return;
        s.insert("interactions", "noticeId", new JSONObject().put("user", me).put("interactor", from).put("type", type)
                .put("secretId", about.optInt("secretId")).put("targetId", type == 3 ? "" : about.optString("commentId"))
                .put("content", about.optString("content")).put("source", source).put("status", 1).put("deleted", false)
                .put("addTime", praise ? Store.now() : about.optString("commentTime", Store.now())));
    }

    /** The app cuts a notice time at its last '.', as in 2026-01-05 10:00:00.0. */
    private static String stamp(String time) { return time.contains(".") ? time : time + ".0"; }
}
