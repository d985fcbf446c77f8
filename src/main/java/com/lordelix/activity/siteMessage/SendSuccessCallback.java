/*
 * On a successful send, sets RESULT_OK on WriteMessageActivity and then finishes it; the result is
 * set first so the launching screen receives it.
 */
package com.lordelix.activity.siteMessage;

import android.app.Activity;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;

class SendSuccessCallback extends JsonCallback {

    final WriteMessageActivity activity;

    SendSuccessCallback(WriteMessageActivity activity, DialogView dialog) {
        super(dialog);
        this.activity = activity;
    }

    @Override
    public void successCallBack(String s) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
