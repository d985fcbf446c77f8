/*
 * Handles the outcome of the authorization check started by openGoods. Authorized: it resumes
 * openShareChannel for the stored binder and goods. Denied: it shows a four-line dialog on the
 * binder's context, which must be a BaseAppCompatActivity; the give-up button runs
 * AuthDeniedAction and the confirm button runs AuthConfirmAction, and both hold this callback.
 */
package app.ui;

import com.lordelix.base.activity.BaseAppCompatActivity;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.newversion.model.NewSearchGoodsBean;

public class TaobaoAuthDialogCallback implements AuthCallback {
    public final TwinGoodsBinder binder;
    public final NewSearchGoodsBean bean;

    public TaobaoAuthDialogCallback(TwinGoodsBinder binder,NewSearchGoodsBean bean) {
        this.binder = binder;
        this.bean = bean;
    }

    @Override
    public void onAuthorized() {
        TwinGoodsBinder.resumeShareChannel(binder,bean);
    }

    @Override
    public void onAuthDenied() {
        DialogHelper.showFourLineDialog(
                "授权",
                "开启淘宝授权去分享赚",
                "放弃",
                "去授权",
                (BaseAppCompatActivity) TwinGoodsBinder.getContext(binder),
                new AuthDeniedAction(this),
                new AuthConfirmAction(this));
    }
}
