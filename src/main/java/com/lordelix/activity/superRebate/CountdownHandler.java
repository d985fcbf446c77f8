/*
 * On any message it receives, schedules the activity's countdown runnable to run one second later
 * on the activity's handler.
 */
package com.lordelix.activity.superRebate;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {

    final SuperRebateDetailActivity activity;

    CountdownHandler(SuperRebateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        activity.handler.postDelayed(activity.countdownRunnable, 1000);
    }
}
