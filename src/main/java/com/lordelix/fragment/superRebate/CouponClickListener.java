package com.lordelix.fragment.superRebate;

import android.view.View;

import com.lordelix.model.ninePointNine.NinePointNineBean;

/**
 * The coupon tag of a flash-sale item: shows the coupon dialog for its coupon_url.
 */
class CouponClickListener implements View.OnClickListener {
    final SuperRebateAllTypeFragment fragment;
    final NinePointNineBean bean;

    CouponClickListener(SuperRebateAllTypeFragment fragment, NinePointNineBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        fragment.showCouponDialog(bean.coupon_url);
    }
}
