// Stand-in for the app's backend: the community part of the model (forum tabs, posts, comments,
// likes, reports, follows), the book price comparison (books, their shop prices, the viewed list)
// and the good-bargain topic comments. Seeded from the "community" object of stubserver/seed.json;
// CommunityEndpoints answers from it and changes it.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Community {

    // ---- forum ----
    /** "1" while the forum is open; bbs_off_msg is shown when it is closed. */
    public String bbs_switch = "1", bbs_off_msg = "", is_off_post = "0", post_rule_id = "";
    /** Tabs {title, type}; a post belongs to one type, type "0" lists all. */
    public List<Map<String, Object>> top_nav = new ArrayList<>();
    public List<Post> posts = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    /** Follows as "follower uid>followed uid". */
    public List<String> follows = new ArrayList<>();
    /** Likes as "uid:post id". */
    public List<String> likes = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();

    // ---- books ----
    public List<Book> books = new ArrayList<>();
    /** Book ids shown, newest last (books_show adds, books_delete_history_record removes). */
    public List<String> book_history = new ArrayList<>();

    // ---- good-bargain topics (their content blocks and products) ----
    public List<BargainTopic> bargain_topics = new ArrayList<>();

    // ---- good-bargain topic comments ----
    public List<BargainComment> bargain_comments = new ArrayList<>();
    /** Praises as "uid:comment id". */
    public List<String> bargain_praises = new ArrayList<>();
    public final List<Report> bargain_reports = new ArrayList<>();

    public static final class Post {
        public String id, uid, type, title, text, link = "", order_sn = "", shop_id = "";
        public List<String> thumbs = new ArrayList<>();
        public int read_count, like_count;
        /** Epoch seconds; seeded as minutes_ago. */
        public long created_at;
        public int minutes_ago;
    }

    public static final class Comment {
        public String id, post_id, uid, to_id = "", to_uid = "", content;
        public long created_at;
        public int minutes_ago;
    }

    public static final class Report {
        public String uid, id, report_type;
    }

    public static final class Book {
        public String id, img, title;
        /** Shop prices {site_id, site_name, site_img, is_self, site_price, site_url}. */
        public List<Map<String, Object>> sites = new ArrayList<>();
    }

    public static final class BargainTopic {
        public String id, uid, img, title, motto, click_num = "0", sale_num = "0";
        /** GoodBargainDetailContentBean blocks {item: [{txt, css}]} or {src}. */
        public List<Map<String, Object>> content = new ArrayList<>();
        /** Ids of the goods the topic lists. */
        public List<String> goods = new ArrayList<>();
    }

    public static final class BargainComment {
        public String id, topic_id, pid = "", uid, content;
        public long created_at;
    }

    void resolveTimes(long now) {
        for (Post p : posts) if (p.created_at == 0) p.created_at = now - p.minutes_ago * 60L;
        for (Comment c : comments) if (c.created_at == 0) c.created_at = now - c.minutes_ago * 60L;
        for (BargainComment c : bargain_comments) if (c.created_at == 0) c.created_at = now - 3600;
    }

    Post post(String id) {
        for (Post p : posts) if (p.id.equals(id)) return p;
        return null;
    }

    BargainTopic bargainTopic(String id) {
        for (BargainTopic t : bargain_topics) if (t.id.equals(id)) return t;
        return null;
    }

    Book book(String id) {
        for (Book b : books) if (b.id.equals(id)) return b;
        return null;
    }

    boolean follows(String follower, String followed) {
        return follows.contains(follower + ">" + followed);
    }

    int count(String prefix, String suffix) {
        int n = 0;
        for (String f : follows) if (f.startsWith(prefix) && f.endsWith(suffix)) n++;
        return n;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
