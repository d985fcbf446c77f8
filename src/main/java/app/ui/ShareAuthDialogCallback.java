package app.ui;

import com.lordelix.base.activity.BaseAppCompatActivity;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.newversion.model.NewSearchGoodsBean;

/**
 * 分享前淘宝授权 - 弹窗回调
 */
public class ShareAuthDialogCallback implements AuthCallback {

    public final SearchGoodsDelegate delegate;
    public final NewSearchGoodsBean goods;

    public ShareAuthDialogCallback(SearchGoodsDelegate delegate, NewSearchGoodsBean goods) {
        this.delegate = delegate;
        this.goods = goods;
    }

    /**
     * Authorization is already in place, so the share details are requested directly.
     */
    @Override
    public void onAuthorized() {
        SearchGoodsDelegate.callRequestShareDetail(delegate, goods);
    }

    /**
     * Not authorised yet, so the authorization dialog is shown. The context must be a
     * BaseAppCompatActivity. EmptyTaskRunnable handles the cancel action and
     * AuthDialogRunnable starts the Taobao authorization.
     */
    @Override
    public void onAuthDenied() {
        DialogHelper.showFourLineDialog(
                "授权",
                "开启淘宝授权去分享赚",
                "放弃",
                "去授权",
                (BaseAppCompatActivity) SearchGoodsDelegate.getContext(delegate),
                new EmptyTaskRunnable(this),
                new AuthDialogRunnable(this)
        );
    }
}
