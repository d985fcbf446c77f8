/*
 * Confirm handler for the sign-code alert: it clears the stored user vars by saving null, then
 * kills the app's own process.
 */
package com.lordelix.base.api;

import com.lordelix.base.util.DialogUtils;
import app.ui.UserSession;

class LogoutListener implements DialogUtils.ConfirmListener {
    final JsonCallback callback;

    LogoutListener(JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        UserSession.saveUserVars(null);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
