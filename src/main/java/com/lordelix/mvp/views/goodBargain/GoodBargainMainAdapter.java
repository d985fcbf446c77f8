/*
 * Grid pager for bargain items on the main bargain screen. It hands the list, the pull-to-refresh
 * grid and the type to GridPager, and routes each page request to the activity.
 */
package com.lordelix.mvp.views.goodBargain;

import android.content.Context;

import com.lordelix.base.widget.xlistview.GridPager;
import com.lordelix.mvp.models.goodBargain.BargainItemBean;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

class GoodBargainMainAdapter extends GridPager<BargainItemBean> {

    final GoodBargainMainActivity activity;

    GoodBargainMainAdapter(GoodBargainMainActivity activity, Context context, ArrayList<BargainItemBean> objects, PullToRefreshGridView pullToRefreshView, int type) {
        super(context, objects, pullToRefreshView, type);
        this.activity = activity;
    }

    @Override
    protected void loadPage(int pageNum) {
        // The fetch for the requested page is done by the activity's loadData.
        activity.loadData(pageNum);
    }

}
