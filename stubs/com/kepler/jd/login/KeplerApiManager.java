// Stand-in for the JD Kepler SDK (com.kepler.jd.login.KeplerApiManager): as on a device without
// the JD app, a page is never opened in it and the caller is told so; the SDK itself never starts.
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

/**
 * Opens JD pages in the JD app.
 */
public class KeplerApiManager {
    /** Status for "the JD app is not installed"; the app then shows the page in its web view. */
    private static final int STATUS_NO_JD_APP = 3;

    private static final KeplerApiManager webViewService = new KeplerApiManager();

    public static KeplerApiManager getWebViewService() {
        return webViewService;
    }

    /**
     * The SDK is not available: the listener gets onFailure on the main thread.
     */
    public static void asyncInitSdk(Application application, String appKey, String appSecret,
                                    final AsyncInitListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure();
            }
        });
    }

    /**
     * The JD app is not installed: the action gets STATUS_NO_JD_APP with the url.
     */
    public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
        if (action != null) {
            action.onStatus(STATUS_NO_JD_APP, url);
        }
    }
}
