/*
 * ConfirmListener that holds a MessageDetailActivity but does nothing in onConfirm, so choosing it
 * leaves the message unchanged.
 */
package com.lordelix.activity.siteMessage;

import com.lordelix.base.util.DialogUtils.ConfirmListener;

class DetailCancelCallback implements ConfirmListener {

    final MessageDetailActivity activity;

    DetailCancelCallback(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {

    }
}
