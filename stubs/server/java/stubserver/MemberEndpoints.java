// Stand-in backend, personal centre and member logs: member_home (PersonalInfoBean),
// member_info_rebate (PersonalRebateInfoBean), order_recent_list_in_my_home_index
// (RecentOrderListBean), add_super_stay_over_log (daily browse task), add_union_jd_open_log.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Json.money;
import static stubserver.Json.obj;

final class MemberEndpoints {

    private MemberEndpoints() {
    }

    static void register(StubServer s) {
        s.onMember("member_home", c -> memberHome(s, c.user));
        s.onMember("member_info_rebate", c -> rebateInfo(s.state(), c.user));
        s.onMember("order_recent_list_in_my_home_index", c -> recentOrders(s, c.user));
        s.onMember("add_super_stay_over_log", c -> finishTask(s.state(), c, "super_stay_over"));
        s.onMember("add_union_jd_open_log", c -> {
            Map<String, String> log = new LinkedHashMap<>();
            log.put("uid", c.user.uid);
            log.put("app_url", c.str("app_url"));
            log.put("jd_url", c.str("jd_url"));
            log.put("time", String.valueOf(State.now()));
            s.state().jdOpenLogs.add(log);
            return "";
        });
    }

    /** PersonalRebateInfoBean, from the user's balances and orders. */
    static Map<String, Object> rebateInfo(State st, State.User u) {
        double paid = u.rebate_history, waiting = 0;
        int unchecked = 0;
        for (State.Order o : st.ordersOf(u)) {
            if (o.status.equals("2")) paid += o.rebate;
            if (o.status.equals("1")) waiting += o.rebate;
            if (o.status.equals("0")) unchecked++;
        }
        return obj("amount_total", money(u.rebate + u.promotion), "rebate_total", money(paid),
                "rebate_wait", money(waiting), "uncheck_order_count", String.valueOf(unchecked));
    }

    static Object memberHome(StubServer s, State.User u) {
        State st = s.state();
        Views v = s.views();
        Map<String, Object> m = obj("avatar", v.url(u.avatar), "uid", u.uid, "user_name", u.username);
        m.putAll(rebateInfo(st, u));
        m.put("amount_rebate", money(u.rebate));
        m.put("amount_score_trade", String.valueOf(u.score));
        int packets = 0;
        for (State.RedPacket p : st.red_packets) if (p.uid.equals(u.uid) && p.status.equals("0")) packets++;
        m.put("angpow_count", String.valueOf(packets));
        // Coupons exchanged that have not expired, and gift exchanges not yet handed out.
        int coupons = 0, gifts = 0;
        for (State.CouponExchange e : st.exchangesOf(u, null)) if (!st.coupon(e.coupon_id).expired()) coupons++;
        for (Rewards.Exchange e : st.rewards.exchanges) if (e.uid.equals(u.uid) && !"1".equals(e.status)) gifts++;
        m.put("my_coupons_exchange_count", String.valueOf(coupons));
        m.put("my_gift_exchange_count", String.valueOf(gifts));
        m.put("order_status_list", st.order_statuses);
        // nav_group: the member_nav items, one list per group, in seed order.
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> p : st.hotPics("member_nav")) {
            groups.computeIfAbsent(Json.str(p.get("group")), k -> new ArrayList<>()).add(v.hotPic(p));
        }
        m.put("nav_group", new ArrayList<>(groups.values()));
        m.put("query_order_config", v.hotPic(st.hotPic("member_query_order")));
        List<Object> notices = new ArrayList<>();
        for (State.Notice n : st.notices) notices.add(v.notice(n, u));
        m.put("notice", obj("listdata", notices, "btnaction", v.hotPic(st.hotPic("member_notice_btn"))));
        m.put("invite_text", u.invite_code);
        m.put("is_hide_taobao_footprint", "0");
        m.put("allow_order_return_notice", u.allow_order_return_notice);
        m.put("can_change_username", u.can_change_username);
        m.put("member_level", u.member_level);
        return m;
    }

    /** The five newest orders of the user. */
    static Object recentOrders(StubServer s, State.User u) {
        List<Object> list = new ArrayList<>();
        for (State.Order o : s.state().ordersOf(u)) if (list.size() < 5) list.add(s.views().recentOrder(o));
        return obj("listdata", list);
    }

    /** Marks a daily task done and pays its coins once a day. */
    static Object finishTask(State st, Call c, String taskId) {
        State.Task task = st.task(taskId);
        if (task == null) throw Call.fail("任务不存在");
        if (st.taskDoneToday(c.user, taskId)) throw Call.fail("今日任务已完成");
        State.TaskLog log = new State.TaskLog();
        log.uid = c.user.uid;
        log.task = taskId;
        log.date = State.today();
        log.bonus = task.bonus;
        st.taskLogs.add(log);
        c.user.score += task.bonus;
        return obj("score", task.bonus);
    }
}
