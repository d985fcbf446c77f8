/*
 * Parses one page of shops into the activity's shopList. When the request finishes, it hands that
 * page and its total row count to the grid's pager, or reports a failed page with no rows and a
 * total of zero.
 */
package com.lordelix.activity.mallRebate;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.model.mallRebate.ShopListBean;
import com.google.gson.Gson;

/**
 * Reply of shop_list for one type: hands the page of shops to the grid's pager.
 */
class ShopListByTypeCallback extends BaseRequestCallback {
    final ShopListByTypeActivity activity;
    final int pageIndex;
    /**
     * Set only in successCallBack, and true only when a list of shops was parsed; a failed request
     * leaves it false, so requestFinish reports a failed page.
     */
    boolean loaded;

    ShopListByTypeCallback(ShopListByTypeActivity activity, int pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    public void successCallBack(String result) {
        activity.shopList = new Gson().fromJson(result, ShopListBean.class);
        loaded = activity.shopList != null && activity.shopList.listdata != null;
    }

    @Override
    public void requestFinish() {
        super.requestFinish();
        // Only the reply to the first page attaches the empty view to the grid.
        if (pageIndex == 1) {
            activity.pullRefreshGrid.setEmptyView(activity.emptyView);
        }
        // The pager is created only when the shop types arrive, so a page that finishes before
        // then is dropped.
        if (activity.xListAdapter == null) {
            return;
        }
        if (loaded) {
            activity.shopAdapter.setTotalCount(activity.shopList.page.totalRows);
            activity.xListAdapter.onDataLoaded(activity.shopList.listdata, activity.shopAdapter,
                    activity.shopList.page.totalRows, true);
        } else {
            activity.xListAdapter.onDataLoaded(null, activity.shopAdapter, 0, false);
        }
    }
}
