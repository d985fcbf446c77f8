package com.lordelix.activity.ninePointNine;

import android.view.View;

/**
 * Tap on the empty part of the "all types" popup: closes it.
 */
class PopupCloseClickListener implements View.OnClickListener {
    final NinePointNineMainActivity activity;

    PopupCloseClickListener(NinePointNineMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.typesPopup.dismiss();
    }
}
