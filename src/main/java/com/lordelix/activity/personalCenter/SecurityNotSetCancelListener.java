/*
 * Cancel action of the security-not-set dialog shown by BindingPhoneCallback. It only finishes
 * BindingPhoneActivity.
 */
package com.lordelix.activity.personalCenter;

import com.lordelix.base.util.DialogUtils;

class SecurityNotSetCancelListener implements DialogUtils.ConfirmListener {

    final BindingPhoneCallback parent;

    SecurityNotSetCancelListener(BindingPhoneCallback parent){

        this.parent = parent;
    }

    @Override
    public void onConfirm() {

        //close activity
        parent.activity.finish();
    }
}
