/*
 * Cancel action of the email-not-bound dialog from BindingPhoneCallback. It closes
 * BindingPhoneActivity through the callback's activity field.
 */
package com.lordelix.activity.personalCenter;

import com.lordelix.base.util.DialogUtils;

class EmailNotBoundCancelListener implements DialogUtils.ConfirmListener {

    final BindingPhoneCallback parent;

    EmailNotBoundCancelListener(BindingPhoneCallback parent){

        this.parent = parent;
    }

    @Override
    public void onConfirm() {

        parent.activity.finish();
    }
}
