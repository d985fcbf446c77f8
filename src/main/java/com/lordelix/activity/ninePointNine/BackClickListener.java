package com.lordelix.activity.ninePointNine;

import android.view.View;

/**
 * The back arrow of the goods detail toolbar: leaves the screen.
 */
class BackClickListener implements View.OnClickListener {
    final NinePointNineGoodsDetailActivity activity;

    BackClickListener(NinePointNineGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
