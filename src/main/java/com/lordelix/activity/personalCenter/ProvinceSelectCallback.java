/*
 * Handles a pick from the dialog in "id:name" form: the name goes to cityText and the id to
 * cityId, the city picker gives way to the district one, and sub-regions are loaded with the page
 * index fixed at construction.
 */
package com.lordelix.activity.personalCenter;

import android.view.View;

import com.lordelix.base.util.DialogUtils;

class ProvinceSelectCallback implements DialogUtils.InputListener {

    final AddressActivity addressActivity;

    final int pageIndex;

    ProvinceSelectCallback(AddressActivity addressActivity, int pageIndex) {
        this.addressActivity = addressActivity;
        this.pageIndex = pageIndex;
    }


    @Override
    public void onInput(String contents) {
        String[] temp = contents.split(":");
        addressActivity.cityText.setText(temp[1]);
        addressActivity.cityId = temp[0];

        addressActivity.cityLayout.setVisibility(View.GONE);
        addressActivity.districtLayout.setVisibility(View.VISIBLE);

        addressActivity.loadSubRegions(pageIndex);
    }
}
