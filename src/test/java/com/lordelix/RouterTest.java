package com.lordelix;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lordelix.activity.mallRebate.CuponDetailActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.Constant;
import com.lordelix.newversion.activity.CollectionMainActivity;
import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.newversion.activity.SearchWithHistoryWithRealTimeCheckActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.HttpHelper;
import app.ui.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tapped home navigation item opens its target through the router and reports the click;
 * requests signed by either of the app's clients are checked against their sign. */
public class RouterTest extends StandInTest {

    @Test
    public void tappedNavigationItemOpensItsScreenAndCountsTheClick() {
        // The session is set before the screen is built, so the screen's first requests already
        // carry the demo user's session.
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The navigation items come from the server, so the label appears only after the answer
        // has been run on the main looper.
        waitUntil("the home navigation", () -> shownText(main.getWindow().getDecorView(), "我的收藏") != null);
        View item = shownText(main.getWindow().getDecorView(), "我的收藏");
        // The label itself is usually not clickable, so the tap goes to the nearest clickable
        // ancestor, such as the row holding it.
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        // A one-element array, because the lambda can only capture effectively final locals.
        Intent[] next = new Intent[1];
        waitUntil("the favourites screen", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Starts without a component are passed over. The first start that names a class ends
            // the wait.
            if (intent != null && intent.getComponent() != null) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        assertEquals(CollectionMainActivity.class.getName(), next[0].getComponent().getClassName());
        waitUntil("the click to reach the server", () -> {
            // Server threads update this state while the test reads it, so reads lock on the same
            // object.
            synchronized (server.state()) {
                // The click is reported in a separate request after the screen starts, so it is
                // waited for on its own.
                return server.state().hotPicHits.containsKey("nav_collection")
                        && server.state().hotPicHits.get("nav_collection").clicks > 0;
            }
        });
    }

    @Test
    public void homeNavigationReachesACouponAndTheMallSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapText(main, "京东领券");
        assertEquals("301", nextStarted(CuponDetailActivity.class).getStringExtra("id"));
        tapText(main, "搜商城");
        Intent search = nextStarted(SearchWithHistoryWithRealTimeCheckActivity.class);
        assertEquals("京东", search.getStringExtra("keyword"));
        String rebate;
        // The expected rebate is read from the server's state under its lock, so the check below
        // can only pass on the server's value.
        synchronized (server.state()) {
            rebate = server.state().shop("3").rebate_number;
        }
        // The search screen is built from the intent the home screen started, so it runs with the
        // keyword extra checked above.
        waitForText(Robolectric.buildActivity(SearchWithHistoryWithRealTimeCheckActivity.class, search).setup().get(), rebate);
    }

    @Test
    public void requestChangedAfterTheAppSignedItIsRefused() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        Map<String, String> fields = new HashMap<>();
        fields.put("user_name", "lordelix_demo");
        // The older client's signing method is called through ReflectionHelpers.
        HashMap<String, String> legacy = ReflectionHelpers.callStaticMethod(NetRequest.class, "buildSignedParams",
                ClassParameter.from(Context.class, app), ClassParameter.from(Map.class, fields));
        // The newer client gets its own copy of the fields, so the two signed maps do not share
        // one map.
        HashMap<String, String> current = HttpHelper.signParams(app, new HashMap<>(fields));
        // Each map is first posted as signed. Then user_name is changed in place while the old
        // sign stays, and the server must answer with its sign error.
        for (HashMap<String, String> signed : List.of(legacy, current)) {
            assertTrue(post(signed).contains("\"status\":1"));
            signed.put("user_name", "someone_else");
            assertTrue(post(signed).contains("sign code error"));
        }
    }

    /**
     * Form-encodes the fields as key=value pairs joined by "&", in the map's iteration order, and
     * posts them to the register_agreement path.
     */
    private static String post(Map<String, String> fields) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            // The separator is added only once the body already holds a pair, so the body has no
            // leading "&".
            body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(Constant.getPublicServiceUrl() + "register_agreement").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // The whole reply is read as UTF-8. For an error status, HttpURLConnection's
        // getInputStream throws an IOException, which fails the test.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
