/*
 * Receives the area picked in a dialog as "id:name". It stores the id on AddressActivity and shows
 * the name, then swaps the area picker for the address form and composes the short address line
 * from the province, city and area names.
 */
package com.lordelix.activity.personalCenter;

import android.view.View;

import com.lordelix.base.util.DialogUtils;

class CitySelectCallback implements DialogUtils.InputListener {

    final AddressActivity addressActivity;

    CitySelectCallback(AddressActivity addressActivity) {
        this.addressActivity = addressActivity;
    }

    @Override
    public void onInput(String contents) {
        // Example: "12:Foo" gives areaId "12" and the name "Foo"; input without a colon makes
        // temp[1] throw ArrayIndexOutOfBoundsException.
        String[] temp = contents.split(":");
        addressActivity.areaNameView.setText(temp[1]);
        addressActivity.areaId = temp[0];

        addressActivity.areaLayout.setVisibility(View.GONE);
        addressActivity.addressLayout.setVisibility(View.VISIBLE);

        addressActivity.simpleAddressView.setText(addressActivity.provinceNameView.getText().toString().trim() + "省 " +
                addressActivity.cityNameView.getText().toString() + " " + addressActivity.areaNameView.getText().toString());
    }
}
