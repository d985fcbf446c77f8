/*
 * AlertDialog button handler that dismisses the dialog, then calls the ConfirmListener;
 * showAlertDialog uses it for its confirm button.
 */
package com.lordelix.base.util;

import android.content.DialogInterface;

final class DialogPositiveCallListener implements DialogInterface.OnClickListener{
    final DialogUtils.ConfirmListener listener;
    DialogPositiveCallListener(DialogUtils.ConfirmListener listener){
        this.listener = listener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.onConfirm();
    }
}
