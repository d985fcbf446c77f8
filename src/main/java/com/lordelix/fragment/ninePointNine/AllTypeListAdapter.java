/*
 * Paging controller for the two-cell list. It extends FootPager, and each page request is passed
 * to FootPager's own handling first and then to the fragment, which posts the network request.
 */
package com.lordelix.fragment.ninePointNine;

import android.content.Context;

import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.TwinCellsBean;
import com.lordelix.model.ninePointNine.NinePointNineBean;

import java.util.ArrayList;

class AllTypeListAdapter extends FootPager<TwinCellsBean<NinePointNineBean>> {
	final NinePointNineAllTypeFragment fragment;

	/**
	 * pageSize counts two-cell rows, not products, so the fragment passes half its request size.
	 */
	AllTypeListAdapter(NinePointNineAllTypeFragment fragment, Context context,
			ArrayList<TwinCellsBean<NinePointNineBean>> items,
			XListViewWithOutFoot listView, int pageSize) {
		super(context, items, listView, pageSize);
		this.fragment = fragment;
	}

	@Override
	protected void loadPage(int page) {
		super.loadPage(page);
		fragment.loadPage(page);
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
	}
}
