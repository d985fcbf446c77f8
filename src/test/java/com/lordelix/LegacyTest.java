/*
 * Drives the older screens against the test server, both inside the tab host activity group and on
 * their own. It covers the tabs' lists, banner and personal-centre figures, the Taobao search and
 * footprints, the book search through to shop prices, registration, and three ways of recovering a
 * forgotten password. Each test seeds or reads the server's state while holding its lock, builds
 * activities with Robolectric, taps views or texts, and follows each screen the app starts through
 * its intent. Two private helpers read the SMS code the server recorded and find a banner that
 * holds pictures in the view tree.
 */
package com.lordelix;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.activity.FirstPageActivity;
import com.lordelix.activity.MainActivityGroup;
import com.lordelix.activity.PersonalCenterActivity;
import com.lordelix.activity.SuperRebateActivity;
import com.lordelix.activity.TaobaoRebateActivity;
import com.lordelix.activity.books.BookDetailActivity;
import com.lordelix.activity.books.BookHistoryActivity;
import com.lordelix.activity.books.BookSearchActivity;
import com.lordelix.activity.books.BookSearchResultActivity;
import com.lordelix.activity.books.BooksMainActivity;
import com.lordelix.activity.login.ForgotPasswordActivity;
import com.lordelix.activity.login.LoginActivity;
import com.lordelix.activity.login.RegisteActivity;
import com.lordelix.activity.login.SetPasswordByEmailActivity;
import com.lordelix.activity.login.SetPasswordByEmailResultActivity;
import com.lordelix.activity.login.SetPasswordByPhoneNumberActivity;
import com.lordelix.activity.mallRebate.SearchDoubleRebateAndCouponActivity;
import com.lordelix.activity.mallRebate.ShopListByTypeActivity;
import com.lordelix.activity.ninePointNine.NinePointNineMainActivity;
import com.lordelix.activity.taobaoRebate.GoodsSearchActivity;
import com.lordelix.activity.taobaoRebate.MyFootPrintActivity;
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;
import com.lordelix.newversion.activity.GoodsDetailActivity;


import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import app.ui.UserSession;
import stubserver.Rewards;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The book price comparison, the legacy tab screens, the legacy registration and password recovery. */
public class LegacyTest extends StandInTest {

    /**
     * JUnit applies this rule around every test in the class, including the tests that never build
     * an activity group.
     */
    @Rule
    public final ActivityGroupDevice activityGroups = new ActivityGroupDevice();

    // ---- Legacy tab UI ----

    @Test
    public void legacyTabsShowWhatTheServerHolds() throws ReflectiveOperationException {
        // The demo user's server session reaches the app both as its session key and as a legacy
        // cookie; the personal centre then shows that user's figures instead of asking for
        // sign-in.
        String session = server.openSession("lordelix_demo");
        UserSession.setSessionKey(session);
        useLegacySessionCookie(session);
        synchronized (server.state()) {
            // users.get(0) is the demo user with uid 10001, the uid the coupon and gift below
            // carry and the one the password tests also rely on.
            server.state().users.get(0).username = "测试老用户";
            // Changes to the server's state are made while holding its monitor, so they don't
            // interleave with other code that locks the same object.
            State.CouponExchange coupon = new State.CouponExchange();
            coupon.uid = "10001";
            coupon.coupon_id = "301";
            server.state().coupon_exchanges.add(coupon);
            Rewards.Exchange gift = new Rewards.Exchange();
            gift.uid = "10001";
            gift.status = "0";
            server.state().rewards.exchanges.add(gift);
        }
        // The group starts on the first page; its local activity manager holds whichever tab
        // activity is current.
        MainActivityGroup group = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
        assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof FirstPageActivity);
        ListView firstPage = group.getLocalActivityManager().getCurrentActivity().findViewById(R.id.listView);
        // The list counts as loaded only once it has more rows than its header and footer views,
        // that is, at least one goods row from the server.
        waitUntil("the first page's 9.9 list", () -> firstPage.getAdapter() != null
                && firstPage.getAdapter().getCount() > firstPage.getHeaderViewsCount() + firstPage.getFooterViewsCount());
        // Scrolling to the first row after the headers brings the goods into view before their
        // title is looked for.
        firstPage.setSelection(firstPage.getHeaderViewsCount());
        waitUntil("the first page's 9.9 goods", () -> shownTexts(group.getWindow().getDecorView()).contains("9.9元包邮 辣条大礼包"));
        assertTrue(group.getLocalActivityManager().getCurrentActivity().findViewById(R.id.titleMiddlePic).isShown());
        // the server's banner pictures above the nav grid: the first one opens its goods
        firstPage.setSelection(0);
        waitUntil("the nav grid", () -> shownTexts(group.getWindow().getDecorView()).containsAll(Arrays.asList("超级返利", "邀请有奖")));
        // shownBanner passes over hidden views and banners without pictures, so null here means no
        // picture banner is on screen.
        PicRollingDisplayView banner = shownBanner(group.getWindow().getDecorView());
        assertNotNull(banner);
        banner.adapter.pageViews.get(1).performClick(); // the first picture (page 0 is the last one, for the loop)
        // The first picture must open goods 3001, the same id the 9.9 goods open in the next test.
        assertEquals("3001", nextStarted(GoodsDetailActivity.class).getStringExtra("id"));

        // Each tab click replaces the group's current activity, which is checked right after the
        // click.
        group.findViewById(R.id.tabSupperRebate).performClick();
        Activity superRebate = group.getLocalActivityManager().getCurrentActivity();
        assertTrue(superRebate instanceof SuperRebateActivity);
        waitUntil("the server's super-rebate types as tabs", () -> shownTexts(group.getWindow().getDecorView()).contains("女装"));

        group.findViewById(R.id.tabPersonalCenter).performClick();
        assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof PersonalCenterActivity);
        // The name set on the server above appears only once the personal centre has loaded the
        // user's data, hence the wait.
        waitUntil("the user's name", () -> shownTexts(group.getWindow().getDecorView()).contains("测试老用户"));
        // one coupon not yet expired (the seeded one is), one gift still being handed out
        assertTrue(shownTexts(group.getWindow().getDecorView()).contains("未过期：1"));
        assertTrue(shownTexts(group.getWindow().getDecorView()).contains("兑换中：1"));
        // values holding a 0 digit still show: the balance and the points
        assertTrue(shownTexts(group.getWindow().getDecorView()).contains("148.50"));
        assertTrue(shownTexts(group.getWindow().getDecorView()).contains("可用积分：1200"));
    }

    @Test
    public void legacyTaobaoTabAndNinePointNineRunFromTheTabs() {
        // No session is opened here, so the Taobao tab and the 9.9 screen run signed out.
        MainActivityGroup group = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
        group.findViewById(R.id.tabTaobaoRebate).performClick();
        Activity taobao = group.getLocalActivityManager().getCurrentActivity();
        assertTrue(taobao instanceof TaobaoRebateActivity);
        // the tutorial opens once the tab has read the server's index page (its ads a list)
        Intent[] tutorial = new Intent[1];
        waitUntil("the tutorial page from the index page", () -> {
            tapText(taobao, "使用教程");
            // getNextStartedActivity removes the intent it returns, so a non-null result is kept
            // at once.
            tutorial[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return tutorial[0] != null;
        });
        // endsWith checks the guide path without depending on the server's host and port.
        assertTrue(tutorial[0].getStringExtra("url").endsWith("page/doc/taobao_guide"));
        tapText(taobao, "品牌返利");
        assertEquals("44", nextStarted(ShopListByTypeActivity.class).getStringExtra("typeId"));

        // Back on the first-page tab, its 9.9 entry starts the 9.9 screen as a separate activity,
        // built here from the started intent.
        group.findViewById(R.id.tabFristPage).performClick();
        group.getLocalActivityManager().getCurrentActivity().findViewById(R.id.navNinePointNineFrame).performClick();
        NinePointNineMainActivity nine = Robolectric.buildActivity(NinePointNineMainActivity.class,
                nextStarted(NinePointNineMainActivity.class)).setup().get();
        tapText(nine, "9.9元包邮 辣条大礼包");
        Intent detail = nextStarted(GoodsDetailActivity.class);
        assertEquals("3001", detail.getStringExtra("id"));
        // The 9.9 goods open the same detail screen as the banner picture, marked with goodsType
        // ump.
        assertEquals("ump", detail.getStringExtra("goodsType"));
    }

    @Test
    public void legacyTaobaoSearchOpensTheGoodsAndKeepsTheWordsAsFootprints() throws ReflectiveOperationException {
        String session = server.openSession("lordelix_demo");
        UserSession.setSessionKey(session);
        // The search runs signed in, so the footprint list opened later has a user to keep the
        // typed word for.
        useLegacySessionCookie(session);
        MainActivityGroup group = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
        group.findViewById(R.id.tabTaobaoRebate).performClick();
        Activity taobao = group.getLocalActivityManager().getCurrentActivity();
        tapText(taobao, "搜索");
        GoodsSearchActivity search = Robolectric.buildActivity(GoodsSearchActivity.class, nextStarted(GoodsSearchActivity.class)).setup().get();
        // Waits for this text before typing, so the input is filled only after the screen is
        // ready.
        waitForText(search, "输入或粘贴淘宝商品标题搜索");
        ((EditText) search.findViewById(R.id.shearchInput)).setText("牛仔裤");
        search.findViewById(R.id.rightBtn).performClick();
        // The search word must open the goods page for id 2002 in a web view.
        assertTrue(nextStarted(CustomWebViewActivity.class).getStringExtra("url").contains("page/goods/2002"));

        // The footprints screen is opened from the same Taobao tab and must list the word typed
        // above.
        tapText(taobao, "淘宝足迹");
        MyFootPrintActivity footprints = Robolectric.buildActivity(MyFootPrintActivity.class, nextStarted(MyFootPrintActivity.class)).setup().get();
        waitForText(footprints, "牛仔裤");
    }

    @Test
    public void searchFromTheHomeSourceListsTheMatchingGoods() {
        // There are two GoodsSearchActivity classes; this one, from the search package, is started
        // directly with from=main. Typing the word alone, without pressing search, brings up the
        // matching goods.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.lordelix.activity.search.GoodsSearchActivity.class)
                .putExtra("from", "main");
        Activity search = Robolectric.buildActivity(com.lordelix.activity.search.GoodsSearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.shearchInput)).setText("耳机");
        waitForText(search, "无线蓝牙降噪耳机");
    }

    @Test
    public void personalCentreTabAsksForSignInFirst() {
        // Signed out, tapping the personal-centre tab starts the login screen for a result and
        // leaves the first page as the current tab.
        MainActivityGroup group = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
        group.findViewById(R.id.tabPersonalCenter).performClick();

        // The request for a result is read from the group itself, since the group is the activity
        // that asked for it.
        Intent login = shadowOf(group).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof FirstPageActivity);
    }

    @Test
    public void superRebateSearchEntryAnswersItsNumericClickId() {
        SuperRebateActivity superRebate = Robolectric.buildActivity(SuperRebateActivity.class).setup().get();
        // both lists have their answer before the test ends (an answer cut off by the server's stop fails)
        waitUntil("the server's goods in both lists", () -> Collections.frequency(
                shownTexts(superRebate.getWindow().getDecorView()), "春季新款纯棉衬衫") == 2);
        // @OnClick(2131559122) names the number; the layout gives the search entry that id
        superRebate.findViewById(2131559122).performClick();
        // The search entry on the super-rebate screen marks its searches with type super.
        assertEquals("super", nextStarted(SearchDoubleRebateAndCouponActivity.class).getStringExtra("type"));
    }

    // ---- Book price comparison (legacy) ----

    @Test
    public void bookSearchFindsTheBookAndItsShopPrices() {
        BooksMainActivity books = Robolectric.buildActivity(BooksMainActivity.class).setup().get();
        // The history button must start the history screen before the input frame is tried.
        books.findViewById(R.id.history).performClick();
        nextStarted(BookHistoryActivity.class);
        books.findViewById(R.id.inputFrame).performClick();
        BookSearchActivity search = Robolectric.buildActivity(BookSearchActivity.class, nextStarted(BookSearchActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.shearchInput)).setText("Java");
        // Typing Java and pressing the right button must start the result list with the word
        // passed as keyWord.
        search.findViewById(R.id.rightBtn).performClick();

        Intent results = nextStarted(BookSearchResultActivity.class);
        assertEquals("Java", results.getStringExtra("keyWord"));
        BookSearchResultActivity list = Robolectric.buildActivity(BookSearchResultActivity.class, results).setup().get();
        // Tapping the title in the results must open the detail screen for book 101.
        tapText(list, "Java编程思想");
        Intent next = nextStarted(BookDetailActivity.class);
        assertEquals("101", next.getStringExtra("id"));
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, next).setup().get();
        // 图书商城B appears once the detail screen has loaded the book's shop prices from the server.
        waitForText(detail, "图书商城B");
        // Opening the detail also records the book id in the server's book history.
        synchronized (server.state()) {
            assertTrue(server.state().community.book_history.contains("101"));
        }
    }

    // ---- Legacy register / forgotten password ----

    @Test
    public void legacyRegistrationOpensWithItsTitleAndSignsTheNewUserIn() {
        RegisteActivity regist = Robolectric.buildActivity(RegisteActivity.class).setup().get();
        // The action bar title must come from the registTitle string resource.
        assertEquals(regist.getString(R.string.registTitle), regist.getActionBar().getTitle());
        ((EditText) regist.findViewById(R.id.registName)).setText("新来的");
        ((EditText) regist.findViewById(R.id.phoneOrEmail)).setText("new@example.com");
        ((EditText) regist.findViewById(R.id.registPwd)).setText("secret1");
        ((EditText) regist.findViewById(R.id.registRePwd)).setText("secret1");
        regist.findViewById(R.id.registBtn).performClick();
        // The activity finishing marks the end of the server round trip, so the results are
        // checked only after it.
        waitUntil("the registration to finish", regist::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
        synchronized (server.state()) {
            // The new user is stored under the typed name and email, and the app's session key
            // maps to that user, so registering also signs in.
            State.User user = server.state().userBySignInName("新来的");
            assertEquals("new@example.com", user.email);
            assertEquals(user.uid, server.state().userBySession(UserSession.getLoginStatus().sessionKey).uid);
        }
    }

    @Test
    public void forgottenPasswordIsResetByPhoneCode() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.registName)).setText("lordelix_demo");
        ((EditText) forgot.findViewById(R.id.phoneOrEmail)).setText("13800000000");
        // The demo user's name with the account's phone number must start the phone reset screen
        // for uid 10001.
        forgot.findViewById(R.id.nexttBtn).performClick();

        Intent next = nextStarted(SetPasswordByPhoneNumberActivity.class);
        assertEquals("10001", next.getStringExtra("uid"));
        SetPasswordByPhoneNumberActivity reset = Robolectric.buildActivity(SetPasswordByPhoneNumberActivity.class, next).setup().get();
        // This click asks the server for a code; waitForCode then reads it from the server's
        // records, as the user would read the SMS.
        reset.findViewById(R.id.Gr).performClick();
        String code = waitForCode("13800000000");

        ((EditText) reset.findViewById(R.id.kk)).setText("newpass1");
        ((EditText) reset.findViewById(R.id.xo)).setText("newpass1");
        ((EditText) reset.findViewById(R.id.P1)).setText(code);
        ((EditText) reset.findViewById(R.id.pq)).setText("杭州");
        reset.findViewById(R.id.Sr).performClick();
        waitUntil("the reset to finish", reset::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        synchronized (server.state()) {
            // users.get(0) is lordelix_demo, whose password moves from demo123 to the new one.
            assertEquals("newpass1", server.state().users.get(0).password);
        }
    }

    @Test
    public void forgottenPasswordStopsWhenTheAccountLookupAnswersNothing() {
        // The server's forgetpwd handler is replaced so it answers with an empty body; the app
        // must then show its generic error and open nothing.
        server.on("forgetpwd", c -> "");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.registName)).setText("lordelix_demo");
        ((EditText) forgot.findViewById(R.id.phoneOrEmail)).setText("13800000000");
        forgot.findViewById(R.id.nexttBtn).performClick();

        waitUntil("the error", () -> ShadowToast.showedToast(forgot.getString(R.string.error)));
        // getNextStartedActivity is null when no activity has been started since the last read.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordByEmailAsksTheSecurityQuestionAndSendsTheMail() {
        // The demo user is given a security question and answer first; the email path shows the
        // question and checks the answer.
        synchronized (server.state()) {
            server.state().users.get(0).question = "我的小学叫什么？";
            server.state().users.get(0).answer = "实验小学";
        }
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.registName)).setText("lordelix_demo");
        ((EditText) forgot.findViewById(R.id.phoneOrEmail)).setText("demo@example.com");
        forgot.findViewById(R.id.nexttBtn).performClick();

        Intent next = nextStarted(SetPasswordByEmailActivity.class);
        assertEquals("我的小学叫什么？", next.getStringExtra("question"));
        SetPasswordByEmailActivity answer = Robolectric.buildActivity(SetPasswordByEmailActivity.class, next).setup().get();
        EditText answerBox = answer.findViewById(R.id.pq);
        answerBox.setText("中心小学");
        answer.findViewById(R.id.Sr).performClick();
        // A wrong answer only brings a notice, so the same screen is used again with the right
        // answer.
        waitUntil("the refusal", () -> ShadowToast.showedToast("密保答案错误"));

        answerBox.setText("实验小学");
        answer.findViewById(R.id.Sr).performClick();
        // The right answer must start the result screen with the email address passed as input.
        assertEquals("demo@example.com", nextStarted(SetPasswordByEmailResultActivity.class).getStringExtra("input"));
        synchronized (server.state()) {
            // Exactly one email reset code for this address means the wrong answer sent no mail.
            assertEquals(1, server.state().verifyCodes.stream()
                    .filter(v -> v.to.equals("demo@example.com") && v.type.equals("forgetpwd_email")).count());
        }
    }

    @Test
    public void forgottenPasswordChecksItsFields() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        EditText name = forgot.findViewById(R.id.registName);
        // With every field empty, pressing next must put an error on the name field.
        forgot.findViewById(R.id.nexttBtn).performClick();
        assertNotNull("an empty user name is marked", name.getError());

        // a phone number that is not the account's: the server's answer is shown, nothing opens
        name.setText("lordelix_demo");
        ((EditText) forgot.findViewById(R.id.phoneOrEmail)).setText("13900000000");
        forgot.findViewById(R.id.nexttBtn).performClick();
        waitUntil("the refusal", () -> ShadowToast.showedToast("用户名与手机号/邮箱不匹配"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a wrong code leaves the password as it was
        Intent next = new Intent().putExtra("input", "13800000000").putExtra("name", "lordelix_demo").putExtra("uid", "10001")
                .putExtra("question", "我最喜欢的城市？");
        SetPasswordByPhoneNumberActivity reset = Robolectric.buildActivity(SetPasswordByPhoneNumberActivity.class, next).setup().get();
        ((EditText) reset.findViewById(R.id.kk)).setText("newpass1");
        ((EditText) reset.findViewById(R.id.xo)).setText("newpass1");
        ((EditText) reset.findViewById(R.id.P1)).setText("000000");
        ((EditText) reset.findViewById(R.id.pq)).setText("杭州");
        reset.findViewById(R.id.Sr).performClick();
        waitUntil("the refusal", () -> ShadowToast.showedToast("验证码错误或已过期"));
        synchronized (server.state()) {
            // demo123 is the demo user's password before any reset.
            assertEquals("demo123", server.state().users.get(0).password);
        }
    }

    /** The code the server sent by SMS, as the user reads it. */
    private String waitForCode(String to) {
        // A one-element array lets the polled lambda hand the code out. Each poll scans, under the
        // state's lock, every unused forgetpwd code sent to this number and keeps the last one in
        // the list.
        String[] code = new String[1];
        waitUntil("a code for " + to, () -> {
            synchronized (server.state()) {
                for (State.VerifyCode v : server.state().verifyCodes) {
                    if (v.to.equals(to) && v.type.equals("forgetpwd") && !v.used) {
                        code[0] = v.code;
                    }
                }
            }
            return code[0] != null;
        });
        // The code must be six digits, the form the user reads in the SMS.
        assertTrue(code[0].matches("\\d{6}"));
        return code[0];
    }

    /** The rolling banner on the screen that holds pictures. */
    private static PicRollingDisplayView shownBanner(View view) {
        // isShown is false when the view or any of its ancestors is not visible, so nothing below
        // it is searched.
        if (!view.isShown()) {
            return null;
        }
        // A banner with no items is not returned; when it is a ViewGroup, its children are
        // searched instead.
        if (view instanceof PicRollingDisplayView && ((PicRollingDisplayView) view).itemCount > 0) {
            return (PicRollingDisplayView) view;
        }
        // Children are searched depth first in order, so the first shown banner with pictures
        // wins; null comes back when there is none.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PicRollingDisplayView found = shownBanner(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
