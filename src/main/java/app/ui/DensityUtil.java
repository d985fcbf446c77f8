package app.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen size and dp/px conversions.
 */
public final class DensityUtil {

    /**
     * dp to px, rounded to the nearest pixel: 10dp at density 3.0 gives 30px.
     */
    public static int dipToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * The given share of the screen width: 0.5 on a 1080px screen gives 540.
     */
    public static int getWidthPercent(Context context, float percent) {
        return (int) (getScreenWidth(context) * percent);
    }

    /**
     * Size in pixels of a design dimension when a design of designWidth units is stretched to the
     * screen width: a 750x300 banner on a 1080px screen is 432px high.
     */
    public static int scaleByScreenWidth(Context context, int designWidth, int designSize) {
        return getScreenWidth(context) * designSize / designWidth;
    }

    /**
     * Measured height of a view not yet laid out, with unbounded height.
     */
    public static int measureHeight(View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredHeight();
    }
}
