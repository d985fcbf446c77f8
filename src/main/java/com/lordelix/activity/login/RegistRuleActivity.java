/*
 * Shows the registration agreement: it sets up a title bar and a white WebView, posts to the
 * public service's register_agreement endpoint, and loads the string the server returns into the
 * WebView as a URL.
 */
package com.lordelix.activity.login;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;

import app.ui.HtmlLoader;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;

public class RegistRuleActivity extends NetBaseAppCompatActivity {
    private CommonTitleBar titleBar;
    private WebView webView;
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        needCheckClipBoardContent = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dx);
        StatusBarUtil.applyTransparentStatusBar(this);
        webView = (WebView) findViewById(R.id.xy);
        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        titleBar.setMiddleTitle("注册条款");

        HtmlLoader.init(webView, null, this);
        webView.setBackgroundColor(Color.WHITE);

        type = getIntent().getStringExtra("type");
        loadData();
    }

    private void loadData() {
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "register_agreement",
                new NetRequestCallback(this) {

                    @Override
                    public void successCallBack(String json) {
                        // The success body is loaded as an address, not as HTML, so the server
                        // must answer with a loadable URL.
                        webView.loadUrl(json);
                    }
                }, null);

    }
}
