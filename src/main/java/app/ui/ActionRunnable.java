/*
 * Runs when the gift-goods dialog accepts a goods bean, and makes the binder request that bean's
 * click URL. Beans of type "taobao" first need the LoginChecker login and then ensureTaobaoLogin;
 * other beans go straight to the request.
 */
package app.ui;

import android.text.TextUtils;

import com.lordelix.base.util.DialogHelper;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.TaoLiJinGoodsBean;
import com.lordelix.base.common.PrefsUtil;

public class ActionRunnable implements DialogHelper.ActionCallback{
    public final TaoLiJinGoodsBean bean;
    public final TaoLiJinTwinItemBinder binder;

    public  ActionRunnable(TaoLiJinTwinItemBinder binder, TaoLiJinGoodsBean bean){
        this.binder = binder;
        this.bean = bean;
    }
    @Override
    public void run() {
        // A "taobao" bean whose context reports no login does nothing here, and no request is
        // made.
        if (!TextUtils.isEmpty(bean.type) && bean.type.equals("taobao")) {
            if (((LoginChecker) TaoLiJinTwinItemBinder.getContext(binder)).isLogin(TaoLiJinTwinItemBinder.getContext(binder))) {
                LordelixApplication.ensureTaobaoLogin(new LoginCallback(this));
            }
        } else {
            TaoLiJinTwinItemBinder.triggerClickUrl(binder,bean);
        }
    }
    /**
     * Non-static inner class that shadows app.ui.LoginCallback. Both outcomes end in the same
     * click-URL request.
     */
    public class LoginCallback implements app.ui.LoginCallback {
        public final ActionRunnable actionRunnable;

        public LoginCallback(ActionRunnable actionRunnable) {
            this.actionRunnable = actionRunnable;
        }

        @Override
        public void onLoginSuccess() {
            // Only a successful login clears the stored cookie preference; a skipped login leaves
            // it as it is.
            PrefsUtil.putString("taobaoOrderListPageCookie", "");
            TaoLiJinTwinItemBinder.triggerClickUrl(actionRunnable.binder, actionRunnable.bean);
        }
        @Override
        public void onLoginSkipped() {

            TaoLiJinTwinItemBinder.triggerClickUrl(actionRunnable.binder, actionRunnable.bean);
        }
    }

}
