/*
 * Handles the fallback auto_login request started by AutoLoginCheckCallback, reading the session
 * key and report flag from that parent. A failure clears the stored session key. A success stores
 * the parent's session key, optionally starts the report check, records the time in
 * lastAutoLoginTime, and then syncs the session, delivering to AutoLoginResultSubscriber on the
 * main thread.
 */
package com.lordelix.service;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.base.common.BaseApplication;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.base.util.DebugLog;
import com.lordelix.mvp.network.ApiClient;
import com.lordelix.mvp.network.codec.SignedParams;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import app.ui.UserSession;

class AutoLoginRetryCallback extends BaseRequestCallback {
    final AutoLoginCheckCallback parent;

    AutoLoginRetryCallback(AutoLoginCheckCallback parent) {

        super();
        this.parent = parent;
    }

    @Override
    public void requestFailure(String exception) {
        UserSession.setSessionKey(null);
    }

    @Override
    public void requestSuccess(String response) {
        DebugLog.error(TAG, "auto_login ----result=" + response);
        UserSession.setSessionKey(parent.bean.sessionKey);

        if (parent.reportCheck) {
            ReportCheckIntentService.start(BaseApplication.getInstance());
        }
        // Stored as epoch milliseconds from System.currentTimeMillis.
        PrefsUtil.putLong("lastAutoLoginTime", System.currentTimeMillis());

        HashMap<String, String> params = new HashMap<>();
        params.put("session_key", parent.bean.sessionKey);

        ApiClient.getInstance().getApiService()
                .syncSession(SignedParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new AutoLoginResultSubscriber(this));
    }
}
