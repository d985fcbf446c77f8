/*
 * Pages a grid of brand-privilege items: each page request first runs GridPager's own handling of
 * that page and then asks the owning BrandPrivilegeFragment to fetch it.
 */
package com.lordelix.fragment.superRebate;

import android.content.Context;

import com.lordelix.base.widget.xlistview.GridPager;
import com.lordelix.model.brandPrivilege.BrandPrivilegeBean;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

class BrandPrivilegeLoader extends GridPager<BrandPrivilegeBean> {
    /**
     * Owning fragment; it performs the network fetch for every page this pager requests.
     */
    final BrandPrivilegeFragment fragment;

    BrandPrivilegeLoader(BrandPrivilegeFragment fragment, Context context, ArrayList<BrandPrivilegeBean> dataList, PullToRefreshGridView gridView, int pageRows) {
        super(context, dataList, gridView, pageRows);
        this.fragment = fragment;
    }

    @Override
    protected void loadPage(int requestPage) {
        super.loadPage(requestPage);
        fragment.loadPage(requestPage);
    }
}
