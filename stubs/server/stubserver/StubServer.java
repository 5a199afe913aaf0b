package stubserver;

import java.util.Arrays;
import java.util.Collections;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Backend stand-in for the car-rental app: one HTTP server on 127.0.0.1 that speaks the app's wire
 * contract (JSON envelope code/storeCode/status/resultCode/message/data, the "secret" AES protocol)
 * and keeps users, SMS codes, tokens, contracts and uploads in memory. See notes/server.md.
 *
 * Routing: the request path is looked up as is (without the leading slash), then without its first
 * segment (the base path of the client, e.g. /mas/ or /mdapp/). A path it does not serve answers
 * code 99999 "stub: PATH not implemented".
 *
 * Also served: PUT/GET /{bucket}/{key} (Aliyun OSS path style, for STS uploads), GET /upload/**
 * (multipart uploads), GET /h5/{key} (a small HTML page per H5 address), GET /static/** (placeholder
 * pictures), POST /receive/** and /receiver/** (analytics, answered {}), and the admin routes under
 * /__stub/ (see {@link Admin}).
 */
public final class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Code for a path it does not serve. */
    static final int NOT_IMPLEMENTED = 99999;

    /** Paths whose callers read the answer both wrapped and bare: data's fields are copied to the top level. */
    private static final Set<String> DUAL_SHAPE = new HashSet<>(Arrays.asList("api/payOrder", "api/returnVehicle", "api/controlVehForOrder",
            "api/checkVerifyCode", "api/loginOut", "api/getAuthInfo", "api/getWithHoldSignAuthInfo", "api/buyMemberCard",
            "api/chargeDeposit"));

    private final HttpServer http;
    private final ExecutorService pool;
    final State state;
    final Api api;
    final Admin admin;

    private StubServer(HttpServer http, ExecutorService pool, State state) {
        this.http = http;
        this.pool = pool;
        this.state = state;
        this.api = new Api(this);
        this.admin = new Admin(this);
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            State state = new State(Catalog.load());
            StubServer s = new StubServer(http, pool, state);
            http.createContext("/", s::handle);
            http.setExecutor(pool);
            http.start();
            log("listening on http://127.0.0.1:" + s.port() + "/ (AES key from carsharing.aesKey, data "
                    + state.catalog.source + ")");
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not listen on 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base address of this server, e.g. http://127.0.0.1:18080 (no trailing slash). */
    public String base() {
        return "http://127.0.0.1:" + port();
    }

    /**
     * A route whose requests wait at the door until the test opens it, so that answers that would race (a remote
     * command and a Bluetooth key, say) arrive in the order the test sets. The answer is computed when it passes.
     */
    public static final class Gate {
        private final CountDownLatch arrived = new CountDownLatch(1);
        private final CountDownLatch open = new CountDownLatch(1);

        /** Waits until a request for the route has come and is held; false if none came in time. */
        public boolean awaitRequest(long millis) throws InterruptedException {
            return arrived.await(millis, TimeUnit.MILLISECONDS);
        }

        /** Lets the held request (and any later one) through. */
        public void open() {
            open.countDown();
        }

        void pass() {
            arrived.countDown();
            try {
                open.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private final Map<String, Gate> gates = new ConcurrentHashMap<>();

    /** Holds the requests of one route (as the routing names it, e.g. "order/sendRemoteVehicleDoorCommand"). */
    public Gate hold(String route) {
        Gate g = new Gate();
        gates.put(route, g);
        return g;
    }

    private Broker broker;

    /**
     * The port of the stand-in's MQTT broker (the order messages), started on the first ask on 127.0.0.1
     * ({@code stub.mqttPort}, else any free port). The start names it in the server setting:
     * {@code carsharing.server=http://127.0.0.1:PORT/?mqtt=MQTTPORT}.
     */
    public synchronized int mqttPort() {
        if (broker == null) {
            broker = new Broker(Integer.getInteger("stub.mqttPort", 0));
            log("MQTT broker on tcp://127.0.0.1:" + broker.port());
        }
        return broker.port();
    }

    /** An order message to the app, when the broker runs (no broker: nobody listens). */
    synchronized void publishOrder(String msgType, String orderSeq, String code, String message) {
        if (broker != null) {
            broker.publish(msgType, orderSeq, code, message);
        }
    }

    public void stop() {
        synchronized (this) {
            if (broker != null) {
                broker.stop();
                broker = null;
            }
        }
        gates.values().forEach(Gate::open);
        http.stop(0);
        pool.shutdownNow();
        log("stopped");
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 18080);
        StubServer s = start(port);
        s.mqttPort();
        CountDownLatch forever = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        forever.await();
    }

    static void log(String line) {
        System.out.println("[stub] " + line);
        System.out.flush();
    }

    // ------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String rawPath = ex.getRequestURI().getRawPath();
            String path = decode(rawPath.replace("+", "%2B"));
            byte[] bytes = readAll(ex.getRequestBody());
            if (path.startsWith("/__stub/")) {
                admin.handle(ex, method, path.substring("/__stub/".length()), bytes);
                return;
            }
            if (path.startsWith("/h5/") && "GET".equals(method)) {
                String key = path.substring(4);
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(key)
                        + "</title></head><body><h3>" + esc(key) + "</h3><p>stub page</p></body></html>";
                send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                log(method + " " + path + " -> h5 page");
                return;
            }
            if (path.startsWith("/static/") && "GET".equals(method)) {
                send(ex, 200, "image/png", Pictures.png(path));
                log(method + " " + path + " -> picture");
                return;
            }
            if (path.startsWith("/upload/") && "GET".equals(method)) {
                State.Blob b = state.blob(path.substring(1));
                if (b == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    log(method + " " + path + " -> 404");
                } else {
                    send(ex, 200, b.contentType, b.bytes);
                    log(method + " " + path + " -> " + b.bytes.length + " bytes");
                }
                return;
            }
            String first = path.length() > 1 ? path.substring(1).split("/", 2)[0] : "";
            if (first.equals(State.BUCKET) && ("PUT".equals(method) || "GET".equals(method) || "HEAD".equals(method))) {
                oss(ex, method, path.substring(1), bytes);
                return;
            }
            if (first.equals("receive") || first.equals("receiver")) {
                send(ex, 200, "application/json;charset=UTF-8", "{}".getBytes(StandardCharsets.UTF_8));
                log(method + " " + path + " -> {} (analytics)");
                return;
            }
            api(ex, method, path, bytes);
        } catch (RuntimeException e) {
            log("ERROR " + ex.getRequestURI() + ": " + e);
            e.printStackTrace(System.out);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void oss(HttpExchange ex, String method, String key, byte[] bytes) throws IOException {
        if ("PUT".equals(method)) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            State.Blob b = state.putBlob(key, bytes, type == null ? "application/octet-stream" : type);
            ex.getResponseHeaders().add("ETag", "\"" + b.md5 + "\"");
            ex.getResponseHeaders().add("x-oss-request-id", "stub-" + System.nanoTime());
            ex.getResponseHeaders().add("x-oss-hash-crc64ecma", "0");
            send(ex, 200, "application/xml", new byte[0]);
            log("PUT /" + key + " -> stored " + bytes.length + " bytes");
            return;
        }
        State.Blob b = state.blob(key);
        if (b == null) {
            send(ex, 404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
            log(method + " /" + key + " -> 404");
            return;
        }
        ex.getResponseHeaders().add("ETag", "\"" + b.md5 + "\"");
        send(ex, 200, b.contentType, "HEAD".equals(method) ? null : b.bytes);
        log(method + " /" + key + " -> " + b.bytes.length + " bytes");
    }

    private void api(HttpExchange ex, String method, String path, byte[] bytes) throws IOException {
        String bare = path.startsWith("/") ? path.substring(1) : path;
        String route = bare;
        if (!api.serves(route)) {
            int slash = bare.indexOf('/');
            route = slash >= 0 ? bare.substring(slash + 1) : bare;
        }
        Headers h = ex.getRequestHeaders();
        String secret = h.getFirst("secret");
        Gate gate = gates.get(route);
        if (gate != null) {
            log("held " + method + " " + path);
            gate.pass();
        }
        Req r = new Req(method, path, route, h, query(ex.getRequestURI().getRawQuery()));
        Map<String, Object> env;
        Object data = null;
        int code;
        String message;
        try {
            r.body = decodeBody(bytes, h.getFirst("Content-Type"), r);
            r.token = firstNonEmpty(h.getFirst("token"), r.s("token"));
            r.user = state.userByToken(r.token);
            if (!api.serves(route)) {
                throw new Fail(NOT_IMPLEMENTED, "stub: " + bare + " not implemented");
            }
            data = api.call(route, r);
            code = 0;
            message = r.message != null ? r.message : "success";
        } catch (Fail f) {
            code = f.code;
            message = f.getMessage();
            data = f.data;
        } catch (RuntimeException e) {
            // a fault of this stand-in (or a request it cannot read): an error answer, never a success
            log("ERROR in " + route + ": " + e);
            e.printStackTrace(System.out);
            code = -1;
            message = "stub error: " + e;
            data = null;
        }
        env = new LinkedHashMap<>();
        env.put("code", code);
        env.put("storeCode", code);
        env.put("status", code);
        env.put("resultCode", code);
        env.put("message", message);
        env.put("msg", message);
        boolean encrypt = data != null && ("output".equals(secret) || "both".equals(secret)); // an error may carry data too (thirdLogin code 4)
        if (code == 0 && data != null && DUAL_SHAPE.contains(route)) {
            JsonElement tree = tree(data);
            if (tree.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : tree.getAsJsonObject().entrySet()) {
                    env.putIfAbsent(e.getKey(), e.getValue());
                }
            }
        }
        env.put("data", encrypt ? Aes.encrypt(toJson(data)) : data);
        if (secret != null) {
            ex.getResponseHeaders().add("secret", secret);
        }
        byte[] out = toJson(env).getBytes(StandardCharsets.UTF_8);
        send(ex, 200, "application/json;charset=UTF-8", out);
        String who = r.user != null ? r.user.phone : (r.token == null || r.token.isEmpty() ? "-" : "badtoken");
        String line = method + " " + path + " user=" + who + (secret != null ? " secret=" + secret : "")
                + " body=" + abbreviate(String.valueOf(r.body), 300) + " -> code=" + code
                + (code != 0 ? " \"" + message + "\"" : "") + (encrypt ? " (data encrypted)" : "");
        log(code == NOT_IMPLEMENTED ? "MISS " + line : line);
    }

    /**
     * Reads a request body by its shape (server.md 3.1): a JSON string literal is unwrapped first; text
     * that is then not an object or array is AES ciphertext; an empty body is {}. A multipart body is
     * split into form fields (into the JSON object) and files (stored, their URLs in Req.files).
     */
    private JsonObject decodeBody(byte[] bytes, String contentType, Req r) {
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            return Multipart.parse(bytes, contentType, state, this, r);
        }
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        if (text.startsWith("\"")) {
            text = JsonParser.parseString(text).getAsString().trim();
        }
        if (!text.startsWith("{") && !text.startsWith("[")) {
            if (contentType != null && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                JsonObject o = new JsonObject();
                query(text).forEach(o::addProperty);
                return o;
            }
            try {
                text = Aes.decrypt(text).trim();
                r.encryptedBody = true;
            } catch (RuntimeException e) {
                throw new Fail(-1, "stub: body is neither JSON nor AES ciphertext of the shared key");
            }
        }
        JsonElement e = JsonParser.parseString(text);
        if (e.isJsonObject()) {
            return e.getAsJsonObject();
        }
        JsonObject wrap = new JsonObject();
        wrap.add("_", e);
        return wrap;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            q.put(decode(k), decode(v));
        }
        return q;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /**
     * JSON tree of the answer's maps, lists and values. Built by hand because Gson 2.8 cannot reflect on
     * the JDK's own list classes (Collections.emptyList, Arrays.asList) under Java 17.
     */
    static JsonElement tree(Object o) {
        if (o == null) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        if (o instanceof JsonElement) {
            return (JsonElement) o;
        }
        if (o instanceof Map) {
            JsonObject out = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (e.getValue() != null) {
                    out.add(String.valueOf(e.getKey()), tree(e.getValue()));
                }
            }
            return out;
        }
        if (o instanceof Iterable) {
            com.google.gson.JsonArray out = new com.google.gson.JsonArray();
            for (Object x : (Iterable<?>) o) {
                out.add(tree(x));
            }
            return out;
        }
        if (o instanceof String) {
            return new JsonPrimitive((String) o);
        }
        if (o instanceof Number) {
            return new JsonPrimitive((Number) o);
        }
        if (o instanceof Boolean) {
            return new JsonPrimitive((Boolean) o);
        }
        return GSON.toJsonTree(o);
    }

    static String toJson(Object o) {
        return GSON.toJson(tree(o));
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static byte[] readAll(java.io.InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static String firstNonEmpty(String a, String b) {
        return a != null && !a.isEmpty() ? a : b;
    }

    static String abbreviate(String s, int n) {
        return s.length() <= n ? s : s.substring(0, n) + "…";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** An answer other than success: code goes to code/storeCode/status/resultCode. */
    static final class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, String message) {
            this(code, message, null);
        }

        Fail(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** One API request: route, headers, decoded body, the user its token names. */
    static final class Req {
        final String method;
        final String path;
        final String route;
        final Headers headers;
        final Map<String, String> query;
        JsonObject body = new JsonObject();
        boolean encryptedBody;
        String token;
        State.User user;
        final List<String> files = new ArrayList<>();
        /** The answer's message on success, where a route tells more than "success" (the door state the car reports). */
        String message;

        Req(String method, String path, String route, Headers headers, Map<String, String> query) {
            this.method = method;
            this.path = path;
            this.route = route;
            this.headers = headers;
            this.query = query;
        }

        /** MAS paths (api/..., v1/...) check "code"; the MD ones "storeCode". */
        boolean mas() {
            return route.startsWith("api/") || route.startsWith("v1/") || route.startsWith("getShop");
        }

        /** The logged-in user, or the login-expired answer of the family. */
        State.User need() {
            if (user == null) {
                throw mas() ? new Fail(1, "登录已失效，请重新登录") : new Fail(-2523001, "登录已失效，请重新登录");
            }
            return user;
        }

        JsonElement get(String k) {
            JsonElement e = body.get(k);
            if (e == null && query.containsKey(k)) {
                return new JsonPrimitive(query.get(k));
            }
            return e == null || e.isJsonNull() ? null : e;
        }

        String s(String k) {
            JsonElement e = get(k);
            return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String s(String k, String def) {
            String v = s(k);
            return v == null || v.isEmpty() ? def : v;
        }

        long l(String k, long def) {
            String v = s(k);
            if (v == null || v.isEmpty()) {
                return def;
            }
            try {
                return new java.math.BigDecimal(v).longValue();
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int i(String k, int def) {
            return (int) l(k, def);
        }

        JsonObject o(String k) {
            JsonElement e = get(k);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        }

        /** Field of a nested request object (e.g. pageStaticInterface's parts), or of the body. */
        Req sub(String k) {
            Req r = new Req(method, path, route, headers, Collections.emptyMap());
            JsonObject o = o(k);
            r.body = o == null ? new JsonObject() : o;
            r.token = token;
            r.user = user;
            return r;
        }

        String req(String k) {
            String v = s(k);
            if (v == null || v.isEmpty()) {
                throw new Fail(-1, "缺少参数 " + k);
            }
            return v;
        }
    }

}
