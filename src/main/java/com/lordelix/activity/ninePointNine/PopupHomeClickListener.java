package com.lordelix.activity.ninePointNine;

import android.view.View;

import com.lordelix.activity.MainActivityGroup;

/**
 * "Home" in the detail page's menu: closes the menu, opens the main page, then leaves this screen.
 */
class PopupHomeClickListener implements View.OnClickListener {
    final NinePointNineDetailActivity activity;

    PopupHomeClickListener(NinePointNineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.menuWindow.dismiss();
        activity.jumpActivity(MainActivityGroup.class, false);
        activity.onBackPressed();
    }
}
