/*
 * Parses one page of search results into typeList. When the request finishes, it hands the goods
 * and their total to loadMoreListener, or reports a failed page. Afterwards it shows the empty
 * view whenever results is still empty.
 */
package com.lordelix.activity.ninePointNine;

import android.view.View;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.model.ninePointNine.NinePointNineTypeListBean;
import com.google.gson.Gson;

/**
 * Reply of the 9.9 search ("ump" with keywords): hands the page of goods to the pager; no goods on
 * the first page shows the empty view.
 */
class SearchRequestCallback extends BaseRequestCallback {
    final SearchNinePointNineActivity activity;
    /**
     * Set only in successCallBack, and true only when a goods list was parsed; a failed request
     * leaves it false.
     */
    boolean loaded;

    SearchRequestCallback(SearchNinePointNineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void successCallBack(String result) {
        activity.typeList = new Gson().fromJson(result, NinePointNineTypeListBean.class);
        loaded = activity.typeList != null && activity.typeList.listdata != null;
    }

    @Override
    public void requestFailure(String msg) {
        activity.show(msg);
    }

    @Override
    public void requestFinish() {
        super.requestFinish();
        if (loaded) {
            // Without page info, the total falls back to the size of this page; for example, 12
            // goods give a total of 12.
            int total = activity.typeList.page != null ? activity.typeList.page.totalRows : activity.typeList.listdata.size();
            activity.loadMoreListener.onDataLoaded(activity.typeList.listdata, activity.resultAdapter, total, true);
        } else {
            activity.loadMoreListener.onDataLoaded(null, activity.resultAdapter, 0, false);
        }
        // Checked after the pager has been handed the page, so it reflects results at that point.
        activity.emptyView.setVisibility(activity.results.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
