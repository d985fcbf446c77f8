package com.lordelix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.activity.JustWebViewActivity;
import com.lordelix.activity.siteMessage.MessageDetailActivity;
import com.lordelix.activity.siteMessage.MessagesActivity;
import com.lordelix.activity.siteMessage.WriteMessageActivity;
import com.lordelix.newversion.activity.AnnouncementListActivity;
import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.newversion.activity.personalcenter.HelpCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ui.UserSession;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Site messages, writing a message, announcements, help centre, online service, web pages. */
public class MessagesTest extends StandInTest {

    /**
     * Robolectric's WebView runs no page, so this stands in for the page engine: it fetches the
     * page the web view last loaded and runs the call of the link with the given text
     * (onclick="window.NAME.method('arg')") on the object the screen registered as NAME.
     */
    static void tapWebLink(WebView webView, String text) throws Exception {
        // The shadow records the last URL passed to the web view; if none was loaded this is null
        // and new URL throws.
        String url = shadowOf(webView).getLastLoadedUrl();
        String html;
        // The page is requested from the server again, so the server counts another hit on that
        // path.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Group 1 is the bridge name, group 2 the method and group 3 the raw argument text, and
        // Pattern.quote keeps the link text literal; for onclick="window.app.close()">关闭</a> it
        // yields app, close and an empty argument.
        Matcher link = Pattern.compile("onclick=\"window\\.(\\w+)\\.(\\w+)\\(([^\"]*)\\)\">"
                + Pattern.quote(text) + "</a>").matcher(html);
        // find() takes the first matching link; if there is none, the failure message names the
        // text and the URL.
        assertTrue("a link \"" + text + "\" on " + url, link.find());
        // This is the object the screen registered under that name; if there is none, it is null
        // and the invoke below throws.
        Object bridge = shadowOf(webView).getJavascriptInterface(link.group(1));
        // &quot; is decoded before &amp;, so a literal &amp;quot; ends up as &quot; instead of
        // being decoded twice.
        String arg = link.group(3).replace("&quot;", "\"").replace("&amp;", "&");
        // Empty parentheses mean a method without parameters; getMethod finds only public methods,
        // so the bridge method must be public.
        if (arg.isEmpty()) {
            bridge.getClass().getMethod(link.group(2)).invoke(bridge);
        } else {
            // Only one quoted string argument is handled: the outer quote characters are dropped
            // and the escapes undone, so 'a\'b' becomes a'b. The method is then looked up by name
            // with a single String parameter.
            arg = arg.substring(1, arg.length() - 1).replace("\\'", "'").replace("\\\\", "\\");
            bridge.getClass().getMethod(link.group(2), String.class).invoke(bridge, arg);
        }
    }

    /**
     * Opens a session and builds the main screen, waiting for the Xv view so callers can click it
     * at once.
     */
    private MainActivity signedInHome() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the home page", () -> main.findViewById(R.id.Xv) != null);
        return main;
    }

    /**
     * Scans the messages under the state's lock and returns null when no message has the given id;
     * callers then use the returned object outside that lock.
     */
    private State.Message message(String id) {
        synchronized (server.state()) {
            for (State.Message m : server.state().messages) {
                if (m.id.equals(id)) {
                    return m;
                }
            }
        }
        return null;
    }

    @Test
    public void homeMessageIconOpensTheInboxAndReadingMarksTheMessageRead() {
        MainActivity main = signedInHome();
        main.findViewById(R.id.Xv).performClick();
        // The inbox is built from the intent the main screen started, so any extras it needs carry
        // over as in the app.
        MessagesActivity inbox = Robolectric.buildActivity(MessagesActivity.class, nextScreen(MessagesActivity.class))
                .setup().get();
        tapText(inbox, "关于您的返利咨询");
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                nextScreen(MessageDetailActivity.class)).setup().get();
        // Waiting for the sender line lets the detail finish loading before the checks.
        waitForText(detail, "发件人：客服小丽");
        assertTrue(detail.findViewById(R.id.Ao).getVisibility() == View.VISIBLE);
        // Opening the detail must have set message 803's is_new flag to "0" in the server state.
        assertEquals("0", message("803").is_new);
    }

    @Test
    public void replyFromTheMessageDetailLandsInTheSentBox() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        // The detail is opened directly, with the id, title and fromReceiveBox extras, instead of
        // through the inbox.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
                .putExtra("id", "803").putExtra("title", "关于您的返利咨询").putExtra("fromReceiveBox", true);
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        tapText(detail, "回复");
        WriteMessageActivity write = Robolectric.buildActivity(WriteMessageActivity.class,
                nextScreen(WriteMessageActivity.class)).setup().get();
        // The reply screen must already show "站内信" in its Kw view.
        assertEquals("站内信", ((TextView) write.findViewById(R.id.Kw)).getText().toString());
        ((EditText) write.findViewById(R.id.Ga)).setText("回复：返利咨询");
        ((EditText) write.findViewById(R.id.u2)).setText("谢谢，已收到。");
        write.findViewById(R.id.Er).performClick();
        // Sending completes later, so the test polls until the screen finishes instead of checking
        // at once.
        waitUntil("the message to be sent", write::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
        synchronized (server.state()) {
            // The reply must be appended, so it is the last message in the list; it has to be in
            // the "sent" box and point back to message 803.
            State.Message sent = server.state().messages.get(server.state().messages.size() - 1);
            assertEquals("sent", sent.box);
            assertEquals("803", sent.reply_id);
            assertEquals("谢谢，已收到。", sent.content);
        }
    }

    @Test
    public void personalCentreNoticesOpenTheAnnouncementsAndATapMarksOneRead() {
        MainActivity main = signedInHome();
        main.findViewById(R.id.su).performClick();
        // the layout shows the button at once; its action comes with the member's info
        waitUntil("the notices' button", () -> main.findViewById(R.id.Xe).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.Xe).hasOnClickListeners());
        main.findViewById(R.id.Xe).performClick();
        AnnouncementListActivity list = Robolectric.buildActivity(AnnouncementListActivity.class,
                nextScreen(AnnouncementListActivity.class)).setup().get();
        tapText(list, "返利到账时间说明");
        // The announcement opens as a web screen whose url extra ends in the notice's path.
        Intent page = nextScreen(com.lordelix.activity.CustomWebViewActivity.class);
        assertTrue(page.getStringExtra("url").endsWith("page/notice/702"));
        // The read mark is stored as user id and notice id joined by a colon, here 10001:702; it
        // is polled because it may arrive after the page opens.
        waitUntil("the notice to count as read", () -> {
            synchronized (server.state()) {
                return server.state().readNotices.contains("10001:702");
            }
        });
    }

    @Test
    public void homeHelpIconOpensTheHelpCentreAndItsComplaintEntry() {
        MainActivity main = signedInHome();
        main.findViewById(R.id.xh).performClick();
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class,
                nextScreen(HelpCenterActivity.class)).setup().get();
        waitForText(help, "如何拿返利");
        tapText(help, "投诉建议");
        WriteMessageActivity write = Robolectric.buildActivity(WriteMessageActivity.class,
                nextScreen(WriteMessageActivity.class)).setup().get();
        ((EditText) write.findViewById(R.id.Ga)).setText("建议");
        ((EditText) write.findViewById(R.id.u2)).setText("希望增加更多商城。");
        write.findViewById(R.id.Er).performClick();
        waitUntil("the complaint to be sent", write::isFinishing);
        synchronized (server.state()) {
            State.Message sent = server.state().messages.get(server.state().messages.size() - 1);
            // A complaint written from the help centre is not a reply, so its reply_id is "0".
            assertEquals("0", sent.reply_id);
            assertEquals("希望增加更多商城。", sent.content);
        }
    }

    @Test
    public void onlineServiceOpensTheWebChatPageWhoseLinkLeavesAMessage() throws Exception {
        MainActivity main = signedInHome();
        main.findViewById(R.id.xh).performClick();
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class,
                nextScreen(HelpCenterActivity.class)).setup().get();
        tapText(help, "在线客服");
        CustomWebViewActivity chat = Robolectric.buildActivity(CustomWebViewActivity.class,
                nextScreen(CustomWebViewActivity.class)).setup().get();
        // The chat screen's web view must have loaded a URL ending in page/chat.
        assertTrue(shadowOf(chat.webView).getLastLoadedUrl().endsWith("page/chat"));
        // The call behind "给客服留言" must start the write-message screen.
        tapWebLink(chat.webView, "给客服留言");
        nextScreen(WriteMessageActivity.class);
        synchronized (server.state()) {
            // The server counts requests by path, so page/chat has to be among them after the
            // fetches.
            assertTrue(server.state().pageHits.containsKey("page/chat"));
        }
    }

    @Test
    public void homeWebItemOpensItsPageAndThePageCanCloseItself() throws Exception {
        MainActivity main = signedInHome();
        tapText(main, "邀请有礼");
        Intent open = nextScreen(CustomWebViewActivity.class);
        CustomWebViewActivity page = Robolectric.buildActivity(CustomWebViewActivity.class, open).setup().get();
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("page/doc/invite"));
        // A second web screen is built on page/chat because that page carries the "关闭" link.
        CustomWebViewActivity chat = Robolectric.buildActivity(CustomWebViewActivity.class,
                new Intent(main, CustomWebViewActivity.class).putExtra("url", server.baseUrl() + "page/chat")
                        .putExtra("title", "在线客服")).setup().get();
        tapWebLink(chat.webView, "关闭");
        // The close call may finish the screen later, so the test polls for it.
        waitUntil("the page to close", chat::isFinishing);
    }

    @Test
    public void aPlainWebPageOpensAppScreensThroughItsBridge() throws Exception {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        JustWebViewActivity page = Robolectric.buildActivity(JustWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JustWebViewActivity.class)
                        .putExtra("url", server.baseUrl() + "page/chat").putExtra("title", "在线客服")).setup().get();
        // This screen's web view is found by its id, since it is not read from a webView field.
        WebView webView = (WebView) page.findViewById(R.id.xy);
        // Through the same page's bridge, the guide link must start a web screen on
        // page/doc/taobao_guide.
        tapWebLink(webView, "如何拿返利");
        Intent guide = nextScreen(CustomWebViewActivity.class);
        assertTrue(guide.getStringExtra("url").endsWith("page/doc/taobao_guide"));
        // The close link on that page must finish the plain web screen too.
        tapWebLink(webView, "关闭");
        waitUntil("the page to close", page::isFinishing);
    }

    // ---- rules and refusals ----

    @Test
    public void anEmptyTitleIsNotSent() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        WriteMessageActivity write = Robolectric.buildActivity(WriteMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WriteMessageActivity.class)).setup().get();
        int before;
        synchronized (server.state()) {
            // The count is taken before sending, so the later comparison shows that no message was
            // added.
            before = server.state().messages.size();
        }
        ((EditText) write.findViewById(R.id.u2)).setText("只有内容");
        write.findViewById(R.id.Er).performClick();
        // Only the content is filled in, so the title rule must refuse with this toast and leave
        // the screen open.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());
        synchronized (server.state()) {
            assertEquals(before, server.state().messages.size());
        }
    }

    @Test
    public void clearingTheInboxEmptiesItOnTheServer() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        MessagesActivity inbox = Robolectric.buildActivity(MessagesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class)).setup().get();
        waitForText(inbox, "返利到账通知");
        // clearAll is called straight on the activity, not through a view.
        inbox.clearAll();
        waitUntil("the inbox to be emptied", () -> {
            synchronized (server.state()) {
                // Done once no message is left in the "in" box.
                return server.state().messages.stream().noneMatch(m -> m.box.equals("in"));
            }
        });
        // Message 804 is still there, so clearing the inbox must not remove every message.
        assertTrue(message("804") != null);
    }

    @Test
    public void aMessageOfAnotherUserIsRefused() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        synchronized (server.state()) {
            // Message 801 is given another uid under the state's lock, so it belongs to someone
            // else when the app asks for it.
            message("801").uid = "99999";
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
                .putExtra("id", "801").putExtra("fromReceiveBox", true);
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        // showedToast checks every toast shown so far, not only the latest one.
        waitUntil("the refusal", () -> ShadowToast.showedToast("站内信不存在"));
        // The refused message keeps is_new "1", so the failed open did not mark it read.
        assertEquals("1", message("801").is_new);
        assertFalse(detail.findViewById(R.id.Ao).getVisibility() == View.VISIBLE);
    }
}
