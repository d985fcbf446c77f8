package com.lordelix.activity;

import android.view.View;

import com.lordelix.activity.ninePointNine.NinePointNineMainActivity;

/**
 * The "get more" footer under the home list: opens the 9.9 page or the super-rebate tab, whichever
 * list the home page shows (adapterType).
 */
class FirstPageBannerClickListener implements View.OnClickListener {
    final FirstPageActivity activity;

    FirstPageBannerClickListener(FirstPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.adapterType.equals("ninePointNine")) {
            activity.jumpActivity(NinePointNineMainActivity.class, false);
        } else if (activity.adapterType.equals("superRebate")) {
            activity.openSuperRebateTab();
        }
    }
}
