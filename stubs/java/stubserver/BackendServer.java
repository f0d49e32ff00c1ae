/* Stand-in for the app's backend server: an in-memory HTTP server (JDK com.sun.net.httpserver + Gson)
 * answering every /api/... path the app calls with {"code","msg","data"}. This file holds the HTTP
 * plumbing: body parsing (form, JSON, multipart), token lookup, JSON replies and serving stored
 * files back under /files/<name>. The endpoints live in the *Api classes, the data in Db. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend on " + server.url());
        Thread.currentThread().join();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind port " + port, e);
        }
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    /** The last SMS code issued to that phone (any purpose), or null. */
    public String smsCode(String phone) {
        synchronized (db) {
            return db.lastSms.get(phone);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- plumbing

    private final Db db = new Db();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private BackendServer(int port) throws IOException {
        Routes rt = new Routes(routes);
        AccountApi.register(rt, db);
        UserApi.register(rt, db);
        TaskApi.register(rt, db);
        AddressApi.register(rt, db);
        HomeApi.register(rt, db);
        LetterApi.register(rt, db);
        StoryApi.register(rt, db);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** One endpoint: its handler, whether it needs a token, and the data sent with a failure (for
     *  callers that read data without a null check). */
    static final class Route {
        final Handler handler;
        final boolean login;
        final Object failData;

        Route(Handler handler, boolean login, Object failData) {
            this.handler = handler;
            this.login = login;
            this.failData = failData;
        }
    }

    /** Registers paths; each Api class fills it in its register method. */
    static final class Routes {
        private final Map<String, Route> map;

        Routes(Map<String, Route> map) {
            this.map = map;
        }

        void open(String path, Handler h) {
            map.put(path, new Route(h, false, null));
        }

        void auth(String path, Handler h) {
            map.put(path, new Route(h, true, null));
        }

        void auth(String path, Object failData, Handler h) {
            map.put(path, new Route(h, true, failData));
        }
    }

    interface Handler {
        /** Returns the reply data (code 0, msg "操作成功"), or a Reply; throws Fail for code 500. */
        Object handle(Req r);
    }

    static final class Reply {
        final int code;
        final String msg;
        final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    static Reply ok(String msg, Object data) {
        return new Reply(0, msg, data);
    }

    static Fail fail(String msg) {
        return new Fail(msg);
    }

    /** A JSON object from key/value pairs, in order. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /** The {"list": [...]} shape most list replies have. */
    static Map<String, Object> list(List<?> items) {
        return m("list", items);
    }

    /** Page pageCode (1-based) of ten items. */
    static <T> List<T> page(List<T> all, int pageCode) {
        int from = Math.max(0, (pageCode - 1) * 10);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10)));
    }

    static final class Upload {
        final String filename;
        final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** One request: its parameters, uploaded files, host and (for login paths) the user. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        String host;
        String token;
        Db.User user;

        /** The parameter trimmed, or null when absent, blank or the text "null". */
        String s(String key) {
            String v = params.get(key);
            if (v == null) return null;
            v = v.trim();
            return v.isEmpty() || v.equals("null") ? null : v;
        }

        String s(String key, String def) {
            String v = s(key);
            return v == null ? def : v;
        }

        int i(String key, int def) {
            String v = s(key);
            if (v == null) return def;
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw fail("参数格式不正确：" + key);
            }
        }

        /** Absolute URL of a stored file, built from the request's Host header. */
        String fileUrl(String name) {
            return name == null ? "" : "http://" + host + "/files/" + name;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "application/json; charset=utf-8",
                        GSON.toJson(m("code", 404, "msg", "接口不存在: " + path)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = parse(ex);
            String json;
            synchronized (db) {
                json = GSON.toJson(call(route, req));
            }
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> call(Route route, Req req) {
        Reply reply;
        if (route.login && (req.user = db.userByToken(req.token)) == null) {
            reply = new Reply(101, req.token == null ? "请先登录" : "登录已失效，请重新登录", route.failData);
        } else {
            try {
                Object out = route.handler.handle(req);
                reply = out instanceof Reply ? (Reply) out : ok("操作成功", out);
            } catch (Fail f) {
                reply = new Reply(500, f.getMessage(), route.failData);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new Reply(500, "服务器内部错误", route.failData);
            }
        }
        return m("code", reply.code, "msg", reply.msg, "data", reply.data);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (db) {
            bytes = db.files.get(name);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, contentType(name), bytes);
        }
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg")) return "image/jpeg";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---------------------------------------------------------------- request parsing

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        req.host = host != null ? host : "localhost:" + ex.getLocalAddress().getPort();
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("multipart/")) {
            parseMultipart(body, boundary(ex.getRequestHeaders().getFirst("Content-Type")), req);
        } else if (type.contains("json") || (body.length > 0 && body[0] == '{')) {
            parseJson(new String(body, StandardCharsets.UTF_8), req.params);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        String token = ex.getRequestHeaders().getFirst("token");
        if (token == null || token.trim().isEmpty()) token = req.params.get("token");
        req.token = token == null || token.trim().isEmpty() ? null : token.trim();
        return req;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> params) throws UnsupportedEncodingException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseJson(String text, Map<String, String> params) {
        JsonElement root;
        try {
            root = new JsonParser().parse(text);
        } catch (RuntimeException e) {
            return;
        }
        if (!root.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> e : ((JsonObject) root).entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) continue;
            params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) {
                String b = part.substring("boundary=".length());
                return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        return "";
    }

    /** Splits a multipart/form-data body at its boundary: parts with a filename go to files, the
     *  others to params. */
    private static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            if (name != null) {
                if (filename != null) req.files.put(name, new Upload(filename, content));
                else req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(key + "=")) {
                    String v = part.substring(key.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
