/*
 * AlertDialog button handler that only dismisses the dialog; showAlertDialog uses it for cancel.
 */
package com.lordelix.base.util;

import android.content.DialogInterface;

final class DialogNegativeListener implements DialogInterface.OnClickListener{
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
