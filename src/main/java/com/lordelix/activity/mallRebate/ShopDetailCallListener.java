package com.lordelix.activity.mallRebate;

import android.content.Intent;
import android.net.Uri;

import com.lordelix.base.util.DialogUtils;

/**
 * "Dial" in the dial dialog of the shop page: opens the phone's dialer with the shop's number.
 */
class ShopDetailCallListener implements DialogUtils.ConfirmListener {
    final ShopDetailActivity activity;

    ShopDetailCallListener(ShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.shopDetail.tel));
        activity.startActivity(intent);
    }
}
