package com.lordelix.activity.personalCenter;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.model.personalCenter.MyScore;
import com.google.gson.Gson;

/**
 * score_report reply of the score detail list: the page's rows go to the pager.
 */
class TotalPointCallback extends BaseRequestCallback {

    final TotalPointActivity activity;

    TotalPointCallback(TotalPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void successCallBack(String json) {
        activity.isLoading = true;
        activity.scoreData = new Gson().fromJson(json, MyScore.class);
    }

    @Override
    public void requestFailure(String msg) {
        activity.isLoading = false;
        super.requestFailure(msg);
    }

    @Override
    public void requestFinish() {
        // The page's rows are handed to the pager, which adds them to the list the adapter shows.
        MyScore score = activity.scoreData;
        boolean loaded = activity.isLoading && score != null && score.listdata != null;
        int total = loaded && score.page != null ? score.page.totalRows : 0;
        activity.loadListener.onDataLoaded(loaded ? score.listdata : null, activity.adapter, total, activity.isLoading);
    }
}
