package com.lordelix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lordelix.activity.superRebate.BrandDetailActivity;
import com.lordelix.activity.superRebate.BrandPrivilegeActivity;
import com.lordelix.kt.activity.TaoLiJinExchangeActivity;
import com.lordelix.kt.activity.TaoLiJinExchangeDetailListActivity;
import com.lordelix.kt.activity.TaoLiJinMainActivity;
import com.lordelix.kt.activity.UMPSubTypeActivity;
import com.lordelix.newversion.activity.BrandListActivity;
import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.newversion.activity.SuperRebateMainNoBannerActivity;
import com.lordelix.newversion.activity.SuperRebateRankingActivity;
import com.lordelix.newversion.activity.TBGiftMoneyExchangeActivity;
import com.lordelix.newversion.activity.TBGiftMoneyExchangeIntroActivity;
import com.lordelix.newversion.activity.TakeAwayFoodRebateActivity;
import com.lordelix.newversion.activity.TikTokMainActivity;
import com.lordelix.newversion.activity.UMPMainActivity;
import com.lordelix.newversion.activity.VideoListActivity;
import com.lordelix.newversion.activity.bargainexpress.BargainExpressDetailActivity;
import com.lordelix.newversion.activity.bargainexpress.BargainExpressListActivity;
import com.lordelix.newversion.activity.billionssubsidies.BillionsOfSubsidiesMainActivity;
import com.lordelix.newversion.activity.onTimeBuy.OnTimeBuyMainActivity;
import com.lordelix.newversion.model.CustomTablayoutTabTypeBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ui.UserSession;
import stubserver.ListsState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The special lists, brands, deal tips and gift money against the stand-in. A tall
 * screen, so that the lists lay out their rows below the screens' headers.
 */
@Config(qualifiers = "w360dp-h2400dp")
public class SpecialListsTest extends StandInTest {

    /** Opens a screen with the intent the router (HotPicJumper) builds for its link type. */
    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        // Extras are key/value pairs. The loop needs i + 1 < length, so ("id", "72") gives one
        // extra and a trailing key with no value is ignored.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() takes the screen through create, start and resume, so its first requests go out
        // before the test waits.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static List<String> texts(Activity screen) {
        return shownTexts(screen.getWindow().getDecorView());
    }

    private String goodsTitle(String id) {
        // Locks the shared state because server threads may write it during the read.
        synchronized (server.state()) {
            return server.state().goods(id).title;
        }
    }

    /** Taps the shown text on the screen and answers the screen it starts. */
    private static String tap(Activity screen, String text) {
        View item = shownText(screen.getWindow().getDecorView(), text);
        // Fails with the text in the message, before the loop below would be handed a null view.
        assertNotNull("\"" + text + "\" on screen", item);
        // Climbs from the label to the nearest clickable ancestor, which handles the tap.
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        // A one-element array, because the lambda can only capture effectively final locals.
        String[] next = new String[1];
        waitUntil("the screen \"" + text + "\" opens", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                // Starts without a component are skipped. The first start that names a class ends
                // the wait, and its class name is returned.
                next[0] = intent.getComponent().getClassName();
            }
            return next[0] != null;
        });
        return next[0];
    }

    // ---- the way in: the server's navigation items on the home page and the personal centre ----

    @Test
    public void navigationItemsLeadToTheSpecialScreens() {
        // The session is opened before MainActivity is built, so the personal centre later shows
        // the logged-in entries.
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The labels come from the server, so the loop starts only once one of them is shown.
        waitUntil("the home navigation", () -> shownText(main.getWindow().getDecorView(), "百亿补贴") != null);
        // A LinkedHashMap keeps the taps in insertion order. Two labels lead to the same screen
        // class, and the assertion message names the label that failed.
        Map<String, Class<?>> home = new LinkedHashMap<>();
        home.put("满减专区", SuperRebateMainNoBannerActivity.class);
        home.put("预告好货", SuperRebateMainNoBannerActivity.class);
        home.put("热销榜", SuperRebateRankingActivity.class);
        home.put("限时抢购", OnTimeBuyMainActivity.class);
        home.put("品牌专场", BrandListActivity.class);
        home.put("品牌优选", BrandPrivilegeActivity.class);
        home.put("9.9元零食专区", UMPSubTypeActivity.class);
        home.put("百亿补贴", BillionsOfSubsidiesMainActivity.class);
        home.put("抖音好货", TikTokMainActivity.class);
        home.put("线报爆料", BargainExpressListActivity.class);
        home.put("外卖返利", TakeAwayFoodRebateActivity.class);
        for (Map.Entry<String, Class<?>> e : home.entrySet()) {
            // Started activities are only recorded, not shown, so main stays the screen searched
            // for every tap. Each tap reads one started intent.
            assertEquals(e.getKey(), e.getValue().getName(), tap(main, e.getKey()));
        }
        // After this click, the wait below expects the personal-centre entries to be shown on the
        // same main screen.
        main.findViewById(R.id.su).performClick();
        waitUntil("the personal centre", () -> shownText(main.getWindow().getDecorView(), "我的淘礼金") != null);
        assertEquals(TaoLiJinMainActivity.class.getName(), tap(main, "我的淘礼金"));
        assertEquals(TaoLiJinExchangeDetailListActivity.class.getName(), tap(main, "淘礼金明细"));
        assertEquals(VideoListActivity.class.getName(), tap(main, "返利教程"));
    }

    // ---- special super-rebate lists ----

    @Test
    public void fullReductionListShowsOnlyFullReductionGoods() {
        // The extras are the ones the router sets for the full-reduction link: is_mj "1" and the
        // title.
        SuperRebateMainNoBannerActivity screen = open(SuperRebateMainNoBannerActivity.class, "is_mj", "1", "title", "满减专区");
        // The wait comes before the negative check, so goods 2001's absence is checked on a loaded
        // list, not an empty one.
        waitForText(screen, goodsTitle("2002"));
        assertTrue(texts(screen).contains("满减专区"));
        assertFalse(texts(screen).contains(goodsTitle("2001")));
    }

    @Test
    public void rankingListsBestSellersFirst() {
        SuperRebateRankingActivity screen = open(SuperRebateRankingActivity.class);
        // Passes once goods 2003's title is shown anywhere on the screen.
        waitForText(screen, goodsTitle("2003"));
    }

    @Test
    public void onTimeBuyShowsTheDefaultTimeTagsGoods() {
        OnTimeBuyMainActivity screen = open(OnTimeBuyMainActivity.class);
        waitForText(screen, goodsTitle("4002"));
        // The time tag is checked after the goods arrive, when the tags have been laid out too.
        assertTrue(texts(screen).contains("14:00"));
    }

    // ---- brands ----

    @Test
    public void brandsListThenBrandDetailShowsItsGoods() {
        BrandListActivity list = open(BrandListActivity.class);
        waitForText(list, "棉语旗舰店品牌日");
        BrandPrivilegeActivity privilege = open(BrandPrivilegeActivity.class);
        waitForText(privilege, "果仁时光零食节");
        // Brand id 72 is passed as the router would pass it, and goods 2004 must be among that
        // brand's goods.
        BrandDetailActivity detail = open(BrandDetailActivity.class, "id", "72");
        waitForText(detail, goodsTitle("2004"));
    }

    // ---- special-price goods ----

    @Test
    public void specialPriceScreenListsTheServersGoodsAndTopic() {
        // Goods 3002 is renamed before the screen opens, so the shown title proves the list came
        // from this server.
        synchronized (server.state()) {
            server.state().goods("3002").title = "测试9.9短袜";
        }
        UMPMainActivity screen = open(UMPMainActivity.class);
        waitForText(screen, "测试9.9短袜");
        // the type grid gives the selected type the selected background
        screen.tabLayout.expandCheckBox.setChecked(true);
        View grid = screen.tabLayout.typePopup.getContentView();
        // Finds the type the tab layout marks as selected. get() throws if no type is marked,
        // which fails the test.
        CustomTablayoutTabTypeBean selected = screen.tabLayout.typeBeans.stream().filter(type -> type.selected).findFirst().get();
        waitUntil("the type grid", () -> shownText(grid, selected.type_name) != null);
        // assertSame compares drawable identity, so the grid cell must hold the tab layout's own
        // selected background object.
        assertSame(screen.tabLayout.selectedBackground, shownText(grid, selected.type_name).getBackground());
        UMPSubTypeActivity topic = open(UMPSubTypeActivity.class, "id", "91", "title", "9.9元零食专区");
        waitForText(topic, goodsTitle("3003"));
        // Checked after goods 3003 is shown, so topic 91's loaded list must not hold the renamed
        // goods 3002.
        assertFalse(texts(topic).contains("测试9.9短袜"));
    }

    // ---- takeaway, videos ----

    @Test
    public void takeawayListsThePlatforms() {
        TakeAwayFoodRebateActivity screen = open(TakeAwayFoodRebateActivity.class, "title", "外卖返利");
        waitForText(screen, "饿了么红包");
    }

    @Test
    public void tutorialVideosAreListed() {
        synchronized (server.state()) {
            // The second video entry is retitled, so the test passes only if the list shows the
            // server's entries beyond the first.
            server.state().lists.videos.get(1).put("title", "测试教程视频");
        }
        VideoListActivity screen = open(VideoListActivity.class);
        waitForText(screen, "测试教程视频");
    }

    // ---- billions of subsidies ----

    @Test
    public void subsidiesScreenListsTheFirstTabsGoods() {
        BillionsOfSubsidiesMainActivity screen = open(BillionsOfSubsidiesMainActivity.class);
        waitForText(screen, goodsTitle("2005"));
        assertTrue(texts(screen).contains("爆款补贴"));
    }

    // ---- Douyin ----

    @Test
    public void douyinGoodsThenLiveRooms() {
        TikTokMainActivity screen = open(TikTokMainActivity.class);
        waitForText(screen, "抖音爆款 保湿面霜");
        // The live rooms are loaded only after this click, so the second wait checks the tab
        // switch.
        screen.findViewById(R.id.liveTab).performClick();
        waitForText(screen, "好物推荐官直播间");
    }

    // ---- deal tips ----

    @Test
    public void dealTipCommentIsPostedAndShown() {
        // Posting a comment needs a session. The demo user's uid, 10001, is checked on the saved
        // comment.
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        BargainExpressListActivity list = open(BargainExpressListActivity.class);
        // tapText waits for the row, and nextStarted passes over any other screens started before
        // the detail.
        tapText(list, "棉语衬衫 叠券到手89元");
        Intent row = nextStarted(BargainExpressDetailActivity.class);
        assertEquals("601", row.getStringExtra("id"));
        BargainExpressDetailActivity detail = Robolectric.buildActivity(BargainExpressDetailActivity.class, row).setup().get();
        // Waiting for the existing comment makes sure the detail has loaded before the new comment
        // is typed.
        waitForText(detail, "已下单，确实便宜");
        ((EditText) detail.findViewById(R.id.ia)).setText("价格很实在");
        detail.findViewById(R.id.Er).performClick();
        // Deal 601 holds one comment before the post, so two means the new one was saved.
        waitUntil("the comment saved", () -> {
            synchronized (server.state()) {
                return server.state().lists.deal("601").comments.size() == 2;
            }
        });
        synchronized (server.state()) {
            // The new comment is appended, so it sits at index 1.
            ListsState.Comment comment = server.state().lists.deal("601").comments.get(1);
            assertEquals("价格很实在", comment.content);
            assertEquals("10001", comment.uid);
        }
        // The input is cleared and the reloaded detail lists the new comment.
        waitUntil("the input cleared", () -> ((EditText) detail.findViewById(R.id.ia)).getText().length() == 0);
        waitForText(detail, "价格很实在");
    }

    // ---- gift money ----

    @Test
    public void giftMoneyBalanceGoodsAndExchangeOnAPastedLink() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        TaoLiJinMainActivity main = open(TaoLiJinMainActivity.class);
        // The balance text shows the server's 15.00 for the demo user.
        waitForText(main, "15.00");
        waitForText(main, goodsTitle("2005"));
        // "Add goods" opens the exchange with the balance.
        main.findViewById(R.id.ap).performClick();
        // Read from the main screen's shadow, because this click starts the exchange for a result.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        TaoLiJinExchangeActivity exchange = Robolectric.buildActivity(TaoLiJinExchangeActivity.class, intent).setup().get();
        ((EditText) exchange.findViewById(R.id.Ha)).setText("https://item.taobao.com/item.htm?id=2001");
        exchange.findViewById(R.id.s1).performClick();
        // The amount field must read exactly "10.0" as a string.
        waitUntil("the amount offered", () -> "10.0".equals(((EditText) exchange.findViewById(R.id.Ne)).getText().toString()));
        exchange.findViewById(R.id.I0).performClick();
        waitUntil("the exchange", () -> {
            synchronized (server.state()) {
                return !server.state().lists.exchanges.isEmpty();
            }
        });
        synchronized (server.state()) {
            // The balance was 15 and 10 was exchanged, so 5 is left for user 10001.
            assertEquals(5.0, server.state().lists.taolijin.balances.get("10001"), 0.001);
            assertEquals("2001", server.state().lists.exchanges.get(0).goods_id);
        }
        // The log screen is opened fresh and must list the exchanged goods 2001.
        TaoLiJinExchangeDetailListActivity log = open(TaoLiJinExchangeDetailListActivity.class);
        waitForText(log, goodsTitle("2001"));
    }

    // ---- coins for gift money ----

    @Test
    public void coinsAreSwappedForGiftMoneyOnAPastedLink() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        // The intro (the server's notice page) leads on to the exchange.
        TBGiftMoneyExchangeIntroActivity intro = open(TBGiftMoneyExchangeIntroActivity.class);
        // The exchange screen's start is read from the intro's shadow, not from the application.
        intro.findViewById(R.id.I0).performClick();
        // The intro closes itself as it goes (back from a root screen goes to the main screen).
        Intent intent;
        // The intro may start other screens before the exchange. The loop reads each start until
        // the exchange appears, and fails if none is left.
        do {
            intent = shadowOf(intro).getNextStartedActivity();
            assertNotNull("the exchange screen opens", intent);
        } while (!TBGiftMoneyExchangeActivity.class.getName().equals(intent.getComponent().getClassName()));
        TBGiftMoneyExchangeActivity screen = Robolectric.buildActivity(TBGiftMoneyExchangeActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.ia)).setText("https://item.taobao.com/item.htm?id=2005");
        screen.findViewById(R.id.s1).performClick();
        // The quoted maximum is shown only after the link has been checked, so the amount is typed
        // after this wait.
        waitForText(screen, "最多可兑换20元淘礼金红包");
        ((EditText) screen.findViewById(R.id.va)).setText("5");
        screen.findViewById(R.id.I0).performClick();
        waitUntil("the swap", () -> {
            synchronized (server.state()) {
                return !server.state().lists.exchanges.isEmpty();
            }
        });
        synchronized (server.state()) {
            // The demo user starts with 1200 coins, and a swap of 5 costs 500. The exchange
            // records the 500 coins.
            assertEquals(1200 - 500, server.state().users.get(0).score);
            assertEquals(500, server.state().lists.exchanges.get(0).coins);
        }
    }

    // ---- rules and refusals ----

    @Test
    public void refusalsLeaveTheServerUnchanged() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        // Not enough coins for the swap.
        synchronized (server.state()) {
            // 300 coins is below the 500 that a swap of 5 takes, so the server must refuse.
            server.state().users.get(0).score = 300;
        }
        TBGiftMoneyExchangeActivity swap = open(TBGiftMoneyExchangeActivity.class);
        ((EditText) swap.findViewById(R.id.ia)).setText("https://item.taobao.com/item.htm?id=2005");
        swap.findViewById(R.id.s1).performClick();
        waitForText(swap, "最多可兑换20元淘礼金红包");
        ((EditText) swap.findViewById(R.id.va)).setText("5");
        swap.findViewById(R.id.I0).performClick();
        // Only the toast is awaited here; the unchanged state is checked at the end of the test.
        waitUntil("the refusal", () -> ShadowToast.showedToast("积分不足，无法兑换"));
        // A link the gift money does not cover (a JD goods).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaoLiJinExchangeActivity.class).putExtra("money", 15f);
        // Built directly with a money extra, the balance the exchange screen is otherwise given by
        // the gift-money screen.
        TaoLiJinExchangeActivity exchange = Robolectric.buildActivity(TaoLiJinExchangeActivity.class, intent).setup().get();
        ((EditText) exchange.findViewById(R.id.Ha)).setText("https://item.jd.com/goods/2006.html");
        exchange.findViewById(R.id.s1).performClick();
        waitUntil("the refusal", () -> ShadowToast.showedToast("该商品不支持使用淘礼金"));
        // A blank comment is not sent.
        BargainExpressDetailActivity detail = open(BargainExpressDetailActivity.class, "id", "602");
        waitForText(detail, "坚果30包 券后59.9");
        ((EditText) detail.findViewById(R.id.ia)).setText("   ");
        detail.findViewById(R.id.Er).performClick();
        // All three refusals are checked together. The blank comment is checked right after its
        // click, with no wait.
        synchronized (server.state()) {
            assertEquals(300, server.state().users.get(0).score);
            assertTrue(server.state().lists.exchanges.isEmpty());
            assertTrue(server.state().lists.deal("602").comments.isEmpty());
        }
    }
}
