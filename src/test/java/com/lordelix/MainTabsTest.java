/*
 * Robolectric tests that edit the stub server's shared state while holding its lock, then build
 * MainActivity, click a view by id and wait until the edited value appears on screen. Each test
 * seeds the data before openTab builds the activity, so the first load already reads the new
 * value, and waitForText then scans the window's view tree for it. Some tests check more than
 * display: a refresh broadcast swaps the banner header without adding one, the search header row
 * comes before the modules, and a typed keyword reaches the search results screen.
 */
package com.lordelix;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.newversion.activity.NewSearchResultActivity;
import com.lordelix.newversion.fragment.SuperRebateListFragment;
import com.lordelix.newversion.fragment.SuperRebateMainFragment;
import com.lordelix.newversion.fragment.TaobaoRebateMainFragment;

import org.junit.Test;

import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.ui.UserSession;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The other main tabs show what the server holds. */
public class MainTabsTest extends StandInTest {

    /**
     * Builds and sets up a fresh MainActivity, waits until a view with tabId exists, then clicks
     * it; clicking before the wait could hit a null view and throw.
     */
    private MainActivity openTab(int tabId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.findViewById(tabId) != null);
        main.findViewById(tabId).performClick();
        return main;
    }

    private void waitForText(MainActivity main, String text) {
        // The match uses contains, so a longer shown text that includes the value also passes.
        waitUntil("\"" + text + "\" on screen", () -> shownTexts(main.getWindow().getDecorView()).stream()
                .anyMatch(shown -> shown.contains(text)));
    }

    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void superRebateTabListsTheServersGoods() {
        // The title is changed before the activity exists so its first request sees it; the lock
        // is the same monitor every other access to the server state here takes.
        synchronized (server.state()) {
            for (State.Goods goods : server.state().goods) {
                if ("2001".equals(goods.id)) {
                    goods.title = "测试超返衬衫";
                }
            }
        }
        MainActivity main = openTab(R.id.tu);
        View tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SuperRebateMainFragment).findFirst().get().getView();
        waitUntil("the goods on the super-rebate tab", () -> shownText(tab, "测试超返衬衫") != null);
        // The card's title has room beside the picture.
        View title = shownText(tab, "测试超返衬衫");
        // On the 360dp-wide configured screen a zero width would mean the title was laid out with
        // no room beside the picture.
        assertTrue(title.isShown() && title.getWidth() > 0);

        // A refresh loads page 1 again: its banner header takes the place of the first one.
        Fragment superTab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SuperRebateMainFragment).findFirst().get();
        // Only a child list fragment that already has a header view is picked, so the reference
        // compared after the refresh is a banner that had actually loaded.
        SuperRebateListFragment list = superTab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SuperRebateListFragment && SuperRebateListFragment.getHeaderView((SuperRebateListFragment) f) != null)
                .map(f -> (SuperRebateListFragment) f).findFirst().get();
        View banner = SuperRebateListFragment.getHeaderView(list);
        // Header count before the refresh; the same count afterwards shows the new banner replaced
        // the old one instead of being appended.
        int headers = list.recyclerView.headerViews.size();
        // setPackage limits the broadcast to receivers in this app.
        main.sendBroadcast(new Intent(SuperRebateListFragment.REFRESH_ACTION).setPackage(main.getPackageName()));
        // This is a reference comparison, so any new header view object ends the wait, even one
        // with the same content.
        waitUntil("the refreshed banner", () -> SuperRebateListFragment.getHeaderView(list) != banner);
        assertEquals(headers, list.recyclerView.headerViews.size());
        assertFalse(list.recyclerView.headerViews.contains(banner));
    }

    @Test
    public void mallTabListsTheServersMalls() {
        synchronized (server.state()) {
            server.state().shops.get(0).shop_name = "测试商城";
        }
        waitForText(openTab(R.id.ru), "测试商城");
    }

    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    @SuppressWarnings("unchecked")
    public void taobaoTabShowsTheServersModulesAndSearches() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        synchronized (server.state()) {
            server.state().config.put("is_search_new", "0");
            // The modules list comes back untyped and is cast unchecked, hence the annotation;
            // only the module whose type is hotRebate is retitled, so the text found later belongs
            // to that module.
            for (Map<String, Object> module : (List<Map<String, Object>>) server.state().taobao_index.get("modules")) {
                if ("hotRebate".equals(module.get("type"))) {
                    module.put("title", "测试热门返利");
                }
            }
        }
        MainActivity main = openTab(R.id.uu);
        waitForText(main, "测试热门返利");
        // The header with the search box comes before the modules.
        RecyclerView list = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TaobaoRebateMainFragment).findFirst().get().getView().findViewById(R.id.Wc);
        // Both views are first mapped to their direct child rows of the RecyclerView so adapter
        // positions can be compared; the smaller position is the row shown first.
        assertTrue(list.getChildAdapterPosition(rowOf(list, list.findViewById(R.id.Yq)))
                < list.getChildAdapterPosition(rowOf(list, shownText(list, "测试热门返利"))));
        // An empty box searches nothing; a typed keyword opens the results the server names.
        list.findViewById(R.id.Tq).performClick();
        ((EditText) list.findViewById(R.id.Yq)).setText("坚果");
        list.findViewById(R.id.Tq).performClick();
        // The intent for NewSearchResultActivity must carry exactly the typed keyword in its
        // keyword extra.
        assertEquals("坚果", nextStarted(NewSearchResultActivity.class).getStringExtra("keyword"));
    }

    /** The list row holding the view. */
    private static View rowOf(RecyclerView list, View view) {
        // Climbs one parent at a time until the direct child of the list; a view outside the list
        // makes the climb leave the view tree and fail with an exception.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void personalCentreShowsTheSignedInUsersBalance() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        String balance;
        synchronized (server.state()) {
            State.User user = server.state().users.get(0);
            user.rebate = 321.5;
            // The expected text is rebate plus promotion with two decimals, worked out under the
            // lock from the values the server will send; with a promotion of 10, for instance,
            // 321.5 + 10 prints as "331.50".
            balance = String.format("%.2f", user.rebate + user.promotion);
        }
        waitForText(openTab(R.id.su), balance);
    }
}
