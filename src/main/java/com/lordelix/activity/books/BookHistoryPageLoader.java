/*
 * Connects FootPager paging to BookHistoryActivity. Each page request first runs FootPager's own
 * loadPage handling, then asks the activity to fetch that page from the server. Results return
 * through BookHistoryCallback into onDataLoaded.
 */
package com.lordelix.activity.books;

import android.content.Context;

import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.book.BookBean;

import java.util.ArrayList;

class BookHistoryPageLoader extends FootPager<BookBean> {
    final BookHistoryActivity activity;
    BookHistoryPageLoader(BookHistoryActivity activity,Context context, ArrayList<BookBean> items, XListViewWithOutFoot listView, int pageSize){
        super(context,items,listView,pageSize);
        this.activity=activity;
    }
    @Override
    protected void loadPage(int page) {
        super.loadPage(page);
        activity.loadPage(page);
    }
}
