package com.lordelix.activity;

import android.view.View;

import com.lordelix.common2.HotPicNavigator;
import com.lordelix.model.HotPic;

/**
 * Opens the pic bound at construction through HotPicNavigator when the view is clicked.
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
        HotPicNavigator.openHotPic(activity,pic);
    }
}
