// Stand-in backend, finding and keeping goods: index_search_new / index_search (suggestions),
// search_index (NewSearchGoodsListBean), get_taobao_best_commission_rate, taobao_search_goods
// (the Taobao tab's classic search: the HotPic to open; the legacy tab's: the goods page) and its
// log (taobao_s8_log, the legacy tab's footprints), super_ticket_sift,
// ump (UMP list), the goods details (super_show, ump_show, super_limit_show, super_seckill_show,
// super_ticket_sift_show), favourites (set_favorite, del_favorite, favorite_list), footprints
// (set_footprint, footprint_list, footprint_del), goods_url_change (copied link), the share texts
// (share_channel_detail*, share_channel_explain), get_taolijin_click_url and the web view's
// tracking calls (goods_tracking_log, order_tracking_log, check_order).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;
import static stubserver.Json.price;

final class SearchEndpoints {

    private SearchEndpoints() {
    }

    static void register(StubServer s) {
        s.on("index_search_new", c -> suggestions(s, c, true));
        s.on("index_search", c -> suggestions(s, c, false));
        s.on("search_index", c -> searchIndex(s, c));
        s.on("get_taobao_best_commission_rate", c -> bestRates(s, c));
        s.on("taobao_search_goods", c -> taobaoSearch(s, c));
        s.onMember("taobao_s8_log", c -> taobaoSearchLog(s, c));
        s.on("super_ticket_sift", c -> kindList(s, c, "tmallCoupon"));
        s.on("ump", c -> kindList(s, c, "ump"));
        s.on("super_show", c -> detail(s, c, "superRebate"));
        s.on("ump_show", c -> detail(s, c, "ump"));
        s.on("super_limit_show", c -> detail(s, c, "onTimeBuy"));
        s.on("super_seckill_show", c -> detail(s, c, "onTimeBuy"));
        s.on("super_ticket_sift_show", c -> detail(s, c, "tmallCoupon"));
        s.onMember("set_favorite", c -> setFavourite(s, c));
        s.onMember("del_favorite", c -> delFavourite(s, c));
        s.onMember("favorite_list", c -> favouriteList(s, c));
        s.onMember("set_footprint", c -> setFootprint(s, c));
        s.onMember("footprint_list", c -> footprintList(s, c));
        s.onMember("footprint_del", c -> footprintDel(s, c));
        s.on("goods_url_change", c -> urlChange(s, c));
        for (String n : new String[]{"share_channel_detail", "share_channel_detail_super", "share_channel_detail_ump",
                "share_channel_detail_seckill", "share_channel_detail_favorite", "share_channel_detail_taobao_search"}) {
            s.onMember(n, c -> shareDetail(s, c));
        }
        // ShareEarnIntroDetailBean: a picture and the numbered rules.
        s.on("share_channel_explain", c -> obj("pic", s.views().url("static/img/share_explain.png"),
                "content", s.state().config.get("share_explain")));
        s.onMember("get_taolijin_click_url", c -> GiftMoney.clickUrl(s, c, goodsOf(s, c.str("id"))));
        s.onMember("goods_tracking_log", c -> track(s, c, "goods", c.str("id"), "", c.str("name")));
        s.onMember("order_tracking_log", c -> track(s, c, "order", c.str("goods_id"), c.str("order_id"), c.str("redirect_url")));
        s.onMember("check_order", c -> {
            if (!c.has("order_ids")) throw Call.fail("订单号不能为空");
            for (String id : c.str("order_ids").split(",")) track(s, c, "check", "", id.trim(), "");
            return "";
        });
    }

    // ---- search ----

    static boolean matches(State.Goods g, String keywords) {
        for (String k : keywords.trim().split("\\s+")) {
            if (!g.title.contains(k) && !Json.str(g.store_title).contains(k)) return false;
        }
        return true;
    }

    /** The channel a goods is kept under in favourites: super, ump, taobao (Taobao/Tmall) or jingdong. */
    static String channel(State.Goods g) {
        if ("superRebate".equals(g.kind) || "onTimeBuy".equals(g.kind)) return "super";
        if ("ump".equals(g.kind)) return "ump";
        return "jd".equals(g.platform) ? "jingdong" : "taobao";
    }

    /** Search type of a goods' platform (the new search's tags: taobao, jingdong). */
    static String searchType(State.Goods g) {
        return "jd".equals(g.platform) ? "jingdong" : "taobao";
    }

    /** Suggestions: goods titles containing the keywords ([NewSearchResultBean] / [SearchResultBean]). */
    static Object suggestions(StubServer s, Call c, boolean withAction) {
        String k = c.str("keywords");
        if (k.isEmpty()) throw Call.fail("请输入搜索关键词");
        List<Object> out = new ArrayList<>();
        for (State.Goods g : s.state().goods) {
            if (!matches(g, k) || out.size() >= 10) continue;
            String type = searchType(g);
            String text = g.title;
            if (withAction) {
                out.add(obj("text", text, "type", type, "img", s.views().platformLogo(g.platform),
                        "rebate_desc", "最高返" + price(bestRebate(s, g)) + "元",
                        "action", obj("link_type", "new_search", "keyword", text, "type", type)));
            } else {
                out.add(obj("text", text, "type", type, "rebate_desc", "最高返" + price(bestRebate(s, g)) + "元"));
            }
        }
        return out;
    }

    /** The best rebate of a goods: raised in proportion where its shop is on the double-rebate list. */
    static double bestRebate(StubServer s, State.Goods g) {
        State.Shop shop = s.state().shop(g.shop_id);
        if (shop == null || shop.double_rebate == null || shop.old_rebate == null) return g.member_rebate;
        return g.member_rebate * parse(shop.double_rebate.replace("%", ""), 0) / parse(shop.old_rebate.replace("%", ""), 1);
    }

    /** NewSearchGoodsBean of a goods for the user; is_max_rebate "0" while a better rebate is to be asked for. */
    static Map<String, Object> searchGoods(StubServer s, State.Goods g, State.User u) {
        State.Favourite f = s.state().favourite(u, g);
        Views v = s.views();
        return obj("id", g.id, "goods_id", g.id, "type", searchType(g), "title", g.title, "img", v.url(g.img),
                "logo", v.platformLogo(g.platform), "price", price(g.price_now), "hand_price", price(g.handPrice()),
                "price_quanhou", price(g.handPrice()), "coupon", g.coupon_price > 0 ? price(g.coupon_price) : null,
                "rebate", "返" + price(g.member_rebate) + "元", "volme", "已售" + g.volume,
                "shop_id", g.shop_id, "shop_title_full", g.store_title, "click_url", v.goodsPage(g),
                "need_taobao_login", g.need_taobao_login == null ? "0" : g.need_taobao_login,
                "is_favorite", f == null ? "0" : "1", "f_id", f == null ? null : f.id, "is_lose", "0",
                "is_max_rebate", bestRebate(s, g) > g.member_rebate ? "0" : "1",
                "status", "1", "sharebtn", "分享", "click_action", v.clickAction(s.state().shop(g.shop_id), g, u));
    }

    /** Goods matching keywords of the searched type: newest first, best sellers first for order "volme",
     * cheapest after coupon first for "price_u", dearest first for "price_d". */
    static Object searchIndex(StubServer s, Call c) {
        String k = c.str("keywords"), type = c.has("type") ? c.str("type") : "taobao";
        if (k.isEmpty() && !c.has("goods_id")) throw Call.fail("请输入搜索关键词");
        double min = parse(c.str("start_price"), 0), max = parse(c.str("end_price"), Double.MAX_VALUE);
        List<State.Goods> list = new ArrayList<>();
        for (State.Goods g : HomeEndpoints.newestFirst(s.state().goods)) {
            if (c.has("goods_id") ? !g.id.equals(c.str("goods_id")) : !matches(g, k)) continue;
            if (!type.equals(searchType(g)) || g.future) continue;
            if (g.handPrice() < min || g.handPrice() > max) continue;
            list.add(g);
        }
        String order = c.str("order");
        if (order.equals("volme")) list.sort((a, b) -> Integer.parseInt(b.volume) - Integer.parseInt(a.volume));
        if (order.contains("price")) list.sort((a, b) -> Double.compare(a.handPrice(), b.handPrice()));
        if (order.equals("price_d") || order.contains("desc")) java.util.Collections.reverse(list);
        int page = c.pageIndex(), rows = c.pageRows(20);
        List<Object> data = new ArrayList<>();
        for (State.Goods g : Json.slice(list, page, rows)) data.add(searchGoods(s, g, c.user));
        Map<String, Object> m = obj("listdata", data);
        if (page == 1 && list.isEmpty()) m.put("tips", obj("title", "没有找到“" + k + "”相关的商品"));
        return m;
    }

    static double parse(String v, double def) {
        try {
            return v.isEmpty() ? def : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The goods with their best rebate (NewSearchGetRebatePageBean). */
    static Object bestRates(StubServer s, Call c) {
        List<Object> out = new ArrayList<>();
        for (String id : c.str("goods_ids").split(",")) {
            State.Goods g = s.state().goods(id.trim());
            if (g == null) continue;
            Map<String, Object> m = searchGoods(s, g, c.user);
            m.put("rebate", "返" + price(bestRebate(s, g)) + "元");
            m.put("is_max_rebate", "1");
            out.add(m);
        }
        return obj("listdata", out);
    }

    /** TmallCouponTypeListBean / UMP list: goods of one kind filtered by type_id and keywords. */
    static Object kindList(StubServer s, Call c, String kind) {
        String typeId = c.str("type_id"), k = c.str("keywords");
        List<State.Goods> list = new ArrayList<>();
        for (State.Goods g : HomeEndpoints.newestFirst(s.state().goods)) {
            if (!kind.equals(g.kind) || (!typeId.isEmpty() && !typeId.equals(g.type_id))) continue;
            if (!k.isEmpty() && !matches(g, k)) continue;
            list.add(g);
        }
        int page = c.pageIndex(), rows = c.pageRows(20);
        List<Object> data = new ArrayList<>();
        for (State.Goods g : Json.slice(list, page, rows)) data.add(s.views().panicGoods(g, c.user));
        Map<String, Object> m = obj("page", Json.page(list.size(), page, rows), "listdata", data,
                "type_list", GoodsEndpoints.nineTypes(s, "ump".equals(kind) ? "ump" : "super"));
        // TmallCouponTypeListBean names its rows "list".
        if (kind.equals("tmallCoupon")) m.put("list", data);
        return m;
    }

    // ---- detail ----

    static State.Goods goodsOf(StubServer s, String id) {
        State.Goods g = s.state().goods(id);
        if (g == null) throw Call.fail("商品不存在或已下架");
        return g;
    }

    /** The detail bean of each kind (superInfo / recommendInfo), related goods, share and footprints. */
    static Object detail(StubServer s, Call c, String kind) {
        State.Goods g = goodsOf(s, c.str("id"));
        Views v = s.views();
        Map<String, Object> info = v.panicGoods(g, c.user);
        info.put("price_old", price(g.price_original));
        info.put("desc", g.title);
        info.put("store_title", g.store_title);
        info.put("allow_share", "1");
        info.put("fuli_text", GiftMoney.fuliText(s, g));
        // The detail's buy button: sale state, and the tracked rebate link as the goods link.
        info.put("time_desc", Views.saleOver(g) ? "is_over" : "started");
        info.put("click_url", v.clickUrl(s.state().shop(g.shop_id), g, c.user));
        info.put("imgs", List.of(v.url(g.img)));
        info.put("img_list", new String[]{v.url(g.img)});
        List<Object> related = new ArrayList<>();
        // Super-rebate and on-time details list their related goods as SuperRebateGoodsBean {goods_type, goods},
        // UMP details as NinePointNineBean.
        for (State.Goods o : s.state().goodsOfKind(g.kind)) {
            if (o != g && related.size() < 4) related.add(kind.equals("superRebate") || kind.equals("onTimeBuy") ? v.superListItem(o, c.user)
                    : kind.equals("ump") ? ListsEndpoints.umpGoods(s, o, c.user) : v.panicGoods(o, c.user));
        }
        Map<String, Object> share = obj("title", g.title, "content", g.title, "url", v.goodsPage(g), "img", v.url(g.img));
        Map<String, Object> m = obj("hot_goods_label", "相关推荐", "share", share,
                "footprint_goods", footprints(s, c.user, 10));
        switch (kind) {
            case "ump":
                // UmpDetailBinder's price, price after coupon and monthly sales.
                info.put("price_new", "¥" + price(g.price_now));
                info.put("after_coupon_price_new", "券后¥" + price(g.handPrice()));
                info.put("month_sale_num_new", "月销" + g.volume);
                m.put("recommendInfo", info);
                m.put("relation_goods", related);
                return m;
            case "onTimeBuy":
                info.putAll(m);
                info.put("hot_goods", related);
                return info;
            default:
                m.put("superInfo", info);
                m.put("hot_goods", related);
                return m;
        }
    }

    // ---- favourites ----

    /** The goods a set_favorite/set_footprint names: goods_id, id, or the "goods" JSON's goods_id/id. */
    static State.Goods namedGoods(StubServer s, Call c) {
        String id = c.has("goods_id") ? c.str("goods_id") : c.str("id");
        if (c.has("goods")) {
            try {
                JsonObject o = new Gson().fromJson(c.str("goods"), JsonObject.class);
                if (o != null && o.has("goods_id")) id = o.get("goods_id").getAsString();
                else if (o != null && o.has("id")) id = o.get("id").getAsString();
            } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
                throw Call.fail("商品数据有误");
            }
        }
        if (id.isEmpty()) throw Call.fail("商品不存在或已下架");
        return goodsOf(s, id);
    }

    static Object setFavourite(StubServer s, Call c) {
        State st = s.state();
        State.Goods g = namedGoods(s, c);
        State.Favourite f = st.favourite(c.user, g);
        if (f == null) {
            f = new State.Favourite();
            int max = 1100;
            for (State.Favourite o : st.favourites) max = Math.max(max, Integer.parseInt(o.id));
            f.id = String.valueOf(max + 1);
            f.uid = c.user.uid;
            f.goods_id = g.id;
            st.favourites.add(f);
        }
        c.info("收藏成功");
        return obj("f_id", f.id, "channel", channel(g));
    }

    /** By id (one favourite) or by channel ("all" = every channel); is_lose=1 keeps goods still on sale. */
    static Object delFavourite(StubServer s, Call c) {
        State st = s.state();
        if (c.has("id")) {
            boolean removed = st.favourites.removeIf(f -> f.uid.equals(c.user.uid) && f.id.equals(c.str("id")));
            if (!removed) throw Call.fail("收藏不存在");
        } else if (c.has("channel")) {
            String ch = c.str("channel");
            boolean onlyLost = c.str("is_lose").equals("1");
            st.favourites.removeIf(f -> {
                if (!f.uid.equals(c.user.uid)) return false;
                State.Goods g = st.goods(f.goods_id);
                if (onlyLost) return g == null;
                return ch.equals("all") || (g != null && ch.equals(channel(g)));
            });
        } else {
            throw Call.fail("请选择要删除的收藏");
        }
        c.info("删除成功");
        return "";
    }

    static Map<String, Object> collectionItem(StubServer s, String id, State.Goods g, State.User u) {
        Map<String, Object> m = searchGoods(s, g, u);
        m.put("id", id);
        m.put("channel", channel(g));
        m.put("type", channel(g));
        return m;
    }

    static Object favouriteList(StubServer s, Call c) {
        State st = s.state();
        String ch = c.has("channel") ? c.str("channel") : "all";
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = st.favourites.size() - 1; i >= 0; i--) {
            State.Favourite f = st.favourites.get(i);
            State.Goods g = st.goods(f.goods_id);
            if (!f.uid.equals(c.user.uid) || g == null) continue;
            if (!ch.equals("all") && !ch.equals(channel(g))) continue;
            Map<String, Object> item = collectionItem(s, f.id, g, c.user);
            item.put("f_id", f.id);
            all.add(item);
        }
        return obj("listdata", Json.slice(all, c.pageIndex(), c.pageRows(20)));
    }

    /**
     * A HotPic to the search results; the legacy callers (no "at") read TaobaoGoodsSearchResultBean, the
     * goods page of the first Taobao/Tmall goods that matches. A signed-in user's words go to the search log.
     */
    static Object taobaoSearch(StubServer s, Call c) {
        String keywords = c.str("keywords").trim();
        if (keywords.isEmpty()) throw Call.fail("请输入搜索关键词");
        if (c.user != null) {
            List<State.TaobaoSearch> log = s.state().taobaoSearches;
            log.removeIf(e -> e.uid.equals(c.user.uid) && e.q.equals(keywords));
            State.TaobaoSearch e = new State.TaobaoSearch();
            e.uid = c.user.uid;
            e.q = keywords;
            e.time = State.now();
            log.add(e);
        }
        if (c.has("at")) return obj("link_type", "new_search", "keyword", keywords, "type", "taobao");
        for (State.Goods g : s.state().goods) {
            if (("taobao".equals(g.platform) || "tmall".equals(g.platform)) && matches(g, keywords)) {
                return obj("search_result_type", "taobao", "goto_url", s.views().goodsPage(g));
            }
        }
        throw Call.fail("没有找到“" + keywords + "”相关的宝贝");
    }

    /** FootPrintListBean: the user's Taobao search words, newest first. */
    static Object taobaoSearchLog(StubServer s, Call c) {
        List<Object> all = new ArrayList<>();
        List<State.TaobaoSearch> log = s.state().taobaoSearches;
        for (int i = log.size() - 1; i >= 0; i--) {
            State.TaobaoSearch e = log.get(i);
            if (e.uid.equals(c.user.uid)) all.add(obj("q", e.q, "add_time", Views.date(e.time, "yyyy-MM-dd HH:mm")));
        }
        int page = c.pageIndex(), rows = c.pageRows(10);
        return obj("listdata", Json.slice(all, page, rows), "page", Json.page(all.size(), page, rows));
    }

    // ---- footprints ----

    static Object setFootprint(StubServer s, Call c) {
        State st = s.state();
        State.Goods g = namedGoods(s, c);
        st.footprints.removeIf(f -> f.uid.equals(c.user.uid) && f.goods_id.equals(g.id));
        State.Footprint f = new State.Footprint();
        f.id = String.valueOf(st.footprints.size() + 1 + (int) (State.now() % 100000) * 100);
        f.uid = c.user.uid;
        f.goods_id = g.id;
        f.type = c.str("type");
        f.time = State.now();
        st.footprints.add(f);
        return "";
    }

    /** The user's footprints, newest first (CollectionBean list); empty without a user. */
    static List<Map<String, Object>> footprints(StubServer s, State.User u, int max) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (u == null) return out;
        List<State.Footprint> fs = s.state().footprints;
        for (int i = fs.size() - 1; i >= 0 && out.size() < max; i--) {
            State.Footprint f = fs.get(i);
            State.Goods g = s.state().goods(f.goods_id);
            if (f.uid.equals(u.uid) && g != null) out.add(collectionItem(s, f.id, g, u));
        }
        return out;
    }

    static Object footprintList(StubServer s, Call c) {
        return obj("listdata", Json.slice(footprints(s, c.user, Integer.MAX_VALUE), c.pageIndex(), c.pageRows(20)));
    }

    static Object footprintDel(StubServer s, Call c) {
        State st = s.state();
        if (c.has("id")) {
            if (!st.footprints.removeIf(f -> f.uid.equals(c.user.uid) && f.id.equals(c.str("id")))) throw Call.fail("足迹不存在");
        } else {
            boolean onlyLost = c.str("is_lose").equals("1");
            st.footprints.removeIf(f -> f.uid.equals(c.user.uid) && (!onlyLost || st.goods(f.goods_id) == null));
        }
        c.info("删除成功");
        return "";
    }

    // ---- copied link ----

    /**
     * ClipboardContentCheckResultBean for copied text: a goods page link of this server (or a goods
     * title) answers type "goods" with the goods; other text of two or more characters offers a
     * search; anything shorter answers a failure the app ignores.
     */
    static Object urlChange(StubServer s, Call c) {
        String text = c.str("content");
        synchronized (s.state()) {
            s.state().clipboardChecks.add(text);
        }
        State.Goods found = null;
        for (State.Goods g : s.state().goods) {
            if (text.contains("/page/goods/" + g.id) || text.contains(g.title)) found = g;
        }
        Views v = s.views();
        if (found != null) {
            Map<String, Object> data = obj("img", v.url(found.img), "title", found.title, "logo", v.platformLogo(found.platform),
                    "coupon_price", price(found.coupon_price), "price_now", price(found.price_now),
                    "price_hand", price(found.handPrice()), "member_rebate", price(found.member_rebate),
                    "volume", found.volume, "shop_title", found.store_title, "goods_id", found.id,
                    "click_url", v.goodsPage(found), "type", "tmall".equals(found.platform) ? "2" : "1");
            return obj("type", "goods", "title", found.title, "goods_id", found.id, "goods_data", data,
                    "org_content", text, "click_url", v.goodsPage(found), "message", "发现复制的商品",
                    "action", obj("link_type", "new_search", "keyword", found.title, "type", searchType(found),
                            "about_id", found.id));
        }
        if (text.length() < 2) throw Call.fail("");
        return obj("type", "text", "title", text, "org_content", text, "message", "是否搜索以下内容",
                "action", obj("link_type", "new_search", "keyword", text, "type", "taobao"));
    }

    // ---- share ----

    /** ShareEarnDetailBean of a goods named by id or by its click_url. */
    static Object shareDetail(StubServer s, Call c) {
        State.Goods g = null;
        if (c.has("id")) g = s.state().goods(c.str("id"));
        if (g == null && c.has("click_url")) {
            for (State.Goods o : s.state().goods) if (c.str("click_url").endsWith("/page/goods/" + o.id)) g = o;
        }
        if (g == null) throw Call.fail("商品不存在或已下架");
        Views v = s.views();
        String link = v.goodsPage(g) + "?share_uid=" + c.user.uid;
        return obj("title", g.title, "notice", "好友通过你的分享购买，你可获得奖励", "member_rebate", price(g.member_rebate),
                "member_rebate_extra_bonus", "0", "price_original", price(g.price_original),
                "hand_price_new", price(g.handPrice()), "coupon_price_new", price(g.coupon_price),
                "QRcode", link, "weixin_share_type", "1", "share_param", link,
                "share_imgs", List.of(v.url(g.img)));
    }

    // ---- tracking ----

    static Object track(StubServer s, Call c, String kind, String goodsId, String orderId, String url) {
        if (kind.equals("order") && orderId.isEmpty()) throw Call.fail("订单号不能为空");
        State.TrackLog l = new State.TrackLog();
        l.uid = c.user.uid;
        l.kind = kind;
        l.goods_id = goodsId;
        l.order_id = orderId;
        l.url = url;
        s.state().trackLogs.add(l);
        return "";
    }
}
