/*
 * Parses the score_report JSON into the activity's score field, then shows score_total.
 */
package com.lordelix.activity.personalCenter;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.model.personalCenter.MyScore;
import com.google.gson.Gson;

/**
 * score_report reply of the points overview: the totals are shown.
 */
class MyPointCallback extends JsonCallback {

    final MyPointActivity activity;

    MyPointCallback(MyPointActivity activity, DialogView dialogView) {
        super(dialogView);
        this.activity = activity;
    }

    @Override
    public void successCallBack(String json) {
        activity.score = new Gson().fromJson(json, MyScore.class);
        // A null parse or a missing total leaves the shown score unchanged, although the score
        // field is still replaced.
        if (activity.score != null && activity.score.score_total != null) {
            activity.showScore(activity.score.score_total);
        }
    }
}
