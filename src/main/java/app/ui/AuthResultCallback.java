/*
 * Receives the Taobao authorization result started by AuthDialogRunnable. On success it sets the
 * taobaoOrderListPageCookie preference to an empty string, then requests share details for the
 * delegate and goods held by the runnable's ShareAuthDialogCallback; denial does nothing.
 */
package app.ui;

import com.lordelix.base.common.PrefsUtil;

/**
 * 淘宝授权结果回调：授权成功后请求分享详情
 */
public class AuthResultCallback implements AuthCallback {

    public final AuthDialogRunnable authDialogRunnable;

    public AuthResultCallback(AuthDialogRunnable authDialogRunnable) {
        this.authDialogRunnable = authDialogRunnable;
    }

    @Override
    public void onAuthorized() {
        PrefsUtil.putString("taobaoOrderListPageCookie", "");
        ShareAuthDialogCallback shareCallback = authDialogRunnable.shareCallback;
        SearchGoodsDelegate.callRequestShareDetail(shareCallback.delegate, shareCallback.goods);
    }

    @Override
    public void onAuthDenied() {
        // no-op
    }
}
