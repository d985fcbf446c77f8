// Stand-in for the app's backend: the part of the model behind the special lists (State.lists,
// seed key "lists"): flash-sale time tags, brands, special-price topics, subsidy goods, Douyin
// goods and live rooms, deal tips and their comments, takeaway platforms, tutorial videos, gift
// money (balances, exchanges, logs) and the coins-for-gift-money swaps.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ListsState {

    // ---- seeded ----
    /** Flash-sale time tags, each listing onTimeBuy goods ids. */
    public List<LimitTag> limit_tags = new ArrayList<>();
    public String limit_notice;
    /** Brand categories (super_store_type); "all" is added by the app. */
    public List<Map<String, Object>> brand_types = new ArrayList<>();
    public List<Brand> brands = new ArrayList<>();
    /** Special-price topics (ump_special_show). */
    public List<Special> ump_specials = new ArrayList<>();
    /** Billions-of-subsidies tabs (id = the tab's code), each listing its goods ids. */
    public List<Special> subsidy_types = new ArrayList<>();
    /** Subsidy per goods id (yuan off the price). */
    public Map<String, Double> subsidies = new LinkedHashMap<>();
    public String douyin_rule_url;
    public List<Map<String, Object>> douyin_types = new ArrayList<>();
    public List<Douyin> douyin_goods = new ArrayList<>();
    public List<Map<String, Object>> douyin_rooms = new ArrayList<>();
    public List<Deal> deals = new ArrayList<>();
    public Map<String, Object> takeout = new LinkedHashMap<>();
    public List<Map<String, Object>> videos = new ArrayList<>();
    public TaoLiJin taolijin = new TaoLiJin();

    // ---- recorded at run time ----
    /** Gift-money exchanges (taolijin_user_exchange) and coins swaps (tlj_get_url). */
    public final List<Exchange> exchanges = new ArrayList<>();

    public static final class LimitTag {
        public String id, title, status_desc, is_default_show;
        public List<String> goods = new ArrayList<>();
    }

    public static final class Brand {
        public String id, shop_id, type_id, title, img_logo, img_show, rate_min, rate_max, cu_title;
        public int expire_days;
        /** A topic page (super_topic_detail) rather than a store. */
        public boolean topic;
        public List<Map<String, Object>> coupons = new ArrayList<>();
        public List<String> goods = new ArrayList<>();
    }

    public static final class Special {
        public String id, title, img;
        public List<String> goods = new ArrayList<>();
    }

    public static final class Douyin {
        public String id, type_id, title, img, shop_title, volume;
        public double price, rebate;
    }

    public static final class Deal {
        public String id, title, img, content, shop_title, price_desc, url;
        public int days_ago, recommends;
        public List<Comment> comments = new ArrayList<>();
    }

    public static final class Comment {
        public String uid, username, content;
        /** Epoch seconds when posted; seeded comments give minutes_ago instead. */
        public long time;
        public int minutes_ago;

        public long time() {
            return time > 0 ? time : State.now() - minutes_ago * 60L;
        }
    }

    public static final class TaoLiJin {
        public String rule_url, notice_url;
        /** Coins per yuan of gift money (coins swap), and the most gift money one goods takes. */
        public int coins_per_yuan = 100;
        public int max_amount = 20;
        /** Tabs {id, title}, and the goods with gift money {goods_id, type_id, amount}. */
        public List<Map<String, Object>> types = new ArrayList<>();
        public List<Map<String, Object>> goods = new ArrayList<>();
        /** Gift-money balance per uid. */
        public Map<String, Double> balances = new LinkedHashMap<>();
    }

    public static final class Exchange {
        /** kind: "taolijin" (balance) or "coins"; status "1" done, "2" new price offered, "3" accepted. */
        public String id, uid, goods_id, kind, status;
        public double amount;
        public int coins;
        public long time;
    }

    public Brand brand(String id) {
        for (Brand b : brands) if (b.id.equals(id)) return b;
        return null;
    }

    public Deal deal(String id) {
        for (Deal d : deals) if (d.id.equals(id)) return d;
        return null;
    }
}
