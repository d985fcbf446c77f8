/*
 * Opens PersonalInfoActivity from the personal center on any click, without looking at which view
 * was clicked.
 */
package com.lordelix.activity;

import android.view.View;

import com.lordelix.activity.personalCenter.PersonalInfoActivity;

class PersonalInfoClickListener implements View.OnClickListener {
    final PersonalCenterActivity activity;

    PersonalInfoClickListener(PersonalCenterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.jumpActivity(PersonalInfoActivity.class, true);
    }
}
