package com.lordelix;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.lordelix.activity.GuideActivity;
import com.lordelix.activity.WelcomeActivity;
import com.lordelix.newversion.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A first start shows the privacy policy, then the guide, then the main tabs. */
public class StartTest extends StandInTest {

    /**
     * This is a field because the lambda passed to waitUntil cannot assign a local variable;
     * waitForNextScreen clears it before each wait.
     */
    private Intent nextScreen;

    private Intent waitForNextScreen() {
        nextScreen = null;
        waitUntil("the next screen", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Implicit intents, which name no component, are drained in the same poll so that only
            // an app screen ends the wait.
            while (intent != null && intent.getComponent() == null) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            nextScreen = intent;
            return intent != null;
        });
        return nextScreen;
    }

    @Test
    public void firstStartAgreesToThePolicyAndGoesThroughTheGuideToTheMainTabs() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitUntil("the privacy policy", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog policy = ShadowDialog.getLatestDialog();
        // Xi is the agree button, the same one StartExample clicks.
        policy.findViewById(R.id.Xi).performClick();

        Intent guide = waitForNextScreen();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // The guide is built from the exact intent the welcome screen started, so that intent's
        // extras reach GuideActivity.
        GuideActivity guideScreen = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        Intent main = null;
        // There are at most 20 taps, each followed by 500 ms of looper time, and the loop ends as
        // soon as an intent with a component has started.
        for (int tap = 0; tap < 20 && main == null; tap++) {
            StartExample.tapShownGuidePage(guideScreen);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (main != null && main.getComponent() == null) {
                main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // hotPicHits is keyed by ad position; an "open_ad" entry shows that the server recorded
        // the splash ad.
        synchronized (server.state()) {
            // the splash showed the server's launch ad and reported its display
            assertTrue(server.state().hotPicHits.containsKey("open_ad"));
        }
    }

    @Test
    public void aTapOnTheLaunchAdOpensItsTargetAndCountsTheClick() {
        // The activity is kept because the ad view is looked up on it after the ad has loaded.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitUntil("the privacy policy", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.Xi).performClick();
        // Tapping before the server has an "open_ad" entry would hit an ad view that has nothing
        // loaded yet.
        waitUntil("the launch ad", () -> {
            synchronized (server.state()) {
                return server.state().hotPicHits.containsKey("open_ad");
            }
        });
        welcome.findViewById(R.id.ad).performClick();

        // The ad's link type (super_index) opens the main tabs on the super-rebate tab.
        assertEquals(MainActivity.class.getName(), waitForNextScreen().getComponent().getClassName());
        // The wait asks for exactly one click, so a count that goes past 1 never satisfies it.
        waitUntil("the click count", () -> {
            synchronized (server.state()) {
                // get cannot return null here, because the earlier wait already saw the "open_ad"
                // key.
                return server.state().hotPicHits.get("open_ad").clicks == 1;
            }
        });
    }
}
