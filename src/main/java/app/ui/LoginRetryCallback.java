package app.ui;

import com.lordelix.newversion.model.NewSearchGoodsBean;

/**
 * Same steps as CookieClearLoginCallback: a fresh login blanks the order-list cookie, and both
 * paths then reopen the goods link.
 */
public class LoginRetryCallback implements LoginCallback {
    public final TwinGoodsBinder binder;
    public final NewSearchGoodsBean bean;

    public LoginRetryCallback(TwinGoodsBinder binder,NewSearchGoodsBean bean) {
        this.binder = binder;
        this.bean = bean;
    }

    @Override
    public void onLoggedIn() {
        SharedPrefs.putString("taobaoOrderListPageCookie", "");
        TwinGoodsBinder.resumeGoodsLink(binder,bean);
    }

    @Override
    public void onAlreadyLoggedIn() {
        TwinGoodsBinder.resumeGoodsLink(binder,bean);

    }
}
