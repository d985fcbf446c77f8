/*
 * Praise and un-praise taps both go through praise, which sends topic_id and the reply's id as one
 * praise request through the reply screen's comment presenter. The observer keeps the tapped row's
 * icon and count views itself, so each answer updates the row it was sent for even when several
 * requests are pending. A status other than 1 only shows a toast; status 1 flips is_praise, moves
 * the count by one and redraws that row.
 */
package com.lordelix.mvp.views.goodBargain;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.mvp.goodBargain.adapter.CommentAdapter;
import com.lordelix.mvp.models.BaseModel;
import com.lordelix.mvp.models.goodBargain.GoodBargainCommentItemBean;

import java.util.HashMap;

import rx.Observer;

/**
 * A praise or un-praise tapped on a reply row of the reply screen: the praise request is sent
 * for that reply and its row's icon and count flip when the server accepts it.
 */
class ReplyItemActionListener implements CommentAdapter.CommentPraiseListener {
    final GoodBargainCommentReplyActivity activity;

    ReplyItemActionListener(GoodBargainCommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPraise(ImageView imageView, TextView textView, GoodBargainCommentItemBean reply) {
        praise(imageView, textView, reply);
    }

    @Override
    public void onCancelPraise(ImageView imageView, TextView textView, GoodBargainCommentItemBean reply) {
        praise(imageView, textView, reply);
    }

    private void praise(final ImageView imageView, final TextView textView, final GoodBargainCommentItemBean reply) {
        HashMap<String, String> params = new HashMap<>();
        params.put("topic_id", activity.topicId);
        params.put("comment_id", reply.id);
        activity.commentPresenter.submitPraise(params, new Observer() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                activity.showToast(throwable.getMessage());
            }

            @Override
            public void onNext(Object result) {
                BaseModel model = (BaseModel) result;
                if (model.status != 1) {
                    activity.showToast(TextUtils.isEmpty(model.info) ? "操作失败" : model.info);
                    return;
                }
                // An empty count counts as 0; any other value must parse as an int.
                int count = TextUtils.isEmpty(reply.praise) ? 0 : Integer.parseInt(reply.praise);
                // praised is the new state: any is_praise other than "1", empty included, becomes
                // praised.
                boolean praised = !"1".equals(reply.is_praise);
                reply.is_praise = praised ? "1" : "0";
                // Example: a count of "3" with is_praise "1" becomes "2" with the gray icon, and
                // with is_praise "0" it becomes "4" with the red icon; a count of 0 never goes
                // below 0.
                reply.praise = String.valueOf(praised ? count + 1 : Math.max(0, count - 1));
                imageView.setImageResource(praised ? R.mipmap.icon_goodbargain_praise_red : R.mipmap.icon_goodbargain_praise_gray);
                textView.setText(reply.praise);
                activity.showToast(praised ? "已赞" : "已取消赞");
            }
        });
    }
}
