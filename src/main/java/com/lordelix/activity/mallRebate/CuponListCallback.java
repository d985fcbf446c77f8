package com.lordelix.activity.mallRebate;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.model.mallRebate.CuponBean;
import com.lordelix.model.mallRebate.CuponListBean;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Reply of coupon_list: shows the number of usable coupons and hands the page to the pager; a
 * failed page hands over an empty one.
 */
class CuponListCallback extends BaseRequestCallback {
    final CuponListActivity activity;
    CuponListBean listBean;

    CuponListCallback(CuponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void successCallBack(String result) {
        listBean = new Gson().fromJson(result, CuponListBean.class);
        if (listBean != null && listBean.count_online != null) {
            activity.numView.setText(listBean.count_online);
        }
    }

    @Override
    public void requestFailure(String msg) {
        activity.show(msg);
    }

    @Override
    public void requestFinish() {
        super.requestFinish();
        ArrayList<CuponBean> page = listBean != null && listBean.listdata != null ? listBean.listdata : new ArrayList<CuponBean>();
        activity.pageListener.onDataLoaded(page, activity, activity.adapter, listBean != null);
    }
}
