package app.ui;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordelix.base.activity.DebugNetBaseActivity;

/**
 * Gives a debug screen (DebugNetBaseActivity) its log panel: a scroll view holding the text view
 * that the screen appends its log lines to. The screen places the panel itself (scrollView).
 */
public class NetDebugHelper {

    public static void init(DebugNetBaseActivity activity) {
        if (activity.logTextView == null) {
            TextView logText = new TextView(activity);
            logText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            logText.setTextColor(Color.DKGRAY);
            activity.logTextView = logText;
        }
        if (activity.scrollView == null) {
            ScrollView scroll = new ScrollView(activity);
            scroll.addView(activity.logTextView);
            activity.scrollView = scroll;
        }
    }
}
