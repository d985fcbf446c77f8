/*
 * Login callback from a left card's detail click that resumes openGoodsLink for one binder and
 * goods. On success it first overwrites the order-list cookie preference with an empty string; on
 * skip it resumes without touching the preference.
 */
package app.ui;

import com.lordelix.newversion.model.NewSearchGoodsBean;
import com.lordelix.base.common.PrefsUtil;

public class CookieClearLoginCallback implements LoginCallback {
    public final TwinGoodsBinder binder;
    public final NewSearchGoodsBean bean;

    public CookieClearLoginCallback(TwinGoodsBinder binder, NewSearchGoodsBean bean) {
        this.binder = binder;
        this.bean = bean;
    }

    @Override
    public void onLoginSuccess() {
        PrefsUtil.putString("taobaoOrderListPageCookie", "");
        TwinGoodsBinder.resumeGoodsLink(binder,bean);
    }

    @Override
    public void onLoginSkipped() {
        TwinGoodsBinder.resumeGoodsLink(binder,bean);

    }
}
