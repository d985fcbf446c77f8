// Stand-in backend, the user's orders and what hangs on them: order_list (MyOrder), order_detail
// (OrderDetailInfoPageBean), order_cancel_new (hide/show), set_order_valid, order_stat
// (TextDoubleValueBean rows), customer_order and hide_customer_order_tips (hand-entered orders),
// taobao_query_order (TaobaoQueryOrderBean) and taobao_claim_order_post (claim a found order),
// appeal_list / appeal_post (multipart screenshots) / appeal_detail / appeal_delete, and the income
// figures member_stc_index (IncomeStatisticsIndexBean) and member_stc_detail.
package stubserver;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static stubserver.Json.money;
import static stubserver.Json.obj;

final class OrderEndpoints {

    /** order_year id that lists the hidden orders (the app checks the label for "隐藏"). */
    static final String HIDDEN_YEAR = "hide";

    private OrderEndpoints() {
    }

    static void register(StubServer s) {
        s.onMember("order_list", c -> orderList(s, c));
        s.onMember("order_detail", c -> orderDetail(s, c));
        s.onMember("order_cancel_new", c -> {
            ownOrder(s.state(), c).hidden = c.str("value").equals("1");
            c.info(c.str("value").equals("1") ? "订单已隐藏" : "订单已取消隐藏");
            return "";
        });
        s.onMember("set_order_valid", c -> {
            ownOrder(s.state(), c).novalid = c.str("novalid").equals("1");
            return "";
        });
        s.onMember("order_stat", c -> orderStat(s.state(), c));
        s.onMember("customer_order", c -> {
            List<Object> list = new ArrayList<>();
            for (State.CustomerOrder o : customerOrders(s.state(), c.user))
                list.add(customerOrder(s, o));
            return obj("order_list", Json.slice(list, c.pageIndex(), c.pageRows(10)));
        });
        s.onMember("hide_customer_order_tips", c -> {
            for (State.CustomerOrder o : customerOrders(s.state(), c.user))
                if (o.id.equals(c.str("order_id"))) {
                    o.tips_hidden = true;
                    return "";
                }
            throw Call.fail("订单不存在");
        });
        s.on("taobao_query_order", c -> queryOrder(s, c));
        s.onMember("taobao_claim_order_post", c -> claimOrder(s.state(), c));
        s.onMember("appeal_list", c -> {
            List<Object> list = new ArrayList<>();
            for (State.Appeal a : appealsOf(s.state(), c.user)) list.add(appeal(s.state(), a));
            return obj("listdata", Json.slice(list, c.pageIndex(), c.pageRows(10)));
        });
        s.onMember("appeal_detail", c -> obj("info", appealDetail(s, ownAppeal(s.state(), c))));
        s.onMember("appeal_delete", c -> {
            s.state().appeals.remove(ownAppeal(s.state(), c));
            return "";
        });
        s.onMember("appeal_post", c -> postAppeal(s.state(), c));
        s.onMember("member_stc_index", c -> incomeIndex(s.state(), c.user));
        s.onMember("member_stc_detail", c -> incomeDetail(s, c));
    }

    // ---- orders ----

    static String day(long epochSeconds) {
        return Views.date(epochSeconds, "yyyy-MM-dd");
    }

    static State.Order ownOrder(State st, Call c) {
        for (State.Order o : st.ordersOf(c.user)) if (o.id.equals(c.str("id"))) return o;
        throw Call.fail("订单不存在");
    }

    static String shopName(State st, State.Order o) {
        State.Shop shop = st.shop(o.shop_id);
        return shop == null ? "" : shop.shop_name;
    }

    static State.Appeal appealOf(State st, State.Order o) {
        for (State.Appeal a : st.appeals) if (a.oid.equals(o.id)) return a;
        return null;
    }

    /** The rows order_list filters: the year "hide" lists the hidden ones, every other choice the rest. */
    static List<State.Order> filtered(StubServer s, Call c) {
        State st = s.state();
        List<State.Order> out = new ArrayList<>();
        String year = c.str("order_year"), type = c.str("type"), status = c.str("status");
        String shopName = c.str("shop_name"), keyword = c.str("order_id"), checkId = c.str("check_order_id");
        String from = c.str("start_time"), to = c.str("end_time");
        for (State.Order o : st.ordersOf(c.user)) {
            String day = day(o.order_time);
            if (o.hidden != year.equals(HIDDEN_YEAR)) continue;
            if (!year.isEmpty() && !year.equals(HIDDEN_YEAR) && !day.startsWith(year)) continue;
            if (!type.isEmpty() && !type.equals(o.type)) continue;
            if (!status.isEmpty() && !status.equals(o.status)) continue;
            if (!shopName.isEmpty() && !shopName(st, o).contains(shopName)) continue;
            if (!keyword.isEmpty() && !o.order_number.contains(keyword) && !shopName(st, o).contains(keyword)) continue;
            if (!checkId.isEmpty() && !checkId.equals(o.id)) continue;
            if (!from.isEmpty() && day.compareTo(from) < 0) continue;
            if (!to.isEmpty() && day.compareTo(to) > 0) continue;
            out.add(o);
        }
        return out;
    }

    static Object orderList(StubServer s, Call c) {
        State st = s.state();
        int rows = c.pageRows(20);
        List<State.Order> all = filtered(s, c);
        List<Object> list = new ArrayList<>();
        for (State.Order o : Json.slice(all, c.pageIndex(), rows)) list.add(orderRow(s, o));

        List<Object> years = new ArrayList<>();
        years.add(obj("id", "", "val", "全部年份"));
        TreeSet<String> seen = new TreeSet<>(java.util.Comparator.reverseOrder());
        for (State.Order o : st.ordersOf(c.user)) seen.add(day(o.order_time).substring(0, 4));
        for (String y : seen) years.add(obj("id", y, "val", y + "年"));
        years.add(obj("id", HIDDEN_YEAR, "val", "已隐藏订单"));
        List<Object> types = new ArrayList<>();
        types.add(obj("id", "", "val", "全部类型"));
        types.add(obj("id", "self", "val", "自购订单"));
        types.add(obj("id", "share", "val", "推广订单"));
        types.add(obj("id", "customer", "val", "客服代下单"));
        List<Object> statuses = new ArrayList<>();
        statuses.add(obj("id", "", "val", "全部状态"));
        statuses.addAll(st.order_statuses);

        Map<String, Object> m = obj("listdata", list, "page", Json.page(all.size(), c.pageIndex(), rows),
                "order_year_list", years, "order_type_list", types, "order_status_list", statuses,
                "stat_order_type_list", types.subList(0, 3), "stat_order_status_list", statuses,
                "stat_start_date", LocalDate.now(ZoneId.systemDefault()).minusYears(1).toString(),
                "stat_end_date", State.today(), "ads_info", new ArrayList<>(), "is_weixin_window", "0");
        for (State.CustomerOrder o : customerOrders(st, c.user))
            if (!o.tips_hidden) {
                m.put("customer_order", customerOrder(s, o));
                break;
            }
        return m;
    }

    /** OrderItemBean. status is the list's old code: -1 rebate to come, 1 paid, 0 none. */
    static Map<String, Object> orderRow(StubServer s, State.Order o) {
        State st = s.state();
        Views v = s.views();
        State.Shop shop = st.shop(o.shop_id);
        String code, legacy, prefix;
        switch (o.status) {
            case "2": code = "checked"; legacy = "1"; prefix = "已返利"; break;
            case "3": code = "failed"; legacy = "0"; prefix = null; break;
            default: code = "uncheck"; legacy = "-1"; prefix = "预估返利"; break;
        }
        Map<String, Object> m = obj("id", o.id, "order_id", o.order_number, "shop_id", o.shop_id,
                "shop_name", shopName(st, o), "shop_img", shop == null ? null : v.url(shop.img),
                "goods_name", o.goods_desc, "goods_img", v.url(o.img),
                "order_time", String.valueOf(o.order_time), "check_time", String.valueOf(o.order_time + 3600),
                "order_record_time_desc", "下单时间：" + Views.date(o.order_time, "yyyy-MM-dd HH:mm"),
                "order_amount", money(o.amount), "member_rebate", money(o.rebate),
                "status", legacy, "status_code", code, "status_desc", v.orderStatusText(o.status),
                "fanli_desc_prefix", prefix, "fanli_desc", o.status.equals("3") ? "无返利" : "￥" + money(o.rebate),
                "order_tag", o.type.equals("share") ? "推广" : null,
                "is_hide", o.hidden ? "1" : "0", "novalid", o.novalid ? "1" : "0");
        if (o.status.equals("0")) m.put("set_novalid_desc", "不是我的订单");
        if (o.status.equals("3")) {
            State.Appeal a = appealOf(st, o);
            m.put("order_id_line_button", a == null
                    ? obj("text", "申诉", "action", obj("link_type", "appeal_post", "about_id", o.id, "title", "申诉"))
                    : obj("text", appealStatus(a), "action", obj("link_type", "appeal_detail", "about_id", a.id,
                    "title", appealStatus(a))));
        }
        return m;
    }

    static Object orderDetail(StubServer s, Call c) {
        State st = s.state();
        State.Order o = ownOrder(st, c);
        Views v = s.views();
        List<Object> points = new ArrayList<>();
        points.add(obj("text", "下单", "time", Views.date(o.order_time, "MM-dd")));
        points.add(obj("text", "确认收货", "time", o.status.equals("0") ? "" : Views.date(o.order_time + 3600, "MM-dd")));
        points.add(obj("text", o.status.equals("3") ? "无返利" : "返利到账", "time",
                o.status.equals("2") || o.status.equals("3") ? Views.date(o.order_time + 7200, "MM-dd") : ""));
        int current = o.status.equals("0") ? 0 : o.status.equals("1") ? 1 : 2;
        List<Object> infos = new ArrayList<>();
        infos.add(obj("text", "订单号", "value", o.order_number));
        infos.add(obj("text", "下单时间", "value", Views.date(o.order_time, "yyyy-MM-dd HH:mm")));
        infos.add(obj("text", "订单金额", "value", "￥" + money(o.amount)));
        infos.add(obj("text", "订单状态", "value", v.orderStatusText(o.status)));
        List<Object> details = new ArrayList<>();
        details.add(obj("goods_name", o.goods_desc, "goods_img", v.url(o.img), "id", o.goods_id,
                "order_amount_desc", "￥" + money(o.amount), "status_desc", v.orderStatusText(o.status),
                "status_code", o.status.equals("2") ? "checked" : o.status.equals("3") ? "failed" : "uncheck",
                "fanli_desc", o.status.equals("3") ? "无返利" : "￥" + money(o.rebate)));
        return obj("id", o.id, "oid", o.order_number, "is_hide", o.hidden ? "1" : "0",
                "current_time_point_index", current, "time_points", points, "infos", infos, "details", details,
                "fanli_desc_perfix", o.status.equals("3") ? null : o.status.equals("2") ? "已返利" : "预估返利",
                "fanli_desc", o.status.equals("3") ? "无返利" : "￥" + money(o.rebate),
                "shop_name", shopName(st, o), "is_taobao_order", "2".equals(o.shop_id) ? "1" : "0",
                "order_tag", o.type.equals("share") ? "推广" : null);
    }

    /** Per shop: order count, amount and rebate of the user's orders in the date range. */
    static Object orderStat(State st, Call c) {
        String from = c.str("start_date"), to = c.str("end_date");
        if (from.isEmpty() || to.isEmpty()) throw Call.fail("请设置起止日期");
        if (from.compareTo(to) > 0) throw Call.fail("起始日期不能晚于结束日期");
        Map<String, double[]> byShop = new LinkedHashMap<>();
        for (State.Order o : st.ordersOf(c.user)) {
            String day = day(o.order_time);
            if (day.compareTo(from) < 0 || day.compareTo(to) > 0) continue;
            if (c.has("order_status") && !c.str("order_status").equals(o.status)) continue;
            if (c.has("shop_id") && !c.str("shop_id").equals(o.shop_id)) continue;
            if (!c.has("shop_id") && c.has("shop_name") && !shopName(st, o).contains(c.str("shop_name"))) continue;
            double[] sum = byShop.computeIfAbsent(shopName(st, o), k -> new double[3]);
            sum[0]++;
            sum[1] += o.amount;
            sum[2] += o.rebate;
        }
        List<Object> rows = new ArrayList<>();
        double count = 0, rebate = 0;
        for (Map.Entry<String, double[]> e : byShop.entrySet()) {
            rows.add(obj("text", e.getKey(), "text2", (int) e.getValue()[0] + "单 ￥" + money(e.getValue()[1]),
                    "value", money(e.getValue()[2])));
            count += e.getValue()[0];
            rebate += e.getValue()[2];
        }
        if (!rows.isEmpty()) rows.add(obj("text", "合计", "text2", (int) count + "单", "value", money(rebate)));
        return rows;
    }

    static List<State.CustomerOrder> customerOrders(State st, State.User u) {
        List<State.CustomerOrder> out = new ArrayList<>();
        for (State.CustomerOrder o : st.customer_orders) if (o.uid.equals(u.uid)) out.add(o);
        return out;
    }

    /** MyManualInputOrderBean. */
    static Map<String, Object> customerOrder(StubServer s, State.CustomerOrder o) {
        State.Shop shop = s.state().shop(o.shop_id);
        return obj("id", o.id, "img", s.views().url(o.img), "shop_id", o.shop_id,
                "shop_name", shop == null ? "" : shop.shop_name, "status", o.status, "status_dis", o.status_dis,
                "filter_text", o.filter_text, "add_time", day(State.now() - o.days_ago * 86400L));
    }

    // ---- real-time check and claim ----

    static State.Order orderByNumber(State st, String number) {
        for (State.Order o : st.orders) if (o.order_number.equals(number)) return o;
        return null;
    }

    /** type "1" found (claimable while it is nobody's), "0" not (yet) received. */
    static Object queryOrder(StubServer s, Call c) {
        State st = s.state();
        String number = c.str("trade_id");
        if (number.isEmpty()) throw Call.fail("请输入订单号");
        State.Order o = orderByNumber(st, number);
        if (o == null) {
            return obj("trade_id", number, "type", "0", "add_time", Views.date(State.now(), "yyyy-MM-dd HH:mm"),
                    "notice_msg", "暂未查到该订单，订单同步约有15分钟延迟，请稍后再查",
                    "light_msg", "15分钟", "failed_notice", "请确认下单前已通过本应用跳转到淘宝");
        }
        boolean mine = c.user != null && o.uid.equals(c.user.uid);
        boolean free = o.uid.isEmpty();
        return obj("trade_id", number, "type", "1", "goods_id", o.goods_id, "goods_title", o.goods_desc,
                "shop_title", shopName(st, o), "order_date", Views.date(o.order_time, "yyyy-MM-dd HH:mm"),
                "order_status", s.views().orderStatusText(o.status),
                "can_claim", free ? "1" : "0", "is_app_follow", mine ? "1" : "0",
                "notice_msg", free ? "订单已查到，填写实付金额即可认领" : mine ? "该订单已在您的订单列表中" : "该订单已被其他账号认领",
                "light_msg", free ? "实付金额" : null, "amount_input_notice", "请填写订单实付金额（元）");
    }

    static Object claimOrder(State st, Call c) {
        State.Order o = orderByNumber(st, c.str("trade_parent_id"));
        if (o == null) throw Call.fail("订单不存在");
        if (!o.uid.isEmpty()) throw Call.fail("该订单已被认领");
        double paid;
        try {
            paid = Double.parseDouble(c.str("total_pay_amount"));
        } catch (NumberFormatException e) {
            throw Call.fail("请填写正确的实付金额");
        }
        if (Math.abs(paid - o.amount) > 0.005) throw Call.fail("实付金额与订单不符，认领失败");
        o.uid = c.user.uid;
        st.claims.add(c.user.uid + ":" + o.order_number);
        return "认领成功，订单" + o.order_number + "已加入您的订单列表";
    }

    // ---- appeals ----

    static List<State.Appeal> appealsOf(State st, State.User u) {
        List<State.Appeal> out = new ArrayList<>();
        for (State.Appeal a : st.appeals) if (a.uid.equals(u.uid)) out.add(a);
        out.sort((a, b) -> Long.compare(b.add_time, a.add_time));
        return out;
    }

    static State.Appeal ownAppeal(State st, Call c) {
        for (State.Appeal a : appealsOf(st, c.user)) if (a.id.equals(c.str("id"))) return a;
        throw Call.fail("申诉不存在");
    }

    static String appealStatus(State.Appeal a) {
        return a.status.equals("1") ? "申诉成功" : a.status.equals("2") ? "申诉未通过" : "审核中";
    }

    /** AppealBean. */
    static Map<String, Object> appeal(State st, State.Appeal a) {
        State.Order o = null;
        for (State.Order x : st.orders) if (x.id.equals(a.oid)) o = x;
        return obj("id", a.id, "oid", a.oid, "order_number", o == null ? "" : o.order_number,
                "order_time", o == null ? "" : Views.date(o.order_time, "yyyy-MM-dd HH:mm"),
                "add_time_dis", Views.date(a.add_time, "yyyy-MM-dd HH:mm"), "img", "static/img/appeal_" + a.id + ".png",
                "status", a.status, "status_dis", appealStatus(a));
    }

    /** AppealDetailInfoBean. */
    static Map<String, Object> appealDetail(StubServer s, State.Appeal a) {
        State st = s.state();
        Map<String, Object> m = appeal(st, a);
        State.Order o = null;
        for (State.Order x : st.orders) if (x.id.equals(a.oid)) o = x;
        m.put("img", s.views().url((String) m.get("img")));
        m.put("title", o == null ? "" : shopName(st, o));
        m.put("order_amount", o == null ? "" : "￥" + money(o.amount));
        m.put("statu", a.status);
        m.put("editable", a.status.equals("0") ? "1" : "");
        m.put("check_time_dis", a.status.equals("0") ? "" : Views.date(a.add_time + 86400, "yyyy-MM-dd HH:mm"));
        m.put("check_notes", a.status.equals("0") ? "客服将在1-3个工作日内审核" : a.check_notes);
        m.remove("status");
        return m;
    }

    /** An appeal for one of the user's orders with at least one screenshot (img1..n). data = the appeal id. */
    static Object postAppeal(State st, Call c) {
        State.Order o = null;
        for (State.Order x : st.ordersOf(c.user)) if (x.id.equals(c.str("oid"))) o = x;
        if (o == null) throw Call.fail("订单不存在");
        List<Integer> images = new ArrayList<>();
        for (int i = 1; c.files.containsKey("img" + i); i++) images.add(c.files.get("img" + i).length);
        if (images.isEmpty() || images.contains(0)) throw Call.fail("请上传订单截图");
        State.Appeal a = appealOf(st, o);
        if (a != null && !a.status.equals("0")) throw Call.fail("该订单的申诉已处理");
        if (a == null) {
            a = new State.Appeal();
            int max = 7000;
            for (State.Appeal x : st.appeals) max = Math.max(max, Integer.parseInt(x.id));
            a.id = String.valueOf(max + 1);
            a.uid = c.user.uid;
            a.oid = o.id;
            st.appeals.add(a);
        }
        a.add_time = State.now();
        a.images = images;
        c.info("申诉已提交，请等待审核");
        return a.id;
    }

    // ---- income ----

    static Object incomeIndex(State st, State.User u) {
        double waiting = 0;
        long first = State.now();
        for (State.Order o : st.ordersOf(u)) {
            if (o.status.equals("0") || o.status.equals("1")) waiting += o.rebate;
            first = Math.min(first, o.order_time);
        }
        Map<String, String> statuses = new LinkedHashMap<>();
        statuses.put("", "全部状态");
        for (Map<String, Object> s : st.order_statuses) statuses.put(Json.str(s.get("id")), Json.str(s.get("val")));
        return obj("amount_total", money(u.rebate + u.promotion), "rebate_wait", money(waiting),
                "total_withdraw_amount", money(u.rebate_history), "status_list", statuses,
                "search_min_order_date", day(first));
    }

    /** Figures of the user's orders of one kind and status in a quick range or from/to dates. */
    static Object incomeDetail(StubServer s, Call c) {
        State st = s.state();
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        String from = c.str("date_start"), to = c.str("date_end");
        switch (c.str("date")) {
            case "today": from = to = today.toString(); break;
            case "yesterday": from = to = today.minusDays(1).toString(); break;
            case "now_month": from = today.withDayOfMonth(1).toString(); to = today.toString(); break;
            case "last_month":
                YearMonth last = YearMonth.from(today).minusMonths(1);
                from = last.atDay(1).toString();
                to = last.atEndOfMonth().toString();
                break;
            default: break;
        }
        int count = 0;
        double amount = 0, rebate = 0, checked = 0;
        Map<String, double[]> byShop = new LinkedHashMap<>();
        for (State.Order o : st.ordersOf(c.user)) {
            String day = day(o.order_time);
            if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) continue;
            if (c.has("order_type") && !c.str("order_type").equals(o.type)) continue;
            if (c.has("status") && !c.str("status").equals(o.status)) continue;
            count++;
            amount += o.amount;
            if (o.status.equals("2")) checked += o.rebate;
            else if (!o.status.equals("3")) rebate += o.rebate;
            double[] sum = byShop.computeIfAbsent(shopName(st, o), k -> new double[3]);
            sum[0]++;
            sum[1] += o.amount;
            sum[2] += o.rebate;
        }
        int hits = 0;
        for (State.Click k : st.clicks) {
            String day = day(k.time);
            if (c.user.uid.equals(k.uid) && (from.isEmpty() || day.compareTo(from) >= 0)
                    && (to.isEmpty() || day.compareTo(to) <= 0)) hits++;
        }
        List<Object> details = new ArrayList<>();
        for (Map.Entry<String, double[]> e : byShop.entrySet())
            details.add(obj("shop", e.getKey(), "order_count", String.valueOf((int) e.getValue()[0]),
                    "order_price", money(e.getValue()[1]), "member_rebate", money(e.getValue()[2])));
        return obj("order_count", String.valueOf(count), "order_all", money(amount), "member_rebate", money(rebate),
                "member_rebate_check", money(checked), "hits", String.valueOf(hits),
                "tips_order_count", "所选时间内的有效订单数", "tips_order_all", "所选时间内的订单实付金额",
                "tips_member_rebate_uncheck", "尚未确认的返利，确认收货后到账",
                "tips_member_rebate_check", "已确认并发放到余额的返利", "tips_hits", "通过您的链接产生的点击数",
                "detail_list", details);
    }
}
