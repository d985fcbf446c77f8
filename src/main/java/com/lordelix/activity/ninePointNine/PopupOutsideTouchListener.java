package com.lordelix.activity.ninePointNine;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the "all types" popup on a touch outside it and consumes that touch; other touches pass
 * on.
 */
class PopupOutsideTouchListener implements View.OnTouchListener {
    final NinePointNineMainActivity activity;

    PopupOutsideTouchListener(NinePointNineMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            activity.typesPopup.dismiss();
            return true;
        }
        return false;
    }
}
