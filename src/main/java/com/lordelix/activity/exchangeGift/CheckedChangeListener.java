/*
 * Switches the exchange form's address fields with a checkbox: checking it fills them from the
 * user's profile, and unchecking clears them through the activity.
 */
package com.lordelix.activity.exchangeGift;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	
	private ToExchangeGiftActivity activity;

	CheckedChangeListener(ToExchangeGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			activity.fillAddressFromProfile();
		}else{
			activity.resetAddressFields();
		}
	}
}
