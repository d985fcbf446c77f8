/*
 * Receives the result of posting a reply on the comment reply screen and updates that screen. A
 * status of 1 shows a success toast, reloads page 1 and broadcasts the reply-success action so the
 * comment list screen can react. Any other status shows the server's info text or a generic
 * failure text. After every delivered result the input box is emptied and unfocused, and the soft
 * keyboard is toggled; an error only shows its message.
 */
package com.lordelix.mvp.views.goodBargain;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.lordelix.mvp.models.goodBargain.GoodBargainCommentResultBean;

import rx.Observer;

class GoodBargainCommentReplySubscriber implements Observer {

    final GoodBargainCommentReplyActivity activity;


    GoodBargainCommentReplySubscriber(GoodBargainCommentReplyActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onNext(Object result) {
        handleResult((GoodBargainCommentResultBean) result);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        activity.showToast(throwable.getMessage());
    }

    public void handleResult(GoodBargainCommentResultBean bean) {
        if (bean.status == 1) {
            activity.showToast("回复成功");
            activity.loadPage(1);
            Intent intent = new Intent();
            intent.setAction(GoodBargainCommentListActivity.commentReplySuccessAction);
            activity.sendBroadcast(intent);
        } else {
            if (!TextUtils.isEmpty(bean.info)) {
                activity.showToast(bean.info);
            } else if (bean.status == 0) {
                activity.showToast("回复失败");
            }
        }
        activity.inputEdit.setText("");
        activity.inputEdit.clearFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }
}
