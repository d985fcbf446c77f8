/*
 * Handles the phone-binding info request for BindingPhoneActivity. A parsed UserPhoneInfoBean
 * leads to updatePhoneState, and a null result shows an error and closes the screen. The failure
 * codes 001, 002 and 003 each open a two-button dialog. The dialog's listeners get this callback
 * and reach the activity through its activity field.
 */
package com.lordelix.activity.personalCenter;

import com.lordelix.R;
import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.base.util.DialogUtils;
import com.lordelix.model.UserPhoneInfoBean;
import com.google.gson.Gson;

class BindingPhoneCallback extends JsonCallback {

    final BindingPhoneActivity activity;

    BindingPhoneCallback(BindingPhoneActivity activity, DialogView dialogView){

        super(dialogView);
        this.activity = activity;
    }



    @Override
    public void successCallBack(String json) {

        Gson gson = new Gson();

        activity. userInfo = gson.fromJson(json, UserPhoneInfoBean.class);

        // Gson can return null for an empty body. In that case the error string is shown and the
        // activity finishes.
        if(  activity.userInfo!=null){

            activity.  updatePhoneState();

        }else{

            activity.show(R.string.error);
            activity.finish();
        }
    }

    @Override
    public void requestFailure(String error_code) {

        // Each code is checked on its own. An unmatched code shows no dialog, and the base class's
        // requestFailure is not called here.
        if (error_code.equals("Error_Code:001")) {

            // Cancel finishes the activity. Confirm opens PersonalEmailActivity and then finishes.
            DialogUtils.showIconConfirmDialog(R.mipmap.icon_exclamatory_mark,
                    activity.getResources().getString(R.string.notSetEmail),
                    activity.getResources().getString(R.string.notSetNow),
                    activity.getResources().getString(R.string.goToSet),
                    activity, new EmailNotSetCancelListener(this), new EmailNotSetConfirmListener(this));
        }

        if (error_code.equals("Error_Code:002")) {
            DialogUtils.showIconConfirmDialog(R.mipmap.icon_exclamatory_mark,
                    activity.getResources().getString(R.string.notBindEmail),
                    activity.getResources().getString(R.string.notSetNow),
                    activity.getResources().getString(R.string.goToSet),
                    activity, new EmailNotBoundCancelListener(this), new EmailNotBoundConfirmListener(this));
        }

        if (error_code.equals("Error_Code:003")) {

            // Confirm here leads to PersonalSecurityActivity instead of the email screen.
            DialogUtils.showIconConfirmDialog(R.mipmap.icon_exclamatory_mark,
                    activity.getResources().getString(R.string.notSetSecurity),
                    activity.getResources().getString(R.string.notSetNow),
                    activity.getResources().getString(R.string.goToSet),
                    activity, new SecurityNotSetCancelListener(this), new SecurityNotSetConfirmListener(this));
        }
    }
}
