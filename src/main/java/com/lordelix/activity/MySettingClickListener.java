/*
 * Opens MySettingActivity from the personal center on any click, without looking at which view was
 * clicked.
 */
package com.lordelix.activity;

import android.view.View;

import com.lordelix.activity.personalCenter.MySettingActivity;

class MySettingClickListener   implements View.OnClickListener {
    final PersonalCenterActivity activity;

    MySettingClickListener(PersonalCenterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.jumpActivity(MySettingActivity.class, true);
    }
}
