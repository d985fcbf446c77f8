/*
 * Turns vertical swipes on a view of the detail activity into header show or hide calls. Each
 * release's y is compared against the y stored at the last press or release.
 */
package com.lordelix.mvp.views.goodBargain;

import android.view.MotionEvent;
import android.view.View;

class GoodBargainDetailTouchListener implements View.OnTouchListener {

    final GoodBargainDetailActivity activity;


    GoodBargainDetailTouchListener(GoodBargainDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action=event.getAction();
        float current_y=event.getY();
        // Masking drops the pointer-index bits, so multi-touch variants still match the down and
        // up cases.
        switch (action & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                activity.lastTouchY=current_y;
                break;
            // For example, pressed at 100 and released at 160 shows the header (160 > 150), while
            // a release at 140 hides it.
            case MotionEvent.ACTION_UP:
                // A downward swipe of more than 50px shows the header, anything else hides it
                if (current_y>(activity.lastTouchY+50)){
                    activity.showHeader();
                }else {
                    activity.hideHeader();
                }
                activity.lastTouchY=current_y;
                break;
        }
        // Returning false leaves the event to the view itself, so scrolling keeps working.
        return false;
    }
}
