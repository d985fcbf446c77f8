// Stand-in for the app's backend, run on this machine for the start and the tests (not packaged
// into the app). Plain JDK HttpServer + Gson; state seeded from the class-path resource
// stubserver/seed.json (stubs/server/resources), every reply computed from that state.
//
// Requests: a form POST (GET works too) to <base><namespace>/<endpoint>, any namespace (the app uses
// app_service/, app_member_service/, api/, member_api/ ...). The endpoint is the last path segment,
// or the registered name followed by key/value pairs (api/record_url/id/KEY/type/display). A
// namespace containing "member", or an endpoint added with onMember, needs a valid session
// (gh_session_key field; the legacy client's session cookie). Replies are the envelope
// {status, info, data, vars}; status 1 = success. page/... and static/... serve pages and images.
//
// Tests: StubServer s = new StubServer(0).start(); point the app at s.baseUrl(); read s.state()
// (synchronized on it while the app may still be calling); s.stop().
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubServer {

    /** Text the app matches to start auto-login (PersonCenterMainFragment). */
    public static final String NOT_LOGGED_IN = "您尚未登录，不能使用此功能";
    static final String SESSION_COOKIE = "gh_session_key";

    /** A handler returns the reply's data, or throws Call.Fail. */
    public interface Endpoint {
        Object handle(Call call);
    }

    private static final class Route {
        final Endpoint endpoint;
        final boolean member;

        Route(Endpoint endpoint, boolean member) {
            this.endpoint = endpoint;
            this.member = member;
        }
    }

    private final int requestedPort;
    private final State state;
    private final Signer signer = new Signer();
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    private int boundPort;
    private Views views;
    private Pages pages;

    public StubServer(int port) {
        this.requestedPort = port;
        this.state = State.load("/stubserver/seed.json");
        StartEndpoints.register(this);
        LoginEndpoints.register(this);
        HomeEndpoints.register(this);
        GoodsEndpoints.register(this);
        MallEndpoints.register(this);
        CouponEndpoints.register(this);
        MemberEndpoints.register(this);
        TrackEndpoints.register(this);
        MessageEndpoints.register(this);
        ListsEndpoints.register(this);
        RewardEndpoints.register(this);
        OrderEndpoints.register(this);
        SearchEndpoints.register(this);
        BalanceEndpoints.register(this);
        ProfileEndpoints.register(this);
        CommunityEndpoints.register(this);
        LegacyEndpoints.register(this);
    }

    /** Adds a public endpoint (a session is used when present). */
    public void on(String name, Endpoint endpoint) {
        routes.put(name, new Route(endpoint, false));
    }

    /** Adds an endpoint that answers "not logged in" without a valid session, whatever its path. */
    public void onMember(String name, Endpoint endpoint) {
        routes.put(name, new Route(endpoint, true));
    }

    public synchronized StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        http.createContext("/", this::exchange);
        http.start();
        boundPort = http.getAddress().getPort();
        views = new Views(state, baseUrl());
        pages = new Pages(state, views);
        return this;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** The bound port (valid after start()). */
    public int port() {
        return boundPort;
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The live model; lock on it when reading while the app may be calling. */
    public State state() {
        return state;
    }

    Views views() {
        return views;
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            String[] segs = rawPath.replaceAll("^/+|/+$", "").split("/+");
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            Map<String, String> posted = parseForm(isForm(ex) ? new String(body, StandardCharsets.UTF_8) : null);
            Map<String, byte[]> files = new LinkedHashMap<>();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (Multipart.is(type)) posted = Multipart.parse(type, body, files);
            synchronized (state) {
                if (segs.length > 0 && (segs[0].equals("static") || segs[0].equals("page"))) {
                    Map<String, String> fields = new LinkedHashMap<>(query);
                    fields.putAll(posted);
                    Pages.Result r = pages.serve(segs, fields, cookies(ex), ex.getRequestHeaders().getFirst("User-Agent"));
                    send(ex, r.status, r.contentType, r.body, r.location);
                } else {
                    send(ex, 200, "application/json; charset=utf-8",
                            api(ex, segs, query, posted, files).getBytes(StandardCharsets.UTF_8), null);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    private String api(HttpExchange ex, String[] segs, Map<String, String> query, Map<String, String> posted,
                       Map<String, byte[]> files) {
        // The endpoint is the last segment, or the one followed by key/value pairs.
        int at = -1;
        for (int i = segs.length - 1; i >= 0; i -= 2) {
            if (routes.containsKey(segs[i])) {
                at = i;
                break;
            }
        }
        String name = at >= 0 ? segs[at] : (segs.length > 0 ? segs[segs.length - 1] : "");
        Map<String, String> pathParams = new LinkedHashMap<>();
        for (int i = at + 1; at >= 0 && i + 1 < segs.length; i += 2) pathParams.put(segs[i], decode(segs[i + 1]));
        boolean memberPath = false;
        for (int i = 0; i < Math.max(at, 0); i++) memberPath |= segs[i].contains("member");

        Map<String, String> fields = new LinkedHashMap<>(query);
        fields.putAll(posted);
        Map<String, String> cookies = cookies(ex);
        Call call = new Call(ex.getRequestMethod(), ex.getRequestURI().getPath(), name, fields, pathParams, cookies,
                ex.getRequestHeaders().getFirst("User-Agent"));
        call.files.putAll(files);
        // HttpHelper sends gh_session_key whenever the app is signed in; the legacy client relies
        // on the session cookie set at sign-in.
        call.sessionKey = fields.containsKey("gh_session_key") || Signer.fromHttpHelper(posted)
                ? fields.get("gh_session_key") : cookies.get(SESSION_COOKIE);
        call.user = state.userBySession(call.sessionKey);
        if (call.user != null) state.sessions.get(call.sessionKey).lastSeen = State.now();

        Object data;
        int status;
        Route route = routes.get(name);
        try {
            if (!signer.verify(posted)) throw Call.fail("sign code error");
            if (route == null) throw Call.fail("接口不存在：" + name);
            if ((route.member || memberPath) && call.user == null) throw Call.fail(NOT_LOGGED_IN);
            data = route.endpoint.handle(call);
            status = 1;
        } catch (Call.Fail f) {
            call.info = f.getMessage();
            data = f.data;
            status = 0;
        }
        for (String c : call.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("status", status);
        envelope.put("info", call.info);
        envelope.put("data", data == null ? "" : data);
        envelope.put("vars", call.vars != null ? call.vars : views.vars(call.user));
        return gson.toJson(envelope);
    }

    /**
     * Signs a seeded user in without a request (user name or mobile) and returns the session key,
     * e.g. for a test that starts the app already signed in.
     */
    public String openSession(String signInName) {
        synchronized (state) {
            State.User u = state.userBySignInName(signInName);
            if (u == null) throw new IllegalArgumentException("no user " + signInName);
            return newSession(u);
        }
    }

    private String newSession(State.User u) {
        String key = newSessionKey();
        State.Session s = new State.Session();
        s.key = key;
        s.uid = u.uid;
        s.created = s.lastSeen = State.now();
        state.sessions.put(key, s);
        return key;
    }

    /** Issues a session for the user and sets the session cookie (used by the legacy client). */
    String openSession(Call call, State.User u) {
        String key = newSession(u);
        call.user = u;
        call.sessionKey = key;
        call.setCookies.add(SESSION_COOKIE + "=" + key + "; Path=/");
        return key;
    }

    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    /** An alphanumeric session key (the app checks keys against ^[a-zA-Z0-9]+$). */
    private static String newSessionKey() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 32; i++) b.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        return b.toString();
    }

    void closeSession(Call call, String key) {
        if (key != null) state.sessions.remove(key);
        call.user = null;
        call.setCookies.add(SESSION_COOKIE + "=; Path=/; Max-Age=0");
    }

    private static boolean isForm(HttpExchange ex) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        return type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded");
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            m.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static Map<String, String> cookies(HttpExchange ex) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", java.util.List.of())) {
            for (String part : header.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) m.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, String location) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (location != null) ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8808;
        StubServer server = new StubServer(port).start();
        System.out.println("stub server: " + server.baseUrl());
    }
}
