/*
 * Keeps a ViewPager in step with a TabLayout. Selecting a tab moves the pager to that tab's index
 * and restyles the tab through TabStyler, and leaving a tab restores its unselected style.
 */
package com.lordelix.activity.superRebate;

import android.app.Activity;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import com.lordelix.common2.TabStyler;

/**
 * 选中tab时的事件
 */
public class BrandPrivilegeTabListener implements TabLayout.OnTabSelectedListener {
    final Activity activity;
    final ViewPager viewPager;

    public BrandPrivilegeTabListener(Activity activity, ViewPager viewPager) {
        this.activity = activity;
        this.viewPager = viewPager;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position is used directly as the page index, so tab order must match page order.
        viewPager.setCurrentItem(tab.getPosition());
        TabStyler.setSelectedStyle(activity, tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TabStyler.setUnselectedStyle(activity, tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting reapplies the selected style without moving the pager.
        TabStyler.setSelectedStyle(activity, tab);
    }
}
