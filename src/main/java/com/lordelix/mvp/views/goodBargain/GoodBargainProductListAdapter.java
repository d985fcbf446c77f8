/*
 * Grid pager for the products of one bargain. It passes the data list, the pull-to-refresh grid
 * and the type to GridPager, and forwards page requests to the product list activity.
 */
package com.lordelix.mvp.views.goodBargain;

import android.content.Context;

import com.lordelix.base.widget.xlistview.GridPager;
import com.lordelix.mvp.models.goodBargain.GoodBargainProductBean;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

class GoodBargainProductListAdapter extends GridPager<GoodBargainProductBean> {

    final GoodBargainProductListActivity activity;


    GoodBargainProductListAdapter(GoodBargainProductListActivity activity, Context context, ArrayList<GoodBargainProductBean> objects, PullToRefreshGridView pullToRefreshView, int type) {
        super(context, objects, pullToRefreshView, type);
        this.activity = activity;
    }

    @Override
    protected void loadPage(int pageNum) {
        // The page number goes to loadData unchanged.
        activity.loadData(pageNum);
    }
}
