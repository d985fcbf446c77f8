// Stand-in for the Umeng smart-link SDK (com.umeng.umlink.MobclickLink): no link service is
// reachable here, so only parameters the opening link carries in its own query are resolved;
// install parameters never are.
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
     * A link whose query carries parameters (link_type, about_id, url ...) gets them through
     * onLink; any other link would need the link service, which is not reachable here, so the
     * listener gets onError.
     */
    public static void handleUMLinkURI(Context context, final Uri uri, final UMLinkListener listener) {
        if (listener == null) {
            return;
        }
        if (uri != null && uri.isHierarchical() && !uri.getQueryParameterNames().isEmpty()) {
            final HashMap<String, String> params = new HashMap<String, String>();
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onLink(uri.getPath(), params);
                }
            });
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
