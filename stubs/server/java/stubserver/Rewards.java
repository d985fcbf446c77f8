// Stand-in for the app's backend: the rewards part of the model (coins ledger, daily sign-ins,
// gifts and their exchanges, wish lists, app reviews). Seeded from the "rewards" object of
// stubserver/seed.json; the reward endpoints (RewardEndpoints) answer from it and change it.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class Rewards {

    // ---- seeded ----
    /** Coins for a daily sign-in: the first day of a run, then one more per day up to sign_bonus_max. */
    public int sign_bonus = 5, sign_bonus_max = 10;
    /** Sign-in rules and notices (report_info). */
    public List<String> sign_rules = new ArrayList<>(), sign_notices = new ArrayList<>();
    /** Gift categories {type_id, type_name}. */
    public List<Map<String, Object>> gift_types = new ArrayList<>();
    public List<Gift> gifts = new ArrayList<>();
    /** task_config: the review tips and the page that explains the review reward. */
    public String appraise_tips = "", app_evaluate_intro_url = "";
    /** Base of the spread links (generate_*_spread_url), relative to the server. */
    public String spread_base = "page/go";

    // ---- recorded at run time (some seeded) ----
    public List<ScoreLog> score_logs = new ArrayList<>();
    /** Seeded sign-ins: uid to the days before today they fell on. */
    public Map<String, List<Integer>> signed_days_ago = new LinkedHashMap<>();
    /** Days signed in, per user, as "uid:yyyy-MM-dd". */
    public List<String> sign_days = new ArrayList<>();
    public List<Exchange> exchanges = new ArrayList<>();
    public List<Wish> wishes = new ArrayList<>();
    public List<Appraise> appraises = new ArrayList<>();
    /** SMS codes last sent by send_mobile_valid_apply, per uid. */
    public Map<String, String> sms_codes = new LinkedHashMap<>();

    public static final class Gift {
        /** type: "real" (posted, need_info 1) or "virtual" (an account is filled in, need_info 2). */
        public String id, type_id, type, title, img, content, notice, account_name;
        /** Price in coins, in rebate (yuan) and in jifenbao; 0 = not payable that way. */
        public int score, jifenbao;
        public double price;
        /** Units left and the most one user may take. */
        public int stock, limit_num;
    }

    public static final class ScoreLog {
        public String uid, notes;
        public int added, days_ago;
        public long time;
    }

    public static final class Exchange {
        public String id, uid, gift_id, t, status, account, notes, lname, lphone, laddress;
        public int count;
        /** What was paid, in the unit of t ("s" coins, "r" rebate, "j" jifenbao). */
        public double cost;
        public long time;
    }

    public static final class Wish {
        public String id, uid, goods_url, goods_id;
        /** "0" waiting, "1" found (goods_id set), told to the user once checked. */
        public String status;
        public long time;
    }

    public static final class Appraise {
        public String id, uid, pic, reply_title, reply_content;
        public long time;
    }

    /** Turns the seed's "days ago" into times and days (called once the seed is loaded). */
    void resolveTimes() {
        long now = State.now();
        for (ScoreLog l : score_logs) if (l.time == 0) l.time = now - l.days_ago * 86400L - 3600;
        java.time.LocalDate today = java.time.LocalDate.now(java.time.ZoneId.systemDefault());
        for (Map.Entry<String, List<Integer>> e : signed_days_ago.entrySet())
            for (int d : e.getValue()) sign_days.add(e.getKey() + ":" + today.minusDays(d));
        signed_days_ago.clear();
    }

    public Gift gift(String id) {
        for (Gift g : gifts) if (Objects.equals(g.id, id)) return g;
        return null;
    }

    public Exchange exchange(String id) {
        for (Exchange e : exchanges) if (Objects.equals(e.id, id)) return e;
        return null;
    }

    public boolean signedOn(State.User u, String day) {
        return sign_days.contains(u.uid + ":" + day);
    }

    /** Adds coins (negative: spends) and writes the ledger line. */
    public void addScore(State.User u, int added, String notes) {
        u.score += added;
        ScoreLog l = new ScoreLog();
        l.uid = u.uid;
        l.added = added;
        l.notes = notes;
        l.time = State.now();
        score_logs.add(l);
    }

    public int exchangedCount(Gift g) {
        int n = 0;
        for (Exchange e : exchanges) if (e.gift_id.equals(g.id)) n += e.count;
        return n;
    }
}
