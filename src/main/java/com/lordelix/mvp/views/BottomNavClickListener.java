package com.lordelix.mvp.views;

import android.view.View;

import com.lordelix.activity.ninePointNine.NinePointNineMainActivity;

/**
 * Routes a click by activity.selectedTab; any value other than "ninePointNine" or "superRebate"
 * does nothing.
 */
class BottomNavClickListener implements View.OnClickListener{
    final FirstPageActivity activity;

    BottomNavClickListener(FirstPageActivity firstPageActivity) {
        activity = firstPageActivity;
    }

    @Override
    public void onClick(View v) {
        // These strings must match the ones the tab listeners assign to selectedTab.
        if(activity.selectedTab.equals("ninePointNine")){
            activity.jumpActivity(NinePointNineMainActivity.class,false);
        }else if(activity.selectedTab.equals("superRebate")){
            activity.openSuperRebate();
        }
    }
}
