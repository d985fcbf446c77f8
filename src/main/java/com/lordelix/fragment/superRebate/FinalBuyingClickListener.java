/*
 * Supplies NavEntryClickListener with FinalBuyingActivity, the preference key
 * "finalBuyingClickTime" and the fragment's finalBuyingNum badge.
 */
package com.lordelix.fragment.superRebate;

import android.widget.TextView;

import com.lordelix.activity.superRebate.FinalBuyingActivity;

/**
 * The last-chance entry above the super-rebate list.
 */
class FinalBuyingClickListener extends NavEntryClickListener {

    FinalBuyingClickListener(SuperRebateAllTypeFragment fragment) {
        super(fragment, FinalBuyingActivity.class, "finalBuyingClickTime");
    }

    @Override
    TextView badge() {
        return fragment.finalBuyingNum;
    }
}
