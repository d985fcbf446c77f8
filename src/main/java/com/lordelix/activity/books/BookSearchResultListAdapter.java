/*
 * Binds book rows to an XListView through ListPager, which pages by the given page size. Page
 * loading is sent back to the owning activity.
 */
package com.lordelix.activity.books;

import com.lordelix.base.widget.xlistview.ListPager;
import com.lordelix.base.widget.xlistview.XListView;
import com.lordelix.model.book.BookBean;

import java.util.ArrayList;

class BookSearchResultListAdapter extends ListPager<BookBean> {

	final BookSearchResultActivity activity;
	
	BookSearchResultListAdapter(BookSearchResultActivity activity, ArrayList<BookBean> listItem,
			XListView listView, int pageSize) {
		super(listItem, listView, pageSize);
		this.activity = activity;
	}

	/**
	 * The page number chosen by ListPager goes straight to the activity, which issues the request
	 * whose callback later reports the data.
	 */
	@Override
	protected void loadPage(int page) {
		this.activity.loadPage(page);
	}
	

}
