// Stand-in for the app's backend: the balance part of the model (payout accounts, withdrawals, the
// balance change log, places for the bank's province/city, red-packet rules). Seeded from the
// "balances" object of stubserver/seed.json; BalanceEndpoints answers from it and changes it, and
// moves money between the users' balances (State.User rebate/promotion/jifenbao) and these records.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class Balances {

    // ---- seeded ----
    /** Banks offered for a bank-card account (accountinfo_edit bank_list). */
    public List<String> banks = new ArrayList<>();
    /** Provinces (pid "0") and their cities. */
    public List<Place> places = new ArrayList<>();
    /** Red-packet rules (red_rules). */
    public List<String> redpacket_rules = new ArrayList<>();
    /** The notice under each withdraw form, per account kind (rebate, jifenbao, promotion). */
    public Map<String, String> withdraw_notices;
    /** Smallest amount one withdrawal may take, per account kind. */
    public Map<String, Double> withdraw_min;

    // ---- recorded at run time (some seeded) ----
    public List<Account> accounts = new ArrayList<>();
    public List<Withdrawal> withdrawals = new ArrayList<>();
    public List<Log> logs = new ArrayList<>();

    public static final class Place {
        public String id, pid, title;
    }

    /** A payout account; account_type "0" Alipay, "1" bank card. */
    public static final class Account {
        public String uid, realname, id_card_no, account_type, account_id, bank_name, bank_branch, province, city;
    }

    /** from_type: rebate, jifenbao or promotion; status "0" under review, "1" paid, "2" sent back. */
    public static final class Withdrawal {
        public String id, uid, from_type, status, account_type, account_id, bank_name, realname, notes;
        public double amount;
        public int days_ago;
        public long time, paytime;
    }

    /** One change of a balance: type rebate, jifenbao or promotion; withdrawal id when it is one. */
    public static final class Log {
        public String id, uid, type, title, withdrawal;
        public double money;
        public int days_ago;
        public long time;
    }

    public Account account(String uid) {
        for (Account a : accounts) if (a.uid.equals(uid)) return a;
        return null;
    }

    public Place place(String id) {
        for (Place p : places) if (Objects.equals(p.id, id)) return p;
        return null;
    }

    public Withdrawal withdrawal(String id) {
        for (Withdrawal w : withdrawals) if (w.id.equals(id)) return w;
        return null;
    }

    /** Resolves the seeded days_ago into times. */
    void resolveTimes(long now) {
        for (Withdrawal w : withdrawals) {
            if (w.time == 0) w.time = now - w.days_ago * 86400L;
            if (w.status.equals("1") && w.paytime == 0) w.paytime = w.time + 86400L;
        }
        for (Log l : logs) if (l.time == 0) l.time = now - l.days_ago * 86400L;
    }

    Log log(String uid, String type, String title, double money, String withdrawal) {
        Log l = new Log();
        l.id = String.valueOf(logs.size() + 1);
        l.uid = uid;
        l.type = type;
        l.title = title;
        l.money = money;
        l.withdrawal = withdrawal;
        l.time = State.now();
        logs.add(l);
        return l;
    }
}
