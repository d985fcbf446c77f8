/*
 * Mirrors NinePointNineTabListener for the "superRebate" cells: it drops the footer, and only when
 * firstLoad is true restyles both tabs, clears firstLoad, loads superRebateCells into the adapter
 * and records adapterType.
 */
package com.lordelix.activity;

import android.view.View;
import android.widget.TextView;

import com.lordelix.R;

class SuperRebateTabListener implements View.OnClickListener {
    final FirstPageActivity activity;
    final TextView firstTab;
    final TextView secondTab;

    SuperRebateTabListener(FirstPageActivity firstPageActivity, TextView firstTab, TextView secondTab) {
        activity = firstPageActivity;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
    }

    @Override
    public void onClick(View v) {
        if(activity.listView.getFooterViewsCount()>0) activity.listView.removeFooterView(activity.footerView);
        // firstLoad true means the nine-point-nine list is showing, so only then is the switch
        // done.
        if(activity.firstLoad) {
            firstTab.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bottom_orange_background_white));
            firstTab.setTextColor(activity.getResources().getColor(R.color.defaultTextColor));

            secondTab.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bottom_orange_background_orange));
            secondTab.setTextColor(activity.getResources().getColor(R.color.orangeColor));

            activity.firstLoad=false;
            activity.adapter.setData(activity.superRebateCells,"superRebate");
            activity.adapterType="superRebate";
        }
        // pageSize/2 is integer division, so an odd pageSize such as 21 needs only 10 cells before
        // the footer is added.
        if(activity.superRebateCells.size()>= FirstPageActivity.pageSize/2)activity.listView.addFooterView(activity.footerView);
    }
}
