/*
 * Parses the brand detail JSON into a BrandBean, copies its store info, goods list, liked shops
 * and coupons onto BrandDetailActivity, and then has the activity render them. The countdown is
 * turned into one number of seconds. If the request fails, an icon dialog is shown, and its
 * confirm button finishes the activity through FinishOnConfirmListener.
 */
package com.lordelix.activity.superRebate;

import com.lordelix.R;
import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.util.DialogUtils;
import com.lordelix.model.superRebate.BrandBean;
import com.google.gson.Gson;

/**
 * 加载品牌信息
 */
class BrandDetailCallback extends JsonCallback {

    final BrandDetailActivity activity;

    BrandDetailCallback(BrandDetailActivity activity, DialogView dialogView) {
        super(dialogView);
        this.activity = activity;
    }

    @Override
    public void successCallBack(String result) {
        DebugLog.error(BrandDetailActivity.TAG, "JSON=" + result);
        BrandBean response = new Gson().fromJson(result, BrandBean.class);
        if (response != null) {
            activity.storeInfo = response.store_info;
            activity.goodsList = response.listdata;
            activity.moreShops = response.like_store_fin;
            activity.coupons = activity.storeInfo.coupons;
            // Total seconds = hour*3600 + minute*60 + second, so 1 h 2 min 3 s gives 3600 + 120 +
            // 3 = 3723.
            activity.remainingSeconds = activity.storeInfo.last_time.hour * 3600
                    + activity.storeInfo.last_time.minute * 60
                    + activity.storeInfo.last_time.second;
            // Called last, after every field above has been assigned, so the activity renders from
            // this response only.
            activity.showStoreInfo();
        }
    }

    @Override
    public void requestFailure(String error) {
        DialogUtils.showIconDialog(R.mipmap.icon_exclamatory_mark, msg, activity.getResources().getString(R.string.confirm), activity, new FinishOnConfirmListener(this));
    }

}
