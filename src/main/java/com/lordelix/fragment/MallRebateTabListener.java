/*
 * Keeps the mall rebate fragment's tabs, view pager and search hint in step. Selecting a tab
 * stores its position in tabIndex, sets the search hint, moves the pager to that page and applies
 * the selected style. Unselecting restores the unselected style. Reselecting repeats the hint and
 * style work without moving the pager.
 */
package com.lordelix.fragment;

import com.google.android.material.tabs.TabLayout;

import com.lordelix.R;
import com.lordelix.common2.TabStyler;

class MallRebateTabListener implements TabLayout.OnTabSelectedListener {
    final MallRebateFragment outerFragment;

    MallRebateTabListener(MallRebateFragment fragment)
    {
        outerFragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        outerFragment.tabIndex = tab.getPosition();
        // Tab 1 asks for a coupon name; every other position asks for a mall name.
        if (outerFragment.tabIndex == 1)
            outerFragment.searchTitleText.setText(outerFragment.getResources().getString(R.string.inputCuponName));
        else
            outerFragment.searchTitleText.setText(outerFragment.getResources().getString(R.string.pleaseInputMallName));
        // The pager page is the tab position, so tab order and page order must match.
        outerFragment.viewPager.setCurrentItem(tab.getPosition());
        TabStyler.setSelectedStyle(outerFragment.getActivity(), tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {
        TabStyler.setUnselectedStyle(outerFragment.getActivity(), tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {
        outerFragment.tabIndex = tab.getPosition();
        if (outerFragment.tabIndex == 1)
            outerFragment.searchTitleText.setText(outerFragment.getResources().getString(R.string.inputCuponName));
        else
            outerFragment.searchTitleText.setText(outerFragment.getResources().getString(R.string.pleaseInputMallName));
        TabStyler.setSelectedStyle(outerFragment.getActivity(), tab);
    }
}
