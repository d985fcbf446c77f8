package com.lordelix.activity.personalCenter;

import android.view.View;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.model.personalCenter.RebateWithDraw;
import com.google.gson.Gson;

/**
 * withdraw_list reply of the RebateWithdrawActivity list: the page's rows go to the pager; an empty list shows the
 * empty view.
 */
class RebateWithdrawCallback extends BaseRequestCallback {

    final RebateWithdrawActivity activity;
    boolean loaded = false;

    RebateWithdrawCallback(RebateWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void successCallBack(String json) {
        activity.rebateData = new Gson().fromJson(json, RebateWithDraw.class);
        loaded = activity.rebateData != null && activity.rebateData.listdata != null;
    }

    @Override
    public void requestFinish() {
        int total = loaded && activity.rebateData.page != null ? activity.rebateData.page.totalRows : 0;
        activity.listener.onDataLoaded(loaded ? activity.rebateData.listdata : null, activity.adapter, total, loaded);
        activity.emptyView.setVisibility(activity.withdrawList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
