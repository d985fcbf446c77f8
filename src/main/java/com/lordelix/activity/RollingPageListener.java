/*
 * Listens for page changes of the rolling picture view for FirstPageActivity, keeping the activity
 * passed in at construction as its only state.
 */
package com.lordelix.activity;

import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;

class RollingPageListener implements PicRollingDisplayView.OnPageChangeListener{
    final FirstPageActivity activity;

    RollingPageListener(FirstPageActivity firstPageActivity) {
        activity = firstPageActivity;
    }
    /**
     * Page changes are ignored and receive no handling.
     */
    @Override
    public void onPageSelected(int i) {

    }
}
