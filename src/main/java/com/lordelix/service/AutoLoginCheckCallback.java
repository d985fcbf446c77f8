/*
 * Callback for a session check request that falls back to a fresh login when the check fails. On
 * failure it posts the session key, platform and device token to the auto_login endpoint and hands
 * that result to AutoLoginRetryCallback. On success it optionally starts the report check service.
 * It then syncs the session through the signed API, running the call on the io scheduler and
 * delivering to LoginCheckResultSubscriber on the main thread.
 */
package com.lordelix.service;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.util.DebugLog;
import com.lordelix.common.LordelixApplication;
import com.lordelix.mvp.network.ApiClient;
import com.lordelix.mvp.network.codec.SignedParams;
import com.lordelix.model.UserLoginStatusBean;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.lordelix.base.common.BaseApplication;
import com.lordelix.base.common.Constant;

class AutoLoginCheckCallback extends BaseRequestCallback {

    final AutoLoginIntentService service;
    final UserLoginStatusBean bean;
    /**
     * Also read by the retry callback, so the report check runs on whichever branch succeeds.
     */
    final boolean reportCheck;

    AutoLoginCheckCallback(AutoLoginIntentService service, UserLoginStatusBean bean, boolean reportCheck) {

        super();
        this.service = service;
        this.bean = bean;
        this.reportCheck = reportCheck;
    }

    @Override
    public void requestFailure(String exception) {
        HashMap<String, String> params = new HashMap<>();
        params.put("session_key", bean.sessionKey);
        params.put("system_type", "android");
        params.put("token", BaseApplication.deviceToken);

        NetRequest.post(BaseApplication.getInstance(), Constant.getPublicServiceUrl() + "auto_login", new AutoLoginRetryCallback(this), params);
    }

    @Override
    public void requestSuccess(String response) {
        DebugLog.error(TAG, "if_login -- result=" + response);
        if (reportCheck) {
            ReportCheckIntentService.start(BaseApplication.getInstance());
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("session_key", bean.sessionKey);

        // Both the check and the retry path send syncSession with only the session key, signed by
        // SignedParams.
        ApiClient.getInstance().getApiService()
                .syncSession(SignedParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new LoginCheckResultSubscriber(this));
    }


    @Override
    public void requestFinish() {

    }
}
