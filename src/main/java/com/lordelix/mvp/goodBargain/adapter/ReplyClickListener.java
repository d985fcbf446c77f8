/*
 * Opens GoodBargainCommentReplyActivity for a top-level comment, passing its topic_id and id in a
 * Bundle; the adapter's context must be a GoodBargainBaseActivity or the cast throws.
 */
package com.lordelix.mvp.goodBargain.adapter;

import android.os.Bundle;
import android.view.View;

import com.lordelix.mvp.models.goodBargain.GoodBargainCommentItemBean;
import com.lordelix.mvp.views.goodBargain.GoodBargainBaseActivity;
import com.lordelix.mvp.views.goodBargain.GoodBargainCommentReplyActivity;

class ReplyClickListener implements View.OnClickListener{
    final CommentAdapter adapter ;
    final GoodBargainCommentItemBean comment;
    ReplyClickListener(CommentAdapter adapter ,GoodBargainCommentItemBean comment) {
        this.adapter = adapter ;
        this.comment = comment;

    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("topic_id",comment.topic_id);
        // The comment's own id travels under "comment_id".
        bundle.putString("comment_id",comment.id);

        ((GoodBargainBaseActivity)adapter.context).jumpActivity(GoodBargainCommentReplyActivity.class,bundle,false);
    }
}
