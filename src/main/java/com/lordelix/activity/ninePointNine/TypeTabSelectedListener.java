package com.lordelix.activity.ninePointNine;

import com.google.android.material.tabs.TabLayout;
import com.lordelix.common2.TabStyler;

/**
 * Follows the selected type tab with the pager; the selected tab is highlighted, the old one
 * dimmed.
 */
class TypeTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final NinePointNineMainActivity activity;

    TypeTabSelectedListener(NinePointNineMainActivity activity) {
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
