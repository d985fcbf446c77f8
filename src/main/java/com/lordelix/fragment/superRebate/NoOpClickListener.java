package com.lordelix.fragment.superRebate;

import android.view.View;

/**
 * A flash-sale item that is over: its button does nothing.
 */
class NoOpClickListener implements View.OnClickListener {
    final SuperRebateAllTypeFragment fragment;

    NoOpClickListener(SuperRebateAllTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
