/*
 * Click handler bound to one goods item that opens the activity's coupon dialog with that item's
 * coupon URL, read from the bean at click time.
 */
package com.lordelix.activity.superRebate;

import android.view.View;

import com.lordelix.model.ninePointNine.NinePointNineBean;

class CouponClickListener2 implements View.OnClickListener {

    final SuperRebateDetailActivity activity;
    final NinePointNineBean bean;

    CouponClickListener2(SuperRebateDetailActivity activity, NinePointNineBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        activity.showCouponDialog(bean.coupon_url);
    }
}
