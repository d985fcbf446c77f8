package com.lordelix.activity.mallRebate;

import com.google.android.material.tabs.TabLayout;
import android.text.Html;

import com.lordelix.R;
import com.lordelix.common2.TabStyler;

/**
 * Switches the exchange currency by tab: position 0 uses score, 1 uses rebate and 2 uses jifenbao.
 * Each tab shows its own required amount and balance.
 */
class CouponExchangeTabListener implements TabLayout.OnTabSelectedListener {
    final CouponExchangeActivity activity;

    CouponExchangeTabListener(CouponExchangeActivity couponDetailActivity) {
        this.activity = couponDetailActivity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TabStyler.setSelectedStyle(activity, tab);
        // exchangeType takes the tab position. Other positions leave exchangeType and the texts
        // unchanged, but updateSubmitState is still called.
        switch (tab.getPosition()) {
            case 0:
                activity.exchangeType = 0;
                activity.exchangeScoreTitle.setText(activity.getResources().getString(R.string.exchangeNeedScore));//兑换所需积分或返利
                activity.exchangeScoreView.setText(Html.fromHtml(activity.couponDetail.score));//兑换所需积分或返利
                activity.haveScoreTitle.setText(activity.getResources().getString(R.string.scoreBalance));//您的积分或返利
                activity.haveScoreView.setText(Html.fromHtml(activity.couponDetail.amount_score));
                break;
            case 1:
                activity.exchangeType = 1;
                activity.exchangeScoreTitle.setText(activity.getResources().getString(R.string.exchangeNeedRebate));//兑换所需积分或返利
                activity.exchangeScoreView.setText(Html.fromHtml(activity.couponDetail.price));//兑换所需积分或返利
                activity.haveScoreTitle.setText(activity.getResources().getString(R.string.rebateBalance));//您的积分或返利
                activity.haveScoreView.setText(Html.fromHtml(activity.couponDetail.amount_rebate));
                break;
            case 2:
                activity.exchangeType = 2;
                activity.exchangeScoreTitle.setText(activity.getResources().getString(R.string.exchangeNeedJifenBao));//兑换所需积分宝
                activity.exchangeScoreView.setText(Html.fromHtml(activity.couponDetail.jifenbao));
                activity.haveScoreTitle.setText(activity.getResources().getString(R.string.jifenBaoBalance));//您的积分宝
                activity.haveScoreView.setText(Html.fromHtml(activity.couponDetail.amount_jifenbao));
                break;
        }
        activity.updateSubmitState(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TabStyler.setUnselectedStyle(activity, tab);

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Highlighting again on reselect keeps the tab styled as selected.
        TabStyler.setSelectedStyle(activity, tab);
    }
}
