package com.lordelix.activity.ninePointNine;

import android.view.View;

import com.lordelix.R;

/**
 * One tick of the detail page's deal countdown: shows the time left ("1天2时3分4秒", no day part
 * when zero) and hides the countdown frame once it runs out.
 */
class CountdownRunnable implements Runnable {
    final NinePointNineDetailActivity activity;
    /**
     * Seconds left, set from the goods' last_time when the detail arrives.
     */
    int seconds;

    CountdownRunnable(NinePointNineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        seconds--;
        if (seconds > 0) {
            String days = seconds / 3600 / 24 == 0 ? "" : seconds / 3600 / 24 + activity.getString(R.string.day);
            activity.deadLineText.setText(days
                    + seconds / 3600 % 24 + activity.getString(R.string.hour)
                    + seconds / 60 % 60 + activity.getString(R.string.minute)
                    + seconds % 60 + activity.getString(R.string.second));
            activity.handler.postDelayed(this, 1000);
        } else {
            activity.handler.removeCallbacks(this);
            activity.timeFrame.setVisibility(View.GONE);
        }
    }
}
