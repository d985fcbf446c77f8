// Stand-in backend, home tab: load_index (FirstPageNetDataBean merged with SystemConfigBean),
// user_push (notice bar HotPic), get_hot_rec_goods (recommended goods per category).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(StubServer s) {
        s.on("load_index", c -> loadIndex(s, c));
        s.on("user_push", c -> userPush(s, c));
        s.on("get_hot_rec_goods", c -> hotRecGoods(s, c));
    }

    @SuppressWarnings("unchecked")
    static Object loadIndex(StubServer s, Call c) {
        State st = s.state();
        Views v = s.views();
        Map<String, Object> home = st.home;
        Map<String, Object> m = StartEndpoints.config(s, c);

        m.put("nav_list", v.hotPics("nav"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> row : (List<Map<String, Object>>) home.get("rows")) {
            rows.add(v.hotPicArray(Json.str(row.get("type")), Json.str(row.get("slot")), (String) row.get("title_img")));
        }
        m.put("list", rows);
        m.put("search_hot_list", home.get("search_hot_list"));
        m.put("slide_ad_row", v.hotPics("banner"));
        m.put("rec_title", home.get("rec_title"));
        m.put("rec_goods_cate", home.get("rec_goods_cate"));
        List<State.Notice> notices = new ArrayList<>(st.notices);
        notices.sort(Comparator.comparingLong((State.Notice n) -> n.pub_time).reversed());
        List<Object> noticeList = new ArrayList<>();
        for (State.Notice n : notices) noticeList.add(v.notice(n, c.user));
        m.put("notice_list", noticeList);
        m.put("slide_ad_line_lengthways", v.hotPics("slide_lengthways"));
        m.put("full_screen_ads", v.hotPics("full_screen"));
        m.put("hot_pics", v.hotPics("hot_pics"));
        m.put("red_envelope", v.hotPics("red_envelope"));
        m.put("baodao_ads", v.hotPics("baodao"));
        m.put("today_report", st.signedToday(c.user) ? 1 : 0);
        m.put("msg_count", st.unreadMessages(c.user));
        m.put("super_limit", onTimeBuyStrip(s, c));
        Map<String, Object> bg = (Map<String, Object>) home.get("bg_info");
        if (bg != null) m.put("bg_info", obj("color", bg.get("color"), "img", v.url((String) bg.get("img"))));
        m.put("super_count", String.valueOf(countSince(st, "superRebate", seconds(c.longNum("super_start_time", 0)))));
        m.put("ump_count", String.valueOf(countSince(st, "ump", seconds(c.longNum("ump_start_time", 0)))));
        // the legacy first page's 9.9 list (NinePointNineBean)
        List<Object> ump = new ArrayList<>();
        for (State.Goods g : st.goodsOfKind("ump")) ump.add(ListsEndpoints.umpGoods(s, g, c.user));
        m.put("ump_list", ump);
        m.put("through_position_super", throughPosition(s, c, (Map<String, Object>) home.get("through_super"), "superRebate"));
        m.put("through_position_taolijin", throughPosition(s, c, (Map<String, Object>) home.get("through_taolijin"), "tmallCoupon"));
        return m;
    }

    /** The app sends the last visit time in seconds (the legacy screens) or milliseconds. */
    private static long seconds(long t) {
        return t > 100_000_000_000L ? t / 1000 : t;
    }

    private static int countSince(State st, String kind, long since) {
        int n = 0;
        for (State.Goods g : st.goodsOfKind(kind)) if (g.add_time > since && !g.future) n++;
        return n;
    }

    /** FirstPageOnTimeBuyBean: the two on-time-buy goods still on sale and the seconds left. */
    private static Object onTimeBuyStrip(StubServer s, Call c) {
        long now = State.now();
        List<State.Goods> onSale = new ArrayList<>();
        for (State.Goods g : s.state().goodsOfKind("onTimeBuy")) if (g.sale_end_time > now) onSale.add(g);
        if (onSale.isEmpty()) return null;
        long end = Long.MAX_VALUE;
        for (State.Goods g : onSale) end = Math.min(end, g.sale_end_time);
        return obj("title", s.state().home.get("super_limit_title"), "timing", (int) (end - now),
                "goods1", s.views().panicGoods(onSale.get(0), c.user),
                "goods2", onSale.size() > 1 ? s.views().panicGoods(onSale.get(1), c.user) : null);
    }

    /** ThroughPositionBean: a titled strip of the newest goods of one kind. */
    private static Object throughPosition(StubServer s, Call c, Map<String, Object> seed, String kind) {
        if (seed == null) return null;
        List<Object> datas = new ArrayList<>();
        for (State.Goods g : newestFirst(s.state().goodsOfKind(kind))) {
            if (datas.size() < 3 && !g.future) datas.add(s.views().panicGoods(g, c.user));
        }
        return obj("title", seed.get("title"), "type", seed.get("type"),
                "background", s.views().url((String) seed.get("background")), "datas", datas);
    }

    static List<State.Goods> newestFirst(List<State.Goods> goods) {
        List<State.Goods> out = new ArrayList<>(goods);
        out.sort(Comparator.comparingLong((State.Goods g) -> g.add_time).reversed());
        return out;
    }

    /** The push for this user if there is one, else the push for everyone; {} when none. */
    static Object userPush(StubServer s, Call c) {
        Map<String, Object> pick = null;
        for (Map<String, Object> p : s.state().pushes) {
            Object uid = p.get("uid");
            if (uid != null && c.user != null && uid.equals(c.user.uid)) {
                pick = p;
                break;
            }
            if (uid == null && pick == null) pick = p;
        }
        return pick == null ? obj() : s.views().hotPic(pick);
    }

    /** FristPageRecommendGoodsListBean for one home category (cate_id "0" or empty = all). */
    static Object hotRecGoods(StubServer s, Call c) {
        String cate = c.str("cate_id");
        boolean all = cate.isEmpty() || cate.equals("0");
        List<State.Goods> list = new ArrayList<>();
        for (State.Goods g : newestFirst(s.state().goods)) {
            boolean kind = g.kind.equals("superRebate") || g.kind.equals("ump");
            if (kind && !g.future && (all || cate.equals(g.type_id))) list.add(g);
        }
        List<Object> rows = new ArrayList<>();
        for (State.Goods g : Json.slice(list, c.pageIndex(), c.pageRows(20))) rows.add(s.views().recommendGoods(g, c.user));
        return obj("cache_key", "rec_" + (all ? "0" : cate) + "_" + list.size(), "listdata", rows);
    }
}
