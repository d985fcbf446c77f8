package app.ui;

import android.webkit.WebView;

/**
 * A screen that shows web pages (CustomWebViewBaseActivity, CustomTBAuthWebViewActivity,
 * JustWebViewActivity): it registers its JavaScript bridges on each WebView it sets up.
 */
public interface WebViewHost {

    /**
     * Adds the page's JavaScript interfaces (window.handler, window.AppJsInterface…) to webView.
     */
    void addJsInterface(WebView webView);
}
