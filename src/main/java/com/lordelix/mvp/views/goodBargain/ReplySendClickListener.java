/*
 * Guards a send tap on the reply screen: login is checked first, then the trimmed input must be
 * non-empty, and only then does submitReply run.
 */
package com.lordelix.mvp.views.goodBargain;

import android.text.TextUtils;
import android.view.View;

/**
 * Sends the typed reply to the main comment; empty text is not sent.
 */
class ReplySendClickListener implements View.OnClickListener {
    final GoodBargainCommentReplyActivity activity;

    ReplySendClickListener(GoodBargainCommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.checkLogin(activity)) {
            return;
        }
        // Trimming makes input of only spaces count as empty, so it shows the toast instead of
        // being sent.
        if (TextUtils.isEmpty(activity.inputEdit.getText().toString().trim())) {
            activity.showToast("请输入回复内容");
            return;
        }
        activity.submitReply();
    }
}
