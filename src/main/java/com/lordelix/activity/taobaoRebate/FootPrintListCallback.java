package com.lordelix.activity.taobaoRebate;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.model.taobaoRebate.FootPrintListBean;
import com.google.gson.Gson;

/**
 * Writes the parsed page straight into the activity's fields and hands them to the list controller
 * when the request finishes.
 */
class FootPrintListCallback extends BaseRequestCallback {
    final MyFootPrintActivity activity;

    FootPrintListCallback(MyFootPrintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void successCallBack(String str) {
        // requestSucceeded becomes true on any success and false only on failure; onDataLoaded
        // receives it.
        this.activity.requestSucceeded = true;
        Gson gson = new Gson();
        this.activity.listBean = gson.fromJson(str, FootPrintListBean.class);
        // A null or empty listdata clears the shown list instead of keeping the old items.
        if (this.activity.listBean == null || this.activity.listBean.listdata == null
                || this.activity.listBean.listdata.size() <= 0) {
            this.activity.footPrints.clear();
        } else {
            this.activity.footPrints = this.activity.listBean.listdata;
        }
    }

    @Override
    public void requestFailure(String str) {
        this.activity.requestSucceeded = false;
        super.requestFailure(str);
    }

    @Override
    public void requestFinish() {
        super.requestFinish();
        // Reports footPrints together with the page's totalRows (0 without a parsed page) and the
        // requestSucceeded flag set above.
        this.activity.listController.onDataLoaded(this.activity.footPrints, this.activity.adapter,
                this.activity.listBean != null && this.activity.listBean.page != null
                        ? this.activity.listBean.page.totalRows : 0, this.activity.requestSucceeded);
    }
}
