package com.lordelix.activity;

import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;

/**
 * Page changes of the home carousel; the indicator follows by itself, so nothing is done here.
 */
class HotPicPageListener implements PicRollingDisplayView.OnPageChangeListener {
    final FirstPageActivity activity;

    HotPicPageListener(FirstPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
    }
}
