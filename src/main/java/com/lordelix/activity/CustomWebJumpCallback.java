package com.lordelix.activity;

import android.os.Bundle;

import com.lordelix.base.util.DialogUtils;

/**
 * The second button of the sign-in confirmation: opens baodao_confirm_url of the home data in the
 * web view.
 */
class CustomWebJumpCallback implements DialogUtils.ConfirmListener {
    final FirstPageActivity activity;

    CustomWebJumpCallback(FirstPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Bundle bundle = new Bundle();
        bundle.putString("url", activity.data.baodao_confirm_url);
        activity.jumpActivity(CustomWebViewActivity.class, bundle, true);
    }
}
