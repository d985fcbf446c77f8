package com.lordelix.activity;

import android.view.View;

import app.ui.HotPicJumper;
import com.lordelix.model.HotPic;

/**
 * Opens the pic bound at construction through HotPicJumper when the view is clicked.
 */
class HotPicClickListener implements View.OnClickListener{
    final FirstPageActivity activity;
    final HotPic pic;
    HotPicClickListener(FirstPageActivity activity, HotPic pic){
        this.activity=activity;
        this.pic=pic;
    }
    @Override
    public void onClick(View v) {
        HotPicJumper.jumpWithDefaults(activity,pic);
    }
}
