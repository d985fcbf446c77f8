/*
 * Click handler that dismisses the Dialog, then calls ConfirmListener.onConfirm; showIconDialog
 * attaches it to its single button.
 */
package com.lordelix.base.util;

import android.app.Dialog;
import android.view.View;

final class DialogActionListener implements View.OnClickListener{
    final Dialog dialog;
    final DialogUtils.ConfirmListener listener;

    DialogActionListener(Dialog dialog, DialogUtils.ConfirmListener listener){
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        listener.onConfirm();
    }
}
