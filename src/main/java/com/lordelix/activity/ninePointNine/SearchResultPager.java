/*
 * A FootPager over the 9.9 search results. Its page requests also go to the activity, together
 * with the keyword fixed at construction, so searching for a different keyword needs a new pager.
 */
package com.lordelix.activity.ninePointNine;

import android.content.Context;

import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.ninePointNine.NinePointNineBean;

import java.util.ArrayList;

/**
 * Pager of the 9.9 search results for one keyword; each page request goes to the activity.
 */
class SearchResultPager extends FootPager<NinePointNineBean> {
    final SearchNinePointNineActivity activity;
    final String keywords;

    SearchResultPager(SearchNinePointNineActivity activity, Context context, ArrayList<NinePointNineBean> items,
                      XListViewWithOutFoot listView, int pageSize, String keywords) {
        super(context, items, listView, pageSize);
        this.activity = activity;
        // Every page this pager requests is fetched for this one keyword.
        this.keywords = keywords;
    }

    @Override
    protected void loadPage(int page) {
        // The base pager handles the page first; only then does the activity fetch it.
        super.loadPage(page);
        activity.loadPage(page, keywords);
    }
}
