package com.lordelix.activity.mallRebate;

import com.lordelix.base.util.DialogUtils;

/**
 * "Cancel" in the dial dialog of the shop page: the dialog just closes.
 */
class ShopDetailDismissListener implements DialogUtils.ConfirmListener {
    final ShopDetailActivity activity;

    ShopDetailDismissListener(ShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }
}
