// Stand-in for the app's own backend: the community: topics, posts, their comments, user pages.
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
 * the community: topics, posts, their comments, user pages (notes/endpoints.md §6.5, §6.6), and the
 * follows of FocusOperateServlet. Tables: topics {topicId, title, url, description}; secrets (SecretModel's
 * fields, with the author's fields copied in); secretComments (the fields ShowSecretServlet's comments carry);
 * secretPraises {user, secretId}; commentPraises {user, commentId}; reports {user, secretId};
 * follows {user, target, showName}; experts are read by expertPhoneNum.
 */
class SecretArea extends Area {
    /** Posts per page: the user page stops loading more below ten. */
    static final int PAGE = 10;

    @Override
    JSONObject route(Req r, Store s) throws JSONException {
        String me = r.phone();
        switch (r.path) {
            case "FocusOperateServlet":
                return focus(r, s);
            case "UserHomePageServlet": {
                String target = r.get("targetPhoneNum");
                Map<String, String> u = s.user(target);
                if (u == null) return reply(Store.NO_USER);
                JSONObject user = new JSONObject().put("user_headimg", u.get("headImg")).put("user_city", u.get("city"))
                        .put("user_nickname", u.get("nickName")).put("clientNumber", u.get("clientNumber"))
                        .put("user_sex", u.get("sex")).put("user_phonenum", target)
                        .put("secretNum", s.where("secrets", "userPhoneNum", target).size())
                        .put("focusNum", s.where("follows", "target", target).size())
                        .put("focusedExpertNum", followedExperts(s, target).length())
                        .put("focusState", s.find("follows", "user", me, "target", target) != null);
                return reply("").put("user", user);
            }
            case "GetTopicServlet": {
                List<JSONObject> topics = new ArrayList<JSONObject>(s.table("topics"));
                Collections.sort(topics, Comparator.comparingLong(t -> t.optLong("topicId")));
                // the expert user's topic page reads a topic as TopicModel: name, imageUrl and the number of its posts
                JSONArray list = Store.page(topics, 0, topics.size());
                for (int i = 0; i < list.length(); i++) {
                    JSONObject t = list.getJSONObject(i);
                    t.put("name", t.optString("title")).put("imageUrl", t.optString("url"))
                            .put("secretNum", s.where("secrets", "topicId", t.opt("topicId")).size());
                }
                return reply("").put("topicList", list);
            }
            case "ListSecretsServlet": {
                // topic 0 (the first tab, which the publish screen's topic choice skips) holds every topic's posts
                String topic = r.get("topicId");
                if (topic == null || !topic.equals("0") && s.find("topics", "topicId", topic) == null)
                    return reply("话题不存在");
                List<JSONObject> rows = topic.equals("0") ? s.table("secrets") : s.where("secrets", "topicId", topic);
                return reply("").put("secrets", list(s, rows, me, r.num("startRow", 0), PAGE))
                        .put("newNotice", NoticeArea.hasNew(s, me));
            }
            case "GetSecretByUserServlet": {
                String target = r.get("targetPhoneNum");
                if (s.user(target) == null) return reply(Store.NO_USER);
                return reply("").put("secrets", list(s, s.where("secrets", "userPhoneNum", target), me,
                        r.num("startRow", 0), PAGE));
            }
            case "AddSecretServlet":
                return publish(r, s);
            case "ShowSecretServlet": {
                JSONObject secret = s.find("secrets", "secretId", r.get("secretId"));
                if (secret == null) return reply("该秘密不存在或已被删除");
                JSONArray comments = new JSONArray();
                for (JSONObject c : s.where("secretComments", "secretId", r.get("secretId")))
                    comments.put(Store.copy(c).put("isPrasied", s.find("commentPraises", "user", me, "commentId",
                            c.get("commentId")) != null));
                return reply("").put("secret", shown(s, secret, me)).put("comments", comments);
            }
            case "AddCommentServletN":
                return comment(r, s);
            case "PraiseSecretServletA":
            case "PraiseCommentServletA": {
                boolean post = r.path.startsWith("PraiseSecret");
                String key = post ? "secretId" : "commentId";
                JSONObject row = s.find(post ? "secrets" : "secretComments", key, r.get(key));
                if (row == null) return reply(post ? "该秘密不存在或已被删除" : "该评论不存在");
                if (s.user(me) == null) return reply("请先登录");
                String action = String.valueOf(r.get("action"));
                if (!action.equals("praise") && !action.equals("cancel")) return reply("参数不正确: action");
                String table = post ? "secretPraises" : "commentPraises";
                // a toggle that is already in the asked state leaves the count as it is
                if (action.equals("praise") == (s.find(table, "user", me, key, r.get(key)) == null)) {
                    s.toggle(table, "user", me, key, r.get(key));
                    row.put("praiseNum", row.optInt("praiseNum") + (action.equals("praise") ? 1 : -1));
                }
                return reply("");
            }
            case "ReportSecretServlet": {
                if (s.find("secrets", "secretId", r.get("secretId")) == null) return reply("该秘密不存在或已被删除");
                if (s.user(me) == null) return reply("请先登录");
                if (s.find("reports", "user", me, "secretId", r.get("secretId")) != null) return reply("你已经举报过了");
                s.table("reports").add(new JSONObject().put("user", me).put("secretId", r.get("secretId")));
                return reply("");
            }
            case "DeleteSecretServlet": {
                String id = r.get("secretId");
                JSONObject secret = s.find("secrets", "secretId", id);
                if (secret == null) return reply("该秘密不存在或已被删除");
                if (!secret.optString("userPhoneNum").equals(me)) return reply("只能删除自己的秘密");
                s.table("secrets").remove(secret);
                for (JSONObject c : s.where("secretComments", "secretId", id))
                    s.table("commentPraises").removeAll(s.where("commentPraises", "commentId", c.get("commentId")));
                s.table("secretComments").removeAll(s.where("secretComments", "secretId", id));
                s.table("secretPraises").removeAll(s.where("secretPraises", "secretId", id));
                return reply("");
            }
            default:
                return null;
        }
    }

    /**
     * The posts as the lists show them, newest first, from startRow on: the stored rows and whether the
     * viewer praised each.
     */
    static JSONArray list(Store s, List<JSONObject> rows, String viewer, int startRow, int size) throws JSONException {
        List<JSONObject> sorted = new ArrayList<JSONObject>(rows);
        Collections.sort(sorted, Comparator.comparing((JSONObject o) -> o.optString("releasedTime"))
                .thenComparingLong(o -> o.optLong("secretId")).reversed());
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, startRow); i < sorted.size() && i < startRow + size; i++)
            out.put(shown(s, sorted.get(i), viewer));
        return out;
    }

    /** A copy of a post with the viewer's praise state; the home tab's hot posts are the same rows shown with this. */
    static JSONObject shown(Store s, JSONObject secret, String viewer) throws JSONException {
        return Store.copy(secret).put("isPraised",
                s.find("secretPraises", "user", viewer, "secretId", secret.get("secretId")) != null);
    }

    /** AddSecretServlet: the text parts and the uploaded pictures "1".."4", kept and served back. */
    private static JSONObject publish(Req r, Store s) throws JSONException {
        Map<String, String> u = s.user(r.phone());
        if (u == null) return reply("请先登录");
        String content = r.get("content");
        if (content == null || content.trim().isEmpty()) return reply("内容不能为空");
        if (r.get("topicId") == null || s.find("topics", "topicId", r.get("topicId")) == null) return reply("话题不存在");
        JSONArray pics = new JSONArray();
        for (int i = 1; r.files.containsKey("" + i); i++) pics.put(s.saveFile(r.fileNames.get("" + i), r.files.get("" + i)));
        JSONObject secret = new JSONObject().put("userPhoneNum", r.phone()).put("topicId", r.num("topicId", 0))
                .put("content", content).put("address", r.get("address") == null ? "" : r.get("address"))
                .put("picList", pics).put("imagePath", pics.optString(0, "")).put("releasedTime", Store.now())
                .put("praiseNum", 0).put("commentNum", 0).put("clientNumber", u.get("clientNumber"))
                .put("userHeadimg", u.get("headImg")).put("userNickName", u.get("nickName")).put("userSex", u.get("sex"));
        s.insert("secrets", "secretId", secret);
        return reply("");
    }

    /** AddCommentServletN: a comment on a post (targetId 0) or a reply to one of its comments. */
    private static JSONObject comment(Req r, Store s) throws JSONException {
        Map<String, String> u = s.user(r.phone());
        if (u == null) return reply("请先登录");
        JSONObject secret = s.find("secrets", "secretId", r.get("secretId"));
        if (secret == null) return reply("该秘密不存在或已被删除");
        String content = r.get("content");
        if (content == null || content.trim().isEmpty()) return reply("评论内容不能为空");
        int targetId = r.num("targetId", -1);
        JSONObject target = targetId == 0 ? null : s.find("secretComments", "commentId", targetId, "secretId", r.get("secretId"));
        if (targetId != 0 && target == null) return reply("回复的评论不存在");
        JSONObject c = new JSONObject().put("secretId", secret.getInt("secretId")).put("userPhoneNum", r.phone())
                .put("user_headimg", u.get("headImg")).put("user_nickname", u.get("nickName"))
                .put("clientNumber", u.get("clientNumber")).put("commentTime", Store.now()).put("user_city", u.get("city"))
                .put("praiseNum", 0).put("content", content).put("user_type", Integer.parseInt(u.get("userType")))
                .put("reportNum", 0).put("shareNum", 0).put("isExpertComment", "3".equals(u.get("userType")) ? "1" : "0")
                .put("targetPhoneNum", target == null ? secret.getString("userPhoneNum") : target.getString("userPhoneNum"))
                .put("targetId", targetId);
        if (target != null) c.put("targetNickName", target.getString("user_nickname"));
        s.insert("secretComments", "commentId", c);
        secret.put("commentNum", secret.optInt("commentNum") + 1);
        return reply("");
    }

    /** The six operations of FocusOperateServlet, chosen by method. */
    private static JSONObject focus(Req r, Store s) throws JSONException {
        String method = String.valueOf(r.get("method")), me = r.phone(), target = r.get("targetPhoneNum");
        if (method.equals("fans")) {
            // the user whose fans are listed is the one in userPhoneNum
            if (s.user(me) == null) return reply(Store.NO_USER);
            JSONArray fans = new JSONArray();
            for (JSONObject f : s.where("follows", "target", me)) fans.put(person(s, f.getString("user")));
            return reply("").put("focusList", fans);
        }
        if (method.equals("expertlist")) {
            if (s.user(target) == null) return reply(Store.NO_USER);
            return reply("").put("expertList", followedExperts(s, target));
        }
        if (s.user(me) == null) return reply("请先登录");
        if (method.equals("list")) {
            JSONArray list = new JSONArray();
            for (JSONObject f : s.where("follows", "user", me))
                list.put(person(s, f.getString("target")).put("showName", f.optString("showName")).put("clientNumber",
                        s.user(f.getString("target")) == null ? "" : s.user(f.getString("target")).get("clientNumber")));
            return reply("").put("focusList", list);
        }
        if (s.user(target) == null && s.find("experts", "expertPhoneNum", target) == null) return reply(Store.NO_USER);
        JSONObject row = s.find("follows", "user", me, "target", target);
        switch (method) {
            case "focus":
                if (me.equals(target)) return reply("不可以关注自己");
                if (row == null) s.table("follows").add(new JSONObject().put("user", me).put("target", target).put("showName", ""));
                return reply("");
            case "removefocus":
                s.table("follows").remove(row);
                return reply("");
            case "remark":
                if (row == null) return reply("尚未关注该用户");
                row.put("showName", r.get("showName") == null ? "" : r.get("showName"));
                return reply("");
            default:
                return reply("未知操作: " + method);
        }
    }

    /** A user (or a followed expert) as the fans and follow lists show one. */
    private static JSONObject person(Store s, String phone) throws JSONException {
        Map<String, String> u = s.user(phone);
        JSONObject e = u == null ? s.find("experts", "expertPhoneNum", phone) : null;
        JSONObject o = new JSONObject().put("userPhoneNum", phone);
        if (u != null) return o.put("userHeadImg", u.get("headImg")).put("userNickName", u.get("nickName"))
                .put("slogan", u.get("slogan"));
        return o.put("userHeadImg", e == null ? "" : e.optString("portrait"))
                .put("userNickName", e == null ? phone : e.optString("realName")).put("slogan", e == null ? "" : e.optString("slogan"));
    }

    /** The experts (ExpertModel rows) whose expertPhoneNum the user follows. */
    private static JSONArray followedExperts(Store s, String phone) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject f : s.where("follows", "user", phone)) {
            JSONObject e = s.find("experts", "expertPhoneNum", f.getString("target"));
            if (e != null) out.put(ExpertArea.listItem(s, e, phone));
        }
        return out;
    }
}
