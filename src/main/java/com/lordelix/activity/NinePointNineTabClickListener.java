package com.lordelix.activity;

import android.view.View;
import android.widget.TextView;

import com.lordelix.R;

/**
 * Switches the home list to the 9.9 tab (firstLoad true): ownTab is highlighted, otherTab plain, and the "get more"
 * footer is shown when the list has at least pageSize / 2 rows.
 */
class NinePointNineTabClickListener implements View.OnClickListener {
    final FirstPageActivity activity;
    final TextView otherTab;
    final TextView ownTab;

    NinePointNineTabClickListener(FirstPageActivity activity, TextView otherTab, TextView ownTab) {
        this.activity = activity;
        this.otherTab = otherTab;
        this.ownTab = ownTab;
    }

    @Override
    public void onClick(View v) {
        // Removed first so the footer is never added twice.
        if (activity.listView.getFooterViewsCount() > 0) {
            activity.listView.removeFooterView(activity.footerView);
        }
        if (!activity.firstLoad && activity.adapter != null) {
            otherTab.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bottom_orange_background_white));
            otherTab.setTextColor(activity.getResources().getColor(R.color.defaultTextColor));
            ownTab.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bottom_orange_background_orange));
            ownTab.setTextColor(activity.getResources().getColor(R.color.orangeColor));
            activity.firstLoad = true;
            activity.adapter.setData(activity.ninePointNineCells, "ninePointNine");
            activity.adapterType = "ninePointNine";
        }
        if (activity.ninePointNineCells != null && activity.ninePointNineCells.size() >= FirstPageActivity.pageSize / 2) {
            activity.listView.addFooterView(activity.footerView);
        }
    }
}
