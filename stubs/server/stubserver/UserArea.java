// Stand-in for the app's own backend: the user, login, registration and account requests.
package stubserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Login, registration, SMS codes, password, account edits, user state and sign-in channels (notes §6.1). */
class UserArea extends Area {
    @Override
    JSONObject route(Req r, Store store) throws JSONException {
        Map<String, String> p = r.p;
        String phone = r.phone();
        switch (r.path) {
            case "UserLoginServlet": {
                String err = store.login(phone, p.get("userPwd"));
                return err.isEmpty() ? loginReply(store, store.user(phone), p.get("version")) : reply(err);
            }
            case "RegisterServlet":
                return reply(store.register(phone, p.get("userPwd"), p.get("userSex"), p.get("userCity")));
            case "UpdateUserPwdServlet":
                return reply(store.setPassword(phone, p.get("pwd")));
            case "user/isUserExist": {
                String target = p.get("phone");
                if (Store.empty(target)) return reply("缺少手机号");
                return reply("").put("isUserExist", store.user(target) != null);
            }
            case "user/sendMsgCode":
                return reply(store.sendCode(p.get("phone"), p.get("type")));
            case "user/verifyMsgCode":
                return reply(store.verifyCode(p.get("phone"), p.get("code")));
            case "user/passVerify":
                return reply(store.passVerify(p.get("phone")));
            case "UpdateUserStateServlet": {
                String err = store.set(phone, "state", p.get("state"));
                return reply(err).put("consultIdList", ConsultArea.news(store, phone, p.get("consultInfo")))
                        .put("hasNewNotice", NoticeArea.hasNew(store, phone));
            }
            case "user/loginFromChannel": {
                String bound = store.channelUser(p.get("channel"), p.get("extraId"));
                return bound == null || store.user(bound) == null
                        ? reply("该第三方账号尚未绑定手机号") : channelReply(store, store.user(bound), p.get("version"));
            }
            case "user/registerFromChannel":
                return reply(store.bindChannel(phone, p.get("userCity"), p.get("channel"), p.get("extraId")));
            case "UpdateNickNameServlet": {
                String err = store.next(phone, "nickName", store.nicks);
                return err.isEmpty() ? reply("").put("nickName", store.user(phone).get("nickName")) : reply(err);
            }
            case "UpdateUserSexServlet": {
                String err = store.set(phone, "sex", p.get("sex"), "男", "女");
                return err.isEmpty() ? reply("").put("sex", store.user(phone).get("sex")) : reply(err);
            }
            case "UpdateUserCityServlet":
                return reply(store.set(phone, "city", p.get("userCity")));
            case "user/updateSolgan":
                return reply(store.set(phone, "slogan", p.get("slogan")));
            case "UpdateHeadImgServlet": {
                String err = store.next(phone, "headImg", store.heads);
                return err.isEmpty() ? reply("").put("user_headimg", store.user(phone).get("headImg")) : reply(err);
            }
            case "user/setMsgRemind":
                return reply(store.set(phone, "msgRemind", p.get("value"), "0", "1"));
            case "GetMatchTimesServlet": {
                Map<String, String> u = store.user(p.get("targetPhoneNum"));
                return u == null ? reply(Store.NO_USER) : reply("").put("score", Integer.parseInt(u.get("score")));
            }
            case "user/commitJoinRequest":
                return reply(joinRequest(r, store));
            default:
                return null;
        }
    }

    /** Stores an expert application (table joinRequests); one waiting application per user. */
    private static String joinRequest(Req r, Store s) throws JSONException {
        if (s.user(r.phone()) == null) return Store.NO_USER;
        for (String k : new String[] {"realName", "gender", "city", "address", "contactPhone"})
            if (Store.empty(r.get(k))) return "缺少参数: " + k;
        if (!Store.isPhone(r.get("contactPhone"))) return "手机号格式不正确";
        if (s.find("joinRequests", "userPhoneNum", r.phone(), "status", 0) != null) return "入驻申请已提交，请等待审核";
        JSONObject row = new JSONObject().put("userPhoneNum", r.phone()).put("status", 0).put("addTime", Store.now());
        for (String k : new String[] {"realName", "gender", "province", "city", "address", "contactPhone", "mail"})
            row.put(k, r.p.containsKey(k) ? r.get(k) : "");
        s.insert("joinRequests", "requestId", row);
        return "";
    }

    /**
     * Extra top-level fields of both login replies, from the user's record and the version records
     * (table appVersions {versionCode, versionName, forceUpdate}): the newest release, and whether a
     * release newer than the client's version (its versionName) is a forced one.
     */
    private static JSONObject extras(JSONObject r, Store s, Map<String, String> u, String version) throws JSONException {
        int newest = 0, mine = 0;
        for (JSONObject v : s.table("appVersions")) {
            newest = Math.max(newest, v.optInt("versionCode"));
            if (v.optString("versionName").equals(version)) mine = v.optInt("versionCode");
        }
        boolean force = false;
        for (JSONObject v : s.table("appVersions")) force |= v.optInt("versionCode") > mine && v.optBoolean("forceUpdate");
        return r.put("uploadedVersionCode", newest).put("forceUpdate", force)
                .put("discountNum", Integer.parseInt(u.get("discountNum")))
                .put("freeConsultChance", Integer.parseInt(u.get("freeConsultChance")))
                .put("freeConsultConsume", Integer.parseInt(u.get("freeConsultConsume")))
                .put("discountRate", Double.parseDouble(u.get("discountRate")))
                .put("lastTapId", HomeArea.lastTap(s, u.get("userPhoneNum")));
    }

    /** The reply SoftInfo.init reads: every key it takes with getString must be present. */
    private static JSONObject loginReply(Store store, Map<String, String> u, String version) throws JSONException {
        JSONArray themes = new JSONArray();
        for (String[] t : store.themes) themes.put(new JSONObject().put("id", t[0]).put("name", t[1]));
        JSONObject info = new JSONObject();
        for (String k : new String[] {"delay_time", "sex", "slogan", "hbNum", "clientNumber", "clientPwd", "loginToken",
                "score", "sessionid", "city", "userType", "userPhoneNum", "headImg", "nickName", "email", "isSMSVerifyPassed"})
            info.put(k, u.get(k));
        return extras(reply(""), store, u, version).put("content", store.content).put("isRecordOpe", store.isRecordOpe)
                .put("themeList", themes).put("userInfo", info);
    }

    /** The reply SoftInfo.initThird reads, with its own key names. */
    private static JSONObject channelReply(Store store, Map<String, String> u, String version) throws JSONException {
        String[][] names = {{"userCity", "city"}, {"userHeadimg", "headImg"}, {"userEmail", "email"},
                {"userPhonenum", "userPhoneNum"}, {"userType", "userType"}, {"slogan", "slogan"},
                {"loginToken", "loginToken"}, {"clientnumber", "clientNumber"}, {"clientpwd", "clientPwd"},
                {"sessionid", "sessionid"}, {"userNickname", "nickName"}, {"userHb", "hbNum"}, {"userSex", "sex"}};
        JSONObject info = new JSONObject().put("score", Integer.parseInt(u.get("score")));
        for (String[] n : names) info.put(n[0], u.get(n[1]));
        return extras(reply(""), store, u, version).put("userInfo", info);
    }
}
