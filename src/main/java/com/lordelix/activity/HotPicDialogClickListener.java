/*
 * On click, sends the stored HotPic to HotPicJumper.jumpWithDefaults with the activity, then
 * clears fullScreenAdShown and dismisses the dialog, so the jump starts before the dialog closes.
 */
package com.lordelix.activity;

import android.app.Dialog;
import android.view.View;

import app.ui.HotPicJumper;
import com.lordelix.model.HotPic;

class HotPicDialogClickListener implements View.OnClickListener {
    final FirstPageActivity activity;
    final HotPic pic;
    final Dialog dialog;

    HotPicDialogClickListener(FirstPageActivity firstPageActivity, HotPic pic, Dialog dialog) {
        activity = firstPageActivity;
        this.pic = pic;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        HotPicJumper.jumpWithDefaults(activity, pic);
        activity.fullScreenAdShown = false;
        dialog.dismiss();
    }
}
