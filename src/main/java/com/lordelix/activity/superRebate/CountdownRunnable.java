/*
 * Ticks the countdown once per run: lowers the activity's remaining seconds, shows the rest as
 * days, hours, minutes and seconds, and reschedules itself one second later, or hides the time
 * frame once the count reaches zero.
 */
package com.lordelix.activity.superRebate;

import android.view.View;

import com.lordelix.R;

class CountdownRunnable implements Runnable {

    final SuperRebateDetailActivity activity;

    CountdownRunnable(SuperRebateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The decrement comes first, so a count of 1 reaches 0 on this run and goes straight to
        // hiding the frame.
        activity.countdownSeconds--;
        if (activity.countdownSeconds > 0) {
            // Example: 90061 seconds gives 1 day, 90061/3600%24 = 1 hour, 90061/60%60 = 1 minute
            // and 1 second; a day count of 0 drops the day part entirely.
            String date = String.valueOf(activity.countdownSeconds / 3600 / 24);
            if (date.equals("0")) {
                date = "";
            } else {
                date = date + activity.getString(R.string.day);
            }
            String hour = String.valueOf(activity.countdownSeconds / 3600 % 24);
            String minute = String.valueOf(activity.countdownSeconds / 60 % 60);
            String second = String.valueOf(activity.countdownSeconds % 60);
            String deadline = date +
                    hour + activity.getString(R.string.hour) +
                    minute + activity.getString(R.string.minute) +
                    second + activity.getString(R.string.second);
            activity.deadLine.setText(deadline);
            activity.handler.postDelayed(activity.countdownRunnable, 1000);
        } else {
            activity.handler.removeCallbacks(activity.countdownRunnable);
            activity.timeFrame.setVisibility(View.GONE);
            activity.handler.removeCallbacks(activity.countdownRunnable);
        }
    }
}
