/*
 * Handles the reply to one page request of the all-type list. successCallBack parses the JSON with
 * Gson into the fragment's listBean and regroups listdata into two-cell rows. requestFailure shows
 * the message and clears hasData. requestFinish then, on page 1, resets the empty view and removes
 * the old headers, hands the rows to the pager, and adds the headers again.
 */
package com.lordelix.fragment.ninePointNine;

import android.view.View;

import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.TwinCellsListBean;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lordelix.model.ninePointNine.NinePointNineTypeListBean;
import com.google.gson.Gson;

class AllTypeResponseCallback extends BaseRequestCallback {
	final NinePointNineAllTypeFragment fragment;
	final int page;

	AllTypeResponseCallback(NinePointNineAllTypeFragment fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}

	@Override
	public void successCallBack(String json) {
		DebugLog.error(TAG, "JSON ***********************=" + json);
		Gson gson = new Gson();
		fragment.listBean = gson.fromJson(json, NinePointNineTypeListBean.class);
		if (fragment.listBean != null && fragment.listBean.listdata != null) {
			fragment.hasData = true;
			// Each TwinCellsBean pairs two consecutive products so that one list row shows two
			// cells. The raw cast fits the returned list to the fragment field.
			fragment.twinCells=(java.util.ArrayList) new TwinCellsListBean<NinePointNineBean>().changeToTwinCellsList(fragment.listBean.listdata);
            DebugLog.error(TAG, "twinlist ***********************=" + fragment.twinCells);
        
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
		// This runs after success or failure alike, so the fragment's loadPage accepts the next
		// request.
		fragment.loading = false;
		if (page == 1) {
			fragment.listView.setEmptyView(fragment.emptyViews);
			
            //清空轮播图和新上商品的headView
			if (fragment.bannerView != null) {
				fragment.bannerView.stopRolling();// 停止滚动
			}
			if (fragment.headerViews.size() > 0) {
				for (View headerView : fragment.headerViews) {
					fragment.listView.removeHeaderView(headerView);
				}
				fragment.headerViews.clear();
			}
		}
		//每两个换成一TwinCellsBean组
		if (fragment.listBean == null) {
			return;
		}
		// The product total becomes a row total by rounding up: 41 products give 40/2+1 = 21 rows,
		// and 40 give 39/2+1 = 20.
		fragment.pageLoader.onDataLoaded(fragment.twinCells, fragment.adapter,
				(fragment.listBean.page.totalRows-1)/2+1, fragment.hasData);
		// Headers are added only after page 1's data, because they were removed above for page 1
		// and addHeaderViews reads the newly parsed listBean.
		if (page == 1) {
			fragment.addHeaderViews();
		}
	}
}
