/*
 * Callback for one coupon page request, and it shares its state with the fragment. On success it
 * parses the JSON into couponList and sets loadSuccess when the bean and its listdata are both
 * non-null. On failure it shows the error and clears the flag. requestFinish then reports the
 * list, the couponAdapter, the total rows and the flag to the pageHelper.
 */
package com.lordelix.fragment.mallRebate;

import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.model.mallRebate.CuponListBean;
import com.google.gson.Gson;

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
        fragment.couponList = gson.fromJson(result, CuponListBean.class);
        if (fragment.couponList != null&&fragment.couponList.listdata!=null)
            fragment.loadSuccess= true;
    }

    @Override
    public void requestFailure(String error) {
        if (fragment.getActivity() != null)
            ((NetBaseActivity) fragment.getActivity()).show(error);
        fragment.loadSuccess = false;

    }

    @Override
    public void requestFinish() {
        super.requestFinish();

        // The empty view is attached only when the first page comes back.
        if (pageIndex == 1)
            fragment.pullView.setEmptyView(fragment.emptyView);
        // If couponList is null, this sends a null list with a total of 0 rows.
        fragment.pageHelper.onDataLoaded(
                fragment.couponList != null ? fragment.couponList.listdata : null, fragment.couponAdapter,
                fragment.couponList != null ? fragment.couponList.page.totalRows : 0,
                fragment.loadSuccess);
    }
}
