/*
 * Menu action that dismisses the activity's menu popup, starts the main activity group and then
 * runs the back action on this screen.
 */
package com.lordelix.activity.superRebate;

import android.view.View;

import com.lordelix.activity.MainActivityGroup;

class ToHomeClickListener implements View.OnClickListener {

    final SuperRebateDetailActivity activity;

    ToHomeClickListener(SuperRebateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.menuPopup.dismiss();
        activity.jumpActivity(MainActivityGroup.class, false);
        activity.onBackPressed();
    }
}
