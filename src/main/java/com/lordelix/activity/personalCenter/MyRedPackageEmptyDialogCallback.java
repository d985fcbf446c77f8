package com.lordelix.activity.personalCenter;

import com.lordelix.base.util.DialogUtils;

/**
 * Cancel of the no-red-packet-yet dialog: the user stays on the overview.
 */
class MyRedPackageEmptyDialogCallback implements DialogUtils.ConfirmListener {

    final MyRedPackageActivity activity;

    MyRedPackageEmptyDialogCallback(MyRedPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }
}
