/*
 * On confirm, posts a request to the member service's send_mobile_valid_apply endpoint, passing
 * the exchange activity both to NetRequest.post and as the dialog view of a new
 * SendValidCodeCallback.
 */
package com.lordelix.activity.exchangeGift;

import java.util.HashMap;

import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.util.DialogUtils;
import com.lordelix.base.common.Constant;

class SendValidCodeListener implements DialogUtils.ConfirmListener {
    final ToExchangeGiftActivity activity;

    SendValidCodeListener(ToExchangeGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        //发送短信
        HashMap<String, String> params = new HashMap<>();
        // apply_type set to gift is the only parameter sent.
        params.put("apply_type", "gift");
        NetRequest.post(activity, Constant.getMemberServiceUrl() + "send_mobile_valid_apply",
                new SendValidCodeCallback(this, activity), params);
    }
}
