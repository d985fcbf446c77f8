// Stand-in backend, community: the forum (bbs_options BBSConfigBean, bbs_index_new BBSIndexNewBean
// by tab type or keywords, bbs_post_detail ArticleDetailPageBean, bbs_post_comment CommentListBean,
// bbs_add_comment CommentBean, bbs_add_like, bbs_add_report, bbs_follow_member (toggles),
// bbs_user_zone PersonPageBean, bbs_follow_list FansOrFollowsListBean, bbs_my_comment
// MyReplyListBean, bbs_check_user_permission, bbs_save_post, app_bbs_recognize
// BBSGoodsInfoListBean), the book price comparison (books_index BookBriefInfoBean, books_search and
// books_history_record BookHistoryBean, books_show BookDetailBean, books_delete_history_record) and
// the good-bargain topics (goodbargain_index GoodBargainListBean, goodbargain_show
// GoodBargainDetailBean, goodbargain_product_list GoodBargainProductListBean; names invented, the app
// names none) and their comments (goodbargain_comment_list / _reply_list
// GoodBargainCommentListBean, _submit GoodBargainCommentResultBean, _praise (toggles), _report).
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

final class CommunityEndpoints {

    private CommunityEndpoints() {
    }

    static void register(StubServer s) {
        Community m = s.state().community;
        m.resolveTimes(State.now());
        s.on("bbs_options", c -> obj("top_nav", m.top_nav, "bbs_switch", m.bbs_switch, "bbs_off_msg", m.bbs_off_msg,
                "is_off_post", m.is_off_post, "can_post", c.user != null ? "1" : "0", "post_rule_id", m.post_rule_id));
        s.on("bbs_index_new", c -> {
            List<Object> rows = new ArrayList<>();
            for (Community.Post p : newestFirst(m.posts)) {
                if (c.has("type") && !c.str("type").equals("0") && !c.str("type").equals(p.type)) continue;
                if (c.has("keywords") && !(p.title + p.text).contains(c.str("keywords"))) continue;
                rows.add(listItem(s, p));
            }
            return obj("post_list", Json.slice(rows, c.pageIndex(), c.pageRows(20)));
        });
        s.on("bbs_post_detail", c -> {
            Community.Post p = post(m, c.str("id"));
            p.read_count++;
            return obj("info", detail(s, m, c, p));
        });
        s.on("bbs_post_comment", c -> {
            Community.Post p = post(m, c.str("id"));
            List<Object> rows = new ArrayList<>();
            for (Community.Comment x : m.comments) {
                if (x.post_id.equals(p.id) && x.to_id.isEmpty()) rows.add(comment(s, m, x));
            }
            return obj("comment_list", Json.slice(rows, c.pageIndex(), c.pageRows(20)));
        });
        s.onMember("bbs_add_comment", c -> {
            Community.Post p = post(m, c.str("id"));
            if (!c.has("content")) throw Call.fail("请输入评论内容");
            Community.Comment x = new Community.Comment();
            x.id = String.valueOf(m.comments.size() + 1);
            x.post_id = p.id;
            x.uid = c.user.uid;
            x.content = c.str("content");
            x.to_id = c.str("to_id");
            x.to_uid = c.str("to_uid");
            x.created_at = State.now();
            m.comments.add(x);
            c.info("评论成功");
            return comment(s, m, x);
        });
        s.onMember("bbs_add_like", c -> {
            Community.Post p = post(m, c.str("id"));
            String like = c.user.uid + ":" + p.id;
            if (m.likes.contains(like)) throw Call.fail("您已经赞过了");
            m.likes.add(like);
            p.like_count++;
            return "";
        });
        s.onMember("bbs_add_report", c -> {
            post(m, c.str("id"));
            if (!c.has("report_type")) throw Call.fail("请选择举报类型");
            Community.Report r = new Community.Report();
            r.uid = c.user.uid;
            r.id = c.str("id");
            r.report_type = c.str("report_type");
            m.reports.add(r);
            c.info("举报成功，我们会尽快处理");
            return "";
        });
        s.onMember("bbs_follow_member", c -> {
            State.User u = s.state().user(c.str("uid"));
            if (u == null) throw Call.fail("用户不存在");
            if (u.uid.equals(c.user.uid)) throw Call.fail("不能关注自己");
            String f = c.user.uid + ">" + u.uid;
            if (m.follows.remove(f)) {
                c.info("已取消关注");
            } else {
                m.follows.add(f);
                c.info("关注成功");
            }
            return "";
        });
        s.on("bbs_user_zone", c -> {
            State.User u = s.state().user(c.str("uid"));
            if (u == null) throw Call.fail("用户不存在");
            List<Object> rows = new ArrayList<>();
            for (Community.Post p : newestFirst(m.posts)) if (p.uid.equals(u.uid)) rows.add(brief(s, m, p));
            return obj("user_info", obj("uid", u.uid, "user_name", u.username, "avatar", s.views().url(u.avatar),
                    "fans_count", String.valueOf(m.count("", ">" + u.uid)),
                    "follow_count", String.valueOf(m.count(u.uid + ">", "")),
                    "is_follow", c.user != null && m.follows(c.user.uid, u.uid) ? "1" : "0",
                    "hasArticles", !rows.isEmpty()),
                    "post_list", Json.slice(rows, c.pageIndex(), c.pageRows(20)));
        });
        s.onMember("bbs_follow_list", c -> {
            boolean fans = c.str("type").equals("fans");
            List<Object> rows = new ArrayList<>();
            for (String f : m.follows) {
                String[] ab = f.split(">");
                String other = fans ? ab[1].equals(c.user.uid) ? ab[0] : null : ab[0].equals(c.user.uid) ? ab[1] : null;
                State.User u = other == null ? null : s.state().user(other);
                if (u == null) continue;
                rows.add(obj("avatar", s.views().url(u.avatar), "uid", u.uid, "user_name", u.username,
                        "is_follow", m.follows(c.user.uid, u.uid) ? "1" : "0", "created_at_dis", ""));
            }
            return obj("list", Json.slice(rows, c.pageIndex(), c.pageRows(20)));
        });
        s.onMember("bbs_my_comment", c -> {
            List<Object> rows = new ArrayList<>();
            for (int i = m.comments.size() - 1; i >= 0; i--) {
                Community.Comment x = m.comments.get(i);
                if (!x.uid.equals(c.user.uid)) continue;
                Community.Post p = m.post(x.post_id);
                rows.add(obj("id", x.id, "uid", x.uid, "user_name", c.user.username, "post_id", x.post_id,
                        "post_title", p == null ? "" : p.title, "content", x.content,
                        "created_at_dis", Views.date(x.created_at, "yyyy-MM-dd HH:mm"), "is_delete", "0"));
            }
            return obj("comment_list", Json.slice(rows, c.pageIndex(), c.pageRows(20)));
        });
        s.on("bbs_check_user_permission", c -> {
            c.requireUser();
            if (m.is_off_post.equals("1")) throw Call.fail("暂时不能发帖");
            return "";
        });
        s.on("app_bbs_recognize", c -> {
            if (!c.has("url") && !c.has("order_sn")) throw Call.fail("请输入商品链接或订单号");
            List<Object> rows = new ArrayList<>();
            for (State.Goods g : s.state().goods) {
                if (rows.size() < 3 && (c.str("url").contains(g.id) || c.str("order_sn").length() > 0)) {
                    rows.add(obj("goods_img", s.views().url(g.img), "goods_id", g.id,
                            "shop_id", c.str("shop_id"), "goods_name", g.title));
                }
            }
            return obj("listdata", rows, "msg", rows.isEmpty() ? "没有识别到商品" : "");
        });
        s.on("bbs_save_post", c -> {
            c.requireUser();
            if (!c.has("title")) throw Call.fail("请输入标题");
            if (!c.has("text")) throw Call.fail("请输入内容");
            Community.Post p = new Community.Post();
            p.id = String.valueOf(m.posts.size() + 1);
            p.uid = c.user.uid;
            p.type = c.has("post_type") ? c.str("post_type") : "1";
            p.title = c.str("title");
            p.text = c.str("text");
            p.link = c.str("link");
            p.order_sn = c.str("order_sn");
            p.shop_id = c.str("shop_id");
            p.created_at = State.now();
            for (String part : c.files.keySet()) p.thumbs.add("static/img/bbs_" + p.id + "_" + part + ".png");
            m.posts.add(p);
            c.info("发布成功");
            return obj("id", p.id);
        });

        s.on("books_index", c -> {
            String latest = null;
            long at = -1;
            for (String r : c.str("record").split(",")) {
                String[] it = r.split("_");
                long t = it.length > 1 ? parseLong(it[1]) : 0;
                if (m.book(it[0]) != null && t > at) {
                    latest = it[0];
                    at = t;
                }
            }
            return latest == null ? "" : bookBrief(s, m.book(latest));
        });
        s.on("books_search", c -> {
            List<Object> rows = new ArrayList<>();
            for (Community.Book b : m.books) if (b.title.contains(c.str("keywords"))) rows.add(bookRow(s, b));
            return bookPage(c, rows);
        });
        s.on("books_show", c -> {
            Community.Book b = m.book(c.str("id"));
            if (b == null) throw Call.fail("该图书不存在");
            m.book_history.remove(b.id);
            m.book_history.add(b.id);
            Map<String, Object> o = bookBrief(s, b);
            List<Double> prices = prices(b);
            o.put("min_price", prices.isEmpty() ? "" : Json.price(prices.get(0)));
            o.put("max_price", prices.isEmpty() ? "" : Json.price(prices.get(prices.size() - 1)));
            o.put("site_info", sites(s, b));
            return o;
        });
        s.on("books_history_record", c -> {
            List<Object> rows = new ArrayList<>();
            for (String id : c.str("id").split(",")) {
                Community.Book b = m.book(id);
                if (b != null && m.book_history.contains(id)) rows.add(bookRow(s, b));
            }
            return bookPage(c, rows);
        });
        s.on("books_delete_history_record", c -> {
            if (!c.has("id")) throw Call.fail("参数错误");
            if (c.str("id").equals("all")) m.book_history.clear();
            else for (String id : c.str("id").split(",")) m.book_history.remove(id);
            c.info("删除成功");
            return "";
        });

        s.onMember("goodbargain_index", c -> {
            List<Object> rows = new ArrayList<>();
            for (Community.BargainTopic t : m.bargain_topics) rows.add(topicItem(s, m, t));
            return obj("listdata", Json.slice(rows, c.pageIndex(), c.pageRows(10)),
                    "page", Json.page(rows.size(), c.pageIndex(), c.pageRows(10)));
        });
        s.onMember("goodbargain_show", c -> {
            Community.BargainTopic t = topic(m, c.str("id"));
            t.click_num = String.valueOf(Integer.parseInt(t.click_num) + 1);
            Map<String, Object> o = topicItem(s, m, t);
            List<Object> blocks = new ArrayList<>();
            for (Map<String, Object> b : t.content) {
                Map<String, Object> x = new java.util.LinkedHashMap<>(b);
                if (x.containsKey("src")) x.put("src", s.views().url(Json.str(x.get("src"))));
                blocks.add(x);
            }
            o.put("motto", t.motto);
            o.put("content", Json.slice(blocks, c.pageIndex(), c.pageRows(20)));
            o.put("page", Json.page(blocks.size(), c.pageIndex(), c.pageRows(20)));
            return o;
        });
        s.onMember("goodbargain_product_list", c -> {
            Community.BargainTopic t = topic(m, c.str("id"));
            List<Object> rows = new ArrayList<>();
            for (String id : t.goods) {
                State.Goods g = s.state().goods(id);
                if (g == null) continue;
                rows.add(obj("id", g.id, "title", g.title, "img", s.views().url(g.img),
                        "price_now", Json.price(g.price_now), "brand", g.store_title,
                        "price_old", Json.price(g.price_original), "click_url", s.views().goodsPage(g),
                        "member_rebate", Json.price(g.member_rebate),
                        "member_rebate_rate", g.price_now > 0 ? Json.price(g.member_rebate * 100 / g.price_now) : "0"));
            }
            return obj("listdata", Json.slice(rows, c.pageIndex(), c.pageRows(10)),
                    "page", Json.page(rows.size(), c.pageIndex(), c.pageRows(10)));
        });
        s.onMember("goodbargain_comment_list", c -> {
            // Newest first: the list reloads page 1 after the user comments, to show the new comment.
            List<Community.BargainComment> newestFirst = new ArrayList<>(m.bargain_comments);
            newestFirst.sort(Comparator.comparingLong((Community.BargainComment x) -> x.created_at).reversed());
            List<Object> rows = new ArrayList<>();
            for (Community.BargainComment x : newestFirst) {
                if (x.topic_id.equals(c.str("topic_id")) && x.pid.isEmpty()) rows.add(bargainItem(s, m, c, x, true));
            }
            return obj("listdata", Json.slice(rows, c.pageIndex(), c.pageRows(20)),
                    "page", Json.page(rows.size(), c.pageIndex(), c.pageRows(20)));
        });
        s.onMember("goodbargain_comment_reply_list", c -> {
            Community.BargainComment top = bargain(m, c.str("comment_id"));
            List<Object> rows = new ArrayList<>();
            for (Community.BargainComment x : m.bargain_comments) {
                if (x.pid.equals(top.id)) rows.add(bargainItem(s, m, c, x, false));
            }
            return obj("comment", bargainItem(s, m, c, top, false),
                    "listdata", Json.slice(rows, c.pageIndex(), c.pageRows(20)),
                    "page", Json.page(rows.size(), c.pageIndex(), c.pageRows(20)));
        });
        s.onMember("goodbargain_comment_submit", c -> {
            String content = c.str("content");
            if (content.contains("%")) content = URLDecoder.decode(content, StandardCharsets.UTF_8);
            if (content.trim().isEmpty()) throw Call.fail("请输入评论内容");
            if (c.str("type").equals("reply")) bargain(m, c.str("pid"));
            Community.BargainComment x = new Community.BargainComment();
            x.id = String.valueOf(m.bargain_comments.size() + 1);
            x.topic_id = c.str("topic_id");
            x.pid = c.str("type").equals("reply") ? c.str("pid") : "";
            x.uid = c.user.uid;
            x.content = content;
            x.created_at = State.now();
            m.bargain_comments.add(x);
            c.info("评论成功");
            // GoodBargainCommentResultBean carries its own status and info next to the comment.
            return obj("status", 1, "info", "评论成功", "data", bargainItem(s, m, c, x, false));
        });
        s.onMember("goodbargain_comment_praise", c -> {
            Community.BargainComment x = bargain(m, c.str("comment_id"));
            String praise = c.user.uid + ":" + x.id;
            if (!m.bargain_praises.remove(praise)) m.bargain_praises.add(praise);
            return obj("status", 1); // the MVP client counts a success without data as failed; the screens read data's own status
        });
        s.onMember("goodbargain_comment_report", c -> {
            Community.BargainComment x = bargain(m, c.str("comment_id"));
            Community.Report r = new Community.Report();
            r.uid = c.user.uid;
            r.id = x.id;
            r.report_type = "comment";
            m.bargain_reports.add(r);
            c.info("举报成功");
            return obj("status", 1);
        });
    }

    private static Community.Post post(Community m, String id) {
        Community.Post p = m.post(id);
        if (p == null) throw Call.fail("帖子不存在或已删除");
        return p;
    }

    private static List<Community.Post> newestFirst(List<Community.Post> posts) {
        List<Community.Post> all = new ArrayList<>(posts);
        all.sort(Comparator.comparingLong((Community.Post p) -> p.created_at).reversed());
        return all;
    }

    private static String name(StubServer s, String uid) {
        State.User u = s.state().user(uid);
        return u == null ? "" : u.username;
    }

    private static String avatar(StubServer s, String uid) {
        State.User u = s.state().user(uid);
        return u == null ? "" : s.views().url(u.avatar);
    }

    private static List<String> urls(StubServer s, List<String> paths) {
        List<String> out = new ArrayList<>();
        for (String p : paths) out.add(s.views().url(p));
        return out;
    }

    private static int commentCount(Community m, Community.Post p) {
        int n = 0;
        for (Community.Comment x : m.comments) if (x.post_id.equals(p.id)) n++;
        return n;
    }

    /** BBSArticleListItemBean. */
    private static Map<String, Object> listItem(StubServer s, Community.Post p) {
        return obj("avatar", avatar(s, p.uid), "uid", p.uid, "user_name", name(s, p.uid), "title", p.title,
                "thumbs", urls(s, p.thumbs), "id", p.id, "create_date", Views.date(p.created_at, "MM-dd HH:mm"),
                "content", p.text, "share_count", "0", "is_lock", "0");
    }

    /** BBSBrifeInfoBean. */
    private static Map<String, Object> brief(StubServer s, Community m, Community.Post p) {
        return obj("id", p.id, "title", p.title, "uid", p.uid, "user_name", name(s, p.uid), "type", p.type,
                "avatar", avatar(s, p.uid), "thumb", p.thumbs.isEmpty() ? "" : s.views().url(p.thumbs.get(0)),
                "created_at_dis", Views.date(p.created_at, "MM-dd HH:mm"), "read_count", String.valueOf(p.read_count),
                "like_count", String.valueOf(p.like_count), "comment_count", String.valueOf(commentCount(m, p)),
                "is_lock", "0", "thumbs", urls(s, p.thumbs),
                // the row layout a person page picks: 3 three pictures, 2 text beside a picture, 0 text only
                "list_type", p.thumbs.size() >= 3 ? "3" : p.thumbs.isEmpty() ? "0" : "2");
    }

    /** ArticleDetailBean. */
    private static Map<String, Object> detail(StubServer s, Community m, Call c, Community.Post p) {
        List<Object> pics = new ArrayList<>();
        for (String t : p.thumbs) pics.add(obj("url", s.views().url(t)));
        return obj("id", p.id, "uid", p.uid, "user_name", name(s, p.uid), "type", p.type, "avatar", avatar(s, p.uid),
                "is_like", c.user != null && m.likes.contains(c.user.uid + ":" + p.id) ? "1" : "0",
                "created_at_dis", Views.date(p.created_at, "yyyy-MM-dd HH:mm"), "like_count", p.like_count,
                "read_count", p.read_count, "comment_count", commentCount(m, p), "title", p.title, "is_off", "0",
                "is_follow", c.user != null && m.follows(c.user.uid, p.uid) ? "1" : "0", "post_type", p.type,
                "content", obj("text", p.text, "link", p.link, "order_sn", p.order_sn, "pic_info", pics));
    }

    /** CommentBean, with its replies (ReCommentBean) when it is a top comment. */
    private static Map<String, Object> comment(StubServer s, Community m, Community.Comment x) {
        List<Object> replies = new ArrayList<>();
        for (Community.Comment r : m.comments) {
            if (!x.to_id.isEmpty() || !r.to_id.equals(x.id)) continue;
            replies.add(obj("uid", r.uid, "user_name", name(s, r.uid), "to_uid", r.to_uid,
                    "to_user_name", name(s, r.to_uid), "content", r.content));
        }
        return obj("id", x.id, "post_id", x.post_id, "uid", x.uid, "user_id", x.uid, "user_name", name(s, x.uid),
                "avatar", avatar(s, x.uid), "to_uid", x.to_uid, "to_user_name", name(s, x.to_uid),
                "content", x.content, "created_at_dis", Views.date(x.created_at, "MM-dd HH:mm"), "like_count", "0",
                "is_delete", "0", "comments", replies);
    }

    private static long parseLong(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<Double> prices(Community.Book b) {
        List<Double> out = new ArrayList<>();
        for (Map<String, Object> site : b.sites) out.add(Double.parseDouble(Json.str(site.get("site_price"))));
        out.sort(null);
        return out;
    }

    /** BookBriefInfoBean: the lowest shop price. */
    private static Map<String, Object> bookBrief(StubServer s, Community.Book b) {
        List<Double> prices = prices(b);
        return obj("id", b.id, "img", s.views().url(b.img), "title", b.title,
                "price", prices.isEmpty() ? "" : Json.price(prices.get(0)));
    }

    /** BookBean. */
    private static Map<String, Object> bookRow(StubServer s, Community.Book b) {
        Map<String, Object> o = bookBrief(s, b);
        o.put("site_count", String.valueOf(b.sites.size()));
        o.put("site_prices", sites(s, b));
        return o;
    }

    /** BookMallBean list, the shop links made absolute. */
    private static List<Object> sites(StubServer s, Community.Book b) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> site : b.sites) {
            Map<String, Object> o = new java.util.LinkedHashMap<>(site);
            o.put("site_url", s.views().url(Json.str(site.get("site_url"))));
            out.add(o);
        }
        return out;
    }

    private static Map<String, Object> bookPage(Call c, List<Object> rows) {
        return obj("listdata", Json.slice(rows, c.pageIndex(), c.pageRows(10)),
                "page", Json.page(rows.size(), c.pageIndex(), c.pageRows(10)));
    }

    private static Community.BargainTopic topic(Community m, String id) {
        Community.BargainTopic t = m.bargainTopic(id);
        if (t == null) throw Call.fail("该话题不存在");
        return t;
    }

    /** BargainItemBean: the counts are strings. */
    private static Map<String, Object> topicItem(StubServer s, Community m, Community.BargainTopic t) {
        int comments = 0;
        for (Community.BargainComment x : m.bargain_comments) if (x.topic_id.equals(t.id)) comments++;
        return obj("id", t.id, "img", s.views().url(t.img), "title", t.title, "author", name(s, t.uid),
                "author_avatar", avatar(s, t.uid), "sale_num", t.sale_num, "comment_num", String.valueOf(comments),
                "click_num", t.click_num);
    }

    private static Community.BargainComment bargain(Community m, String id) {
        for (Community.BargainComment x : m.bargain_comments) if (x.id.equals(id)) return x;
        throw Call.fail("评论不存在");
    }

    /** GoodBargainCommentItemBean; a top comment carries its first replies. */
    private static Map<String, Object> bargainItem(StubServer s, Community m, Call c, Community.BargainComment x,
                                                   boolean withReplies) {
        int praise = 0;
        for (String p : m.bargain_praises) if (p.endsWith(":" + x.id)) praise++;
        List<Object> items = new ArrayList<>();
        int replies = 0;
        for (Community.BargainComment r : m.bargain_comments) {
            if (!withReplies || !r.pid.equals(x.id)) continue;
            if (replies++ < 3) items.add(bargainItem(s, m, c, r, false));
        }
        return obj("type", x.pid.isEmpty() ? "self" : "reply", "id", x.id, "topic_id", x.topic_id,
                "add_time", Views.date(x.created_at, "MM-dd HH:mm"), "pid", x.pid, "comment_id", x.id,
                "content", x.content, "praise", String.valueOf(praise), "user_name", name(s, x.uid),
                "user_avatar", avatar(s, x.uid), "is_more", replies > 3 ? "1" : "0",
                "is_praise", m.bargain_praises.contains(c.user.uid + ":" + x.id) ? "1" : "0", "items", items);
    }
}
