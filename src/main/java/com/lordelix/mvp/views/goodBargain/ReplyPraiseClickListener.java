package com.lordelix.mvp.views.goodBargain;

import android.view.View;

/**
 * Praises (or un-praises) the main comment at the top of the reply screen, once the list has
 * brought it; taps while a praise is on its way are ignored.
 */
class ReplyPraiseClickListener implements View.OnClickListener {
    final GoodBargainCommentReplyActivity activity;

    ReplyPraiseClickListener(GoodBargainCommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mainComment == null || !activity.canPraise || !activity.checkLogin(activity)) {
            return;
        }
        activity.canPraise = false;
        activity.praiseReply(activity.mainComment);
    }
}
