package com.lordelix.activity.superRebate;

import com.google.android.material.tabs.TabLayout;

import com.lordelix.common2.TabStyler;

/**
 * 选中tab时的事件
 */
class BrandPrivilegeTabListener implements TabLayout.OnTabSelectedListener {
    final BrandPrivilegeActivity activity;

    BrandPrivilegeTabListener(BrandPrivilegeActivity activity) {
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
