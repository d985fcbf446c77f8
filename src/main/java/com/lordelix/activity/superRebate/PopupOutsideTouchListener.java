package com.lordelix.activity.superRebate;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes noticePopup on a touch outside it and consumes that touch. Other touches pass on.
 */
class PopupOutsideTouchListener implements View.OnTouchListener {

    final SuperRebateDetailActivity activity;

    PopupOutsideTouchListener(SuperRebateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            activity.noticePopup.dismiss();
            return true;
        }
        return false;
    }
}
