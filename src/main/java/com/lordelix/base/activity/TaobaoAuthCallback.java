/*
 * Handles the Taobao authorization result for one goods item on the activity that asked for it.
 * Success requests that item's share-channel detail; denial shows a prompt whose actions are
 * NoOpCallback (give up) and AuthGrantCallback, which launches Taobao login and, through
 * AuthResultCallback, retries the same detail request.
 */
package com.lordelix.base.activity;

import com.lordelix.base.util.DialogHelper;
import com.lordelix.model.ClipboardContentCheckResultBean;

import app.ui.AuthCallback;

public class TaobaoAuthCallback implements AuthCallback {
    final NetBaseAppCompatActivity activity;
    final ClipboardContentCheckResultBean.GoodsData data;

    public TaobaoAuthCallback(NetBaseAppCompatActivity activity, ClipboardContentCheckResultBean.GoodsData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onAuthorized() {
        activity.openShareChannelDetail(data.type, data.click_url, data.coupon);
    }

    @Override
    public void onAuthDenied() {
        DialogHelper.showFourLineDialog("授权",
                "开启淘宝授权去分享赚",
                "放弃",
                "去授权",
                this.activity,
                new NoOpCallback(this),
                new AuthGrantCallback(this));
    }
}
