/*
 * Confirm action of the security-not-set dialog. It opens PersonalSecurityActivity and then
 * finishes BindingPhoneActivity.
 */
package com.lordelix.activity.personalCenter;

import com.lordelix.base.util.DialogUtils;

class SecurityNotSetConfirmListener implements DialogUtils.ConfirmListener {

    final BindingPhoneCallback parent;

    SecurityNotSetConfirmListener(BindingPhoneCallback parent){

        this.parent = parent;
    }

    @Override
    public void onConfirm() {

        parent.activity.jumpActivity(PersonalSecurityActivity.class,true);
        parent.activity.finish();
    }
}
