// Stand-in for the app's own backend (its stored records and rules), used by the tests and the start command.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The records the stand-in server keeps. Every method returns "" on success or an error text. */
class Store {
    static final String NO_USER = "用户不存在";
    static final List<String> DEFAULT_NICKS = Arrays.asList("青柠", "晚风", "山间月", "小云朵", "雨后", "星河");
    static final List<String> DEFAULT_HEADS = Arrays.asList(
            "http://api.example:8008/img/head1.png", "http://api.example:8008/img/head2.png",
            "http://api.example:8008/img/head3.png");

    final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
    final Map<String, String> channels = new HashMap<String, String>(); // channel + ":" + extraId -> phone
    final Map<String, String> codes = new HashMap<String, String>();    // phone -> last SMS code
    final Set<String> verified = new HashSet<String>();                 // phones whose code was checked
    final List<String[]> ads = new ArrayList<String[]>();               // {imagePath, link}
    final List<String[]> themes = new ArrayList<String[]>();            // {id, name}
    final List<String> nicks = new ArrayList<String>(), heads = new ArrayList<String>();
    String content, isRecordOpe;
    /**
     * The content records, by table name. Rows keep the field names the app's models read, so a list
     * answer is the stored rows plus the fields worked out per user (praise and follow states, counts).
     * Toggles (praise, follow, save) are rows of their own tables, e.g. {user, expertId}.
     */
    final Map<String, List<JSONObject>> tables = new LinkedHashMap<String, List<JSONObject>>();
    /** Uploaded files, by the path they are served under. */
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Random random = new Random();

    Store() { clear(); }

    synchronized void clear() {
        users.clear(); channels.clear(); codes.clear(); verified.clear(); ads.clear(); themes.clear();
        nicks.clear(); nicks.addAll(DEFAULT_NICKS);
        heads.clear(); heads.addAll(DEFAULT_HEADS);
        content = "";
        isRecordOpe = "0";
        tables.clear();
        files.clear();
    }

    // ---- content tables ----

    synchronized List<JSONObject> table(String name) {
        List<JSONObject> t = tables.get(name);
        if (t == null) tables.put(name, t = new ArrayList<JSONObject>());
        return t;
    }

    /** The rows whose fields equal the given ones (compared as text): where("taps", "courseId", 3, ...). */
    synchronized List<JSONObject> where(String table, Object... keyValues) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject row : table(table)) if (matches(row, keyValues)) out.add(row);
        return out;
    }

    /** The first row whose fields equal the given ones, or null. */
    synchronized JSONObject find(String table, Object... keyValues) {
        for (JSONObject row : table(table)) if (matches(row, keyValues)) return row;
        return null;
    }

    static boolean matches(JSONObject row, Object... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2)
            if (!String.valueOf(keyValues[i + 1]).equals(row.optString((String) keyValues[i], null))) return false;
        return true;
    }

    /** Adds a row, giving it the next number under idKey when it has none; returns the row. */
    synchronized JSONObject insert(String table, String idKey, JSONObject row) throws JSONException {
        if (idKey != null && !row.has(idKey)) {
            long max = 0;
            for (JSONObject r : table(table)) max = Math.max(max, r.optLong(idKey));
            row.put(idKey, max + 1);
        }
        table(table).add(row);
        return row;
    }

    /** Adds the row {k1: v1, ...} when it is missing, else removes it; returns whether it is there now. */
    synchronized boolean toggle(String table, Object... keyValues) throws JSONException {
        JSONObject row = find(table, keyValues);
        if (row != null) {
            table(table).remove(row);
            return false;
        }
        row = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) row.put((String) keyValues[i], String.valueOf(keyValues[i + 1]));
        table(table).add(row);
        return true;
    }

    /** Rows startRow .. startRow+size-1 of a list, as copies (an empty array when past the end). */
    static JSONArray page(List<JSONObject> rows, int startRow, int size) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, startRow); i < rows.size() && i < startRow + size; i++) out.put(copy(rows.get(i)));
        return out;
    }

    static JSONObject copy(JSONObject row) throws JSONException { return new JSONObject(row.toString()); }

    /** A row with only the given fields (those it has). */
    static JSONObject pick(JSONObject row, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String k : keys) if (row.has(k)) out.put(k, row.get(k));
        return out;
    }

    /**
     * The rows, the latest added first, then (stably) by the time field, latest first; a time is a text
     * (yyyy-MM-dd HH:mm:ss) or a number of milliseconds, compared right-aligned. A null field keeps the added order.
     */
    static List<JSONObject> newest(List<JSONObject> rows, final String timeKey) {
        List<JSONObject> out = new ArrayList<JSONObject>(rows);
        Collections.reverse(out);
        if (timeKey != null)
            Collections.sort(out, (a, b) -> String.format("%30s", b.optString(timeKey)).compareTo(String.format("%30s", a.optString(timeKey))));
        return out;
    }

    /** The time as the app reads it: yyyy-MM-dd HH:mm:ss. */
    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** Keeps an uploaded file and returns the URL it is served under. */
    synchronized String saveFile(String name, byte[] bytes) {
        String safe = name == null ? "file" : name.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "upload/" + (files.size() + 1) + "-" + safe;
        files.put(path, bytes);
        return "http://api.example:8008/" + path;
    }

    static boolean isPhone(String s) { return s != null && s.matches("\\d{11}"); }

    static boolean empty(String s) { return s == null || s.isEmpty(); }

    synchronized Map<String, String> user(String phone) { return phone == null ? null : users.get(phone); }

    /** Creates (or returns) the record of a user; the caller may set further fields on the returned map. */
    synchronized Map<String, String> addUser(String phone, String pwd) {
        Map<String, String> u = users.get(phone);
        if (u != null) { u.put("pwd", pwd); return u; }
        u = new LinkedHashMap<String, String>();
        int n = users.size();
        u.put("userPhoneNum", phone);
        u.put("pwd", pwd);
        u.put("nickName", nicks.isEmpty() ? phone : nicks.get(n % nicks.size()));
        u.put("sex", "女");
        u.put("city", "");
        u.put("headImg", heads.isEmpty() ? "" : heads.get(n % heads.size()));
        u.put("email", "");
        u.put("slogan", "");
        u.put("userType", "1");
        u.put("score", "0");
        u.put("hbNum", "0");
        u.put("delay_time", "0");
        u.put("clientNumber", "c" + phone);
        u.put("clientPwd", token(8));
        u.put("loginToken", token(16));
        u.put("sessionid", token(16));
        u.put("isSMSVerifyPassed", "0");
        u.put("state", "0");
        u.put("msgRemind", "1");
        u.put("freeConsultChance", "0");
        u.put("freeConsultConsume", "0");
        u.put("discountNum", "0");
        u.put("discountRate", "1");
        users.put(phone, u);
        return u;
    }

    private String token(int len) { return UUID.randomUUID().toString().replace("-", "").substring(0, len); }

    synchronized String login(String phone, String pwd) {
        Map<String, String> u = user(phone);
        if (u == null) return "该手机号未注册";
        String stored = u.get("pwd");
        return empty(stored) || !stored.equals(pwd) ? "密码错误" : "";
    }

    synchronized String register(String phone, String pwd, String sex, String city) {
        if (!isPhone(phone)) return "手机号格式不正确";
        if (users.containsKey(phone)) return "该手机号已注册";
        if (!verified.contains(phone)) return "手机号未通过短信验证";
        if (pwd == null || pwd.length() < 6) return "密码至少6位";
        if (!"男".equals(sex) && !"女".equals(sex)) return "性别不正确";
        Map<String, String> u = addUser(phone, pwd);
        u.put("sex", sex);
        u.put("city", city == null ? "" : city);
        return "";
    }

    synchronized String setPassword(String phone, String pwd) {
        if (user(phone) == null) return NO_USER;
        if (pwd == null || pwd.length() < 6) return "密码至少6位";
        user(phone).put("pwd", pwd);
        return "";
    }

    synchronized String sendCode(String phone, String type) {
        if (!isPhone(phone)) return "手机号格式不正确";
        if (type != null && !type.equals("1") && !type.equals("2")) return "验证码类型不正确";
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return "";
    }

    synchronized String verifyCode(String phone, String code) {
        String sent = phone == null ? null : codes.get(phone);
        if (sent == null) return "请先获取验证码";
        if (!sent.equals(code)) return "验证码错误";
        verified.add(phone);
        return "";
    }

    synchronized String passVerify(String phone) {
        Map<String, String> u = user(phone);
        if (u == null && !verified.contains(phone)) return "手机号未通过短信验证";
        if (u != null) u.put("isSMSVerifyPassed", "1");
        return "";
    }

    /** Sets one field of a user's record after checking the value against the allowed ones (null: any non-empty). */
    synchronized String set(String phone, String key, String value, String... allowed) {
        Map<String, String> u = user(phone);
        if (u == null) return NO_USER;
        if (allowed.length == 0 ? empty(value) : !Arrays.asList(allowed).contains(value)) return "参数不正确: " + key;
        u.put(key, value);
        return "";
    }

    /** Gives the user the next value of a pool (nicknames or avatars) after the current one. */
    synchronized String next(String phone, String key, List<String> pool) {
        Map<String, String> u = user(phone);
        if (u == null) return NO_USER;
        if (pool.isEmpty()) return "没有可选的值";
        u.put(key, pool.get((pool.indexOf(u.get(key)) + 1) % pool.size()));
        return "";
    }

    synchronized String channelUser(String channel, String extraId) {
        return channels.get(channel + ":" + extraId);
    }

    synchronized String bindChannel(String phone, String city, String channel, String extraId) {
        if (empty(channel) || empty(extraId)) return "缺少第三方账号";
        if (!isPhone(phone)) return "手机号格式不正确";
        String bound = channelUser(channel, extraId);
        if (bound != null && !bound.equals(phone)) return "该账号已绑定其他手机号";
        if (user(phone) == null) {
            if (!verified.contains(phone)) return "手机号未通过短信验证";
            addUser(phone, "").put("city", city == null ? "" : city);
        }
        channels.put(channel + ":" + extraId, phone);
        return "";
    }

    synchronized void load(JSONObject seed) throws JSONException {
        JSONArray a = seed.optJSONArray("users");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            String pwd = o.has("password") ? o.getString("password") : o.optString("pwd");
            Map<String, String> u = addUser(o.getString("phone"), pwd);
            for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                String key = k.next();
                if (!key.equals("phone") && !key.equals("password")) u.put(key, o.getString(key));
            }
        }
        a = seed.optJSONArray("splashAds");
        for (int i = 0; a != null && i < a.length(); i++)
            ads.add(new String[] {a.getJSONObject(i).getString("imagePath"), a.getJSONObject(i).optString("link")});
        a = seed.optJSONArray("themes");
        for (int i = 0; a != null && i < a.length(); i++)
            themes.add(new String[] {a.getJSONObject(i).getString("id"), a.getJSONObject(i).getString("name")});
        a = seed.optJSONArray("channels");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            channels.put(o.getString("channel") + ":" + o.getString("extraId"), o.getString("phone"));
        }
        for (String pool : new String[] {"nickNames", "headImgs"}) {
            a = seed.optJSONArray(pool);
            if (a == null) continue;
            List<String> l = pool.equals("nickNames") ? nicks : heads;
            l.clear();
            for (int i = 0; i < a.length(); i++) l.add(a.getString(i));
        }
        JSONObject t = seed.optJSONObject("tables");
        for (Iterator<String> k = t == null ? null : t.keys(); k != null && k.hasNext(); ) {
            String name = k.next();
            JSONArray rows = t.getJSONArray(name);
            for (int i = 0; i < rows.length(); i++) table(name).add(rows.getJSONObject(i));
        }
        content = seed.optString("content", content);
        isRecordOpe = seed.optString("isRecordOpe", isRecordOpe);
    }
}
