/*
 * ConfirmListener for MessagesActivity whose onConfirm is empty, so choosing it starts no action
 * from this class.
 */
package com.lordelix.activity.siteMessage;

import com.lordelix.base.util.DialogUtils.ConfirmListener;

class EmptyBoxDialogCallback implements ConfirmListener {

    final MessagesActivity activity;

    EmptyBoxDialogCallback(MessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {

    }
}
