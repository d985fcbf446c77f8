/*
 * Grid paging controller. When GridPager asks for a page, it runs the base handling first, then
 * has the fragment post the request for that page.
 */
package com.lordelix.fragment.ninePointNine;

import android.content.Context;

import com.lordelix.base.widget.xlistview.GridPager;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

class NinePointNineListController extends GridPager<NinePointNineBean> {
	final NinePointNineFragment fragment;

	/**
	 * pageSize counts products and matches the page_rows value the fragment sends.
	 */
	NinePointNineListController(NinePointNineFragment fragment, Context context,
			ArrayList<NinePointNineBean> items,
			PullToRefreshGridView refreshGrid, int pageSize) {
		super(context, items, refreshGrid, pageSize);
		this.fragment = fragment;
	}

	@Override
	protected void loadPage(int page) {
		super.loadPage(page);
		fragment.loadPage(page);
	}
}
