package com.lordelix.fragment.mallRebate;

import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.mallRebate.MoreRebateListBean;
import com.google.gson.Gson;

/**
 * Callback for one "double_rebate_shops" request. pageIndex is kept so requestFinish can tell the
 * first page apart.
 */
class MoreRebateResponseHandler extends BaseRequestCallback{

    final MallRebateMoreRebateFragment fragment;
    final int pageIndex;
    MoreRebateResponseHandler(MallRebateMoreRebateFragment fragment,int pageIndex) {
        super();
        this.fragment=fragment;
        this.pageIndex=pageIndex;
    }

    @Override
    public void successCallBack(String result) {
        DebugLog.error(TAG, "JSON=" + result);

        Gson gson = new Gson();
        // The parsed reply replaces the fragment's listBean. hasMore is set to true only when
        // listdata is present.
        fragment.listBean = gson.fromJson(result, MoreRebateListBean.class);
        if (fragment.listBean != null&&fragment.listBean.listdata!=null)
            fragment.hasMore= true;
    }

    @Override
    public void requestFailure(String error) {
        ((NetBaseActivity) fragment.getActivity()).show(error);
        fragment.hasMore = false;

    }

    @Override
    public void requestFinish() {
        super.requestFinish();

        // The empty view is set only for page 1, before the pager receives the rows, totalRows and
        // hasMore.
        if (pageIndex == 1)
            fragment.pullRefreshGrid.setEmptyView(fragment.emptyView);
        fragment.pageAdapter.onDataLoaded(
                fragment.listBean.listdata, fragment.gridAdapter, fragment.listBean.page.totalRows,
                fragment.hasMore);

    }
}
