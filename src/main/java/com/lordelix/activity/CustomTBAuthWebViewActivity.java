/*
 * Shows a web page in an embedded WebView, opening the intent's "url" extra through
 * LordelixApplication.openTaobaoPageWithAuth and handing it the chrome and view clients built in
 * onCreate. The view client stores the current URL, cookie and loading flag in fields through the
 * static setters. It blocks back presses while a redirect URL is starting, and writes an HTML
 * error message into the page when a main-frame request fails. The back key and the back image
 * both go through handleBack, which reads the copied history and leaves any chain of redirect
 * pages in one goBackOrForward call. Page scripts reach the activity through AndroidJsInterface;
 * its close methods set the shared LordelixApplication.isInBackground flag, which onResume checks
 * to finish the activity and which onCreate clears.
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
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.auth.third.ui.context.CallbackContext;
import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.util.AppUtils;
import com.lordelix.base.view.ScrollCanListenWebView;
import com.lordelix.common.LordelixApplication;
import com.lordelix.kt.activity.ShareInfoEidtActivity;
import com.lordelix.model.HotPic;
import com.google.gson.Gson;

import app.ui.ActivityStackManager;
import app.ui.HotPicJumper;
import app.ui.NetworkUtils;
import app.ui.WebViewHost;

/**
 * Implements WebViewHost through addJsInterface and handles clicks on the three views registered
 * in onCreate.
 */
public class CustomTBAuthWebViewActivity extends NetBaseAppCompatActivity implements WebViewHost, View.OnClickListener {
    public ScrollCanListenWebView webView;
    public WebChromeClient chromeClient;
    public WebViewClient webViewClient;
    public ProgressBar progressBar;
    public TextView titleView;
    public String title;
    public static final String TAG = CustomTBAuthWebViewActivity.class
            .getSimpleName();

    /**
     * When false, handleBack only stops loading and ignores the press; onPageStarted clears it for
     * redirect URLs and sets it for every other URL.
     */
    public boolean backEnabled = true;
    /**
     * Cookie string CookieManager returns for the last finished URL; it is read only through
     * getCookie.
     */
    public String cookie;
    /**
     * URL of the last finished page; handleBack checks it for the authorize paths, and it stays
     * null until a page finishes.
     */
    public String currentUrl;
    /**
     * Set to true by onPageStarted on every page start.
     */
    public boolean loading = false;
    public ImageView backhomeImage;
    public RelativeLayout webviewContainer;
    public TextView errorPageCloseView;
    public ImageView refreshImageView;
    public LinearLayout errorLayout;
    public boolean isInterruptBack = false;

    /**
     * Appended to the app's files directory to form the WebView database path.
     */
    public static final String WEBCACHE_DIR = "/webcache";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cleared first so that a close request made on an earlier page does not make onResume
        // finish this new instance at once.
        LordelixApplication.isInBackground = false;
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Both extras may be null; a null or empty title leaves the layout's own text in the title
        // view.
        title = this.getIntent().getStringExtra("title");
        final String url = this.getIntent().getStringExtra("url");
        setContentView(R.layout.al);
        titleView = (TextView) findViewById(R.id.By);
        titleView.setOnClickListener(this);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        webView = (ScrollCanListenWebView) findViewById(R.id.xy);
        webviewContainer = (RelativeLayout) findViewById(R.id.ko);
        progressBar = (ProgressBar) findViewById(R.id.km);
        backhomeImage = (ImageView) findViewById(R.id.dh);
        backhomeImage.setOnClickListener(this);
        errorPageCloseView = (TextView) findViewById(R.id.M1);
        errorPageCloseView.setOnClickListener(this);
        refreshImageView = (ImageView) findViewById(R.id.lo);
        refreshImageView.setOnClickListener(this);
        errorLayout = findViewById(R.id.I);
        errorLayout.setVisibility(View.GONE);
        AppUtils.appendUserAgent(webView, this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkLoads(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);//显示放大缩小
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Used only to gate setSafeBrowsingEnabled, which exists from API 26 on.
        int sdk = Build.VERSION.SDK_INT;
        // Compatibility mode lets a secure page load some insecure subresources, such as images,
        // instead of blocking them all.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setOffscreenPreRaster(true);
        if (sdk >= 26) {
            webView.getSettings().setSafeBrowsingEnabled(false);
        }

        webView.getSettings().setNeedInitialFocus(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        // getFilesDir() path followed by "/webcache".
        final String dbPath = getFilesDir().getAbsolutePath() + WEBCACHE_DIR;
        webView.getSettings().setDatabasePath(dbPath);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setBackgroundColor(Color.WHITE);
        // Registered before any page loads, so the interface is present from the first page on.
        addJsInterface(webView);
        // The listener removes itself on its first pre-draw pass and returns true, so that frame
        // is still drawn.
        webView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                webView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress values below 100 show the bar with that value; 100 hides it.
                if (newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        };
        webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Fields are updated only when a page finishes, so during a load they still
                // describe the previous page.
                setCurrentUrl(CustomTBAuthWebViewActivity.this, url);
                CookieManager cookieManager = CookieManager.getInstance();
                setCookie(CustomTBAuthWebViewActivity.this, cookieManager.getCookie(url));
                // Re-enables back once a redirect or click-tracking page has finished loading,
                // lifting the block set in onPageStarted.
                if ((url.indexOf("portal.example/go/redirect") > 0 || url.indexOf("portal.example/app_redirect") > 0 || url.indexOf("mirror.example:55580/go/redirect") > 0 || url.indexOf("backup.example:10085/go/redirect") > 0 || url.indexOf("portal.example/go2redirect") > 0 || url.indexOf("backup.example:10085/go2redirect") > 0 || url.indexOf("fallback.example:10080/go2redirect") > 0 || url.indexOf("relay.example:8000/go/redirect") > 0
                        || url.indexOf("s.click.taobao.com") > 0 || url.indexOf("relay.example:8000/go/appgo") > 0
                )) {
                    setBackEnabled(CustomTBAuthWebViewActivity.this, true);
                }
                // Titles starting with "http" are treated as a bare URL and blanked; longer titles
                // are cut to 10 characters, e.g. "Order details page" shows as "Order deta....".
                if (view != null && view.getTitle() != null) {
                    if (!view.getTitle().startsWith("http")) {
                        if (!TextUtils.isEmpty(view.getTitle()) && view.getTitle().length() > 10) {
                            titleView.setText(view.getTitle().substring(0, 10) + "....");
                        } else {
                            titleView.setText(view.getTitle());
                        }

                    } else {
                        titleView.setText("");
                    }
                }

            }

            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Set on every start, before the redirect check and the intent-scheme check.
                setLoading(CustomTBAuthWebViewActivity.this, true);
                // This list is wider than isRedirectPage and also covers the gotocoupon, appgo and
                // app_redirect paths, so back is blocked during those hops even though handleBack
                // does not skip them all in history.
                if (url.indexOf("portal.example/go/redirect") > 0 || url.indexOf("portal.example/app_redirect") > 0
                        || url.indexOf("portal.example/go/gotocoupon") > 0
                        || url.indexOf("portal.example/go/appgo") > 0
                        || url.indexOf("portal.example/go2redirect") > 0
                        || url.indexOf("relay.example:8000/go/redirect") > 0
                        || url.indexOf("relay.example:8000/app_redirect") > 0
                        || url.indexOf("relay.example:8000/go/gotocoupon") > 0
                        || url.indexOf("relay.example:8000/go/appgo") > 0
                        || url.indexOf("relay.example:8000/go2redirect") > 0

                        || url.indexOf("backup.example:10085/go/redirect") > 0
                        || url.indexOf("backup.example:10085/app_redirect") > 0
                        || url.indexOf("backup.example:10085/go/gotocoupon") > 0
                        || url.indexOf("backup.example:10085/go/appgo") > 0
                        || url.indexOf("backup.example:10085/go2redirect") > 0

                        || url.indexOf("mirror.example:55580/go/redirect") > 0
                        || url.indexOf("mirror.example:55580/app_redirect") > 0
                        || url.indexOf("mirror.example:55580/go/gotocoupon") > 0
                        || url.indexOf("mirror.example:55580/go/appgo") > 0
                        || url.indexOf("mirror.example:55580/go2redirect") > 0
                        || url.indexOf("s.click.taobao.com") > 0
                ) {
                    setBackEnabled(CustomTBAuthWebViewActivity.this, false);
                } else {
                    setBackEnabled(CustomTBAuthWebViewActivity.this, true);
                }
                checkIntentUrl(CustomTBAuthWebViewActivity.this, url);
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
                //证书错误时取消加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }


            // Called on API 23 and up; only main-frame failures show the error page, so a failed
            // image or script leaves the page as is, and -1 is passed as the code.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request != null && request.isForMainFrame()) {
                    onMainFrameError(CustomTBAuthWebViewActivity.this, -1);
                }
            }
        };
        // Both clients are attached here and also passed to openTaobaoPageWithAuth, which receives
        // the same instances.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        webView.requestFocus();

        // Any exception from opening the page is printed and swallowed, leaving the activity on an
        // empty WebView.
        try {
            LordelixApplication.openTaobaoPageWithAuth(this, url, true, webView, chromeClient, webViewClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The static accessors take the activity explicitly; the anonymous clients call them with
     * CustomTBAuthWebViewActivity.this.
     */
    public static String getCookie(CustomTBAuthWebViewActivity tbAuthWebViewActivity) {
        return tbAuthWebViewActivity.cookie;
    }

    public static void setBackEnabled(CustomTBAuthWebViewActivity tbAuthWebViewActivity, boolean canGoBack) {
        tbAuthWebViewActivity.backEnabled = canGoBack;
    }

    public static void setCookie(CustomTBAuthWebViewActivity tbAuthWebViewActivity, String cookie) {
        tbAuthWebViewActivity.cookie = cookie;

    }

    public static void setCurrentUrl(CustomTBAuthWebViewActivity tbAuthWebViewActivity, String url) {
        tbAuthWebViewActivity.currentUrl = url;

    }

    public static void setLoading(CustomTBAuthWebViewActivity tbAuthWebViewActivity, boolean isLoading) {
        tbAuthWebViewActivity.loading = isLoading;
    }

    /**
     * Delegates to handleIntentScheme on the given activity.
     */
    public static void checkIntentUrl(CustomTBAuthWebViewActivity tbAuthWebViewActivity, String url) {
        tbAuthWebViewActivity.handleIntentScheme(url);
    }

    /**
     * Forwards the code to showErrorPage, which builds the message from network state.
     */
    public static void onMainFrameError(CustomTBAuthWebViewActivity tbAuthWebViewActivity, int errorCode) {
        tbAuthWebViewActivity.showErrorPage(errorCode);
    }

    @Override
    public void addJsInterface(WebView container) {
        // Page scripts call the exposed methods through the global name "AppJsInterface", e.g.
        // window.AppJsInterface.closePage(); only methods marked @JavascriptInterface can be
        // called.
        container.addJavascriptInterface(new AndroidJsInterface(), "AppJsInterface");
    }

    /**
     * WebView calls these methods on a background thread, not the UI thread, so hotPicJumper moves
     * its view and navigation work onto the UI thread with runOnUiThread.
     */
    public class AndroidJsInterface {
        @JavascriptInterface
        public void hotPicJumper(final String json) {
            // Gson throws on malformed JSON; parsed input with a null or empty link_type is
            // ignored.
            Gson gson = new Gson();
            final HotPic hotPic = gson.fromJson(json, HotPic.class);
            if (hotPic != null && !TextUtils.isEmpty(hotPic.link_type)) {
                CustomTBAuthWebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For open_taobao, if the package is not installed the page's url is
                        // loaded here instead; if it is installed and app_url is set, the my_order
                        // jump runs first and app_url is then opened without a WebView when
                        // isLogin holds.
                        if (hotPic.link_type.equals("open_taobao")) {
                            if (!AppUtils.isPackageInstalled(CustomTBAuthWebViewActivity.this, "com.taobao.taobao")) {
                                if (!TextUtils.isEmpty(hotPic.url)) {
                                    loadUrl(hotPic.url);
                                }
                                return;
                            }
                            if (!TextUtils.isEmpty(hotPic.app_url)) {
                                // Set so that this activity finishes the next time it resumes
                                // after the external page.
                                LordelixApplication.isInBackground = true;
                                HotPic myOrderPic = new HotPic();
                                myOrderPic.link_type = "my_order";
                                HotPicJumper.jumpWithDefaults(CustomTBAuthWebViewActivity.this, myOrderPic);
                                if (isLogin(CustomTBAuthWebViewActivity.this)) {
                                    LordelixApplication.openTaobaoPageWithAuth(CustomTBAuthWebViewActivity.this, hotPic.app_url, false, null, null, null);
                                }
                            } else {
                                if (!TextUtils.isEmpty(hotPic.url)) {
                                    loadUrl(hotPic.url);
                                }
                            }
                        } else if (hotPic.link_type.equals("taobao_auth") && !TextUtils.isEmpty(hotPic.url)) {
                            webView.loadUrl(hotPic.url);
                        } else {
                            // For these three link types the activity is removed from
                            // ActivityStackManager by its canonical class name before jumping.
                            if (hotPic.link_type.equals("super_index") || hotPic.link_type.equals("super_type") || hotPic.link_type.equals("taobao_index")) {
                                ActivityStackManager.removeActivity(CustomTBAuthWebViewActivity.this.getClass().getCanonicalName());
                            }
                            HotPicJumper.jumpWithDefaults(CustomTBAuthWebViewActivity.this, hotPic);
                        }
                    }
                });

            }

        }

        @JavascriptInterface
        public void openOnlineService() {
            jumpToMyService(null);
        }

        @JavascriptInterface
        public void openShareEarnDetailPage(String id, String title) {
            // An empty id does nothing; the title argument is stored under the "type" key.
            if (!TextUtils.isEmpty(id)) {
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("type", title);
                jumpActivity(ShareInfoEidtActivity.class, bundle, true);
            }
        }

        /**
         * 标记在onResume时关闭webview
         */
        @JavascriptInterface
        public void closePage() {
            LordelixApplication.isInBackground = true;
        }

        /**
         * 发送广播并标记在onResume时关闭webview
         */
        @JavascriptInterface
        public void closePageAndSendBroadcast(String broadcastKey) {
            // broadcastKey becomes the intent action and no extras are added; the activity itself
            // stays open until onResume sees the flag.
            Intent intent = new Intent(broadcastKey);
            CustomTBAuthWebViewActivity.this.sendBroadcast(intent);
            LordelixApplication.isInBackground = true;
        }
    }

    /**
     * Guards against the field being nulled in onDestroy.
     */
    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public final void handleIntentScheme(String url) {
        // Only the all-lower and all-upper prefixes match; a matching load is stopped and the
        // WebView returns to the previous entry.
        if (!TextUtils.isEmpty(url) && (url.startsWith("intent://") || url.startsWith("INTENT://"))) {
            webView.stopLoading();
            webView.goBack();
        }
    }

    /**
     * Back-button logic shared by the back key and the back image; any load in progress is stopped
     * first.
     */
    public final void handleBack() {
        webView.stopLoading();
        if (backEnabled) {
            // On the authorize pages, or if that check passes but no earlier non-redirect page
            // exists, the activity is left through onBackPressed instead of moving within history.
            if (currentUrl == null || !(currentUrl.contains("go/authorize_taobao_special_pub") || currentUrl.contains("oauth.m.taobao.com/authorize"))) {
                if (hasPreviousPage()) {
                    int backNum = 0;
                    // goBack is asynchronous and the copied history does not change, so the
                    // redirect pages are counted here and left in one step.
                    int skipped = 0;
                    boolean hasBack = true;
                    // Example: with history [A, R1, R2, C] at index 3, the first pass finds R2
                    // (skipped=1), the second finds R1 (skipped=2), the third finds A and stops,
                    // so goBackOrForward(-3) lands on A; at most 10 entries are checked.
                    while (hasBack && backNum < 10) {
                        backNum += 1;
                        WebBackForwardList history = webView.copyBackForwardList();
                        if (history != null && history.getSize() != 0) {
                            WebHistoryItem item = history.getItemAtIndex(history.getCurrentIndex() - 1 - skipped);
                            if (item != null) {
                                String backPageUrl = item.getUrl();
                                if (backPageUrl.contains("portal.example/go/redirect") || backPageUrl.contains("portal.example/app_redirect") || backPageUrl.contains("mirror.example:55580/go/redirect") || backPageUrl.contains("backup.example:10085/go/redirect") || backPageUrl.contains("portal.example/go2redirect") || backPageUrl.contains("mirror.example:55580/go2redirect")
                                        || backPageUrl.contains("backup.example:10085/go2redirect") || backPageUrl.contains("fallback.example:10080/go2redirect") || backPageUrl.contains("relay.example:8000/go/redirect") || backPageUrl.contains("s.click.taobao.com")
                                        || backPageUrl.contains("relay.example:8000/go/appgo")) {
                                    skipped++;
                                } else {
                                    hasBack = false;
                                }
                            } else {
                                hasBack = false;
                            }
                        } else {
                            hasBack = false;
                        }
                    }
                    // One step for the previous page plus one per redirect entry counted above.
                    webView.goBackOrForward(-1 - skipped);
                } else {
                    onBackPressed();
                }
            } else {
                onBackPressed();
            }
        }
    }

    public final void showErrorPage(int errorCode) {
        // Two fixed messages, chosen by network state; both end in a link that runs
        // window.handler.reloadPage().
        String html = "<p width='100%' align='center'><font size='16'><br/><br/><br/><br/><br/><br/>(:<br/><br/>当前网页加载失败！<br/><br/>请重新加载。<br/><br/><br/><br/><br/><font color='#F7913F' size='20'><a href='javascript:window.handler.reloadPage();'>重新加载</a></font></font></p>";
        if (!NetworkUtils.isNetworkAvailable(this)) {
            html = "<p width='100%' align='center'><font size='16'><br/><br/><br/><br/><br/><br/>(:<br/><br/>目前您的设备未连接网络，<br/><br/>请连接网络后重试。<br/><br/><br/><br/><br/><font color='#F7913F' size='20'><a href='javascript:window.handler.reloadPage();'>重新加载</a></font></font></p>";
        }
        // The HTML uses only single quotes, so it can sit inside this double-quoted JavaScript
        // string that replaces the page body.
        html = "javascript:document.body.innerHTML=\"" + html + "\"";
        // Injected into the page that is already loaded; the script's result is ignored.
        webView.evaluateJavascript(html, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    /**
     * True when any entry before the current one is not a redirect page, e.g. [A, R1, C] at index
     * 2 skips R1 and finds A, while [R1, C] returns false.
     */
    public final boolean hasPreviousPage() {
        WebBackForwardList history = webView.copyBackForwardList();

        if (history == null) {
            return false;
        }

        int currentIndex = history.getCurrentIndex();

        // An empty history has no earlier entry.
        if (history.getSize() == 0) {
            return false;
        }

        WebHistoryItem item = history.getItemAtIndex(currentIndex - 1);
        if (item == null) {
            //判断前面一个history item是否为null
            return false;
        }
        String backPageUrl = item.getUrl();
        if (!isRedirectPage(backPageUrl)) {
            return true;
        } else { //上一页是中间跳转页
            for (int i = currentIndex - 2; i >= 0; i--) {
                WebHistoryItem earlier = history.getItemAtIndex(i);
                if (earlier != null && !isRedirectPage(earlier.getUrl())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Same list as the inline check in handleBack, so hasPreviousPage and handleBack agree on
     * which entries count as redirects; the lists must be changed together.
     */
    private static boolean isRedirectPage(String pageUrl) {
        return pageUrl.contains("portal.example/go/redirect") ||
                pageUrl.contains("portal.example/app_redirect") ||
                pageUrl.contains("mirror.example:55580/go/redirect") ||
                pageUrl.contains("backup.example:10085/go/redirect") ||
                pageUrl.contains("portal.example/go2redirect") ||
                pageUrl.contains("mirror.example:55580/go2redirect") ||
                pageUrl.contains("backup.example:10085/go2redirect") ||
                pageUrl.contains("fallback.example:10080/go2redirect") ||
                pageUrl.contains("relay.example:8000/go/redirect") ||
                pageUrl.contains("s.click.taobao.com") ||
                pageUrl.contains("relay.example:8000/go/appgo");
    }


    @Override
    public void onClick(View v) {
        // The back image behaves like the hardware back key, M1 leaves the activity, and lo
        // reloads the current page.
        switch (v.getId()) {
            case R.id.dh:
                handleBack();
                break;
            case R.id.M1:
                onBackPressed();
                break;
            case R.id.lo:
                webView.reload();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to CallbackContext before the base class handles it.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so the system never finishes the activity here; leaving
        // happens only through onBackPressed called inside handleBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Clients are detached first so that no further page callbacks reach this activity's
        // fields or views while it finishes.
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see the new extras; onCreate does not run again, so the page is
        // not reloaded.
        setIntent(intent);
    }

    @Override
    public void onDestroy() {
        com.alibaba.baichuan.android.trade.AlibcTradeSDK.destory();

        if (webView != null) {
            // A blank page is loaded and history cleared, then the view is removed from its parent
            // before destroy; the field is nulled so loadUrl's guard sees it.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //关闭webview
        if (LordelixApplication.isInBackground) {
            // Runs when the flag was set by a JavaScript close request or by the open_taobao
            // branch.
            finish();
        }
    }
}
