package com.lordelix.activity;

import com.lordelix.base.util.DialogUtils;

class PersonalDialogCancelListener implements DialogUtils.ConfirmListener {
    final PersonalCenterActivity activity;

    PersonalDialogCancelListener(PersonalCenterActivity a)
    {
        activity = a;
    }

    @Override
    public void onConfirm() {

    }
}
