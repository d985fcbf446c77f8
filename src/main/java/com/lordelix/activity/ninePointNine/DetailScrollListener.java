/*
 * Fades the detail screen's title bar in as content scrolls, and fades the back and more button
 * backgrounds out in step, reading the views and scrollThreshold straight from the activity passed
 * in. At or past the threshold the bar is fully opaque; at an offset of 0 or less it is fully
 * transparent; in between alpha rises linearly.
 */
package com.lordelix.activity.ninePointNine;

import androidx.core.graphics.ColorUtils;

import com.lordelix.R;
import com.lordelix.base.listener.ScrollListener;
import com.lordelix.base.view.ObservableScrollView;

class DetailScrollListener implements ScrollListener {
    final NinePointNineDetailActivity activity;

    DetailScrollListener(NinePointNineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        if (y >= activity.scrollThreshold) {
            activity.titleFrame.getBackground().setAlpha(255);
            activity.titleText.setTextColor(activity.getResources().getColor(R.color.baseActionBarTextColor));
            activity.backBtn.getBackground().setAlpha(0);
            activity.moreBtn.getBackground().setAlpha(0);
        } else if (y <= 0) {
            activity.titleFrame.getBackground().setAlpha(0);
            int transparent = ColorUtils.setAlphaComponent(
                    activity.getResources().getColor(R.color.baseActionBarTextColor), 0);
            activity.titleText.setTextColor(transparent);
            activity.backBtn.getBackground().setAlpha(255);
            activity.moreBtn.getBackground().setAlpha(255);
        } else {
            // Multiplying before dividing keeps integer precision. With scrollThreshold 400 and y
            // 100, alpha is 25500 / 400 = 63 and the buttons get 192. This branch only runs for 0
            // < y < scrollThreshold, so the divisor is never zero.
            int alpha = 255 * y / activity.scrollThreshold;
            activity.titleFrame.getBackground().setAlpha(alpha);
            int transparent = ColorUtils.setAlphaComponent(
                    activity.getResources().getColor(R.color.baseActionBarTextColor), alpha);
            activity.titleText.setTextColor(transparent);
            activity.backBtn.getBackground().setAlpha(255 - alpha);
            activity.moreBtn.getBackground().setAlpha(255 - alpha);

        }
    }
}
