package com.lordelix.fragment.superRebate;

import android.view.View;

/**
 * A flash-sale item that has not started yet: its button does nothing until the countdown ends.
 */
class EmptyClickListener implements View.OnClickListener {
    final SuperRebateAllTypeFragment fragment;

    EmptyClickListener(SuperRebateAllTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
