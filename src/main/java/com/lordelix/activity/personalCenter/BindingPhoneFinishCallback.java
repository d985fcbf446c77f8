/*
 * Closes BindingPhoneActivity when its request succeeds, without reading the response body. The
 * DialogView goes to JsonCallback, and failures keep its default handling.
 */
package com.lordelix.activity.personalCenter;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;

class BindingPhoneFinishCallback extends JsonCallback {

    final BindingPhoneActivity activity;

    BindingPhoneFinishCallback(BindingPhoneActivity activity, DialogView dialogView){

        super(dialogView);
        this.activity = activity;
    }



    @Override
    public void successCallBack(String json) {

        activity.finish();
    }

}
