/*
 * Confirm action of the email-not-set dialog. It starts PersonalEmailActivity and closes
 * BindingPhoneActivity, the same as the not-bound confirm.
 */
package com.lordelix.activity.personalCenter;

import com.lordelix.base.util.DialogUtils;

class EmailNotSetConfirmListener implements DialogUtils.ConfirmListener {

    final BindingPhoneCallback parent;

    EmailNotSetConfirmListener(BindingPhoneCallback parent){

        this.parent = parent;
    }

    @Override
    public void onConfirm() {

        //跳转到邮箱设置
        parent.activity.jumpActivity(PersonalEmailActivity.class,true);
        parent.activity.finish();
    }
}
