/*
 * Click handler that dismisses the Dialog, then calls onConfirm on the listener;
 * showCustomConfirmDialog attaches it to its confirm button.
 */
package com.lordelix.base.util;

import android.app.Dialog;
import android.view.View;

final class DialogOkListener implements View.OnClickListener{
    final Dialog dialog;
    final DialogUtils.ConfirmListener listener;
    DialogOkListener(Dialog dialog, DialogUtils.ConfirmListener listener){
        this.dialog = dialog;
        this.listener = listener;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        listener.onConfirm();
    }
}
