package com.lordelix.base.util;

import android.view.View;

import com.lordelix.listener.ResultCallback;

/**
 * Sends the dialog's current selectedDate to the callback on click; with a null callback the click
 * does nothing.
 */
class HolderClickListener implements View.OnClickListener {
    final BirthdayPickerDialog holder;
    final ResultCallback callback;

    HolderClickListener(BirthdayPickerDialog holder, ResultCallback callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (callback != null) {
            callback.onResult(holder.selectedDate);
        }
    }
}
