// Stand-in for the Alibaba trade SDK page opener (com.alibaba.baichuan.android.trade.AlibcTrade):
// as on a device without the Taobao app and without the trade SDK, no page is ever opened and the
// caller is told so (it then shows the url in its own web view, or tells the user).
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

/**
 * Opens Taobao pages, by url or by business code.
 */
public class AlibcTrade {
    /** code passed to onFailure when the Taobao app is not installed. */
    private static final int TAOBAO_NOT_INSTALLED = -1;

    /**
     * The page cannot be opened: the callback gets onFailure on the main thread.
     */
    public static void openByUrl(Activity activity, String identity, String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient webChromeClient,
                                 AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        reportNotInstalled(callback);
    }

    /**
     * The page cannot be opened: the callback gets onFailure on the main thread.
     */
    public static void openByBizCode(Activity activity, AlibcBasePage page, WebView webView,
                                     WebViewClient webViewClient, WebChromeClient webChromeClient,
                                     String bizCode, AlibcShowParams showParams,
                                     AlibcTaokeParams taokeParams, Map<String, String> trackParams,
                                     AlibcTradeCallback callback) {
        reportNotInstalled(callback);
    }

    private static void reportNotInstalled(final AlibcTradeCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(TAOBAO_NOT_INSTALLED, "Taobao app not installed");
            }
        });
    }
}
