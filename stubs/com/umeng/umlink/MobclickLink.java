// Stand-in for the Umeng smart-link SDK (com.umeng.umlink.MobclickLink): no link service is
// reachable here, so a link's parameters are only those its own query carries, and no install link
// is ever known.
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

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
     * A link's parameters are the ones in its query (the link service that would resolve a short
     * link is not reachable here): onLink with them, or onError for no link or a link without any.
     */
    public static void handleUMLinkURI(Context context, final Uri uri, final UMLinkListener listener) {
        if (listener == null) {
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        if (uri != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (params.isEmpty()) {
                    listener.onError(uri == null ? "no link in the intent" : "no parameters in the link: " + uri);
                } else {
                    listener.onLink(uri.getPath(), params);
                }
            }
        });
    }
}
