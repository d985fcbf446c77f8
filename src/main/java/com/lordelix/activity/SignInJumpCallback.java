package com.lordelix.activity;

import android.os.Bundle;

import com.lordelix.activity.signInEveryDay.SignInEveryDayActivity;
import com.lordelix.base.util.DialogUtils;

/**
 * "Continue to sign in" in the sign-in confirmation: opens the daily sign-in page with the extras
 * (the sign-in ad).
 */
class SignInJumpCallback implements DialogUtils.ConfirmListener {
    final FirstPageActivity activity;
    final Bundle extras;

    SignInJumpCallback(FirstPageActivity activity, Bundle extras) {
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public void onConfirm() {
        activity.jumpActivity(SignInEveryDayActivity.class, extras, true);
    }
}
