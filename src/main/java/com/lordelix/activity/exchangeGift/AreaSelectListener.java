/*
 * Fills the district field from a dialog choice: the chosen text is split on colons, the second
 * piece is shown and the first is kept as the district id.
 */
package com.lordelix.activity.exchangeGift;

import com.lordelix.base.util.DialogUtils;

class AreaSelectListener implements DialogUtils.InputListener {
    final ToExchangeGiftActivity activity;

    AreaSelectListener(ToExchangeGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInput(String input) {
        String[] s = input.split(":");
        //填充选择框
        activity.districtView.setText(s[1]);
        activity.districtId = s[0];
    }
}
