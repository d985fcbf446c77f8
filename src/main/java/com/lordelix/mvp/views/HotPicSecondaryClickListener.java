/*
 * Behaves like HotPicClickListener: a click sends the stored HotPic to
 * HotPicJumper.jumpWithDefaults with the activity, and nothing else changes.
 */
package com.lordelix.mvp.views;

import android.view.View;

import app.ui.HotPicJumper;
import com.lordelix.model.HotPic;

class HotPicSecondaryClickListener implements View.OnClickListener{
    final FirstPageActivity activity;
    final HotPic pic;

    HotPicSecondaryClickListener(FirstPageActivity firstPageActivity, HotPic p) {
        activity = firstPageActivity;
        pic=p;
    }

    @Override
    public void onClick(View v) {
        HotPicJumper.jumpWithDefaults(activity,pic);
    }
}
