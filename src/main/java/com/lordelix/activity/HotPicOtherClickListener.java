package com.lordelix.activity;

import android.view.View;

import app.ui.HotPicJumper;
import com.lordelix.model.HotPic;

/**
 * Behaves exactly like HotPicClickListener: a click opens the stored pic via HotPicJumper.
 */
class HotPicOtherClickListener implements View.OnClickListener {
    final FirstPageActivity activity;
    final HotPic pic;
    HotPicOtherClickListener(FirstPageActivity activity, HotPic pic){
        this.activity=activity;
        this.pic=pic;
    }
    @Override
    public void onClick(View v) {
        HotPicJumper.jumpWithDefaults(activity,pic);
    }
}
