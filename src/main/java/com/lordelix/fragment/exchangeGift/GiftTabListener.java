/*
 * Links the gift fragment's tab bar to its view pager. Selecting a tab moves the pager to the same
 * position and styles the tab through TabStyler. Unselecting restores the plain style, and
 * reselecting only reapplies the selected style.
 */
package com.lordelix.fragment.exchangeGift;

import com.google.android.material.tabs.TabLayout;

import com.lordelix.common2.TabStyler;

class GiftTabListener implements TabLayout.OnTabSelectedListener {
    final GiftFragment outerFragment;

    GiftTabListener(GiftFragment fragment) {
        outerFragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        outerFragment.viewPager.setCurrentItem(tab.getPosition());
        TabStyler.setSelectedStyle(outerFragment.getActivity(), tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TabStyler.setUnselectedStyle(outerFragment.getActivity(), tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        TabStyler.setSelectedStyle(outerFragment.getActivity(), tab);
    }
}
