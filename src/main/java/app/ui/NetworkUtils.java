/*
 * Checks connectivity through the system ConnectivityManager.
 */
package app.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network availability checks.
 */
public final class NetworkUtils {

    /**
     * True when the device has an active connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context or a missing connectivity service both count as offline rather than
        // throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // With no default network this is null, which also yields false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
