// Stand-in backend, mall coupons: coupon_show (CouponDetailBean), the exchanges
// coupon_exchange_submit (pay with coins, rebate or jifenbao: CouponExchangeResultBean) and
// coupon_exchange_submit_new (coins, from a mall page's coupon panel: CuponBean with the card), the
// coupon search coupon_list and the user's coupons my_coupons (CuponListBean).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;
import static stubserver.Json.price;

final class CouponEndpoints {

    private CouponEndpoints() {
    }

    static void register(StubServer s) {
        s.on("coupon_show", c -> couponShow(s, c));
        s.onMember("coupon_exchange_submit", c -> exchangeResult(s, c, exchange(s, c, c.str("exchange_from"))));
        s.onMember("coupon_exchange_submit_new", c -> couponBean(s, null, c.user, exchange(s, c, "score")));
        s.on("coupon_list", c -> couponList(s, c));
        s.onMember("my_coupons", c -> myCoupons(s, c));
    }

    static String expireDate(State.Coupon cp) {
        return Views.date(State.now() + cp.expire_days * 86400L, "yyyy-MM-dd");
    }

    /** How many more times the user may get the coupon (limit and stock both count). */
    static int left(State state, State.Coupon cp, State.User u) {
        int mine = state.exchangesOf(u, cp).size();
        return Math.min(cp.stock, cp.exchange_limit <= 0 ? cp.stock : cp.exchange_limit - mine);
    }

    /**
     * CuponBean of a coupon for the user; with an exchange (cp may then be null) it is that got
     * coupon with its card number and password.
     */
    static Map<String, Object> couponBean(StubServer s, State.Coupon cp, State.User u, State.CouponExchange got) {
        State state = s.state();
        Views v = s.views();
        if (cp == null) cp = state.coupon(got.coupon_id);
        State.Shop shop = state.shop(cp.shop_id);
        if (got == null && !state.exchangesOf(u, cp).isEmpty()) got = state.exchangesOf(u, cp).get(0);
        boolean link = "1".equals(cp.coupon_type);
        return obj("coupon_id", cp.coupon_id, "shop_id", cp.shop_id, "shop_name", shop.shop_name, "img", v.url(shop.img),
                "title", cp.title, "coupon_price", cp.coupon_price, "content", cp.content, "use_limit", cp.use_limit,
                "expire_date", expireDate(cp), "expire_info", (cp.expired() ? "已于" : "有效期至") + expireDate(cp),
                "expire_info_full", "有效期至" + expireDate(cp) + " 23:59:59", "is_expire", cp.expired() ? "1" : "0",
                "coupon_type", link ? "1" : "0", "coupon_url", link ? v.url(cp.coupon_url) : null,
                "score", String.valueOf(cp.score), "rebate_number", shop.rebate_number,
                "can_receive", !cp.expired() && left(state, cp, u) > 0 ? "1" : "0", "is_exchange", got == null ? "0" : "1",
                "card_num", got == null ? null : got.card_num, "card_pwd", got == null ? null : got.card_pwd,
                "click_url", v.clickUrl(shop, null, u), "btn_url", v.url("page/shop/" + shop.shop_id),
                "mobile_shop", "1", "shop_status", "1");
    }

    static State.Coupon requireCoupon(StubServer s, Call c) {
        State.Coupon cp = s.state().coupon(c.str("coupon_id"));
        if (cp == null) throw Call.fail("优惠券不存在");
        return cp;
    }

    /** CouponDetailBean: the coupon, its prices and the caller's balances to pay with. */
    static Object couponShow(StubServer s, Call c) {
        State.Coupon cp = requireCoupon(s, c);
        State.Shop shop = s.state().shop(cp.shop_id);
        State.User u = c.user;
        boolean link = "1".equals(cp.coupon_type);
        return obj("coupon_id", cp.coupon_id, "shop_id", cp.shop_id, "shop_name", shop.shop_name,
                "img", s.views().url(shop.img), "title", cp.title, "content", cp.content, "use_limit", cp.use_limit,
                "price", price(cp.price), "score", String.valueOf(cp.score), "jifenbao", String.valueOf(cp.jifenbao),
                "amount_rebate", u == null ? "0" : price(u.rebate), "amount_score", u == null ? "0" : String.valueOf(u.score),
                "amount_jifenbao", u == null ? "0" : String.valueOf(u.jifenbao), "expire_date", expireDate(cp),
                "exchange_limit", cp.exchange_limit > 0 ? "每人限兑" + cp.exchange_limit + "次" : "无兑换次数限制",
                "exchanged_num", String.valueOf(countExchanges(s.state(), cp)),
                "notice", "兑换后可在“我的优惠券”中查看卡号和密码", "rebate_desc", shop.rebate_will_be_desc,
                "click_url", link ? s.views().url(cp.coupon_url) : s.views().clickUrl(shop, null, u));
    }

    static int countExchanges(State state, State.Coupon cp) {
        int n = 0;
        for (State.CouponExchange e : state.coupon_exchanges) if (e.coupon_id.equals(cp.coupon_id)) n++;
        return n;
    }

    /** Pays for the coupon from the chosen balance and records the exchange with a new card. */
    static State.CouponExchange exchange(StubServer s, Call c, String from) {
        State state = s.state();
        State.Coupon cp = requireCoupon(s, c);
        State.User u = c.requireUser();
        if ("1".equals(cp.coupon_type)) throw Call.fail("该优惠券请直接领取使用");
        if (cp.expired()) throw Call.fail("优惠券已过期");
        if (cp.stock <= 0) throw Call.fail("优惠券已被兑完");
        if (left(state, cp, u) <= 0) throw Call.fail("您已达到该优惠券的兑换次数上限");
        switch (from) {
            case "score":
                if (u.score < cp.score) throw Call.fail("惠币不足，兑换需要" + cp.score + "惠币");
                u.score -= cp.score;
                break;
            case "rebate":
                if (u.rebate < cp.price) throw Call.fail("返利余额不足");
                u.rebate -= cp.price;
                break;
            case "jifenbao":
                if (u.jifenbao < cp.jifenbao) throw Call.fail("集分宝不足");
                u.jifenbao -= cp.jifenbao;
                break;
            default:
                throw Call.fail("兑换方式错误");
        }
        cp.stock--;
        State.CouponExchange e = new State.CouponExchange();
        e.id = String.valueOf(state.coupon_exchanges.size() + 1);
        e.uid = u.uid;
        e.coupon_id = cp.coupon_id;
        e.exchange_from = from;
        e.card_num = String.format("LDX%s%04d", cp.coupon_id, countExchanges(state, cp) + 1);
        e.card_pwd = String.format("%06d", Math.abs((e.card_num + u.uid).hashCode()) % 1000000);
        state.coupon_exchanges.add(e);
        c.info("兑换成功");
        return e;
    }

    /** CouponExchangeResultBean of a new exchange. */
    static Object exchangeResult(StubServer s, Call c, State.CouponExchange e) {
        State.Coupon cp = s.state().coupon(e.coupon_id);
        State.Shop shop = s.state().shop(cp.shop_id);
        return obj("shopId", shop.shop_id, "shopName", shop.shop_name, "title", cp.title,
                "content", cp.use_limit, "card_number", e.card_num, "card_password", e.card_pwd,
                "expired_info", "有效期至" + expireDate(cp), "isNotExpire", true, "couponPrice", cp.coupon_price,
                "isHasMoreCoupon", left(s.state(), cp, c.user) > 0 ? "1" : "0", "rebateNumber", shop.rebate_number,
                "shop_url", s.views().clickUrl(shop, null, c.user));
    }

    /** Coupons that are not expired whose title or shop holds the keywords, paged. */
    static Object couponList(StubServer s, Call c) {
        String keywords = c.str("keywords");
        List<Object> all = new ArrayList<>();
        for (State.Coupon cp : s.state().coupons)
            if (!cp.expired() && MallEndpoints.matches(keywords, cp.title, s.state().shop(cp.shop_id).shop_name))
                all.add(couponBean(s, cp, c.user, null));
        int page = c.pageIndex(), rows = c.pageRows(20);
        return obj("listdata", Json.slice(all, page, rows), "page", Json.page(all.size(), page, rows));
    }

    /** The user's coupons, not expired or expired (is_expire "expired"), with both counts. */
    static Object myCoupons(StubServer s, Call c) {
        boolean expired = "expired".equals(c.str("is_expire")) || "1".equals(c.str("is_expire"));
        List<Object> online = new ArrayList<>(), gone = new ArrayList<>();
        for (State.CouponExchange e : s.state().exchangesOf(c.user, null))
            (s.state().coupon(e.coupon_id).expired() ? gone : online).add(couponBean(s, null, c.user, e));
        List<Object> all = expired ? gone : online;
        int page = c.pageIndex(), rows = c.pageRows(20);
        return obj("count_online", String.valueOf(online.size()), "count_expire", String.valueOf(gone.size()),
                "listdata", Json.slice(all, page, rows), "page", Json.page(all.size(), page, rows));
    }
}
