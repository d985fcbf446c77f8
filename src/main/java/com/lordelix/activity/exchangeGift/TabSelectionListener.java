/*
 * Styles tabs as they change and records an exchange-type code on the activity for the selected
 * tab's position.
 */
package com.lordelix.activity.exchangeGift;

import com.google.android.material.tabs.TabLayout;

import com.lordelix.common2.TabStyler;

class TabSelectionListener implements TabLayout.OnTabSelectedListener{
	
	private ToExchangeGiftActivity activity;
	
	TabSelectionListener(ToExchangeGiftActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
		TabStyler.setSelectedStyle(activity, tab);
        activity.updateTabInfo(tab);
        
		// Positions 0, 1 and 2 map to "s", "r" and "j"; any other position keeps the previous
		// code.
		switch (tab.getPosition()) {
		case 0:
			activity.exchangeType="s";
			break;
		case 1:
			activity.exchangeType="r";
			break;
		case 2:
			activity.exchangeType="j";
			break;
		default:
			break;
		}
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    		TabStyler.setUnselectedStyle(activity, tab);
    }

    /**
     * Reselecting runs the same steps as selecting, so a re-tapped tab gets its style, tab info
     * and code applied again.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
		TabStyler.setSelectedStyle(activity, tab);
        activity.updateTabInfo(tab);
        
		switch (tab.getPosition()) {
		case 0:
			activity.exchangeType="s";
			break;
		case 1:
			activity.exchangeType="r";
			break;
		case 2:
			activity.exchangeType="j";
			break;
		default:
			break;
		}
    }
}
