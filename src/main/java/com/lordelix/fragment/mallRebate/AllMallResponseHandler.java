/*
 * Callback for a single all-malls page request, and it works only through fields it shares with
 * the fragment. The success path parses the JSON into shopList and sets loadSuccess. The failure
 * path shows the error and clears loadSuccess. requestFinish then passes the list, the adapter,
 * the total row count and the flag to the fragment's pageHelper.
 */
package com.lordelix.fragment.mallRebate;

import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.mallRebate.ShopListBean;
import com.google.gson.Gson;

class AllMallResponseHandler extends BaseRequestCallback {
final MallRebateAllMallFragment fragment;
    final int pageIndex;
    AllMallResponseHandler(MallRebateAllMallFragment fragment,int pageIndex) {
        super();
        this.fragment=fragment;
        // Kept so that requestFinish can tell whether this response belongs to the first page.
        this.pageIndex=pageIndex;
    }

    @Override
    public void successCallBack(String result) {
        // Logs the raw response body at error level under the inherited TAG.
        DebugLog.error(TAG, "JSON=" + result);

        Gson gson = new Gson();
        fragment.shopList = gson.fromJson(result, ShopListBean.class);
        if (fragment.shopList != null&&fragment.shopList.listdata!=null)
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

        // Only a response for page index 1 attaches the empty view to the grid.
        if (pageIndex == 1)
            fragment.pullView.setEmptyView(fragment.emptyView);
        // A null shopList is passed on as a null list with 0 total rows, together with the current
        // loadSuccess value.
        fragment.pageHelper.onDataLoaded(
                fragment.shopList != null ? fragment.shopList.listdata : null, fragment.shopAdapter,
                fragment.shopList != null ? fragment.shopList.page.totalRows : 0,
                fragment.loadSuccess);
    }
}
