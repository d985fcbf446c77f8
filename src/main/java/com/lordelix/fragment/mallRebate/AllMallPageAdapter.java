/*
 * Pager for the all-malls grid of ShopSimpleBean items. Whenever GridPager asks for a page, it
 * runs the base loadPage and then has the owning fragment fetch that same page, so the network
 * loading itself lives in the fragment.
 */
package com.lordelix.fragment.mallRebate;

import android.content.Context;

import com.lordelix.base.widget.xlistview.GridPager;
import com.lordelix.model.exchangeGift.ShopSimpleBean;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

class AllMallPageAdapter extends GridPager<ShopSimpleBean> {
final MallRebateAllMallFragment fragment;
    AllMallPageAdapter(MallRebateAllMallFragment fragment,Context context, ArrayList<ShopSimpleBean> items, PullToRefreshGridView view, int pageRows) {
        super(context, items, view, pageRows);
        this.fragment=fragment;
    }

    @Override
    protected void loadPage(int pageIndex) {
        super.loadPage(pageIndex);
        fragment.loadPage(pageIndex);

    }
}
