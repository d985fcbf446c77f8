package com.lordelix.base.widget.xlistview;

import android.content.Context;

import java.util.ArrayList;

/**
 * Pages data into an XListViewWithOutFoot, which has no footer: the next page starts when the
 * user scrolls near the end. The paging is ListViewPager's; subclasses send the request from
 * loadPage after calling super, and hand the result to onDataLoaded.
 */
public abstract class FootPager<T> extends ListViewPager<T> {

	public FootPager(Context context, ArrayList<T> items, XListViewWithOutFoot listView, int pageSize) {
		super(context, items, listView, pageSize);
	}

	/**
	 * Starts over from page 1 without a pull: the list is emptied and the first page requested,
	 * with the loading dialog.
	 */
	public void resetList() {
		clearItems();
		hasNextPage = true;
		page = 1;
		setRefreshing(false);
		loadPage(page);
	}
}
