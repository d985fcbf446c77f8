package com.lordelix.mvp.views.goodBargain;

import android.text.TextUtils;
import android.view.View;

/**
 * Sends the typed text: as a reply to the comment picked with "reply" while the input shows
 * that comment's "回复：" hint, otherwise as a comment on the topic. Empty text is not sent.
 */
class SendClickListener implements View.OnClickListener {
    final GoodBargainCommentListActivity activity;

    SendClickListener(GoodBargainCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.checkLogin(activity)) {
            return;
        }
        if (TextUtils.isEmpty(activity.inputEdit.getText().toString().trim())) {
            activity.showMessage("请输入内容");
            return;
        }
        CharSequence hint = activity.inputEdit.getHint();
        boolean reply = activity.actionComment != null && hint != null && hint.toString().startsWith("回复：");
        activity.pendingComment = reply ? activity.actionComment : null;
        activity.sendReply(activity.pendingComment);
    }
}
