/*
 * Closes the sign-in result dialog when clicked, then reports onConfirm to the dialog's callback
 * if one has been set.
 */
package com.lordelix.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final SignInResultDialog dialog;

    DismissClickListener(SignInResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
    }
}
