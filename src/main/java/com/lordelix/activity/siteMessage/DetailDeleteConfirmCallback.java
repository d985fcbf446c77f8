/*
 * ConfirmListener whose onConfirm calls deleteMessage on its MessageDetailActivity, so a message
 * is deleted only after the user confirms.
 */
package com.lordelix.activity.siteMessage;

import com.lordelix.base.util.DialogUtils.ConfirmListener;

class DetailDeleteConfirmCallback implements ConfirmListener {

    final MessageDetailActivity activity;

    DetailDeleteConfirmCallback(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.deleteMessage();
    }
}
