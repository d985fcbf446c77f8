/*
 * Opens the detail screen for a tapped item, passing the item's id and the adapter's source type
 * as the bundle extras "id" and "type". The adapter's activity context must be a NetBaseActivity,
 * or the cast fails.
 */
package com.lordelix.adapter.superRebate;

import android.os.Bundle;
import android.view.View;

import com.lordelix.activity.superRebate.SuperRebateDetailActivity;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.model.ninePointNine.NinePointNineBean;

/**
 * 详情点击
 */
class DetailClickListener implements android.view.View.OnClickListener{
	final PanicBuyingAdapter adapter;
	final NinePointNineBean bean;
	DetailClickListener(PanicBuyingAdapter adapter,NinePointNineBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("id",bean.id);
		bundle.putString("type",adapter.sourceActivity);
		((NetBaseActivity)adapter.activityContext).jumpActivity(SuperRebateDetailActivity.class, bundle, false);
	}
}
