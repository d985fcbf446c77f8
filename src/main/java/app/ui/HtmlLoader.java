package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordelix.base.util.AppUtils;

/**
 * Shows the HTML fragments the server sends inside detail pages (gift notes, shop notices,
 * message bodies). setupWebView gives a WebView the settings these pages share; loadHtml puts a
 * fragment into it.
 */
public class HtmlLoader {

    /**
     * Turns on JavaScript and DOM storage, adds the app's user agent and sets the given client;
     * a null client leaves the WebView's own handling of links in place.
     */
    public static void setupWebView(WebView webView, WebViewClient client, Context context) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setBackgroundColor(Color.WHITE);
        if (context != null) {
            AppUtils.appendUserAgent(webView, context);
        }
        if (client != null) {
            webView.setWebViewClient(client);
        }
    }

    public static void setup(WebView webView, WebViewClient client, Context context) {
        setupWebView(webView, client, context);
    }

    public static void init(WebView webView, WebViewClient client, Context context) {
        setupWebView(webView, client, context);
    }

    public static void initWebView(WebView webView, WebViewClient client, Context context) {
        setupWebView(webView, client, context);
    }

    public static void configure(WebView webView, WebViewClient client, Context context) {
        setupWebView(webView, client, context);
    }

    public static void load(WebView webView, WebViewClient client, Context context) {
        setupWebView(webView, client, context);
    }

    /**
     * Loads an HTML fragment; a null fragment clears the page.
     */
    public static void loadHtml(WebView webView, String html) {
        if (webView == null) {
            return;
        }
        webView.loadDataWithBaseURL(null, TextUtils.isEmpty(html) ? "" : html, "text/html", "utf-8", null);
    }

    public static void loadContent(WebView webView, String html) {
        loadHtml(webView, html);
    }
}
