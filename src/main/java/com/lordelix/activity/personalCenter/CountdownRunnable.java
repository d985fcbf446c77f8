/*
 * Ticks BindingPhoneActivity's resend-code countdown once per second through the activity's
 * handler. Each run subtracts one, reposts while the count is above zero and updates the button
 * label with the seconds left.
 */
package com.lordelix.activity.personalCenter;

import com.lordelix.R;
import app.ui.DensityUtil;

class CountdownRunnable implements Runnable {

    final BindingPhoneActivity activity;
    CountdownRunnable(BindingPhoneActivity activity){

        this.activity = activity;
    }

    @Override
    public void run() {

        activity.countdown -= 1;

        // At zero the button returns to its orange request state, canSend opens again and
        // countdown resets to 60 for the next send. Example: starting at 60, the sixtieth run
        // reaches zero.
        if (activity.countdown == 0) {

            //倒计时结束
            activity.sendCodeButton.setText(activity.getResources().getString(R.string.requestCode));
            activity.sendCodeButton.setTextColor(activity. getResources().getColor(R.color.orangeColor));
            activity.sendCodeButton.setBackgroundDrawable(activity. getResources().getDrawable(R.drawable.circle_orange_border_btn_bg));
            // Padding is applied after the background, since setting a drawable background can
            // replace the view's padding. The value is 5dp on every side, converted with
            // DensityUtil.
            activity.sendCodeButton.setPadding(DensityUtil.dipToPx(activity, 5.0F),
                    DensityUtil.dipToPx(activity, 5.0F),
                    DensityUtil.dipToPx(activity, 5.0F),
                    DensityUtil.dipToPx(activity, 5.0F));

            activity. canSend = true;
            activity. countdown = 60;
        } else {

            activity.handler.postDelayed(activity.countdownTask, 1000L);
            activity.sendCodeButton.setText(String.format(activity.getResources().getString(R.string.regetCodeInSeconds), String.valueOf(activity.countdown)));
        }

    }
}
