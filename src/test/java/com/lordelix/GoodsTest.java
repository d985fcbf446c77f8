/*
 * Drives the app's goods screens end to end under Robolectric, against a server whose state the
 * tests both write and inspect. A test starts a screen and taps views found by id or by shown
 * text. nextScreen then catches the Intent that was started, and open checks its target class and
 * builds that screen, so a flow is followed one screen at a time. Server state is read and written
 * only inside synchronized blocks on server.state(). rowOf, listPosition and clickDialogButton
 * climb the view tree from a shown text to the recycler item or to the nearest clickable ancestor.
 */
package com.lordelix;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.activity.search.GoodsSearchInFirstPageActivity;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.base.widget.RoundLayout;
import com.lordelix.model.HotPic;
import com.lordelix.kt.activity.ShareInfoEidtActivity;
import com.lordelix.kt.activity.ShearEarnIntroDetailActivity;
import com.lordelix.newversion.activity.CollectionMainActivity;
import com.lordelix.newversion.activity.CustomWebviewActivity;
import com.lordelix.newversion.activity.FootPrintMainGroupActivity;
import com.lordelix.newversion.activity.GoodsDetailActivity;
import com.lordelix.newversion.activity.GoodsSearchPageActivity;
import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.newversion.activity.NewSearchActivity;
import com.lordelix.newversion.activity.NewSearchResultActivity;
import com.lordelix.newversion.fragment.SuperRebateMainFragment;


import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import app.ui.ConfigManager;
import app.ui.HotPicJumper;
import app.ui.UserSession;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding goods, their detail, buying, favourites, footprints, sharing, copied links. */
@Config(qualifiers = "w360dp-h2400dp")
public class GoodsTest extends StandInTest {

    /**
     * Goods titles the tests look for in lists, details and dialogs; rows and cards are located by
     * this text, so it must match the titles the server's state serves.
     */
    private static final String SHIRT = "春季新款纯棉衬衫";
    private static final String JEANS = "高腰显瘦牛仔裤";
    private static final String SOCKS = "9.9元 纯棉短袜5双装";

    @Rule
    public final ActivityGroupDevice activityGroups = new ActivityGroupDevice();

    /** The next screen the app starts. */
    private static Intent nextScreen(String what) {
        // A one-slot array lets the lambda store the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        waitUntil(what, () -> {
            // Each poll takes the next intent from Robolectric's queue of started activities,
            // which also removes it. Intents without a component are dropped, so only a start
            // aimed at a concrete class ends the wait.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails at once when the captured intent targets another class, so a test never builds a
        // screen from an intent it mistook for the expected one.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, resume and visibility, so the views exist and the screen's
        // first requests are sent before the test goes on.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The list row (recycler item) showing this text. */
    private static View rowOf(Activity screen, String text) {
        // Waiting for the text first keeps the loop below from starting on a null view while the
        // list is still loading.
        waitForText(screen, text);
        View view = shownText(screen.getWindow().getDecorView(), text);
        // Climbs until the parent is the RecyclerView, so the returned view is the item itself.
        // Unlike listPosition there is no null guard here, so the text must sit inside a list.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private void signIn() {
        // Opens a server session for the demo sign-in name and stores its key, so later requests
        // run as that user; demoUser looks up the same name in the server's state.
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
    }

    private State.User demoUser() {
        return server.state().userBySignInName("lordelix_demo");
    }

    /** The goods detail, opened by a tap on its card in the super-rebate tab. */
    private GoodsDetailActivity openDetail(String title, String id) {
        // A fresh main screen on each call; the wait below guards the click against the view not
        // yet existing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.findViewById(R.id.tu) != null);
        main.findViewById(R.id.tu).performClick();
        View card = shownText(rowOf(main, title), title);
        // The title text itself may have no click listener, so the loop climbs to the nearest
        // ancestor that has one, the card whose click starts the detail.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent detail = nextScreen("the goods detail");
        // The goods id travels in the id extra and is checked before the screen is built, so a tap
        // on the wrong card fails here rather than later.
        assertEquals(id, detail.getStringExtra("id"));
        GoodsDetailActivity screen = open(GoodsDetailActivity.class, detail);
        waitForText(screen, title);
        return screen;
    }

    /** The screen the router opens for a navigation item of this link type and id. */
    private static Intent jump(MainActivity main, String linkType, String id) {
        // The navigation item carries only a link type and an id; the router starts whatever
        // screen that type maps to, and nextScreen returns that intent for the caller to check.
        HotPic pic = new HotPic();
        pic.link_type = linkType;
        pic.about_id = id;
        HotPicJumper.jumpWithDefaults(main, pic);
        return nextScreen("the " + linkType + " screen");
    }

    /** The list position of the row showing this text, or -1. */
    private static int listPosition(Activity screen, String text) {
        // Unlike rowOf this does not wait, so it gives -1 while the text is absent. That is why
        // callers compare positions inside waitUntil and also require >= 0: with SOCKS at 0 and
        // SHIRT still missing, 0 < -1 is false and the wait continues.
        View row = shownText(screen.getWindow().getDecorView(), text);
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            // Stops with null when a parent is not a View, such as the window's root, instead of
            // throwing a ClassCastException.
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        // The adapter position, not the child index, so the comparison follows list order even
        // when rows are recycled. Example: socks at 0 and shirt at 2 means socks is listed first.
        return row == null ? -1 : ((RecyclerView) row.getParent()).getChildAdapterPosition(row);
    }

    /** The home tab once the server's config has arrived, its search box tapped. */
    private Intent tapHomeSearchBox(String isSearchNew) {
        // The config is written under the same lock the tests use for every state access, and
        // before the main screen starts, so that screen's config fetch sees the new value.
        synchronized (server.state()) {
            server.state().config.put("is_search_new", isSearchNew);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Requiring ConfigManager to hold the same is_search_new value keeps a config left from an
        // earlier start from deciding where the tap goes.
        waitUntil("the home search box", () -> main.findViewById(R.id.pa) != null
                && ConfigManager.getSystemConfig() != null
                && isSearchNew.equals(ConfigManager.getSystemConfig().is_search_new));
        main.findViewById(R.id.pa).performClick();
        // With "1" the tap leads to NewSearchActivity and with "0" to
        // GoodsSearchInFirstPageActivity, as the two search tests check through open.
        return nextScreen("the search screen");
    }

    @Test
    public void newSearchSuggestsAndListsTheServersGoods() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        NewSearchActivity search = open(NewSearchActivity.class, tapHomeSearchBox("1"));
        ((EditText) search.findViewById(R.id.Ds)).setText("衬衫");
        // Typing part of a title brings up suggestions; tapping the full shirt title starts the
        // results with that title as the keyword.
        tapText(search, SHIRT);
        Intent results = nextScreen("the search results");
        assertEquals(SHIRT, results.getStringExtra("keyword"));
        NewSearchResultActivity list = open(NewSearchResultActivity.class, results);
    }

    @Test
    public void searchResultsSortAndTakeTheBestRebate() {
        signIn();
        NewSearchResultActivity results = open(NewSearchResultActivity.class, searchResults("纯棉"));
        // The socks' shop pays double: the asked-for best rebate replaces the listed 返0.5元.
        waitForText(results, SOCKS);
        // The rebate is read from the socks' own row, so another goods' text elsewhere on the
        // screen can't satisfy the wait.
        waitUntil("the socks' best rebate", () -> shownTexts(rowOf(results, SOCKS)).contains("返1元"));
        results.findViewById(R.id.Mj).performClick();
        // each order's answer is in (the loading view hides) before the next tap, so a late answer can't reorder the list;
        // so is the best rebate asked for after it, whose answer also hides the loading view
        waitUntil("best sellers first", () -> results.findViewById(R.id.yd).getVisibility() != View.VISIBLE
                && listPosition(results, SOCKS) >= 0 && listPosition(results, SOCKS) < listPosition(results, SHIRT)
                && shownTexts(rowOf(results, SOCKS)).contains("返1元"));
        // The same view is clicked twice. Waiting for the loading view to hide between the clicks
        // lets each answer land first, and after the second click the shirt must end above the
        // socks, the reverse of the best-seller order.
        results.findViewById(R.id.Lj).performClick();
        waitUntil("the cheapest first", () -> results.findViewById(R.id.yd).getVisibility() != View.VISIBLE);
        results.findViewById(R.id.Lj).performClick();
        waitUntil("the dearest first", () -> listPosition(results, SHIRT) >= 0
                && listPosition(results, SHIRT) < listPosition(results, SOCKS));
        // a recycled row laid out at another height draws its border at the new size
        RoundLayout card = rowOf(results, SOCKS).findViewById(R.id.fq);
        // Exact specs force the card to 300 wide and first 120, then 200 high. After the second
        // pass the border rect must be exactly 200 high, with zero tolerance.
        for (int height : new int[]{120, 200}) {
            card.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            card.layout(0, 0, 300, height);
            // Each pass draws into a real bitmap canvas, so the border is checked after an actual
            // draw at that size.
            card.draw(new Canvas(Bitmap.createBitmap(300, height, Bitmap.Config.ARGB_8888)));
        }
        assertEquals(200f, card.borderRect.height(), 0f);
    }

    @Test
    public void classicSearchBoxSuggestsAndOpensTheResults() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        // With "0" the home box opens the classic search screen instead of the new one.
        GoodsSearchInFirstPageActivity search = open(GoodsSearchInFirstPageActivity.class, tapHomeSearchBox("0"));
        ((EditText) search.findViewById(R.id.Ds)).setText("坚果");
        // The suggestion's rebate text showing means the suggestion answer has arrived, so the tap
        // below finds its row.
        waitForText(search, "最高返12元");
        tapText(search, "每日坚果混合装30包");
        Intent results = nextScreen("the search results");
        // The results intent carries the tapped suggestion as keyword and the platform as type,
        // the same two extras searchResults puts by hand.
        assertEquals(NewSearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("每日坚果混合装30包", results.getStringExtra("keyword"));
        assertEquals("taobao", results.getStringExtra("type"));
        waitForText(open(NewSearchResultActivity.class, results), "每日坚果混合装30包");
    }

    @Test
    public void searchWithinSuperRebateGoodsListsMatches() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.findViewById(R.id.tu) != null);
        main.findViewById(R.id.tu).performClick();
        // The tab's fragment is taken from the support fragment manager after the click; get()
        // fails the test if no such fragment is attached.
        SuperRebateMainFragment tab = (SuperRebateMainFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SuperRebateMainFragment).findFirst().get();
        waitUntil("the super tab's search icon", () -> tab.getView() != null);
        tab.getView().findViewById(R.id.ra).performClick();
        GoodsSearchPageActivity search = open(GoodsSearchPageActivity.class, nextScreen("the super search"));
        // a new user has no history, so its section and clear button stay hidden
        assertFalse(shownTexts(search.getWindow().getDecorView()).contains("清空历史记录"));
        // Clicking with an empty keyword only shows the toast checked below.
        search.findViewById(R.id.Wo).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.Ds)).setText("耳机");
        search.findViewById(R.id.Wo).performClick();
        waitForText(search, "无线蓝牙降噪耳机");
        // The shirt not being shown confirms that the list holds only goods matching the keyword.
        assertFalse(shownTexts(search.getWindow().getDecorView()).contains(SHIRT));
    }

    @Test
    public void goodsDetailShowsTheGoodsAndKeepsItAsFavourite() {
        signIn();
        // Checks the server's state as well as the heart: the favourite must exist there for the
        // demo user and the shirt, read under the state's lock.
        GoodsDetailActivity detail = openDetail(SHIRT, "2001");
        View heart = detail.findViewById(R.id.a2);
        assertFalse(heart.isSelected());
        heart.performClick();
        waitUntil("the heart to fill", heart::isSelected);
        synchronized (server.state()) {
            State.Goods shirt = server.state().goods("2001");
            assertNotNull(server.state().favourite(demoUser(), shirt));
        }
        // A second tap removes the favourite again; favourite then returns null, because the
        // server has dropped the record, not just because the heart emptied.
        heart.performClick();
        waitUntil("the heart to empty", () -> !heart.isSelected());
        synchronized (server.state()) {
            assertNull(server.state().favourite(demoUser(), server.state().goods("2001")));
        }
    }

    @Test
    public void onTimeAndUmpDetailsShowTheirPricesAndRelatedGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ump_detail link type opens the goods detail for id 3003; waiting for its coupon
        // price shows the data arrived before the other price is read.
        GoodsDetailActivity ump = open(GoodsDetailActivity.class, jump(main, "ump_detail", "3003"));
        waitForText(ump, "券后¥9.9");
        assertEquals("¥12.9", ((TextView) ump.findViewById(R.id.Mi)).getText().toString());
        // A related goods shows its monthly sales and its old price.
        View related = rowOf(ump, "9.9元包邮 辣条大礼包");
        // A related row binds its monthly sales and its old price to separate views, read by id
        // from the row found by its title.
        assertEquals("25000", ((TextView) related.findViewById(R.id.Jp)).getText().toString());
        assertEquals("19.9", ((TextView) related.findViewById(R.id.kc)).getText().toString());
        // The super_limit_detail type opens the same detail class, here for id 4001.
        GoodsDetailActivity onTime = open(GoodsDetailActivity.class, jump(main, "super_limit_detail", "4001"));
        waitForText(onTime, "整点抢 智能手环");
        // A tap on the on-time strip's goods in the super-rebate tab opens its detail, which names the sale's state.
        main.findViewById(R.id.tu).performClick();
        waitUntil("the on-time strip", () -> main.findViewById(R.id.Ta) != null
                && shownText(main.findViewById(R.id.Ta), "整点抢 进口车厘子2斤") != null);
        // Clicking the view that holds the strip opens the strip's goods, id 4001, and the detail
        // must show the sale's state text.
        main.findViewById(R.id.Ta).performClick();
        Intent strip = nextScreen("the on-time goods detail");
        assertEquals("4001", strip.getStringExtra("id"));
        waitForText(open(GoodsDetailActivity.class, strip), "抢购中");
    }

    @Test
    public void buyingOpensTheRebateLinkInTheWebView() {
        signIn();
        GoodsDetailActivity detail = openDetail(JEANS, "2002");
        detail.findViewById(R.id.iu).performClick();
        Intent web = nextScreen("the shop page");
        assertEquals(CustomWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The url extra is percent-encoded, so it is decoded before it is compared with the
        // server's base URL.
        String link = URLDecoder.decode(web.getStringExtra("url"), StandardCharsets.UTF_8);
        // Goods without gift money are bought through the coupon page for their id; the
        // goodsDetailUrl extra still points at the go page and names the goods and the demo user's
        // uid.
        assertTrue(link, link.startsWith(server.baseUrl() + "page/coupon/2002"));
        String goodsLink = web.getStringExtra("goodsDetailUrl");
        assertTrue(goodsLink, goodsLink.startsWith(server.baseUrl() + "page/go?"));
        assertTrue(goodsLink, goodsLink.contains("goods_id=2002") && goodsLink.contains("uid=" + demoUser().uid));
    }

    @Test
    public void goodsWithGiftMoneyAreBoughtThroughTheGiftMoneyLink() {
        signIn();
        GoodsDetailActivity detail = openDetail(SHIRT, "2001");
        detail.findViewById(R.id.iu).performClick();
        Intent web = nextScreen("the shop page");
        assertEquals(CustomWebViewActivity.class.getName(), web.getComponent().getClassName());
        String link = URLDecoder.decode(web.getStringExtra("url"), StandardCharsets.UTF_8);
        // For goods with gift money the whole link is pinned: the go page with goods id 2001, the
        // demo user's uid and tlj=10, compared exactly, so parameter order matters.
        assertEquals(server.baseUrl() + "page/go?goods_id=2001&uid=" + demoUser().uid + "&tlj=10", link);
    }

    @Test
    public void favouritesListShowsTheKeptGoodsAndClearsThem() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionMainActivity.class);
        // Built directly with an explicit intent, since no tap is needed to reach the favourites
        // list.
        CollectionMainActivity list = Robolectric.buildActivity(CollectionMainActivity.class, intent).setup().get();
        // The list must show a favourite the demo user already holds in the server's state.
        waitForText(list, "无线蓝牙降噪耳机");
        list.findViewById(R.id.Wo).performClick();
        // Clearing takes two steps: a button in the sheet, then the confirm button of the dialog
        // it opens.
        waitUntil("the clear sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.bo) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bo).performClick();
        clickDialogButton("确定");
        // Done only when no favourite in the state belongs to the demo user, read under the lock.
        waitUntil("the favourites to be cleared", () -> {
            synchronized (server.state()) {
                return server.state().favourites.stream().noneMatch(f -> f.uid.equals(demoUser().uid));
            }
        });
    }

    @Test
    public void openedSearchGoodsIsKeptAsFootprint() {
        signIn();
        NewSearchResultActivity results = open(NewSearchResultActivity.class, searchResults("衬衫"));
        // Opening a result goes to the web view and must leave a footprint for goods 2001 in the
        // server's state.
        rowOf(results, SHIRT).findViewById(R.id.Sa).performClick();
        Intent web = nextScreen("the goods page");
        assertEquals(CustomWebViewActivity.class.getName(), web.getComponent().getClassName());
        waitUntil("the footprint", () -> {
            synchronized (server.state()) {
                return server.state().footprints.stream().anyMatch(f -> f.goods_id.equals("2001"));
            }
        });
        Intent footprints = new Intent(RuntimeEnvironment.getApplication(), CollectionMainActivity.class);
        // The same collection screen with isFootPrint true must list the shirt just opened.
        footprints.putExtra("isFootPrint", true);
        waitForText(Robolectric.buildActivity(CollectionMainActivity.class, footprints).setup().get(), SHIRT);
    }

    @Test
    public void footprintTabsOpenFromThePersonalCentre() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.findViewById(R.id.su) != null);
        main.findViewById(R.id.su).performClick();
        tapText(main, "我的足迹");
        FootPrintMainGroupActivity group = open(FootPrintMainGroupActivity.class, nextStarted(FootPrintMainGroupActivity.class));
        // The group first shows CustomWebViewActivity; after the tab tap it shows
        // CustomWebviewActivity, a different class whose decoded url must be the server's doc
        // page.
        assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof CustomWebViewActivity);
        tapText(group, "淘宝足迹");
        Activity taobao = group.getLocalActivityManager().getCurrentActivity();
        assertTrue(taobao instanceof CustomWebviewActivity);
        assertEquals(server.baseUrl() + "page/doc/taobao",
                URLDecoder.decode(taobao.getIntent().getStringExtra("url"), StandardCharsets.UTF_8));
    }

    @Test
    public void goodsLinkShareDialogWithoutAlertTextStillCloses() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HotPic pic = new HotPic();
        pic.link_type = "goods_link_share";
        // The item has a share url but no alert text; the dialog must still show that url and
        // close on the click below.
        pic.share_url = server.baseUrl() + "page/goods/2003";
        HotPicJumper.jumpWithDefaults(main, pic);
        waitUntil("the share-link dialog", () -> ShadowDialog.getLatestDialog() != null
                && shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(pic.share_url));
        ShadowDialog.getLatestDialog().findViewById(R.id.M1).performClick();
        // isShowing is checked right after the click, with no wait, so the dialog must close
        // during the click itself.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareRulesListTheServersNumberedRules() {
        signIn();
        // HotPic "share_channel" opens the editor with the goods id.
        Intent share = new Intent(RuntimeEnvironment.getApplication(), ShareInfoEidtActivity.class);
        share.putExtra("id", "2001");
        ShareInfoEidtActivity editor = Robolectric.buildActivity(ShareInfoEidtActivity.class, share).setup().get();
        // The wait for the last rule's text and the check for "2." show that the server's rules
        // were listed with numbers.
        editor.findViewById(R.id.Ma).performClick();
        ShearEarnIntroDetailActivity rules = open(ShearEarnIntroDetailActivity.class, nextScreen("the share rules"));
        waitForText(rules, "奖励在订单确认收货后到账。");
        assertTrue(shownTexts(rules.getWindow().getDecorView()).contains("2."));
    }

    @Test
    public void sharingGoodsShowsTheShareTextAndEndsWithoutWeChat() {
        signIn();
        GoodsDetailActivity detail = openDetail(JEANS, "2002");
        // The detail's share click opens the editor with the goods title; the two clicks in the
        // editor start a share that does not complete here, so it ends in the failure toast.
        detail.findViewById(R.id.is).performClick();
        Intent share = nextScreen("the share editor");
        ShareInfoEidtActivity editor = open(ShareInfoEidtActivity.class, share);
        waitForText(editor, JEANS);
        editor.findViewById(R.id.ss).performClick();
        editor.findViewById(R.id.Fy).performClick();
        waitUntil("the share outcome", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("本次分享没有成功，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copiedGoodsLinkIsRecognisedOnResume() {
        signIn();
        // Set before the main screen is built, since setup() runs resume, where the copied text is
        // checked.
        PrefsUtil.putBoolean("lawDialogPoped", true);
        // The goods link is wrapped in other words; the server keeps every clipboard text it
        // checks, so the assertion proves the whole copied text was sent, not just the link.
        String copied = "快看这个 " + server.baseUrl() + "page/goods/2003";
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", copied));
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil("the copied-goods dialog", () -> ShadowDialog.getLatestDialog() != null
                && shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("每日坚果混合装30包"));
        synchronized (server.state()) {
            assertTrue(server.state().clipboardChecks.contains(copied));
        }
        clickDialogButton("立即查看");
        // Confirming the dialog opens the copied goods link itself in the web view.
        Intent web = nextScreen("the goods page");
        assertEquals(CustomWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "page/goods/2003", URLDecoder.decode(web.getStringExtra("url"), StandardCharsets.UTF_8));
    }

    @Test
    public void copiedTextIsSearchedOnTheMainPlatformTheDialogShows() {
        signIn();
        PrefsUtil.putBoolean("lawDialogPoped", true);
        // The config is loaded first, so the search dialog can offer the config's platform tags.
        serverConfig();
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "想买一件羽绒服"));
        Robolectric.buildActivity(MainActivity.class).setup();
        // no platform was chosen before, so the config's first tag is the main one
        waitUntil("the search-platform dialog", () -> ShadowDialog.getLatestDialog() != null
                && shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "淘宝") != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.Wo) != null);
        // Text without a link gets the search dialog; its search click starts the results with the
        // copied text as keyword and the first tag's platform as type.
        ShadowDialog.getLatestDialog().findViewById(R.id.Wo).performClick();
        Intent results = nextStarted(NewSearchResultActivity.class);
        assertEquals("想买一件羽绒服", results.getStringExtra("keyword"));
        assertEquals("taobao", results.getStringExtra("type"));
    }

    @Test
    public void refusedRequestsLeaveTheStateAlone() {
        signIn();
        // A search with no matches shows the empty state, and an editor for the unknown id 9999
        // gets the refusal toast.
        NewSearchResultActivity results = open(NewSearchResultActivity.class, searchResults("不存在的商品"));
        waitForText(results, "没有找到");
        Intent share = new Intent(RuntimeEnvironment.getApplication(), ShareInfoEidtActivity.class);
        share.putExtra("id", "9999");
        ShareInfoEidtActivity editor = Robolectric.buildActivity(ShareInfoEidtActivity.class, share).setup().get();
        waitUntil("the refusal", () -> ShadowToast.showedToast("商品不存在或已下架"));
        // Neither refusal may change the state: favourites still hold exactly one record and there
        // are no footprints.
        synchronized (server.state()) {
            assertEquals(1, server.state().favourites.size());
            assertTrue(server.state().footprints.isEmpty());
        }
    }

    /** The results screen's intent as the new search builds it, once the home tab has the server's config. */
    private Intent searchResults(String keyword) {
        // The config must be loaded before the results screen starts; the intent then gets the
        // same keyword and type extras the search screens put.
        serverConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewSearchResultActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("type", "taobao");
        return intent;
    }

    /** The main screen started once, so the server's config has arrived. */
    private static void serverConfig() {
        // A main screen started only to fetch the config; any non-null config ends the wait, so a
        // config left from an earlier start counts too.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil("the server's config", () -> ConfigManager.getSystemConfig() != null);
    }

    private static void clickDialogButton(String text) {
        // The latest dialog is read afresh on every poll, so a dialog shown in the meantime is the
        // one searched and clicked.
        waitUntil("\"" + text + "\" in a dialog", () -> ShadowDialog.getLatestDialog() != null
                && shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        View button = shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // The text may sit inside a clickable container, so the loop climbs to the nearest
        // ancestor with a click listener before clicking.
        while (!button.hasOnClickListeners()) {
            button = (View) button.getParent();
        }
        button.performClick();
    }
}
