/*
 * Logs each newly selected carousel position through DebugLog.error under the "pagechange" tag.
 */
package com.lordelix.activity;

import com.lordelix.base.util.DebugLog;
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;

/**
 * Demo carousel page changes: only logs the new position.
 */
class TestRollingPageListener implements PicRollingDisplayView.OnPageChangeListener {
    final TestActivity activity;

    TestRollingPageListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        DebugLog.error("pagechange", "page position=" + position);
    }
}
