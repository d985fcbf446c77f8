/*
 * Parses the gift detail response with Gson into GiftDetailInfoBean, stores it on
 * GiftDetailActivity and then has the activity fill its views; failures fall to the JsonCallback
 * base handling.
 */
package com.lordelix.activity.exchangeGift;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.model.exchangeGift.GiftDetailInfoBean;
import com.google.gson.Gson;

class GiftDetailCallback extends JsonCallback {
    final GiftDetailActivity activity;

    GiftDetailCallback(GiftDetailActivity activity, DialogView dialogView) {
        super(dialogView);
        this.activity = activity;
    }

    @Override
    public void successCallBack(String result) {
        Gson gson = new Gson();
        activity.detail = gson.fromJson(result, GiftDetailInfoBean.class);
        activity.fillViews();
    }
}
