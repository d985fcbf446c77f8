/*
 * Confirm listener that starts the avatar upload by calling the activity's uploadAvatar when the
 * dialog's confirm choice is made.
 */
package com.lordelix.activity;

import com.lordelix.base.util.DialogUtils;

class PersonalDialogConfirmListener implements DialogUtils.ConfirmListener {

    final PersonalCenterActivity activity;

    PersonalDialogConfirmListener(PersonalCenterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity. uploadAvatar();
    }
}
