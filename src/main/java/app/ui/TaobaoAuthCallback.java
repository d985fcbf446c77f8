/*
 * Result handler for the login check in openWithTaobaoAuth: authorization opens the share editor
 * for the captured bean, and denial shows a dialog offering Taobao authorization.
 */
package app.ui;

import com.lordelix.base.activity.BaseAppCompatActivity;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.newversion.model.presonalcenter.CollectionListBean;

public class TaobaoAuthCallback implements AuthCallback {
    public final CollectionItemDelegate delegate;
    public final CollectionListBean.CollectionBean bean;

    public TaobaoAuthCallback(CollectionItemDelegate delegate, CollectionListBean.CollectionBean bean) {
        this.delegate = delegate;
        this.bean = bean;
    }

    @Override
    public void onAuthorized() {
        delegate.openShareEditor(bean);
    }

    @Override
    public void onAuthDenied() {
        // delegate.context must be a BaseAppCompatActivity. AuthCancelCallback does nothing;
        // AuthRetryCallback reopens Taobao login and returns through AuthSuccessCallback to
        // openShareEditor with this bean.
        DialogHelper.showFourLineDialog(
                "授权",
                "开启淘宝授权去分享赚",
                "放弃",
                "去授权",
                ((BaseAppCompatActivity) delegate.context),
                new AuthCancelCallback(this),
                new AuthRetryCallback(this));
    }
}
