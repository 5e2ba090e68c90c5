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
        {
            switch (r.path) {
                case "UserLoginServlet": {
                    String err = store.login(phone, p.get("userPwd"));
                    return err.isEmpty() ? loginReply(store, store.user(phone)) : reply(err);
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
                            ? reply("该第三方账号尚未绑定手机号") : channelReply(store.user(bound));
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
                case "inotice/readNoticeM":
                    // The notice store is empty for now: any well-formed id reads as done.
                    return reply(p.containsKey("noticeId") && p.get("noticeId").matches("\\d+") ? "" : "缺少通知编号");
                default:
                    return null;
            }
        }
    }

    /** Extra top-level fields of both login replies, from the user's record. */
    private static JSONObject extras(JSONObject r, Map<String, String> u) throws JSONException {
        return r.put("discountNum", Integer.parseInt(u.get("discountNum")))
                .put("freeConsultChance", Integer.parseInt(u.get("freeConsultChance")))
                .put("freeConsultConsume", Integer.parseInt(u.get("freeConsultConsume")))
                .put("discountRate", Double.parseDouble(u.get("discountRate")));
    }

    /** The reply SoftInfo.init reads: every key it takes with getString must be present. */
    private static JSONObject loginReply(Store store, Map<String, String> u) throws JSONException {
        JSONArray themes = new JSONArray();
        for (String[] t : store.themes) themes.put(new JSONObject().put("id", t[0]).put("name", t[1]));
        JSONObject info = new JSONObject();
        for (String k : new String[] {"delay_time", "sex", "slogan", "hbNum", "clientNumber", "clientPwd", "loginToken",
                "score", "sessionid", "city", "userType", "userPhoneNum", "headImg", "nickName", "email", "isSMSVerifyPassed"})
            info.put(k, u.get(k));
        return extras(reply(""), u).put("content", store.content).put("isRecordOpe", store.isRecordOpe)
                .put("themeList", themes).put("userInfo", info).put("lastTapId", HomeArea.lastTap(store, u.get("userPhoneNum")));
    }

    /** The reply SoftInfo.initThird reads, with its own key names. */
    private JSONObject channelReply(Map<String, String> u) throws JSONException {
        String[][] names = {{"userCity", "city"}, {"userHeadimg", "headImg"}, {"userEmail", "email"},
                {"userPhonenum", "userPhoneNum"}, {"userType", "userType"}, {"slogan", "slogan"},
                {"loginToken", "loginToken"}, {"clientnumber", "clientNumber"}, {"clientpwd", "clientPwd"},
                {"sessionid", "sessionid"}, {"userNickname", "nickName"}, {"userHb", "hbNum"}, {"userSex", "sex"}};
        JSONObject info = new JSONObject().put("score", Integer.parseInt(u.get("score")));
        for (String[] n : names) info.put(n[0], u.get(n[1]));
        return extras(reply(""), u).put("userInfo", info);
    }
}
