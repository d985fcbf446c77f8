package com.lordelix;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.ActivityStackManager;

import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.Constant;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import org.junit.After;
import org.junit.Before;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh stand-in server on a free localhost port for each test, and the
 * app's own environment switch ("test" + its host setting) pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    protected StubServer server;

    @Before
    public void startServer() throws java.io.IOException {
        server = new StubServer(0).start();
        // a new process: the screens an earlier test left in the app's saved stack (static) are
        // not replayed by MainActivity's onResume
        ActivityStackManager.clear();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Constant.ENVIRONMENT_KEY, Constant.ENVIRONMENT_TEST)
                .putString(Constant.TEST_HOST_KEY, "127.0.0.1:" + server.port())
                .commit();
    }

    @After
    public void stopServer() throws InterruptedException {
        server.stop();
        // Answers still on their way (refused now) reach the screens while this test's app
        // still runs, not the next test's start.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * The device's part for an ActivityGroup (MainActivityGroup, FootPrintMainGroupActivity): Robolectric's
     * ActivityThread has no system context and its package manager no SDK sandbox, both of which a child
     * activity's start asks for. After the test the device is as Robolectric made it.
     */
    public static class ActivityGroupDevice extends ExternalResource {
        private Object deviceFlags;
        private Object activityThread;

        @Override
        protected void before() throws ClassNotFoundException {
            deviceFlags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
            FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
            flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
            ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
            Object thread = ReflectionHelpers.callStaticMethod(Class.forName("android.app.ActivityThread"), "currentActivityThread");
            if (ReflectionHelpers.getField(thread, "mSystemContext") == null) {
                ReflectionHelpers.setField(thread, "mSystemContext", ((ContextWrapper) RuntimeEnvironment.getApplication()).getBaseContext());
                activityThread = thread;
            }
        }

        @Override
        protected void after() {
            ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", deviceFlags);
            if (activityThread != null) {
                ReflectionHelpers.setField(activityThread, "mSystemContext", null);
            }
        }
    }

    /** The older client (NetRequest) carries the session in the cookie the server sets at sign-in. */
    public static void useLegacySessionCookie(String sessionKey) throws ReflectiveOperationException {
        BasicClientCookie cookie = new BasicClientCookie("gh_session_key", sessionKey);
        cookie.setDomain("127.0.0.1");
        cookie.setPath("/");
        BasicCookieStore cookies = new BasicCookieStore();
        cookies.addCookie(cookie);
        Field store = NetRequest.class.getDeclaredField("cookieStore");
        store.setAccessible(true);
        store.set(null, cookies);
    }

    /** The texts the user sees on the screen. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The shown text view whose text contains this text, or null. */
    public static View shownText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the screen shows the text. */
    public static void waitForText(Activity screen, String text) {
        waitUntil("\"" + text + "\" on " + screen.getClass().getSimpleName(),
                () -> shownText(screen.getWindow().getDecorView(), text) != null);
    }

    /** Taps the shown text, or the clickable row holding it. */
    public static void tapText(Activity screen, String text) {
        waitForText(screen, text);
        View view = shownText(screen.getWindow().getDecorView(), text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The next screen the app starts, which must be this one. */
    public static Intent nextScreen(Class<?> expected) {
        Intent[] next = new Intent[1];
        waitUntil(expected.getSimpleName() + " to start", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The next start of this screen, passing over other screens the app starts first. */
    public static Intent nextStarted(Class<?> screen) {
        Intent[] next = new Intent[1];
        waitUntil(screen.getSimpleName() + " to start", () -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                    next[0] = intent;
                }
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Waits for a new picker (not the given one) and picks the item at the position. */
    public static android.app.AlertDialog pick(android.app.AlertDialog previous, int position) {
        android.app.AlertDialog[] picker = new android.app.AlertDialog[1];
        waitUntil("the picker", () -> {
            picker[0] = ShadowAlertDialog.getLatestAlertDialog();
            return picker[0] != null && picker[0] != previous && picker[0].isShowing() && picker[0].getListView() != null
                    && picker[0].getListView().getAdapter() != null && picker[0].getListView().getAdapter().getCount() > position;
        });
        shadowOf(picker[0]).clickOnItem(position);
        return picker[0];
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads;
     * the clock moves on, so the app's timers run too). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for " + what);
    }
}
