/*
 * Dialog action for the confirm button of the authorization prompt: run opens the login flow
 * through showTaobaoLogin and hands it an AuthLoginCallback that reaches back to this action's
 * callback.
 */
package app.ui;

import com.lordelix.base.util.DialogHelper;
import com.lordelix.common.LordelixApplication;

public class AuthConfirmAction implements DialogHelper.ActionCallback {
    public final TaobaoAuthDialogCallback authCallback;

    public AuthConfirmAction(TaobaoAuthDialogCallback callback) {
        this.authCallback = callback;
    }
    
    @Override
    public void run() {
        LordelixApplication.showTaobaoLogin(new AuthLoginCallback(this));
    }

}
