package com.lordelix;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lordelix.activity.mallRebate.MyCouponActivity;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.newversion.activity.personalcenter.OrderStatisticsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.ui.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pickers' buttons, the menus' items and the title bar's back button show a word. */
@Config(qualifiers = "w360dp-h2400dp")
public class MenusAndArtTest extends StandInTest {

    @Before
    public void signIn() {
        // Runs before each test, so the key is in place before any activity below is built.
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
    }

    /** The personal centre ("me" tab). */
    private static MainActivity personalCentre() {
        // setup() takes the activity through create, start and resume, but the su view may still
        // appear later, so it is polled for first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.findViewById(R.id.su) != null);
        main.findViewById(R.id.su).performClick();
        return main;
    }

    private static MyCouponActivity myCoupons() {
        tapText(personalCentre(), "我的优惠券");
        // The coupon screen is built from the intent the main screen started, so it gets the same
        // extras it would in the app.
        MyCouponActivity mine = Robolectric.buildActivity(MyCouponActivity.class, nextScreen(MyCouponActivity.class)).setup().get();
        // Waiting for the expired tab's count makes sure the coupon list has loaded before any
        // caller acts on the screen.
        waitForText(mine, "已过期(1)");
        return mine;
    }

    @Test
    public void orderStatusPickerNamesItsButtons() {
        MainActivity main = personalCentre();
        // The Kf view must exist and also be shown before it is clicked.
        waitUntil("the personal centre", () -> main.findViewById(R.id.Kf) != null && main.findViewById(R.id.Kf).isShown());
        main.findViewById(R.id.Kf).performClick();
        PersonalOrderActivity orders = Robolectric.buildActivity(PersonalOrderActivity.class, nextScreen(PersonalOrderActivity.class)).setup().get();
        waitForText(orders, "春季新款纯棉衬衫");
        orders.findViewById(R.id.zt).performClick();
        // getLatestDialog gives the most recently created dialog, so it has to be the one the zt
        // click opened.
        Dialog datePicker = ShadowDialog.getLatestDialog();
        // containsAll checks that both labels are among the dialog's shown texts, in any order.
        assertTrue(shownTexts(datePicker.getWindow().getDecorView()).containsAll(java.util.List.of("取消", "确定")));
        datePicker.dismiss();
        orders.findViewById(R.id.J5).performClick();
        OrderStatisticsActivity stats = Robolectric.buildActivity(OrderStatisticsActivity.class, nextScreen(OrderStatisticsActivity.class)).setup().get();
        stats.findViewById(R.id.Qj).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(shownTexts(picker.getWindow().getDecorView()).contains("取消"));
        // Confirming the picker as it opened must leave the Pj label reading "全部状态".
        shownText(picker.getWindow().getDecorView(), "确定").performClick();
        assertEquals("全部状态", ((TextView) stats.findViewById(R.id.Pj)).getText().toString());
    }

    @Test
    public void myCouponsMenuNamesGoShoppingAndTakesTheUserToTheMallTab() {
        MyCouponActivity mine = myCoupons();
        // The rows of the screen's overflow menu, as its onCreateOptionsMenu fills them.
        Menu menu = new PopupMenu(mine, mine.getWindow().getDecorView()).getMenu();
        // The screen's own onCreateOptionsMenu fills this empty menu, so the item titles come from
        // the activity code.
        mine.onCreateOptionsMenu(menu);
        assertEquals("去逛逛", menu.findItem(R.id.w6).getTitle().toString());
        // Selecting the item must finish the screen and also send a tab-change broadcast.
        mine.onOptionsItemSelected(menu.findItem(R.id.w6));
        assertTrue(mine.isFinishing());
        // The shadow application records every broadcast sent; findFirst().get() throws if none
        // carries the tab-change action, which fails the test.
        Intent tabChange = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.lordelix.action.ACTION_TAB_CHANGE".equals(i.getAction())).findFirst().get();
        // A missing extra yields the default 0, and aapt never gives a resource that id, so a
        // missing tabId cannot pass by chance.
        assertEquals(R.id.ru, tabChange.getIntExtra("tabId", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void titleBarBackButtonShowsOnTheBar() {
        // NATIVE graphics mode makes Robolectric decode the icon into real pixels, and the pixel
        // reads below depend on that.
        MyCouponActivity mine = myCoupons();
        ImageView back = mine.findViewById(R.id.Zv);
        Bitmap icon = ((BitmapDrawable) back.getDrawable()).getBitmap();
        // Samples the icon at half its width and a quarter of its height; for a 48×48 bitmap that
        // is pixel (24, 12).
        int middle = icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 4);
        // An unsigned shift right by 24 leaves only the alpha byte of the ARGB value, so 0xFF
        // means the sampled pixel is fully opaque.
        assertEquals(0xFF, middle >>> 24);
        // The bar is the back icon's grandparent, and its background must be a BitmapDrawable or
        // the cast throws.
        Bitmap bar = ((BitmapDrawable) ((View) back.getParent().getParent()).getBackground()).getBitmap();
        // The icon's colour must differ from the bar's top-left pixel, so the icon stands out
        // against the bar.
        assertNotEquals(bar.getPixel(0, 0), middle);
        ((View) back.getParent()).performClick();
        // The click goes to the icon's parent, and that click alone must finish the coupon screen.
        assertTrue(mine.isFinishing());
    }
}
