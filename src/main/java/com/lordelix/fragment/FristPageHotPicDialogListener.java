/*
 * Click handler for a hot-picture dialog. It follows the picture's link through HotPicJumper, then
 * clears the fragment's full-screen ad flag and dismisses the dialog.
 */
package com.lordelix.fragment;

import android.app.Dialog;
import android.view.View;

import com.lordelix.base.activity.NetBaseActivity;
import app.ui.HotPicJumper;
import com.lordelix.model.HotPic;

class FristPageHotPicDialogListener implements View.OnClickListener {
    final FristPageFragment fragment;
    final HotPic pic;
    final Dialog dialog;

    FristPageHotPicDialogListener(FristPageFragment fragment, HotPic pic, Dialog dialog) {
        this.fragment = fragment;
        this.pic = pic;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // The jump runs before the dialog closes, and the fragment's activity must be a
        // NetBaseActivity for this cast to succeed.
        HotPicJumper.jumpWithDefaults((NetBaseActivity) fragment.getActivity(), pic);
        fragment.fullScreenAdShown = false;
        dialog.dismiss();
    }
}
