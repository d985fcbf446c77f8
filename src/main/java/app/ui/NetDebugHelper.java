package app.ui;

import android.view.LayoutInflater;
import android.widget.ScrollView;

import com.lordelix.R;
import com.lordelix.base.activity.DebugNetBaseActivity;

/**
 * Gives a debug screen (DebugNetBaseActivity) its log panel: a scroll view holding the text view
 * that the screen appends its log lines to. The screen places the panel itself (scrollView).
 */
public class NetDebugHelper {

    public static void init(DebugNetBaseActivity activity) {
        if (activity.logTextView == null) {
            activity.scrollView = (ScrollView) LayoutInflater.from(activity).inflate(R.layout.t4, null);
            activity.logTextView = activity.scrollView.findViewById(R.id.content);
        }
    }
}
