/*
 * On click, opens a coupon's url in CustomWebViewActivity, passing the shop title and shop id from
 * the detail activity's storeInfo in the same bundle.
 */
package com.lordelix.activity.superRebate;

import android.os.Bundle;
import android.view.View;

import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.model.superRebate.CouponsBean;

class CouponClickListener implements View.OnClickListener {
    final BrandDetailActivity.CouponAdapter holder;
    final CouponsBean coupon;

    CouponClickListener(BrandDetailActivity.CouponAdapter holder, CouponsBean coupon) {
        this.holder = holder;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("url", coupon.url);
        // storeInfo is read at click time, so it must already be set by the detail response when a
        // coupon row can be clicked.
        bundle.putString("title", holder.activity.storeInfo.title);
        bundle.putString("shopId", holder.activity.storeInfo.shop_id);
        holder.activity.jumpActivity(CustomWebViewActivity.class, bundle, false);
    }
}
