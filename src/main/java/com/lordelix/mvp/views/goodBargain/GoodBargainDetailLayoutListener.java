/*
 * Refreshes the detail activity's header height and on-screen position on every global layout
 * pass, so they follow later size changes.
 */
package com.lordelix.mvp.views.goodBargain;

import android.view.ViewTreeObserver;

class GoodBargainDetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final GoodBargainDetailActivity activity;


    GoodBargainDetailLayoutListener(GoodBargainDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // For example, a height of 120 plus a top padding of 24 stores 144.
        activity.headerHeight = activity.headerView.getHeight()+activity.headerView.getPaddingTop();
        activity.headerView.getLocationOnScreen(activity.headerLocation);
    }
}
