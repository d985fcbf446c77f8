/*
 * Ties the pager to SuperRebateAllTypeFragment. Each page the pager asks for first goes through
 * FootPager's own loadPage, then becomes a request from the fragment through loadData.
 */
package com.lordelix.fragment.superRebate;

import android.content.Context;

import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.ninePointNine.NinePointNineBean;

import java.util.ArrayList;

/**
 * Pager of the super-rebate goods list; each page request goes to the fragment's loadData.
 */
class SuperRebateAllTypeAdapter extends FootPager<NinePointNineBean> {
    final SuperRebateAllTypeFragment fragment;

    SuperRebateAllTypeAdapter(SuperRebateAllTypeFragment fragment, Context context,
                              ArrayList<NinePointNineBean> items, XListViewWithOutFoot listView, int pageSize) {
        super(context, items, listView, pageSize);
        this.fragment = fragment;
    }

    @Override
    protected void loadPage(int page) {
        // The base handling runs before the fragment issues its request for the same page number.
        super.loadPage(page);
        fragment.loadData(page);
    }
}
