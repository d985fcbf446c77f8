package com.lordelix.activity;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;

/**
 * Reply of "super" for the legacy super-rebate tab: the types become its tabs.
 */
class SuperRebateCallback extends JsonCallback {
    final SuperRebateActivity activity;

    SuperRebateCallback(SuperRebateActivity activity, DialogView dialogView) {
        super(dialogView);
        this.activity = activity;
    }

    @Override
    public void successCallBack(String json) {
        activity.showSuperRebateData(json);
    }
}
