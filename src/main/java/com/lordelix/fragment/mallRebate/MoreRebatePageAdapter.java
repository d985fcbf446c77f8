/*
 * Pager for the more-rebates grid of MoreRebateBean items. Each page request goes through the base
 * GridPager loadPage and is then forwarded by index to the owning fragment, which does the
 * fetching.
 */
package com.lordelix.fragment.mallRebate;

import android.content.Context;

import com.lordelix.base.widget.xlistview.GridPager;
import com.lordelix.model.mallRebate.MoreRebateBean;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

class MoreRebatePageAdapter extends GridPager<MoreRebateBean>{

    final MallRebateMoreRebateFragment fragment;

    MoreRebatePageAdapter(MallRebateMoreRebateFragment fragment,Context context, ArrayList<MoreRebateBean> items, PullToRefreshGridView view, int pageRows) {
        super(context, items, view, pageRows);
   this.fragment=fragment;

    }

    @Override
    protected void loadPage(int pageIndex) {
        super.loadPage(pageIndex);

        fragment.loadPage(pageIndex);
    }

}
