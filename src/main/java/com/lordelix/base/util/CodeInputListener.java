/*
 * Click handler for the mobile-code dialog's confirm button: passes the trimmed code to the
 * InputListener and dismisses the dialog, or keeps it open and shows a prompt through BaseActivity
 * when the text is blank.
 */
package com.lordelix.base.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lordelix.R;
import com.lordelix.base.activity.BaseActivity;

final class CodeInputListener implements View.OnClickListener{
    final EditText editText;
    final DialogUtils.InputListener listener;
    final Dialog dialog;
    final Activity activity;

    CodeInputListener(EditText editText, DialogUtils.InputListener listener,Dialog dialog,Activity activity){
        this.editText = editText;
        this.listener = listener;
        this.dialog = dialog;
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Whitespace-only input counts as empty; the activity must be a BaseActivity, or the cast
        // in the else branch throws ClassCastException.
        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
            listener.onInput(editText.getText().toString().trim());
            dialog.dismiss();
        } else {
            ((BaseActivity)activity).show(R.string.pleaseInputCode);
        }
    }
}
