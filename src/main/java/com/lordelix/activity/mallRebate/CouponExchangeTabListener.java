/*
 * Switches the coupon exchange screen between three payment modes as its tabs change. Positions 0,
 * 1 and 2 set the activity's exchangeType to the same number and fill the label and value views
 * from the matching fields of couponDetail. After the texts are set, the activity is asked to
 * refresh its exchange state for that position. Because the values are read directly from
 * couponDetail, the detail must be loaded before any tab is selected.
 */
package com.lordelix.activity.mallRebate;

import com.google.android.material.tabs.TabLayout;
import android.text.Html;

import com.lordelix.R;
import com.lordelix.common2.TabStyler;

class CouponExchangeTabListener implements TabLayout.OnTabSelectedListener {
    final CouponExchangeActivity activity;

    CouponExchangeTabListener(CouponExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TabStyler.setSelectedStyle(activity, tab);
        // A position outside 0 to 2 leaves exchangeType and every text unchanged, but
        // refreshExchangeState is still called with that position.
        switch (tab.getPosition()) {
            case 0:
                activity.exchangeType = 0;
                activity.labelView.setText(activity.getResources().getString(R.string.S0));//兑换所需积分或返利
                // The server values are run through Html.fromHtml so that any markup in them is
                // rendered rather than shown as raw tags.
                activity.valueView.setText(Html.fromHtml(activity.couponDetail.score));//兑换所需积分或返利
                activity.amountLabelView.setText(activity.getResources().getString(R.string.Y8));//您的积分或返利
                activity.amountValueView.setText(Html.fromHtml(activity.couponDetail.amount_score));
                break;
            case 1:
                activity.exchangeType = 1;
                activity.labelView.setText(activity.getResources().getString(R.string.R0));//兑换所需积分或返利
                activity.valueView.setText(Html.fromHtml(activity.couponDetail.price));//兑换所需积分或返利
                activity.amountLabelView.setText(activity.getResources().getString(R.string.D7));//您的积分或返利
                activity.amountValueView.setText(Html.fromHtml(activity.couponDetail.amount_rebate));
                break;
            case 2:
                activity.exchangeType = 2;
                activity.labelView.setText(activity.getResources().getString(R.string.Q0));//兑换所需积分宝
                activity.valueView.setText(Html.fromHtml(activity.couponDetail.jifenbao));
                activity.amountLabelView.setText(activity.getResources().getString(R.string.S3));//您的积分宝
                activity.amountValueView.setText(Html.fromHtml(activity.couponDetail.amount_jifenbao));
                break;
        }
        activity.refreshExchangeState(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Only the styling changes here; the texts and exchangeType stay as the newly selected tab
        // set them.
        TabStyler.setUnselectedStyle(activity, tab);

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting reapplies the selected style but does not rebind the texts or call
        // refreshExchangeState.
        TabStyler.setSelectedStyle(activity, tab);
    }
}
