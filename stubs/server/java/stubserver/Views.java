// Stand-in backend: turns state objects into the shapes of the app's reply beans (field names as in
// com.lordelix.model* classes). Relative URLs in the seed are resolved against this server's base.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;
import static stubserver.Json.price;

final class Views {

    private final State state;
    private final String base;

    Views(State state, String base) {
        this.state = state;
        this.base = base;
    }

    /** Absolute URL for a seed value: http(s) URLs stay, anything else is a path on this server. */
    String url(String v) {
        if (v == null || v.isEmpty()) return v;
        if (v.startsWith("http://") || v.startsWith("https://")) return v;
        return base + (v.startsWith("/") ? v.substring(1) : v);
    }

    static String date(long epochSeconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(epochSeconds * 1000));
    }

    // ---- session ----

    /** UserVarsBean (+ isLogined, which the app reads to decide on auto-login). */
    Map<String, Object> vars(State.User u) {
        if (u == null) return obj("userid", "0", "username", "", "signInedToday", false, "isLogined", false);
        return obj("username", u.username, "userid", u.uid, "my_member_level", u.member_level,
                "account_edit_url", url("page/doc/account"), "signInedToday", state.signedToday(u),
                "isLogined", true);
    }

    // ---- navigation items ----

    /** HotPic: the seed fields without key/slot/group, URLs resolved, record_url on this server. */
    @SuppressWarnings("unchecked")
    Map<String, Object> hotPic(Map<String, Object> seed) {
        if (seed == null) return null;
        Map<String, Object> p = obj();
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            String k = e.getKey();
            Object v = e.getValue();
            if (k.equals("key") || k.equals("slot") || k.equals("group") || k.equals("uid")) continue;
            if (v instanceof Map) v = hotPic((Map<String, Object>) v);
            else if (k.equals("img") || k.equals("url") || k.equals("img_gif")) v = url((String) v);
            p.put(k, v);
        }
        if (seed.get("key") != null) p.put("record_url", url("api/record_url/id/" + seed.get("key")));
        return p;
    }

    List<Map<String, Object>> hotPics(String slot) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : state.hotPics(slot)) out.add(hotPic(p));
        return out;
    }

    /** HotPicArray {item, type, title_img}. */
    Map<String, Object> hotPicArray(String type, String slot, String titleImg) {
        return obj("type", type, "title_img", url(titleImg), "item", hotPics(slot));
    }

    // ---- goods ----

    String goodsPage(State.Goods g) {
        return url("page/goods/" + g.id);
    }

    String couponPage(State.Goods g) {
        return g.coupon_price > 0 ? url("page/coupon/" + g.id) : "";
    }

    String platformLogo(String platform) {
        return url("static/img/logo_" + platform + ".png");
    }

    /** The tracked link a rebate click goes through (served as page/go). */
    String clickUrl(State.Shop shop, State.Goods g, State.User u) {
        StringBuilder s = new StringBuilder(url("page/go?"));
        if (shop != null) s.append("shop_id=").append(shop.shop_id);
        if (g != null) s.append(shop != null ? "&" : "").append("goods_id=").append(g.id);
        if (u != null) s.append("&uid=").append(u.uid);
        return s.toString();
    }

    /**
     * JumpAlertDialogBean for going to a shop: a signed-in user gets the redirect step at once,
     * anyone else the reload step that asks to sign in first.
     */
    Map<String, Object> clickAction(State.Shop shop, State.Goods g, State.User u) {
        Map<String, Object> show = obj("rebate_number", shop == null ? "" : shop.rebate_number,
                "rebate_number_text", "返利比例", "shop_logo", shop == null ? null : url(shop.img),
                "lordelix_logo", url("static/img/logo_app.png"),
                "notice", "正在前往" + (shop == null ? "商家" : shop.shop_name) + "，下单即可获得返利", "showLength", 3);
        Map<String, Object> action = obj("link_type", u == null ? "reload_click_action" : "get_click_redirect_data",
                "shop_id", shop == null ? null : shop.shop_id, "plan_id", shop == null ? null : shop.plan_id,
                "click_url", clickUrl(shop, g, u),
                "need_taobao_login", g != null && "1".equals(g.need_taobao_login) ? "1" : "0");
        return obj("show", show, "action", action);
    }

    /** PanicBuyingGoodsInListBean (super-rebate lists, seckill strip, home on-time-buy). */
    Map<String, Object> panicGoods(State.Goods g, State.User u) {
        State.Favourite f = state.favourite(u, g);
        double hand = g.handPrice();
        String rate = hand > 0 ? price(g.member_rebate * 100 / hand) + "%" : "0%";
        boolean onTime = "onTimeBuy".equals(g.kind);
        return obj("id", g.id, "goods_id", g.id, "type", g.kind, "jump_type", "4",
                "title", g.title, "img", url(g.img), "logo", platformLogo(g.platform),
                "shop_id", g.shop_id, "shop_img", url("static/img/shop_" + g.shop_id + ".png"),
                "price_original", price(g.price_original), "price_now", price(g.price_now),
                "price_coupon", price(g.coupon_price), "coupon_price", g.coupon_price > 0 ? price(g.coupon_price) : "",
                "coupon_price_new", price(g.coupon_price),
                "hand_price", price(hand), "hand_price_new", price(hand), "hand_price_mobile", price(hand),
                "price_hand_mobile", price(hand),
                "member_rebate", price(g.member_rebate), "member_rebate_new", price(g.member_rebate),
                "member_rebate_rate", rate, "volume", g.volume, "is_2in1", g.is_2in1 == null ? "0" : g.is_2in1,
                "need_taobao_login", g.need_taobao_login == null ? "0" : g.need_taobao_login,
                "is_favorite", f == null ? "0" : "1", "f_id", f == null ? null : f.id,
                "click_url", goodsPage(g), "coupon_url", couponPage(g),
                "btn_name", onTime ? "马上抢" : "领券购买", "status", "1", "button_status", saleOver(g) ? "0" : "1",
                "limit_notes", g.limit_notes, "sharebtn", onTime ? "分享" : null,
                "time_desc", onTime ? "距结束" : date(g.add_time, "MM-dd") + "上新",
                "last_time_int", onTime ? String.valueOf(Math.max(0, g.sale_end_time - State.now())) : null,
                "click_action", clickAction(state.shop(g.shop_id), g, u));
    }

    /** Whether the goods' sale has an end that has passed. */
    static boolean saleOver(State.Goods g) {
        return g.sale_end_time > 0 && g.sale_end_time <= State.now();
    }

    /** SuperRebateGoodsBean {goods_type:"goods", goods}. */
    Map<String, Object> superListItem(State.Goods g, State.User u) {
        return obj("goods_type", "goods", "goods", panicGoods(g, u));
    }

    /** FirstPageRecommendGoodsBean: a regular card (type "0") routed by item_type. */
    Map<String, Object> recommendGoods(State.Goods g, State.User u) {
        Map<String, Object> m = panicGoods(g, u);
        m.put("type", "0");
        m.put("item_type", "ump".equals(g.kind) ? "ump" : "super");
        m.put("price", price(g.price_original));
        m.put("real_price", price(g.handPrice()));
        m.put("price_save", price(g.price_original - g.handPrice()));
        return m;
    }

    /** TaobaoRebateGoodsBean. */
    Map<String, Object> taobaoGoods(State.Goods g, State.User u) {
        State.Favourite f = state.favourite(u, g);
        return obj("goods_id", g.id, "title", g.title, "img", url(g.img), "logo", platformLogo(g.platform),
                "price", price(g.price_now), "price_coupon", price(g.coupon_price), "price_hand", price(g.handPrice()),
                "rebate", price(g.member_rebate), "volume", g.volume, "click_url", goodsPage(g),
                "add_time", date(g.add_time, "yyyy-MM-dd"), "is_favorite", f == null ? "0" : "1",
                "f_id", f == null ? null : f.id,
                "need_taobao_login", g.need_taobao_login == null ? "0" : g.need_taobao_login,
                "click_action", clickAction(state.shop(g.shop_id), g, u));
    }

    /** CustomTablayoutTabTypeBean / NinePointNineTypeBean (same keys). */
    static Map<String, Object> tabType(Map<String, Object> t, boolean selected) {
        Map<String, Object> m = obj();
        m.putAll(t);
        m.put("selected", selected);
        m.putIfAbsent("type_format", "text");
        return m;
    }

    // ---- malls ----

    /** MallBriefInfoBean. */
    Map<String, Object> mallBrief(State.Shop s) {
        Map<String, Object> go = obj("link_type", "shop", "shop_id", s.shop_id, "title", s.shop_name,
                "use_new_style", s.use_new_style);
        return obj("shop_id", s.shop_id, "shop_name", s.shop_name, "img", url(s.img),
                "rebate_number", s.rebate_number, "use_new_style", s.use_new_style, "corner", s.corner,
                "rebate_will_be_desc", s.rebate_will_be_desc, "btn_text", "去逛逛", "btn_action", go);
    }

    // ---- notices, orders ----

    /** AnnouncementInfoBean. */
    Map<String, Object> notice(State.Notice n, State.User u) {
        Map<String, Object> style = n.color == null && n.weight == null ? null : obj("color", n.color, "weight", n.weight);
        return obj("art_id", n.art_id, "title", n.title, "pub_time", date(n.pub_time, "yyyy-MM-dd"),
                "is_read", state.noticeRead(u, n) ? "1" : "0", "title_style", style,
                "action", obj("link_type", "web", "title", n.title, "url", url("page/notice/" + n.art_id)));
    }

    String orderStatusText(String id) {
        for (Map<String, Object> s : state.order_statuses) if (id.equals(s.get("id"))) return Json.str(s.get("val"));
        return "";
    }

    /** RecentOrderBean. */
    Map<String, Object> recentOrder(State.Order o) {
        State.Shop shop = state.shop(o.shop_id);
        return obj("id", o.id, "img", url(o.img), "shop_name", shop == null ? "" : shop.shop_name,
                "goods_desc", o.goods_desc, "status", orderStatusText(o.status),
                "time", date(o.order_time, "yyyy-MM-dd HH:mm"),
                "action", obj("link_type", "order_detail", "about_id", o.id, "title", o.goods_desc));
    }
}
