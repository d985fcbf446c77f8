/*
 * Shows the cancellation notice page from the url extra in a WebView and keeps the reasons and
 * mobile extras to pass on. Its Kh button opens AccountWriteOffReasonActivity as request 10211
 * with those extras; when that returns RESULT_OK, onActivityResult goes back, so the whole flow
 * unwinds after a successful cancellation or phone change.
 */
package com.lordelix.newversion.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.newversion.model.AccountWriteOffReasonBean;

import java.util.ArrayList;

import app.ui.HtmlLoader;
import app.ui.StatusBarUtil;

public class AccountWriteOffRuleActivity extends NetBaseAppCompatActivity {

    public CommonTitleBar titleBar;
    public WebView webView;
    public String url;
    public ArrayList<AccountWriteOffReasonBean> reasons;
    public String mobile;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reason step closes this screen; a cancelled one returns the user to
        // the notice.
        if (requestCode == 10211 && resultCode == RESULT_OK) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = findViewById(R.id.Lv);
        webView = findViewById(R.id.xy);
        titleBar.setMiddleTitle("示例商城账户注销须知");
        url = getIntent().getStringExtra("url");
        mobile = getIntent().getStringExtra("mobile");
        // Not read here, only forwarded unchanged in the bundle for the reason screen.
        reasons = (ArrayList<AccountWriteOffReasonBean>) getIntent().getSerializableExtra("reasons");
        HtmlLoader.initWebView(webView, new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this same WebView rather than handed elsewhere;
                // returning true tells WebView the navigation was handled here.
                view.loadUrl(url);
                return true;
            }
        }, this);
        webView.setBackgroundColor(Color.WHITE);
        webView.loadUrl(url);
        findViewById(R.id.i1).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.Kh).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("reasons", reasons);
            bundle.putString("mobile", mobile);
            jumpActivityForResult(AccountWriteOffReasonActivity.class, bundle, 10211, true);
        });
    }

}
