/*
 * Handles the home-page data reply. On success it stores the raw JSON in preferences and has the
 * activity render it. It then starts the report-check service, but only for a logged-in user. A
 * failure is only logged.
 */
package com.lordelix.activity;

import com.lordelix.base.common.PrefsUtil;
import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.base.util.DebugLog;
import com.lordelix.service.ReportCheckIntentService;

class FirstPageCallback extends BaseRequestCallback{
    final FirstPageActivity activity;
    FirstPageCallback(FirstPageActivity activity){
        this.activity=activity;
    }
    @Override
    public void successCallBack(String JSON) {
        DebugLog.error(TAG,"*************JSON="+JSON);
        // 缓存首页数据
        PrefsUtil.putString("firstPageJson",JSON);
        activity.applyData(JSON);
        // Checked after applyData, so the page is filled even when the service is not started.
        if(activity.isLogined(activity)){
            ReportCheckIntentService.start(activity);
        }
    }
    @Override
    public void requestFailure(String JSON) {
        DebugLog.error(TAG,"************* requestFailure JSON="+JSON);
    }
}
