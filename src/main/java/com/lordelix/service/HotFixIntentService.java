/*
 * Background service that asks the public service for hotfix patches for this app version. start
 * records the caller's context and then starts the service with the check-hotfix action.
 * onHandleIntent runs on IntentService's worker thread, posts the app id and version name to
 * android_hotFix, and leaves parsing and downloading to HotFixCallback.
 */
package com.lordelix.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.lordelix.base.common.AppConfig;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.util.AppUtils;

import java.util.HashMap;
import com.lordelix.base.common.Constant;

public class HotFixIntentService extends IntentService {

    public static final String TAG = UpdateTokenIntentService.class.getSimpleName();
    private static Context context;

    public static void start(final Context context) {
        HotFixIntentService.context = context;
        Intent intent = new Intent(context, HotFixIntentService.class);
        intent.setAction("com.lordelix.service.action.ACTION_CHECK_HOTFIX");
        context.startService(intent);
    }

    public HotFixIntentService() {
        super("HotFixIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Null intents and other actions are ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.lordelix.service.action.ACTION_CHECK_HOTFIX".equals(action)) {
                HashMap<String, String> params = new HashMap();
                params.put("api_version", AppConfig.appId);
                params.put("app_version", AppUtils.getVersionName(this));
                NetRequest.post(this, Constant.getPublicServiceUrl() + "android_hotFix", new HotFixCallback(this), params);
            }
        }
    }

}
