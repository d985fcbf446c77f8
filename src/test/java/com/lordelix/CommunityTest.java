/*
 * Opens the forum, good-bargain, push-bridge, deep-link, service and sample entry points under
 * Robolectric against the stub server, each built from an intent like the one the app builds.
 * Navigation is followed through nextScreen, which returns the intent started for a given class; a
 * test that goes on to the target builds it from that intent so its extras are kept. What reaches
 * the server (comments, reports, praises, track logs) is read from the community part of
 * server.state() inside a lock on the state, because the app's requests change it while the test
 * waits.
 */
package com.lordelix;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.samples.PullToRefreshGridActivity;
import com.handmark.pulltorefresh.samples.PullToRefreshHorizontalScrollViewActivity;
import com.lordelix.newversion.activity.BBSMainActivity;
import com.lordelix.newversion.activity.CollectionMainActivity;
import com.lordelix.newversion.activity.ImageChooseActivity;
import com.lordelix.newversion.activity.PushBridgeActivity;
import com.lordelix.newversion.activity.bbs.ArticleDetailActivity;
import com.lordelix.newversion.activity.bbs.PersonPageActivity;
import com.lordelix.mvp.views.goodBargain.GoodBargainCommentListActivity;
import com.lordelix.mvp.views.goodBargain.GoodBargainCommentReplyActivity;
import com.lordelix.mvp.views.goodBargain.GoodBargainDetailActivity;
import com.lordelix.mvp.views.goodBargain.GoodBargainMainActivity;
import com.lordelix.activity.WelcomeActivity;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.model.OrderTrackFeedbackInfo;
import com.lordelix.service.AutoLoginIntentService;
import com.lordelix.service.HotFixIntentService;
import com.lordelix.service.OrderTrackFeedbackIntentService;
import com.lordelix.service.UpdateTokenIntentService;
import com.lordelix.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import app.ui.UserSession;
import stubserver.Community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forum, good-bargain comments, the push bridge and the other entry points: each screen opened by the intent the app builds. */
public class CommunityTest extends StandInTest {

    private Community community() {
        // Takes no lock itself, so every caller here reads it inside a synchronized block on
        // server.state().
        return server.state().community;
    }

    @Test
    public void forumHomeListsTheServersPostsAndOpensOne() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        // The controller is kept so that the test can later drive the screen's lifecycle and hand
        // it a new intent.
        ActivityController<BBSMainActivity> screen = Robolectric.buildActivity(BBSMainActivity.class).setup();
        BBSMainActivity forum = screen.get();
        waitForText(forum, "攻略：先领券再下单");
        waitForText(forum, "晒单：返利到账的保温杯");
        tapText(forum, "晒单：返利到账的保温杯");
        // The tapped post must start the detail screen with that post's id, "1", as its id extra.
        assertEquals("1", nextScreen(ArticleDetailActivity.class).getStringExtra("id"));
        // closing the forum lets go of its report-panel receiver
        screen.pause().stop().destroy();
        // Matching on the class-name prefix also catches inner and anonymous receiver classes
        // declared in BBSMainActivity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.getBroadcastReceiver().getClass().getName().startsWith(BBSMainActivity.class.getName())));
    }

    @Test
    public void forumRefusesPostingWhenTheServerSaysSoAndKeepsItsOnlyTab() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        // Replaces the server's forum options for this test: a single nav tab and can_post set to
        // "0".
        server.on("bbs_options", c -> Map.of("top_nav", List.of(Map.of("title", "推荐", "type", "0")),
                "bbs_switch", "1", "can_post", "0"));
        ActivityController<BBSMainActivity> screen = Robolectric.buildActivity(BBSMainActivity.class).setup();
        BBSMainActivity forum = screen.get();
        waitForText(forum, "攻略：先领券再下单");
        forum.findViewById(R.id.R).performClick();
        assertEquals("您暂时没有发帖权限", ShadowToast.getTextOfLatestToast());
        // Without posting rights the post button only shows the toast and starts nothing.
        assertNull(shadowOf(forum).getNextStartedActivity());
        // a new post's return asks for the second tab, which this config does not have
        screen.newIntent(new Intent(forum, BBSMainActivity.class).putExtra("jumpToNewTab", true));
        // The screen has to survive the request for a second tab and still show the list.
        waitForText(forum, "攻略：先领券再下单");
    }

    /**
     * A tall window lays out more rows of the list, so the author's name can be found and tapped.
     */
    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void postAuthorsNameOpensTheirPersonPage() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        String author;
        String post = null;
        synchronized (server.state()) {
            author = server.state().user("10003").username;
            // Every post is scanned and the last post by uid 10003 is kept, so the person page
            // must show that title.
            for (Community.Post p : community().posts) if (p.uid.equals("10003")) post = p.title;
        }
        BBSMainActivity forum = Robolectric.buildActivity(BBSMainActivity.class).setup().get();
        tapText(forum, author);
        Intent shown = nextScreen(PersonPageActivity.class);
        assertEquals("10003", shown.getStringExtra("id"));
        PersonPageActivity person = Robolectric.buildActivity(PersonPageActivity.class, shown).setup().get();
        waitForText(person, author);
        waitForText(person, post);
    }

    @Test
    public void commentOnAPostReachesTheServer() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("id", "1");
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        // the post's like count shows once its detail has loaded
        waitUntil("the post's likes", () -> "4".contentEquals(((TextView) detail.findViewById(R.id.W7)).getText()));
        // the earlier comment, once the user scrolls down to the comments
        RecyclerView article = detail.findViewById(R.id.ze);
        waitUntil("the post's comment", () -> {
            // Only rows that are laid out can be found, so each poll scrolls to the last item
            // before looking for the earlier comment.
            article.scrollToPosition(article.getAdapter().getItemCount() - 1);
            return shownText(detail.getWindow().getDecorView(), "看起来不错，求链接") != null;
        });
        ((EditText) detail.findViewById(R.id.b4)).setText("已入手，推荐");
        detail.findViewById(R.id.bs).performClick();
        waitUntil("the comment to reach the server", () -> {
            synchronized (server.state()) {
                // One comment existed before, so a size of 2 means exactly one new comment
                // arrived.
                return community().comments.size() == 2;
            }
        });
        waitUntil("the input to clear", () -> ((EditText) detail.findViewById(R.id.b4)).getText().length() == 0);
        synchronized (server.state()) {
            Community.Comment last = community().comments.get(community().comments.size() - 1);
            assertEquals("已入手，推荐", last.content);
            // The comment has to carry the uid of the signed-in demo session, 10001, and the post
            // id from the intent.
            assertEquals("10001", last.uid);
            assertEquals("1", last.post_id);
        }
    }

    @Test
    public void goodBargainCommentListShowsCommentsAndSendsANewOne() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodBargainCommentListActivity.class).putExtra("id", "501");
        GoodBargainCommentListActivity list = Robolectric.buildActivity(GoodBargainCommentListActivity.class, intent).setup().get();
        waitForText(list, "这个价格很值");
        // a comment's options report it, and the reported notice shows
        tapText(list, "更多");
        Dialog options = ShadowDialog.getLatestDialog();
        View report = shownText(options.getWindow().getDecorView(), "举报");
        // The 举报 label itself has no listener, so this walks up to the first parent that has one
        // and clicks that.
        while (!report.hasOnClickListeners()) {
            report = (View) report.getParent();
        }
        report.performClick();
        // The notice must be a different dialog from the options one, so the options dialog alone
        // showing 举报成功 would not count.
        waitUntil("the reported notice", () -> ShadowDialog.getLatestDialog() != options
                && shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("举报成功"));
        synchronized (server.state()) {
            assertEquals(1, community().bargain_reports.size());
        }
        ((EditText) list.findViewById(R.id.input)).setText("值得买");
        list.findViewById(R.id.send).performClick();
        waitUntil("the comment to reach the server", () -> {
            synchronized (server.state()) {
                // Two comments are expected before the send, so a size of 3 means the new one has
                // been stored.
                return community().bargain_comments.size() == 3;
            }
        });
        waitUntil("the input to clear", () -> ((EditText) list.findViewById(R.id.input)).getText().length() == 0);
        waitForText(list, "值得买");
        synchronized (server.state()) {
            Community.BargainComment last = community().bargain_comments.get(community().bargain_comments.size() - 1);
            assertEquals("值得买", last.content);
            assertEquals("501", last.topic_id);
            assertEquals("10001", last.uid);
        }
        // A comment that has no replies yet opens its reply page headed by the comment.
        Intent replies = new Intent(RuntimeEnvironment.getApplication(), GoodBargainCommentReplyActivity.class)
                .putExtra("topic_id", "501").putExtra("comment_id", "2");
        GoodBargainCommentReplyActivity reply = Robolectric.buildActivity(GoodBargainCommentReplyActivity.class, replies).setup().get();
        waitForText(reply, "同感，已下单");
        // the heart praises the comment and counts it, and send answers it
        TextView praises = reply.findViewById(R.id.praiseNum);
        // The expected count is worked out before the click: a shown 5 must turn into 6.
        String counted = String.valueOf(Integer.parseInt(praises.getText().toString()) + 1);
        reply.findViewById(R.id.praiseFrame).performClick();
        waitUntil("the praise counted", () -> counted.contentEquals(praises.getText()));
        ((EditText) reply.findViewById(R.id.input)).setText("谢谢推荐");
        reply.findViewById(R.id.send).performClick();
        waitUntil("the praise and the reply to reach the server", () -> {
            synchronized (server.state()) {
                Community.BargainComment last = community().bargain_comments.get(community().bargain_comments.size() - 1);
                // Praises are stored as "uid:comment id", so 10001:2 is the demo user's praise of
                // comment 2, and the reply must carry pid "2".
                return community().bargain_praises.contains("10001:2") && last.content.equals("谢谢推荐") && last.pid.equals("2");
            }
        });
    }

    @Test
    public void goodBargainTopicOpensFromTheMainScreenToItsComments() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        // FirstPageActivity's team-buying entry: jumpActivity(GoodBargainMainActivity.class, false)
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GoodBargainMainActivity.class);
        GoodBargainMainActivity main = Robolectric.buildActivity(GoodBargainMainActivity.class, open).setup().get();
        tapText(main, "春装好价合集：衬衫直降七十");
        // Tapping the topic title must start its detail screen with topic id 501.
        Intent shown = nextScreen(GoodBargainDetailActivity.class);
        assertEquals("501", shown.getStringExtra("id"));
        GoodBargainDetailActivity detail = Robolectric.buildActivity(GoodBargainDetailActivity.class, shown).setup().get();
        waitForText(detail, "春装好价合集：衬衫直降七十");
        waitForText(detail, "纯棉衬衫叠加店铺券");
        synchronized (server.state()) {
            // Opening the detail must leave the topic's click count on the server at "37".
            assertEquals("37", community().bargain_topics.get(0).click_num);
        }
        detail.findViewById(R.id.commentEntry).performClick();
        // The comment entry must pass the same topic id on to the comment list.
        assertEquals("501", nextScreen(GoodBargainCommentListActivity.class).getStringExtra("id"));
    }

    @Test
    public void unknownGoodBargainTopicIsRefused() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodBargainDetailActivity.class).putExtra("id", "999");
        GoodBargainDetailActivity detail = Robolectric.buildActivity(GoodBargainDetailActivity.class, intent).setup().get();
        waitUntil("the refusal", () -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        // This toast uses its own view, so its text is read from the view with id message instead
        // of from the toast text.
        assertEquals("该话题不存在", ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()
                .findViewById(R.id.message)).getText().toString());
        // The detail screen must also show its error layout for the unknown topic.
        assertEquals(View.VISIBLE, detail.errorLayout.getVisibility());
    }

    @Test
    public void pushWithLinkTypeOpensTheRoutersTarget() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushBridgeActivity.class)
                .putExtra("link_type", "collection").putExtra("id", "");
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        PushBridgeActivity bridge = Robolectric.buildActivity(PushBridgeActivity.class, intent).setup().get();
        // With link type collection the bridge starts the collection screen even though the id is
        // empty, and then closes.
        nextScreen(CollectionMainActivity.class);
        waitUntil("the bridge to close", bridge::isFinishing);
    }

    @Test
    public void deepLinkOpensItsTargetAndKeepsTheSpreadInfo() {
        // The preference is stored before the welcome screen is built so that it is in place when
        // setup runs.
        PrefsUtil.putBoolean("lawDialogPoped", true);
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        Intent link = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .setData(Uri.parse("https://link.example/open?link_type=collection&spread_info=friend42"));
        Robolectric.buildActivity(WelcomeActivity.class, link).setup();
        // The target needs a signed-in user: the app runs its auto-login first, then opens it.
        Intent[] login = new Intent[1];
        waitUntil("the auto-login before the link", () -> {
            Intent started;
            // Every queued service start is drained on each poll, and the auto-login one is kept;
            // the one-element array lets the lambda hand it out.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (started.getComponent().getClassName().equals(AutoLoginIntentService.class.getName())) {
                    login[0] = started;
                }
            }
            return login[0] != null;
        });
        // Robolectric only records started services, so the auto-login service is run here by
        // hand, and the collection screen is only expected after it has run.
        Robolectric.buildService(AutoLoginIntentService.class, login[0]).create().startCommand(0, 1);
        nextScreen(CollectionMainActivity.class);
        // The spread_info value from the link's query has to end up in the stored SpreadBean
        // preference.
        assertTrue(PrefsUtil.getString("SpreadBean").contains("friend42"));
    }

    @Test
    public void otherEntryPointsOpenByTheirIntents() throws IOException {
        // WeChat's callback screen: no share or sign-in was handed to WeChat, so it closes at once.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
        Intent token = new Intent(RuntimeEnvironment.getApplication(), UpdateTokenIntentService.class)
                .setAction("com.lordelix.service.action.ACTION_UPDATE_TOKEN");
        // No assertion follows: handling the token update action must simply not throw.
        Robolectric.buildService(UpdateTokenIntentService.class, token).create().startCommand(0, 1).destroy();
        // The hot-fix check: the server lists no patch for this build, so the kept ones are removed.
        File kept = new File(RuntimeEnvironment.getApplication().getFilesDir(), "apatch/old.apatch");
        // Both the directory and the file must be newly created, so a leftover patch from an
        // earlier run would fail here.
        assertTrue(kept.getParentFile().mkdirs() && kept.createNewFile());
        Intent hotFix = new Intent(RuntimeEnvironment.getApplication(), HotFixIntentService.class)
                .setAction("com.lordelix.service.action.ACTION_CHECK_HOTFIX");
        Robolectric.buildService(HotFixIntentService.class, hotFix).create().startCommand(0, 1);
        waitUntil("the kept patch to be removed", () -> !kept.exists());
        // An order the web view saw is reported for the signed-in user.
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        OrderTrackFeedbackInfo seen = new OrderTrackFeedbackInfo();
        seen.order_id = "778899";
        seen.goods_id = "2001";
        OrderTrackFeedbackIntentService.startUploadTrackInfo(RuntimeEnvironment.getApplication(), seen);
        // startUploadTrackInfo only queues the service start, so its intent is taken from the
        // queue and then run by hand.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(OrderTrackFeedbackIntentService.class, upload).create().startCommand(0, 2);
        waitUntil("the order's track log", () -> {
            synchronized (server.state()) {
                // The order is checked by the log kind "order" and the order id given above.
                return server.state().trackLogs.stream().anyMatch(l -> l.kind.equals("order") && l.order_id.equals("778899"));
            }
        });
        PullToRefreshGridActivity grid = Robolectric.buildActivity(PullToRefreshGridActivity.class).setup().get();
        // Each sample screen must show its list view on being built.
        assertTrue(grid.findViewById(R.id.rm).isShown());
        PullToRefreshHorizontalScrollViewActivity scroll =
                Robolectric.buildActivity(PullToRefreshHorizontalScrollViewActivity.class).setup().get();
        assertTrue(scroll.findViewById(R.id.sm).isShown());
    }

    @Test
    public void photoPickersCameraTileHandsTheCameraAContentUri() {
        // The permission is granted first so that the camera tile goes straight to the camera
        // instead of asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ImageChooseActivity chooser = Robolectric.buildActivity(ImageChooseActivity.class).setup().get();
        // Position 0 is the camera tile, so this click must start the capture intent for a result.
        chooser.adapterListener.onItemClick(null, 0);
        Intent camera = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output location has to be a content URI, not a file one.
        assertEquals("content", camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getScheme());
    }

    @Test
    public void emptyCommentIsNotSentAndAGuestCannotComment() {
        // No session key is set, so this screen is opened as a guest.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("id", "1");
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        waitUntil("the post's likes", () -> "4".contentEquals(((TextView) detail.findViewById(R.id.W7)).getText()));
        int before;
        synchronized (server.state()) {
            before = community().comments.size();
        }
        // The first click has an empty input and the second has text but no user; neither may add
        // a comment.
        detail.findViewById(R.id.bs).performClick();
        ((EditText) detail.findViewById(R.id.b4)).setText("游客评论");
        detail.findViewById(R.id.bs).performClick();
        // Runs the tasks posted to the main thread, so a toast or started screen from the clicks
        // can be seen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A refusal counts as either a toast or a started screen, and the comment count must then
        // be unchanged.
        waitUntil("the refusal", () -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null
                || shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        synchronized (server.state()) {
            assertEquals(before, community().comments.size());
        }
    }
}
