/*
 * Click handler for a super-channel collection item. It opens the item's superorginfo through
 * openPanicBuyingGoods, and first asks for Taobao login when need_taobao_login is exactly "1".
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import com.lordelix.common.LordelixApplication;
import com.lordelix.newversion.model.presonalcenter.CollectionListBean;

public class SuperChannelClickListener implements View.OnClickListener {
    public final CollectionItemDelegate delegate;
    public final CollectionListBean.CollectionBean bean;

    public SuperChannelClickListener(CollectionItemDelegate delegate, CollectionListBean.CollectionBean bean) {
        this.delegate = delegate;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(bean.superorginfo.need_taobao_login) && bean.superorginfo.need_taobao_login.equals("1")) {
            // SuperAuthCallback reads delegate and bean back from this listener, so the same item
            // is opened after login whether it succeeds or is skipped.
            LordelixApplication.ensureTaobaoLogin(new SuperAuthCallback(this));
        } else {
            delegate.openPanicBuyingGoods(bean.superorginfo);
        }
    }
}
