package com.lordelix.activity;

import android.view.View;

import com.lordelix.activity.ninePointNine.NinePointNineMainActivity;

/**
 * Routes a click by activity.adapterType; any value other than "ninePointNine" or "superRebate"
 * does nothing.
 */
class BottomNavClickListener implements View.OnClickListener{
    final FirstPageActivity activity;

    BottomNavClickListener(FirstPageActivity firstPageActivity) {
        activity = firstPageActivity;
    }

    @Override
    public void onClick(View v) {
        // These strings must match the ones the tab listeners assign to adapterType.
        if(activity.adapterType.equals("ninePointNine")){
            activity.jumpActivity(NinePointNineMainActivity.class,false);
        }else if(activity.adapterType.equals("superRebate")){
            activity.openSuperRebateTab();
        }
    }
}
