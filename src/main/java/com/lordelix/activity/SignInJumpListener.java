package com.lordelix.activity;

import android.os.Bundle;

import com.lordelix.activity.signInEveryDay.SignInEveryDayActivity;
import com.lordelix.base.util.DialogUtils;

/**
 * On confirm, opens the daily sign-in screen with the extras (the sign-in ad).
 */
class SignInJumpListener implements DialogUtils.ConfirmListener {
    final FirstPageActivity activity;
    final Bundle extras;

    SignInJumpListener(FirstPageActivity firstPageActivity, Bundle extras) {
        activity = firstPageActivity;
        this.extras = extras;
    }

    @Override
    public void onConfirm() {
        activity.jumpActivity(SignInEveryDayActivity.class,extras,true);
    }
}
