package com.lordelix.activity.mallRebate;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.model.mallRebate.ShopDeatilBean;
import com.google.gson.Gson;

/**
 * Reply of shop_show: keeps the shop detail and fills the page with it.
 */
class ShopDetailCallback extends JsonCallback {
    final ShopDetailActivity activity;

    ShopDetailCallback(ShopDetailActivity activity, DialogView dialogView) {
        super(dialogView);
        this.activity = activity;
    }

    @Override
    public void successCallBack(String result) {
        ShopDeatilBean detail = new Gson().fromJson(result, ShopDeatilBean.class);
        // A response that parses to null leaves the page as it is.
        if (detail != null) {
            activity.shopDetail = detail;
            activity.bindShopData();
        }
    }
}
