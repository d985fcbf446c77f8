package com.lordelix;

import android.content.Intent;
import android.view.View;

import com.lordelix.newversion.activity.CollectionMainActivity;
import com.lordelix.newversion.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.ui.UserSession;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J03: a tapped home navigation item opens its target through the router and reports the click. */
public class RouterTest extends StandInTest {

    @Test
    public void tappedNavigationItemOpensItsScreenAndCountsTheClick() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the home navigation", () -> shownText(main.getWindow().getDecorView(), "我的收藏") != null);
        View item = shownText(main.getWindow().getDecorView(), "我的收藏");
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent[] next = new Intent[1];
        waitUntil("the favourites screen", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        assertEquals(CollectionMainActivity.class.getName(), next[0].getComponent().getClassName());
        waitUntil("the click to reach the server", () -> {
            synchronized (server.state()) {
                return server.state().hotPicHits.containsKey("nav_collection")
                        && server.state().hotPicHits.get("nav_collection").clicks > 0;
            }
        });
    }
}
