// Stand-in backend, app start and session: get_config, check_version, get_open_ad, login,
// auto_login, if_login, logout.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.Json.obj;

final class StartEndpoints {

    private StartEndpoints() {
    }

    static void register(StubServer s) {
        s.on("get_config", c -> config(s, c));
        s.on("check_version", c -> checkVersion(s, c));
        s.on("get_open_ad", c -> openAd(s));
        s.on("login", c -> login(s, c));
        s.on("auto_login", c -> autoLogin(s, c));
        s.on("if_login", c -> {
            c.requireUser();
            return "";
        });
        s.on("logout", c -> logout(s, c));
    }

    /** SystemConfigBean; also merged into load_index. */
    static Map<String, Object> config(StubServer s, Call c) {
        Views v = s.views();
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : s.state().config.entrySet()) {
            Object value = e.getValue();
            if (e.getKey().endsWith("_url") && value instanceof String) value = v.url((String) value);
            if (value instanceof Double && (Double) value == Math.rint((Double) value)) value = ((Double) value).intValue();
            m.put(e.getKey(), value);
        }
        m.put("is_logined", c.user != null ? "1" : "0");
        m.put("online_service", v.hotPic(s.state().hotPic("online_service")));
        m.put("customer_service_action", v.hotPic(s.state().hotPic("customer_service")));
        return m;
    }

    /**
     * VersionUpdateUIBean (with the legacy VersionUpdateBean keys) when app_version is older than
     * the newest version; {} when it is not, or when the version cannot be compared.
     */
    static Object checkVersion(StubServer s, Call c) {
        Map<String, Object> ver = s.state().version;
        String newest = Json.str(ver.get("newest_version"));
        // The legacy tab screen reads is_updated on every reply; "0": no update.
        if (compareVersions(c.str("app_version"), newest) >= 0) return obj("is_updated", "0");
        Views v = s.views();
        return obj("is_updated", "1", "newest_version", newest, "newest_url", v.url(Json.str(ver.get("newest_url"))),
                "is_force_updated", Json.str(ver.get("is_force_updated")), "title", ver.get("title"),
                "content", ver.get("content"), "h5_url", v.url(Json.str(ver.get("newest_url"))),
                "notice_pic_url", v.url(Json.str(ver.get("notice_pic_url"))),
                "notice_pic_width", ((Number) ver.get("notice_pic_width")).intValue(),
                "notice_pic_height", ((Number) ver.get("notice_pic_height")).intValue(),
                "notice_buttons", java.util.List.of(obj("left", 0, "top", 0, "width", 600, "height", 800,
                        "action", obj("link_type", "web", "title", ver.get("title"), "url", v.url(Json.str(ver.get("newest_url")))))));
    }

    /** Negative when a is older than b; 0 when equal or either is not a dotted number. */
    static int compareVersions(String a, String b) {
        if (!a.matches("\\d+(\\.\\d+)*") || !b.matches("\\d+(\\.\\d+)*")) return 0;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** HotPic of the launch ad; {} when there is none. */
    static Object openAd(StubServer s) {
        Map<String, Object> ad = s.views().hotPic(s.state().hotPic("open_ad"));
        return ad == null ? obj() : ad;
    }

    /** Sign-in with user name or mobile (info) and password (pwd): LoginResultBean. */
    static Object login(StubServer s, Call c) {
        String name = c.str("info"), pwd = c.str("pwd");
        if (name.isEmpty() || pwd.isEmpty()) throw Call.fail("请输入账号和密码");
        State.User u = s.state().userBySignInName(name);
        if (u == null || !pwd.equals(u.password)) throw Call.fail("账号或密码错误");
        if (c.has("token")) u.pushToken = c.str("token");
        String key = s.openSession(c, u);
        boolean needInfo = u.mobile == null || u.mobile.isEmpty();
        c.info("登录成功");
        return obj("session_key", key, "need_submit_info", needInfo ? "1" : "0",
                "submit_info_url", needInfo ? s.views().url("page/doc/submit_info") : "");
    }

    /** Renews a stored session_key; failure makes the app forget it. */
    static Object autoLogin(StubServer s, Call c) {
        String key = c.str("session_key");
        State.User u = s.state().userBySession(key);
        if (u == null) throw Call.fail("登录已过期，请重新登录");
        State.Session session = s.state().sessions.get(key);
        session.lastSeen = State.now();
        if (c.has("token")) u.pushToken = c.str("token");
        c.user = u;
        c.sessionKey = key;
        c.setCookies.add(StubServer.SESSION_COOKIE + "=" + key + "; Path=/");
        return obj("session_key", key);
    }

    static Object logout(StubServer s, Call c) {
        String key = c.has("session_key") ? c.str("session_key") : c.sessionKey;
        s.closeSession(c, key);
        c.info("已退出登录");
        return "";
    }
}
