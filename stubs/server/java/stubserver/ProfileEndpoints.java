// Stand-in backend, the member's profile and security: personal_info, member_info and
// member_edit_submit (sex, birthday, qq), the avatar (avatar_url, then the file to avatar_upload),
// change_username, securityinfo_edit(_submit) (login password), securityinfo_quest_edit /
// _send_email_valid / _edit_submit (security question), email_edit, edit_email and
// send_check_email, mobile_info and mobile_valid_edit (binding a phone), changing the bound phone
// (mobile_valid_edit_new, and for manual review check_mobile_info, check_mobile_pic with pictures
// from upload_pic, check_mobile_reset), set_allow_order_return_notice, and account cancellation
// (member_cancel_apply, member_cancel_submit). SMS and e-mail codes are the ones LoginEndpoints /
// RewardEndpoints issued.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

/**
 * Registers the member profile and security endpoints on the stub server, which read and change
 * the calling user's fields in the server's State. Addresses are checked against the seeded
 * places, and verification codes are checked through LoginEndpoints or the per-user SMS codes kept
 * in rewards.
 */
final class ProfileEndpoints {

    private ProfileEndpoints() {
    }

    static void register(StubServer s) {
        State st = s.state();
        s.onMember("personal_info", c -> {
            State.User u = c.user;
            Balances.Account a = st.balances.account(u.uid);
            return obj("uid", u.uid, "mobile", nz(u.mobile), "mobile_checked", nz(u.mobile).isEmpty() ? "0" : u.mobile_checked,
                    "email", nz(u.email), "email_checked", u.email_checked, "account_id", a == null ? "" : a.account_id,
                    "account_type", accountType(a),
                    "security", u.question.isEmpty() ? "0" : "1");
        });
        s.onMember("member_info", c -> {
            State.User u = c.user;
            Balances.Account a = st.balances.account(u.uid);
            return obj("uid", u.uid, "user_name", u.username, "sex", u.sex, "birthday", u.birthday, "qq", u.qq,
                    "address_desc", addressText(st, u), "postcode", u.postcode, "account_type", accountType(a),
                    "account_id", a == null ? "" : a.account_id);
        });
        s.onMember("member_edit_submit", c -> {
            State.User u = c.user;
            if (c.fields.containsKey("qq")) {
                if (!c.str("qq").matches("\\d{5,12}")) throw Call.fail("请输入正确的QQ号码");
                u.qq = c.str("qq");
            }
            if (c.fields.containsKey("sex")) u.sex = c.str("sex");
            if (c.fields.containsKey("birthday")) u.birthday = c.str("birthday");
            if (c.fields.containsKey("address")) setAddress(st, c);
            c.info("修改成功");
            return "";
        });
        // The avatar goes to the upload address avatar_url hands out; its reply is the plain envelope.
        s.onMember("avatar_url", c -> obj("url", s.views().url("app_member_service/avatar_upload")));
        s.onMember("avatar_upload", c -> {
            byte[] image = c.files.get("image");
            if (image == null || image.length == 0) throw Call.fail("请选择头像图片");
            String path = "static/img/avatar_" + c.user.uid + "_" + (st.uploads.size() + 1) + ".png";
            st.uploads.put(s.views().url(path), image.length);
            c.user.avatar = path;
            c.info("头像修改成功");
            return s.views().url(path);
        });
        s.onMember("member_edit", c -> {
            State.User u = c.user;
            return obj("uid", u.uid, "user_name", u.username, "sex", u.sex, "qq", u.qq, "birthday", u.birthday,
                    "address", u.address, "postcode", u.postcode, "province_list", places(st, "0"),
                    "city_list", places(st, u.addr_province_id), "district_list", places(st, u.addr_city_id),
                    "addr_province_id", u.addr_province_id, "addr_city_id", u.addr_city_id,
                    "addr_district_id", u.addr_district_id, "addr_province", placeTitle(st, u.addr_province_id),
                    "addr_city", placeTitle(st, u.addr_city_id), "addr_district", placeTitle(st, u.addr_district_id));
        });
        s.onMember("change_username", c -> changeUsername(st, c));
        s.onMember("securityinfo_edit", c -> obj("pwd_empty", nz(c.user.password).isEmpty() ? "1" : "0",
                "question", c.user.question));
        s.onMember("securityinfo_edit_submit", c -> changePassword(c));
        s.onMember("securityinfo_quest_edit", c -> {
            State.User u = c.user;
            if (nz(u.email).isEmpty()) throw Call.fail("Error_Code:001");
            if (!"1".equals(u.email_checked)) throw Call.fail("Error_Code:002");
            return obj("question", u.question);
        });
        s.onMember("securityinfo_quest_send_email_valid", c -> {
            if (nz(c.user.email).isEmpty()) throw Call.fail("请先绑定邮箱");
            LoginEndpoints.issueCode(st, c.user.email, "security");
            c.info("验证码已发送至邮箱" + c.user.email);
            return "";
        });
        s.onMember("securityinfo_quest_edit_submit", c -> setQuestion(st, c));
        s.onMember("email_edit", c -> obj("email", nz(c.user.email), "email_checked", c.user.email_checked));
        s.onMember("edit_email", c -> {
            String email = c.str("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Call.fail("邮箱格式不正确");
            State.User other = LoginEndpoints.userByEmail(st, email);
            if (other != null && other != c.user) throw Call.fail("该邮箱已被其他账号使用");
            c.user.email = email;
            c.user.email_checked = "0";
            LoginEndpoints.issueCode(st, email, "check_email");
            c.info("验证邮件已发送，请登录邮箱完成验证");
            return "";
        });
        s.onMember("send_check_email", c -> {
            if (nz(c.user.email).isEmpty()) throw Call.fail("请先填写邮箱");
            if ("1".equals(c.user.email_checked)) throw Call.fail("邮箱已验证");
            LoginEndpoints.issueCode(st, c.user.email, "check_email");
            c.info("验证邮件已发送");
            return "";
        });
        s.onMember("mobile_info", c -> {
            String m = nz(c.user.mobile);
            State.PhoneChange review = null;
            for (State.PhoneChange ch : st.phoneChanges)
                if (ch.uid.equals(c.user.uid) && ch.status.equals("review")) review = ch;
            return obj("mobile", m, "mobile_dis", m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m,
                    "mobile_checked", m.isEmpty() ? "0" : c.user.mobile_checked, "is_check", review != null ? "1" : "0",
                    "update_id", review != null ? review.id : "");
        });
        s.onMember("mobile_valid_edit", c -> bindMobile(st, c));
        s.onMember("mobile_valid_edit_new", c -> changeMobile(st, c));
        s.onMember("check_mobile_info", c -> {
            State.PhoneChange ch = phoneChange(st, c);
            if (!c.str("mobile").equals(nz(c.user.mobile))) throw Call.fail("手机号码不是您绑定的手机号码");
            ch.reg_time = c.str("reg_time");
            ch.reg_city = c.str("reg_city");
            // Registration date and city known: order screenshots will do; otherwise ID photos.
            return obj("update_id", ch.id, "step", c.has("reg_time") && c.has("reg_city") ? "2" : "3");
        });
        s.onMember("check_mobile_pic", c -> {
            State.PhoneChange ch = phoneChange(st, c);
            if (c.fields.containsKey("pic_order")) {
                if (!c.has("pic_order")) throw Call.fail("请上传订单截图");
                ch.pic_order = c.str("pic_order");
            } else {
                if (!c.has("pic_idnumber_f") || !c.has("pic_idnumber_b")) throw Call.fail("请上传身份证正反面照片");
                if (!c.str("idnumber").matches("\\d{17}[\\dXx]")) throw Call.fail("请输入正确的身份证号码");
                if (!c.has("realname")) throw Call.fail("请输入真实姓名");
                ch.idnumber = c.str("idnumber");
                ch.realname = c.str("realname");
                ch.pic_idnumber_f = c.str("pic_idnumber_f");
                ch.pic_idnumber_b = c.str("pic_idnumber_b");
            }
            ch.status = "review";
            c.info("资料已提交，请等待审核");
            return "";
        });
        s.onMember("check_mobile_reset", c -> {
            phoneChange(st, c).status = "withdrawn";
            c.info("已撤销申请，请重新申请");
            return "";
        });
        s.onMember("upload_pic", c -> {
            if (c.files.isEmpty()) throw Call.fail("请选择图片");
            List<String> urls = new ArrayList<>();
            for (byte[] f : c.files.values()) {
                String url = s.views().url("static/img/upload_" + c.user.uid + "_" + (st.uploads.size() + 1) + ".png");
                st.uploads.put(url, f.length);
                urls.add(url);
            }
            return urls;
        });
        s.onMember("set_allow_order_return_notice", c -> {
            String value = c.str("value");
            if (!value.equals("0") && !value.equals("1")) throw Call.fail("参数错误");
            c.user.allow_order_return_notice = value;
            c.info("设置成功");
            return "";
        });
        s.onMember("member_cancel_apply", c -> cancelApply(s, c));
        s.onMember("member_cancel_submit", c -> cancelSubmit(st, c));
    }

    static String nz(String v) {
        return v == null ? "" : v;
    }

    static List<Object> places(State st, String pid) {
        List<Object> out = new ArrayList<>();
        for (Balances.Place p : st.balances.places)
            if (!pid.isEmpty() && p.pid.equals(pid)) out.add(obj("id", p.id, "title", p.title));
        return out;
    }

    /** The saved payout account's kind as the profile reads it (alipay or bank), "" without one. */
    static String accountType(Balances.Account a) {
        return a == null ? "" : a.account_type.equals("1") ? "bank" : "alipay";
    }

    static String placeTitle(State st, String id) {
        for (Balances.Place p : st.balances.places) if (p.id.equals(id)) return p.title;
        return "";
    }

    static String addressText(State st, State.User u) {
        return placeTitle(st, u.addr_province_id) + placeTitle(st, u.addr_city_id) + placeTitle(st, u.addr_district_id)
                + u.address;
    }

    static boolean isChild(State st, String pid, String id) {
        for (Balances.Place p : st.balances.places) if (p.pid.equals(pid) && p.id.equals(id)) return true;
        return false;
    }

    /** A province and, where it has any, a city of it (and a district of the city), a street and a 6-digit postcode. */
    static void setAddress(State st, Call c) {
        String province = c.str("addr_province_id"), city = c.str("addr_city_id"), district = c.str("addr_district_id");
        if (!isChild(st, "0", province)) throw Call.fail("请选择所在省份");
        if (!places(st, province).isEmpty() && !isChild(st, province, city)) throw Call.fail("请选择所在城市");
        if (!places(st, city).isEmpty() && !isChild(st, city, district)) throw Call.fail("请选择所在区县");
        if (c.str("address").isEmpty()) throw Call.fail("请填写详细地址");
        if (!c.str("postcode").matches("\\d{6}")) throw Call.fail("请填写正确的邮编");
        State.User u = c.user;
        u.addr_province_id = province;
        u.addr_city_id = city;
        u.addr_district_id = district;
        u.address = c.str("address");
        u.postcode = c.str("postcode");
    }

    /** Needs the user's own name and bound mobile, a change_username code sent to it and a free new name. */
    static Object changeUsername(State st, Call c) {
        State.User u = c.user;
        if (!"1".equals(u.can_change_username)) throw Call.fail("您的用户名不能修改");
        if (!c.str("oldname").equals(u.username)) throw Call.fail("原用户名不正确");
        if (!c.str("mobile").equals(nz(u.mobile))) throw Call.fail("手机号码不是您绑定的手机号码");
        State.VerifyCode code = LoginEndpoints.findCode(st, u.mobile, "change_username", c.str("valid_code"));
        String name = c.str("username");
        if (name.length() < 3) throw Call.fail("新用户名长度太短");
        if (st.userBySignInName(name) != null) throw Call.fail("该用户名已被使用");
        code.used = true;
        u.username = name;
        u.can_change_username = "0";
        c.info("用户名修改成功");
        return "";
    }

    /** op_type bind: a number no other account uses; verify: the user's own number. Needs the code sent for it. */
    static Object bindMobile(State st, Call c) {
        State.User u = c.user;
        String type = c.str("op_type"), mobile = c.str("op_mobile");
        if (type.equals("verify") && !mobile.equals(nz(u.mobile))) throw Call.fail("手机号码不是您绑定的手机号码");
        if (!type.equals("verify") && !type.equals("bind")) throw Call.fail("参数错误");
        State.User other = LoginEndpoints.userByMobile(st, mobile);
        if (other != null && other != u) throw Call.fail("该手机号已绑定其他账号");
        State.VerifyCode code = LoginEndpoints.findCode(st, mobile, type, c.str("mobile_valid_code"));
        code.used = true;
        u.mobile = mobile;
        u.mobile_checked = "1";
        c.info(type.equals("bind") ? "手机绑定成功" : "手机验证成功");
        return "";
    }

    /** The user's own change request named by update_id. */
    static State.PhoneChange phoneChange(State st, Call c) {
        for (State.PhoneChange ch : st.phoneChanges)
            if (ch.id.equals(c.str("update_id")) && ch.uid.equals(c.user.uid) && !ch.status.equals("done")
                    && !ch.status.equals("withdrawn")) return ch;
        throw Call.fail("更换申请不存在或已失效，请重新申请");
    }

    /** verify_new_mobile opens a change request for a verified free number; verify_old_mobile completes it. */
    static Object changeMobile(State st, Call c) {
        State.User u = c.user;
        if (c.str("op_type").equals("verify_new_mobile")) {
            String mobile = c.str("op_mobile");
            if (mobile.equals(nz(u.mobile))) throw Call.fail("新手机号码不能与原号码相同");
            if (LoginEndpoints.userByMobile(st, mobile) != null) throw Call.fail("该手机号已绑定其他账号");
            LoginEndpoints.findCode(st, mobile, "verify_new_mobile", c.str("mobile_valid_code")).used = true;
            State.PhoneChange ch = new State.PhoneChange();
            ch.id = String.valueOf(st.phoneChanges.size() + 1);
            ch.uid = u.uid;
            ch.new_mobile = mobile;
            st.phoneChanges.add(ch);
            return obj("update_id", ch.id, "step", "1");
        }
        State.PhoneChange ch = phoneChange(st, c);
        LoginEndpoints.findCode(st, nz(u.mobile), "verify_old_mobile", c.str("mobile_valid_code")).used = true;
        u.mobile = ch.new_mobile;
        u.mobile_checked = "1";
        ch.status = "done";
        c.info("手机号码修改成功");
        return obj("update_id", ch.id, "step", "1");
    }

    /** The old password (when the account has one) and the security answer (when a question is set) must match. */
    static Object changePassword(Call c) {
        State.User u = c.user;
        if (!u.question.isEmpty() && !c.str("answer").equals(u.answer)) throw Call.fail("密保答案不正确");
        if (!nz(u.password).isEmpty() && !c.str("old_password").equals(u.password)) throw Call.fail("原密码错误");
        String pwd = c.str("new_password");
        if (pwd.length() < 6) throw Call.fail("密码至少6位");
        if (!pwd.equals(c.str("renew_password"))) throw Call.fail("两次输入的密码不一致");
        u.password = pwd;
        c.info("密码修改成功");
        return "";
    }

    /** act=set: a new question; act=edit: a new answer, given the old one. Both need the e-mailed code. */
    static Object setQuestion(State st, Call c) {
        State.User u = c.user;
        if (nz(u.email).isEmpty()) throw Call.fail("Error_Code:001");
        String answer = c.str("answer");
        if (c.str("act").equals("edit")) {
            if (u.question.isEmpty()) throw Call.fail("您还没有设置密保问题");
            if (!c.str("old_answer").equals(u.answer)) throw Call.fail("原密保答案不正确");
        } else if (c.str("question").isEmpty()) {
            throw Call.fail("请填写密保问题");
        }
        if (answer.isEmpty()) throw Call.fail("请填写密保答案");
        State.VerifyCode code = LoginEndpoints.findCode(st, u.email, "security", c.str("email_valid"));
        code.used = true;
        if (!c.str("act").equals("edit")) u.question = c.str("question");
        u.answer = answer;
        c.info("密保设置成功");
        return "";
    }

    /** The rules page and reasons, or (once applied for) the text of the result screen. */
    static Object cancelApply(StubServer s, Call c) {
        State.User u = c.user;
        if (u.cancel_reason != null)
            return obj("is_allow", "0", "text", "您的注销申请已提交，我们将在15个工作日内处理");
        if (u.rebate > 0 || u.promotion > 0)
            return obj("is_allow", "0", "text", "您的账户还有未提现的余额，请先提现后再申请注销");
        List<Object> reasons = new ArrayList<>();
        String[] texts = {"不想使用了", "返利太少", "有多个账号", "担心隐私安全"};
        for (int i = 0; i < texts.length; i++) reasons.add(obj("value", String.valueOf(i + 1), "text", texts[i]));
        return obj("is_allow", "1", "mobile", nz(u.mobile), "H5_url", s.views().url("page/doc/member_cancel"),
                "reason_list", reasons);
    }

    /** A user with a mobile confirms with the code send_mobile_valid_apply sent; data is the result text. */
    static Object cancelSubmit(State st, Call c) {
        State.User u = c.user;
        if (u.cancel_reason != null) throw Call.fail("您的注销申请已提交");
        if (c.str("cancel_type").isEmpty() && c.str("cancel_reason").isEmpty()) throw Call.fail("请选择或填写注销原因");
        if (!nz(u.mobile).isEmpty()) {
            Map<String, String> codes = st.rewards.sms_codes;
            if (c.str("mobile_valid_code").isEmpty() || !c.str("mobile_valid_code").equals(codes.get(u.uid)))
                throw Call.fail("短信验证码错误");
            codes.remove(u.uid);
        }
        u.cancel_reason = c.str("cancel_type") + (c.has("cancel_reason") ? ":" + c.str("cancel_reason") : "");
        return "您的注销申请已提交，我们将在15个工作日内处理";
    }
}
