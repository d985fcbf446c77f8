/*
 * Cancel action of the email-not-set dialog. Finishing BindingPhoneActivity returns the user to
 * the previous screen.
 */
package com.lordelix.activity.personalCenter;

import com.lordelix.base.util.DialogUtils;

class EmailNotSetCancelListener implements DialogUtils.ConfirmListener {

    final BindingPhoneCallback parent;

    EmailNotSetCancelListener(BindingPhoneCallback parent){

        this.parent = parent;
    }

    @Override
    public void onConfirm() {

        //返回上一个界面
        parent.activity.finish();
    }
}
