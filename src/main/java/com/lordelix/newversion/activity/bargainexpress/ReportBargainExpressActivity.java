/*
 * Shows the page passed in the "url" extra inside a WebView, with a shortened page title, a
 * progress bar and an inline error message. onCreate closes the screen with a message when the
 * extra is empty; otherwise it builds a WebViewClient and a WebChromeClient, hands the client with
 * the WebView to HtmlLoader.load, and then loads the URL. The client flags redirect links in
 * allowLoad, opens non-HTTP and .apk links through ACTION_VIEW, cancels loads with SSL errors, and
 * writes an error message into the page body when a main-frame load fails. The chrome client only
 * drives the progress bar.
 */
package com.lordelix.newversion.activity.bargainexpress;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;

import app.ui.HtmlLoader;
import app.ui.NetworkUtils;
import app.ui.StatusBarUtil;

public class ReportBargainExpressActivity extends NetBaseAppCompatActivity {

    public TextView titleView;
    public WebView webView;
    public String targetUrl;
    public    WebViewClient webViewClient;
    public ProgressBar progressBar;

    public WebChromeClient chromeClient;
    /**
     * Refreshed from CookieManager with the cookies for each page's URL as it finishes loading.
     */
    public String cookie;
    /**
     * onPageStarted sets it false for URLs matching its redirect list; onPageFinished sets it true
     * again when the finished URL matches its own shorter list.
     */
    public boolean allowLoad = true; //当前地址不是跳转链接时为true

    /**
     * The message depends on whether the device has a network; its retry link calls
     * window.handler.reloadPage(), so it works only if the page exposes a JavaScript object named
     * handler.
     */
    public final void showErrorPage(int errorCode) {
        String html = "";
        if (!NetworkUtils.isNetworkAvailable(this)) {
            html = "<p width='100%' align='center'><font size='16'><br/><br/><br/><br/><br/><br/>(:" +
                    "<br/><br/>目前您的设备未连接网络，<br/><br/>请连接网络后重试。" +
                    "<br/><br/><br/><br/><br/><font color='#F7913F' size='20'><a href='javascript:window" +
                    ".handler.reloadPage();'>重新加载</a></font></font></p>";
        } else {
            html = "<p width='100%' align='center'><font size='16'><br/><br/><br/><br/><br/><br/>(:" +
                    "<br/><br/>当前网页加载失败！<br/><br/>请重新加载。" +
                    "<br/><br/><br/><br/><br/><font color='#F7913F' size='20'><a href='javascript:window" +
                    ".handler.reloadPage();'>重新加载</a></font></font></p>";
        }
        // The HTML is placed inside a double-quoted JavaScript string, so it must contain only
        // single quotes or the script breaks; it replaces the whole body of the current page.
        String js = "javascript:document.body.innerHTML=\"" + html + "\"";
        webView.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.A);
        StatusBarUtil.applyTransparentStatusBar(ReportBargainExpressActivity.this);

        titleView = (TextView) findViewById(R.id.Hv);
        webView = (WebView) findViewById(R.id.xy);
        progressBar = (ProgressBar) findViewById(R.id.km);

        findViewById(R.id.dh).setOnClickListener(v->onBackPressed());
        targetUrl = getIntent().getStringExtra("url");
        // Without a URL there is nothing to load: the screen is closed, a parameter-error message
        // is shown, and setup stops before the WebView is configured.
        if(TextUtils.isEmpty(targetUrl)){
            onBackPressed();
            show("参数错误，请重试！");
            return;
        }

        webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CookieManager cookieManager = CookieManager.getInstance();
                cookie = cookieManager.getCookie(url);
                if (url.indexOf("shop.example/go/redirect") > 0
                        || url.indexOf("shop.example/app_redirect") > 0
                        || url.indexOf("mirror-one.example:55580/go/redirect") > 0
                        || url.indexOf("mirror-two.example:10085/go/redirect") > 0
                        || url.indexOf("shop.example/go2redirect") > 0
                        || url.indexOf("mirror-two.example:10085/go2redirect") > 0
                        || url.indexOf("mirror-two.example:10085/go2redirect") > 0
                        || url.indexOf("mirror-three.example:10080/go2redirect") > 0
                        || url.indexOf("mirror-four.example:8000/go/redirect") > 0
                        || url.indexOf("s.click.taobao.com") > 0
                        || url.indexOf("mirror-four.example:8000/go/appgo") > 0
                ) {
                    allowLoad = true;
                }
                // Titles starting with "http" (a URL shown as the title) clear the header; others
                // are kept up to 10 characters, e.g. a 14-character title becomes its first 10
                // characters plus "....".
                if (view != null && view.getTitle() != null) {
                    if (!view.getTitle().startsWith("http")) {
                        if (TextUtils.isEmpty(view.getTitle()) || view.getTitle().length() <= 10) {
                            titleView.setText(view.getTitle());
                        } else {
                            titleView.setText(view.getTitle().substring(0, 10) + "....");
                        }
                    } else {
                        titleView.setText("");
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // This list also covers app_redirect, gotocoupon and appgo paths on each host; any
                // match marks the page as a redirect link, and every other URL resets the flag to
                // true.
                if (url.indexOf("shop.example/go/redirect") > 0 ||
                        url.indexOf("shop.example/app_redirect") > 0 ||
                        url.indexOf("shop.example/go/gotocoupon") > 0 ||
                        url.indexOf("shop.example/go/appgo") > 0 ||
                        url.indexOf("shop.example/go2redirect") > 0 ||
                        url.indexOf("mirror-four.example:8000/go/redirect") > 0 ||
                        url.indexOf("mirror-four.example:8000/app_redirect") > 0 ||
                        url.indexOf("mirror-four.example:8000/go/gotocoupon") > 0 ||
                        url.indexOf("mirror-four.example:8000/go/appgo") > 0 ||
                        url.indexOf("mirror-four.example:8000/go2redirect") > 0 ||
                        url.indexOf("mirror-two.example:10085/go/redirect") > 0 ||
                        url.indexOf("mirror-two.example:10085/app_redirect") > 0 ||
                        url.indexOf("mirror-two.example:10085/go/gotocoupon") > 0 ||
                        url.indexOf("mirror-two.example:10085/go/appgo") > 0 ||
                        url.indexOf("mirror-two.example:10085/go2redirect") > 0 ||
                        url.indexOf("mirror-one.example:55580/go/redirect") > 0 ||
                        url.indexOf("mirror-one.example:55580/app_redirect") > 0 ||
                        url.indexOf("mirror-one.example:55580/go/gotocoupon") > 0 ||
                        url.indexOf("mirror-one.example:55580/go/appgo") > 0 ||
                        url.indexOf("mirror-one.example:55580/go2redirect") > 0 ||
                        url.indexOf("s.click.taobao.com") > 0) {
                    allowLoad = false;
                } else {
                    allowLoad = true;
                }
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

                // Any certificate error cancels the load, so such pages never display.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-HTTP schemes are handed to whichever app handles them; true is returned even
                // when no app could be started, so the WebView never loads such links itself.
                if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (RuntimeException e) {
                        // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                        String message = e.getMessage();
                    }
                    return true;
                } else if (url.toLowerCase().endsWith(".apk")) {

                    Uri apkUri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, apkUri);
                    startActivity(intent);
                    return true;
                }
                // Ordinary http(s) links fall through to the WebView's default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures replace the page; errors from images, scripts or other
                // subresources are ignored.
                if (request.isForMainFrame()) {
                    showErrorPage(-1);
                }
            }
        };
        chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar stays visible and follows the progress below 100 and is hidden once
                // loading completes.
                if (progress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        };

        webView.setWebChromeClient(chromeClient);

        // The client is passed to HtmlLoader.load rather than set here, and loadUrl comes after
        // it, so whatever that call configures is in place before the first page loads.
        HtmlLoader.load(webView, webViewClient, this);
        webView.setBackgroundColor(Color.WHITE);
        webView.loadUrl(targetUrl);

    }

}
