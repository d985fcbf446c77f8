// Stand-in backend, malls and the way to a shop: shop_index_new (MallListBean), and the rebate-link
// steps get_click_url_taobao, reload_click_action (JumpAlertDialogBean) and
// get_click_redirect_data (HotPic of the shop page, recording the click); a mall's pages shop_show
// (ShopDeatilBean), shop_detail (NewMallDetailBean), shop_info (its coupons for the signed-in user),
// shop_get_spread_info; the mall search shop_list (ShopListBean) and double_rebate_shops; a shop
// platform's goods shop_recommend_goods (MallRecommendGoodsListBean).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;
import static stubserver.Json.price;

final class MallEndpoints {

    private MallEndpoints() {
    }

    static void register(StubServer s) {
        s.on("shop_index_new", c -> shopIndex(s, c));
        s.on("get_click_url_taobao", c -> clickUrlTaobao(s, c));
        s.on("reload_click_action", c -> reloadClickAction(s, c));
        s.on("get_click_redirect_data", c -> clickRedirectData(s, c));
        s.on("shop_show", c -> shopShow(s, c));
        s.on("shop_detail", c -> shopDetail(s, c));
        s.onMember("shop_info", c -> shopInfo(s, c));
        s.onMember("shop_get_spread_info", c -> spreadInfo(s, c));
        s.on("shop_list", c -> shopList(s, c));
        s.on("double_rebate_shops", c -> doubleRebateShops(s, c));
        s.on("shop_recommend_goods", c -> recommendGoods(s, c));
    }

    /** Malls of type_id (empty = all), paged; page 1 also carries the type tabs and banners. */
    static Object shopIndex(StubServer s, Call c) {
        State st = s.state();
        Views v = s.views();
        String typeId = c.str("type_id");
        List<State.Shop> shops = new ArrayList<>();
        for (State.Shop shop : st.shops) if (typeId.isEmpty() || typeId.equals(shop.type_id)) shops.add(shop);
        int page = c.pageIndex(), rows = c.pageRows(20);
        List<Object> list = new ArrayList<>();
        for (State.Shop shop : Json.slice(shops, page, rows)) list.add(v.mallBrief(shop));
        Map<String, Object> m = obj("type_id", typeId, "shoplist", list, "page", Json.page(shops.size(), page, rows),
                "recommend_banner", v.hotPics("recommend_banner"),
                "shop_fast_rebate_info", v.hotPic(st.hotPic("shop_fast_rebate")));
        if (page == 1) {
            List<Object> types = new ArrayList<>();
            for (Map<String, Object> t : st.shop_types) types.add(Views.tabType(t, types.isEmpty()));
            m.put("shop_type_list", types);
            m.put("shop_banners", v.hotPics("shop_banners"));
        }
        return m;
    }

    /** GetGoodsClickUrlTaobaoResultBean: the tracked link to a goods page. */
    static Object clickUrlTaobao(StubServer s, Call c) {
        State.Goods g = s.state().goods(c.str("goods_id"));
        if (g == null) throw Call.fail("商品不存在或已下架");
        return obj("click_url", s.views().clickUrl(s.state().shop(g.shop_id), g, c.user));
    }

    /** After sign-in: the jump dialog again, now with the signed-in user's redirect step. */
    static Object reloadClickAction(StubServer s, Call c) {
        State.User u = s.state().user(c.str("uid"));
        if (u == null) throw Call.fail("用户不存在");
        if (c.user != null && !c.user.uid.equals(u.uid)) throw Call.fail("用户信息不一致");
        Map<String, String> q = clickParams(s, c.str("click_url"));
        if (q == null) q = Map.of();
        State.Shop shop = s.state().shop(c.has("shop_id") ? c.str("shop_id") : q.get("shop_id"));
        State.Goods g = s.state().goods(q.get("goods_id"));
        if (shop == null && g == null) throw Call.fail("商家不存在");
        return s.views().clickAction(shop, g, u);
    }

    /** Resolves a tracked link: records the click and answers the web HotPic of the target page. */
    static Object clickRedirectData(StubServer s, Call c) {
        Map<String, String> q = clickParams(s, c.str("click_url"));
        if (q == null) throw Call.fail("链接无效");
        State st = s.state();
        State.Shop shop = st.shop(q.get("shop_id"));
        State.Goods g = st.goods(q.get("goods_id"));
        if (shop == null && g == null) throw Call.fail("商家不存在");
        String uid = q.containsKey("uid") ? q.get("uid") : (c.user == null ? null : c.user.uid);
        st.recordClick(uid, shop == null ? null : shop.shop_id, g == null ? null : g.id, "app", c.str("http_user_agent"));
        return Pages.target(s.views(), shop, g, uid);
    }

    static State.Shop requireShop(StubServer s, Call c) {
        State.Shop shop = s.state().shop(c.str("shop_id"));
        if (shop == null) throw Call.fail("商家不存在");
        return shop;
    }

    /** The shop's coupons that are not expired, as CuponBean for the caller. */
    static List<Object> shopCoupons(StubServer s, State.Shop shop, State.User u) {
        List<Object> list = new ArrayList<>();
        for (State.Coupon cp : s.state().coupons)
            if (cp.shop_id.equals(shop.shop_id) && !cp.expired()) list.add(CouponEndpoints.couponBean(s, cp, u, null));
        return list;
    }

    /** ShopDeatilBean of the older mall page. */
    static Object shopShow(StubServer s, Call c) {
        State.Shop shop = requireShop(s, c);
        Views v = s.views();
        List<Object> related = new ArrayList<>();
        for (State.Shop o : s.state().shops)
            if (o != shop && o.type_id.equals(shop.type_id)) related.add(shopSimple(v, o));
        return obj("shop_id", shop.shop_id, "shop_name", shop.shop_name, "img", v.url(shop.img),
                "shop_logo", v.url(shop.img), "rebate_number", shop.rebate_number, "status", "1",
                "intro", shop.shop_name + "官方商城，通过本应用下单可获得返利", "rebate_desc", shop.rebate_will_be_desc,
                "notes_other", shop.rebate_will_be_desc, "disable_rebate_wap", "0", "in_fav", "0",
                "click_url", v.clickUrl(shop, null, c.user), "shop_url", v.url("page/shop/" + shop.shop_id),
                "coupon_list", shopCoupons(s, shop, c.user), "related_shops", related,
                "click_action", v.clickAction(shop, null, c.user));
    }

    /** NewMallDetailBean of the newer mall page. */
    static Object shopDetail(StubServer s, Call c) {
        State.Shop shop = requireShop(s, c);
        Views v = s.views();
        return obj("shop_id", shop.shop_id, "shop_name", shop.shop_name, "img", v.url(shop.img), "plan_id", shop.plan_id,
                "rebate_number", shop.rebate_number, "status", "1", "allow_spread", "1",
                "coupon_count", String.valueOf(shopCoupons(s, shop, c.user).size()),
                "shop_intro", shop.shop_name + "官方商城，通过本应用下单可获得返利", "no_rebate_desc", shop.rebate_will_be_desc,
                "click_url", v.clickUrl(shop, null, c.user), "click_action", v.clickAction(shop, null, c.user));
    }

    /** ShopInfo4web: the coupons of the shop with the signed-in user's exchanges. */
    static Object shopInfo(StubServer s, Call c) {
        State.Shop shop = requireShop(s, c);
        return obj("shop_id", shop.shop_id, "rebate_number", shop.rebate_number,
                "coupon_list", shopCoupons(s, shop, c.user));
    }

    /** ShopSpreadInfoBean: the user's own tracked link to the shop and its QR picture. */
    static Object spreadInfo(StubServer s, Call c) {
        State.Shop shop = requireShop(s, c);
        return obj("spread_link", s.views().clickUrl(shop, null, c.user),
                "spread_ewm", s.views().url("static/img/qr_" + shop.shop_id + "_" + c.user.uid + ".png"));
    }

    /** ShopSimpleBean. */
    static Map<String, Object> shopSimple(Views v, State.Shop shop) {
        return obj("shop_id", shop.shop_id, "shop_name", shop.shop_name, "img", v.url(shop.img),
                "rebate_number", shop.rebate_number, "use_new_style", shop.use_new_style,
                "rebate_desc", shop.rebate_will_be_desc, "click_url", v.url("page/shop/" + shop.shop_id));
    }

    static boolean matches(String keywords, String... texts) {
        if (keywords.isEmpty()) return true;
        for (String t : texts) if (t != null && t.toLowerCase().contains(keywords.toLowerCase())) return true;
        return false;
    }

    /** Malls whose name holds the keywords (of type_id when given), paged; no match answers the notices. */
    static Object shopList(StubServer s, Call c) {
        String typeId = c.str("type_id"), keywords = c.str("keywords");
        List<State.Shop> found = new ArrayList<>();
        for (State.Shop shop : s.state().shops)
            if ((typeId.isEmpty() || typeId.equals(shop.type_id)) && matches(keywords, shop.shop_name)) found.add(shop);
        int page = c.pageIndex(), rows = c.pageRows(20);
        List<Object> list = new ArrayList<>();
        for (State.Shop shop : Json.slice(found, page, rows)) list.add(shopSimple(s.views(), shop));
        Map<String, Object> m = obj("listdata", list, "page", Json.page(found.size(), page, rows));
        if (found.isEmpty()) {
            m.put("keywords_not_find_notice_1", "没有找到“" + keywords + "”相关的商家");
            m.put("keywords_not_find_notice_2", "联系客服帮您查找");
            m.put("keywords_not_find_service_msg", "我想找商家：" + keywords);
        }
        return m;
    }

    /** MoreRebateListBean: malls with a raised rebate; hot_list is the first three. */
    static Object doubleRebateShops(StubServer s, Call c) {
        String keywords = c.str("keywords");
        Views v = s.views();
        List<Object> all = new ArrayList<>();
        for (State.Shop shop : s.state().shops) {
            if (shop.double_rebate == null || !matches(keywords, shop.shop_name, shop.double_title)) continue;
            all.add(obj("shop_id", shop.shop_id, "shop_name", shop.shop_name, "title", shop.double_title,
                    "img", v.url(shop.img), "old_rebate", shop.old_rebate, "new_rebate_prefix", "返利",
                    "new_rebate", shop.double_rebate, "remaining_time_desc", "距结束",
                    "start_time", Views.date(State.now() - 86400, "yyyy-MM-dd HH:mm:ss"),
                    "expire_time", Views.date(State.now() + 7 * 86400, "yyyy-MM-dd HH:mm:ss"),
                    "click_url", v.clickUrl(shop, null, c.user)));
        }
        int page = c.pageIndex(), rows = c.pageRows(20);
        return obj("listdata", Json.slice(all, page, rows), "hot_list", Json.slice(all, 1, 3),
                "page", Json.page(all.size(), page, rows));
    }

    /** Goods of the shop id, or of the platform shop_type ("jingdong" is the jd platform), paged. */
    static Object recommendGoods(StubServer s, Call c) {
        String type = c.str("shop_type"), id = c.str("id");
        // a HotPic names only the platform: the app then sends the id as the text "null"
        if (id.equals("null")) id = "";
        String platform = type.equals("jingdong") ? "jd" : type;
        if (type.isEmpty() && id.isEmpty()) throw Call.fail("参数错误");
        Views v = s.views();
        List<Object> all = new ArrayList<>();
        for (State.Goods g : s.state().goods) {
            if (id.isEmpty() ? !platform.equals(g.platform) : !id.equals(g.shop_id)) continue;
            all.add(obj("id", g.id, "shop_id", g.shop_id, "title", g.title, "img", v.url(g.img),
                    "logo", v.platformLogo(g.platform), "click_url", v.goodsPage(g), "price_name", "到手价",
                    "coupon_price", price(g.coupon_price), "price_now", price(g.price_now),
                    "hand_price", price(g.handPrice()), "member_rebate", price(g.member_rebate), "volme", g.volume));
        }
        int page = c.pageIndex(), rows = c.pageRows(20);
        return obj("list_id", type + "-" + (page + 1), "listdata", Json.slice(all, page, rows));
    }

    /** The query of a page/go link of this server, or null for any other link. */
    static Map<String, String> clickParams(StubServer s, String clickUrl) {
        String prefix = s.views().url("page/go");
        if (!clickUrl.startsWith(prefix)) return null;
        int q = clickUrl.indexOf('?');
        return StubServer.parseForm(q < 0 ? "" : clickUrl.substring(q + 1));
    }
}
