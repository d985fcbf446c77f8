/*
 * Records the outcome of the report check request in the stored user vars and announces it.
 * Success marks signInedToday true and broadcasts the checked-today action; failure marks it false
 * and broadcasts the not-checked action.
 */
package com.lordelix.service;

import android.content.Intent;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.UserVarsBean;
import app.ui.UserSession;

class ReportCheckCallback extends BaseRequestCallback {

    final ReportCheckIntentService service;

    ReportCheckCallback(ReportCheckIntentService service) {
        super();
        this.service = service;
    }

    @Override
    public void requestSuccess(String response) {
        DebugLog.error(TAG, "ReportCheckIntentService() JSON=" + response);
        // Read, change and save back, so only signInedToday is altered in the stored user vars.
        UserVarsBean userVarsBean = UserSession.getUserVars();
        userVarsBean.signInedToday = true;
        UserSession.saveUserVars(userVarsBean);
        Intent intent = new Intent("com.lordelix.action.ACTION_CHECKED_TODAY");
        service.sendBroadcast(intent);
    }

    @Override
    public void requestFailure(String exception) {
        DebugLog.error(TAG, "ReportCheckIntentService() requestFailure() JSON=" + exception);
        UserVarsBean userVarsBean = UserSession.getUserVars();
        userVarsBean.signInedToday = false;
        UserSession.saveUserVars(userVarsBean);
        Intent intent = new Intent("com.lordelix.action.ACTION_NOT_CHECK_TODAY");
        service.sendBroadcast(intent);
    }
}
