/*
 * Holds the fragment and one flash-sale goods. On a click it sends the goods' id with
 * isPanicBuying set to true to SuperRebateDetailActivity through the hosting BaseActivity.
 */
package com.lordelix.fragment.superRebate;

import android.os.Bundle;
import android.view.View;

import com.lordelix.activity.superRebate.SuperRebateDetailActivity;
import com.lordelix.base.activity.BaseActivity;
import com.lordelix.model.superRebate.PanicBuyingGoodsBean;

/**
 * Tap on a flash-sale item: opens its detail as a flash-sale goods.
 */
class PanicBuyingDetailClickListener implements View.OnClickListener {
    final SuperRebateAllTypeFragment fragment;
    final PanicBuyingGoodsBean panic;

    PanicBuyingDetailClickListener(SuperRebateAllTypeFragment fragment, PanicBuyingGoodsBean panic) {
        this.fragment = fragment;
        this.panic = panic;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("id", panic.id);
        // This flag tells the detail screen to treat the id as a flash-sale goods rather than an
        // ordinary super-rebate one.
        bundle.putBoolean("isPanicBuying", true);
        ((BaseActivity) fragment.getActivity()).jumpActivity(SuperRebateDetailActivity.class, bundle, false);
    }
}
