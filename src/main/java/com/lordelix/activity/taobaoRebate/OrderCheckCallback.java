/*
 * Shows the order-check response body in RealTimeOrderCheckActivity's introText as the raw string,
 * with no parsing; the dialog passed in goes to JsonCallback.
 */
package com.lordelix.activity.taobaoRebate;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;

class OrderCheckCallback extends JsonCallback {
    final RealTimeOrderCheckActivity activity;

    OrderCheckCallback(RealTimeOrderCheckActivity activity, DialogView dialog) {
        super(dialog);
        this.activity = activity;
    }

    @Override
    public void successCallBack(String json) {
        activity.introText.setText(json);
    }
}
