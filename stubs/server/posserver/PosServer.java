// Stand-in for the BlueCard POS server, which can't be had: a small working replacement of its one
// endpoint, computing every answer from the request and its in-memory state (seeded from pos-data.json).
package posserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves {@code POST /api}. JSON bodies carry {@code {"request":{"type",...,"params":{...}}}};
 * multipart bodies carry the action in the text part {@code Type}. Each action is looked up in a
 * registry; actions registered with {@code needsToken} require {@code Authorization: Bearer <token>}
 * issued by {@code login}. All answers are HTTP 200 with {@code {"response":{...}}}. Uploaded
 * files kept with {@code keepFile} are answered to {@code GET} at their path.
 *
 * <p>State (the seed's collections, tokens, OTPs, kept files) is only touched while holding this
 * object's monitor: every action runs inside {@code synchronized (this)} and the public accessors
 * are synchronized.
 */
public class PosServer {

    /** One action of the endpoint: gets the parsed request, returns the "response" object. */
    @FunctionalInterface
    public interface Action {
        JsonObject handle(Request request);
    }

    /**
     * A parsed call. {@code params}: the JSON "params" object (values as strings), or for a
     * multipart call its text parts; {@code parts}: multipart text parts (empty for JSON);
     * {@code files}: multipart file parts by form name; {@code retailer}: the retailer owning the
     * bearer token, or null; {@code deviceId}: deviceInfo.deviceID or the {@code device_id} part.
     */
    public record Request(String type, Map<String, String> params, Map<String, String> parts,
                          Map<String, byte[]> files, JsonObject retailer, String deviceId, String token) {
        /** The value of a param (or text part), null when not given. */
        public String param(String key) {
            String v = params.get(key);
            return v != null ? v : parts.get(key);
        }
    }

    private record Registered(Action action, boolean needsToken) {}

    public static final String INVALID_TOKEN = "Invalid Token, Please login again";

    /** Account actions: answered without a token even before they are registered. */
    public static final Set<String> ACCOUNT_TYPES = Set.of("login", "SendOTP", "VerifyOtp",
            "CreateRetailerAccount", "CreateUserAccount", "ForgotPassword", "CheckEmail", "ForceUpdate",
            "GetState", "GetCity", "GetArea", "GetSubArea");

    private final JsonObject state;
    private final Map<String, Registered> actions = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();   // auth token -> retailer
    private final Map<Integer, String> otps = new HashMap<>();        // retailer id -> code
    private final Map<String, byte[]> files = new HashMap<>();        // path, e.g. "files/1" -> bytes
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService executor;

    public PosServer() {
        try (InputStream in = PosServer.class.getResourceAsStream("/pos-data.json")) {
            if (in == null) throw new IllegalStateException("pos-data.json is not on the classpath");
            state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read pos-data.json", e);
        }
        register("login", this::login, false);
        register("SendOTP", this::sendOtp, false);
        register("CommonApi", this::commonApi, true);
        RechargeActions.register(this);
        CustomerActions.register(this);
        InventoryActions.register(this);
        WalletActions.register(this);
        SaleActions.register(this);
        AccountActions.register(this);
    }

    // ---------------------------------------------------------------- lifecycle

    /** Binds 127.0.0.1 on a free port and returns the base URL, e.g. "http://127.0.0.1:41234/". */
    public synchronized String start() {
        if (http == null) {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("cannot bind", e);
            }
            http.createContext("/", this::exchange);
            executor = Executors.newCachedThreadPool();
            http.setExecutor(executor);
            http.start();
        }
        return address();
    }

    /** The base URL of the started server, e.g. "http://127.0.0.1:41234/". */
    public synchronized String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
            executor = null;
        }
    }

    /** The date daysFromToday days from today, in a DateTimeFormatter pattern such as "dd-MM-yyyy". */
    public static String date(int daysFromToday, String pattern) {
        return LocalDate.now().plusDays(daysFromToday).format(DateTimeFormatter.ofPattern(pattern));
    }

    public static void main(String[] args) {
        System.out.println(new PosServer().start());
    }

    /**
     * Adds (or replaces) an action; {@code needsToken} actions answer INVALID_TOKEN without a valid
     * token. Unregistered types need a token too, unless listed in ACCOUNT_TYPES.
     */
    public synchronized void register(String type, Action action, boolean needsToken) {
        actions.put(type, new Registered(action, needsToken));
    }

    // ---------------------------------------------------------------- state accessors

    /** The whole in-memory state (the parsed seed); hold this object's monitor while using it. */
    public synchronized JsonObject state() {
        return state;
    }

    /** The named top-level array of the state, created empty when the seed has none. */
    public synchronized JsonArray collection(String name) {
        if (!state.has(name) || !state.get(name).isJsonArray()) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    /** The element of a collection whose "id" equals id, or null. */
    public synchronized JsonObject byId(String collection, int id) {
        for (JsonElement e : collection(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.get("id").getAsInt() == id) return o;
        }
        return null;
    }

    /** One more than the largest "id" of a collection (1 when empty). */
    public synchronized int nextId(String collection) {
        int max = 0;
        for (JsonElement e : collection(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id")) max = Math.max(max, o.get("id").getAsInt());
        }
        return max + 1;
    }

    /** The retailer whose email (case-insensitive) or mobile equals the given value, or null. */
    public synchronized JsonObject findRetailer(String emailOrMobile) {
        if (emailOrMobile == null || emailOrMobile.isBlank()) return null;
        String key = emailOrMobile.trim();
        for (JsonElement e : collection("retailers")) {
            JsonObject r = e.getAsJsonObject();
            if (key.equalsIgnoreCase(str(r, "email")) || key.equals(str(r, "mobile"))) return r;
        }
        return null;
    }

    public synchronized JsonObject retailerById(int id) {
        return byId("retailers", id);
    }

    /** The retailer an issued token belongs to, or null. */
    public synchronized JsonObject retailerForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Issues a new random auth token for the retailer. */
    public synchronized String issueToken(JsonObject retailer) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, retailer);
        return token;
    }

    /** Drops every token of the retailer (e.g. after a password change). */
    public synchronized void revokeTokens(JsonObject retailer) {
        tokens.values().removeIf(r -> r == retailer);
    }

    /** Makes and keeps a new random 6-digit code for the retailer. */
    public synchronized String newOtp(JsonObject retailer) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        otps.put(retailer.get("id").getAsInt(), code);
        return code;
    }

    /** The pending code of the retailer, or null. */
    public synchronized String otpOf(JsonObject retailer) {
        return otps.get(retailer.get("id").getAsInt());
    }

    public synchronized void clearOtp(JsonObject retailer) {
        otps.remove(retailer.get("id").getAsInt());
    }

    /** The code the "SMS" to this user would carry, or null when none is pending. */
    public synchronized String otpFor(String emailOrMobile) {
        JsonObject r = findRetailer(emailOrMobile);
        return r == null ? null : otpOf(r);
    }

    /** Keeps an uploaded file; returns the path it is answered at, relative to address(). */
    public synchronized String keepFile(byte[] data) {
        String path = "files/" + (files.size() + 1);
        files.put(path, data);
        return path;
    }

    private synchronized byte[] keptFile(String path) {
        return files.get(path);
    }

    // ---------------------------------------------------------------- response helpers

    public static JsonObject ok(String message, JsonArray result) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        o.add("result", result == null ? new JsonArray() : result);
        return o;
    }

    public static JsonObject ok(String message) {
        return ok(message, null);
    }

    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        o.add("result", new JsonArray());
        return o;
    }

    /** A one-element result array. */
    public static JsonArray one(JsonObject item) {
        JsonArray a = new JsonArray();
        a.add(item);
        return a;
    }

    /** A member as a string (numbers and booleans in their JSON text), or null when absent/null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static boolean isBlank(String s) {
        return s == null || s.isBlank();
    }

    // ---------------------------------------------------------------- actions

    private JsonObject login(Request req) {
        JsonObject r = findRetailer(req.param("emailOrMobile"));
        if (r == null) return fail("User not found");
        String password = req.param("password");
        if (password == null || !password.equals(str(r, "password"))) return fail("Invalid password");
        if (!r.has("verified") || !r.get("verified").getAsBoolean()) return fail("Mobile Number is not verified");
        String token = issueToken(r);
        if (req.param("push_token") != null) r.addProperty("push_token", req.param("push_token"));
        JsonObject o = new JsonObject();
        o.addProperty("id", r.get("id").getAsInt());
        o.addProperty("auth_token", token);
        for (String k : new String[]{"firstname", "email", "load_money_commission", "credit_money_commission", "wallet"}) {
            o.addProperty(k, str(r, k));
        }
        return ok("Login successful", one(o));
    }

    /** The retailer's commissions and wallet (wallet and ledger amounts are in currency units). */
    private JsonObject commonApi(Request request) {
        JsonObject r = request.retailer();
        JsonObject item = new JsonObject();
        for (String key : new String[]{"load_money_commission", "credit_money_commission", "wallet"}) {
            item.addProperty(key, str(r, key));
        }
        return ok("Success", one(item));
    }

    private JsonObject sendOtp(Request req) {
        JsonObject r = findRetailer(req.param("emailOrMobile"));
        if (r == null) return fail("User not found");
        newOtp(r);
        return ok("OTP sent successfully");
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            byte[] file = "GET".equals(ex.getRequestMethod()) ? keptFile(ex.getRequestURI().getPath().substring(1)) : null;
            if (file != null) {
                String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
                send(ex, type != null ? type : "application/octet-stream", file);
                return;
            }
            if (!"/api".equals(ex.getRequestURI().getPath()) || !"POST".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            JsonObject response;
            try {
                response = dispatch(ex.getRequestHeaders().getFirst("Content-Type"),
                        ex.getRequestHeaders().getFirst("Authorization"), ex.getRequestBody().readAllBytes());
            } catch (RuntimeException e) {
                response = fail("Server error: " + e);
            }
            JsonObject envelope = new JsonObject();
            envelope.add("response", response);
            send(ex, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, String contentType, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Parses one call and runs its action; returns the "response" object. */
    JsonObject dispatch(String contentType, String authorization, byte[] body) {
        String type;
        String deviceId;
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> parts = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        String boundary = contentType == null ? null : headerParam(contentType, "boundary");
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            if (boundary == null) return fail("Invalid request: multipart without boundary");
            parseMultipart(body, boundary, parts, files);
            params = parts;
            type = parts.get("Type");
            deviceId = parts.get("device_id");
        } else {
            JsonObject request;
            try {
                request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("request");
            } catch (RuntimeException e) {
                return fail("Invalid request: body is not the expected JSON");
            }
            if (request == null) return fail("Invalid request: no \"request\" object");
            type = str(request, "type");
            deviceId = request.get("deviceInfo") instanceof JsonObject d ? str(d, "deviceID") : null;
            if (request.get("params") instanceof JsonObject p) {
                for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                    String v = str(p, e.getKey());
                    if (v != null) params.put(e.getKey(), v);
                }
            }
        }
        type = type == null ? "" : type.trim();
        String token = null;
        if (authorization != null && authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            token = authorization.substring(7).trim();
        }
        synchronized (this) {
            Registered reg = actions.get(type);
            JsonObject retailer = retailerForToken(token);
            boolean needsToken = reg != null ? reg.needsToken : !ACCOUNT_TYPES.contains(type);
            if (needsToken && retailer == null) return fail(INVALID_TOKEN);
            if (reg == null) return fail("Unknown request type: " + type);
            return reg.action.handle(new Request(type, Collections.unmodifiableMap(params),
                    Collections.unmodifiableMap(parts), Collections.unmodifiableMap(files), retailer, deviceId, token));
        }
    }

    // ---------------------------------------------------------------- multipart

    private static final Pattern HEADER_PARAM = Pattern.compile("(?i)(?:^|;)\\s*([a-z0-9_*-]+)\\s*=\\s*(\"([^\"]*)\"|[^;]*)");

    /** A parameter of a header value such as {@code form-data; name="x"}, or null. */
    static String headerParam(String header, String name) {
        Matcher m = HEADER_PARAM.matcher(header);
        while (m.find()) {
            if (m.group(1).equalsIgnoreCase(name)) return m.group(3) != null ? m.group(3) : m.group(2).trim();
        }
        return null;
    }

    /** Splits a multipart/form-data body: parts with a filename go to files, the others to texts (UTF-8). */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> texts, Map<String, byte[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;  // closing delimiter
            while (start < body.length && body[start] != '\n') start++;                            // rest of delimiter line
            start++;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end > start && body[end - 1] == '\n') end--;
            if (end > start && body[end - 1] == '\r') end--;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int contentStart = headerEnd + 4;
            if (headerEnd < 0 || headerEnd > end) {
                headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
                contentStart = headerEnd + 2;
            }
            if (headerEnd >= 0 && headerEnd <= end) {
                String name = null;
                boolean isFile = false;
                for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r?\n")) {
                    if (line.toLowerCase().startsWith("content-disposition:")) {
                        name = headerParam(line, "name");
                        isFile = headerParam(line, "filename") != null;
                    }
                }
                int len = Math.max(0, end - contentStart);
                if (name != null && isFile) {
                    byte[] data = new byte[len];
                    System.arraycopy(body, Math.min(contentStart, end), data, 0, len);
                    files.put(name, data);
                } else if (name != null) {
                    texts.put(name, new String(body, Math.min(contentStart, end), len, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
