package com.lordelix.activity;

import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;

class GuidePageChangeListener  implements PicRollingDisplayView.OnPageChangeListener {

    final GuideActivity activity;
    GuidePageChangeListener(GuideActivity a)
    {
        activity = a;
    }

    @Override
    public void onPageSelected(int page)
    {
        // Keeps currentPage in step with the shown page for the click listener's last-page check.
        activity.currentPage = page;
    }
}
