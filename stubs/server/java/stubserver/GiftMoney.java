// Stand-in backend, gift money (registered by ListsEndpoints): taolijin_index (TaoLiJinMainPageBean),
// taolijin_list (TaoLiJinGoodsListBean), taolijin_user_exchange_inquire / tlj_check_url
// (TaoLiJinUrlCheckResultBean), taolijin_user_exchange (the gift-money page's address),
// taolijin_balance_log / taolijin_share_bonus_log (TaoLiJinExchangeDetailListBean),
// taolijin_user_accept_new_price, and tlj_get_url (TaoLiJinGoodsUrlBean: coins swapped for gift
// money on a pasted goods link), and get_taolijin_click_url (the detail of goods with fuli_text).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Json.obj;
import static stubserver.Json.price;

final class GiftMoney {

    private static final Pattern GOODS_ID = Pattern.compile("[?&](?:id|goods_id)=(\\d+)|/goods/(\\d+)");

    private GiftMoney() {
    }

    static double balance(StubServer s, State.User u) {
        return s.state().lists.taolijin.balances.getOrDefault(u.uid, 0.0);
    }

    static Object index(StubServer s, Call c) {
        ListsState.TaoLiJin t = s.state().lists.taolijin;
        List<Object> tags = new ArrayList<>();
        for (Map<String, Object> type : t.types) tags.add(obj("id", type.get("id"), "title", type.get("title")));
        long midnight = java.time.LocalDate.now().plusDays(1).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        return obj("nav_title", "淘礼金", "money", Json.money(balance(s, c.user)), "money_title", "我的淘礼金(元)",
                "money_msg", "下单时直接抵扣，当天有效", "remain_second", (int) (midnight - State.now()),
                "expire_notice", "淘礼金已失效", "is_self_create", 1, "rule_title", "规则",
                "rule_url", s.views().url(t.rule_url), "tags", tags);
    }

    /** Gift money a goods takes (its own amount, or the general cap). */
    static int goodsAmount(ListsState.TaoLiJin t, String goodsId) {
        for (Map<String, Object> g : t.goods)
            if (goodsId.equals(g.get("goods_id"))) return ((Number) g.get("amount")).intValue();
        return t.max_amount;
    }

    /** The detail's fuli_text of a goods that carries gift money, else null. */
    static String fuliText(StubServer s, State.Goods g) {
        ListsState.TaoLiJin t = s.state().lists.taolijin;
        for (Map<String, Object> o : t.goods) if (g.id.equals(o.get("goods_id"))) return "淘礼金" + goodsAmount(t, g.id) + "元";
        return null;
    }

    /** get_taolijin_click_url: the tracked link of a goods that carries gift money, with its amount. */
    static Object clickUrl(StubServer s, Call c, State.Goods g) {
        if (fuliText(s, g) == null) throw Call.fail("该商品不支持使用淘礼金");
        return s.views().clickUrl(null, g, c.user) + "&tlj=" + goodsAmount(s.state().lists.taolijin, g.id);
    }

    static Object list(StubServer s, Call c) {
        ListsState.TaoLiJin t = s.state().lists.taolijin;
        List<State.Goods> goods = new ArrayList<>();
        for (Map<String, Object> g : t.goods)
            if (c.str("type_id").equals(g.get("type_id"))) goods.add(ListsEndpoints.goods(s, (String) g.get("goods_id")));
        List<Object> list = new ArrayList<>();
        for (State.Goods g : Json.slice(goods, c.pageIndex(), c.pageRows(20))) {
            int amount = goodsAmount(t, g.id);
            list.add(obj("id", g.id, "type", g.kind, "title", g.title, "img", s.views().url(g.img),
                    "logo_img", s.views().platformLogo(g.platform), "volume", g.volume, "old_price", price(g.price_now),
                    "subsidy", String.valueOf(amount), "price_hand_mobile", price(Math.max(0, g.handPrice() - amount)),
                    "coupon_price_reduce", price(g.coupon_price), "if_buy", "1", "exchange_tip", "淘礼金" + amount + "元",
                    "click_url", s.views().goodsPage(g)));
        }
        return obj("list", list);
    }

    /** The goods a pasted link names (…?id=N, …/goods/N), or a refusal. */
    static State.Goods linkedGoods(StubServer s, Call c) {
        String url = c.str("goods_url");
        if (url.isEmpty()) throw Call.fail("请输入商品链接");
        Matcher m = GOODS_ID.matcher(url);
        State.Goods g = m.find() ? s.state().goods(m.group(1) != null ? m.group(1) : m.group(2)) : null;
        if (g == null || !("taobao".equals(g.platform) || "tmall".equals(g.platform)))
            throw Call.fail("该商品不支持使用淘礼金");
        return g;
    }

    static Object inquire(StubServer s, Call c) {
        State.Goods g = linkedGoods(s, c);
        double amount = Math.min(balance(s, c.user), goodsAmount(s.state().lists.taolijin, g.id));
        return obj("goods_id", g.id, "exchange_amount", amount, "money", balance(s, c.user),
                "subsidy", goodsAmount(s.state().lists.taolijin, g.id),
                "goods_tips", g.title + "：最多可使用" + goodsAmount(s.state().lists.taolijin, g.id) + "元淘礼金",
                "exchange_tips", "您的账号还有" + Json.money(balance(s, c.user)) + "元淘礼金");
    }

    static ListsState.Exchange record(StubServer s, State.User u, State.Goods g, String kind, double amount, int coins) {
        ListsState.Exchange e = new ListsState.Exchange();
        e.id = String.valueOf(9001 + s.state().lists.exchanges.size());
        e.uid = u.uid;
        e.goods_id = g.id;
        e.kind = kind;
        e.status = "1";
        e.amount = amount;
        e.coins = coins;
        e.time = State.now();
        s.state().lists.exchanges.add(e);
        return e;
    }

    /** Spends gift money on the goods; answers the address of its page with the gift money. */
    static Object exchange(StubServer s, Call c) {
        State.Goods g = linkedGoods(s, c);
        double amount;
        try {
            amount = Double.parseDouble(c.str("exchange_amount"));
        } catch (NumberFormatException e) {
            throw Call.fail("请输入兑换金额");
        }
        if (amount <= 0) throw Call.fail("兑换金额必须大于0");
        if (amount > goodsAmount(s.state().lists.taolijin, g.id)) throw Call.fail("超过该商品可使用的淘礼金");
        if (amount > balance(s, c.user)) throw Call.fail("淘礼金余额不足");
        s.state().lists.taolijin.balances.put(c.user.uid, balance(s, c.user) - amount);
        ListsState.Exchange e = record(s, c.user, g, "taolijin", amount, 0);
        return s.views().goodsPage(g) + "?tlj=" + e.id;
    }

    static Object log(StubServer s, Call c, String kind) {
        List<ListsState.Exchange> mine = new ArrayList<>();
        for (ListsState.Exchange e : s.state().lists.exchanges)
            if (e.uid.equals(c.user.uid) && e.kind.equals(kind) && (!c.has("id") || e.id.equals(c.str("id")))) mine.add(0, e);
        List<Object> list = new ArrayList<>();
        for (ListsState.Exchange e : Json.slice(mine, c.pageIndex(), c.pageRows(20))) {
            State.Goods g = s.state().goods(e.goods_id);
            list.add(obj("id", e.id, "remark", g == null ? "" : g.title, "type_dis", "兑换商品",
                    "type_detail_dis", "淘礼金兑换", "status", e.status,
                    "status_dis", e.status.equals("2") ? "价格有变" : "已兑换", "amount", price(e.amount),
                    "price", "-" + price(e.amount), "add_time", Views.date(e.time, "yyyy-MM-dd HH:mm"),
                    "accept_btn_text", e.status.equals("2") ? "接受新价格" : null));
        }
        return obj("list", list);
    }

    static Object acceptNewPrice(StubServer s, Call c) {
        for (ListsState.Exchange e : s.state().lists.exchanges) {
            if (e.id.equals(c.str("id")) && e.uid.equals(c.user.uid)) {
                if (!e.status.equals("2")) throw Call.fail("该兑换无需确认");
                e.status = "3";
                c.info("已接受新价格");
                return "";
            }
        }
        throw Call.fail("兑换记录不存在");
    }

    /** tlj_check_url: how much gift money the goods takes and how much the user's coins buy. */
    static Object checkUrl(StubServer s, Call c) {
        ListsState.TaoLiJin t = s.state().lists.taolijin;
        State.Goods g = linkedGoods(s, c);
        int max = goodsAmount(t, g.id);
        return obj("goods_id", g.id, "maxprice", max, "exchangevalue", t.coins_per_yuan,
                "scoreprice", Math.min(max, c.user.score / t.coins_per_yuan),
                "notice", g.title + "：最多可兑换" + max + "元淘礼金红包");
    }

    /** tlj_get_url: spends coins on price yuan of gift money for the goods. */
    static Object coinsSwap(StubServer s, Call c) {
        ListsState.TaoLiJin t = s.state().lists.taolijin;
        State.Goods g = linkedGoods(s, c);
        if (!g.id.equals(c.str("goods_id"))) throw Call.fail("商品链接与商品不一致");
        int yuan = c.num("price", 0);
        if (yuan <= 0) throw Call.fail("请输入兑换金额");
        if (yuan > goodsAmount(t, g.id)) throw Call.fail("超过该商品可兑换的淘礼金");
        int coins = yuan * t.coins_per_yuan;
        if (coins > c.user.score) throw Call.fail("积分不足，无法兑换");
        c.user.score -= coins;
        ListsState.Exchange e = record(s, c.user, g, "coins", yuan, coins);
        return obj("exchange_id", e.id, "exchange_url", s.views().goodsPage(g) + "?tlj=" + e.id);
    }
}
