/*
 * Request callback for BindingPhoneActivity that closes the activity once the request succeeds.
 * The JSON body is ignored, and failure handling stays with JsonCallback.
 */
package com.lordelix.activity.personalCenter;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;

class BindingPhoneCloseCallback extends JsonCallback {

    final BindingPhoneActivity activity;

    BindingPhoneCloseCallback(BindingPhoneActivity activity, DialogView dialogView){

        super(dialogView);
        this.activity = activity;
    }



    @Override
    public void successCallBack(String json) {

        activity.finish();
    }

}
