// Stand-in for the Umeng smart-link SDK (com.umeng.umlink.MobclickLink): no link service is
// reachable here, so no link parameters are ever resolved.
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Resolves the parameters behind an install link or an opening link.
 */
public class MobclickLink {

    /**
     * The app was not installed through a link, so there are no install parameters and the
     * listener is not called.
     */
    public static void getInstallParams(Context context, boolean clipboardEnabled, UMLinkListener listener) {
    }

    /**
     * A link is resolved by the link service, which is not reachable here: the listener always
     * gets onError, with or without a link.
     */
    public static void handleUMLinkURI(Context context, Uri uri, final UMLinkListener listener) {
        if (listener == null) {
            return;
        }
        final String message = uri == null ? "no link in the intent" : "link service not available: " + uri;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(message);
            }
        });
    }
}
