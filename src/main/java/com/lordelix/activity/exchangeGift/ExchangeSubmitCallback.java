/*
 * Holds the exchange activity for the submit request; it overrides no JsonCallback method, so
 * responses get only the base handling.
 */
package com.lordelix.activity.exchangeGift;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;

class ExchangeSubmitCallback extends JsonCallback {
    final ToExchangeGiftActivity activity;

    ExchangeSubmitCallback(ToExchangeGiftActivity activity, DialogView dialogView) {
        super(dialogView);
        this.activity = activity;
    }
}
