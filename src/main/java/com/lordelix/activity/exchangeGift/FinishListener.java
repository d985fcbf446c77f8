/*
 * Closes the exchange activity, reached through the detail callback it was built with, when the
 * dialog's confirm action fires; ExchangeDetailCallback uses it as one of its security dialog's
 * two listeners.
 */
package com.lordelix.activity.exchangeGift;

import com.lordelix.base.util.DialogUtils;

class FinishListener implements DialogUtils.ConfirmListener {
    final ExchangeDetailCallback exchangeCallback;

    FinishListener(ExchangeDetailCallback exchangeCallback) {
        this.exchangeCallback = exchangeCallback;
    }

    @Override
    public void onConfirm() {
        exchangeCallback.activity.finish();
    }
}
