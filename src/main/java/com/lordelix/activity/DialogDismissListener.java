/*
 * Handles a click by clearing the activity's fullScreenAdShown flag and then dismissing the dialog
 * this listener was built with.
 */
package com.lordelix.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final FirstPageActivity activity;
    final Dialog dialog;

    DialogDismissListener(FirstPageActivity firstPageActivity, Dialog dialog) {
        activity = firstPageActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.fullScreenAdShown = false;
        dialog.dismiss();
    }
}
