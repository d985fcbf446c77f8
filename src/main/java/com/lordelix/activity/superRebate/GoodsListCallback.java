/*
 * Handles the goods list request, keeping the parsed data and a success flag in activity fields.
 * requestFinish then passes those fields to the loader, so it depends on success or failure having
 * set them.
 */
package com.lordelix.activity.superRebate;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.superRebate.SuperRebateTypeAndGoodsListBean;
import com.google.gson.Gson;

class GoodsListCallback extends BaseRequestCallback {

    final TodayNewGoodsActivity activity;

    GoodsListCallback(TodayNewGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void successCallBack(String json) {
        activity.requestSucceeded = true;
        DebugLog.error(TAG, "JSON=" + json);
        Gson gson = new Gson();
        activity.goodsData = gson.fromJson(json, SuperRebateTypeAndGoodsListBean.class);
        // A null parse keeps the previous goods list; page info is logged only when present.
        if (activity.goodsData != null) {
            activity.goodsList = activity.goodsData.listdata;
            if (activity.goodsData.page != null) DebugLog.error("TAG", "bean.page.nowPage =" + activity.goodsData.page.nowPage + "  bean.page.totalPages =" + activity.goodsData.page.totalPages);
        }
    }

    @Override
    public void requestFailure(String errorMessage) {
        activity.requestSucceeded = false;
        // The list is emptied and the empty view attached, so a failed request shows the empty
        // state.
        activity.goodsList.clear();
        super.requestFailure(errorMessage);
        activity.listView.setEmptyView(activity.emptyView);
    }

    @Override
    public void requestFinish() {
        // The total row count falls back to 0 when the data or its page info is missing.
        activity.loader.onDataLoaded(activity.goodsList, activity.adapter, activity.goodsData != null && activity.goodsData.page != null ? activity.goodsData.page.totalRows : 0, activity.requestSucceeded);
    }
}
