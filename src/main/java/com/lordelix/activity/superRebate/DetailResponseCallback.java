/*
 * Parses the goods detail response and fills the detail screen. The activity's panicBuying flag
 * decides which bean the JSON is read into. Both paths set and bind the hot goods list, load the
 * banner carousel and its indicator, start rolling and then bind the main goods. Only the
 * panic-buying path also shows the introduction text.
 */
package com.lordelix.activity.superRebate;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.model.HotPic;
import com.lordelix.model.ninePointNine.SuperRebateGoodDetailBean;
import com.lordelix.model.superRebate.PanicBuyingGoodsBean;
import com.google.gson.Gson;

import java.util.ArrayList;

class DetailResponseCallback extends JsonCallback {

    final SuperRebateDetailActivity activity;

    DetailResponseCallback(SuperRebateDetailActivity activity, DialogView dialogView) {
        super(dialogView);
        this.activity = activity;
    }

    @Override
    public void successCallBack(String json) {
        Gson gson = new Gson();
        if (activity.panicBuying) {
            PanicBuyingGoodsBean bean = gson.fromJson(json, PanicBuyingGoodsBean.class);
            activity.goodsList = HotGoodsList.of(bean.hot_goods);
            activity.panicBuyIntroductionFrame.setVisibility(View.VISIBLE);
            // A null description shows as empty text; otherwise its lines are joined with HTML
            // line breaks before Html.fromHtml renders them.
            activity.panicBuyIntroduction.setText(Html.fromHtml(bean.description == null ? "" : TextUtils.join("<br/>", bean.description)));
            activity.bindGoodsList();
            ArrayList<HotPic> adList = new ArrayList<>();
            // Blank image URLs are skipped, and the carousel is set up only when at least one
            // image remains.
            for (String s : bean.img_list) {
                if (!TextUtils.isEmpty(s)) {
                    HotPic hotPic = new HotPic();
                    hotPic.img = s;
                    adList.add(hotPic);
                }
            }
            if (adList.size() > 0) {
                activity.picRollingDisplayView.setPicList(adList, true);
                activity.indicatorView.setData(adList);
                activity.picRollingDisplayView.startRolling();
            }
            activity.bindGoods(bean);
        } else {
            // On this path a null bean leaves the screen unchanged, and the banner always holds
            // exactly one picture, the super info image.
            SuperRebateGoodDetailBean bean = gson.fromJson(json, SuperRebateGoodDetailBean.class);
            if (bean != null) {
                activity.goodsList = HotGoodsList.of(bean.hot_goods);
                activity.bindGoodsList();
                ArrayList<HotPic> adList = new ArrayList<>();
                HotPic hotPic = new HotPic();
                hotPic.img = bean.superInfo.img;
                adList.add(hotPic);
                activity.picRollingDisplayView.setPicList(adList, true);
                activity.indicatorView.setData(adList);
                activity.picRollingDisplayView.startRolling();
                activity.bindGoods(bean.superInfo);
            }
        }
    }
}
