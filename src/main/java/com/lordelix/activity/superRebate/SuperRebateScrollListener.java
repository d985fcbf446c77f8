/*
 * Fades the detail screen's title bar in as the scroll view moves from the top down to
 * picViewHeight, and fades the back and more button backgrounds out by the same amount. At the two
 * ends it uses fixed values: at or past picViewHeight the bar is fully opaque with bare buttons,
 * and at 0 or above the bar is clear with fully opaque button backgrounds.
 */
package com.lordelix.activity.superRebate;

import androidx.core.graphics.ColorUtils;

import com.lordelix.R;
import com.lordelix.base.listener.ScrollListener;
import com.lordelix.base.view.ObservableScrollView;

class SuperRebateScrollListener implements ScrollListener {
    final SuperRebateDetailActivity activity;

    SuperRebateScrollListener(SuperRebateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int l, int scrollY, int oldl, int oldScrollY) {
        // Once the carousel has scrolled away, the bar text uses the full action bar colour.
        if (scrollY >= activity.picViewHeight) {
            activity.titleFrame.getBackground().setAlpha(255);
            activity.titleTv.setTextColor(activity.getResources().getColor(R.color.baseActionBarTextColor));
            activity.backBtn.getBackground().setAlpha(0);
            activity.moreBtn.getBackground().setAlpha(0);
        } else if (scrollY <= 0) {
            activity.titleFrame.getBackground().setAlpha(0);
            int titileTextColor = ColorUtils.setAlphaComponent(activity.getResources().getColor(R.color.baseActionBarTextColor), 0);
            activity.titleTv.setTextColor(titileTextColor);
            activity.backBtn.getBackground().setAlpha(255);
            activity.moreBtn.getBackground().setAlpha(255);
        } else {
            // This branch runs only when 0 < scrollY < picViewHeight, so the divisor is positive
            // and alpha stays within 0..254. With picViewHeight 930 and scrollY 465, 465 * 255 /
            // 930 = 127, and the buttons get 128.
            int alpha = scrollY * 255 / activity.picViewHeight;
            activity.titleFrame.getBackground().setAlpha(alpha);
            //设置标题栏文字透明度
            int titileTextColor = ColorUtils.setAlphaComponent(activity.getResources().getColor(R.color.baseActionBarTextColor), alpha);
            activity.titleTv.setTextColor(titileTextColor);
            activity.backBtn.getBackground().setAlpha(255 - alpha);
            activity.moreBtn.getBackground().setAlpha(255 - alpha);
        }
    }
}
