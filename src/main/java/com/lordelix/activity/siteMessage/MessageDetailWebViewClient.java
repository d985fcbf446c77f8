/*
 * Sends each URL the message WebView tries to load to CustomWebViewActivity instead, passing it in
 * a Bundle under the key url.
 */
package com.lordelix.activity.siteMessage;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordelix.activity.CustomWebViewActivity;

class MessageDetailWebViewClient extends WebViewClient {

    final MessageDetailActivity activity;

    MessageDetailWebViewClient(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        activity.jumpActivity(CustomWebViewActivity.class, bundle, false);
        // Returning true cancels the WebView's own load, so the message page stays in place.
        return true;
    }
}
