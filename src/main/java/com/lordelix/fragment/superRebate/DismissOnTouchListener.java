package com.lordelix.fragment.superRebate;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the flash-sale notice on a touch outside it and consumes that touch; other touches pass
 * on.
 */
class DismissOnTouchListener implements View.OnTouchListener {
    final SuperRebateAllTypeFragment fragment;

    DismissOnTouchListener(SuperRebateAllTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            fragment.noticePopup.dismiss();
            return true;
        }
        return false;
    }
}
