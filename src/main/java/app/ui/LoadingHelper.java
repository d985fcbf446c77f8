package app.ui;

import android.app.Activity;
import android.app.Dialog;

/**
 * Shows and dismisses a progress dialog only while its activity is alive, so a request that ends
 * after the screen closed does not touch a dead window.
 */
public class LoadingHelper {

    public static void show(Dialog dialog, Activity activity) {
        if (dialog != null && activity != null && !activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Dialog dialog, Activity activity) {
        if (dialog != null && activity != null && !activity.isFinishing() && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
