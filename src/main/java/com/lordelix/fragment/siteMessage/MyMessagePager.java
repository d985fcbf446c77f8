/*
 * Connects ListPager to MyMessageFragment, so every page request becomes a loadData call on the
 * fragment with that page number.
 */
package com.lordelix.fragment.siteMessage;

import com.lordelix.base.widget.xlistview.ListPager;
import com.lordelix.base.widget.xlistview.XListView;
import com.lordelix.model.myMessage.MyMessageBean;

import java.util.ArrayList;

class MyMessagePager extends ListPager<MyMessageBean> {
    final MyMessageFragment fragment;
    MyMessagePager(MyMessageFragment fragment, ArrayList datalist, XListView listView, int pageSize) {
        super(datalist, listView, pageSize);
        this.fragment = fragment;
    }

    @Override
    protected void loadPage(int currentPage) {
        // The superclass loadPage is not called here; only the fragment fetch runs.
        fragment.loadData(currentPage);
    }
}
