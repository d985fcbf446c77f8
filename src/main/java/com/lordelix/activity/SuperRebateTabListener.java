package com.lordelix.activity;

import com.google.android.material.tabs.TabLayout;
import com.lordelix.common2.TabStyler;

/**
 * Follows the selected tab with the pager. The new tab is highlighted, the old one dimmed, and
 * reselecting only highlights again.
 */
class SuperRebateTabListener implements TabLayout.OnTabSelectedListener {
    final SuperRebateActivity activity;

    SuperRebateTabListener(SuperRebateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.viewPager.setCurrentItem(tab.getPosition());
        TabStyler.setSelectedStyle(activity, tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TabStyler.setUnselectedStyle(activity, tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        TabStyler.setSelectedStyle(activity, tab);
    }
}
