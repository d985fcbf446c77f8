/*
 * ConfirmListener that holds a MessagesActivity but does nothing in onConfirm, so choosing it
 * leaves the message lists untouched.
 */
package com.lordelix.activity.siteMessage;

import com.lordelix.base.util.DialogUtils.ConfirmListener;

class ClearAllCancelCallback implements ConfirmListener {

    final MessagesActivity activity;

    ClearAllCancelCallback(MessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {

    }
}
