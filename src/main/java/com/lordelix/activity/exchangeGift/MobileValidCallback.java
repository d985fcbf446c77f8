/*
 * Takes the code typed into a dialog, stores it on the exchange activity and submits the exchange
 * only when that code is non-empty.
 */
package com.lordelix.activity.exchangeGift;

import android.text.TextUtils;

import com.lordelix.base.util.DialogUtils;

class MobileValidCallback implements DialogUtils.InputListener {
    final ToExchangeGiftActivity activity;

    MobileValidCallback(ToExchangeGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInput(String input) {
        // The value is stored even when it is empty or null; such input only skips the submit.
        activity.mobileValidCode = input;
        if (!TextUtils.isEmpty(activity.mobileValidCode)) {
            //如果验证码不为空
            activity.submitExchange();
        }
    }
}
