/*
 * Callback for one more-rebates page request, and it communicates with the fragment through shared
 * fields. The success path parses the response into moreRebateList and marks loadSuccess. The
 * failure path shows the message on the host activity and clears the flag. requestFinish then
 * gives the list, the adapter, the total row count and the flag to the fragment's pageHelper.
 */
package com.lordelix.fragment.mallRebate;

import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.mallRebate.MoreRebateListBean;
import com.google.gson.Gson;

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
        // The raw JSON is logged at error level with the inherited TAG before it is parsed.
        DebugLog.error(TAG, "JSON=" + result);

        Gson gson = new Gson();
        fragment.moreRebateList = gson.fromJson(result, MoreRebateListBean.class);
        if (fragment.moreRebateList != null&&fragment.moreRebateList.listdata!=null)
            fragment.loadSuccess= true;
    }

    @Override
    public void requestFailure(String error) {
        // The error is shown only while the fragment is still attached to an activity, which this
        // code casts to NetBaseActivity.
        if (fragment.getActivity() != null)
            ((NetBaseActivity) fragment.getActivity()).show(error);
        fragment.loadSuccess = false;

    }

    @Override
    public void requestFinish() {
        super.requestFinish();

        // Only page 1 attaches the empty view.
        if (pageIndex == 1)
            fragment.pullView.setEmptyView(fragment.emptyView);
        fragment.pageHelper.onDataLoaded(
                fragment.moreRebateList != null ? fragment.moreRebateList.listdata : null, fragment.moreRebateAdapter,
                fragment.moreRebateList != null ? fragment.moreRebateList.page.totalRows : 0,
                fragment.loadSuccess);

    }
}
