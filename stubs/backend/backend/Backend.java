// Backend stand-in (the real backend can't be had): a small HTTP server of our own on 127.0.0.1
// that answers the app's API under /lvshitongapi in its {code, message, data} envelope, computed
// from the state in Store. This class: server, routing, envelope, parameters, token check, SMS
// codes and the file store.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    public static final String CONTEXT = "/lvshitongapi";
    public static final String DEFAULT_SEED = "stubs/backend/seed.json";

    /** An error answer: code (1, or 8 for a wrong token) and a Chinese message. */
    static class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An endpoint: returns the reply's data (a JSONObject, a JSONArray, or null for none). */
    interface Action {
        Object run(Req r) throws Fail;
    }

    /** A plain page (not in the envelope): returns null when there is nothing under that name. */
    interface Page {
        Served serve(String name, Req r);
    }

    static class Served {
        final String type;
        final byte[] body;

        Served(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static class Upload {
        final byte[] bytes;

        Upload(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    /** One request: its parameters (query, form or multipart), uploaded files, base URL and user. */
    static class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Upload> uploads = new HashMap<>();
        String base;
        Store.User user;

        /** The parameter, or "" when it was not sent. */
        String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** The parameter, failing with message when it is empty. */
        String need(String name, String message) throws Fail {
            String v = str(name);
            if (v.isEmpty()) {
                throw fail(message);
            }
            return v;
        }

        int num(String name, int def) throws Fail {
            String v = str(name);
            if (v.isEmpty()) {
                return def;
            }
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw fail("参数" + name + "格式错误");
            }
        }

        /** An absolute URL for a path on this server ("files/x.jpg" → base + "/files/x.jpg"). */
        String url(String path) {
            if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
                return path == null ? "" : path;
            }
            return base + "/" + path;
        }
    }

    static Fail fail(String message) {
        return new Fail(1, message);
    }

    private static class Route {
        final boolean token;
        final Action action;

        Route(boolean token, Action action) {
            this.token = token;
            this.action = action;
        }
    }

    final Store store;
    final Random random = new SecureRandom();
    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private int fileCount;
    /**
     * Milliseconds each answer takes, as over a real network. Answering at once let a whole request
     * run between two steps of another on the same AsyncHttpClient, whose requests share one
     * HttpContext, so that the other read a released connection from it.
     */
    public static final long NETWORK_MS = 100;
    public volatile long latency = NETWORK_MS;
    /** While true every request fails (503), as when the network or the server is down. */
    public volatile boolean down;
    /** Each request's method and address (path and query), as a server's access log keeps them. */
    public final List<String> requestLog = Collections.synchronizedList(new ArrayList<>());

    private Backend(int port, String seedPath) throws IOException {
        store = new Store(seedPath);
        new UserCentre(this);
        Orders orders = new Orders(this);
        new Law(this);
        new YellowPages(this);
        new Pay(this, orders);
        page("files", (name, r) -> {
            byte[] bytes = store.files.get(name);
            return bytes == null ? null : new Served(imageType(bytes), bytes);
        });
        page("download", (name, r) -> name.endsWith(".apk")
                ? new Served("application/vnd.android.package-archive",
                ("stand-in package " + name + " (the real package can't be had)").getBytes(StandardCharsets.UTF_8))
                : null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(CONTEXT + "/", this::serve);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1 (port 0 = any free port), seeded from seedPath (null = the default data). */
    public static Backend start(int port, String seedPath) throws IOException {
        return new Backend(port, seedPath == null ? DEFAULT_SEED : seedPath);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(Integer.getInteger("lst.port", 8080), System.getProperty("lst.seed", DEFAULT_SEED));
        System.out.println("[backend] listening on " + backend.url());
    }

    /** The base URL, e.g. http://127.0.0.1:8080/lvshitongapi */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code "sent" to a phone, or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** The state, for tests (read it; the server changes it on its own thread). */
    public Store store() {
        return store;
    }

    void on(String path, boolean token, Action action) {
        routes.put(path, new Route(token, action));
    }

    void page(String folder, Page page) {
        pages.put(folder, page);
    }

    // ---- SMS codes (an SMS gateway can't be had: the code is printed to the log) ----

    void sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        lastCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
    }

    /** Checks the code last sent to phone; a right code is used up. */
    void checkCode(String phone, String code) throws Fail {
        if (code.isEmpty()) {
            throw fail("请输入验证码");
        }
        if (!code.equals(smsCodes.get(phone))) {
            throw fail("验证码错误");
        }
        smsCodes.remove(phone);
    }

    // ---- files ----

    /** Keeps the bytes and gives back their path on this server ("files/<name>"). */
    String saveFile(byte[] bytes) {
        String type = imageType(bytes);
        String ext = type.equals("image/png") ? ".png" : type.equals("image/jpeg") ? ".jpg"
                : type.equals("image/gif") ? ".gif" : ".bin";
        String name = "u" + (++fileCount) + "-" + Long.toString(System.currentTimeMillis(), 36) + ext;
        store.files.put(name, bytes);
        return "files/" + name;
    }

    /** A URL of this server's files folder as the path kept in state ("files/<name>"); other text as is. */
    static String filePath(String url) {
        int i = url.indexOf(CONTEXT + "/files/");
        return i < 0 ? url : url.substring(i + CONTEXT.length() + 1);
    }

    static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length > 2 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    String randomText(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            if (latency > 0) {
                Thread.sleep(latency);
            }
            requestLog.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            if (down) {
                send(ex, 503, "text/plain; charset=UTF-8", new byte[0]);
                return;
            }
            String path = ex.getRequestURI().getPath().substring(CONTEXT.length());
            Req r = parse(ex);
            int slash = path.indexOf('/', 1);
            Page page = slash > 0 ? pages.get(path.substring(1, slash)) : null;
            if (page != null) {
                Served served;
                synchronized (this) {
                    served = page.serve(path.substring(slash + 1), r);
                }
                if (served == null) {
                    send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, served.type, served.body);
                }
                return;
            }
            Route route = routes.get(path);
            JSONObject reply = new JSONObject(true);
            if (route == null) {
                reply.put("code", 1);
                reply.put("message", "接口不存在");
                send(ex, 404, "application/json; charset=UTF-8", JSON.toJSONBytes(reply));
                return;
            }
            int code = 0;
            String message = "成功";
            Object data = null;
            synchronized (this) {
                try {
                    if (route.token) {
                        r.user = checkToken(r);
                    }
                    data = route.action.run(r);
                } catch (Fail f) {
                    code = f.code;
                    message = f.getMessage();
                    data = null;
                    System.out.println("[backend] " + path + " -> " + code + " " + message);
                }
            }
            if (data != null && !(data instanceof JSONObject) && !(data instanceof com.alibaba.fastjson.JSONArray)) {
                throw new IllegalStateException("data must be an object or an array: " + path);
            }
            reply.put("code", code);
            reply.put("message", message);
            if (data != null) {
                reply.put("data", data);
            }
            send(ex, 200, "application/json; charset=UTF-8",
                    JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Store.User checkToken(Req r) throws Fail {
        String userId = store.tokens.get(r.str("token"));
        Store.User user = userId == null ? null : store.user(userId);
        if (user == null || !userId.equals(r.str("userId"))) {
            throw new Fail(8, "登录已失效，请重新登录");
        }
        return user;
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + server.getAddress().getPort();
        }
        r.base = "http://" + host + CONTEXT;
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && body.length > 0) {
            String lower = type.toLowerCase();
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            } else if (lower.startsWith("multipart/form-data")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
                if (m.find()) {
                    parseMultipart(body, m.group(1), r);
                }
            }
        }
        return r;
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int headersEnd = indexOf(body, headerEnd, start);
            if (headersEnd < 0) {
                break;
            }
            int next = indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            String name = headerAttribute(headers, "name");
            String fileName = headerAttribute(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    r.uploads.put(name, new Upload(content));
                } else {
                    r.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerAttribute(String headers, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** An ordered JSON object from key, value pairs. */
    static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }
}
