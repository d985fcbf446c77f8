/*
 * On a button tap, posts the item's keyword and the value "android" to the public service's search
 * endpoint, and hands the response to TaobaoSearchCallback. The adapter's context must be a
 * NetBaseActivity, because it serves both as the request owner and as the callback's dialog view.
 */
package com.lordelix.footprint;

import android.view.View;

import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.model.taobaoRebate.FootPrintBean;

import java.util.HashMap;
import com.lordelix.base.common.Constant;

class FootPrintClickListener implements android.view.View.OnClickListener{
	final FootPrintAdapter adapter;
	final FootPrintBean bean;
	FootPrintClickListener(FootPrintAdapter adapter,FootPrintBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> params = new HashMap<String, String>();
	       params.put("keywords", bean.q);
	       params.put("mobile_system","android");
	       NetRequest.post((NetBaseActivity)adapter.context, Constant.getPublicServiceUrl() + "taobao_search_goods", 
	    		   new TaobaoSearchCallback(this, (NetBaseActivity)adapter.context) , params);
	}
	}
