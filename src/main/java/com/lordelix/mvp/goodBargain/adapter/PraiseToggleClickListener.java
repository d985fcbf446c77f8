/*
 * Handles a tap on a top-level comment's praise area. After a login check it calls onCancelPraise
 * or onPraise on the adapter's listener, choosing by whether is_praise is "1", and passes the
 * holder's icon and count views.
 */
package com.lordelix.mvp.goodBargain.adapter;

import android.view.View;

import com.lordelix.base.activity.LordelixNetBaseActivity;
import com.lordelix.mvp.models.goodBargain.GoodBargainCommentItemBean;

class PraiseToggleClickListener implements View.OnClickListener{

    final CommentAdapter adapter;
    final GoodBargainCommentItemBean comment;
    /**
     * The holder is shared with whatever item the row shows later, but getView replaces this
     * listener on every bind, so the pair stays matched.
     */
    final CommentAdapter.CommentViewHolder holder;
    PraiseToggleClickListener(CommentAdapter adapter,GoodBargainCommentItemBean comment,CommentAdapter.CommentViewHolder holder) {
        this.adapter = adapter;
        this.comment = comment;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Acts only when checkLogin returns true; is_praise is read at click time.
        if(((LordelixNetBaseActivity)adapter.context).checkLogin(adapter.context)){
            //赞或取消赞
            if(comment.is_praise.equals("1")){
                adapter.listener.onCancelPraise(holder.praisePic,holder.praiseNum,comment);
            }else{
                adapter.listener.onPraise(holder.praisePic,holder.praiseNum,comment);
            }
        }
    }
}
