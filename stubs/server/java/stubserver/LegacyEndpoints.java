// Stand-in backend, the legacy password recovery of the old login screens: forgetpwd (the account
// named by user name and its phone or e-mail: its security question), send_forgetpwd_mobile (a code
// by SMS to the account's phone) and forgetpwd_reset_pwd (by phone: code, answer and new password;
// by e-mail: the answer, then a reset link "sent" to the address, kept in State.verifyCodes); and
// the legacy super-rebate list "super" of the old tab screens, the hot-fix patch list android_hotFix,
// and the legacy registration (checkusername; register with user name and phone or e-mail).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static stubserver.Json.obj;

final class LegacyEndpoints {

    private LegacyEndpoints() {
    }

    static void register(StubServer s) {
        State st = s.state();
        s.on("forgetpwd", c -> {
            State.User u = account(st, c.str("user_name"), c.str("email"));
            return obj("question", u.question == null ? "" : u.question, "uid", u.uid);
        });
        s.on("send_forgetpwd_mobile", c -> {
            State.User u = account(st, c.str("user_name"), c.str("mobile"));
            if (!u.uid.equals(c.str("uid"))) throw Call.fail("账号信息有误，请重新找回");
            LoginEndpoints.issueCode(st, u.mobile, "forgetpwd");
            c.info("验证码已发送");
            return "";
        });
        s.on("forgetpwd_reset_pwd", c -> resetPassword(st, c));
        s.on("super", c -> superList(s, c));
        s.on("android_hotFix", c -> new ArrayList<>(st.hotfix_patches));
        s.on("checkusername", c -> {
            if (st.userBySignInName(c.str("user_name")) != null) throw Call.fail("该用户名已被注册");
            return "";
        });
    }

    /** The legacy form (RegisteActivity): user name, phone or e-mail ("email") and password; signs the new user in. */
    static Object register(StubServer s, Call c) {
        State st = s.state();
        String name = c.str("user_name"), to = c.str("email"), pwd = c.str("user_pwd");
        boolean phone = to.matches("\\d{11}");
        if (st.userBySignInName(name) != null) throw Call.fail("该用户名已被注册");
        if (phone ? LoginEndpoints.userByMobile(st, to) != null : LoginEndpoints.userByEmail(st, to) != null) {
            throw Call.fail("该手机号/邮箱已注册，请直接登录");
        }
        if (pwd.length() < 6) throw Call.fail("密码至少6位");
        if (!pwd.equals(c.str("confirm_pwd"))) throw Call.fail("两次输入的密码不一致");
        State.User u = LoginEndpoints.newUser(st, phone ? to : "", pwd);
        u.username = name;
        if (!phone) {
            u.email = to;
            u.email_checked = "0";
        }
        if (c.has("token")) u.pushToken = c.str("token");
        c.info("注册成功");
        return s.openSession(c, u);
    }

    /**
     * SuperRebateTypeAndGoodsListBean: super-rebate goods by type_id and keywords; is_today: added
     * today, is_tomorrow: not yet on sale, is_last: on sale with an end time; paged, with the types
     * and the counts of each such list.
     */
    static Object superList(StubServer s, Call c) {
        String typeId = c.str("type_id"), k = c.str("keywords");
        long dayStart = State.now() - State.now() % 86400;
        List<State.Goods> list = new ArrayList<>();
        for (State.Goods g : HomeEndpoints.newestFirst(s.state().goodsOfKind("superRebate"))) {
            if (!typeId.isEmpty() && !typeId.equals(g.type_id)) continue;
            if (!k.isEmpty() && !SearchEndpoints.matches(g, k)) continue;
            if (c.str("is_today").equals("1") && g.add_time < dayStart) continue;
            if (c.str("is_tomorrow").equals("1") != g.future) continue;
            if (c.str("is_last").equals("1") && g.sale_end_time <= State.now()) continue;
            list.add(g);
        }
        int page = c.pageIndex(), rows = c.pageRows(20);
        List<Object> data = new ArrayList<>();
        for (State.Goods g : Json.slice(list, page, rows)) data.add(s.views().panicGoods(g, c.user));
        int today = 0, tomorrow = 0, last = 0, brands = 0;
        for (State.Goods g : s.state().goodsOfKind("superRebate")) {
            if (g.add_time >= dayStart) today++;
            if (g.future) tomorrow++;
            else if (g.sale_end_time > State.now()) last++;
        }
        for (ListsState.Brand b : s.state().lists.brands) if (!b.topic) brands++;
        Map<String, Object> m = obj("page", Json.page(list.size(), page, rows), "listdata", data,
                "type_list", GoodsEndpoints.nineTypes(s, "super"), "count", obj("today_count", String.valueOf(today),
                        "tomorrow_count", String.valueOf(tomorrow), "finally_count", String.valueOf(last),
                        "brand_count", String.valueOf(brands)));
        return m;
    }

    /** The account with this user name whose phone or e-mail is the given one. */
    static State.User account(State st, String name, String phoneOrEmail) {
        if (name.isEmpty() || phoneOrEmail.isEmpty()) throw Call.fail("请输入用户名和手机号/邮箱");
        for (State.User u : st.users) {
            if (!name.equals(u.username)) continue;
            if (Objects.equals(phoneOrEmail, u.mobile) || phoneOrEmail.equalsIgnoreCase(u.email == null ? "" : u.email)) {
                return u;
            }
        }
        throw Call.fail("用户名与手机号/邮箱不匹配");
    }

    static Object resetPassword(State st, Call c) {
        String info = c.str("info");
        State.User u = account(st, c.str("user_name"), info);
        if (u.question != null && !u.question.isEmpty() && !Objects.equals(u.answer, c.str("answer"))) {
            throw Call.fail("密保答案错误");
        }
        if (info.contains("@")) {
            // The link of the reset e-mail carries this code.
            LoginEndpoints.issueCode(st, u.email, "forgetpwd_email");
            c.info("重置密码邮件已发送至" + u.email);
            return "";
        }
        State.VerifyCode code = LoginEndpoints.findCode(st, u.mobile, "forgetpwd", c.str("code"));
        String pwd = c.str("pwd");
        if (pwd.length() < 6) throw Call.fail("密码至少6位");
        if (!pwd.equals(c.str("re_pwd"))) throw Call.fail("新密码和确认密码不一致");
        code.used = true;
        u.password = pwd;
        c.info("密码重置成功，请使用新密码登录");
        return "";
    }
}
