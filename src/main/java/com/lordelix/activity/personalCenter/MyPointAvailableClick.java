/*
 * A click opens AvailablePointActivity through the activity's jumpActivity.
 */
package com.lordelix.activity.personalCenter;

import android.view.View;

/**
 * Opens the tradable score details.
 */
class MyPointAvailableClick implements View.OnClickListener {

    final MyPointActivity activity;

    MyPointAvailableClick(MyPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.jumpActivity(AvailablePointActivity.class, true);
    }
}
