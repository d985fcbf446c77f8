/*
 * Handles the coupon dialog's get-coupon button: it closes the adapter's current dialog, then
 * opens the web view screen with the stored URL under "url".
 */
package com.lordelix.adapter.superRebate;

import android.os.Bundle;
import android.view.View;

import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.base.activity.BaseActivity;

class GoToCouponListener implements android.view.View.OnClickListener{
	final PanicBuyingAdapter adapter;
	final String url;
	GoToCouponListener(PanicBuyingAdapter adapter,String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		// couponDialog is set by showCouponDialog before this button can be tapped.
		adapter.couponDialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
		((BaseActivity) adapter.context).jumpActivity(CustomWebViewActivity.class, bundle, false);
	}

}
