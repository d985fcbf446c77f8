// Stand-in backend, site messages, announcements and help: message_list / message_sent_list
// (MyMessageListBean), message_show (MyMessageDetailBean; reading marks it read), message_delete,
// message_delete_all, message_send_submit (a new message in the sent box), notice_list_new
// (AnnouncementListBean), notice_read, help_center (HelpCenterListBean: the "help_center" HotPics),
// help_doc and about_us (the HTML of the "help" and "about" documents).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

final class MessageEndpoints {

    private MessageEndpoints() {
    }

    static void register(StubServer s) {
        s.onMember("message_list", c -> box(s, c, "in"));
        s.onMember("message_sent_list", c -> box(s, c, "sent"));
        s.onMember("message_show", c -> show(s.state(), c));
        s.onMember("message_delete", c -> {
            State.Message m = message(s.state(), c, c.str("message_id"));
            if (!m.box.equals(boxOf(c))) throw Call.fail("站内信不存在");
            s.state().messages.remove(m);
            c.info("删除成功");
            return "";
        });
        s.onMember("message_delete_all", c -> {
            String box = boxOf(c);
            s.state().messages.removeIf(m -> m.uid.equals(c.user.uid) && m.box.equals(box));
            c.info("已清空");
            return "";
        });
        s.onMember("message_send_submit", c -> send(s.state(), c));
        s.on("notice_list_new", c -> notices(s, c));
        s.onMember("notice_read", c -> {
            State.Notice n = null;
            for (State.Notice x : s.state().notices) if (x.art_id.equals(c.str("art_id"))) n = x;
            if (n == null) throw Call.fail("公告不存在");
            if (!s.state().noticeRead(c.user, n)) s.state().readNotices.add(c.user.uid + ":" + n.art_id);
            return "";
        });
        s.on("help_doc", c -> s.state().docs.get("help").get("body"));
        s.on("about_us", c -> s.state().docs.get("about").get("body"));
        s.on("help_center", c -> {
            List<Map<String, Object>> all = s.views().hotPics("help_center");
            int page = c.pageIndex(), rows = c.pageRows(20);
            return obj("help_list", Json.slice(all, page, rows), "page", Json.page(all.size(), page, rows));
        });
    }

    /** type 1 is the inbox, 2 the sent box. */
    private static String boxOf(Call c) {
        if (c.str("type").equals("1")) return "in";
        if (c.str("type").equals("2")) return "sent";
        throw Call.fail("参数错误");
    }

    private static List<State.Message> messagesOf(State st, State.User u, String box) {
        List<State.Message> out = new ArrayList<>();
        for (State.Message m : st.messages) if (m.uid.equals(u.uid) && m.box.equals(box)) out.add(m);
        out.sort(Comparator.comparingLong((State.Message m) -> m.add_time).reversed());
        return out;
    }

    /** The signed-in user's message of the given id, in either box. */
    private static State.Message message(State st, Call c, String id) {
        for (State.Message m : st.messages)
            if (m.id.equals(id) && m.uid.equals(c.user.uid)) return m;
        throw Call.fail("站内信不存在");
    }

    private static Object box(StubServer s, Call c, String box) {
        List<State.Message> all = messagesOf(s.state(), c.user, box);
        int page = c.pageIndex(), rows = c.pageRows(20);
        List<Object> listdata = new ArrayList<>();
        for (State.Message m : Json.slice(all, page, rows)) {
            listdata.add(obj("message_id", m.id, "title", m.title, "is_new", box.equals("in") ? m.is_new : "0",
                    "from_name", m.from_name, "date_format", Views.date(m.add_time, "yyyy-MM-dd HH:mm"),
                    "add_date", Views.date(m.add_time, "yyyy-MM-dd"), "can_reply", String.valueOf(m.can_reply)));
        }
        return obj("listdata", listdata, "page", Json.page(all.size(), page, rows));
    }

    private static Object show(State st, Call c) {
        State.Message m = message(st, c, c.str("message_id"));
        if (m.box.equals("in")) m.is_new = "0";
        return obj("message_id", m.id, "title", m.title, "add_time", Views.date(m.add_time, "yyyy-MM-dd HH:mm"),
                "content", m.content, "from_name", m.from_name, "can_reply", m.box.equals("in") ? m.can_reply : 0);
    }

    /** A message to the site (reply_id "0") or an answer to an inbox message that allows replies. */
    private static Object send(State st, Call c) {
        if (!c.has("title") || !c.has("content")) throw Call.fail("请填写标题和内容");
        String replyId = c.has("reply_id") ? c.str("reply_id") : "0";
        if (!replyId.equals("0")) {
            State.Message to = message(st, c, replyId);
            if (!to.box.equals("in") || to.can_reply != 1) throw Call.fail("该站内信不能回复");
        }
        int max = 0;
        for (State.Message m : st.messages) max = Math.max(max, Integer.parseInt(m.id));
        State.Message m = new State.Message();
        m.id = String.valueOf(max + 1);
        m.uid = c.user.uid;
        m.box = "sent";
        m.reply_id = replyId;
        m.title = c.str("title");
        m.content = c.str("content");
        m.from_type = c.str("from_type");
        m.is_task = c.str("is_task").equals("1") ? "1" : "0";
        m.from_name = c.user.username;
        m.is_new = "0";
        m.add_time = State.now();
        st.messages.add(m);
        c.info("发送成功");
        return "";
    }

    private static Object notices(StubServer s, Call c) {
        List<State.Notice> all = new ArrayList<>(s.state().notices);
        all.sort(Comparator.comparingLong((State.Notice n) -> n.pub_time).reversed());
        int page = c.pageIndex(), rows = c.pageRows(20);
        List<Object> listdata = new ArrayList<>();
        for (State.Notice n : Json.slice(all, page, rows)) listdata.add(s.views().notice(n, c.user));
        return obj("listdata", listdata, "page", Json.page(all.size(), page, rows));
    }
}
