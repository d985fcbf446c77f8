/*
 * Hosts one WebView that loads the URL from the "url" extra, with a title bar, back, close and
 * reload controls and a progress bar. onCreate configures the settings, attaches a JavaScript
 * bridge, and installs a chrome client for progress and a page client that updates the title,
 * cookie, current URL and the canNavigateBack flag on each page start and finish. The back key and
 * back button share goBackOrExit, which steps back through history while skipping entries matched
 * by isRedirectPage, and closes the activity when no earlier non-redirect page exists. onDestroy
 * detaches and destroys the WebView and nulls the field.
 */
package com.lordelix.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ali.auth.third.ui.context.CallbackContext;
import com.lordelix.R;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.AppUtils;
import com.lordelix.base.view.ScrollCanListenWebView;

import java.net.MalformedURLException;
import java.net.URL;

import app.ui.JsBridge;
import app.ui.NetworkUtils;
import app.ui.StatusBarUtil;
import app.ui.UserSession;
import app.ui.WebViewHost;

public class JustWebViewActivity extends NetBaseActivity implements View.OnClickListener, WebViewHost {

    private final static String TAG3 = JustWebViewActivity.class.getSimpleName();

    /**
     * Runs script on the current page and discards the result; it does nothing once onDestroy has
     * nulled webView.
     */
    public void executeJavascript(String jsCode) {
        if (webView != null) {
            webView.evaluateJavascript(jsCode, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // Handle the result if needed
                }
            });
        }
    }


    /**
     * 网页缓存目录
     */
    private static final String WEB_CACHE_DIR = "/webcache";

    private ScrollCanListenWebView webView;
    private ProgressBar progressBar;
    private ImageView backButton;
    private TextView closeButton;
    private TextView titleView;
    private ImageView reloadButton;


    private WebViewClient pageClient;
    private WebChromeClient chromeClient;

    /**
     * Last fully loaded URL, set at the end of onPageFinished; it stays null until the first page
     * finishes, and onClick parses it.
     */
    private String url;

    /**
     * Reset on every page start, false for the redirect patterns and true otherwise; while false,
     * goBackOrExit ignores back.
     */
    private boolean canNavigateBack = true;
    private String intentTitle;
    /**
     * Cookie string for the most recently finished page, refreshed in onPageFinished.
     */
    private String cookie;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, and the title feature is requested before
        // setContentView because Android rejects it afterwards.
        intentTitle = getIntent().getStringExtra("title");
        String startUrl = getIntent().getStringExtra("url");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk);
        StatusBarUtil.applyTransparentStatusBar(this);

        titleView = findViewById(R.id.By);
        titleView.setOnClickListener(this);
        if (!TextUtils.isEmpty(intentTitle))
            titleView.setText(intentTitle);
        webView = (ScrollCanListenWebView) findViewById(R.id.xy);
        progressBar = (ProgressBar) findViewById(R.id.km);
        backButton = (ImageView) findViewById(R.id.dh);
        backButton.setOnClickListener(this);
        closeButton = (TextView) findViewById(R.id.M1);
        closeButton.setOnClickListener(this);
        reloadButton = (ImageView) findViewById(R.id.lo);
        reloadButton.setOnClickListener(this);



        webView.setOnScrollChangeListener(new ScrollCanListenWebView.ScrollChangeListener() {
            @Override
            public void onScrollToBottom(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onScrollToTop(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onScrolling(int l, int t, int oldl, int oldt) {

                if (!TextUtils.isEmpty(url) && url.contains("ai.m.taobao.com/search.html")) {

                }


            }
        });

        AppUtils.appendUserAgent(webView, this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkLoads(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        WebSettings webSettings = webView.getSettings();

        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Mixed-content mode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setGeolocationEnabled(true);
        webSettings.setOffscreenPreRaster(true);
        // The safe-browsing setting exists only from API 26.
        if (Build.VERSION.SDK_INT >= 26) {
            webSettings.setSafeBrowsingEnabled(false);
        }

        webView.getSettings().setNeedInitialFocus(true);

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // enable DOM storage
        webView.getSettings().setDomStorageEnabled(true);
        // Example: a files directory of /data/app-files gives /data/app-files/webcache.
        String dbPath = this.getFilesDir().getAbsolutePath() + WEB_CACHE_DIR;
        webView.getSettings().setDatabasePath(dbPath);
        // Local file access is off, and file-scheme pages get no file or universal access, while
        // content-provider access stays on.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setBackgroundColor(Color.WHITE);
        addJsInterface(webView);

        // Set event listeners
        chromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Set progress value
                if (newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

        };

        pageClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                CookieManager cookieManager = CookieManager.getInstance();
                cookie = cookieManager.getCookie(url);

                // indexOf > 0 requires the pattern after the first character, which holds for any
                // scheme-prefixed URL. A finished page matching these re-enables back even if its
                // start had disabled it.
                if (url.indexOf("portal.example/go/redirect") > 0
                        || url.indexOf("portal.example/app_redirect") > 0
                        || url.indexOf("mirror1.example:55580/go/redirect") > 0
                        || url.indexOf("mirror2.example:10085/go/redirect") > 0
                        || url.indexOf("portal.example/go2redirect") > 0
                        || url.indexOf("mirror2.example:10085/go2redirect") > 0
                        || url.indexOf("mirror3.example:10080/go2redirect") > 0
                        || url.indexOf("mirror4.example:8000/go/redirect") > 0
                        || url.indexOf("s.click.taobao.com") > 0
                        || url.indexOf("mirror4.example:8000/go/appgo") > 0) {

                    canNavigateBack = true;

                }

                UserSession.refresh();

                // Titles starting with "http" are cleared; others over 10 characters are cut, so a
                // 15-character title shows its first 10 followed by "....".
                if (view!=null&&view.getTitle()!=null){
                    if (!view.getTitle().startsWith("http")){
                        if (TextUtils.isEmpty(view.getTitle()) == false && view.getTitle().length() > 10) {
                            titleView.setText(view.getTitle().substring(0, 10) + "....");
                        } else {
                            titleView.setText(view.getTitle());
                        }
                    }else{
                        titleView.setText("");
                    }

                }
                // The finished URL is recorded last, after the title is updated.
                JustWebViewActivity.this.url = url;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
                onUrlStarted(url);
                // Starting any of these redirect-style URLs disables back until the next page
                // start or the redirect-style check in onPageFinished.
                if (url.indexOf("portal.example/go/redirect") > 0
                        || url.indexOf("portal.example/app_redirect") > 0
                        || url.indexOf("portal.example/go/gotocoupon") > 0
                        || url.indexOf("portal.example/go/appgo") > 0
                        || url.indexOf("portal.example/go2redirect") > 0
                        || url.indexOf("mirror4.example:8000/go/redirect") > 0
                        || url.indexOf("mirror4.example:8000/app_redirect") > 0
                        || url.indexOf("mirror4.example:8000/go/gotocoupon") > 0
                        || url.indexOf("mirror4.example:8000/go/appgo") > 0
                        || url.indexOf("mirror4.example:8000/go2redirect") > 0
                        || url.indexOf("mirror2.example:10085/go/redirect") > 0
                        || url.indexOf("mirror2.example:10085/app_redirect") > 0
                        || url.indexOf("mirror2.example:10085/go/gotocoupon") > 0
                        || url.indexOf("mirror2.example:10085/go/appgo") > 0
                        || url.indexOf("mirror2.example:10085/go2redirect") > 0
                        || url.indexOf("mirror1.example:55580/go/redirect") > 0
                        || url.indexOf("mirror1.example:55580/app_redirect") > 0
                        || url.indexOf("mirror1.example:55580/go/gotocoupon") > 0
                        || url.indexOf("mirror1.example:55580/go/appgo") > 0
                        || url.indexOf("mirror1.example:55580/go2redirect") > 0
                        || url.indexOf("s.click.taobao.com") > 0
                ) {

                    canNavigateBack = false;
                } else {
                    canNavigateBack = true;
                }

                // Runs after the flag update, so an intent-scheme URL is undone regardless of the
                // flag.
                interceptIntentUrl(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error; there is no way to proceed.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every navigation is loaded in this same WebView; returning true tells WebView
                // the host has handled it.
                webView.loadUrl(url);
                return true;
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // Only main-frame failures replace the page; failed subresources are ignored. This
                // overload is called from API 23 on.
                if (request.isForMainFrame()) {
                    loadErrorPage(-1);
                }

            }

        };

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(pageClient);
        webView.requestFocus();
        loadUrl(startUrl);


    }

    /**
     * 添加 webView 需要的 JS 交互方法。
     */
    @Override
    public void addJsInterface(WebView container) {
        // Pages reach the bridge as window.AppJsInterface; JsBridge gets this activity as its
        // host.
        container.addJavascriptInterface(new JsBridge(this, null), "AppJsInterface");
    }

    private void onUrlStarted(String url) {
    }


    private void interceptIntentUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Intent-scheme loads are stopped and undone by going back one entry; only all-lower
            // and all-upper spellings are matched.
            if (url.startsWith("intent://") || url.startsWith("INTENT://")) {
                webView.stopLoading();
                webView.goBack();
            }

        }

    }

    /**
     * Chooses a message by network availability and swaps it into the current page's body by
     * script. The markup uses only single quotes because the script wraps it in double quotes.
     */
    private void loadErrorPage(int errorCode) {

        String msg = "";


        if (!NetworkUtils.isNetworkAvailable(this)) {
            msg = "<p width='100%' align='center'><font size='16'>" +
                    "<br/><br/><br/><br/><br/><br/>(:" +
                    "<br/><br/>目前您的设备未连接网络，" +
                    "<br/><br/>请连接网络后重试。" +
                    "<br/><br/><br/><br/><br/>" +
                    "<font color='#F7913F' size='20'>" +
                    "<a href='javascript:" + "window.handler.reloadPage();" + "'>重新加载</a></font></font></p>";
        } else {
            msg = "<p width='100%' align='center'><font size='16'>" +
                    "<br/><br/><br/><br/><br/><br/>(:" +
                    "<br/><br/>当前网页加载失败！" +
                    "<br/><br/>请重新加载。" +
                    "<br/><br/><br/><br/><br/>" +
                    "<font color='#F7913F' size='20'>" +
                    "<a href='javascript:" + "window.handler.reloadPage();" + "'>重新加载</a></font></font></p>";
        }
        webView.evaluateJavascript("javascript:document.body.innerHTML=\"" + msg + "\"", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Results go to CallbackContext before the normal activity handling.
        CallbackContext.onActivityResult(requestCode, resultCode, result);

        super.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see the new intent; onCreate is not rerun, so the current page is
        // not reloaded.
        setIntent(intent);
    }

    @Override
    public void onDestroy() {
        // The trade SDK is torn down before the WebView.
        com.alibaba.baichuan.android.trade.AlibcTradeSDK.destory();
        if (webView != null) {
            // Blank content and cleared history come first, then the view leaves its parent before
            // destroy; nulling the field makes executeJavascript a no-op afterwards.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here and never reaches the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: history [A, R1, R2, C] with C current. The loop checks index 2 (R2, redirect) and
     * index 1 (R1, redirect), then index 0 (A), so skipped is 2 and goBackOrForward(-3) lands on
     * A. canGoBackInHistory has already confirmed such a page exists, so the index stays in range.
     */
    private void goBackOrExit() {
        webView.stopLoading();
        if (canNavigateBack) {
            if (canGoBackInHistory()) {
                boolean goBack = false;
                // skip redirect pages in the back history; goBack is asynchronous and the copied
                // history does not change, so they are counted and left in one step
                int skipped = 0;
                do {
                    goBack = false;
                    WebBackForwardList history = webView.copyBackForwardList();
                    if (history == null || history.getSize() == 0)
                        break;

                    // The index moves one further back for each redirect already counted; a null
                    // item ends the scan.
                    WebHistoryItem previousItem = history.getItemAtIndex(history.getCurrentIndex() - 1 - skipped);
                    if (previousItem == null) {
                        goBack = false;
                        break;
                    }
                    String backPageUrl = previousItem.getUrl();
                    if (isRedirectPage(backPageUrl)) {
                        goBack = true;
                        skipped++;
                    }
                } while (goBack);
                webView.goBackOrForward(-1 - skipped);
            } else {
                // Only redirect pages or nothing lie behind, so the activity closes instead.
                onBackPressed();
            }
        }
    }

    /**
     * Scans back from the entry before the current one and returns true at the first non-redirect
     * URL; an empty history or only redirects gives false.
     */
    private boolean canGoBackInHistory() {
        WebBackForwardList history = webView.copyBackForwardList();
        if (history == null || history.getSize() == 0)
            return false;

        for (int k = history.getCurrentIndex() - 1; k >= 0; k--) {
            String backPageUrl = history.getItemAtIndex(k).getUrl();
            if (!isRedirectPage(backPageUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Plain substring test anywhere in the URL. The onPageStarted list has more patterns, so some
     * URLs disable back while loading but are not skipped in history.
     */
    private static boolean isRedirectPage(String pageUrl) {
        return pageUrl.contains("portal.example/go/redirect")
                || pageUrl.contains("portal.example/app_redirect")
                || pageUrl.contains("mirror1.example:55580/go/redirect")
                || pageUrl.contains("mirror2.example:10085/go/redirect")
                || pageUrl.contains("portal.example/go2redirect")
                || pageUrl.contains("mirror1.example:55580/go2redirect")
                || pageUrl.contains("mirror2.example:10085/go2redirect")
                || pageUrl.contains("mirror3.example:10080/go2redirect")
                || pageUrl.contains("mirror4.example:8000/go/redirect")
                || pageUrl.contains("s.click.taobao.com")
                || pageUrl.contains("mirror4.example:8000/go/appgo");
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Both clients are detached first, so page callbacks stop reaching this activity's views
        // while it closes.
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The back button behaves exactly like the back key; close leaves at once.
        if (v.getId() == R.id.dh) {
            goBackOrExit();
        } else if (v.getId() == R.id.M1) {
            onBackPressed();
        } else if (v.getId() == R.id.lo) {
            webView.reload();
        } else if (v.getId() == R.id.By) {
            /**
             * 标题不触发
             */
        } else if (v.getId() == R.id.pk || v.getId() == R.id.mk) {

            try {
                URL pageUrl = new URL(url);
                // Host plus path, ignoring scheme and query; for example, host h.example with path
                // /x gives "h.example/x".
                String hostAndPath = pageUrl.getHost() + pageUrl.getPath();
                boolean needReload = false;
                // An entry matches when it contains that host-plus-path string; the loop variable
                // shadows the url field.
                for (String url : Constant.TAOBAO_ORDER_URL_WHITELIST) {
                    if (url.contains(hostAndPath)) {
                        needReload = true;
                        break;
                    }
                }

                if (!needReload) {
                    return;
                } else {
                    // The same containment test against the fixed order-list address: on that page
                    // it reloads, otherwise it loads that address.
                    if ("https://main.m.taobao.com/olist/index.html?spm=a215s.7406091.toolbar.i3".
                            contains(hostAndPath)) {
                        webView.reload();

                    } else {
                        loadUrl("https://main.m.taobao.com/olist/index.html?spm=a215s.7406091.toolbar.i3");
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

        }
    }
}
