// Stand-in for the app's backend: the in-memory model the stub server answers from. Loaded from
// the class-path resource stubserver/seed.json; every reply is computed from these objects, and
// the endpoints that record something (sign-in, clicks, hits, logs) change them. Tests read them
// through StubServer.state().
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class State {

    // ---- seeded ----
    /** SystemConfigBean fields (URL values may be relative to the server's base). */
    public Map<String, Object> config = new LinkedHashMap<>();
    /** Newest app version and its update notice (check_version). */
    public Map<String, Object> version = new LinkedHashMap<>();
    /** Addresses of the hot-fix patches for this build (android_hotFix); none unless a test adds one. */
    public List<String> hotfix_patches = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    /** Goods categories per list kind ("super", "ump"); the first entry (type_id "") is "all". */
    public Map<String, List<Map<String, Object>>> goods_types = new LinkedHashMap<>();
    public List<Goods> goods = new ArrayList<>();
    /** Mall categories; the first entry (type_id "") is "all". */
    public List<Map<String, Object>> shop_types = new ArrayList<>();
    public List<Shop> shops = new ArrayList<>();
    /** Mall coupons (exchanged for coins, rebate or jifenbao, or a plain link when coupon_type is "1"). */
    public List<Coupon> coupons = new ArrayList<>();
    /** Coupons users got (seeded ones too); a new exchange is added here with its card number. */
    public List<CouponExchange> coupon_exchanges = new ArrayList<>();
    /** Server-driven navigation items, each with an internal "key" and a "slot" (where it shows). */
    public List<Map<String, Object>> hotpics = new ArrayList<>();
    public Map<String, Object> home = new LinkedHashMap<>();
    public Map<String, Object> super_page = new LinkedHashMap<>();
    public Map<String, Object> taobao_index = new LinkedHashMap<>();
    public List<Notice> notices = new ArrayList<>();
    /** Notice-bar pushes (user_push); a push with a uid is for that user only. */
    public List<Map<String, Object>> pushes = new ArrayList<>();
    public List<Map<String, Object>> order_statuses = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Appeal> appeals = new ArrayList<>();
    public List<CustomerOrder> customer_orders = new ArrayList<>();
    /** Real-time order claims (taobao_claim_order_post): "uid:order_number". */
    public final List<String> claims = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Favourite> favourites = new ArrayList<>();
    public List<RedPacket> red_packets = new ArrayList<>();
    public List<Task> tasks = new ArrayList<>();
    /** Coins ledger, sign-ins, gifts, wishes, reviews (RewardEndpoints). */
    public Rewards rewards = new Rewards();
    /** Forum, book price comparison and good-bargain comments (CommunityEndpoints). */
    public Community community = new Community();
    /** The special lists (ListsEndpoints). */
    public ListsState lists = new ListsState();
    /** Payout accounts, withdrawals, the balance change log (BalanceEndpoints). */
    public Balances balances = new Balances();
    /** Pages served under page/doc/NAME: {title, body}. */
    public Map<String, Map<String, String>> docs = new LinkedHashMap<>();
    /** Third-party accounts (site_id + openid), bound to a user (uid) or not yet (uid null). */
    public List<SyncAccount> sync_accounts = new ArrayList<>();

    // ---- recorded at run time ----
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Rebate-link clicks (page/go opened, or get_click_redirect_data resolved). */
    public final List<Click> clicks = new ArrayList<>();
    /** record_url hits per HotPic key. */
    public final Map<String, Hits> hotPicHits = new LinkedHashMap<>();
    /** log_ad_hits per ad id. */
    public final Map<String, Integer> adHits = new LinkedHashMap<>();
    public final List<Map<String, String>> jdOpenLogs = new ArrayList<>();
    public final List<TaskLog> taskLogs = new ArrayList<>();
    /** Notices a user has read, as "uid:art_id". */
    public final List<String> readNotices = new ArrayList<>();
    public final List<Footprint> footprints = new ArrayList<>();
    /** Words a signed-in user searched on Taobao (taobao_search_goods), oldest first: the legacy tab's footprints. */
    public final List<TaobaoSearch> taobaoSearches = new ArrayList<>();
    /** goods_tracking_log / order_tracking_log / check_order entries. */
    public final List<TrackLog> trackLogs = new ArrayList<>();
    /** Texts the app sent to goods_url_change (what it found on the clipboard). */
    public final List<String> clipboardChecks = new ArrayList<>();
    /** Codes sent by SMS or e-mail (LoginEndpoints), oldest first. */
    public final List<VerifyCode> verifyCodes = new ArrayList<>();
    /** Requests to change the bound mobile (ProfileEndpoints); pictures the app uploaded (upload_pic), by URL. */
    public final List<PhoneChange> phoneChanges = new ArrayList<>();
    public final Map<String, Integer> uploads = new LinkedHashMap<>();
    /** GET/POST hits on served pages, by path. */
    public final Map<String, Integer> pageHits = new LinkedHashMap<>();

    public static final class User {
        public String uid, username, password, mobile, email, avatar, member_level, invite_code;
        public String can_change_username;
        /** Rebate balance, promotion balance, jifenbao and coins (score). */
        public double rebate, promotion;
        public int jifenbao, score;
        /** Rebate already paid out before the seeded orders. */
        public double rebate_history;
        /** Push/device token last sent at sign-in. */
        public String pushToken;
        /** Day of the last daily sign-in (yyyy-MM-dd), null if never. */
        public String lastSignDate;
        /** Promotion link info sent at registration (spread_info), null if none. */
        public String spread_info;
        /** Setting "notify me when a rebate returns" ("1"/"0"). */
        public String allow_order_return_notice = "1";
        /** Security question and answer ("" = none), "1" once the e-mail is verified, contact data. */
        public String question = "", answer = "", email_checked = "1", mobile_checked = "1", sex = "", birthday = "", qq = "";
        /** Postal address: region ids (Balances.places), street and postcode. */
        public String addr_province_id = "", addr_city_id = "", addr_district_id = "", address = "", postcode = "";
        /** Cancellation reasons once the account's cancellation was applied for, null before. */
        public String cancel_reason;
    }

    public static final class Goods {
        /** kind: superRebate, ump, onTimeBuy or tmallCoupon. */
        public String id, kind, type_id, title, img, platform, shop_id, store_title, volume;
        public String is_2in1, need_taobao_login, limit_notes;
        public double price_original, price_now, coupon_price, member_rebate;
        public int added_days_ago, sale_end_minutes;
        /** Filters of the special super lists (is_mj, future). */
        public boolean mj, future;
        /** Epoch seconds, set at load from added_days_ago / sale_end_minutes. */
        public long add_time, sale_end_time;

        public double handPrice() {
            return Math.max(0, price_now - coupon_price);
        }
    }

    public static final class Shop {
        public String shop_id, shop_name, type_id, img, rebate_number, plan_id, use_new_style;
        public String corner, rebate_will_be_desc;
        /** Raised rebate of the double-rebate list (null = not in it), its former rebate and title. */
        public String double_rebate, old_rebate, double_title;
    }

    public static final class Coupon {
        /** coupon_type "1": a link coupon (coupon_url), else a card that is exchanged. */
        public String coupon_id, shop_id, title, content, use_limit, coupon_type, coupon_url;
        /** Cost in rebate money, coins and jifenbao; coupon_price is its face value. */
        public double price;
        public int score, jifenbao, stock, exchange_limit, expire_days;
        public String coupon_price;

        public boolean expired() {
            return expire_days < 0;
        }
    }

    public static final class CouponExchange {
        public String id, uid, coupon_id, exchange_from, card_num, card_pwd;
    }

    public static final class Notice {
        public String art_id, title, color, weight, body;
        public int days_ago;
        public long pub_time;
    }

    public static final class Order {
        /** status: an id of order_statuses ("0" to confirm, "1" awaiting rebate, "2" paid, "3" none). */
        public String id, uid, order_number, shop_id, goods_id, goods_desc, img, status;
        public double amount, rebate;
        public int days_ago;
        public long order_time;
        /** "self" (bought by the user) or "share" (bought through the user's link); uid "" = nobody's yet. */
        public String type = "self";
        /** Hidden from the list (order_cancel_new), marked "not my order" (set_order_valid). */
        public boolean hidden, novalid;
    }

    /** A missing-rebate appeal (appeal_post): status "0" in review, "1" accepted, "2" refused. */
    public static final class Appeal {
        public String id, uid, oid, status = "0", check_notes = "";
        public int days_ago;
        public long add_time;
        /** The uploaded screenshots' sizes in bytes, img1..n. */
        public List<Integer> images = new ArrayList<>();
    }

    /** An order the service desk entered by hand (customer_order); tips_hidden once hidden from the list. */
    public static final class CustomerOrder {
        public String id, uid, shop_id, status, status_dis, img;
        public List<String> filter_text = new ArrayList<>();
        public int days_ago;
        public boolean tips_hidden;
    }

    public static final class Message {
        public String id, uid, title, content, from_name, is_new;
        /** "in": to the user; "sent": the user's own message (reply_id "0" or the answered message). */
        public String box = "in", reply_id, from_type, is_task;
        /** 1 if the user may answer this inbox message. */
        public int can_reply;
        public int days_ago;
        public long add_time;
    }

    public static final class Favourite {
        public String id, uid, goods_id;
    }

    /** A goods link the user opened (set_footprint); newest last. */
    public static final class Footprint {
        public String id, uid, goods_id, type;
        public long time;
    }

    public static final class TaobaoSearch {
        public String uid, q;
        public long time;
    }

    /** A goods page the user browsed in the app's web view (goods_tracking_log) or an order seen there. */
    public static final class TrackLog {
        public String uid, kind, goods_id, order_id, url;
    }

    public static final class RedPacket {
        public String id, uid, status;
        public double money;
    }

    public static final class Task {
        public String id, title;
        public int bonus;
    }

    public static final class TaskLog {
        public String uid, task, date;
        public int bonus;
    }

    public static final class SyncAccount {
        public String site_id, openid, nickname, uid;
    }

    /** status: new (new number verified), done, review (proofs sent for manual review) or withdrawn. */
    public static final class PhoneChange {
        public String id, uid, new_mobile, status = "new", reg_time, reg_city, pic_order, idnumber, realname, pic_idnumber_f, pic_idnumber_b;
    }

    public static final class VerifyCode {
        /** The mobile or e-mail it went to; type: reg, bind, forgetpwd or another send_mobile_valid type. */
        public String to, type, code;
        public long time;
        public boolean used;
    }

    public static final class Session {
        public String key, uid;
        public long created, lastSeen;
    }

    public static final class Click {
        public String uid, shopId, goodsId, source, userAgent;
        public long time;
    }

    public static final class Hits {
        public int clicks, displays;
    }

    // ---- loading ----

    static State load(String resource) {
        InputStream in = State.class.getResourceAsStream(resource);
        if (in == null) throw new IllegalStateException("seed not on class path: " + resource);
        Gson gson = new GsonBuilder().create();
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            State s = gson.fromJson(r, State.class);
            s.resolveTimes(now());
            return s;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void resolveTimes(long now) {
        for (Goods g : goods) {
            // Newer goods first: a later index in the seed counts as a little older.
            g.add_time = now - g.added_days_ago * 86400L - goods.indexOf(g);
            if (g.sale_end_minutes > 0) g.sale_end_time = now + g.sale_end_minutes * 60L;
        }
        for (Notice n : notices) n.pub_time = now - n.days_ago * 86400L;
        for (Order o : orders) o.order_time = now - o.days_ago * 86400L - 3600;
        for (Appeal a : appeals) a.add_time = now - a.days_ago * 86400L;
        for (Message m : messages) m.add_time = now - m.days_ago * 86400L;
        balances.resolveTimes(now);
    }

    // ---- queries used by the endpoints and by tests ----

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static String today() {
        return LocalDate.now(ZoneId.systemDefault()).toString();
    }

    public User user(String uid) {
        for (User u : users) if (Objects.equals(u.uid, uid)) return u;
        return null;
    }

    /** The user whose user name or mobile is the given sign-in name. */
    public User userBySignInName(String name) {
        for (User u : users)
            if (name.equals(u.username) || name.equals(u.mobile)) return u;
        return null;
    }

    public User userBySession(String key) {
        Session s = key == null ? null : sessions.get(key);
        return s == null ? null : user(s.uid);
    }

    public Goods goods(String id) {
        for (Goods g : goods) if (Objects.equals(g.id, id)) return g;
        return null;
    }

    public Shop shop(String id) {
        for (Shop s : shops) if (Objects.equals(s.shop_id, id)) return s;
        return null;
    }

    public List<Goods> goodsOfKind(String kind) {
        List<Goods> out = new ArrayList<>();
        for (Goods g : goods) if (kind.equals(g.kind)) out.add(g);
        return out;
    }

    public List<Map<String, Object>> hotPics(String slot) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : hotpics) if (slot.equals(p.get("slot"))) out.add(p);
        return out;
    }

    public Map<String, Object> hotPic(String slot) {
        List<Map<String, Object>> l = hotPics(slot);
        return l.isEmpty() ? null : l.get(0);
    }

    public List<Order> ordersOf(User u) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders) if (o.uid.equals(u.uid)) out.add(o);
        out.sort((a, b) -> Long.compare(b.order_time, a.order_time));
        return out;
    }

    public Favourite favourite(User u, Goods g) {
        if (u == null) return null;
        for (Favourite f : favourites)
            if (f.uid.equals(u.uid) && f.goods_id.equals(g.id)) return f;
        return null;
    }

    public int unreadMessages(User u) {
        int n = 0;
        if (u != null) for (Message m : messages) if (m.uid.equals(u.uid) && "1".equals(m.is_new)) n++;
        return n;
    }

    public boolean signedToday(User u) {
        return u != null && today().equals(u.lastSignDate);
    }

    public boolean noticeRead(User u, Notice n) {
        return u != null && readNotices.contains(u.uid + ":" + n.art_id);
    }

    public boolean taskDoneToday(User u, String task) {
        for (TaskLog l : taskLogs)
            if (l.uid.equals(u.uid) && l.task.equals(task) && l.date.equals(today())) return true;
        return false;
    }

    public Click recordClick(String uid, String shopId, String goodsId, String source, String userAgent) {
        Click c = new Click();
        c.uid = uid;
        c.shopId = shopId;
        c.goodsId = goodsId;
        c.source = source;
        c.userAgent = userAgent;
        c.time = now();
        clicks.add(c);
        return c;
    }

    public Coupon coupon(String id) {
        for (Coupon c : coupons) if (Objects.equals(c.coupon_id, id)) return c;
        return null;
    }

    public List<CouponExchange> exchangesOf(User u, Coupon c) {
        List<CouponExchange> out = new ArrayList<>();
        if (u != null)
            for (CouponExchange e : coupon_exchanges)
                if (e.uid.equals(u.uid) && (c == null || e.coupon_id.equals(c.coupon_id))) out.add(e);
        return out;
    }

    public Task task(String id) {
        for (Task t : tasks) if (t.id.equals(id)) return t;
        return null;
    }
}
