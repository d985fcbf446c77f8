/*
 * Asks the member service about today's report check and copies the answer into the saved session
 * flag signInedToday. It then broadcasts one of two actions so listeners can update. start()
 * stores the given context in a static field and queues an intent; onHandleIntent runs checkReport
 * only for ACTION_REPORT_CHECK. Any request failure is treated as not checked today.
 */
package com.lordelix.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.lordelix.base.common.Constant;
import com.lordelix.model.UserVarsBean;

import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.RequestCallback;
import app.ui.UserSession;

public class ReportCheckIntentService  extends IntentService {

    public static final String TAG = "ReportCheckIntentService";
    /**
     * Written by start with whatever context the caller passes; nothing shown here reads it.
     */
    public static android.content.Context appContext;
    public static final String ACTION_REPORT_CHECK = "com.lordelix.service.action.REPORT_CHECK";

    public ReportCheckIntentService() {
        super("ReportCheckIntentService");

    }

    public static void start(android.content.Context context) {
        appContext = context;
        Intent intent = new Intent(context, ReportCheckIntentService.class);
        intent.setAction(ACTION_REPORT_CHECK);
        context.startService(intent);
    }


    public final void checkReport() {

        // The request sends no parameters, so this map stays empty.
        HashMap<String, String> para = new HashMap<>();
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "report_check", new RequestCallback(
                false) {

            @Override
            public void requestFailure(String exception) {
                // With no stored user vars, a failure does nothing: no flag is written and nothing
                // is broadcast.
                UserVarsBean sessionBean = UserSession.getUserVars();
                if (sessionBean != null){
                    sessionBean.signInedToday = false;
                    UserSession.saveUserVars(sessionBean);
                    Intent intent = new Intent("com.lordelix.action.ACTION_NOT_CHECK_TODAY");
                    ReportCheckIntentService.this.sendBroadcast(intent);
                }
            }

            @Override
            public void successCallBack(String requestResult) {
                UserVarsBean sessionBean = UserSession.getUserVars();
                // The same rule applies on success: without user vars, nothing is saved or
                // broadcast.
                if (sessionBean == null) {
                    return;
                }
                sessionBean.signInedToday = true;
                UserSession.saveUserVars(sessionBean);
                Intent intent = new Intent("com.lordelix.action.ACTION_CHECKED_TODAY");
                ReportCheckIntentService.this.sendBroadcast(intent);
            }

        }, para);

    }


    @Override
    public void onHandleIntent(Intent intent) {
        // The intent may be null, so it is checked before its action is read.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_REPORT_CHECK.equals(action)) {
                checkReport();
            }
        }
    }

}
