package com.lordelix.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Close button of the home page's full-screen ad.
 */
class CancelDialogClickListener implements View.OnClickListener {
    final FirstPageActivity activity;
    final Dialog dialog;

    CancelDialogClickListener(FirstPageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
