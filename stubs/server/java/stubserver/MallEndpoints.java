// Stand-in backend, malls and the way to a shop: shop_index_new (MallListBean), and the rebate-link
// steps get_click_url_taobao, reload_click_action (JumpAlertDialogBean) and
// get_click_redirect_data (HotPic of the shop page, recording the click).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

final class MallEndpoints {

    private MallEndpoints() {
    }

    static void register(StubServer s) {
        s.on("shop_index_new", c -> shopIndex(s, c));
        s.on("get_click_url_taobao", c -> clickUrlTaobao(s, c));
        s.on("reload_click_action", c -> reloadClickAction(s, c));
        s.on("get_click_redirect_data", c -> clickRedirectData(s, c));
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

    /** The query of a page/go link of this server, or null for any other link. */
    static Map<String, String> clickParams(StubServer s, String clickUrl) {
        String prefix = s.views().url("page/go");
        if (!clickUrl.startsWith(prefix)) return null;
        int q = clickUrl.indexOf('?');
        return StubServer.parseForm(q < 0 ? "" : clickUrl.substring(q + 1));
    }
}
