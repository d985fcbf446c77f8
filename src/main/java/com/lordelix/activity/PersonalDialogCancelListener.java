/*
 * Confirm listener for the personal center dialog's cancel choice. onConfirm has an empty body, so
 * this choice triggers nothing.
 */
package com.lordelix.activity;

import com.lordelix.base.util.DialogUtils;

class PersonalDialogCancelListener implements DialogUtils.ConfirmListener {
    final PersonalCenterActivity activity;

    PersonalDialogCancelListener(PersonalCenterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {

    }
}
