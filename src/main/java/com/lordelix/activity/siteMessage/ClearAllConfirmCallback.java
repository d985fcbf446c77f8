/*
 * ConfirmListener whose onConfirm calls clearAll on the MessagesActivity it was built with, so
 * clearing starts only after the user confirms.
 */
package com.lordelix.activity.siteMessage;

import com.lordelix.base.util.DialogUtils.ConfirmListener;

class ClearAllConfirmCallback implements ConfirmListener {

    final MessagesActivity activity;

    ClearAllConfirmCallback(MessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.clearAll();
    }
}
