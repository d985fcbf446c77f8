// Stand-in backend, goods tabs: goods_types (tab categories), super_new (super-rebate list,
// SuperRebateTypeAndMultiGoodsTypeListBean), taobao_index (TaobaoIndexPageNewBean; without page_index
// the legacy tab's TaobaoIndexPageBean), taobao_notice (the legacy search's notice lines),
// taobao_serach_config (NewSearchConfigBean).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

final class GoodsEndpoints {

    private GoodsEndpoints() {
    }

    static void register(StubServer s) {
        s.on("goods_types", c -> goodsTypes(s, c.has("type") ? c.str("type") : "super"));
        s.on("super_new", c -> superNew(s, c));
        s.on("taobao_index", c -> taobaoIndex(s, c));
        s.on("taobao_notice", c -> s.state().taobao_index.get("search_notice"));
        s.onMember("taobao_serach_config", c -> obj(
                "is_search_new", Json.str(s.state().config.get("is_search_new")),
                "show_nav", Json.str(s.state().taobao_index.get("search_show_nav"))));
    }

    /** [CustomTablayoutTabTypeBean] of one list kind ("super", "ump"); the first is selected. */
    static List<Map<String, Object>> goodsTypes(StubServer s, String type) {
        List<Map<String, Object>> types = s.state().goods_types.get(type);
        if (types == null) throw Call.fail("没有这个分类：" + type);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : types) out.add(Views.tabType(t, out.isEmpty()));
        return out;
    }

    /** [NinePointNineTypeBean]: the same categories in a list reply. */
    static List<Map<String, Object>> nineTypes(StubServer s, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : goodsTypes(s, type)) {
            out.add(obj("type_id", t.get("type_id"), "type_name", t.get("type_name"), "keyword", t.get("keyword"),
                    "sort_order", t.get("sort_order"), "selected", t.get("selected")));
        }
        return out;
    }

    /**
     * Super-rebate goods filtered by type_id, keywords, is_mj and future, sorted by order ("" or
     * "new": newest, "down"/"up": price after coupon, "rebate_rate": rebate per price), paged. The
     * first page of the unfiltered list also carries the banners, the three-picture ad, the
     * flash-sale strip and the number of goods added today.
     */
    @SuppressWarnings("unchecked")
    static Object superNew(StubServer s, Call c) {
        State st = s.state();
        Views v = s.views();
        String typeId = c.str("type_id"), keywords = c.str("keywords"), order = c.str("order");
        boolean mj = c.str("is_mj").equals("1"), future = c.str("future").equals("1");
        List<State.Goods> list = new ArrayList<>();
        for (State.Goods g : st.goodsOfKind("superRebate")) {
            if (!typeId.isEmpty() && !typeId.equals("is_hot") && !typeId.equals(g.type_id)) continue;
            if (!keywords.isEmpty() && !g.title.contains(keywords) && !Json.str(g.store_title).contains(keywords)) continue;
            if (mj && !g.mj) continue;
            if (future != g.future) continue;
            list.add(g);
        }
        Comparator<State.Goods> newest = Comparator.comparingLong((State.Goods g) -> g.add_time).reversed();
        // The ranking (type_id is_hot): best sellers first.
        if (typeId.equals("is_hot")) order = "volume";
        switch (order) {
            case "volume": list.sort(Comparator.comparingInt((State.Goods g) -> Integer.parseInt(g.volume)).reversed()); break;
            case "down": list.sort(Comparator.comparingDouble(State.Goods::handPrice).reversed()); break;
            case "up": list.sort(Comparator.comparingDouble(State.Goods::handPrice)); break;
            case "rebate_rate": list.sort(Comparator.comparingDouble((State.Goods g) -> g.member_rebate / Math.max(0.01, g.handPrice())).reversed()); break;
            default: list.sort(newest);
        }
        int page = c.pageIndex(), rows = c.pageRows(20);
        List<Object> listdata = new ArrayList<>();
        for (State.Goods g : Json.slice(list, page, rows)) listdata.add(v.superListItem(g, c.user));

        Map<String, Object> sp = st.super_page;
        Map<String, Object> m = obj("page", Json.page(list.size(), page, rows), "listdata", listdata,
                "type_list", nineTypes(s, "super"), "cache_key", "super_" + typeId + "_" + order + "_" + list.size(),
                "notice", sp.get("notice"), "notice_url", v.url(Json.str(sp.get("notice_url"))));
        if (page == 1 && keywords.isEmpty() && typeId.isEmpty()) {
            m.put("banner_list", v.hotPics("super_banner"));
            m.put("super_index_ad", v.hotPicArray("3", "super_index_ad", null));
            List<Object> seckill = new ArrayList<>();
            for (State.Goods g : st.goodsOfKind("onTimeBuy")) if (g.sale_end_time > State.now()) seckill.add(v.panicGoods(g, c.user));
            m.put("seckill_list", seckill);
            m.put("seckill_txt", sp.get("seckill_txt"));
            int today = 0;
            for (State.Goods g : list) if (g.add_time > State.now() - 86400) today++;
            m.put("count", String.valueOf(today));
            m.put("hot_btn", sp.get("hot_btn"));
        }
        if (!keywords.isEmpty() && list.isEmpty()) {
            m.put("keywords_not_find_notice_1", sp.get("not_found_notice_1"));
            m.put("keywords_not_find_notice_2", sp.get("not_found_notice_2"));
            m.put("keywords_not_find_service_msg", sp.get("not_found_service_msg"));
        }
        return m;
    }

    /**
     * Taobao/Tmall goods newest first, paged; the first page also carries the tab's ads, nav,
     * banners and the picture modules.
     */
    @SuppressWarnings("unchecked")
    static Object taobaoIndex(StubServer s, Call c) {
        State st = s.state();
        Views v = s.views();
        // the legacy Taobao tab asks with no page_index and reads the ads as a list and its tutorial page
        if (!c.has("page_index")) {
            return obj("taobao_index_ads", v.hotPics("taobao_index_ads"), "taobao_course_url", v.url("page/doc/taobao_guide"));
        }
        List<State.Goods> list = new ArrayList<>();
        for (State.Goods g : HomeEndpoints.newestFirst(st.goods)) {
            if (("taobao".equals(g.platform) || "tmall".equals(g.platform)) && !g.future) list.add(g);
        }
        int page = c.pageIndex(), rows = c.pageRows(40);
        List<Object> goods = new ArrayList<>();
        for (State.Goods g : Json.slice(list, page, rows)) goods.add(v.taobaoGoods(g, c.user));
        Map<String, Object> m = obj("goods_datas", goods);
        if (page == 1) {
            Map<String, Object> ti = st.taobao_index;
            m.put("taobao_index_ads", v.hotPic(st.hotPic("taobao_index_ads")));
            m.put("taobao_index_help", v.hotPic(st.hotPic("taobao_index_help")));
            m.put("is_hidden_icon", ti.get("is_hidden_icon"));
            m.put("taobao_index_nav", v.hotPics("taobao_index_nav"));
            m.put("taobao_jingxuan", v.hotPics("taobao_jingxuan"));
            m.put("taobao_index_banners", v.hotPics("taobao_index_banners"));
            List<Object> modules = new ArrayList<>();
            for (Map<String, Object> mod : (List<Map<String, Object>>) ti.get("modules")) {
                String type = Json.str(mod.get("type"));
                List<Map<String, Object>> pics = v.hotPics(Json.str(mod.get("slot")));
                Map<String, Object> item = obj("type", type, "title", mod.get("title"));
                if (type.equals("onePicAd") && !pics.isEmpty()) item.put("data", pics.get(0));
                if (type.equals("twoPicAd") && pics.size() >= 2) {
                    item.put("data1", pics.get(0));
                    item.put("data2", pics.get(1));
                }
                if (type.equals("hotRebate")) item.put("datas", pics);
                modules.add(item);
            }
            m.put("new_data", modules);
        }
        return m;
    }
}
