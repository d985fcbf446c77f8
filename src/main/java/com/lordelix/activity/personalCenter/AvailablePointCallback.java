package com.lordelix.activity.personalCenter;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.personalCenter.MyScore;
import com.google.gson.Gson;

/**
 * 处理可用积分列表的请求回调
 */
class AvailablePointCallback extends BaseRequestCallback {

    final AvailablePointActivity activity;

    AvailablePointCallback(AvailablePointActivity activity) {

        this.activity = activity;
    }


    @Override
    public void successCallBack(String json) {

        // requestSucceeded marks that the last request succeeded. requestFinish passes
        // it on to onDataLoaded.
        activity.requestSucceeded = true;

        DebugLog.error(TAG, "JSON=" + json);
        Gson gson = new Gson();

        activity.scoreInfo = gson.fromJson(json, MyScore.class);
        if (activity.scoreInfo != null) {
            // The list is replaced by the parsed page, not appended to.
            activity.scoreDetails = activity.scoreInfo.listdata;

            DebugLog.error("TAG", activity.toString() + "bean.page.nowPage =" + activity.scoreInfo.page.nowPage
                    + "  " + "bean.page.totalPages =" + activity.scoreInfo.page.totalPages);

        }



    }


    @Override
    public void requestFailure(String msg) {
        activity.requestSucceeded = false;
        // On failure the list is emptied, so requestFinish reports no rows. scoreDetails must be
        // non-null here.
        activity.  scoreDetails.clear();
        super.requestFailure(msg);
    }


    @Override
    public void requestFinish() {

        // This runs after success and after failure alike. Without scoreInfo or its page the
        // count passed on is 0.
        activity.listViewListener.onDataLoaded(activity.scoreDetails, activity.adapter,
                activity.scoreInfo != null && activity.scoreInfo.page != null ? activity.scoreInfo.page.listRows : 0, activity.requestSucceeded);
    }

}
