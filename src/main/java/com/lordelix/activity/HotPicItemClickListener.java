package com.lordelix.activity;

import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;
import com.lordelix.model.HotPic;

import app.ui.HotPicJumper;

/**
 * Handles carousel taps on the home page and follows the tapped picture's link.
 */
class HotPicItemClickListener implements PicRollingDisplayView.ItemClickListener {
    final FirstPageActivity activity;

    HotPicItemClickListener(FirstPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(PicRollingDisplayView.RollingPicItem picItem) {
        // Every item fed to the rolling view is a HotPic (data.hot_pics).
        HotPicJumper.jumpWithDefaults(activity, (HotPic) picItem);
    }
}
