package com.lordelix.activity.superRebate;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Closes the popup on a touch outside it and consumes that touch. Other touches pass on.
 */
public class PopupOutsideTouchListener implements View.OnTouchListener {

    final PopupWindow popup;

    public PopupOutsideTouchListener(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.dismiss();
            return true;
        }
        return false;
    }
}
