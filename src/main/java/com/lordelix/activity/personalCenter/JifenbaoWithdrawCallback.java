package com.lordelix.activity.personalCenter;

import android.view.View;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.model.personalCenter.JifenbaoWithdraw;
import com.google.gson.Gson;

/**
 * jifenbao_withdraw_list reply: the page's rows go to the pager; an empty first page shows the
 * empty view.
 */
class JifenbaoWithdrawCallback extends BaseRequestCallback {

    final JifenbaoWithdrawActivity activity;

    JifenbaoWithdrawCallback(JifenbaoWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void successCallBack(String json) {
        activity.isLoading = true;
        activity.withdraw = new Gson().fromJson(json, JifenbaoWithdraw.class);
    }

    @Override
    public void requestFailure(String msg) {
        activity.isLoading = false;
        super.requestFailure(msg);
    }

    @Override
    public void requestFinish() {
        JifenbaoWithdraw withdraw = activity.withdraw;
        boolean loaded = activity.isLoading && withdraw != null && withdraw.listdata != null;
        int total = loaded && withdraw.page != null ? withdraw.page.totalRows : 0;
        activity.xListViewListener.onDataLoaded(loaded ? withdraw.listdata : null, activity.adapter, total, activity.isLoading);
        activity.emptyView.setVisibility(activity.withdrawList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
