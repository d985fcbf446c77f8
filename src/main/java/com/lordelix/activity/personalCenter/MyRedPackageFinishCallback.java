package com.lordelix.activity.personalCenter;

import com.lordelix.base.util.DialogUtils;

/**
 * "Go shopping" of the no-red-packet-yet dialog: the overview closes.
 */
class MyRedPackageFinishCallback implements DialogUtils.ConfirmListener {

    final MyRedPackageActivity activity;

    MyRedPackageFinishCallback(MyRedPackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
