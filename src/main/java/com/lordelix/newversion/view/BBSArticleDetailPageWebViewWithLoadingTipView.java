/*
 * Wraps a WebView showing an article's HTML page, together with a loading tip that is hidden once
 * the page finishes loading. initViews inflates the layout and installs a WebViewClient that keeps
 * navigation from leaving the first page. setData then configures the WebView and registers a
 * JavaScript bridge before loading the given URL, so it should be called once the view is attached
 * to an Activity context. getWebView exposes the WebView for callers that need to control it
 * directly.
 */
package com.lordelix.newversion.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import app.ui.HtmlLoader;

import app.ui.AppJsInterface;

/**
 * 详情页的WebView，带加载提示信息的TextView
 */
public class BBSArticleDetailPageWebViewWithLoadingTipView extends RelativeLayout {
    private Context context;
    private WebView webView;
    private TextView loadingTipView;
    private AppJsInterface jsInterface;

    public BBSArticleDetailPageWebViewWithLoadingTipView(Context context) {
        this(context,null);
    }

    public BBSArticleDetailPageWebViewWithLoadingTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews(){
        View root = LayoutInflater.from(context).inflate(R.layout.P4, this);
        loadingTipView = root.findViewById(R.id.Dv);
        webView = root.findViewById(R.id.vy);

        // Bridge object later exposed to page scripts by setData, built with this view's context.
        jsInterface = new AppJsInterface(context,null);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the URL is handled, so links clicked inside the
                // article do not navigate away.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the loading tip when the page has finished loading; nothing shown here
                // makes it visible again.
                loadingTipView.setVisibility(GONE);
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Settings are applied before loadUrl so the page loads with them; the context must be an
     * Activity because of the cast used for the display metrics.
     */
    public void setData(String h5_url){
        WebSettings webSettings = webView.getSettings();

        HtmlLoader.setupWebView(webView, null, context);

        webSettings.setJavaScriptEnabled(true);     //如果访问的⻚⾯中有Javascript，则webview必须设置⽀持Javascript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置布局适应屏幕，网页上的图片或版面超出屏幕的话，缩小到屏幕大小

        webSettings.setJavaScriptEnabled(true);

        webSettings.setAllowFileAccess(false);

        //不显示webview缩放按钮
        webSettings.setBuiltInZoomControls(false);
        //不支持缩放
        webSettings.setSupportZoom(false);
        //页面加载并缩放到屏幕上
        webSettings.setLoadWithOverviewMode(true);

        //如果页面中既有http协议，又有https协议，那如何处理这样的混合内容呢？http和https混合的时候，可能有些资源是无法正常显示的，
        //我们可以通过设置WebSettings的MixedContentMode属性来解决。兼容模式下允许加载图片等http资源，但不加载http脚本
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);



        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen density picks the default zoom: high, extra-high and TV densities use FAR,
        // low uses CLOSE, medium and any other density use MEDIUM.
        int density = metrics.densityDpi;
        if (density == DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (density == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (density == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        // Replaces the SINGLE_COLUMN algorithm set above, so NARROW_COLUMNS is the layout
        // algorithm in effect when the page loads.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS );

        webView.setBackgroundColor(Color.WHITE);
        //可以做到js回调调用native的代码
        webView.addJavascriptInterface(jsInterface, "AppJsInterface");

        // Loads only after the JavaScript interface is registered under the name "AppJsInterface",
        // so scripts on this page can reach it from the start.
        webView.loadUrl(h5_url);
    }
}
