/*
 * Supplies NavEntryClickListener with TodayNewGoodsActivity, the preference key
 * "todayNewGoodsClickTime" and the fragment's todayNewGoodsNum badge.
 */
package com.lordelix.fragment.superRebate;

import android.widget.TextView;

import com.lordelix.activity.superRebate.TodayNewGoodsActivity;

/**
 * The today's-new-goods entry above the super-rebate list.
 */
class TodayNewGoodsClickListener extends NavEntryClickListener {

    TodayNewGoodsClickListener(SuperRebateAllTypeFragment fragment) {
        super(fragment, TodayNewGoodsActivity.class, "todayNewGoodsClickTime");
    }

    @Override
    TextView badge() {
        return fragment.todayNewGoodsNum;
    }
}
