package com.lordelix.activity.ninePointNine;

import android.os.Handler;
import android.os.Message;

/**
 * Any message starts the deal countdown of the detail page; the first tick runs one second later.
 */
class CountdownHandler extends Handler {
    final NinePointNineDetailActivity activity;

    CountdownHandler(NinePointNineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        activity.handler.postDelayed(activity.hideRunnable, 1000);
    }
}
