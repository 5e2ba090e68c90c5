// Stand-in for the app's own backend: the community: topics, posts, their comments, user pages.
package stubserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * the community: topics, posts, their comments, user pages (notes/endpoints.md §6.5, §6.6), and the
 * follows of FocusOperateServlet. Tables: follows {user, target, showName}; experts are read by expertPhoneNum.
 */
class SecretArea extends Area {
    @Override
    JSONObject route(Req r, Store s) throws JSONException {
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
                        .put("focusState", s.find("follows", "user", r.phone(), "target", target) != null);
                return reply("").put("user", user);
            }
            default:
                return null;
        }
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
                list.put(person(s, f.getString("target")).put("showName", f.optString("showName")));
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
                .put("slogan", u.get("slogan")).put("clientNumber", u.get("clientNumber"));
        return o.put("userHeadImg", e == null ? "" : e.optString("portrait")).put("userNickName", e == null ? phone
                : e.optString("realName")).put("slogan", e == null ? "" : e.optString("slogan")).put("clientNumber", "");
    }

    /** The experts (ExpertModel rows) whose expertPhoneNum the user follows. */
    private static JSONArray followedExperts(Store s, String phone) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject f : s.where("follows", "user", phone)) {
            JSONObject e = s.find("experts", "expertPhoneNum", f.getString("target"));
            if (e != null) out.put(Store.copy(e).put("focusState", true));
        }
        return out;
    }
}
