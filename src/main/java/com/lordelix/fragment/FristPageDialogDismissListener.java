/*
 * Click handler that clears the fragment's fullScreenAdShown flag and then dismisses the dialog it
 * was built with.
 */
package com.lordelix.fragment;

import android.app.Dialog;
import android.view.View;

class FristPageDialogDismissListener implements View.OnClickListener {
    final FristPageFragment fragment;
    final Dialog dialog;
    FristPageDialogDismissListener(FristPageFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.fullScreenAdShown = false;
        dialog.dismiss();
    }
}
