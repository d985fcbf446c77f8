/*
 * Observer for the answer to one praise on the comment list. A status other than 1 only shows the
 * server's info, or a fallback text when info is empty; status 1 flips comment.is_praise, moves
 * the count string by one and redraws the icon and count that the screen kept in praiseIcon and
 * praiseText.
 */
package com.lordelix.mvp.views.goodBargain;

import android.text.TextUtils;

import com.lordelix.R;
import com.lordelix.mvp.models.BaseModel;
import com.lordelix.mvp.models.goodBargain.GoodBargainCommentItemBean;

import rx.Observer;

/**
 * The answer to a praise on the comment list: the praised row's icon and count (kept by the
 * screen when the praise was tapped) flip between praised and not praised.
 */
class PraiseCallback implements Observer {
    final GoodBargainCommentListActivity activity;
    final GoodBargainCommentItemBean comment;

    PraiseCallback(GoodBargainCommentListActivity activity, GoodBargainCommentItemBean comment) {
        this.activity = activity;
        this.comment = comment;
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
        if (model.status != 1) {
            activity.showMessage(TextUtils.isEmpty(model.info) ? "操作失败" : model.info);
            return;
        }
        // An empty count counts as 0; any other value must parse as an int.
        int count = TextUtils.isEmpty(comment.praise) ? 0 : Integer.parseInt(comment.praise);
        if ("1".equals(comment.is_praise)) {
            comment.is_praise = "0";
            // Example: a count of "1" becomes "0" when un-praised, and a count already at 0 stays
            // 0 instead of going to -1.
            count = Math.max(0, count - 1);
            activity.showMessage("已取消赞");
        } else {
            comment.is_praise = "1";
            count++;
            activity.showMessage("已赞");
        }
        comment.praise = String.valueOf(count);
        // Either view may be null when no row was stored, and then only the bean changes.
        if (activity.praiseIcon != null) {
            activity.praiseIcon.setImageResource("1".equals(comment.is_praise)
                    ? R.mipmap.icon_goodbargain_praise_red : R.mipmap.icon_goodbargain_praise_gray);
        }
        if (activity.praiseText != null) {
            activity.praiseText.setText(comment.praise);
        }
    }
}
