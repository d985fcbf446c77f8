/*
 * Switches the first page's single list between the nine-point-nine and super rebate data when a
 * tab is picked. Tab 0 and tab 1 each load their cells into the shared adapter and record the type
 * string in currentTabType. Each also re-adds the see-more footer when its list is long enough.
 * Any other position only removes the footer.
 */
package com.lordelix.fragment;

import com.google.android.material.tabs.TabLayout;

class FristPageTabListener implements TabLayout.OnTabSelectedListener {
    final FristPageFragment outerFragment;

    FristPageTabListener(FristPageFragment fragment) {
        outerFragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The footer is dropped first, so the list never carries it twice when it is added again
        // below.
        if (outerFragment.listView.getFooterViewsCount() > 0)
            outerFragment.listView.removeFooterView(outerFragment.seeMoreView);
        // the footer is only shown once the selected list fills at least half a page
        if (tab.getPosition() == 0)
        {
            outerFragment.adapter.setData(outerFragment.ninePointNineCells, "ninePointNine");
            outerFragment.currentTabType = "ninePointNine";
            // This is integer division: with a pageSize of 20 the threshold is 10, so 9 cells
            // leave the footer off.
            if (outerFragment.ninePointNineCells.size() >= FristPageFragment.pageSize / 2)
                outerFragment.listView.addFooterView(outerFragment.seeMoreView);
        } else
        if (tab.getPosition() == 1)
        {
            outerFragment.adapter.setData(outerFragment.superRebateCells, "superRebate");
            outerFragment.currentTabType = "superRebate";
            if (outerFragment.superRebateCells.size() >= FristPageFragment.pageSize / 2)
                outerFragment.listView.addFooterView(outerFragment.seeMoreView);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
