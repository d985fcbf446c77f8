/*
 * Resumes a super-channel tap after ensureTaobaoLogin. On success it also clears the order-list
 * cookie preference, and on either outcome it opens the listener's superorginfo as panic-buying
 * goods.
 */
package app.ui;

import com.lordelix.base.common.PrefsUtil;

public class SuperAuthCallback implements LoginCallback {
    public final SuperChannelClickListener owner;

    public SuperAuthCallback(SuperChannelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onLoginSuccess() {
        PrefsUtil.putString("taobaoOrderListPageCookie", "");
        owner.delegate.openPanicBuyingGoods(owner.bean.superorginfo);
    }

    @Override
    public void onLoginSkipped() {
        owner.delegate.openPanicBuyingGoods(owner.bean.superorginfo);
    }
}
