/*
 * Stand-in for the app's backend API (UserSession.getHost() + the paths in ServicePath).
 * Answers only the requests the app makes, in its wire format: the request body is the encoded JSON of the
 * params, the reply the encoded JSON of a ServiceData {status, msg, fields}; status 1 = success, -5 = dead token.
 * The encoding is the one the native stand-in's getEncrypt/getDecrypt use: Base64 of the UTF-8 text.
 * Users and tokens are kept in memory; client config, lines, rule files and icons come from stubs/server/backend.json.
 * Every user is unpaid with no free time; only grantVip (a test's own call) makes a user VIP.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {

    /**
     * A user registered under name. vipEndTime and orderId stay 0 until grantVip.
     */
    static final class User {
        long id;
        String name;
        String password;
        long vipEndTime;
        long orderId;
    }

    private final JsonObject data;
    private final HttpServer http;
    /**
     * users holds one account per name. tokens gains a token for its user at every login, and only
     * logout removes one.
     */
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * User ids start at 1001 and order ids at 1.
     */
    private long nextUserId = 1001;
    private long nextOrderId = 1;

    /** Starts on 127.0.0.1:port (0 = a free port), with the data file stubs/server/backend.json. */
    public BackendServer(int port) throws IOException {
        this(port, Paths.get("stubs/server/backend.json"));
    }

    /**
     * Reads the whole data file now. A file that is missing or not a JSON object throws here.
     */
    public BackendServer(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for UserSession.prodHost. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** A purchase: only a test's own call makes a user VIP, until untilMillis. */
    public synchronized boolean grantVip(String name, long untilMillis) {
        User user = users.get(name);
        if (user == null) {
            return false;
        }
        user.vipEndTime = untilMillis;
        user.orderId = nextOrderId++;
        return true;
    }

    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String text) {
        // Surrounding whitespace is trimmed first. Text that is not Base64 throws
        // IllegalArgumentException, which handle answers with 400.
        return new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
    }

    /**
     * Synchronized so requests and a test's grantVip never touch the maps and counters at once.
     */
    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/rules/")) {
                // rule files go out encoded: CommonUtils.buildAppRule decrypts them (raw text only as fallback)
                String rule = string(data.getAsJsonObject("rules"), path.substring(7));
                send(ex, rule == null ? 404 : 200, rule == null ? new byte[0] : encode(rule).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/icons/")) {
                String icon = string(data.getAsJsonObject("icons"), path.substring(7));
                ex.getResponseHeaders().set("Content-Type", "image/png");
                // Icons are stored as Base64 in the data file and sent as the decoded bytes.
                send(ex, icon == null ? 404 : 200, icon == null ? new byte[0] : Base64.getDecoder().decode(icon));
            } else {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
                // a request without params (the probe list) has no body: the client sends it as a GET
                JsonObject params = body.isEmpty() ? new JsonObject() : JsonParser.parseString(decode(body)).getAsJsonObject();
                JsonObject reply = answer(path, params);
                // An unknown path gives 404 with no body.
                send(ex, reply == null ? 404 : 200, reply == null ? new byte[0] : encode(reply.toString()).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 400, new byte[0]);
        } finally {
            // Closed on every path, 400 included.
            ex.close();
        }
    }

    /**
     * Returns null for an unknown path. Every reply has status and msg.
     */
    private JsonObject answer(String path, JsonObject p) {
        switch (path) {
            case "/v4/user/regist.do":
                return register(string(p, "openId"), string(p, "password"));
            case "/v4/user/login.do":
                return login(string(p, "openId"), string(p, "password"));
            case "/v4/user/logout.do": {
                User user = session(p);
                if (user == null) {
                    return reply(-5, "token invalid", null);
                }
                // Only this token ends, and the user's other logins stay live.
                tokens.remove(string(p, "token"));
                return reply(1, "", null);
            }
            case "/v4/user/refresh.do": {
                User user = session(p);
                // Refresh hands back the same token.
                return user == null ? reply(-5, "token invalid", null) : reply(1, "", userFields(user, string(p, "token")));
            }
            case "/v4/invpn/getAuthority.do":
                return authority(session(p));
            case "/v4/invpn/getFreeAuthority.do":
                // Free time is always refused.
                return reply(-1, "no free time", null);
            case "/v4/invpn/getLines.do":
                // Lines need no session.
                return reply(1, "", lineList());
            case "/v4/client/conf.do":
                // A key missing from the data file gives null, and the reply then has no fields.
                return reply(1, "", data.getAsJsonObject("config"));
            case "/v4/probe/probe.do":
                return reply(1, "", data.getAsJsonObject("probe"));
            default:
                return null;
        }
    }

    private JsonObject register(String name, String password) {
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            return reply(-1, "account and password required", null);
        }
        // One account per name.
        if (users.containsKey(name)) {
            return reply(-1, "account already registered", null);
        }
        User user = new User();
        user.id = nextUserId++;
        user.name = name;
        user.password = password;
        users.put(name, user);
        return reply(1, "", null);
    }

    private JsonObject login(String name, String password) {
        // A null password never equals the stored one.
        User user = name == null ? null : users.get(name);
        if (user == null || !user.password.equals(password)) {
            return reply(-1, "wrong account or password", null);
        }
        // Each login adds a token, and earlier ones stay valid.
        String token = newKey();
        tokens.put(token, user);
        return reply(1, "", userFields(user, token));
    }

    private JsonObject authority(User user) {
        if (user == null) {
            return reply(-5, "token invalid", null);
        }
        // An end time equal to now already counts as expired.
        if (user.vipEndTime <= System.currentTimeMillis()) {
            return reply(-1, "not VIP", null);
        }
        // authKey: what the SDK's getDecrypt turns into its Params {encryptType, encryptKey, orderId, userId}
        JsonObject params = new JsonObject();
        params.addProperty("encryptType", "aes-256-cfb");
        params.addProperty("encryptKey", newKey());
        params.addProperty("orderId", user.orderId);
        params.addProperty("userId", user.id);
        JsonObject fields = new JsonObject();
        fields.addProperty("authKey", encode(params.toString()));
        // This token is not put in tokens, so session() rejects it.
        fields.addProperty("token", newKey());
        fields.addProperty("flowLimit", 0L);
        fields.addProperty("flowCurrent", 0L);
        return reply(1, "", fields);
    }

    private JsonObject userFields(User user, String token) {
        JsonObject fields = new JsonObject();
        fields.addProperty("userId", user.id);
        fields.addProperty("token", token);
        fields.addProperty("openId", user.name);
        fields.addProperty("loginType", 4);
        fields.addProperty("isVip", user.vipEndTime > System.currentTimeMillis());
        fields.addProperty("vipEndTime", user.vipEndTime);
        return fields;
    }

    /** The live session of the request's userId and token, or null. */
    private User session(JsonObject p) {
        User user = tokens.get(string(p, "token"));
        // The token must be live and userId must be that token's user. A missing userId gives
        // null, and a non-number throws.
        return user != null && p.has("userId") && p.get("userId").getAsLong() == user.id ? user : null;
    }

    /** Lines and groups of the data file, their relative rule and icon URLs pointed at this server. */
    private JsonObject lineList() {
        // Copies, so the URL rewrites leave data unchanged and every call starts from the file's
        // values.
        JsonArray lines = data.getAsJsonArray("lines").deepCopy();
        for (JsonElement line : lines) {
            absolute(line.getAsJsonObject(), "ruleUrl");
            absolute(line.getAsJsonObject(), "defaultRuleUrl");
        }
        JsonArray groups = data.getAsJsonArray("groups").deepCopy();
        for (JsonElement element : groups) {
            JsonObject group = element.getAsJsonObject();
            absolute(group, "iconUrl");
            // the app reads groupDesc as a String holding the game's JSON
            group.addProperty("groupDesc", group.get("groupDesc").toString());
        }
        JsonObject fields = new JsonObject();
        fields.add("lines", lines);
        fields.add("groups", groups);
        return fields;
    }

    private void absolute(JsonObject o, String key) {
        String url = string(o, key);
        // Null, empty and http/https URLs are left as they are.
        if (url != null && !url.isEmpty() && !url.startsWith("http")) {
            o.addProperty(key, baseUrl() + url);
        }
    }

    private static JsonObject reply(int status, String msg, JsonObject fields) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        if (fields != null) {
            reply.add("fields", fields);
        }
        return reply;
    }

    private String newKey() {
        // 16 random bytes become 32 lowercase hex characters.
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing key or JSON null gives null.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at the end of the body.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        // -1 tells HttpServer there is no body, whereas 0 would mean chunked.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    /** Usage: BackendServer [port [data file]]; port 0 or none = a free port. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer server = args.length > 1 ? new BackendServer(port, Paths.get(args[1])) : new BackendServer(port);
        System.out.println("Stand-in backend at " + server.baseUrl());
    }
}
