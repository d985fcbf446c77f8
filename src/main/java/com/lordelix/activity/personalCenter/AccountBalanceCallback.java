/*
 * Parses the account-balance JSON into an AccountBalanceBean, stores it on the activity and asks
 * the activity to show it. Failures go to JsonCallback's handling.
 */
package com.lordelix.activity.personalCenter;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.personalCenter.AccountBalanceBean;
import com.google.gson.Gson;

class AccountBalanceCallback extends JsonCallback {

    final AccontBalanceActivity activity;

    AccountBalanceCallback(AccontBalanceActivity activity, DialogView dialogView){

        super(dialogView);
        this.activity = activity;
    }



    @Override
    public void successCallBack(String json) {

        DebugLog.error(AccontBalanceActivity.TAG, "JSON=" + json);
        // dataLoaded is set before parsing. It is therefore true even when Gson yields null and
        // nothing is shown.
        activity.dataLoaded = true;
        Gson gson = new Gson();

        activity. balanceBean = gson.fromJson(json, AccountBalanceBean.class);
        if(activity.balanceBean!=null){
            activity.showBalance(activity.balanceBean);
        }
    }


    @Override
    public void requestFailure(String msg) {
        super.requestFailure(msg);
    }

}
