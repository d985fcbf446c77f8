/*
 * Handles the goods-search response by parsing it into TaobaoGoodsSearchResultBean; when it has a
 * non-empty goto_url and the user is logged in, the link opens in CustomWebViewActivity, otherwise
 * the error string is shown.
 */
package com.lordelix.activity.taobaoRebate;

import android.os.Bundle;
import android.text.TextUtils;

import com.lordelix.R;
import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.model.taobaoRebate.TaobaoGoodsSearchResultBean;
import com.google.gson.Gson;
import app.ui.UrlEncoder;

class GoodsSearchCallback extends JsonCallback {
    final GoodsSearchActivity activity;

    GoodsSearchCallback(GoodsSearchActivity goodsSearchActivity, DialogView dialog) {
        super(dialog);
        this.activity = goodsSearchActivity;
    }

    @Override
    public void successCallBack(String json) {
        Gson gson = new Gson();
        TaobaoGoodsSearchResultBean resultBean = gson.fromJson(json,
                TaobaoGoodsSearchResultBean.class);
        // A null bean, which Gson returns for an empty body, counts as an error just like a
        // missing or empty goto_url.
        if (resultBean == null || TextUtils.isEmpty(resultBean.goto_url)) {
            activity.show(R.string.error);
        } else {
            // When isLogin returns false, this callback does nothing further.
            if (activity.isLogin(activity)) {
                Bundle bundle = new Bundle();
                bundle.putString("url",
                        UrlEncoder.encode(resultBean.goto_url));
                activity.jumpActivity(CustomWebViewActivity.class, bundle, true);
            }
        }
    }
}
