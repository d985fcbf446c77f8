/*
 * Pager for the new goods list that passes each page load on to the owning activity after the base
 * pager's own handling.
 */
package com.lordelix.activity.superRebate;

import android.content.Context;

import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.ninePointNine.NinePointNineBean;

import java.util.ArrayList;

class GoodsListAdapter extends FootPager<NinePointNineBean> {

    final TodayNewGoodsActivity activity;

    GoodsListAdapter(TodayNewGoodsActivity activity, Context context, ArrayList<NinePointNineBean> contentList, XListViewWithOutFoot listView, int pageSize) {
        super(context, contentList, listView, pageSize);
        this.activity = activity;
    }

    @Override
    protected void loadPage(int nowPage) {
        // The base class runs first, then the activity issues the request for that page number.
        super.loadPage(nowPage);
        activity.loadPage(nowPage);
    }
}
