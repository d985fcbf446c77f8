package com.lordelix;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.lordelix.activity.GuideActivity;
import com.lordelix.activity.WelcomeActivity;
import com.lordelix.base.common.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host (README: `mvn -B test -Dtest=StartExample`): starts the stand-in server on port
 * 8808 (-Dport=N for another), points the app's environment switch at it, launches the manifest's launcher
 * intent, runs the looper, follows each activity the app starts, prints each screen's class and saves a
 * screenshot of the last one to target/start-screen.png. It does the host's part only, and on a first run
 * taps "agree" on the privacy-policy dialog and the guide pages as the user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    /** A first run shows the guide pages: the user taps the shown one to go on. */
    static void tapShownGuidePage(Activity guide) {
        // The pager is looked up through the whole decor view tree; when the layout has none,
        // nothing is tapped.
        ViewPager pager = findPager(guide.getWindow().getDecorView());
        if (pager == null) {
            return;
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // ViewPager also keeps neighbouring pages as children, so the shown page is picked by
            // position: its left edge equals the pager's scroll. With 1080 px pages and scrollX
            // 1080, that is the child laid out at left 1080; it must also contain the R.id.Pk
            // view.
            if (page.getLeft() == pager.getScrollX() && page.findViewById(R.id.Pk) != null) {
                System.out.println("guide page " + pager.getCurrentItem() + ": the user taps it");
                page.findViewById(R.id.Pk).performClick();
                // Only one page is tapped per call, so callers call again after running the
                // looper.
                return;
            }
        }
    }

    /**
     * Depth-first search in child order that returns the first ViewPager met, or null when the
     * tree holds none.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void start() throws Exception {
        // The port comes from the system property "port" (8808 when unset); start() returns the
        // server itself.
        StubServer server = new StubServer(Integer.getInteger("port", 8808)).start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // commit() writes synchronously, so the environment switch and host are stored before
            // the first activity reads them.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(Constant.ENVIRONMENT_KEY, Constant.ENVIRONMENT_TEST)
                    .putString(Constant.TEST_HOST_KEY, "127.0.0.1:" + server.port())
                    .commit();
            System.out.println("stand-in server: " + server.baseUrl());
            // The launcher intent is null when the manifest has none; the loop then only idles for
            // eight seconds, picking up whatever the app starts.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = null;
            long quietSince = System.currentTimeMillis();
            // The loop runs while an intent is waiting or fewer than 8000 real milliseconds have
            // passed since the last screen. Each pass sleeps 50 ms, so a quiet app ends the loop
            // after at most about 160 passes.
            while (intent != null || System.currentTimeMillis() - quietSince < 8000) {
                // An implicit intent names no component, so there is no app class to build and it
                // is only printed.
                if (intent != null && intent.getComponent() == null) {
                    System.out.println("outside the app: " + intent);
                } else if (intent != null) {
                    // asSubclass throws ClassCastException when the named class is not an
                    // Activity; setup() takes the activity through create, start, resume and
                    // visible.
                    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    screen = Robolectric.buildActivity(cls, intent).setup().get();
                    System.out.println("screen: " + cls.getName());
                    // Resetting the timer gives the app another eight seconds after each new
                    // screen.
                    quietSince = System.currentTimeMillis();
                }
                // getLatestDialog can return an old dialog. The showing check, the Xi button check
                // and the WelcomeActivity check make sure only the live first-run policy dialog
                // gets clicked.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.Xi) != null
                        && screen instanceof WelcomeActivity) {
                    System.out.println("first run: the user agrees to the privacy policy");
                    dialog.findViewById(R.id.Xi).performClick();
                }
                // The finishing check stops the taps once the guide has moved on to the next
                // screen.
                if (screen instanceof GuideActivity && !screen.isFinishing()) {
                    tapShownGuidePage(screen);
                }
                // idleFor moves Robolectric's main-looper clock ahead by 200 ms and runs every
                // task due by then, delayed splash tasks included. The real sleep gives other
                // threads, such as requests to the server, time to finish and post back.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(50);
                // Pops the next intent queued by startActivity, or null when the app started
                // nothing since the last call.
                intent = shadowOf(app).getNextStartedActivity();
            }
            if (screen != null) {
                View root = screen.getWindow().getDecorView();
                // createBitmap rejects a zero width or height, which a decor view that was never
                // laid out reports, so each side is at least 1 px.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                        Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                // The path is relative to the working directory, so target must already exist
                // there or FileOutputStream throws.
                File out = new File("target/start-screen.png");
                try (FileOutputStream stream = new FileOutputStream(out)) {
                    // PNG is lossless, so the quality argument of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
                System.out.println("screenshot: " + out.getAbsolutePath());
            }
        } finally {
            // Stopping in finally frees the port even when the loop or the screenshot throws.
            server.stop();
        }
    }
}
