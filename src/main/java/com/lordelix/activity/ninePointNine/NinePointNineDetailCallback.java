/*
 * Parses the goods detail and fills the page from recommendInfo. It wires the buy button and
 * restarts the countdown with the deal's remaining seconds. Related goods are regrouped into twin
 * cells for a TwinCellAdapter. Last, the scroll listener is attached with the picture height as
 * its threshold. A reply that parses to null, or has no recommendInfo, changes nothing.
 */
package com.lordelix.activity.ninePointNine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.adapter.ninepointnine.TwinCellAdapter;
import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.model.TwinCellsListBean;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lordelix.model.ninePointNine.NinePointNineGoodDetailBean;
import com.google.gson.Gson;

import app.ui.UrlEncoder;

/**
 * Reply of ump_show: fills the detail page (picture, prices, sales, free delivery, the deal
 * countdown and the buy button) and lists the related goods two per row below it.
 */
class NinePointNineDetailCallback extends JsonCallback {
    final NinePointNineDetailActivity activity;

    NinePointNineDetailCallback(NinePointNineDetailActivity activity, DialogView dialogView) {
        super(dialogView);
        this.activity = activity;
    }

    @Override
    public void successCallBack(String result) {
        NinePointNineGoodDetailBean bean = new Gson().fromJson(result, NinePointNineGoodDetailBean.class);
        if (bean == null || bean.recommendInfo == null) {
            return;
        }
        final NinePointNineBean goods = bean.recommendInfo;
        activity.helper.display(activity.picImage, goods.img);
        activity.nameText.setText(goods.title);
        activity.titleText.setText(goods.title);
        activity.nowPriceText.setText(goods.price_now);
        activity.oldPriceText.setText(goods.price_old);
        activity.offText.setText(goods.discount);
        activity.saleMonthText.setText(goods.sale_month_num);
        activity.appraiseNumText.setText(goods.comment_num);
        // Only the exact string "1" counts as free delivery; any other value, or null, hides both
        // the icon and the text.
        boolean freeDelivery = "1".equals(goods.is_post);
        activity.freeDeliveryIcon.setVisibility(freeDelivery ? View.VISIBLE : View.GONE);
        activity.freeDeliveryText.setVisibility(freeDelivery ? View.VISIBLE : View.GONE);
        // An empty or missing btn_name keeps the button's current label.
        if (!TextUtils.isEmpty(goods.btn_name)) {
            activity.btnText.setText(goods.btn_name);
        }
        activity.btnText.setOnClickListener(v -> {
            // The web page opens only for a logged-in user.
            if (activity.isLogin(activity)) {
                Bundle bundle = new Bundle();
                // The coupon link is preferred; click_url is used only when coupon_url is null or
                // empty. The chosen URL is encoded before it goes into the bundle.
                bundle.putString("url", UrlEncoder.encode(TextUtils.isEmpty(goods.coupon_url) ? goods.click_url : goods.coupon_url));
                bundle.putString("shopId", goods.shop_id);
                activity.jumpActivity(CustomWebViewActivity.class, bundle, true);
            }
        });

        // Countdown to the end of the deal, from last_time (hour / minute / second as text).
        int seconds = 0;
        if (goods.last_time != null) {
            // Example: hour "1", minute "30" and second "5" give 3600 + 1800 + 5 = 5405 seconds. A
            // missing or non-digit part counts as 0.
            seconds = toInt(goods.last_time.hour) * 3600 + toInt(goods.last_time.minute) * 60 + toInt(goods.last_time.second);
        }
        // A tick already posted is removed first, so a second reply does not start a second chain
        // of ticks.
        activity.handler.removeCallbacks(activity.hideRunnable);
        if (seconds > 0) {
            ((CountdownRunnable) activity.hideRunnable).seconds = seconds + 1;
            activity.timeFrame.setVisibility(View.VISIBLE);
            // The seconds were set one above the total because run() decrements first. This
            // immediate call therefore shows the full time (5405 in the example above) and posts
            // the next tick a second later.
            activity.hideRunnable.run();
        } else {
            activity.timeFrame.setVisibility(View.GONE);
        }

        // A missing or empty list of related goods hides the see-more header and leaves the list's
        // adapter as it was.
        if (bean.relation_goods != null && bean.relation_goods.size() > 0) {
            activity.dataList = bean.relation_goods;
            activity.twinCells = new TwinCellsListBean<NinePointNineBean>().changeToTwinCellsList(activity.dataList);
            activity.listAdapter = new TwinCellAdapter(activity, activity.twinCells);
            activity.listView.setAdapter(activity.listAdapter);
            activity.seeMoreTitleFrame.setVisibility(View.VISIBLE);
        } else {
            activity.seeMoreTitleFrame.setVisibility(View.GONE);
        }

        // The title bar is fully shown once the picture has scrolled away.
        activity.scrollThreshold = activity.picImage.getHeight();
        // Attached after scrollThreshold is set from the picture's current height.
        activity.scrollView.setScrollViewListener(activity.scrollListener);
    }

    /**
     * Returns 0 for null, empty or any string with a non-digit character, such as "-5" or "1.5"; a
     * string of digits only is parsed as is.
     */
    private static int toInt(String value) {
        return TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value) ? 0 : Integer.parseInt(value);
    }
}
