/*
 * Footer pager for the notice-tomorrow goods list. When another page is needed, it runs
 * FootPager's own page handling and then asks NoticeTomorrowActivity to request that same page.
 */
package com.lordelix.activity.superRebate;

import android.content.Context;

import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.ninePointNine.NinePointNineBean;

import java.util.ArrayList;

/**
 * 加载更多
 */
class NoticeTomorrowLoadMore extends FootPager<NinePointNineBean> {

    final NoticeTomorrowActivity activity;

    NoticeTomorrowLoadMore(NoticeTomorrowActivity activity, Context context, ArrayList list, XListViewWithOutFoot listView, int pageRows) {
        super(context, list, listView, pageRows);
        this.activity = activity;
    }

    @Override
    protected void loadPage(int page) {
        super.loadPage(page);
        // The activity request follows the base call, with the same page number.
        activity.loadPage(page);
    }
}
