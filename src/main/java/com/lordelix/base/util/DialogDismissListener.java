/*
 * Click handler that dismisses the Dialog, then calls onConfirm on the listener;
 * showCustomConfirmDialog attaches it to its cancel button.
 */
package com.lordelix.base.util;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener{
    final Dialog dialog;
    final DialogUtils.ConfirmListener listener;

    DialogDismissListener(Dialog dialog, DialogUtils.ConfirmListener listener){
        this.dialog  = dialog;
        this.listener = listener;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        listener.onConfirm();
    }
}
