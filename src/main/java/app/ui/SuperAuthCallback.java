package app.ui;

/**
 * Both outcomes open the item. Only success clears taobaoOrderListPageCookie first.
 */
public class SuperAuthCallback implements LoginCallback {
    public final SuperChannelClickListener owner;

    public SuperAuthCallback(SuperChannelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onLoginSuccess() {
        SharedPrefs.putString("taobaoOrderListPageCookie", "");
        owner.delegate.openPanicBuyingGoods(owner.bean.superorginfo);
    }

    @Override
    public void onLoginFailed() {
        owner.delegate.openPanicBuyingGoods(owner.bean.superorginfo);
    }
}
