/*
 * Handles a praise tap on one inline reply. When the user is logged in, it calls the adapter
 * listener's onCancelPraise if the reply's is_praise is "1" and onPraise otherwise, passing the
 * reply's own icon and count views.
 */
package com.lordelix.mvp.goodBargain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordelix.base.activity.LordelixNetBaseActivity;
import com.lordelix.mvp.models.goodBargain.GoodBargainCommentItemBean;

class PraiseClickListener implements View.OnClickListener{
    final CommentAdapter adapter;
    final GoodBargainCommentItemBean comment;
    final ImageView praiseImage;
    final TextView numberText;
    PraiseClickListener(CommentAdapter adapter, GoodBargainCommentItemBean comment,ImageView praiseImage,TextView numberText) {
        this.adapter = adapter;
        this.comment = comment;
        this.praiseImage = praiseImage;
        this.numberText = numberText;
    }

    @Override
    public void onClick(View view) {
        // Acts only when checkLogin returns true.
        if(((LordelixNetBaseActivity)adapter.context).checkLogin(adapter.context)){
            // is_praise is read at click time, so the choice follows the current value, not the
            // one at bind time.
            if(comment.is_praise.equals("1")){
                adapter.listener.onCancelPraise(praiseImage,numberText,comment);
            }else{
                adapter.listener.onPraise(praiseImage,numberText,comment);
            }
        }
    }
}
