/*
 * Confirms a sex-field save for ContactInfoActivity. The display text is captured at construction,
 * and on success it is written to sexValue and sexDialog is dismissed.
 */
package com.lordelix.activity.personalCenter;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.base.util.DebugLog;

class ContactInfoSaveCallback extends JsonCallback {

    final ContactInfoActivity activity;
    final String text;

    ContactInfoSaveCallback(ContactInfoActivity activity, DialogView dialogView, String text){

        super(dialogView);
        this.activity = activity;
        this.text = text;
    }



    @Override
    public void successCallBack(String json) {

        DebugLog.error(ContactInfoActivity.TAG, "JSON=" + json);

        // On failure neither step runs, so the dialog stays open and the old value remains.
        activity.sexValue.setText(text);
        activity.sexDialog.dismiss();
    }


    @Override
    public void requestFailure(String msg) {
        super.requestFailure(msg);
    }


}
