package com.lordelix.activity;

import com.lordelix.base.widget.xlistview.ListPager;
import com.lordelix.base.widget.xlistview.XListView;

import java.util.ArrayList;

/**
 * Pager of the demo list; each page request is filled by the activity's loadPage.
 */
class TestActivityListAdapter extends ListPager<String> {
    final TestActivity activity;

    TestActivityListAdapter(TestActivity activity, ArrayList<String> items, XListView listView, int pageSize) {
        super(items, listView, pageSize);
        this.activity = activity;
    }

    @Override
    protected void loadPage(int page) {
        activity.loadPage(page);
    }
}
