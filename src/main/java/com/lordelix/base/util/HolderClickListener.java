/*
 * Click handler that passes the picker dialog's selectedDate to a ResultCallback. The date is read
 * when the click happens, so it reflects the latest selection; a null callback makes the click a
 * no-op.
 */
package com.lordelix.base.util;

import android.view.View;

import com.lordelix.listener.ResultCallback;

class HolderClickListener implements View.OnClickListener {
    final BirthdayPickerDialog pickerDialog;
    final ResultCallback callback;

    HolderClickListener(BirthdayPickerDialog pickerDialog, ResultCallback callback) {
        this.pickerDialog = pickerDialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (callback != null) {
            callback.onResult(pickerDialog.selectedDate);
        }
    }
}
