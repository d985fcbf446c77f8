/*
 * Handles the real-time order search: a successful body is parsed into TaobaoQueryOrderBean and
 * passed to showOrderInfo, while a failure shows the no-order frame and hides the order details
 * frame.
 */
package com.lordelix.activity.taobaoRebate;

import android.view.View;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.model.taobaoRebate.TaobaoQueryOrderBean;
import com.google.gson.Gson;

class OrderSearchCallback extends JsonCallback {

    final RealTimeOrderCheckSerachActivity activity;

    OrderSearchCallback(RealTimeOrderCheckSerachActivity activity, DialogView dialog) {
        super(dialog);
        this.activity = activity;
    }

    @Override
    public void successCallBack(String json) {
        Gson gson = new Gson();
        // Gson returns null for an empty body, so showOrderInfo may receive null.
        TaobaoQueryOrderBean bean = gson.fromJson(json,
                TaobaoQueryOrderBean.class);
        activity.showOrderInfo(bean);
    }

    @Override
    public void requestFailure(String msg) {
        activity.noOrderFrame.setVisibility(View.VISIBLE);
        activity.orderInfoFrame.setVisibility(View.GONE);
    }

}
