package app.ui;

/**
 * 商品点击后淘宝授权回调
 */
public class TaobaoLoginCallback implements LoginCallback {

    public final GoodsDetailClickListener clickListener;

    public TaobaoLoginCallback(GoodsDetailClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Clears the stored Taobao order-page cookie, then opens the goods link.
     */
    @Override
    public void onAuthorized() {
        SharedPrefs.putString("taobaoOrderListPageCookie", "");
        SearchGoodsDelegate.callOpenGoodsLink(clickListener.delegate, clickListener.goods);
    }

    /**
     * A skipped authorization still opens the goods link.
     */
    @Override
    public void onAuthSkipped() {
        SearchGoodsDelegate.callOpenGoodsLink(clickListener.delegate, clickListener.goods);
    }
}
