// Stand-in for the app's own backend server (HTTP on 127.0.0.1), used by the tests and the start command.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the app's requests from the records in a {@link Store}. All host names map here; routing is by
 * path only. The JDK HttpServer answers 400 to a request line holding raw UTF-8 or spaces, which the
 * app sends, so a small front on the public port percent-encodes those bytes in the request line,
 * asks for "Connection: close" and relays the bytes to the HttpServer on a private loopback port.
 */
public class StubServer {
    private static final Charset UTF8 = Charset.forName("UTF-8"), LATIN1 = Charset.forName("ISO-8859-1");
    private final Store store = new Store();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });
    private final InetAddress local;
    private final HttpServer http;
    private final ServerSocket front;

    private StubServer(int port) throws IOException {
        local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, 0), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress(local, port));
        http.start();
        pool.execute(this::acceptLoop);
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(8008);
        if (args.length > 0) s.loadSeed(args[0]);
        System.out.println("stub server on 127.0.0.1:8008");
        Thread.currentThread().join();
    }

    // ---- seeding and inspection, for tests ----

    /** Loads a seed file (see Store.load): users, splashAds, themes, channels, nickNames, headImgs, content, isRecordOpe. */
    public void loadSeed(String file) throws IOException, JSONException {
        store.load(new JSONObject(new String(Files.readAllBytes(new File(file).toPath()), UTF8)));
    }

    /** Adds (or resets the password of) a user; the returned live record may be given more fields. */
    public Map<String, String> addUser(String phone, String pwd) { return store.addUser(phone, pwd); }

    /** A copy of the user's stored record (keys as in the login reply's userInfo, plus pwd, state, msgRemind), or null. */
    public Map<String, String> user(String phone) {
        synchronized (store) {
            Map<String, String> u = store.user(phone);
            return u == null ? null : Collections.unmodifiableMap(new LinkedHashMap<String, String>(u));
        }
    }

    /** The last SMS code made for the phone, or null. */
    public String smsCode(String phone) { synchronized (store) { return store.codes.get(phone); } }

    public void addSplashAd(String imagePath, String link) {
        synchronized (store) { store.ads.add(new String[] {imagePath, link}); }
    }

    /** Binds a third-party account (channel wx|qq, extraId) to a phone. */
    public void bindChannel(String channel, String extraId, String phone) {
        synchronized (store) { store.channels.put(channel + ":" + extraId, phone); }
    }

    public void addTheme(String id, String name) { synchronized (store) { store.themes.add(new String[] {id, name}); } }

    public void clear() { store.clear(); }

    // ---- HTTP ----

    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                final Socket s = front.accept();
                pool.execute(() -> relay(s));
            } catch (Exception e) {
                if (front.isClosed()) return;
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket up = new Socket(local, http.getAddress().getPort())) {
            final InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b, n = 0;
            while (n < 4 && (b = in.read()) >= 0) {
                head.write(b);
                n = (b == '\r' && n % 2 == 0) || (b == '\n' && n % 2 == 1) ? n + 1 : 0;
            }
            String[] lines = new String(head.toByteArray(), LATIN1).split("\r\n");
            String rl = lines[0];
            int a = rl.indexOf(' '), z = rl.lastIndexOf(' ');
            StringBuilder sb = new StringBuilder(a > 0 && z > a
                    ? rl.substring(0, a + 1) + escape(rl.substring(a + 1, z)) + rl.substring(z) : rl).append("\r\n");
            for (int i = 1; i < lines.length; i++)
                if (!lines[i].isEmpty() && !lines[i].toLowerCase().startsWith("connection:")) sb.append(lines[i]).append("\r\n");
            final OutputStream uo = up.getOutputStream();
            uo.write(sb.append("Connection: close\r\n\r\n").toString().getBytes(LATIN1));
            uo.flush();
            pool.execute(() -> copy(in, uo));
            copy(up.getInputStream(), c.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    private static void copy(InputStream in, OutputStream out) {
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = in.read(buf)) >= 0; out.flush()) out.write(buf, 0, n);
        } catch (IOException ignored) {
        }
    }

    /** Percent-encodes the bytes (seen as Latin-1 chars) of a request target that java.net.URI would refuse. */
    static String escape(String t) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < t.length(); i++) {
            char ch = t.charAt(i);
            boolean pct = ch == '%' && i + 2 < t.length() && hex(t.charAt(i + 1)) && hex(t.charAt(i + 2));
            if (ch > 0x7e || ch <= 0x20 || "\"#<>[\\]^`{|}".indexOf(ch) >= 0 || (ch == '%' && !pct))
                sb.append('%').append(String.format("%02X", ch & 0xff));
            else sb.append(ch);
        }
        return sb.toString();
    }

    private static boolean hex(char c) { return Character.digit(c, 16) >= 0; }

    private static void parse(String q, Map<String, String> into) {
        if (q == null) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        parse(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        copy(ex.getRequestBody(), body);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("x-www-form-urlencoded")) parse(new String(body.toByteArray(), UTF8), p);
        int status = 200;
        JSONObject r;
        try {
            // the older servlets live under /LemonHeart/ on the legacy server, which runs point here
            r = route(ex.getRequestURI().getPath().replaceFirst("^/+", "").replaceFirst("^LemonHeart/", ""), p);
            if (r == null) {
                status = 404;
                r = reply("unknown path");
            }
        } catch (Exception e) { // a malformed stored record (e.g. a non-numeric score)
            status = 500;
            r = new JSONObject(Collections.singletonMap("error", "server error: " + e));
        }
        byte[] out = r.toString().getBytes(UTF8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static JSONObject reply(String error) throws JSONException {
        return new JSONObject().put("error", error == null ? "" : error);
    }

    /** The answer for a path, or null for an unknown path. */
    JSONObject route(String path, Map<String, String> p) throws JSONException {
        String phone = p.get("userPhoneNum");
        synchronized (store) {
            switch (path) {
                case "UserLoginServlet": {
                    String err = store.login(phone, p.get("userPwd"));
                    return err.isEmpty() ? loginReply(store.user(phone)) : reply(err);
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
                    // No consults or notices are stored yet, so there is nothing new to report.
                    return reply(err).put("consultIdList", new JSONArray()).put("hasNewNotice", false);
                }
                case "user/loginFromChannel": {
                    String bound = store.channelUser(p.get("channel"), p.get("extraId"));
                    return bound == null || store.user(bound) == null
                            ? reply("该第三方账号尚未绑定手机号") : channelReply(store.user(bound));
                }
                case "user/registerFromChannel":
                    return reply(store.bindChannel(phone, p.get("userCity"), p.get("channel"), p.get("extraId")));
                case "ads/getForApp": {
                    // The splash screen reads element 0 without a null check, so no ads is an error.
                    if (store.ads.isEmpty()) return reply("暂无启动页广告");
                    JSONArray list = new JSONArray();
                    for (String[] ad : store.ads) list.put(new JSONObject().put("imagePath", ad[0]).put("link", ad[1]));
                    return reply("").put("adsForApp", list);
                }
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
    private JSONObject loginReply(Map<String, String> u) throws JSONException {
        JSONArray themes = new JSONArray();
        for (String[] t : store.themes) themes.put(new JSONObject().put("id", t[0]).put("name", t[1]));
        JSONObject info = new JSONObject();
        for (String k : new String[] {"delay_time", "sex", "slogan", "hbNum", "clientNumber", "clientPwd", "loginToken",
                "score", "sessionid", "city", "userType", "userPhoneNum", "headImg", "nickName", "email", "isSMSVerifyPassed"})
            info.put(k, u.get(k));
        return extras(reply(""), u).put("content", store.content).put("isRecordOpe", store.isRecordOpe)
                .put("themeList", themes).put("userInfo", info);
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
