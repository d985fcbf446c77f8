/*
 * Callback for the SMS code request; it keeps the listener that sent it but overrides nothing, so
 * responses get only the JsonCallback base handling.
 */
package com.lordelix.activity.exchangeGift;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;

class SendValidCodeCallback extends JsonCallback {
    final SendValidCodeListener sendCodeListener;

    SendValidCodeCallback(SendValidCodeListener sendCodeListener, DialogView dialogView) {
        super(dialogView);
        this.sendCodeListener = sendCodeListener;
    }
}
