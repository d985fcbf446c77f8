/*
 * AlertDialog button handler that dismisses the dialog, then calls the ConfirmListener;
 * showConfirmDialog uses it for its only button.
 */
package com.lordelix.base.util;

import android.content.DialogInterface;

final class DialogPositiveListener implements DialogInterface.OnClickListener{
    final DialogUtils.ConfirmListener listener;
    DialogPositiveListener(DialogUtils.ConfirmListener listener){
        this.listener = listener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.onConfirm();
    }
}
