/*
 * Switches the first page's list to the "ninePointNine" cells when this tab is clicked. It shares
 * state with SuperRebateTabListener through the activity: firstLoad true means this list is
 * showing, and adapterType holds the string BottomNavClickListener reads to route its clicks.
 */
package com.lordelix.activity;

import android.view.View;
import android.widget.TextView;

import com.lordelix.R;

class NinePointNineTabListener implements View.OnClickListener {
    final FirstPageActivity activity;
    final TextView firstTab;
    final TextView secondTab;

    NinePointNineTabListener(FirstPageActivity firstPageActivity, TextView firstTab, TextView secondTab) {
        activity = firstPageActivity;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
    }

    @Override
    public void onClick(View v) {
        // Removes the footer first so it is never added twice; any footer is assumed to be
        // footerView.
        if(activity.listView.getFooterViewsCount()>0) activity.listView.removeFooterView(activity.footerView);
        // Restyling and reloading happen only when firstLoad is false, so a repeat click on the
        // active tab only re-checks the footer.
        if(!activity.firstLoad) {
            firstTab.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bottom_orange_background_white));
            firstTab.setTextColor(activity.getResources().getColor(R.color.defaultTextColor));

            secondTab.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bottom_orange_background_orange));
            secondTab.setTextColor(activity.getResources().getColor(R.color.orangeColor));

            activity.firstLoad=true;
            activity.adapter.setData(activity.ninePointNineCells,"ninePointNine");

            activity.adapterType="ninePointNine";

        }
        // The footer comes back only when the list holds at least half a page; if pageSize were
        // 20, 10 cells would show it and 9 would not.
        if(activity.ninePointNineCells.size()>= FirstPageActivity.pageSize/2)activity.listView.addFooterView(activity.footerView);
    }
}
