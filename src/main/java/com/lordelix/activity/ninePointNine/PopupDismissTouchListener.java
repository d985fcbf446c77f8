package com.lordelix.activity.ninePointNine;

import android.view.MotionEvent;
import android.view.View;

/**
 * Any touch on the menu's own area closes a showing menu; the touch still reaches the view.
 */
class PopupDismissTouchListener implements View.OnTouchListener {
    final NinePointNineDetailActivity activity;

    PopupDismissTouchListener(NinePointNineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (activity.menuWindow != null && activity.menuWindow.isShowing()) {
            activity.menuWindow.dismiss();
        }
        return false;
    }
}
