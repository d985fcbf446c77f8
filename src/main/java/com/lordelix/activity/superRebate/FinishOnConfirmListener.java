/*
 * Confirm handler for the brand detail failure dialog; it closes the BrandDetailActivity held by
 * its callback.
 */
package com.lordelix.activity.superRebate;

import com.lordelix.base.util.DialogUtils;

class FinishOnConfirmListener implements DialogUtils.ConfirmListener {
    final BrandDetailCallback callback;

    FinishOnConfirmListener(BrandDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        callback.activity.finish();
    }
}
