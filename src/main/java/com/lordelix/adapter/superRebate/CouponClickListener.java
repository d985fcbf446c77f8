/*
 * Click handler for a row's coupon strip; it passes the bound item's coupon URL to the adapter,
 * which opens the coupon dialog.
 */
package com.lordelix.adapter.superRebate;

import android.view.View;

import com.lordelix.model.ninePointNine.NinePointNineBean;

class CouponClickListener implements android.view.View.OnClickListener{
	final PanicBuyingAdapter adapter;
	final NinePointNineBean bean;
	CouponClickListener(PanicBuyingAdapter adapter,NinePointNineBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		adapter.showCouponDialog(bean.coupon_url);
	}

}
