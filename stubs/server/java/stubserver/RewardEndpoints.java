// Stand-in backend, coins and rewards: daily sign-in (report_today, report_check, report_log,
// report_info), the coin ledger (score_report), gifts (gifts_type, gifts_list,
// gifts_can_exchange_list, gifts_show, gifts_show_new, gifts_exchange, gifts_exchange_show,
// gifts_exchange_submit, my_gifts, my_gifts_show, send_mobile_valid_apply), the wish list
// (wishlist_submit, wishlist_check, wishlist_index), the app review (task_config,
// submit_appraise, appraise_show) and promotion (get_qrcode_promotion, generate_*_spread_url).
package stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Json.money;
import static stubserver.Json.obj;
import static stubserver.Json.page;
import static stubserver.Json.price;
import static stubserver.Json.slice;

/**
 * Registers the sign-in, coin ledger, gift, wish list, app review and promotion endpoints, which
 * read and update the Rewards held in the server's State. Sign-in bonuses are added to the user's
 * score, and gift exchanges are paid from the user's score, rebate or jifenbao balance.
 */
final class RewardEndpoints {

    private RewardEndpoints() {
    }

    static void register(StubServer s) {
        rewards(s).resolveTimes();
        s.onMember("report_today", c -> reportToday(s, c));
        s.onMember("report_check", c -> {
            if (!s.state().signedToday(c.user)) throw Call.fail("今天还没有签到");
            return "";
        });
        s.onMember("report_log", c -> reportLog(s.state(), c));
        s.onMember("report_info", c -> {
            State.User u = c.user;
            return obj("score", String.valueOf(u.score), "score_today", String.valueOf(todayBonus(s.state(), u)),
                    "score_tomorrow", String.valueOf(nextBonus(s.state(), u)),
                    "amount_score_trade", String.valueOf(u.score),
                    "rule", rewards(s).sign_rules, "notice", rewards(s).sign_notices);
        });
        s.onMember("score_report", c -> scoreReport(s.state(), c));

        s.on("gifts_type", c -> rewards(s).gift_types);
        s.on("gifts_list", c -> giftList(s, c, false));
        s.onMember("gifts_can_exchange_list", c -> giftList(s, c, true));
        s.on("gifts_show", c -> giftShow(s, c));
        s.on("gifts_show_new", c -> giftShowNew(s, c));
        s.onMember("gifts_exchange", c -> giftExchange(s, c));
        s.onMember("gifts_exchange_show", c -> giftExchangeShow(s, c));
        s.onMember("gifts_exchange_submit", c -> exchangeSubmit(s, c));
        s.onMember("my_gifts", c -> myGifts(s, c));
        s.onMember("my_gifts_show", c -> myGiftShow(s, c));
        s.onMember("send_mobile_valid_apply", c -> sendCode(s, c));

        s.onMember("wishlist_submit", c -> wishSubmit(s, c));
        s.onMember("wishlist_check", c -> wishCheck(s, c));
        s.onMember("wishlist_index", c -> wishIndex(s, c));

        s.on("task_config", c -> obj("appraise_tips", rewards(s).appraise_tips,
                "app_evaluate_intro_url", s.views().url(rewards(s).app_evaluate_intro_url)));
        s.onMember("submit_appraise", c -> {
            if (!c.has("pic")) throw Call.fail("请先上传评论截图");
            Rewards.Appraise a = new Rewards.Appraise();
            a.id = String.valueOf(rewards(s).appraises.size() + 1);
            a.uid = c.user.uid;
            a.pic = c.str("pic");
            a.reply_title = "审核中";
            a.reply_content = "您的评价截图已提交，审核通过后将发放金币奖励";
            a.time = State.now();
            rewards(s).appraises.add(a);
            c.info("提交成功，请等待审核");
            return obj("id", a.id);
        });
        s.onMember("appraise_show", c -> {
            for (Rewards.Appraise a : rewards(s).appraises) {
                if (a.id.equals(c.str("id")) && a.uid.equals(c.user.uid)) {
                    return obj("pic", s.views().url(a.pic), "reply_title", a.reply_title,
                            "reply_content", a.reply_content, "add_time", Views.date(a.time, "yyyy-MM-dd HH:mm"));
                }
            }
            throw Call.fail("评价不存在");
        });

        s.onMember("get_qrcode_promotion", c -> obj("title", "扫码注册，一起领返利",
                "img", s.views().url("page/qrcode?invite=" + c.user.invite_code),
                "bottom", "我的邀请码：" + c.user.invite_code));
        s.onMember("generate_shop_spread_url", c -> {
            State.Shop shop = s.state().shop(c.str("shop_id"));
            if (shop == null) throw Call.fail("请先选择商城");
            return spreadLinks(s, c.user, "shop_id=" + shop.shop_id);
        });
        s.onMember("generate_goods_spread_url", c -> {
            State.Goods g = goodsOfUrl(s.state(), c.str("goods_url"));
            if (g == null) throw Call.fail("暂不支持该商品链接，请确认链接是否正确");
            return spreadLinks(s, c.user, "goods_id=" + g.id);
        });
    }

    static Rewards rewards(StubServer s) {
        return s.state().rewards;
    }

    // ---- daily sign-in ----

    /** Coins the next sign-in pays: one more for every day of an unbroken run, up to the maximum. */
    static int nextBonus(State st, State.User u) {
        Rewards r = st.rewards;
        LocalDate day = LocalDate.now(ZoneId.systemDefault());
        if (r.signedOn(u, day.toString())) day = day.plusDays(1);
        int run = 0;
        for (LocalDate d = day.minusDays(1); r.signedOn(u, d.toString()); d = d.minusDays(1)) run++;
        return Math.min(r.sign_bonus + run, r.sign_bonus_max);
    }

    static int todayBonus(State st, State.User u) {
        int n = 0;
        long start = LocalDate.now(ZoneId.systemDefault()).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        for (Rewards.ScoreLog l : st.rewards.score_logs) if (l.uid.equals(u.uid) && l.time >= start && l.added > 0) n += l.added;
        return n;
    }

    /** SignInEveryDayBean; signs the user in when not yet signed in today. */
    static Object reportToday(StubServer s, Call c) {
        State st = s.state();
        State.User u = c.user;
        // The reply's vars tell how the request found the user (the app itself marks the day signed).
        c.vars = s.views().vars(u);
        String result = "0", bonus = "0", error = "您今天已经签到过了，明天再来吧";
        if (!st.signedToday(u)) {
            int b = nextBonus(st, u);
            st.rewards.addScore(u, b, "每日签到");
            st.rewards.sign_days.add(u.uid + ":" + State.today());
            u.lastSignDate = State.today();
            result = "1";
            bonus = String.valueOf(b);
            error = "";
        }
        int month = 0;
        String prefix = u.uid + ":" + State.today().substring(0, 7);
        for (String d : st.rewards.sign_days) if (d.startsWith(prefix)) month++;
        List<Object> tasks = new ArrayList<>();
        for (State.Task t : st.tasks) {
            boolean done = st.taskDoneToday(u, t.id);
            tasks.add(obj("id", t.id, "title", t.title, "bonus_desc", "+" + t.bonus + "金币",
                    "button_text", done ? "已完成" : "去完成", "is_finish", done ? "1" : "0"));
        }
        List<Object> banners = new ArrayList<>();
        for (Map<String, Object> p : st.hotPics("sign_banner")) banners.add(s.views().hotPic(p));
        return obj("score", String.valueOf(u.score), "score_today", String.valueOf(todayBonus(st, u)),
                "score_tomorrow", String.valueOf(nextBonus(st, u)), "score_month", String.valueOf(month),
                "amount_score_trade", String.valueOf(u.score), "report_result", result, "report_bonus", bonus,
                "report_error", error, "task_list", tasks, "hot_pics", banners);
    }

    /** SignInLogBean: the signed days of the month holding datetime (seconds). */
    static Object reportLog(State st, Call c) {
        LocalDate day = Instant.ofEpochSecond(c.longNum("datetime", State.now())).atZone(ZoneId.systemDefault()).toLocalDate();
        String prefix = c.user.uid + ":" + day.toString().substring(0, 7);
        List<Object> log = new ArrayList<>();
        for (String d : st.rewards.sign_days) {
            if (!d.startsWith(prefix)) continue;
            long sec = LocalDate.parse(d.substring(d.indexOf(':') + 1)).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            log.add(obj("cdate", String.valueOf(sec), "add_time", Views.date(sec, "yyyy-MM-dd"), "is_holiday", "0"));
        }
        return obj("report_days", String.valueOf(log.size()), "working_days", String.valueOf(day.lengthOfMonth()),
                "log_list", log);
    }

    /** MyScore: the user's coin ledger, newest first, each line with the balance after it. */
    static Object scoreReport(State st, Call c) {
        State.User u = c.user;
        List<Rewards.ScoreLog> mine = new ArrayList<>();
        for (Rewards.ScoreLog l : st.rewards.score_logs) if (l.uid.equals(u.uid)) mine.add(l);
        for (State.TaskLog t : st.taskLogs) {
            if (!t.uid.equals(u.uid)) continue;
            Rewards.ScoreLog l = new Rewards.ScoreLog();
            l.added = t.bonus;
            State.Task task = st.task(t.task);
            l.notes = task == null ? t.task : task.title;
            l.time = LocalDate.parse(t.date).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            mine.add(l);
        }
        mine.sort((a, b) -> Long.compare(b.time, a.time));
        List<Object> rows = new ArrayList<>();
        int balance = u.score;
        for (Rewards.ScoreLog l : mine) {
            rows.add(obj("add_time", Views.date(l.time, "yyyy-MM-dd HH:mm"),
                    "added_score", (l.added > 0 ? "+" : "") + l.added, "notes", l.notes,
                    "balance_score", String.valueOf(balance)));
            balance -= l.added;
        }
        int rows0 = c.pageRows(20);
        return obj("listdata", slice(rows, c.pageIndex(), rows0), "page", page(rows.size(), c.pageIndex(), rows0),
                "score_total", obj("amount_score", "0", "amount_score_trade", String.valueOf(u.score)));
    }

    // ---- gifts ----

    static Object giftRow(StubServer s, Rewards.Gift g) {
        return obj("id", g.id, "title", g.title, "img", s.views().url(g.img), "type", g.type,
                "score", g.score > 0 ? String.valueOf(g.score) : null,
                "price", g.price > 0 ? price(g.price) : null,
                "jifenbao", g.jifenbao > 0 ? String.valueOf(g.jifenbao) : null,
                "exchanged_num", String.valueOf(rewards(s).exchangedCount(g)),
                "free_delivery", "real".equals(g.type) ? "1" : "0", "note_list", g.notice);
    }

    static Object giftList(StubServer s, Call c, boolean affordable) {
        List<Object> rows = new ArrayList<>();
        for (Rewards.Gift g : rewards(s).gifts) {
            if (c.has("type_id") && !c.str("type_id").equals(g.type_id)) continue;
            if (affordable && !(g.score > 0 && g.score <= c.user.score || g.price > 0 && g.price <= c.user.rebate
                    || g.jifenbao > 0 && g.jifenbao <= c.user.jifenbao)) continue;
            rows.add(giftRow(s, g));
        }
        int n = c.pageRows(10);
        return obj("listdata", slice(rows, c.pageIndex(), n), "page", page(rows.size(), c.pageIndex(), n));
    }

    static Rewards.Gift gift(StubServer s, Call c) {
        Rewards.Gift g = rewards(s).gift(c.str("id"));
        if (g == null) throw Call.fail("礼品不存在或已下架");
        return g;
    }

    static String needInfo(Rewards.Gift g) {
        return "real".equals(g.type) ? "1" : "virtual".equals(g.type) ? "2" : "0";
    }

    static Object giftShow(StubServer s, Call c) {
        Rewards.Gift g = gift(s, c);
        Map<String, Object> info = obj("id", g.id, "title", g.title, "img", s.views().url(g.img),
                "content", g.content, "notice", g.notice, "score", String.valueOf(g.score), "price", price(g.price),
                "jifenbao", String.valueOf(g.jifenbao), "exchanged_num", String.valueOf(rewards(s).exchangedCount(g)),
                "total_num", String.valueOf(g.stock), "limit_num", String.valueOf(g.limit_num), "expire", "0",
                "limit_conditions", g.limit_num > 0 ? "每人限兑" + g.limit_num + "件" : "");
        State.User u = c.user;
        return obj("info", info, "member", u == null ? null : obj("score", String.valueOf(u.score),
                "rebate", money(u.rebate), "jifenbao", String.valueOf(u.jifenbao)));
    }

    static Object giftShowNew(StubServer s, Call c) {
        Rewards.Gift g = gift(s, c);
        int left = g.stock - rewards(s).exchangedCount(g);
        return obj("id", g.id, "img", s.views().url(g.img), "title", g.title, "content", g.content,
                "notice", g.notice, "rebate", price(g.price), "score", String.valueOf(g.score),
                "jifenbao", String.valueOf(g.jifenbao), "type", g.type,
                "exchanged_num", String.valueOf(rewards(s).exchangedCount(g)), "limit_num", String.valueOf(g.limit_num),
                "surplus_num", String.valueOf(Math.max(0, left)), "limit_note", "每人限兑" + g.limit_num + "件");
    }

    /** GiftExchangeDetailInfoBean (classic exchange page). */
    static Object giftExchange(StubServer s, Call c) {
        Rewards.Gift g = gift(s, c);
        State.User u = c.user;
        if (u.mobile == null || u.mobile.isEmpty()) throw Call.fail("兑换礼品需要先绑定手机 Error_Code:004");
        BalanceEndpoints.checkSecurity(u);
        Balances.Account a = BalanceEndpoints.b(s).account(u.uid);
        return obj("id", g.id, "title", g.title, "need_info", needInfo(g), "info_account_name", g.account_name,
                "score", String.valueOf(g.score), "price", price(g.price), "jifenbao", String.valueOf(g.jifenbao),
                "amount_score", String.valueOf(u.score), "amount_rebate", money(u.rebate),
                "amount_jifenbao", String.valueOf(u.jifenbao), "mobile", u.mobile,
                "realname", a == null ? "" : a.realname, "address", u.address, "postcode", u.postcode,
                "addr_province_id", u.addr_province_id, "addr_city_id", u.addr_city_id,
                "addr_district_id", u.addr_district_id, "province_list", ProfileEndpoints.places(s.state(), "0"),
                "city_list", ProfileEndpoints.places(s.state(), u.addr_province_id),
                "district_list", ProfileEndpoints.places(s.state(), u.addr_city_id));
    }

    /** GiftExchangeInfoBean (new exchange page). */
    static Object giftExchangeShow(StubServer s, Call c) {
        Rewards.Gift g = gift(s, c);
        State.User u = c.user;
        int left = Math.max(0, g.stock - rewards(s).exchangedCount(g));
        return obj("info", obj("id", g.id, "title", g.title, "type", g.type, "rebate", g.price, "jifenbao", g.jifenbao,
                        "score", g.score, "account_name", g.account_name, "content", g.content,
                        "limit_exchange_num", Math.min(left, g.limit_num)),
                "member", obj("rebate", u.rebate, "jifenbao", u.jifenbao, "score", u.score),
                "mobile_check", obj("mobile", u.mobile, "mobile_checked", "1", "is_check", "0"),
                "province_list", ProfileEndpoints.places(s.state(), "0"),
                "city_list", ProfileEndpoints.places(s.state(), u.addr_province_id),
                "district_list", ProfileEndpoints.places(s.state(), u.addr_city_id),
                "address_info", obj("realname", "", "mobile", u.mobile, "address", u.address, "postcode", u.postcode,
                        "addr_province_id", u.addr_province_id, "addr_city_id", u.addr_city_id,
                        "addr_district_id", u.addr_district_id,
                        "addr_province", ProfileEndpoints.placeTitle(s.state(), u.addr_province_id),
                        "addr_city", ProfileEndpoints.placeTitle(s.state(), u.addr_city_id),
                        "addr_district", ProfileEndpoints.placeTitle(s.state(), u.addr_district_id)));
    }

    /** An SMS code to the user's bound mobile (kept per user until the action it was asked for uses it). */
    static Object sendCode(StubServer s, Call c) {
        String mobile = c.user.mobile;
        if (mobile == null || mobile.isEmpty()) throw Call.fail("请先绑定手机号码");
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        rewards(s).sms_codes.put(c.user.uid, code);
        c.info("验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4));
        return "";
    }

    /** Exchanges a gift: checks the form, the stock and the balance, then pays and records it. */
    static Object exchangeSubmit(StubServer s, Call c) {
        Rewards r = rewards(s);
        Rewards.Gift g = gift(s, c);
        State.User u = c.user;
        int count = c.num("exchange_count", 0);
        if (count < 1) throw Call.fail("请填写兑换数量");
        if (c.has("mobile_valid_code") && !c.str("mobile_valid_code").equals(r.sms_codes.get(u.uid)))
            throw Call.fail("短信验证码错误");
        String need = needInfo(g);
        if (need.equals("2")) {
            if (!c.has("account")) throw Call.fail("请填写" + g.account_name);
            if (!c.str("account").equals(c.str("account_y"))) throw Call.fail("两次输入的" + g.account_name + "不一致");
        } else if (need.equals("1") && (!c.has("lname") || !c.has("laddress") || !c.has("lphone"))) {
            throw Call.fail("请填写完整的收货信息");
        }
        int taken = 0;
        for (Rewards.Exchange e : r.exchanges) if (e.uid.equals(u.uid) && e.gift_id.equals(g.id)) taken += e.count;
        if (count > g.stock - r.exchangedCount(g)) throw Call.fail("您来晚了，该礼品已经被兑换光了");
        if (g.limit_num > 0 && taken + count > g.limit_num) throw Call.fail("该礼品每人限兑" + g.limit_num + "件");
        String t = c.str("t");
        double cost;
        switch (t) {
            case "s":
                if (g.score <= 0) throw Call.fail("该礼品不支持惠币兑换");
                cost = (double) g.score * count;
                if (cost > u.score) throw Call.fail("您的惠币不足，无法兑换该礼品");
                r.addScore(u, -(int) cost, "兑换礼品：" + g.title);
                break;
            case "r":
                if (g.price <= 0) throw Call.fail("该礼品不支持返利兑换");
                cost = g.price * count;
                if (cost > u.rebate) throw Call.fail("您的返利余额不足，无法兑换该礼品");
                u.rebate -= cost;
                break;
            case "j":
                if (g.jifenbao <= 0) throw Call.fail("该礼品不支持积分宝兑换");
                cost = (double) g.jifenbao * count;
                if (cost > u.jifenbao) throw Call.fail("您的积分宝不足，无法兑换该礼品");
                u.jifenbao -= (int) cost;
                break;
            default:
                throw Call.fail("请选择兑换方式");
        }
        Rewards.Exchange e = new Rewards.Exchange();
        e.id = String.valueOf(9000 + r.exchanges.size() + 1);
        e.uid = u.uid;
        e.gift_id = g.id;
        e.t = t;
        e.count = count;
        e.cost = cost;
        e.status = "0";
        e.account = c.str("account");
        e.notes = c.str("notes");
        e.lname = c.str("lname");
        e.lphone = c.str("lphone");
        e.laddress = c.str("laddress");
        e.time = State.now();
        r.exchanges.add(e);
        if (c.has("mobile_valid_code")) r.sms_codes.remove(u.uid);
        c.info("兑换成功");
        return e.id;
    }

    static String costText(Rewards.Exchange e) {
        return e.t.equals("s") ? (int) e.cost + "惠币" : e.t.equals("j") ? (int) e.cost + "积分宝" : money(e.cost) + "元返利";
    }

    static String exchangeTypeText(Rewards.Exchange e) {
        return e.t.equals("s") ? "惠币兑换" : e.t.equals("j") ? "积分宝兑换" : "返利兑换";
    }

    static String statusText(Rewards.Exchange e) {
        return "1".equals(e.status) ? "已发放" : "处理中";
    }

    static Object myGifts(StubServer s, Call c) {
        Rewards r = rewards(s);
        List<Object> rows = new ArrayList<>();
        for (int i = r.exchanges.size() - 1; i >= 0; i--) {
            Rewards.Exchange e = r.exchanges.get(i);
            if (!e.uid.equals(c.user.uid)) continue;
            Rewards.Gift g = r.gift(e.gift_id);
            rows.add(obj("exchange_id", e.id, "gift_id", e.gift_id, "title", g == null ? "" : g.title,
                    "img", g == null ? null : s.views().url(g.img), "type", g == null ? "" : g.type,
                    "add_time", Views.date(e.time, "yyyy-MM-dd HH:mm"), "exchange_count", String.valueOf(e.count),
                    "exchange_num_info", "x" + e.count, "cost", costText(e), "status", e.status,
                    "status_desc", statusText(e), "notes", e.notes));
        }
        int n = c.pageRows(10);
        return obj("listdata", slice(rows, c.pageIndex(), n), "page", page(rows.size(), c.pageIndex(), n));
    }

    static Object myGiftShow(StubServer s, Call c) {
        Rewards r = rewards(s);
        Rewards.Exchange e = r.exchange(c.str("id"));
        if (e == null || !e.uid.equals(c.user.uid)) throw Call.fail("兑换记录不存在");
        Rewards.Gift g = r.gift(e.gift_id);
        List<Object> other = new ArrayList<>();
        other.add(obj("text", "消耗", "value", costText(e)));
        if (!e.account.isEmpty()) other.add(obj("text", g == null ? "账号" : g.account_name, "value", e.account));
        if (!e.laddress.isEmpty()) other.add(obj("text", "收货地址", "value", e.lname + " " + e.laddress));
        return obj("exchange_time", Views.date(e.time, "yyyy-MM-dd HH:mm"), "gift_id", e.gift_id,
                "title", g == null ? "" : g.title, "img", g == null ? null : s.views().url(g.img),
                "type", g == null ? "" : g.type, "exchange_type", exchangeTypeText(e), "exchange_count", String.valueOf(e.count),
                "status_desc", statusText(e), "success_info", "兑换成功，礼品将在3个工作日内发放", "notes", e.notes,
                "other_info", other);
    }

    // ---- wish list ----

    private static final Pattern GOODS_ID = Pattern.compile("[?&](?:id|goods_id|item_id)=(\\w+)");

    /** The seeded goods a link (or a pasted text holding one) points at. */
    static State.Goods goodsOfUrl(State st, String text) {
        Matcher m = GOODS_ID.matcher(text);
        return m.find() ? st.goods(m.group(1)) : null;
    }

    static Object wishSubmit(StubServer s, Call c) {
        String url = c.str("goods_url");
        if (url.isEmpty()) throw Call.fail("请输入您心仪商品的链接或淘口令");
        if (!url.contains("http")) throw Call.fail("未能识别该商品链接，请复制完整的商品链接后再试");
        Rewards r = rewards(s);
        Rewards.Wish w = new Rewards.Wish();
        w.id = String.valueOf(r.wishes.size() + 1);
        w.uid = c.user.uid;
        w.goods_url = url;
        State.Goods g = goodsOfUrl(s.state(), url);
        w.goods_id = g == null ? null : g.id;
        w.status = "0";
        w.time = State.now();
        r.wishes.add(w);
        return obj("id", w.id, "msg", "心愿提交成功，找到返利后会第一时间通知您");
    }

    /** A non-empty answer once the wish's goods has been found (told once). */
    static Object wishCheck(StubServer s, Call c) {
        for (Rewards.Wish w : rewards(s).wishes) {
            if (!w.id.equals(c.str("id")) || !w.uid.equals(c.user.uid)) continue;
            if (w.goods_id == null || "1".equals(w.status)) return "";
            w.status = "1";
            return "您的心愿商品「" + s.state().goods(w.goods_id).title + "」已找到返利";
        }
        throw Call.fail("心愿不存在");
    }

    /** WishListPageBean: type 0 the user's wishes, type 1 everyone's granted wishes. */
    static Object wishIndex(StubServer s, Call c) {
        Rewards r = rewards(s);
        boolean mine = !"1".equals(c.str("type"));
        List<Object> rows = new ArrayList<>();
        List<String> waiting = new ArrayList<>();
        for (int i = r.wishes.size() - 1; i >= 0; i--) {
            Rewards.Wish w = r.wishes.get(i);
            if (mine ? !w.uid.equals(c.user.uid) : w.goods_id == null) continue;
            State.Goods g = w.goods_id == null ? null : s.state().goods(w.goods_id);
            if (mine && w.goods_id != null && !"1".equals(w.status)) waiting.add(w.id);
            rows.add(g == null ? obj("id", w.id, "title", w.goods_url, "group", "0", "fanli", "寻找中")
                    : obj("id", g.id, "title", g.title, "img", s.views().url(g.img), "shop_id", g.shop_id,
                    "price", price(g.price_original), "price_hand", price(g.handPrice()),
                    "coupon_price", price(g.coupon_price), "fanli", price(g.member_rebate), "goodstype", g.kind,
                    "group", "1"));
        }
        int n = c.pageRows(10);
        return obj("listdata", slice(rows, c.pageIndex(), n), "check_ids", mine ? waiting : null,
                "notes", "粘贴商品链接提交心愿，找到返利后通知您", "page", page(rows.size(), c.pageIndex(), n));
    }

    // ---- promotion ----

    static Object spreadLinks(StubServer s, State.User u, String target) {
        String link = s.views().url(rewards(s).spread_base) + "?" + target + "&spread=" + u.invite_code;
        return obj("pc_link", link, "wap_link", link + "&from=wap", "weixin_link", link + "&from=weixin");
    }
}
