/*
 * Applies a city choice from a dialog by showing the second colon-separated piece, storing the
 * first as the city id, and then asking the activity to load the places under that city.
 */
package com.lordelix.activity.exchangeGift;

import com.lordelix.base.util.DialogUtils;

class CitySelectListener implements DialogUtils.InputListener {
    final ToExchangeGiftActivity activity;
    /**
     * Passed unchanged to loadSubPlaces once a city is chosen.
     */
    final int index;

    CitySelectListener(ToExchangeGiftActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onInput(String input) {
        String[] s = input.split(":");
        //填充选择框
        activity.cityView.setText(s[1]);
        activity.cityId = s[0];
        //加载其下属区县
        activity.loadSubPlaces(index);
    }
}
