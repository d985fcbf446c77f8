/*
 * A click opens SignInEveryDayActivity through MyPointActivity's jumpActivity.
 */
package com.lordelix.activity.personalCenter;

import android.view.View;

import com.lordelix.activity.signInEveryDay.SignInEveryDayActivity;

/**
 * Opens the daily sign-in, where points are earned.
 */
class MyPointSignInClick implements View.OnClickListener {

    final MyPointActivity activity;

    MyPointSignInClick(MyPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.jumpActivity(SignInEveryDayActivity.class, true);
    }
}
