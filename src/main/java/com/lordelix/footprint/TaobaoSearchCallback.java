/*
 * Handles the search response: it parses the JSON with Gson and, when goto_url is non-empty and
 * the user is logged in, opens the web view screen with that URL.
 */
package com.lordelix.footprint;

import android.os.Bundle;
import android.text.TextUtils;

import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.base.activity.BaseActivity;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.model.taobaoRebate.TaobaoGoodsSearchResultBean;
import com.google.gson.Gson;
import app.ui.UserSession;
import app.ui.UrlEncoder;

class TaobaoSearchCallback extends JsonCallback{
	final FootPrintClickListener clickListener;
	TaobaoSearchCallback(FootPrintClickListener clickListener,DialogView dialog) {
		super(dialog);
		this.clickListener = clickListener;
	}

	@Override
	public void successCallBack(String result) {
		TaobaoGoodsSearchResultBean bean = new Gson().fromJson(result, TaobaoGoodsSearchResultBean.class);
    	if (bean != null) {
			if (!TextUtils.isEmpty(bean.goto_url) && ((BaseActivity)clickListener.adapter.context).isLogin(clickListener.adapter.context)) {
				Bundle bundle = new Bundle();
				bundle.putString("url", UrlEncoder.encode(bean.goto_url));
				// The second put under "url" replaces the first, so the screen gets the raw
				// goto_url with each @uid@ replaced by the session's user id.
				bundle.putString("url", bean.goto_url.replaceAll("@uid@", 
						UserSession.getUserVars().userid));
				((NetBaseActivity)clickListener.adapter.context).jumpActivity(CustomWebViewActivity.class, bundle, true);
			}
		}
	}
}
