/*
 * Applies a province choice from a dialog by showing the second colon-separated piece, storing the
 * first as the province id, and then asking the activity to load the cities under it.
 */
package com.lordelix.activity.exchangeGift;

import com.lordelix.base.util.DialogUtils;

class ProvinceSelectListener implements DialogUtils.InputListener {
    final ToExchangeGiftActivity activity;
    /**
     * Passed unchanged to loadSubPlaces once a province is chosen.
     */
    final int index;

    ProvinceSelectListener(ToExchangeGiftActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onInput(String input) {
        String[] s = input.split(":");
        //填充选择框
        activity.provinceView.setText(s[1]);
        activity.provinceId = s[0];
        //加载其下属市
        activity.loadSubPlaces(index);
    }
}
