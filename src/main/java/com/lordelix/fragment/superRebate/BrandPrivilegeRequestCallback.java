package com.lordelix.fragment.superRebate;

import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.superRebate.BrandPrivilegeListBean;
import com.google.gson.Gson;

/**
 * Parses a brand page into fragment.listBean and passes it to the pager in requestFinish.
 */
class BrandPrivilegeRequestCallback extends BaseRequestCallback {
    final BrandPrivilegeFragment fragment;
    final int requestPage;

    BrandPrivilegeRequestCallback(BrandPrivilegeFragment fragment, int requestPage) {
        this.fragment = fragment;
        this.requestPage = requestPage;
    }

    @Override
    public void successCallBack(String result) {
        DebugLog.error(TAG, "JSON=" + result);
        Gson gson = new Gson();
        fragment.listBean = gson.fromJson(result, BrandPrivilegeListBean.class);
        // Only a result with listdata sets hasMore back to true. A result without listdata keeps
        // the previous value.
        if (fragment.listBean != null && fragment.listBean.listdata != null) {
            fragment.hasMore = true;
        }
    }

    @Override
    public void requestFailure(String errorMsg) {
        if (fragment.getActivity() != null)
            ((NetBaseActivity) fragment.getActivity()).show(errorMsg);
        fragment.hasMore = false;
    }

    @Override
    public void requestFinish() {
        super.requestFinish();
        // The empty view is attached only on the first page.
        if (requestPage == 1) {
            fragment.pullRefreshGrid.setEmptyView(fragment.emptyView);
        }
        // Runs after both success and failure, and reads listBean and its page when listBean was parsed.
        if (fragment.listBean != null) {
            fragment.loadHelper.onDataLoaded(fragment.listBean.listdata,fragment. adapter, fragment.listBean.page.totalRows, fragment.hasMore);
        }
    }
}
