/*
 * Dismisses and clears the activity's menu popup on any touch while it is showing; returning false
 * lets the touched view still handle the event.
 */
package com.lordelix.activity.superRebate;

import android.view.MotionEvent;
import android.view.View;

class PopupCloseTouchListener implements View.OnTouchListener {

    final SuperRebateDetailActivity activity;

    PopupCloseTouchListener(SuperRebateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (activity.menuPopup != null && activity.menuPopup.isShowing()) {
            activity.menuPopup.dismiss();
            activity.menuPopup = null;
        }
        return false;
    }
}
