package com.lordelix.activity;

import android.os.Bundle;

import com.lordelix.base.common.Constant;

/**
 * Reads the user's Taobao order numbers (web JS getTaobaoOrderNumberInfo): opens the Taobao order
 * list, and once it has loaded hands its HTML to window.handler.showHtml, which picks out the order
 * numbers, reports them (check_order) and closes the page.
 */
public class TaobaoOrderCheckWebViewActivity extends CustomWebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", Constant.TAOBAO_ORDER_URL_WHITELIST[0]);
        super.onCreate(savedInstanceState);
        pendingHtmlShow = true;
    }
}
