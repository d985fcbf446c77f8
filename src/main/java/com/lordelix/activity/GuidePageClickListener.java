/*
 * Ends the guide when the last page is tapped; taps on earlier pages do nothing.
 */
package com.lordelix.activity;

import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;

class GuidePageClickListener  implements PicRollingDisplayView.ItemClickListener {
    final GuideActivity activity;

    GuidePageClickListener(GuideActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(PicRollingDisplayView.RollingPicItem item) {
        // GuidePageChangeListener keeps currentPage up to date, so with 3 fragments only a tap
        // while page 2 shows opens MainActivityGroup and finishes the guide.
        if (activity.currentPage == activity.fragments.size() - 1) {
            activity.jumpActivity(MainActivityGroup.class, false);
            activity.finish();
        }
    }
}
