/*
 * Ties the pager to SuperRebateSubTypeFragment. Each page the pager asks for first goes through
 * FootPager's own loadPage, then becomes a request from the fragment through its loadPage.
 */
package com.lordelix.fragment.superRebate;

import android.content.Context;

import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.ninePointNine.NinePointNineBean;

import java.util.ArrayList;

/**
 * Pager of one super-rebate type's goods; each page request goes to the fragment's loadPage.
 */
class SuperRebateSubTypeAdapter extends FootPager<NinePointNineBean> {
    final SuperRebateSubTypeFragment fragment;

    SuperRebateSubTypeAdapter(SuperRebateSubTypeFragment fragment, Context context,
                              ArrayList<NinePointNineBean> items, XListViewWithOutFoot listView, int pageSize) {
        super(context, items, listView, pageSize);
        this.fragment = fragment;
    }

    @Override
    protected void loadPage(int page) {
        super.loadPage(page);
        // The page number is passed unchanged, so page 1 here is page 1 in the callback.
        fragment.loadPage(page);
    }
}
