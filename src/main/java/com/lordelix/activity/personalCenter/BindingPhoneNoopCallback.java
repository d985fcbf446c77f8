/*
 * Callback for BindingPhoneActivity requests whose success needs no action. successCallBack is
 * empty, while the DialogView and failure handling come from JsonCallback.
 */
package com.lordelix.activity.personalCenter;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;

class BindingPhoneNoopCallback extends JsonCallback {

    final BindingPhoneActivity activity;

    BindingPhoneNoopCallback(BindingPhoneActivity activity, DialogView dialogView){

        super(dialogView);
        this.activity = activity;
    }



    @Override
    public void successCallBack(String json) {


    }

}
