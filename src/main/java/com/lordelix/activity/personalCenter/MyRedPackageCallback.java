/*
 * Parses the red packet list reply with Gson and hands its totals to the owning
 * MyRedPackageActivity, while the JsonCallback base class receives the dialog view.
 */
package com.lordelix.activity.personalCenter;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.model.personalCenter.RedPackageInfoListBean;
import com.google.gson.Gson;

/**
 * redpacket_list reply of the red packet overview: the totals are shown.
 */
class MyRedPackageCallback extends JsonCallback {

    final MyRedPackageActivity activity;

    MyRedPackageCallback(MyRedPackageActivity activity, DialogView dialogView) {
        super(dialogView);
        this.activity = activity;
    }

    @Override
    public void successCallBack(String json) {
        RedPackageInfoListBean bean = new Gson().fromJson(json, RedPackageInfoListBean.class);
        // A reply that parses to null, or that has no angpow_total, leaves the totals on screen
        // unchanged.
        if (bean != null && bean.angpow_total != null) {
            activity.showTotalInfo(bean.angpow_total);
        }
    }
}
