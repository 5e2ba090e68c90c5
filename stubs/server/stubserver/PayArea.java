// Stand-in for the app's own backend: orders, payment and the money log.
package stubserver;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders, payment, the money log and the lemon coin log (notes/endpoints.md §6.12, §6.1 28).
 * An order is a row of "orders": {orderId, user, kind consult|test|tap|course, objectId, money, status 0 unpaid
 * or 1 paid, addTime, payTime}; a course order (several taps of a course bought at once) also holds tapIds.
 * Orders are made unpaid. The WeChat and Ping++ stand-ins never pay, and the app's own report of a payment
 * (paySuccessReturnFromClientM) only marks the order as waiting for the provider; only the provider's notice
 * makes it paid, and here only a test gives that notice ({@link #pay}, StubServer.pay).
 */
class PayArea extends Area {
    static final int PAGE = 10;
    /** The merchant identity the canned WeChat prepay block names (the app's own WeChat app id). */
    static final String WX_APP_ID = "YOUR_WECHAT_APP_ID", WX_PARTNER = "stub-partner";
    /** Consult session kinds as confirmPayM names them, and the order fields that go with them. */
    static final String[] SESSIONS = {"call", "f2f", "text"};

    @Override
    JSONObject route(Req r, Store s) throws JSONException {
        String phone = r.phone();
        switch (r.path) {
            case "corder/commitOrderM":
                return commitConsult(r, s);
            case "corder/updateOrderInfoM": {
                JSONObject o = own(r, s, "consult");
                String err = o == null ? "订单不存在" : stage(o) > 2 || stage(o) < 0 ? "订单当前状态不能修改信息"
                        : Store.empty(r.get("name")) || Store.empty(r.get("contactPhone")) ? "姓名和联系电话不能为空" : "";
                if (!err.isEmpty()) return reply(err);
                for (String k : new String[] {"name", "age", "gender", "contactPhone", "description"})
                    o.put(k, r.p.containsKey(k) ? r.get(k) : "");
                return reply("");
            }
            case "corder/startPayRequestToWxPayM": {
                JSONObject o = own(r, s, "consult");
                if (o == null) return reply("订单不存在");
                if (stage(o) != 2 && stage(o) != 3) return reply(stage(o) == 1 ? "请先完善预约信息" : "订单当前状态不能支付");
                return prepay(reply(""), o, r.get("channel"));
            }
            case "torder/WXbuyTapM":
                return buy(r, s, "tap", r.get("tapId"), "taps", "tapId");
            case "torder/muti/WXbuyTapMutiM":
                return buy(r, s, "course", r.get("courseId"), "courses", "courseId");
            case "teorder/buyTestM":
                return buy(r, s, "test", r.get("testId"), "tests", "testId");
            case "torder/checkPingPPPayStatus":
            case "torder/muti/checkPingPPPayStatus":
            case "teorder/checkPingPPPayStatus": {
                JSONObject o = own(r, s, kindOf(r.path));
                return o == null ? reply("订单不存在") : reply("").put("status", o.optInt("status"));
            }
            case "corder/paySuccessReturnFromClientM":
            case "torder/paySuccessReturnFromClientM":
            case "torder/muti/paySuccessReturnFromClientM":
            case "teorder/paySuccessReturnFromClientM": {
                JSONObject o = own(r, s, kindOf(r.path));
                if (o == null) return reply("订单不存在");
                if (o.optBoolean("cancelled")) return reply("订单已取消");
                // the provider, not the app, tells the server an order is paid; until then it waits
                if (o.optInt("status") != 1) o.put("clientPaid", true);
                return reply("");
            }
            case "corder/getMyOrderListM":
                return orderList(s, phone, r.num("startRow", 0));
            case "corder/confirmPayM":
                return confirmSession(r, s);
            case "corder/cancelMyOrderM":
                return change(r, s, "cancelled", 1, 2, "订单已支付，不能取消");
            case "corder/applyForRefundM":
                return change(r, s, "refund", 4, 4, "订单当前状态不能退款");
            case "corder/urgeExpertM":
                return change(r, s, "urgeNum", 4, 4, "订单当前状态不能提醒咨询师");
            case "umoney/getMoneyLogM":
                return moneyLog(s, phone, r.num("startRow", 0));
            case "score/getScoreHistoryM": {
                if (s.user(phone) == null) return reply(Store.NO_USER);
                List<JSONObject> rows = Store.newest(s.where("scoreLog", "user", phone), "recordTime");
                JSONArray list = new JSONArray();
                JSONArray page = Store.page(rows, r.num("startRow", 0), PAGE);
                for (int i = 0; i < page.length(); i++) list.put(Store.pick(page.getJSONObject(i), "logId", "description", "recordTime", "score"));
                return reply("").put("logList", list);
            }
            default:
                return null;
        }
    }

    /** The booking agreement OrderValidationInfosActivity links to, from its record in "agreements" {page, title, content}. */
    @Override
    String page(String path, Store s) throws JSONException {
        JSONObject a = s.find("agreements", "page", path.replaceFirst("\\.html$", ""));
        return a == null ? null : html(a.optString("title"), a.optString("content"));
    }

    // ---- making and paying orders ----

    /** A consult order: the sessions of each kind at the expert's prices, a kind bought 4 or more times at the user's discount. */
    private static JSONObject commitConsult(Req r, Store s) throws JSONException {
        Map<String, String> u = s.user(r.phone());
        if (u == null) return reply(Store.NO_USER);
        JSONObject expert = s.find("experts", "expertId", r.get("expertId"));
        if (expert == null) return reply("专家不存在");
        double discount = Double.parseDouble(u.get("discountRate")), total = 0, origin = 0;
        JSONObject o = new JSONObject().put("kind", "consult").put("objectId", expert.get("expertId"))
                .put("expertId", expert.get("expertId"));
        for (String k : SESSIONS) {
            int n = r.num(k + "TotalNum", -1), price = expert.optInt(k + "PriceN");
            if (n < 0) return reply("缺少参数: " + k + "TotalNum");
            if (n > 0 && price <= 0) return reply("该专家不提供此类咨询");
            double money = round(price * n * (n >= 4 ? discount : 1));
            o.put(k + "TotalNum", n).put(k + "TotalMoney", money).put(k + "Status", new String(new char[n]).replace('\0', '0'));
            total += money;
            origin += price * n;
        }
        if (origin == 0) return reply("未选择服务内容");
        o.put("totalMoney", round(total)).put("originMoney", origin).put("money", round(total));
        return reply("").put("orderId", String.valueOf(newOrder(s, r.phone(), o).get("orderId")));
    }

    /** A tap, test or course order at the price of the thing bought, answered with what the pay screen reads. */
    private static JSONObject buy(Req r, Store s, String kind, String id, String table, String idKey) throws JSONException {
        if (s.user(r.phone()) == null) return reply(Store.NO_USER);
        JSONObject thing = s.find(table, idKey, id);
        if (thing == null) return reply(kind.equals("test") ? "测试不存在" : kind.equals("tap") ? "节目不存在" : "专辑不存在");
        if (Store.empty(r.get("channel"))) return reply("缺少支付方式");
        JSONObject o = new JSONObject().put("kind", kind).put("objectId", thing.get(idKey));
        double money = thing.optDouble("price", 0);
        if (kind.equals("course")) {
            JSONArray tapIds = new JSONArray();
            money = 0;
            for (String tapId : String.valueOf(r.get("tapIdS")).split(";")) {
                JSONObject tap = s.find("taps", "tapId", tapId, "courseId", id);
                if (tap == null) return reply("节目不存在: " + tapId);
                if (bought(s, r.phone(), "tap", tapId)) return reply("已购买: " + tap.optString("name"));
                tapIds.put(tap.get("tapId"));
                money += tap.optDouble("price", 0);
            }
            o.put("tapIds", tapIds);
        } else if (bought(s, r.phone(), kind, id)) {
            return reply("已购买，无需重复购买");
        }
        if (kind.equals("test")) {
            // a Ping++ charge: the screen keeps only its order number and then asks for the order's state
            o = newOrder(s, r.phone(), o.put("money", round(money)).put("channel", r.get("channel")));
            return reply("").put("charge", new JSONObject().put("order_no", String.valueOf(o.get("orderId"))));
        }
        if (!"wx".equals(r.get("channel"))) return prepay(reply(""), o, r.get("channel"));
        o = newOrder(s, r.phone(), o.put("money", round(money)));
        return prepay(reply("").put("order_no", String.valueOf(o.get("orderId"))), o, "wx");
    }

    private static JSONObject newOrder(Store s, String user, JSONObject o) throws JSONException {
        return s.insert("orders", "orderId", o.put("user", user).put("status", 0).put("addTime", Store.now()));
    }

    /**
     * The WeChat prepay block the pay screens hand to the WeChat SDK as a PayReq (result[0]); a channel
     * other than WeChat gets the block's failure form (retcode, retmsg), which the screens show.
     */
    private static JSONObject prepay(JSONObject answer, JSONObject o, String channel) throws JSONException {
        JSONObject wx = new JSONObject();
        if (!"wx".equals(channel)) {
            wx.put("retcode", -1).put("retmsg", "不支持的支付方式: " + channel);
        } else {
            o.put("channel", channel).put("prepayId", "wx" + o.get("orderId") + UUID.randomUUID().toString().substring(0, 8));
            wx.put("appid", WX_APP_ID).put("partnerid", WX_PARTNER).put("prepayid", o.getString("prepayId"))
                    .put("noncestr", UUID.randomUUID().toString().replace("-", "")).put("package", "Sign=WXPay")
                    .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder signed = new StringBuilder();
            for (String k : new String[] {"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"})
                signed.append(k).append('=').append(wx.getString(k)).append('&');
            wx.put("sign", md5(signed.append("key=").append(WX_PARTNER).toString()));
        }
        return answer.put("result", new JSONArray().put(wx));
    }

    /** The payment provider's notice that an order is paid (a test's call: the pay stand-ins never pay). */
    static boolean pay(Store s, String orderId) throws JSONException {
        JSONObject o = s.find("orders", "orderId", orderId);
        if (o == null || o.optBoolean("cancelled")) return false;
        o.put("status", 1).put("payTime", Store.now());
        return true;
    }

    /** Whether the user holds a paid order of the thing; a tap also counts as bought when a paid course order holds it. */
    static boolean bought(Store s, String user, String kind, Object objectId) {
        if (s.find("orders", "user", user, "kind", kind, "objectId", objectId, "status", 1) != null) return true;
        if (!kind.equals("tap")) return false;
        for (JSONObject o : s.where("orders", "user", user, "kind", "course", "status", 1)) {
            JSONArray ids = o.optJSONArray("tapIds");
            for (int i = 0; ids != null && i < ids.length(); i++)
                if (ids.optString(i).equals(String.valueOf(objectId))) return true;
        }
        return false;
    }

    // ---- consult orders after they are made ----

    /**
     * The state MyReservedActivity shows: 1 details missing, 2 waiting for payment, 3 payment being confirmed,
     * 4 waiting for the counsellor, 5 refund in progress, 6 in service, 7 done, -1 cancelled.
     */
    static int stage(JSONObject o) {
        if (o.optBoolean("cancelled")) return -1;
        if (o.optInt("status") != 1) return o.optBoolean("clientPaid") ? 3 : o.has("name") ? 2 : 1;
        if (o.optBoolean("refund")) return 5;
        String sessions = o.optString("callStatus") + o.optString("f2fStatus") + o.optString("textStatus");
        return sessions.matches("3+") ? 7 : sessions.matches("0*") ? 4 : 6;
    }

    private static JSONObject orderList(Store s, String phone, int startRow) throws JSONException {
        if (s.user(phone) == null) return reply(Store.NO_USER);
        List<JSONObject> rows = Store.newest(s.where("orders", "user", phone, "kind", "consult"), null);
        JSONArray list = new JSONArray();
        JSONArray page = Store.page(rows, startRow, PAGE);
        for (int i = 0; i < page.length(); i++) {
            JSONObject o = page.getJSONObject(i);
            JSONObject row = Store.pick(o, "orderId", "expertId", "addTime", "callStatus", "f2fStatus", "textStatus",
                    "callTotalNum", "f2fTotalNum", "textTotalNum", "callTotalMoney", "f2fTotalMoney", "textTotalMoney",
                    "totalMoney", "originMoney").put("status", stage(o));
            JSONObject expert = s.find("experts", "expertId", o.opt("expertId"));
            if (expert != null) row.put("portrait", expert.optString("portrait")).put("realName", expert.optString("realName"))
                    .put("position", expert.optString("position"));
            list.put(row);
        }
        return reply("").put("orderList", list);
    }

    /** The user's consult order named by orderId, or null. */
    private static JSONObject own(Req r, Store s, String kind) {
        String id = r.get("orderId");
        return Store.empty(id) ? null : s.find("orders", "orderId", id, "user", r.phone(), "kind", kind);
    }

    private static String kindOf(String path) {
        return path.startsWith("corder/") ? "consult" : path.startsWith("teorder/") ? "test"
                : path.startsWith("torder/muti/") ? "course" : "tap";
    }

    /** Cancel, refund or urge: allowed in the stages from..to; urging counts, the others set a flag. */
    private static JSONObject change(Req r, Store s, String field, int from, int to, String refused) throws JSONException {
        JSONObject o = own(r, s, "consult");
        if (o == null) return reply("订单不存在");
        if (stage(o) < from || stage(o) > to) return reply(refused);
        if (field.equals("urgeNum")) o.put(field, o.optInt(field) + 1).put("urgeTime", Store.now());
        else o.put(field, true);
        return reply("");
    }

    /** The user confirms that a held session may be paid to the counsellor: its state goes from 2 (to pay) to 3 (done). */
    private static JSONObject confirmSession(Req r, Store s) throws JSONException {
        JSONObject o = own(r, s, "consult");
        String type = r.get("consultType");
        if (o == null) return reply("订单不存在");
        if (!java.util.Arrays.asList(SESSIONS).contains(type)) return reply("咨询类型不正确");
        String states = o.optString(type + "Status");
        int i = r.num("index", 0) - 1;
        if (i < 0 || i >= states.length() || states.charAt(i) != '2') return reply("该次咨询不在待支付状态");
        o.put(type + "Status", states.substring(0, i) + '3' + states.substring(i + 1));
        return reply("");
    }

    // ---- money log ----

    /** One row per paid order of the user, newest payment first, with the name and picture of what was bought. */
    private static JSONObject moneyLog(Store s, String phone, int startRow) throws JSONException {
        if (s.user(phone) == null) return reply(Store.NO_USER);
        List<JSONObject> rows = Store.newest(s.where("orders", "user", phone, "status", 1), "payTime");
        JSONArray list = new JSONArray();
        JSONArray page = Store.page(rows, startRow, PAGE);
        for (int i = 0; i < page.length(); i++) {
            JSONObject o = page.getJSONObject(i);
            String kind = o.optString("kind");
            JSONObject row = new JSONObject().put("logId", o.get("orderId")).put("userPhoneNum", phone)
                    .put("addTime", o.optString("payTime")).put("money", o.optDouble("money"));
            if (kind.equals("consult")) {
                JSONObject expert = s.find("experts", "expertId", o.opt("expertId"));
                row.put("type", 1).put("objectid", String.valueOf(o.get("orderId")));
                for (String k : SESSIONS) row.put(k + "TotalNum", o.optInt(k + "TotalNum"));
                if (expert != null) row.put("portrait", expert.optString("portrait")).put("realName", expert.optString("realName"));
            } else {
                String[] t = kind.equals("tap") ? new String[] {"2", "taps", "tapId", "name"}
                        : kind.equals("test") ? new String[] {"4", "tests", "testId", "title"} : new String[] {"5", "courses", "courseId", "name"};
                JSONObject thing = s.find(t[1], t[2], o.opt("objectId"));
                row.put("type", Integer.parseInt(t[0])).put(t[2], o.get("objectId"));
                if (thing != null) row.put("picture", thing.optString("picture")).put(t[3], thing.optString(t[3]));
            }
            list.put(row);
        }
        return reply("").put("logList", list);
    }

    // ---- helpers ----

    private static double round(double money) { return Math.round(money * 100) / 100.0; }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
