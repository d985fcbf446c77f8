/*
 * Click handler that dismisses the Dialog, then calls onConfirm on the listener;
 * showIconConfirmDialog attaches it to its confirm button.
 */
package com.lordelix.base.util;

import android.app.Dialog;
import android.view.View;

final class DialogConfirmListener implements View.OnClickListener{
    final Dialog dialog;
    final DialogUtils.ConfirmListener listener;

    DialogConfirmListener(Dialog dialog, DialogUtils.ConfirmListener listener){
        this.dialog = dialog;
        this.listener = listener;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        listener.onConfirm();
    }
}
