package com.lordelix.fragment.mallRebate;

import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.model.mallRebate.CuponListBean;
import com.google.gson.Gson;

/**
 * Callback for one "coupon_list" request. It keeps pageIndex so requestFinish can treat page 1
 * specially.
 */
class CuponResponseHandler extends BaseRequestCallback  {
    final MallRebateCuponFragment fragment;
    final int pageIndex;
    CuponResponseHandler(MallRebateCuponFragment fragment,int pageIndex) {
        super();
        this.fragment=fragment;
        this.pageIndex=pageIndex;
    }

    @Override
    public void successCallBack(String result) {

        Gson gson = new Gson();
        // The parsed reply replaces the fragment's listBean. hasMore becomes true only when
        // listdata is present.
        fragment.listBean = gson.fromJson(result, CuponListBean.class);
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

        // Only page 1 attaches the empty view. Then the rows, totalRows and hasMore go to the
        // pager.
        if (pageIndex == 1)
            fragment.pullRefreshGrid.setEmptyView(fragment.emptyView);
        fragment.pageAdapter.onDataLoaded(
                fragment.listBean.listdata, fragment.gridAdapter, fragment.listBean.page.totalRows,
                fragment.hasMore);
    }
}
