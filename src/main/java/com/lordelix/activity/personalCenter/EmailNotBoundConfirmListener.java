/*
 * Confirm action of the email-not-bound dialog. It opens PersonalEmailActivity and then finishes
 * BindingPhoneActivity so it is not left behind.
 */
package com.lordelix.activity.personalCenter;

import com.lordelix.base.util.DialogUtils;

class EmailNotBoundConfirmListener implements DialogUtils.ConfirmListener {

    final BindingPhoneCallback parent;

    EmailNotBoundConfirmListener(BindingPhoneCallback parent){

        this.parent = parent;
    }

    @Override
    public void onConfirm() {

        parent.activity.jumpActivity(PersonalEmailActivity.class,true);
        parent.activity. finish();
    }
}
