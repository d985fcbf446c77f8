package app.ui;

import android.content.res.Resources;

/**
 * The corner radius shared by the rounded cards (banners, hot-pic blocks, dashboards), so they all
 * round alike.
 */
public final class RadiusUtil {

    /**
     * 10dp in pixels at the screen's density: 30px at density 3.0.
     */
    public static float defaultRadius() {
        return 10 * Resources.getSystem().getDisplayMetrics().density;
    }
}
