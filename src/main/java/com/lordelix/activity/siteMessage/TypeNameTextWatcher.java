/*
 * Allows sending only while type name, content and title are all non-empty, and checks again
 * whenever the type name text changes.
 */
package com.lordelix.activity.siteMessage;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class TypeNameTextWatcher implements TextWatcher {

    final WriteMessageActivity activity;

    TypeNameTextWatcher(WriteMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the new type name, which TypeSelectListener sets with setText; content and title
        // are read live, matching the checks in ContentTextWatcher and TitleTextWatcher.
        if (!TextUtils.isEmpty(s.toString())
                && !TextUtils.isEmpty(activity.contentEdit.getText().toString())
                && !TextUtils.isEmpty(activity.titleEdit.getText().toString())) {
            activity.setSendEnabled(true);
        } else {
            activity.setSendEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
