/*
 * Handles the reply to one grid page request. successCallBack parses it into the fragment's
 * listBean and sets hasData by whether listdata exists. requestFailure shows the message and
 * clears hasData. requestFinish sets the empty view on page 1 and reports the products and the
 * total row count to the pager.
 */
package com.lordelix.fragment.ninePointNine;

import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.ninePointNine.NinePointNineTypeListBean;
import com.google.gson.Gson;

class NinePointNineResponseCallback extends BaseRequestCallback {
	final NinePointNineFragment fragment;
	final int page;

	NinePointNineResponseCallback(NinePointNineFragment fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}

	@Override
	public void successCallBack(String json) {
		DebugLog.error(TAG, "JSON=" + json);
		Gson gson = new Gson();
		fragment.listBean = gson.fromJson(json, NinePointNineTypeListBean.class);
		// Without listdata, hasData is cleared so the pager is not told data arrived.
		if (fragment.listBean != null && fragment.listBean.listdata != null) {
			fragment.hasData = true;
		} else {
			fragment.hasData = false;
		}
	}

	@Override
	public void requestFailure(String msg) {
		if (fragment.getActivity() != null)
			((NetBaseActivity) fragment.getActivity()).show(msg);
		fragment.hasData = false;
	}

	@Override
	public void requestFinish() {
		super.requestFinish();
		if (page == 1) {
			fragment.refreshGrid.setEmptyView(fragment.emptyViews);
		}
		if (fragment.listBean == null) {
			// With nothing parsed, the pager is still called with no items, a zero total and no
			// data, so it learns the page came back empty.
			fragment.pageLoader.onDataLoaded(null, fragment.adapter, 0, false);
			return;
		}
		fragment.pageLoader.onDataLoaded(fragment.listBean.listdata, fragment.adapter,
				fragment.listBean.page.totalRows, fragment.hasData);
	}
}
