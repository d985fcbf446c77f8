package com.lordelix.adapter.mallrebate;

import android.app.Activity;

import com.lordelix.model.mallRebate.CuponBean;

import java.util.ArrayList;

/**
 * The coupons usable at a shop, in the legacy shop page (ShopDetailActivity); rows as in the coupon
 * grid, a tap opens the coupon's detail.
 */
public class CouponAdapter2 extends CouponAdapter {

    public CouponAdapter2(Activity activity, ArrayList<CuponBean> items) {
        super(activity, items);
    }
}
