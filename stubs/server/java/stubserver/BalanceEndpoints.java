// Stand-in backend, balances and withdrawals (State.balances, the users' rebate/promotion/jifenbao):
// member_account_home (AccountBalanceBean), account_changed_log (AccountBalanceRecordListBean),
// withdraw_add[_jifenbao|_promotion] (RebateBean/JifenbaoBean/PromotionBean) and their _submit,
// withdraw_list_new (RebateWithDrawListBean), legacy withdraw_list / jifenbao_withdraw_list,
// member_share_stat, withdraw_back, the payout account (accountinfo_edit, accountinfo_check_show,
// accountinfo_submit, get_sub_network) and red packets (redpacket_list, redpacket_withdraw, red_rules).
// A withdrawal takes the amount off the balance and records it; sending it back returns the money.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Json.money;
import static stubserver.Json.obj;

final class BalanceEndpoints {

    static final String[] KINDS = {"rebate", "jifenbao", "promotion"};
    static final String[] KIND_NAMES = {"返利", "集分宝", "推广"};

    private BalanceEndpoints() {
    }

    static void register(StubServer s) {
        s.onMember("member_account_home", c -> home(s, c.user));
        s.onMember("account_changed_log", c -> changeLog(s, c));
        s.onMember("withdraw_add", c -> withdrawForm(s, c.user, "rebate"));
        s.onMember("withdraw_add_jifenbao", c -> withdrawForm(s, c.user, "jifenbao"));
        s.onMember("withdraw_add_promotion", c -> withdrawForm(s, c.user, "promotion"));
        s.onMember("withdraw_add_submit", c -> withdraw(s, c, "rebate"));
        s.onMember("withdraw_add_jifenbao_submit", c -> withdraw(s, c, "jifenbao"));
        s.onMember("withdraw_add_promotion_submit", c -> withdraw(s, c, "promotion"));
        s.onMember("withdraw_list_new", c -> withdrawList(s, c));
        s.onMember("withdraw_list", c -> legacyWithdrawList(s, c, c.has("from_type") ? c.str("from_type") : "rebate"));
        s.onMember("jifenbao_withdraw_list", c -> legacyWithdrawList(s, c, "jifenbao"));
        s.onMember("member_share_stat", c -> obj("share_info", shareInfo(s, c.user)));
        s.onMember("withdraw_back", c -> sendBack(s, c));
        s.onMember("accountinfo_edit", c -> accountForm(s, c.user));
        s.onMember("accountinfo_check_show", c -> {
            checkSmsCode(s, c, c.str("mobile_valid"));
            return "";
        });
        s.onMember("accountinfo_submit", c -> submitAccount(s, c));
        s.onMember("get_sub_network", c -> {
            List<Object> out = new ArrayList<>();
            String pid = c.has("pid") ? c.str("pid") : "0";
            for (Balances.Place p : b(s).places) if (p.pid.equals(pid)) out.add(obj("id", p.id, "title", p.title));
            return out;
        });
        s.onMember("redpacket_list", c -> redPackets(s, c));
        s.onMember("redpacket_withdraw", c -> redPacketWithdraw(s, c));
        s.onMember("red_rules", c -> obj("rule", b(s).redpacket_rules));
    }

    static Balances b(StubServer s) {
        return s.state().balances;
    }

    // ---- balances ----

    static double balance(State.User u, String kind) {
        switch (kind) {
            case "jifenbao":
                return u.jifenbao;
            case "promotion":
                return u.promotion;
            default:
                return u.rebate;
        }
    }

    static void addBalance(State.User u, String kind, double amount) {
        switch (kind) {
            case "jifenbao":
                u.jifenbao += (int) Math.round(amount);
                break;
            case "promotion":
                u.promotion += amount;
                break;
            default:
                u.rebate += amount;
        }
    }

    /** Jifenbao counts in points, the others in yuan. */
    static String amount(String kind, double v) {
        return kind.equals("jifenbao") ? String.valueOf((long) Math.round(v)) : money(v);
    }

    static String kindName(String kind) {
        for (int i = 0; i < KINDS.length; i++) if (KINDS[i].equals(kind)) return KIND_NAMES[i];
        return KIND_NAMES[0];
    }

    /** The user's withdrawals of one kind in the given status, summed. */
    static double withdrawn(StubServer s, State.User u, String kind, String status) {
        double sum = 0;
        for (Balances.Withdrawal w : b(s).withdrawals)
            if (w.uid.equals(u.uid) && w.from_type.equals(kind) && w.status.equals(status)) sum += w.amount;
        return sum;
    }

    static Map<String, Object> shareInfo(StubServer s, State.User u) {
        String url = s.views().url("page/go?uid=" + u.uid);
        return obj("shareTitle", "我在这里领返利，一起来吧", "shareContent", "邀请码 " + u.invite_code,
                "shareUrl", url, "weixinShareUrl", url, "sharePicUrl", s.views().url("static/img/logo_app.png"),
                "uid", u.uid, "shareType", "withdraw");
    }

    /** AccountBalanceBean: available, under review (withdraw_*) and paid out (withdraw_*_checked). */
    static Object home(StubServer s, State.User u) {
        Map<String, Object> m = obj();
        for (String kind : KINDS) {
            m.put("amount_" + kind, amount(kind, balance(u, kind)));
            m.put("withdraw_" + kind, amount(kind, withdrawn(s, u, kind, "0")));
            m.put("withdraw_" + kind + "_checked", amount(kind, withdrawn(s, u, kind, "1")));
        }
        m.put("no_promotion", noPromotion(s, u) ? "1" : "0");
        m.put("share_info", shareInfo(s, u));
        return m;
    }

    /** A user who never earned promotion income has no promotion account. */
    static boolean noPromotion(StubServer s, State.User u) {
        if (u.promotion > 0) return false;
        for (Balances.Log l : b(s).logs) if (l.uid.equals(u.uid) && l.type.equals("promotion")) return false;
        return true;
    }

    static Object changeLog(StubServer s, Call c) {
        State.User u = c.user;
        String kind = c.has("type") ? c.str("type") : "rebate";
        List<Balances.Log> all = new ArrayList<>();
        for (Balances.Log l : b(s).logs) {
            if (l.uid.equals(u.uid) && l.type.equals(kind) && (!c.has("id") || c.str("id").equals(l.withdrawal))) all.add(l);
        }
        all.sort((x, y) -> Long.compare(y.time, x.time));
        int page = c.pageIndex(), rows = c.pageRows(20);
        List<Object> list = new ArrayList<>();
        for (Balances.Log l : Json.slice(all, page, rows)) {
            Balances.Withdrawal w = l.withdrawal == null ? null : b(s).withdrawal(l.withdrawal);
            list.add(obj("id", l.id, "is_plus", l.money >= 0 ? "1" : "0", "money", amount(kind, Math.abs(l.money)),
                    "title", l.title, "time", Views.date(l.time, "yyyy-MM-dd HH:mm"),
                    "remark", w == null ? null : statusText(w.status), "detail", w == null ? null : record(s, w)));
        }
        List<Object> types = new ArrayList<>();
        for (int i = 0; i < KINDS.length; i++) {
            if (!KINDS[i].equals("promotion") || !noPromotion(s, u)) types.add(obj("value", KINDS[i], "text", KIND_NAMES[i]));
        }
        return obj("current_type", kind, "amount_total", amount(kind, balance(u, kind)), "list", list,
                "type_list", types, "page", Json.page(all.size(), page, rows));
    }

    // ---- withdrawing ----

    /**
     * Error_Code:001 no e-mail, 002 e-mail not verified, 003 no security question: what a user needs
     * before withdrawing, exchanging a gift or setting the payout account (the app opens the screen
     * that sets it).
     */
    static void checkSecurity(State.User u) {
        if (u.email == null || u.email.isEmpty()) throw Call.fail("Error_Code:001");
        if (!"1".equals(u.email_checked)) throw Call.fail("Error_Code:002");
        if (u.question == null || u.question.isEmpty()) throw Call.fail("Error_Code:003");
    }

    /** RebateBean / JifenbaoBean / PromotionBean: the balance and the payout account it goes to. */
    static Object withdrawForm(StubServer s, State.User u, String kind) {
        checkSecurity(u);
        Balances.Account a = b(s).account(u.uid);
        Map<String, Object> m = obj("realname", a == null ? "" : a.realname,
                "account_id", a == null ? "" : a.account_id,
                "account_type", a == null ? "" : (a.account_type.equals("1") ? "bank" : "alipay"),
                "id_card_no", a == null ? "" : hide(a.id_card_no, 4, 4), "question", "");
        m.put("amount_" + kind, amount(kind, balance(u, kind)));
        m.put("amount_" + kind + "_can_withdraw", amount(kind, balance(u, kind)));
        String notice = b(s).withdraw_notices == null ? null : b(s).withdraw_notices.get(kind);
        m.put("notice", obj("msg", notice));
        return m;
    }

    /** Takes the amount off the balance and records a withdrawal under review. */
    static Object withdraw(StubServer s, Call c, String kind) {
        State.User u = c.user;
        double amount;
        try {
            amount = Double.parseDouble(c.str("amount"));
        } catch (NumberFormatException e) {
            throw Call.fail("请输入正确的提现金额");
        }
        if (amount <= 0 || (kind.equals("jifenbao") && amount != Math.floor(amount)))
            throw Call.fail("请输入正确的提现金额");
        Balances.Account a = b(s).account(u.uid);
        if (a == null) throw Call.fail("请您先绑定收款支付宝账号！", "alipay_account_not_set");
        if (kind.equals("jifenbao") && !a.account_type.equals("0"))
            throw Call.fail("集分宝只能提现到支付宝账号，请您先绑定收款支付宝账号！", "alipay_account_not_set");
        if (amount > balance(u, kind) + 1e-9) throw Call.fail("提现金额超出可提现余额");
        Double min = b(s).withdraw_min == null ? null : b(s).withdraw_min.get(kind);
        if (min != null && amount < min) throw Call.fail("单次提现不能少于" + amount(kind, min));
        addBalance(u, kind, -amount);
        Balances.Withdrawal w = new Balances.Withdrawal();
        w.id = String.valueOf(1000 + b(s).withdrawals.size() + 1);
        w.uid = u.uid;
        w.from_type = kind;
        w.status = "0";
        w.amount = amount;
        w.account_type = a.account_type;
        w.account_id = a.account_id;
        w.bank_name = a.bank_name;
        w.realname = a.realname;
        w.time = State.now();
        b(s).withdrawals.add(w);
        b(s).log(u.uid, kind, kindName(kind) + "提现", -amount, w.id);
        c.info("提现申请已提交，请等待审核");
        return "";
    }

    static String statusText(String status) {
        switch (status) {
            case "1":
                return "已到账";
            case "2":
                return "已退回";
            default:
                return "审核中";
        }
    }

    static String hide(String v, int head, int tail) {
        if (v == null || v.length() <= head + tail) return v;
        StringBuilder sb = new StringBuilder(v.substring(0, head));
        for (int i = head; i < v.length() - tail; i++) sb.append('*');
        return sb.append(v.substring(v.length() - tail)).toString();
    }

    /** WithdrawRecordBean. */
    static Map<String, Object> record(StubServer s, Balances.Withdrawal w) {
        boolean bank = "1".equals(w.account_type);
        String bankName = bank ? w.bank_name : "支付宝";
        return obj("id", w.id, "amount", amount(w.from_type, w.amount), "date", Views.date(w.time, "MM-dd"),
                "week", Views.date(w.time, "EEEE"), "bank_name", bankName, "from_type", w.from_type,
                "from_type_name", kindName(w.from_type) + "提现", "status_desc", statusText(w.status),
                "allow_return", w.status.equals("0") ? "1" : "0", "account_id", hide(w.account_id, 3, 3),
                "sub_account", hide(w.account_id, 3, 3), "sub_name", w.realname, "realname", w.realname,
                "bank_logo", s.views().url("static/img/bank_" + (bank ? "card" : "alipay") + ".png"),
                "desc", bankName + "(" + hide(w.account_id, 3, 3) + ")",
                "date_full", Views.date(w.time, "yyyy-MM-dd HH:mm"), "add_time", Views.date(w.time, "yyyy-MM-dd HH:mm"),
                "paytime", w.paytime == 0 ? "" : Views.date(w.paytime, "yyyy-MM-dd HH:mm"), "notes", w.notes);
    }

    /** RebateWithDrawListBean: the page's withdrawals of one kind, newest first, grouped by month. */
    static Object withdrawList(StubServer s, Call c) {
        State.User u = c.user;
        String kind = c.has("from_type") ? c.str("from_type") : "rebate";
        List<Balances.Withdrawal> all = new ArrayList<>();
        for (Balances.Withdrawal w : b(s).withdrawals) if (w.uid.equals(u.uid) && w.from_type.equals(kind)) all.add(w);
        all.sort((x, y) -> Long.compare(y.time, x.time));
        int page = c.pageIndex(), rows = c.pageRows(10);
        Map<String, List<Object>> months = new LinkedHashMap<>();
        for (Balances.Withdrawal w : Json.slice(all, page, rows)) {
            months.computeIfAbsent(Views.date(w.time, "yyyy年MM月"), k -> new ArrayList<>()).add(record(s, w));
        }
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : months.entrySet()) groups.add(obj("month", e.getKey(), "data", e.getValue()));
        return obj("listdata", groups, "page", Json.page(all.size(), page, rows),
                "no_promotion", noPromotion(s, u) ? "1" : "0");
    }

    /** The legacy screens' flat list (RebateWithDraw / JifenbaoWithdraw: listdata of WithdrawBean). */
    static Object legacyWithdrawList(StubServer s, Call c, String kind) {
        List<Balances.Withdrawal> all = new ArrayList<>();
        for (Balances.Withdrawal w : b(s).withdrawals) if (w.uid.equals(c.user.uid) && w.from_type.equals(kind)) all.add(w);
        all.sort((x, y) -> Long.compare(y.time, x.time));
        int page = c.pageIndex(), rows = c.pageRows(10);
        List<Object> list = new ArrayList<>();
        for (Balances.Withdrawal w : Json.slice(all, page, rows)) {
            list.add(obj("amount", amount(kind, w.amount), "real_amount", amount(kind, w.amount), "fee", "0",
                    "notes", w.notes == null ? "" : w.notes, "add_time", String.valueOf(w.time), "status_desc", statusText(w.status),
                    "account_type", "1".equals(w.account_type) ? "bank" : "alipay", "account_id", hide(w.account_id, 3, 3)));
        }
        return obj("listdata", list, "page", Json.page(all.size(), page, rows));
    }

    /** Sends a withdrawal under review back: the money returns to its balance. */
    static Object sendBack(StubServer s, Call c) {
        Balances.Withdrawal w = b(s).withdrawal(c.str("id"));
        if (w == null || !w.uid.equals(c.user.uid) || (c.has("from_type") && !c.str("from_type").equals(w.from_type)))
            throw Call.fail("提现记录不存在");
        if (!w.status.equals("0")) throw Call.fail("该提现申请已处理，不能退回");
        w.status = "2";
        addBalance(c.user, w.from_type, w.amount);
        b(s).log(c.user.uid, w.from_type, kindName(w.from_type) + "提现退回", w.amount, w.id);
        c.info("提现申请已退回");
        return "";
    }

    // ---- payout account ----

    /** AccountBean: the saved account (masked), banks and provinces. */
    static Object accountForm(StubServer s, State.User u) {
        checkSecurity(u);
        Balances.Account a = b(s).account(u.uid);
        Map<String, Object> info = obj("mobile", u.mobile, "mobile_hide", hide(u.mobile, 3, 4),
                "mobile_checked", u.mobile == null || u.mobile.isEmpty() ? "0" : "1", "question", "");
        if (a == null) {
            info.putAll(obj("realname", "", "realname_hide", "", "account_type", "0", "account_id", "",
                    "account_id_hide", "", "id_card_no", "", "id_card_no_hide", "", "bank_name", "",
                    "bank_branch", "", "auto_withdrawal", "0"));
        } else {
            Balances.Place province = b(s).place(a.province), city = b(s).place(a.city);
            info.putAll(obj("realname", a.realname, "realname_hide", hide(a.realname, 0, 1),
                    "account_type", a.account_type, "account_id", a.account_id,
                    "account_id_hide", hide(a.account_id, 3, 3), "id_card_no", a.id_card_no,
                    "id_card_no_hide", hide(a.id_card_no, 4, 4), "bank_name", a.bank_name == null ? "" : a.bank_name,
                    "bank_branch", a.bank_branch == null ? "" : a.bank_branch, "auto_withdrawal", "0",
                    "province_id", a.province, "province_name", province == null ? null : province.title,
                    "city_id", a.city, "city_name", city == null ? null : city.title));
        }
        List<Object> provinces = new ArrayList<>();
        for (Balances.Place p : b(s).places) {
            if (p.pid.equals("0")) provinces.add(obj("id", p.id, "pid", p.pid, "title", p.title, "status", "1"));
        }
        return obj("accountinfo", info, "bank_list", b(s).banks, "province_list", provinces,
                "auto_withdrawal_notice", "", "account_id", a == null ? "" : a.account_id);
    }

    /** The code last sent to the user by send_mobile_valid_apply. */
    static void checkSmsCode(StubServer s, Call c, String given) {
        String sent = s.state().rewards.sms_codes.get(c.user.uid);
        if (given.isEmpty()) throw Call.fail("请输入短信验证码");
        if (!given.equals(sent)) throw Call.fail("短信验证码错误");
    }

    /** act=check only checks the form; without it the SMS code is checked and the account saved. */
    static Object submitAccount(StubServer s, Call c) {
        String type = c.str("account_type");
        if (c.str("realname").isEmpty()) throw Call.fail("请填写真实姓名");
        if (!c.str("id_card_no").matches("[0-9]{17}[0-9Xx]|[0-9]{4}\\*+[0-9Xx]{4}")) throw Call.fail("请填写正确的身份证号码");
        if (c.str("account_id").isEmpty()) throw Call.fail(type.equals("1") ? "请填写银行卡号" : "请填写支付宝账号");
        if (type.equals("1")) {
            if (c.str("bank_name").isEmpty()) throw Call.fail("请选择开户银行");
            if (b(s).place(c.str("province")) == null || b(s).place(c.str("city")) == null) throw Call.fail("请选择开户行所在省市");
        }
        if (c.str("act").equals("check")) return "";
        checkSmsCode(s, c, c.str("mobile_valid"));
        Balances.Account a = b(s).account(c.user.uid);
        if (a == null) {
            a = new Balances.Account();
            a.uid = c.user.uid;
            b(s).accounts.add(a);
        }
        // A masked name or id card number (as the form shows a saved one) keeps the saved value.
        if (!c.str("id_card_no").contains("*")) a.id_card_no = c.str("id_card_no");
        if (!c.str("realname").contains("*")) a.realname = c.str("realname");
        a.account_type = type.equals("1") ? "1" : "0";
        a.account_id = c.str("account_id");
        a.bank_name = type.equals("1") ? c.str("bank_name") : null;
        a.bank_branch = type.equals("1") ? c.str("bank_branch") : null;
        a.province = type.equals("1") ? c.str("province") : null;
        a.city = type.equals("1") ? c.str("city") : null;
        s.state().rewards.sms_codes.remove(c.user.uid);
        c.info("提现账号保存成功");
        return "";
    }

    // ---- red packets ----

    /** App status: "2" not yet withdrawn (state "0"), "3" withdrawn (state "1"); empty for all. */
    static Object redPackets(StubServer s, Call c) {
        State.User u = c.user;
        String want = c.str("status").equals("2") ? "0" : c.str("status").equals("3") ? "1" : null;
        List<State.RedPacket> all = new ArrayList<>(), mine = new ArrayList<>();
        double total = 0, open = 0;
        int openCount = 0;
        for (State.RedPacket p : s.state().red_packets) {
            if (!p.uid.equals(u.uid)) continue;
            mine.add(p);
            total += p.money;
            if (p.status.equals("0")) {
                open += p.money;
                openCount++;
            }
            if ((want == null || p.status.equals(want)) && (!c.has("redpacket_id") || c.str("redpacket_id").equals(p.id))) all.add(p);
        }
        int page = c.pageIndex(), rows = c.pageRows(10);
        List<Object> list = new ArrayList<>();
        for (State.RedPacket p : Json.slice(all, page, rows)) {
            boolean done = p.status.equals("1");
            list.add(obj("id", p.id, "redpacket_id", p.id, "name", "签到红包", "money", money(p.money),
                    "angpow_value", money(p.money), "status", done ? "3" : "2", "status_name", done ? "已提现" : "待提现",
                    "notes", done ? "已计入返利余额" : "可提现到返利余额"));
        }
        return obj("title", "我的红包", "listdata", list, "page", Json.page(all.size(), page, rows),
                "show_skey", openCount > 0 && !"1".equals(want) ? "1" : "0",
                "angpow_total", obj("all_value", money(total), "all_count", String.valueOf(mine.size()),
                        "not_withdraw_value", money(open), "not_withdraw_count", String.valueOf(openCount),
                        "withdraw_count", String.valueOf(mine.size() - openCount),
                        "percent", mine.isEmpty() ? "0" : String.valueOf(100 * (mine.size() - openCount) / mine.size()),
                        "tips_text", "未提现红包 " + money(open) + " 元"));
    }

    /** id -1 withdraws every open packet of the user into the rebate balance. */
    static Object redPacketWithdraw(StubServer s, Call c) {
        String id = c.str("id");
        double sum = 0;
        for (State.RedPacket p : s.state().red_packets) {
            if (p.uid.equals(c.user.uid) && p.status.equals("0") && (id.equals("-1") || id.equals(p.id))) {
                p.status = "1";
                sum += p.money;
            }
        }
        if (sum == 0) throw Call.fail("没有可提现的红包");
        c.user.rebate += sum;
        b(s).log(c.user.uid, "rebate", "红包提现", sum, null);
        c.info("红包已提现到返利余额：" + money(sum) + "元");
        return "";
    }
}
