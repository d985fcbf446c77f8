/*
 * Click handler that closes the activity's coupon dialog and opens the URL it was built with in
 * the web view activity.
 */
package com.lordelix.activity.superRebate;

import android.os.Bundle;
import android.view.View;

import com.lordelix.activity.CustomWebViewActivity;

class WebUrlClickListener implements View.OnClickListener {

    final SuperRebateDetailActivity activity;
    final String url;

    WebUrlClickListener(SuperRebateDetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // The coupon dialog is dismissed without a null check, so it must exist before this click
        // runs.
        activity.couponDialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        activity.jumpActivity(CustomWebViewActivity.class, bundle, false);
    }
}
