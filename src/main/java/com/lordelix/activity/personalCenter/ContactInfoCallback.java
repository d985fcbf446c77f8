/*
 * Loads contact details for ContactInfoActivity. It logs the raw JSON, parses it into ContactInfo
 * and passes a non-null result to bindInfo. Failures go to JsonCallback's handling.
 */
package com.lordelix.activity.personalCenter;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.personalCenter.ContactInfo;
import com.google.gson.Gson;

class ContactInfoCallback extends JsonCallback {

    final ContactInfoActivity activity;

    ContactInfoCallback(ContactInfoActivity activity, DialogView dialogView){

        super(dialogView);
        this.activity = activity;
    }



    @Override
    public void successCallBack(String json) {

        DebugLog.error(ContactInfoActivity.TAG, "JSON=" + json);

        Gson gson = new Gson();
        ContactInfo contactInfo = gson.fromJson(json, ContactInfo.class);
        // A null parse, as Gson gives for an empty body, leaves the screen as it was.
        if (contactInfo != null) {
            activity.bindInfo(contactInfo);
        }
    }


    @Override
    public void requestFailure(String msg) {
        super.requestFailure(msg);
    }


}
