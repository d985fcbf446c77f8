/*
 * A click opens TotalPointActivity through the activity's jumpActivity.
 */
package com.lordelix.activity.personalCenter;

import android.view.View;

/**
 * Opens the score history.
 */
class MyPointTotalClick implements View.OnClickListener {

    final MyPointActivity activity;

    MyPointTotalClick(MyPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.jumpActivity(TotalPointActivity.class, true);
    }
}
