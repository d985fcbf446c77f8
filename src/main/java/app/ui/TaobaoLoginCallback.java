/*
 * Continues a goods tap after the Taobao login step. On success it sets the
 * taobaoOrderListPageCookie preference to an empty string and then opens the goods link; on skip
 * it opens the link without that step.
 */
package app.ui;

import com.lordelix.base.common.PrefsUtil;

/**
 * 商品点击后淘宝授权回调
 */
public class TaobaoLoginCallback implements LoginCallback {

    public final GoodsDetailClickListener clickListener;

    public TaobaoLoginCallback(GoodsDetailClickListener clickListener) {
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
