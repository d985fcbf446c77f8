/*
 * Handles the notice-tomorrow list request. On success it parses the JSON into a
 * SuperRebateTypeAndGoodsListBean and keeps both the bean and its item list on
 * NoticeTomorrowActivity. On failure it marks the request failed, clears the items and shows the
 * empty view. requestFinish then passes the items, the adapter, the total row count and the
 * success flag to the activity's list load listener.
 */
package com.lordelix.activity.superRebate;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.superRebate.SuperRebateTypeAndGoodsListBean;
import com.google.gson.Gson;

/**
 * 明日预告
 */
class NoticeTomorrowRequestCallback extends BaseRequestCallback {

    final NoticeTomorrowActivity activity;

    NoticeTomorrowRequestCallback(NoticeTomorrowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void successCallBack(String result) {
        // requestSucceeded marks success and is handed on in requestFinish.
        activity.requestSucceeded = true;
        DebugLog.error(TAG, "JSON=" + result);
        Gson gson = new Gson();
        activity.listBean = gson.fromJson(result, SuperRebateTypeAndGoodsListBean.class);
        if (activity.listBean != null) {
            // If parsing yields null, items keeps whatever it held before.
            activity.items = activity.listBean.listdata;
        }
    }

    @Override
    public void requestFailure(String error) {
        activity.requestSucceeded = false;
        // The list is cleared before the base failure handling, so requestFinish reports an empty
        // list.
        activity.items.clear();
        super.requestFailure(error);
        activity.listView.setEmptyView(activity.emptyView);
    }

    @Override
    public void requestFinish() {
        // The total falls back to 0 when no bean or page info has been parsed, for example when
        // the very first request fails.
        activity.listLoadListener.onDataLoaded(activity.items, activity.adapter,
                activity.listBean != null && activity.listBean.page != null ? activity.listBean.page.totalRows : 0, activity.requestSucceeded);
    }
}
