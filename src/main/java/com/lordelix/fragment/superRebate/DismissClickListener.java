/*
 * Closes the fragment's noticePopup when tapped.
 */
package com.lordelix.fragment.superRebate;

import android.view.View;

/**
 * Tap on the flash-sale notice: closes it.
 */
class DismissClickListener implements View.OnClickListener {
    final SuperRebateAllTypeFragment fragment;

    DismissClickListener(SuperRebateAllTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Uses whatever popup the fragment holds when the tap happens.
        fragment.noticePopup.dismiss();
    }
}
