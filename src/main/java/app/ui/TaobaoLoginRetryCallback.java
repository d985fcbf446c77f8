/*
 * Used by GoodsDetailClickListener in special mode. After the Taobao login step it opens the goods
 * link, first setting the taobaoOrderListPageCookie preference to an empty string when login
 * succeeded, and opening it unchanged when skipped.
 */
package app.ui;

import com.lordelix.base.common.PrefsUtil;

/**
 * special 模式下商品点击后淘宝授权回调
 */
public class TaobaoLoginRetryCallback implements LoginCallback {

    public final GoodsDetailClickListener clickListener;

    public TaobaoLoginRetryCallback(GoodsDetailClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onLoginSuccess() {
        PrefsUtil.putString("taobaoOrderListPageCookie", "");
        SearchGoodsDelegate.callOpenGoodsLink(clickListener.delegate, clickListener.goods);
    }

    @Override
    public void onLoginSkipped() {
        SearchGoodsDelegate.callOpenGoodsLink(clickListener.delegate, clickListener.goods);
    }
}
