/*
 * Pager over SearchResultBean rows for GoodsSearchInFirstPageActivity; the list and page size go
 * to ListPager's constructor, and each page request is forwarded unchanged to the activity's
 * loadPage.
 */
package com.lordelix.activity.search;

import com.lordelix.base.widget.xlistview.ListPager;
import com.lordelix.base.widget.xlistview.XListView;
import com.lordelix.model.search.SearchResultBean;

import java.util.ArrayList;

class FirstPageLoadListener extends ListPager<SearchResultBean> {
    final GoodsSearchInFirstPageActivity goodsSearchActivity;

    FirstPageLoadListener(GoodsSearchInFirstPageActivity goodsSearchActivity, ArrayList<SearchResultBean> list, XListView listView, int pageRows) {
        super(list, listView, pageRows);
        this.goodsSearchActivity = goodsSearchActivity;
    }

    @Override
    protected void loadPage(int page) {
        goodsSearchActivity.loadPage(page);
    }
}
