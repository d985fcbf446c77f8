/*
 * Tracks the selected ViewPager page by writing its index to MessagesActivity.currentPosition; the
 * scroll callbacks are left empty.
 */
package com.lordelix.activity.siteMessage;

import androidx.viewpager.widget.ViewPager;

class MessagesPageChangeListener implements ViewPager.OnPageChangeListener {

    final MessagesActivity activity;

    MessagesPageChangeListener(MessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // ClearAllCallback reads this value and picks broadcast type 1 for page 0 and type 2 for
        // any other page.
        activity.currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
