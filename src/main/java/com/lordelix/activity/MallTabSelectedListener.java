/*
 * Keeps the mall rebate screen's search type, search hint, page and tab styles in step with the
 * chosen tab. Position 0 shows the mall-name hint and 1 the coupon-name hint; every other position
 * shows the double-rebate hint. The same position is stored in searchType and picks the ViewPager
 * page. Reselecting a tab repeats the text and style updates but does not move the pager.
 */
package com.lordelix.activity;

import com.google.android.material.tabs.TabLayout;

import com.lordelix.R;
import com.lordelix.common2.TabStyler;

class MallTabSelectedListener implements TabLayout.OnTabSelectedListener  {

    final MallRebateActivity activity;

    MallTabSelectedListener(MallRebateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // searchType is a field on the activity that holds the raw tab position, so the third tab
        // gives 2 and falls to the else branch.
        activity. searchType = tab.getPosition();

        if( activity. searchType == 1 )
        {
            activity.  searchView.setText(activity.getResources().getString(R.string.inputCuponName));
        }


        else if(activity.  searchType == 0)
        {
            activity.  searchView.setText(activity.getResources().getString(R.string.pleaseInputMallName));
        }
        else
        {
            activity.  searchView.setText(activity.getResources().getString(R.string.pleaseInputDoubleMallName));
        }



        // The tab position is used directly as the page index, so tabs and pages must be in the
        // same order.
        activity. viewPager.setCurrentItem(tab.getPosition());
        TabStyler.setSelectedStyle(activity,tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

        // Only the style is reset; searchType and the hint stay until the next selected tab
        // overwrites them.
        TabStyler.setUnselectedStyle(activity,tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

        activity. searchType = tab.getPosition();

        if( activity.searchType == 1)
        {
            activity. searchView.setText(activity.getResources().getString(R.string.inputCuponName));
        }

        else if(activity.  searchType == 0)
        {
            activity.  searchView.setText(activity.getResources().getString(R.string.pleaseInputMallName));
        }
        else
        {
            activity. searchView.setText(activity.getResources().getString(R.string.pleaseInputDoubleMallName));
        }

        TabStyler.setSelectedStyle(activity,tab);

    }
}
