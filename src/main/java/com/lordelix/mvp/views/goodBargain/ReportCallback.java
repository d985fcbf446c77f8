/*
 * Receives the report request's result as an rx Observer: onNext casts it to BaseModel and
 * branches on its status, onError shows the throwable's message, and onCompleted does nothing.
 */
package com.lordelix.mvp.views.goodBargain;

import android.text.TextUtils;

import com.lordelix.mvp.models.BaseModel;

import rx.Observer;

/**
 * The answer to a comment report: on success the "reported" notice is shown for a second.
 */
class ReportCallback implements Observer {
    final GoodBargainCommentListActivity activity;

    ReportCallback(GoodBargainCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        activity.showMessage(throwable.getMessage());
    }

    @Override
    public void onNext(Object result) {
        BaseModel model = (BaseModel) result;
        if (model.status == 1) {
            activity.showReportedNotice();
        } else {
            // A failed status with an empty info falls back to a fixed failure text, so a message
            // is shown either way.
            activity.showMessage(TextUtils.isEmpty(model.info) ? "举报失败" : model.info);
        }
    }
}
