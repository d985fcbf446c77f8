/*
 * After a successful delete request, logs the reply, broadcasts ACTION_DELETE_MESSAGE with the
 * message id, shows the deleteSuccess text and then leaves the detail screen.
 */
package com.lordelix.activity.siteMessage;

import android.content.Intent;

import com.lordelix.R;
import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.base.util.DebugLog;

class MessageDeleteCallback extends JsonCallback {

    final MessageDetailActivity activity;

    MessageDeleteCallback(MessageDetailActivity activity, DialogView dialog) {
        super(dialog);
        this.activity = activity;
    }

    @Override
    public void successCallBack(String s) {
        DebugLog.error(MessageDetailActivity.TAG, "JSON=" + s);
        Intent intent = new Intent("com.lordelix.action.ACTION_DELETE_MESSAGE");
        // The id extra carries activity.messageId to name the message the broadcast refers to; the
        // broadcast is sent before onBackPressed closes the screen.
        intent.putExtra("id", activity.messageId);
        activity.sendBroadcast(intent);
        activity.show(activity.getString(R.string.deleteSuccess));
        activity.onBackPressed();
    }
}
