/*
 * Click handler tied to one goods item; it starts nothing unless the activity reports the user as
 * logged in.
 */
package com.lordelix.activity.superRebate;

import android.os.Bundle;
import android.view.View;

import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import app.ui.UrlEncoder;

/**
 * Opens the item's click_url, passed through UrlEncoder.encode, in the web view and sends shop_id
 * along.
 */
class ShopClickListener implements View.OnClickListener {

    final SuperRebateDetailActivity activity;
    final NinePointNineBean bean;

    ShopClickListener(SuperRebateDetailActivity activity, NinePointNineBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // isLogin receives the activity itself as its argument; on false this handler opens no
        // page.
        if (activity.isLogin(activity)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", UrlEncoder.encode(bean.click_url));
            bundle.putString("shopId", bean.shop_id);
            // The bundle carries the keys url and shopId; the last argument here is true, where
            // the coupon web link passes false.
            activity.jumpActivity(CustomWebViewActivity.class, bundle, true);
        }
    }
}
