package com.lordelix.fragment.superRebate;

import android.os.Bundle;
import android.view.View;

import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.base.activity.BaseActivity;

/**
 * "Get the coupon" in the coupon dialog: closes the dialog, then opens the coupon url in the web
 * view.
 */
class WebUrlClickListener implements View.OnClickListener {
    final SuperRebateAllTypeFragment fragment;
    final String url;

    WebUrlClickListener(SuperRebateAllTypeFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        fragment.couponDialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        ((BaseActivity) fragment.getActivity()).jumpActivity(CustomWebViewActivity.class, bundle, false);
    }
}
