/*
 * Logs the type, resource id and URL of a tapped carousel item through DebugLog.error under the
 * "click" tag.
 */
package com.lordelix.activity;

import com.lordelix.base.util.DebugLog;
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;

/**
 * Demo carousel taps: only logs the tapped item.
 */
class TestRollingItemClickListener implements PicRollingDisplayView.ItemClickListener {
    final TestActivity activity;

    TestRollingItemClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(PicRollingDisplayView.RollingPicItem item) {
        DebugLog.error("click", "item clicked :" + item.getPicType() + "|" + item.getPicResourceId() + "|" + item.getPicURL());
    }
}
