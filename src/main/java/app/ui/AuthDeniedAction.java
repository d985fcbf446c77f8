/*
 * Dialog action for the give-up button of the prompt built in
 * TaobaoAuthDialogCallback.onAuthDenied; it keeps that callback, and run has no body.
 */
package app.ui;

import com.lordelix.base.util.DialogHelper;

public class AuthDeniedAction implements DialogHelper.ActionCallback {

    public final TaobaoAuthDialogCallback authCallback;
    public AuthDeniedAction(TaobaoAuthDialogCallback authCallback) {
        this.authCallback = authCallback;
    }

    @Override
    public void run() {
    }

}
