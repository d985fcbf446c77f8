package com.lordelix.fragment.superRebate;

import android.os.Bundle;
import android.view.View;

import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.base.activity.BaseActivity;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lordelix.model.superRebate.PanicBuyingGoodsBean;

import app.ui.UrlEncoder;

/**
 * "Buy now" on a started flash-sale item: for a logged-in user opens its click_url in the web
 * view, with the shop id for rebate tracking.
 */
class PanicBuyingItemClickListener implements View.OnClickListener {
    final SuperRebateAllTypeFragment fragment;
    final NinePointNineBean bean;
    final PanicBuyingGoodsBean panic;

    PanicBuyingItemClickListener(SuperRebateAllTypeFragment fragment, NinePointNineBean bean, PanicBuyingGoodsBean panic) {
        this.fragment = fragment;
        this.bean = bean;
        this.panic = panic;
    }

    @Override
    public void onClick(View v) {
        BaseActivity activity = (BaseActivity) fragment.getActivity();
        if (activity.isLogin(activity)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", UrlEncoder.encode(bean.click_url));
            bundle.putString("shopId", bean.shop_id);
            activity.jumpActivity(CustomWebViewActivity.class, bundle, true);
        }
    }
}
