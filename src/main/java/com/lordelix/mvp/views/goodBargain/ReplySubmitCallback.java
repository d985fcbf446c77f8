package com.lordelix.mvp.views.goodBargain;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.lordelix.mvp.models.goodBargain.GoodBargainCommentItemBean;
import com.lordelix.mvp.models.goodBargain.GoodBargainCommentResultBean;

import rx.Observer;

/**
 * The answer to a comment or reply sent from the comment list: on success the input is cleared
 * and back to a plain comment, the list reloads from page 1 and the other comment screens are
 * told by broadcast; otherwise the server's message is shown.
 */
class ReplySubmitCallback implements Observer {
    final GoodBargainCommentListActivity activity;
    final GoodBargainCommentItemBean replyComment;

    ReplySubmitCallback(GoodBargainCommentListActivity activity, GoodBargainCommentItemBean replyComment) {
        this.activity = activity;
        this.replyComment = replyComment;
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
        GoodBargainCommentResultBean bean = (GoodBargainCommentResultBean) result;
        if (bean.status == 1) {
            activity.showMessage(replyComment != null ? "回复成功" : "评论成功");
            activity.inputEdit.setText("");
            activity.inputEdit.setHint("");
            activity.actionComment = null;
            activity.pendingComment = null;
            activity.loadPage(1);
            activity.sendBroadcast(new Intent(GoodBargainCommentListActivity.commentReplySuccessAction));
        } else {
            activity.showMessage(TextUtils.isEmpty(bean.info) ? "发送失败" : bean.info);
        }
        activity.inputEdit.clearFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.inputEdit.getWindowToken(), 0);
    }
}
