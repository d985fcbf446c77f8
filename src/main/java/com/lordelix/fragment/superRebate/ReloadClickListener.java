package com.lordelix.fragment.superRebate;

import android.view.View;

/**
 * The "!" beside the flash-sale title: shows (or closes) the flash-sale notice.
 */
class ReloadClickListener implements View.OnClickListener {
    final SuperRebateAllTypeFragment fragment;

    ReloadClickListener(SuperRebateAllTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showNoticePopup();
    }
}
