// Stand-in backend, accounts: phone registration (send_mobile_valid, check_mobile_valid, register,
// register_agreement), third-party sign-in and binding (sync_login and its page, check_sync_bind,
// bind_new_user, bind_old_user), password recovery (send_forgetpwd_mobile_valid,
// send_forgetpwd_email_valid, forgetpwd_new, forgetpwd_reset_pwd_new) and eval_login. Sign-in and
// sign-out themselves are in StartEndpoints. Codes "sent" by SMS or e-mail are kept in
// State.verifyCodes, where a test reads them as the user would read the message.
package stubserver;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static stubserver.Json.obj;

final class LoginEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** Seconds a sent code stays valid. */
    private static final long CODE_LIFETIME = 30 * 60;

    private LoginEndpoints() {
    }

    static void register(StubServer s) {
        State st = s.state();
        s.on("send_mobile_valid", c -> sendMobileCode(st, c));
        s.on("check_mobile_valid", c -> {
            findCode(st, c.str("mobile"), "reg", c.str("code"));
            c.info("验证成功");
            return "";
        });
        s.on("register", c -> c.has("user_name") ? LegacyEndpoints.register(s, c) : registerByPhone(s, c));
        s.on("register_agreement", c -> s.views().url("page/doc/contract"));
        s.on("sync_login", c -> {
            String site = c.str("platefrom");
            if (!syncSites(st).contains(site)) throw Call.fail("暂不支持该方式登录");
            return s.views().url("page/sync_login/" + site);
        });
        s.on("check_sync_bind", c -> checkSyncBind(s, c));
        s.on("bind_new_user", c -> bindNewUser(s, c));
        s.on("bind_old_user", c -> bindOldUser(s, c));
        s.on("send_forgetpwd_mobile_valid", c -> {
            String mobile = c.str("mobile");
            if (userByMobile(st, mobile) == null) throw Call.fail("该手机号未绑定任何账号");
            issueCode(st, mobile, "forgetpwd");
            c.info("验证码已发送");
            return "";
        });
        s.on("send_forgetpwd_email_valid", c -> {
            String email = c.str("email");
            if (userByEmail(st, email) == null) throw Call.fail("该邮箱未绑定任何账号");
            issueCode(st, email, "forgetpwd");
            c.info("验证码已发送至邮箱");
            return "";
        });
        s.on("forgetpwd_new", c -> {
            findCode(st, c.str("member_key"), "forgetpwd", c.str("code"));
            return "";
        });
        s.on("forgetpwd_reset_pwd_new", c -> resetPassword(st, c));
        s.on("eval_login", c -> {
            // The switch-user token is a session the server issued to the other account.
            if (st.userBySession(c.str("login_token")) == null) throw Call.fail("登录已失效，请重新登录");
            return "";
        });
    }

    // ---- codes ----

    /** type reg: a number not yet registered; bind and the other types: any 11-digit number. */
    static Object sendMobileCode(State st, Call c) {
        // The phone screens of the personal centre name them op_mobile and op_type (bind, verify).
        String mobile = c.str(c.has("op_mobile") ? "op_mobile" : "mobile"), type = c.str(c.has("op_type") ? "op_type" : "type");
        if (!mobile.matches("\\d{11}")) throw Call.fail("请输入正确的手机号码");
        if (type.equals("reg") && userByMobile(st, mobile) != null) throw Call.fail("该手机号已注册，请直接登录");
        issueCode(st, mobile, type);
        c.info("验证码已发送");
        return "";
    }

    static State.VerifyCode issueCode(State st, String to, String type) {
        State.VerifyCode code = new State.VerifyCode();
        code.to = to;
        code.type = type;
        code.code = String.format("%06d", RANDOM.nextInt(1000000));
        code.time = State.now();
        st.verifyCodes.add(code);
        return code;
    }

    /** The newest unused, unexpired code of this type sent to this address, if it is the given one. */
    static State.VerifyCode findCode(State st, String to, String type, String given) {
        State.VerifyCode found = null;
        for (State.VerifyCode v : st.verifyCodes)
            if (v.to.equals(to) && v.type.equals(type) && !v.used) found = v;
        if (found == null || given.isEmpty() || !found.code.equals(given)
                || State.now() - found.time > CODE_LIFETIME) throw Call.fail("验证码错误或已过期");
        return found;
    }

    // ---- registration ----

    /** A new user named u+mobile; data is the new session key. */
    static Object registerByPhone(StubServer s, Call c) {
        State st = s.state();
        String mobile = c.str("mobile"), pwd = c.str("user_pwd");
        if (userByMobile(st, mobile) != null) throw Call.fail("该手机号已注册，请直接登录");
        State.VerifyCode code = findCode(st, mobile, "reg", c.str("code"));
        if (pwd.length() < 6) throw Call.fail("密码至少6位");
        if (!pwd.equals(c.str("confirm_pwd"))) throw Call.fail("两次输入的密码不一致");
        code.used = true;
        State.User u = newUser(st, mobile, pwd);
        u.spread_info = c.has("spread_info") ? c.str("spread_info") : null;
        if (c.has("token")) u.pushToken = c.str("token");
        c.info("注册成功");
        return s.openSession(c, u);
    }

    static State.User newUser(State st, String mobile, String pwd) {
        int uid = 10001;
        for (State.User u : st.users) if (u.uid != null && u.uid.matches("\\d{1,9}")) uid = Math.max(uid, Integer.parseInt(u.uid) + 1);
        State.User u = new State.User();
        u.uid = String.valueOf(uid);
        u.username = "u" + mobile;
        u.password = pwd;
        u.mobile = mobile;
        u.email = "";
        u.avatar = "static/img/avatar_default.png";
        u.member_level = "普通会员";
        u.invite_code = "LDX" + uid;
        u.can_change_username = "1";
        st.users.add(u);
        return u;
    }

    // ---- third-party accounts ----

    @SuppressWarnings("unchecked")
    static List<String> syncSites(State st) {
        Object sites = st.config.get("sync_login_sites");
        return sites instanceof List ? (List<String>) sites : new ArrayList<>();
    }

    static State.SyncAccount syncAccount(State st, String site, String openid) {
        for (State.SyncAccount a : st.sync_accounts)
            if (a.site_id.equals(site) && a.openid.equals(openid)) return a;
        return null;
    }

    /** A bound account signs its user in (data = session key); any other is asked to bind. */
    static Object checkSyncBind(StubServer s, Call c) {
        State st = s.state();
        String site = c.str("site_id"), openid = c.str("openid");
        if (site.isEmpty() || openid.isEmpty()) throw Call.fail("授权信息不完整，请重新授权");
        State.SyncAccount a = syncAccount(st, site, openid);
        if (a == null) {
            a = new State.SyncAccount();
            a.site_id = site;
            a.openid = openid;
            st.sync_accounts.add(a);
        }
        a.nickname = c.str("nickname");
        State.User u = a.uid == null ? null : st.user(a.uid);
        if (u == null) return obj("type", "need_bind");
        if (c.has("token")) u.pushToken = c.str("token");
        c.info("登录成功");
        return s.openSession(c, u);
    }

    static State.SyncAccount accountToBind(State st, Call c) {
        String site = c.str("site_id"), openid = c.str("open_id");
        if (site.isEmpty() || openid.isEmpty()) throw Call.fail("授权信息不完整，请重新授权");
        State.SyncAccount a = syncAccount(st, site, openid);
        if (a != null && a.uid != null) throw Call.fail("该账号已绑定其他用户");
        if (a == null) {
            a = new State.SyncAccount();
            a.site_id = site;
            a.openid = openid;
            st.sync_accounts.add(a);
        }
        a.nickname = c.str("nick_name");
        return a;
    }

    /** Binds to a new user registered with the verified mobile (info); data = session key. */
    static Object bindNewUser(StubServer s, Call c) {
        State st = s.state();
        String mobile = c.str("info");
        if (userByMobile(st, mobile) != null) throw Call.fail("该手机号已注册，请绑定老用户");
        State.VerifyCode code = findCode(st, mobile, "bind", c.str("code"));
        State.SyncAccount a = accountToBind(st, c);
        code.used = true;
        State.User u = newUser(st, mobile, "");
        u.spread_info = c.has("spread_info") ? c.str("spread_info") : null;
        a.uid = u.uid;
        c.info("绑定成功");
        return s.openSession(c, u);
    }

    /** Binds to an existing user signed in with user name or mobile (info) and pwd; data = session key. */
    static Object bindOldUser(StubServer s, Call c) {
        State st = s.state();
        State.User u = st.userBySignInName(c.str("info"));
        if (u == null || u.password == null || u.password.isEmpty() || !u.password.equals(c.str("pwd")))
            throw Call.fail("账号或密码错误");
        State.SyncAccount a = accountToBind(st, c);
        a.uid = u.uid;
        c.info("绑定成功");
        return s.openSession(c, u);
    }

    /**
     * page/sync_login/SITE: the third-party accounts the server knows for the site; choosing one
     * hands it to the app through its JS bridge (AppJsInterface.setUserInfo, a JSON text with
     * userName URL-encoded, openId and plateForm).
     */
    static String syncLoginPage(State st, String site) {
        if (!syncSites(st).contains(site)) return null;
        List<Map<String, Object>> accounts = new ArrayList<>();
        StringBuilder links = new StringBuilder();
        for (State.SyncAccount a : st.sync_accounts) {
            if (!a.site_id.equals(site)) continue;
            String name = a.nickname == null ? "" : a.nickname;
            links.append("<p><a href='javascript:pick(").append(accounts.size()).append(")'>以 ")
                    .append(name.replace("&", "&amp;").replace("<", "&lt;")).append(" 授权登录</a></p>");
            accounts.add(obj("userName", URLEncoder.encode(name, StandardCharsets.UTF_8), "openId", a.openid,
                    "plateForm", site));
        }
        String json = new Gson().toJson(accounts).replace("</", "<\\/");
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>授权登录</title>"
                + "<script>var accounts = " + json + ";\n"
                + "function pick(i){window.AppJsInterface.setUserInfo(JSON.stringify(accounts[i]));}</script>"
                + "</head><body><h1>授权登录</h1>" + links + "</body></html>";
    }

    // ---- password recovery ----

    /** member_key is the mobile or e-mail the code went to. */
    static Object resetPassword(State st, Call c) {
        String key = c.str("member_key"), pwd = c.str("pwd");
        State.VerifyCode code = findCode(st, key, "forgetpwd", c.str("code"));
        State.User u = key.contains("@") ? userByEmail(st, key) : userByMobile(st, key);
        if (u == null) throw Call.fail("账号不存在");
        if (pwd.length() < 6) throw Call.fail("密码至少6位");
        if (!pwd.equals(c.str("re_pwd"))) throw Call.fail("新密码和确认密码不一致");
        code.used = true;
        u.password = pwd;
        c.info("密码重置成功，请使用新密码登录");
        return "";
    }

    static State.User userByMobile(State st, String mobile) {
        if (mobile.isEmpty()) return null;
        for (State.User u : st.users) if (Objects.equals(mobile, u.mobile)) return u;
        return null;
    }

    static State.User userByEmail(State st, String email) {
        if (email.isEmpty()) return null;
        for (State.User u : st.users) if (email.equalsIgnoreCase(u.email == null ? "" : u.email)) return u;
        return null;
    }
}
