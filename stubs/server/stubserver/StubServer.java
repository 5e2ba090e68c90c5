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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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
    /** Where the placeholder picture and the silent sound are kept. */
    static final File FILES = new File(System.getProperty("stub.files", "stubs/server/files"));
    /** The groups of requests, tried in turn. */
    static final Area[] AREAS = {new UserArea(), new HomeArea(), new ExpertArea(), new ConsultArea(), new PayArea(),
            new SecretArea(), new TestArea(), new RadioArea(), new InfoArea(), new NoticeArea(), new SalonArea()};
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
        // the build's stub.ip setting (a loopback address), which its hosts file maps the app's hosts to
        local = InetAddress.getByName(System.getProperty("stub.ip", "127.0.0.1"));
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
        System.out.println("stub server on " + System.getProperty("stub.ip", "127.0.0.1") + ":8008");
        Thread.currentThread().join();
    }

    // ---- seeding and inspection, for tests ----

    /** Loads a seed file (see Store.load): users, splashAds, themes, channels, nickNames, headImgs, content, isRecordOpe, tables. */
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

    /** Adds a content record to a table (as a seed file's "tables" do); the row's fields are the app's names. */
    public void add(String table, JSONObject row) { synchronized (store) { store.table(table).add(row); } }

    /** Copies of the rows of a table whose fields equal the given ones (key, value, ...). */
    public java.util.List<JSONObject> rows(String table, Object... keyValues) {
        synchronized (store) {
            java.util.List<JSONObject> out = new java.util.ArrayList<JSONObject>();
            try {
                for (JSONObject row : store.where(table, keyValues)) out.add(Store.copy(row));
            } catch (JSONException e) { // a stored row is JSON text that parses again
                throw new IllegalStateException(e);
            }
            return out;
        }
    }

    /**
     * For tests only: the payment provider's notice that an order is paid (status 1). The WeChat and Ping++
     * stand-ins never pay, so this is the only way an order becomes paid; false for an unknown or cancelled order.
     */
    public boolean pay(String orderId) throws JSONException { synchronized (store) { return PayArea.pay(store, orderId); } }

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
        // the older servlets live under /LemonHeart/ on the legacy server, which runs point here
        Req req = new Req(ex.getRequestURI().getPath().replaceFirst("^/+", "").replaceFirst("^LemonHeart/", ""));
        parse(ex.getRequestURI().getRawQuery(), req.p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        copy(ex.getRequestBody(), body);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("x-www-form-urlencoded")) parse(new String(body.toByteArray(), UTF8), req.p);
        if (type != null && type.contains("multipart/form-data")) multipart(body.toByteArray(), type, req);
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] out;
        try {
            out = file(req.path);
            if (out != null) {
                contentType = req.path.endsWith(".html") ? "text/html; charset=utf-8"
                        : req.path.matches(".*\\.(mp3|amr|wav|aac|m4a)$") ? "audio/wav" : "image/png";
            } else {
                JSONObject r = route(req);
                if (r == null) {
                    status = 404;
                    r = Area.reply("unknown path");
                }
                out = r.toString().getBytes(UTF8);
            }
        } catch (Exception e) { // a malformed stored record (e.g. a non-numeric score)
            status = 500;
            out = new JSONObject(Collections.singletonMap("error", "server error: " + e)).toString().getBytes(UTF8);
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /**
     * The bytes of a file path: an uploaded file, an area's HTML page, or for any other picture or sound
     * path the plain placeholder picture or the short silent sound kept under stubs/server/files.
     */
    private byte[] file(String path) throws IOException, JSONException {
        synchronized (store) {
            if (store.files.containsKey(path)) return store.files.get(path);
            if (path.endsWith(".html")) {
                for (Area area : AREAS) {
                    String page = area.page(path, store);
                    if (page != null) return page.getBytes(UTF8);
                }
                return null;
            }
        }
        String name = path.matches(".*\\.(png|jpe?g|gif|bmp|webp)$") ? "placeholder.png"
                : path.matches(".*\\.(mp3|amr|wav|aac|m4a)$") ? "silence.wav" : null;
        return name == null ? null : Files.readAllBytes(new File(FILES, name).toPath());
    }

    /** Splits a multipart/form-data body into text parameters and file parts. */
    static void multipart(byte[] body, String type, Req into) {
        String boundary = type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, LATIN1); // one char per byte, so offsets are byte offsets
        String mark = "--" + boundary;
        for (int at = all.indexOf(mark); at >= 0; ) {
            int start = at + mark.length();
            int next = all.indexOf("\r\n" + mark, start);
            if (next < 0 || all.startsWith("--", start)) return;
            int headEnd = all.indexOf("\r\n\r\n", start);
            if (headEnd < 0 || headEnd > next) return;
            String head = all.substring(start, headEnd);
            String name = head.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
            if (head.contains("filename=\"")) {
                into.files.put(name, value);
                into.fileNames.put(name, head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                into.p.put(name, new String(value, UTF8));
            }
            at = next + 2;
        }
    }

    /** The answer for a request, or null for an unknown path. */
    JSONObject route(Req r) throws JSONException {
        synchronized (store) {
            for (Area area : AREAS) {
                JSONObject answer = area.route(r, store);
                if (answer != null) return answer;
            }
            return null;
        }
    }
}
