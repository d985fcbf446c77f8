/*
 * Renames the server's navigation item keyed nav_super before the home screen loads, then waits
 * until the main screen shows both that new title and 淘宝返利. Because the title is changed only on
 * the server, seeing it shows the tab takes its navigation items from the server's answer.
 */
package com.lordelix;

import com.lordelix.newversion.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** The home tab shows the navigation items the server sends. */
public class HomeTabTest extends StandInTest {

    @Test
    public void homeTabShowsTheServersNavigationItems() {
        synchronized (server.state()) {
            for (Map<String, Object> hotPic : server.state().hotpics) {
                if ("nav_super".equals(hotPic.get("key"))) {
                    hotPic.put("title", "今日超返");
                }
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the home tab's navigation", () ->
                shownTexts(main.getWindow().getDecorView()).contains("今日超返")
                        && shownTexts(main.getWindow().getDecorView()).contains("淘宝返利"));
    }
}
