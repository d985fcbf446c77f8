/*
 * Handler tied to BindingPhoneActivity. Its handleMessage adds nothing to Handler's own, so
 * messages sent to it trigger no work here.
 */
package com.lordelix.activity.personalCenter;

import android.os.Handler;
import android.os.Message;

class BindingPhoneHandler extends Handler {

    final BindingPhoneActivity activity;

    BindingPhoneHandler(BindingPhoneActivity activity){

        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
