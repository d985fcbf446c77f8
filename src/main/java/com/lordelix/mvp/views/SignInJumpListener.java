package com.lordelix.mvp.views;

import com.lordelix.activity.signInEveryDay.SignInEveryDayActivity;
import com.lordelix.base.util.DialogUtils;

/**
 * On confirm, opens the daily sign-in screen.
 */
class SignInJumpListener implements DialogUtils.ConfirmListener {
    final FirstPageActivity activity;

    SignInJumpListener(FirstPageActivity firstPageActivity) {
        activity = firstPageActivity;
    }

    @Override
    public void onConfirm() {
        activity.jumpActivity(SignInEveryDayActivity.class,true);
    }
}
