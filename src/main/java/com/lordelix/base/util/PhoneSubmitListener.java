/*
 * Click handler for the request-code control of the mobile-code dialog. With a known phone number
 * it calls the ConfirmListener at once; with none, it requires non-blank text in the phone input
 * and otherwise shows a prompt through BaseActivity. onConfirm takes no argument, so the typed
 * number is not passed along.
 */
package com.lordelix.base.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.activity.BaseActivity;

final class PhoneSubmitListener implements View.OnClickListener{
    final String phone;
    final TextView phoneInput;
    final Activity activity;
    final DialogUtils.ConfirmListener listener;

    PhoneSubmitListener(String phone, TextView phoneInput, Activity activity, DialogUtils.ConfirmListener listener){
        this.phone = phone;
        this.phoneInput = phoneInput;
        this.activity = activity;
        this.listener = listener;
    }
    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(phone)) {

            if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                ((BaseActivity)activity).show(R.string.pleaseInputPhoneNumber);
            } else {
                listener.onConfirm();
            }
        } else {
            listener.onConfirm();
        }

    }
}
