/*
 * Handles the login started by AuthConfirmAction. On success it overwrites the order-list cookie
 * preference with an empty string, then resumes openShareChannel for the binder and goods held by
 * the originating TaobaoAuthDialogCallback; denial does nothing.
 */
package app.ui;

import com.lordelix.base.common.PrefsUtil;

public class AuthLoginCallback implements AuthCallback {
    public final AuthConfirmAction confirmAction;
    public AuthLoginCallback(AuthConfirmAction confirmAction) {
        this.confirmAction = confirmAction;
    }

    @Override
    public void onAuthorized() {
        PrefsUtil.putString("taobaoOrderListPageCookie", "");
        TwinGoodsBinder.resumeShareChannel(confirmAction.authCallback.binder,confirmAction.authCallback.bean);
    }

    @Override
    public void onAuthDenied() {
    }
}
