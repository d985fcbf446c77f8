/*
 * On a successful clear-all request, broadcasts ACTION_MSG_CLEAR_ALL_DATA with a type extra taken
 * from the pager page that is currently selected.
 */
package com.lordelix.activity.siteMessage;

import android.content.Intent;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;

class ClearAllCallback extends JsonCallback {

    final MessagesActivity activity;

    ClearAllCallback(MessagesActivity activity, DialogView dialog) {
        super(dialog);
        this.activity = activity;
    }

    @Override
    public void successCallBack(String s) {
        Intent intent = new Intent("com.lordelix.action.ACTION_MSG_CLEAR_ALL_DATA");
        // MessagesPageChangeListener keeps currentPosition up to date; page 0 sends type 1 and any
        // other page sends type 2.
        if(activity.currentPosition == 0) {
            intent.putExtra("type", 1);
        }
        else {
            intent.putExtra("type", 2);
        }
        activity.sendBroadcast(intent);
    }
}
