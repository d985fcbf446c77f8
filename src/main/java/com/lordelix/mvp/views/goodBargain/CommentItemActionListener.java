package com.lordelix.mvp.views.goodBargain;

import android.widget.ImageView;
import android.widget.TextView;

import com.lordelix.mvp.goodBargain.adapter.CommentAdapter;
import com.lordelix.mvp.models.goodBargain.GoodBargainCommentItemBean;

/**
 * A praise or un-praise tapped on a comment row: the row's icon and count are kept for the
 * answer, and the same praise request is sent either way (the server toggles it).
 */
class CommentItemActionListener implements CommentAdapter.CommentPraiseListener {
    final GoodBargainCommentListActivity activity;

    CommentItemActionListener(GoodBargainCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPraise(ImageView imageView, TextView textView, GoodBargainCommentItemBean comment) {
        praise(imageView, textView, comment);
    }

    @Override
    public void onCancelPraise(ImageView imageView, TextView textView, GoodBargainCommentItemBean comment) {
        praise(imageView, textView, comment);
    }

    private void praise(ImageView imageView, TextView textView, GoodBargainCommentItemBean comment) {
        activity.praiseIcon = imageView;
        activity.praiseText = textView;
        activity.actionComment = comment;
        activity.praiseComment(comment);
    }
}
