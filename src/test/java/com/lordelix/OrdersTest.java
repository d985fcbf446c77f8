package com.lordelix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordelix.activity.personalCenter.DetailOrderActivity;
import com.lordelix.activity.personalCenter.OrderSearchActivity;
import com.lordelix.activity.personalCenter.OrderSearchResultActivity;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.activity.taobaoRebate.RealTimeOrderCheckActivity;
import com.lordelix.activity.taobaoRebate.RealTimeOrderCheckSerachActivity;
import com.lordelix.newversion.activity.ImageShowActivity;
import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.newversion.activity.personalcenter.AppealDetailActivity;
import com.lordelix.newversion.activity.personalcenter.AppealListActivity;
import com.lordelix.newversion.activity.personalcenter.AppealPostActivity;
import com.lordelix.newversion.activity.personalcenter.IncomeStatisticActivity;
import com.lordelix.newversion.activity.personalcenter.ManulInputOrderListActivity;
import com.lordelix.newversion.activity.personalcenter.OrderDetailInfoActivity;
import com.lordelix.newversion.activity.personalcenter.OrderStatisticsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.GregorianCalendar;
import java.util.function.Supplier;

import app.ui.UserSession;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's orders, their search and statistics, hand-entered orders, the real-time
 * order check and claim, missing-rebate appeals and the income figures. */
@Config(qualifiers = "w360dp-h2400dp")
public class OrdersTest extends StandInTest {

    @Before
    public void signIn() {
        // Runs before each test, so every screen built below sees a session key.
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
    }

    // ---- helpers ----

    private static View waitForView(Activity activity, String text) {
        // A one-element array lets the lambda hand out the view it found, since a lambda can only
        // capture effectively final locals.
        View[] found = new View[1];
        waitUntil("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> {
            // Polling goes on while shownText yields null, and stops at the first view showing the
            // text.
            found[0] = shownText(activity.getWindow().getDecorView(), text);
            return found[0] != null;
        });
        return found[0];
    }

    private static void tap(View view) {
        // Climbs from the label to its nearest clickable ancestor, since a list row takes clicks
        // on the row and not on its text; the view or one of its ancestors must be clickable.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Builds the screen from the intent and takes it through create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The shown dialog's button (a loading dialog may show first). */
    private static View waitForDialog(int button) {
        // Checks every dialog shown so far but skips the closed ones, and keeps the last showing
        // dialog that holds the button, which passes over a loading dialog without it.
        View[] found = new View[1];
        waitUntil("a dialog", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(button) != null) {
                    found[0] = dialog.findViewById(button);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * A missing id throws AssertionError, which fails the test right at the lookup.
     */
    private State.Order order(String id) {
        synchronized (server.state()) {
            for (State.Order o : server.state().orders) {
                if (o.id.equals(id)) {
                    return o;
                }
            }
        }
        throw new AssertionError("no order " + id);
    }

    /**
     * Runs the supplier under the state's lock, so a read never overlaps a change made by a
     * request being served.
     */
    private <T> T read(Supplier<T> what) {
        synchronized (server.state()) {
            return what.get();
        }
    }

    /** Personal centre ("me" tab) → the given button. */
    private MainActivity personalCentre() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.findViewById(R.id.su) != null);
        main.findViewById(R.id.su).performClick();
        waitUntil("the personal centre", () -> main.findViewById(R.id.Kf) != null
                && main.findViewById(R.id.Kf).isShown());
        return main;
    }

    /** Personal centre → "all orders" → the order list, loaded. */
    private PersonalOrderActivity myOrders() {
        personalCentre().findViewById(R.id.Kf).performClick();
        PersonalOrderActivity orders = open(PersonalOrderActivity.class, nextScreen(PersonalOrderActivity.class));
        // Waits for a known order's title so the list has loaded before the caller acts.
        waitForView(orders, "春季新款纯棉衬衫");
        return orders;
    }

    // ---- View my orders ----

    @Test
    public void myOrdersOpenAnOrderAndHideIt() {
        PersonalOrderActivity orders = myOrders();
        assertTrue(shownTexts(orders.getWindow().getDecorView()).contains("订单号：202401010001"));

        // Tapping the title climbs to its clickable row, which opens that order's detail.
        tap(waitForView(orders, "春季新款纯棉衬衫"));
        Intent detailIntent = nextScreen(OrderDetailInfoActivity.class);
        OrderDetailInfoActivity detail = open(OrderDetailInfoActivity.class, detailIntent);
        waitForView(detail, "202401010001");
        detail.findViewById(R.id.Ej).performClick();
        // Clicking the Wi view of the dialog that opens must hide order 9001 and close the detail.
        waitForDialog(R.id.Wi).performClick();
        waitUntil("the detail screen to close", detail::isFinishing);
        assertTrue(order("9001").hidden);

        // Robolectric does not pass results between activities built this way, so the detail's
        // result is handed to the order list by hand, as the system would.
        shadowOf(orders).receiveResult(detailIntent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        // After receiving that result, the list must drop the hidden order.
        waitUntil("the hidden order to leave the list",
                () -> shownText(orders.getWindow().getDecorView(), "春季新款纯棉衬衫") == null);
    }

    // ---- Search my orders ----

    @Test
    public void searchMyOrdersAndHideTheFoundOrder() {
        // an afternoon order time, read on the detail screen
        order("9003").order_time = new GregorianCalendar(2024, 0, 1, 15, 30, 0).getTimeInMillis() / 1000;
        PersonalOrderActivity orders = myOrders();
        orders.findViewById(R.id.Tq).performClick();
        OrderSearchActivity search = open(OrderSearchActivity.class, nextScreen(OrderSearchActivity.class));
        assertEquals("取消", ((TextView) search.findViewById(R.id.Wo)).getText().toString());
        // The E1 view must stay hidden before any search text is entered.
        assertFalse(search.findViewById(R.id.E1).isShown());
        ((EditText) search.findViewById(R.id.Ds)).setText("202401010003");
        tap(waitForView(search, "搜索"));
        OrderSearchResultActivity result = open(OrderSearchResultActivity.class, nextScreen(OrderSearchResultActivity.class));
        waitForView(result, "65W氮化镓快充充电器");
        // Only the matching order is listed; another order's title must be absent.
        assertTrue(shownText(result.getWindow().getDecorView(), "春季新款纯棉衬衫") == null);

        ListView list = result.findViewById(R.id.Vj);
        // The position counts header views too, so the first data row sits at
        // getHeaderViewsCount().
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        DetailOrderActivity detail = open(DetailOrderActivity.class, nextScreen(DetailOrderActivity.class));
        waitForView(detail, "202401010003");
        // The stored time was built in the default zone from 2024, month 0 (January), day 1,
        // 15:30, then divided by 1000 into seconds, so the same zone's 24-hour clock shows
        // 15:30:00; a 12-hour pattern would show 03:30:00.
        waitForView(detail, "2024-01-01 15:30:00");
        detail.findViewById(R.id.Ej).performClick();
        waitForDialog(R.id.Wi).performClick();
        waitUntil("the detail screen to close", detail::isFinishing);
        assertTrue(order("9003").hidden);
    }

    // ---- Order statistics ----

    @Test
    public void orderStatisticsSumTheOrdersPerShop() {
        PersonalOrderActivity orders = myOrders();
        orders.findViewById(R.id.J5).performClick();
        OrderStatisticsActivity stats = open(OrderStatisticsActivity.class, nextScreen(OrderStatisticsActivity.class));
        stats.findViewById(R.id.Bt).performClick();
        // The Bt click must bring up the totals row, with the Tmall shop among the shown texts.
        waitForView(stats, "合计");
        assertTrue(shownTexts(stats.getWindow().getDecorView()).contains("天猫"));
    }

    // ---- Manually entered orders ----

    @Test
    public void handEnteredOrdersListAndHideTheirTip() {
        PersonalOrderActivity orders = myOrders();
        waitForView(orders, "唯品会（手动录入）");
        orders.findViewById(R.id.wr).performClick();
        ManulInputOrderListActivity manual = open(ManulInputOrderListActivity.class,
                nextScreen(ManulInputOrderListActivity.class));
        waitForView(manual, "VIP20240105001");

        // Back on the order list, the Wo button of the dialog opened by I8 must set tips_hidden on
        // the first customer order.
        orders.findViewById(R.id.I8).performClick();
        waitForDialog(R.id.Wo).performClick();
        waitUntil("the tip to be hidden", () -> read(() -> server.state().customer_orders.get(0).tips_hidden));
        // Once the tip is hidden, the hand-entered row must also leave the order list.
        waitUntil("the hand-entered row to leave the list",
                () -> shownText(orders.getWindow().getDecorView(), "手动录入") == null);
    }

    // ---- Real-time order check and claim ----

    /** The real-time check's result screen for the order number, as the user reaches it from the order list. */
    private RealTimeOrderCheckSerachActivity realTimeCheck(String orderNumber) {
        // The check screen is reached from the order list, and the search starts the result
        // screen, which is built from that intent.
        PersonalOrderActivity orders = myOrders();
        orders.findViewById(R.id.Vm).performClick();
        RealTimeOrderCheckActivity check = open(RealTimeOrderCheckActivity.class, nextScreen(RealTimeOrderCheckActivity.class));
        ((EditText) check.findViewById(R.id.et_order_number)).setText(orderNumber);
        check.findViewById(R.id.btn_search).performClick();
        return open(RealTimeOrderCheckSerachActivity.class, nextScreen(RealTimeOrderCheckSerachActivity.class));
    }

    @Test
    public void realTimeCheckFindsAnOrderAndClaimsIt() {
        RealTimeOrderCheckSerachActivity result = realTimeCheck("3000123456789");
        waitForView(result, "家用收纳箱三件套");

        ((EditText) result.findViewById(R.id.amount)).setText("45.80");
        // With the amount 45.80, the claim must give order 9005 to user 10001 and record the claim
        // as user id and order number joined by a colon.
        result.findViewById(R.id.btn_claim).performClick();
        // Every shown dialog is checked, because the answer may come in a dialog after others were
        // shown.
        waitUntil("the claim's answer", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && shownText(d.getWindow().getDecorView(), "认领成功") != null));
        assertEquals("10001", order("9005").uid);
        assertTrue(read(() -> server.state().claims.contains("10001:3000123456789")));
    }

    @Test
    public void realTimeCheckExplainsAnOrderNotFoundInANoticeThatCloses() {
        RealTimeOrderCheckSerachActivity result = realTimeCheck("3000999999999");
        // The failed-notice icon shows only after the lookup answers, so it is polled for.
        waitUntil("the notice's icon", () -> result.findViewById(R.id.iv_failed_notice).isShown());

        result.findViewById(R.id.iv_failed_notice).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull(shownText(notice.getWindow().getDecorView(), "请确认下单前已通过本应用跳转到淘宝"));
        // The Hj view must close the notice.
        notice.findViewById(R.id.Hj).performClick();
        assertFalse(notice.isShowing());
    }

    // ---- Appeal a missing rebate ----

    @Test
    public void appealAMissingRebateWithAScreenshotThenSeeIt() throws Exception {
        PersonalOrderActivity orders = myOrders();
        // Tapping the appeal text climbs to its clickable ancestor, which opens the appeal form
        // for that order.
        tap(waitForView(orders, "申诉"));
        AppealPostActivity post = open(AppealPostActivity.class, nextScreen(AppealPostActivity.class));
        // Before a picture is chosen, neither t0 nor Sn may be shown.
        assertFalse(post.findViewById(R.id.t0).isShown() || post.findViewById(R.id.Sn).isShown());
        post.findViewById(R.id.x1).performClick();
        // The x1 click must start an image pick for a result.
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 40×60 PNG is written to a temporary file, so the form decodes it like an image
        // picked from the gallery.
        File shot = File.createTempFile("order", ".png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pick result is delivered by hand with the file's URI, since Robolectric returns no
        // result of its own.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        assertFalse(post.findViewById(R.id.x1).isShown());
        assertTrue(post.findViewById(R.id.Sn).isShown());
        TextView submit = post.findViewById(R.id.t0);
        assertEquals("确认提交", submit.getText().toString());
        submit.performClick();
        // The server must hold an appeal for order 9007 with exactly one image whose id is
        // positive.
        waitUntil("the appeal to reach the server", () -> read(() -> server.state().appeals.stream()
                .anyMatch(a -> a.oid.equals("9007") && a.images.size() == 1 && a.images.get(0) > 0)));
        waitUntil("the appeal screen to close", post::isFinishing);

        // The appeal list is then reached again, from a fresh personal centre.
        MainActivity main = personalCentre();
        tap(waitForView(main, "我的申诉"));
        AppealListActivity appeals = open(AppealListActivity.class, nextScreen(AppealListActivity.class));
        tap(waitForView(appeals, "202401010007"));
        AppealDetailActivity detail = open(AppealDetailActivity.class, nextScreen(AppealDetailActivity.class));
        waitForView(detail, "审核中");
        assertTrue(shownTexts(detail.getWindow().getDecorView()).contains("唯品会"));
        detail.findViewById(R.id.Pk).performClick();
        Intent picture = nextScreen(ImageShowActivity.class);
        // The Pk click must open the image viewer on a URL ending in .png, the type uploaded
        // above.
        assertTrue(picture.getStringExtra("url").endsWith(".png"));
        open(ImageShowActivity.class, picture);
    }

    // ---- Income statistics ----

    @Test
    public void incomeStatisticsShowTheBalanceAndTheFigures() {
        // The expected figure is the first user's rebate plus promotion, to two decimals in the
        // default locale; for example, 12.5 + 3.25 shows as 15.75 and 12.5 + 3 as 15.50.
        String total = read(() -> String.format("%.2f", server.state().users.get(0).rebate
                + server.state().users.get(0).promotion));
        MainActivity main = personalCentre();
        main.findViewById(R.id.Rw).performClick();
        IncomeStatisticActivity income = open(IncomeStatisticActivity.class, nextScreen(IncomeStatisticActivity.class));
        waitForView(income, total);
        waitForView(income, "预计返利(元)");
    }

    // ---- rules ----

    @Test
    public void theHiddenOrdersChoiceListsOnlyTheHiddenOrders() {
        // Order 9002 is hidden before the list loads, so the default list must not show it.
        order("9002").hidden = true;
        PersonalOrderActivity orders = myOrders();
        assertTrue(shownText(orders.getWindow().getDecorView(), "每日坚果混合装30包") == null);
        orders.findViewById(R.id.U8).performClick();
        ListView options = orders.popupWindow.getContentView().findViewById(R.id.Wc);
        // The hidden-orders choice is the last row of the popup's list, so its position is
        // getCount() - 1; with five choices that is 4.
        int hidden = options.getCount() - 1;
        assertTrue(options.getItemAtPosition(hidden).toString().contains("已隐藏订单"));
        options.performItemClick(null, hidden, 0);
        waitForView(orders, "每日坚果混合装30包");
        // Picking it must show the hidden order and drop the orders that are not hidden.
        waitUntil("only hidden orders", () -> shownText(orders.getWindow().getDecorView(), "春季新款纯棉衬衫") == null);
    }

    @Test
    public void aClaimWithAWrongAmountIsRefused() {
        // The result screen is opened straight from the orderNum extra, without going through the
        // check screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealTimeOrderCheckSerachActivity.class)
                .putExtra("orderNum", "3000123456789");
        RealTimeOrderCheckSerachActivity result = open(RealTimeOrderCheckSerachActivity.class, intent);
        waitForView(result, "家用收纳箱三件套");
        ((EditText) result.findViewById(R.id.amount)).setText("10");
        result.findViewById(R.id.btn_claim).performClick();
        // String.valueOf turns a missing toast into "null", so the comparison can run before any
        // toast has shown.
        waitUntil("the refusal", () -> "实付金额与订单不符，认领失败".equals(
                String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // The refused claim leaves order 9005 with an empty uid.
        assertEquals("", order("9005").uid);
    }

    @Test
    public void anUnknownOrderNumberShowsTheNotFoundPanel() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealTimeOrderCheckSerachActivity.class)
                .putExtra("orderNum", "999");
        RealTimeOrderCheckSerachActivity result = open(RealTimeOrderCheckSerachActivity.class, intent);
        waitUntil("the not-found panel", () -> result.findViewById(R.id.rl_query_failed_layout).isShown()
                && !result.findViewById(R.id.rl_order_info_layout).isShown());
        assertFalse(result.findViewById(R.id.rl_order_info_layout).isShown());
    }

    @Test
    public void deletingAnAppealRemovesIt() {
        AppealListActivity appeals = open(AppealListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppealListActivity.class));
        // The delete text's own view is clicked, not its clickable ancestor, so that view must
        // take the click itself.
        View delete = waitForView(appeals, "删除");
        delete.performClick();
        // The server's appeal list must become empty, and after that the row for order
        // 202401010004 must leave the screen.
        waitUntil("the appeal to be deleted", () -> read(() -> server.state().appeals.isEmpty()));
        waitUntil("the row to go", () -> shownText(appeals.getWindow().getDecorView(), "202401010004") == null);
    }
}
