// Stand-in backend, the special lists: super_limit (OnTimeBuyPageBean), super_brand
// (SuperRebateBrandListBean), super_store_type (TypeBean), super_store_list (BrandPrivilegeListBean),
// super_store_detail / super_topic_detail (BrandBean), ump_special_show (NinePointNineTypeListBean),
// takeout (TakeAwayFoodRebateListBean), course_list (VideoListBean), by_butie_index (subsidies), douyin_list / douyin_hot_goods_list / douyin_live_rooms, the deal tips
// fast_promotion_index / _show / _comment / _comment_save, gift money taolijin_* and the coins swap
// tlj_notice / tlj_check_url / tlj_get_url.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;
import static stubserver.Json.price;

final class ListsEndpoints {

    private ListsEndpoints() {
    }

    static void register(StubServer s) {
        s.on("super_limit", c -> superLimit(s, c));
        s.on("super_brand", c -> superBrand(s, c));
        s.on("super_store_type", c -> obj("listdata", s.state().lists.brand_types));
        s.on("super_store_list", c -> storeList(s, c));
        s.on("super_store_detail", c -> storeDetail(s, c, false));
        s.on("super_topic_detail", c -> storeDetail(s, c, true));
        s.on("ump_special_show", c -> umpSpecial(s, c));
        s.on("takeout", c -> takeout(s, c));
        s.on("course_list", c -> courseList(s, c));
        s.on("by_butie_index", c -> subsidies(s, c));
        s.on("douyin_list", c -> obj("rule_url", s.views().url(s.state().lists.douyin_rule_url),
                "hotpics", s.views().hotPics("douyin_banner"), "listdata", rooms(s, c, false)));
        s.on("douyin_hot_goods_list", c -> douyinGoods(s, c));
        s.on("douyin_live_rooms", c -> obj("hotpics", s.views().hotPics("douyin_live_banner"), "listdata", rooms(s, c, true)));
        s.on("fast_promotion_index", c -> deals(s, c));
        s.on("fast_promotion_show", c -> dealShow(s, c));
        s.on("fast_promotion_comment", c -> obj("listdata", comments(s, deal(s, c), c.pageIndex(), c.pageRows(20))));
        s.onMember("fast_promotion_comment_save", c -> saveComment(s, c));
        s.onMember("taolijin_index", c -> GiftMoney.index(s, c));
        s.onMember("taolijin_list", c -> GiftMoney.list(s, c));
        s.onMember("taolijin_user_exchange_inquire", c -> GiftMoney.inquire(s, c));
        s.onMember("taolijin_user_exchange", c -> GiftMoney.exchange(s, c));
        s.onMember("taolijin_balance_log", c -> GiftMoney.log(s, c, "taolijin"));
        s.onMember("taolijin_share_bonus_log", c -> GiftMoney.log(s, c, "share"));
        s.onMember("taolijin_user_accept_new_price", c -> GiftMoney.acceptNewPrice(s, c));
        s.on("tlj_notice", c -> s.views().url(s.state().lists.taolijin.notice_url));
        s.onMember("tlj_check_url", c -> GiftMoney.checkUrl(s, c));
        s.onMember("tlj_get_url", c -> GiftMoney.coinsSwap(s, c));
    }

    static State.Goods goods(StubServer s, String id) {
        State.Goods g = s.state().goods(id);
        if (g == null) throw Call.fail("商品不存在或已下架");
        return g;
    }

    /** The time tags with their goods; a tag whose sale has ended shows none. */
    static Object superLimit(StubServer s, Call c) {
        ListsState l = s.state().lists;
        List<Object> tags = new ArrayList<>();
        for (ListsState.LimitTag t : l.limit_tags) {
            List<Object> goods = new ArrayList<>();
            for (String id : t.goods) {
                State.Goods g = goods(s, id);
                if (g.sale_end_time > State.now()) goods.add(s.views().panicGoods(g, c.user));
            }
            tags.add(obj("id", t.id, "title", t.title, "status_desc", t.status_desc,
                    "is_default_show", c.has("id") ? (t.id.equals(c.str("id")) ? "1" : "0") : t.is_default_show,
                    "listdata", goods));
        }
        return obj("list", tags, "notice", l.limit_notice);
    }

    static int daysLeft(ListsState.Brand b) {
        return Math.max(0, b.expire_days);
    }

    static Object superBrand(StubServer s, Call c) {
        List<ListsState.Brand> brands = new ArrayList<>();
        for (ListsState.Brand b : s.state().lists.brands) if (!b.topic) brands.add(b);
        List<Object> list = new ArrayList<>();
        for (ListsState.Brand b : Json.slice(brands, c.pageIndex(), c.pageRows(20))) {
            List<String> coupons = new ArrayList<>();
            for (Map<String, Object> cp : b.coupons) coupons.add("满" + cp.get("price_max") + "减" + cp.get("price"));
            list.add(obj("id", b.id, "shop_id", b.shop_id, "title", b.title, "rate_min", b.rate_min,
                    "rate_max", b.rate_max, "expire_days", String.valueOf(daysLeft(b)),
                    "img_logo", s.views().url(b.img_logo), "img_show_app", s.views().url(b.img_show),
                    "show_coupon", coupons.isEmpty() ? "0" : "1", "coupons", coupons));
        }
        return obj("brand_list", list, "page", Json.page(brands.size(), c.pageIndex(), c.pageRows(20)));
    }

    static Map<String, Object> lastTime(int days) {
        return obj("hour", days * 24, "minute", 0, "second", 0);
    }

    static Object storeList(StubServer s, Call c) {
        String typeId = c.str("type_id");
        List<ListsState.Brand> brands = new ArrayList<>();
        for (ListsState.Brand b : s.state().lists.brands)
            if (!b.topic && (typeId.isEmpty() || typeId.equals(b.type_id))) brands.add(b);
        int page = c.pageIndex(), rows = c.pageRows(20);
        List<Object> list = new ArrayList<>();
        for (ListsState.Brand b : Json.slice(brands, page, rows)) {
            list.add(obj("id", b.id, "title", b.title, "img_logo", s.views().url(b.img_logo),
                    "img_show", s.views().url(b.img_show), "total_num", String.valueOf(b.goods.size()),
                    "rate_min", b.rate_min, "rate_max", b.rate_max, "cu_title", b.cu_title,
                    "expire_time", String.valueOf(State.now() + daysLeft(b) * 86400L), "last_time", lastTime(daysLeft(b))));
        }
        return obj("listdata", list, "page", Json.page(brands.size(), page, rows));
    }

    static Object storeDetail(StubServer s, Call c, boolean topic) {
        ListsState.Brand b = s.state().lists.brand(c.str("id"));
        if (b == null || b.topic != topic) throw Call.fail(topic ? "专题不存在或已结束" : "品牌不存在或已结束");
        Views v = s.views();
        List<Object> coupons = new ArrayList<>();
        for (Map<String, Object> cp : b.coupons) {
            coupons.add(obj("price_max", cp.get("price_max"), "price", cp.get("price"), "shop_id", b.shop_id,
                    "url", v.url("page/shop/" + b.shop_id), "is_2in1", "0",
                    "expire_time", String.valueOf(State.now() + daysLeft(b) * 86400L)));
        }
        List<Object> goods = new ArrayList<>();
        for (String id : b.goods) goods.add(v.superListItem(goods(s, id), c.user));
        Map<String, Object> info = obj("id", b.id, "title", b.title, "type", topic ? "topic" : "store",
                "shop_id", b.shop_id, "img_logo", v.url(b.img_logo), "img_show", v.url(b.img_show),
                "url", v.url("page/shop/" + b.shop_id), "click_url", v.url("page/shop/" + b.shop_id),
                "expire_time", String.valueOf(State.now() + daysLeft(b) * 86400L), "last_time", lastTime(daysLeft(b)),
                "coupons", coupons, "is_show_content", b.cu_title == null ? "0" : "1", "show_content", b.cu_title);
        return obj("store_info", info, "listdata", goods);
    }

    /** NinePointNineBean of a goods. */
    static Map<String, Object> umpGoods(StubServer s, State.Goods g, State.User u) {
        Map<String, Object> m = s.views().panicGoods(g, u);
        m.put("type", "ump");
        m.put("price_old", price(g.price_original));
        m.put("after_coupon_price_new", price(g.handPrice()));
        m.put("store_title", g.store_title);
        m.put("is_post", "1");
        m.put("allow_share", "1");
        m.put("sale_month_num", g.volume);
        return m;
    }

    static Object umpSpecial(StubServer s, Call c) {
        ListsState.Special sp = null;
        for (ListsState.Special x : s.state().lists.ump_specials) if (x.id.equals(c.str("id"))) sp = x;
        if (sp == null) throw Call.fail("专区不存在或已结束");
        int page = c.pageIndex(), rows = c.pageRows(40);
        List<Object> data = new ArrayList<>();
        for (String id : Json.slice(sp.goods, page, rows)) data.add(umpGoods(s, goods(s, id), c.user));
        return obj("page", Json.page(sp.goods.size(), page, rows), "listdata", data,
                "special_info", obj("id", sp.id, "title", sp.title, "img", s.views().url(sp.img)));
    }

    @SuppressWarnings("unchecked")
    static Object takeout(StubServer s, Call c) {
        Map<String, Object> t = s.state().lists.takeout;
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : (List<Map<String, Object>>) t.get("listdata")) {
            if (c.has("type") && !c.str("type").equals(p.get("type"))) continue;
            Map<String, Object> m = obj();
            m.putAll(p);
            for (String k : new String[]{"logo", "img", "url"}) if (m.get(k) != null) m.put(k, s.views().url((String) m.get(k)));
            list.add(m);
        }
        return obj("channel_title", t.get("channel_title"), "listdata", Json.slice(list, c.pageIndex(), c.pageRows(20)));
    }

    static Object courseList(StubServer s, Call c) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> v : Json.slice(s.state().lists.videos, c.pageIndex(), c.pageRows(20))) {
            list.add(obj("title", v.get("title"), "img", s.views().url((String) v.get("img")),
                    "url", s.views().url((String) v.get("url"))));
        }
        return obj("listdata", list);
    }

    // ---- billions of subsidies ----

    /** NewSearchGoodsBean of a goods, the price after the subsidy. */
    static Map<String, Object> subsidyGoods(StubServer s, State.Goods g, double subsidy, State.User u) {
        State.Favourite f = s.state().favourite(u, g);
        return obj("id", g.id, "goods_id", g.id, "type", g.kind, "title", g.title, "img", s.views().url(g.img),
                "logo", s.views().platformLogo(g.platform), "shop_id", g.shop_id, "shop_title_full", g.store_title,
                "price", price(g.price_now), "coupon", price(subsidy), "price_quanhou", price(Math.max(0, g.price_now - subsidy)),
                "hand_price", price(Math.max(0, g.price_now - subsidy)), "rebate", price(g.member_rebate), "volme", g.volume,
                "desc", "百亿补贴" + price(subsidy) + "元", "is_favorite", f == null ? "0" : "1", "f_id", f == null ? null : f.id,
                "need_taobao_login", g.need_taobao_login == null ? "0" : g.need_taobao_login,
                "click_url", s.views().goodsPage(g), "click_action", s.views().clickAction(s.state().shop(g.shop_id), g, u));
    }

    /** Without type: the page (ads, banners, tabs); with type: that tab's goods, by keywords. */
    static Object subsidies(StubServer s, Call c) {
        ListsState l = s.state().lists;
        if (!c.has("type") || c.str("type").equals("null")) {
            List<Object> tabs = new ArrayList<>();
            for (ListsState.Special t : l.subsidy_types) tabs.add(obj("code", t.id, "title", t.title));
            return obj("two_ads", s.views().hotPics("butie_two_ads"), "banner_list", s.views().hotPics("butie_banner"),
                    "type_list", tabs);
        }
        ListsState.Special tab = null;
        for (ListsState.Special t : l.subsidy_types) if (t.id.equals(c.str("type"))) tab = t;
        if (tab == null) throw Call.fail("没有这个分类：" + c.str("type"));
        List<State.Goods> list = new ArrayList<>();
        for (String id : tab.goods) {
            State.Goods g = goods(s, id);
            if (!c.has("keywords") || g.title.contains(c.str("keywords"))) list.add(g);
        }
        List<Object> data = new ArrayList<>();
        for (State.Goods g : Json.slice(list, c.pageIndex(), c.pageRows(20)))
            data.add(subsidyGoods(s, g, l.subsidies.getOrDefault(g.id, 0.0), c.user));
        return obj("list_id", tab.id, "listdata", data);
    }

    // ---- Douyin ----

    static Map<String, Object> douyinGoods(StubServer s, ListsState.Douyin g) {
        return obj("goods_id", g.id, "title", g.title, "img", s.views().url(g.img), "price", price(g.price),
                "rebate", price(g.rebate), "volume", g.volume, "store_name", g.shop_title,
                "logo", s.views().platformLogo("douyin"), "click_url", s.views().url("page/douyin/goods/" + g.id));
    }

    static Object douyinGoods(StubServer s, Call c) {
        ListsState l = s.state().lists;
        // type_id "0" (or none) is the all-goods tab.
        String typeId = c.str("type_id").equals("0") ? "" : c.str("type_id");
        List<Object> data = new ArrayList<>();
        List<ListsState.Douyin> list = new ArrayList<>();
        for (ListsState.Douyin g : l.douyin_goods) if (typeId.isEmpty() || typeId.equals(g.type_id)) list.add(g);
        for (ListsState.Douyin g : Json.slice(list, c.pageIndex(), c.pageRows(20))) data.add(douyinGoods(s, g));
        Map<String, Object> m = obj("listdata", data);
        if (c.pageIndex() == 1 && typeId.isEmpty()) {
            m.put("hotpics", s.views().hotPics("douyin_banner"));
            m.put("ad2_list", s.views().hotPics("douyin_ad2"));
            m.put("type_list", l.douyin_types);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    static List<Object> rooms(StubServer s, Call c, boolean withGoods) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : Json.slice(s.state().lists.douyin_rooms, c.pageIndex(), c.pageRows(20))) {
            Map<String, Object> m = obj("id", r.get("id"), "title", r.get("title"), "img", s.views().url((String) r.get("img")),
                    "avatar", s.views().url((String) r.get("avatar")), "notes", r.get("notes"), "fans_num", r.get("fans_num"),
                    "is_live", r.get("is_live"), "live_desc", r.get("live_desc"), "type", "open_dy_app",
                    "click_url", s.views().url("page/douyin/room/" + r.get("id")));
            if (withGoods) {
                List<Object> goods = new ArrayList<>();
                for (ListsState.Douyin g : s.state().lists.douyin_goods)
                    if (((List<String>) r.get("goods")).contains(g.id)) goods.add(douyinGoods(s, g));
                m.put("goods_list", goods);
            }
            out.add(m);
        }
        return out;
    }

    // ---- deal tips ----

    static ListsState.Deal deal(StubServer s, Call c) {
        ListsState.Deal d = s.state().lists.deal(c.str("goods_id"));
        if (d == null) throw Call.fail("该爆料不存在或已删除");
        return d;
    }

    static Map<String, Object> dealBrief(StubServer s, ListsState.Deal d) {
        return obj("goods_id", d.id, "goods_title", d.title, "goods_img", s.views().url(d.img),
                "pub_time_dis", d.days_ago == 0 ? "今天" : d.days_ago + "天前", "status_dis", "进行中",
                "price_desc", d.price_desc, "rec_count_dis", d.recommends + "人推荐", "store_name", d.shop_title,
                "need_taobao_login", "0", "show_detail", "1", "comment_count", String.valueOf(d.comments.size()));
    }

    static Object deals(StubServer s, Call c) {
        List<ListsState.Deal> list = new ArrayList<>();
        for (ListsState.Deal d : s.state().lists.deals)
            if (!c.has("keywords") || d.title.contains(c.str("keywords")) || d.shop_title.contains(c.str("keywords"))) list.add(d);
        List<Object> data = new ArrayList<>();
        for (ListsState.Deal d : Json.slice(list, c.pageIndex(), c.pageRows(20))) data.add(dealBrief(s, d));
        return obj("baoliao_url", s.views().url("page/doc/baoliao"), "banners", s.views().hotPics("fast_promotion_banner"),
                "listdata", data);
    }

    /** Comments newest first. */
    static List<Object> comments(StubServer s, ListsState.Deal d, int page, int rows) {
        List<ListsState.Comment> all = new ArrayList<>(d.comments);
        all.sort(Comparator.comparingLong(ListsState.Comment::time).reversed());
        List<Object> out = new ArrayList<>();
        for (ListsState.Comment x : Json.slice(all, page, rows)) {
            State.User u = s.state().user(x.uid);
            out.add(obj("id", d.id + "_" + d.comments.indexOf(x), "add_name", x.username, "content", x.content,
                    "add_time_dis", Views.date(x.time(), "MM-dd HH:mm"), "goods_title", d.title,
                    "avatar", s.views().url(u == null || u.avatar == null ? "static/img/avatar.png" : u.avatar)));
        }
        return out;
    }

    static Object dealShow(StubServer s, Call c) {
        ListsState.Deal d = deal(s, c);
        Map<String, Object> m = dealBrief(s, d);
        m.put("comment_list", comments(s, d, 1, c.pageRows(20)));
        m.put("content", d.content);
        m.put("url", s.views().url(d.url));
        m.put("buy_status", "1");
        m.put("has_coupon", "0");
        m.put("buy_btn_title", "去购买");
        m.put("btn_info", obj("link_type", "web", "title", d.title, "url", s.views().url(d.url)));
        m.put("is_comment_status", "1");
        m.put("is_2in1", "0");
        m.put("self_avatar", s.views().url(c.user == null || c.user.avatar == null ? "static/img/avatar.png" : c.user.avatar));
        return m;
    }

    static Object saveComment(StubServer s, Call c) {
        ListsState.Deal d = deal(s, c);
        String content = c.str("content");
        if (content.isEmpty()) throw Call.fail("请输入评论内容。");
        if (content.length() > 200) throw Call.fail("评论最多200字");
        ListsState.Comment x = new ListsState.Comment();
        x.uid = c.user.uid;
        x.username = c.user.username;
        x.content = content;
        x.time = State.now();
        d.comments.add(x);
        c.info("评论成功");
        return "";
    }
}
