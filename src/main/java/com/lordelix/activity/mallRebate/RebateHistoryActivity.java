/*
 * Shows caller-supplied HTML in a WebView under a title bar. The title comes from the "title"
 * extra and falls back to a string resource when that extra is empty or absent. The "content"
 * extra is loaded only when it is non-empty; otherwise the page stays blank.
 */
package com.lordelix.activity.mallRebate;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;

import app.ui.HtmlLoader;
import app.ui.StatusBarUtil;

/**
 * 通过一个webView展示传入的html内容，标题可由调用方传入。
 */

public class RebateHistoryActivity extends NetBaseAppCompatActivity {

    public CommonTitleBar titleBar;
    public WebView webView;

    public String title;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The title is resolved from the launching intent before super.onCreate runs.
        title = getIntent().getStringExtra("title");
        if(TextUtils.isEmpty(title))
            title = getResources().getString(R.string.J7);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.du);
        StatusBarUtil.applyTransparentStatusBar(this);

        titleBar = findViewById(R.id.Lv);
        webView = findViewById(R.id.u2);

        titleBar.setMiddleTitle(title);
        // The WebView is configured before any content is loaded into it.
        HtmlLoader.setupWebView(webView,null,this);

        String htmlContent = getIntent().getStringExtra("content");
        if(!TextUtils.isEmpty(htmlContent))
            HtmlLoader.loadContent(webView,htmlContent);
    }

}
