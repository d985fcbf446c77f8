/*
 * Pager for the coupon grid of CuponBean items. When GridPager requests a page, it runs the base
 * loadPage first and then asks the owning coupon fragment to fetch that page index.
 */
package com.lordelix.fragment.mallRebate;

import android.content.Context;

import com.lordelix.base.widget.xlistview.GridPager;
import com.lordelix.model.mallRebate.CuponBean;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

class CuponPageAdapter extends GridPager<CuponBean> {
    final  MallRebateCuponFragment fragment;

    CuponPageAdapter(MallRebateCuponFragment fragment,Context context, ArrayList<CuponBean> items, PullToRefreshGridView view, int pageRows) {
        super(context, items, view, pageRows);
        this.fragment=fragment;

    }

    @Override
    protected void loadPage(int pageIndex) {
        super.loadPage(pageIndex);
        fragment.loadPage(pageIndex);

    }


}
