package com.lordelix.activity;

import android.app.Dialog;
import android.view.View;

import com.lordelix.model.HotPic;

import app.ui.HotPicJumper;

/**
 * Tap on the home page's full-screen ad: follows its link, then closes the ad.
 */
class HotPicDialogClickListener implements View.OnClickListener {
    final FirstPageActivity activity;
    final HotPic pic;
    final Dialog dialog;

    HotPicDialogClickListener(FirstPageActivity activity, HotPic pic, Dialog dialog) {
        this.activity = activity;
        this.pic = pic;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        HotPicJumper.jumpWithDefaults(activity, pic);
        dialog.dismiss();
    }
}
