/*
 * Robolectric tests that drive the mall, coupon and mall-search screens against the stub server,
 * set its state while holding its lock, and then check both the screens and the clicks and coupon
 * exchanges the server recorded. Screens do not chain on their own: a tap produces an intent that
 * nextScreen returns, and open builds the target activity from it. tap, tapMallOnMallTab and
 * confirmDialog are the steps the tests share, and openExchange sets a theme before setup. The
 * exchange tests then read the server to check the coupon id, the coin balance and the card number
 * the screen must show.
 */
package com.lordelix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordelix.activity.mallRebate.CouponExchangeActivity;
import com.lordelix.activity.mallRebate.CouponSubmitResultActivity;
import com.lordelix.activity.mallRebate.CuponDetailActivity;
import com.lordelix.activity.mallRebate.MyCouponActivity;
import com.lordelix.activity.search.ShopSearchResultActivity;
import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.newversion.activity.MallDetailActivity;
import com.lordelix.newversion.activity.MallDetailWithGoodsListActivity;
import com.lordelix.newversion.activity.NewMallDetailActivity;
import com.lordelix.newversion.activity.SearchWithHistoryWithRealTimeCheckActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.UserSession;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A mall's page and the way to its shop, its coupons, the mall search and my coupons. */
public class MallTest extends StandInTest {

    /** Taps the shown text (or the nearest clickable view holding it). */
    private static void tap(Activity activity, String text) {
        // Waits first so shownText finds a view; climbing to the nearest clickable ancestor lets a
        // tap on a label reach the row or button that owns the listener, and with no clickable
        // ancestor the climb leaves the view tree and fails.
        waitForText(activity, text);
        View view = shownText(activity.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Runs the full setup lifecycle on an activity built from the given intent and returns the
        // live instance.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The exchange screen, in the theme with the platform action bar it hides (MallScreenTheme). */
    private static CouponExchangeActivity openExchange(Intent intent) {
        ActivityController<CouponExchangeActivity> screen = Robolectric.buildActivity(CouponExchangeActivity.class, intent);
        // The theme is set on the built but not yet created activity, because setup runs onCreate
        // next and the layout inflates with whatever theme is set by then; the style is looked up
        // by name at runtime.
        screen.get().setTheme(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("MallScreenTheme", "style", RuntimeEnvironment.getApplication().getPackageName()));
        return screen.setup().get();
    }

    /** The mall tab, with the mall of the given name tapped: the intent of its page. */
    private static Intent tapMallOnMallTab(String shopName, Class<? extends Activity> page) {
        // Same start as the main-tab tests: wait for the view with id ru, click it, tap the mall
        // by its shown name, and hand back the started intent for the given page class.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.findViewById(R.id.ru) != null);
        main.findViewById(R.id.ru).performClick();
        tap(main, shopName);
        return nextScreen(page);
    }

    private static void confirmDialog() {
        // Uses the most recently shown dialog, so the button that opens it must already have been
        // clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.Wo).performClick();
    }

    @Test
    public void mallPageLeadsThroughTheJumpDialogToTheShop() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        // The tab yields only the intent; the mall page is built from it here.
        MallDetailActivity mall = open(MallDetailActivity.class, tapMallOnMallTab("京东", MallDetailActivity.class));
        waitForText(mall, "最高返3%");
        mall.findViewById(R.id.Bj).performClick();
        // The wait ends only once the latest dialog shows the jump text, not merely when any
        // dialog exists.
        waitUntil("the jump dialog", () -> ShadowDialog.getLatestDialog() != null
                && shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "正在前往京东") != null);
        Intent web = nextScreen(CustomWebViewActivity.class);
        // The URL extra may hold the shop path percent-encoded or plain, so either form passes.
        assertTrue(web.getStringExtra("url").contains("page%2Fshop%2F3") || web.getStringExtra("url").contains("page/shop/3"));
        synchronized (server.state()) {
            // The last recorded click is the one this flow made; it must name shop 3 and uid
            // 10001, the user whose score the other tests read for the demo session.
            State.Click click = server.state().clicks.get(server.state().clicks.size() - 1);
            assertEquals("3", click.shopId);
            assertEquals("10001", click.uid);
        }
    }

    @Test
    public void shopsWebPageShowsThePageAndOpensItsShopPanelFromThePayBar() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        // as the mall pages open a shop's page (MallDetailActivity.openClickUrl)
        CustomWebViewActivity web = open(CustomWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CustomWebViewActivity.class).putExtra("url", server.baseUrl() + "page/shop/1")
                .putExtra("shopId", "1").putExtra("rebateNumber", "最高返5%"));
        // Either no support action bar or a hidden one passes.
        assertTrue(web.getSupportActionBar() == null || !web.getSupportActionBar().isShowing());
        View root = web.getWindow().getDecorView();
        // Every listed panel starts GONE before any click on the pay bar.
        for (int panel : new int[]{R.id.N, R.id.S2, R.id.W6, R.id.Ws, R.id.D3, R.id.oe, R.id.I, R.id.cb}) {
            assertEquals(View.GONE, web.findViewById(panel).getVisibility());
        }
        TextView rebate = web.findViewById(R.id.zn);
        // The rebate passed as an intent extra must show on the pay bar exactly as given.
        waitUntil("the shop's rebate on the pay bar", () -> rebate.isShown() && rebate.getText().toString().equals("最高返5%"));
        // One click must show the Ws panel with the collapse text, and the next must hide it and
        // oe again, back to the starting state checked above.
        web.findViewById(R.id.Vs).performClick();
        assertTrue(web.findViewById(R.id.Ws).isShown());
        assertTrue(shownText(root, "收起") != null);
        web.findViewById(R.id.Us).performClick();
        assertEquals(View.GONE, web.findViewById(R.id.Ws).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.oe).getVisibility());
    }

    @Test
    public void homeRecommendItemListsThePlatformsGoods() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, "京东好货");
        MallDetailWithGoodsListActivity list = open(MallDetailWithGoodsListActivity.class,
                nextScreen(MallDetailWithGoodsListActivity.class));
        waitForText(list, "65W氮化镓快充充电器");
        // A goods title from another platform must be absent, so the list holds only this
        // platform's goods and not all of them.
        assertTrue(shownText(list.getWindow().getDecorView(), "春季新款纯棉衬衫") == null);
    }

    @Test
    public void newStyleMallPageOpensTheShopAndShowsACardOnceGot() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        NewMallDetailActivity mall = open(NewMallDetailActivity.class, tapMallOnMallTab("天猫", NewMallDetailActivity.class));
        waitForText(mall, "最高返5%");
        // nothing of the coupon and spread panels before 领券 or 推广
        for (int piece : new int[]{R.id.D3, R.id.L3, R.id.U6, R.id.y3, R.id.ls, R.id.ia}) {
            assertFalse(mall.findViewById(piece).isShown());
        }
        mall.findViewById(R.id.Z2).performClick();
        tap(mall, "立即领取");
        mall.findViewById(R.id.U6).performClick();
        // The exchange goes ahead only after the dialog is confirmed; the card with its copy
        // button appears only then.
        confirmDialog();
        waitForText(mall, "复制卡号");
        mall.findViewById(R.id.Fs).performClick();
        assertFalse(mall.findViewById(R.id.D3).isShown());
        mall.findViewById(R.id.es).performClick();
        waitUntil("the spread link and its QR picture", () -> mall.findViewById(R.id.ia).isShown() && mall.findViewById(R.id.ts).isShown());
        mall.findViewById(R.id.ls).performClick();
        assertFalse(mall.findViewById(R.id.ia).isShown());
        mall.findViewById(R.id.R6).performClick();
        nextScreen(CustomWebViewActivity.class);
        synchronized (server.state()) {
            // The click recorded last must be for shop 1.
            assertEquals("1", server.state().clicks.get(server.state().clicks.size() - 1).shopId);
        }
    }

    @Test
    public void couponFromTheMallPagesPanelCostsCoinsAndShowsItsCard() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        MallDetailActivity mall = open(MallDetailActivity.class, tapMallOnMallTab("京东", MallDetailActivity.class));
        waitForText(mall, "最高返3%");
        mall.findViewById(R.id.a3).performClick();
        tap(mall, "立即领取");
        waitForText(mall, "领取需消耗500积分");
        mall.findViewById(R.id.U6).performClick();
        confirmDialog();
        // The server list is polled under the lock until it holds a second entry, because the
        // seeded state already holds one exchange (the refusal test below expects exactly 1).
        waitUntil("the exchange", () -> {
            synchronized (server.state()) {
                return server.state().coupon_exchanges.size() == 2;
            }
        });
        String card;
        synchronized (server.state()) {
            State.CouponExchange got = server.state().coupon_exchanges.get(1);
            assertEquals("301", got.coupon_id);
            // The page showed a cost of 500, so a balance of 700 means the seeded score was 1200:
            // 1200 minus 500 is 700.
            assertEquals(700, server.state().user("10001").score);
            card = got.card_num;
        }
        // The card number the server generated is the text the page must show.
        waitForText(mall, card);
    }

    @Test
    public void couponDetailExchangesForRebateAndShowsTheCard() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        // coins that just cover the coupon's 800
        synchronized (server.state()) {
            // Exactly 800, so a successful exchange leaves 0, which is checked below.
            server.state().user("10001").score = 800;
        }
        CuponDetailActivity detail = open(CuponDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CuponDetailActivity.class).putExtra("id", "302"));
        waitForText(detail, "天猫满300减30券");
        detail.findViewById(R.id.U4).performClick();
        // The exchange screen is built from the detail screen's started intent, with the theme it
        // needs.
        CouponExchangeActivity exchange = openExchange(nextScreen(CouponExchangeActivity.class));
        exchange.findViewById(R.id.q2).performClick();
        // The submit click starts the result screen, which is built here from that intent before
        // the server is checked.
        CouponSubmitResultActivity result = open(CouponSubmitResultActivity.class, nextScreen(CouponSubmitResultActivity.class));
        String card;
        synchronized (server.state()) {
            // Index 1 is the exchange this test made, after the one already seeded.
            State.CouponExchange got = server.state().coupon_exchanges.get(1);
            assertEquals("302", got.coupon_id);
            assertEquals(0, server.state().user("10001").score);
            card = got.card_num;
        }
        waitForText(result, card);
    }

    @Test
    public void mallSearchFindsMallsWhileTypingAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.findViewById(R.id.ru) != null);
        main.findViewById(R.id.ru).performClick();
        waitUntil("the mall tab", () -> main.findViewById(R.id.Vq) != null);
        main.findViewById(R.id.Vq).performClick();
        SearchWithHistoryWithRealTimeCheckActivity search = open(SearchWithHistoryWithRealTimeCheckActivity.class,
                nextScreen(SearchWithHistoryWithRealTimeCheckActivity.class));
        // A fresh run has no search history, so the clear-history text must be absent.
        assertTrue(shownText(search.getWindow().getDecorView(), "清空历史记录") == null);
        ((EditText) search.findViewById(R.id.Ds)).setText("唯品店");
        // Results update as the text changes, with no search button: a keyword with no match shows
        // the not-found message.
        waitForText(search, "没有找到“唯品店”相关的商家");
        ((EditText) search.findViewById(R.id.Ds)).setText("唯品");
        tap(search, "唯品会");
        // After the shorter keyword the earlier not-found message must be gone.
        assertTrue(shownText(search.getWindow().getDecorView(), "没有找到") == null);
        Intent page = nextScreen(MallDetailActivity.class);
        // The mall page receives a serialized bean, and its shop_id must be 4.
        assertEquals("4", ((com.lordelix.model.exchangeGift.MallBriefInfoBean) page.getSerializableExtra("bean")).shop_id);
    }

    @Test
    public void searchResultsListCouponsAndDoubleRebateMalls() {
        // One activity serves three modes chosen by the type extra; the doubleRebate mode below is
        // opened without any keyword.
        ShopSearchResultActivity coupons = open(ShopSearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopSearchResultActivity.class)
                        .putExtra("keyWord", "天猫").putExtra("type", "coupon"));
        waitForText(coupons, "天猫满300减30券");
        ShopSearchResultActivity shops = open(ShopSearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopSearchResultActivity.class)
                        .putExtra("keyWord", "京").putExtra("type", "shops"));
        waitForText(shops, "京东");
        ShopSearchResultActivity doubled = open(ShopSearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopSearchResultActivity.class)
                        .putExtra("type", "doubleRebate"));
        waitForText(doubled, "唯品会返利翻倍");
    }

    @Test
    public void myCouponsListsTheUsersCoupons() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.findViewById(R.id.su) != null);
        main.findViewById(R.id.su).performClick();
        tap(main, "我的优惠券");
        MyCouponActivity mine = open(MyCouponActivity.class, nextScreen(MyCouponActivity.class));
        // The expired count in the title shows the list has loaded before the next click.
        waitForText(mine, "已过期(1)");
        mine.findViewById(R.id.k5).performClick();
        waitForText(mine, "苏宁满100减10券");
    }

    @Test
    public void exchangesAreRefusedWithoutCoinsOrPastTheLimit() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        synchronized (server.state()) {
            // 100 coins is below the 500 the coupon costs, so the server must refuse.
            server.state().user("10001").score = 100;
        }
        MallDetailActivity mall = open(MallDetailActivity.class, tapMallOnMallTab("京东", MallDetailActivity.class));
        waitForText(mall, "最高返3%");
        mall.findViewById(R.id.a3).performClick();
        tap(mall, "立即领取");
        mall.findViewById(R.id.U6).performClick();
        confirmDialog();
        // The refusal is a toast; the server must still hold one exchange and the unchanged score
        // of 100.
        waitUntil("the refusal", () -> ShadowToast.showedToast("惠币不足，兑换需要500惠币"));
        synchronized (server.state()) {
            assertEquals(1, server.state().coupon_exchanges.size());
            assertEquals(100, server.state().user("10001").score);
        }
        // The coupon the user already has (limit 1) cannot be exchanged again.
        synchronized (server.state()) {
            // Coins are now plentiful, so only the per-user limit can refuse; the added record
            // gives user 10001 one copy of coupon 302 already.
            server.state().user("10001").score = 5000;
            State.CouponExchange had = new State.CouponExchange();
            had.id = "2";
            had.uid = "10001";
            had.coupon_id = "302";
            server.state().coupon_exchanges.add(had);
        }
        CuponDetailActivity detail = open(CuponDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CuponDetailActivity.class).putExtra("id", "302"));
        waitForText(detail, "天猫满300减30券");
        detail.findViewById(R.id.U4).performClick();
        CouponExchangeActivity exchange = openExchange(nextScreen(CouponExchangeActivity.class));
        exchange.findViewById(R.id.q2).performClick();
        waitUntil("the refusal", () -> ShadowToast.showedToast("您已达到该优惠券的兑换次数上限"));
        synchronized (server.state()) {
            // Two records means the seeded one plus the one added above, with no third from this
            // attempt.
            assertEquals(2, server.state().coupon_exchanges.size());
        }
    }
}
