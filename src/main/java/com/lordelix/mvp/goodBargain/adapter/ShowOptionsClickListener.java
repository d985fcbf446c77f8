/*
 * Handles a tap on a comment's body. After a login check it builds four DialogOptionBean entries
 * in fixed order: praise or cancel praise, reply, whistleBlowing, and cancel. Each entry carries
 * the comment as its object, and all four are shown in an OptionDialog. The chosen option reaches
 * adapter.callback through a DialogCallbackWrapper that attaches the row's praise icon and count
 * views, the same views a direct praise tap passes.
 */
package com.lordelix.mvp.goodBargain.adapter;

import android.view.View;

import com.lordelix.R;
import com.lordelix.base.activity.LordelixNetBaseActivity;
import com.lordelix.base.dialog.OptionDialog;
import com.lordelix.base.model.DialogOptionBean;
import com.lordelix.mvp.models.goodBargain.GoodBargainCommentItemBean;

import java.util.ArrayList;

/**
 * Builds the option menu for a comment, only after checkLogin returns true.
 */
class ShowOptionsClickListener implements View.OnClickListener{

    final CommentAdapter adapter;
    final GoodBargainCommentItemBean comment;
    final CommentAdapter.CommentViewHolder holder;
    ShowOptionsClickListener(CommentAdapter adapter,GoodBargainCommentItemBean comment,CommentAdapter.CommentViewHolder holder) {
        this.adapter = adapter;
        this.comment = comment;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if(((LordelixNetBaseActivity)adapter.context).checkLogin(adapter.context)){
            //显示选项
            ArrayList<DialogOptionBean> options = new ArrayList<>();
            DialogOptionBean optionPraise = new DialogOptionBean();
            // The first title flips with is_praise: "1" offers cancel praise, and any other value
            // offers praise.
            if(comment.is_praise.equals("1")){
                optionPraise.title = adapter.context.getResources().getString(R.string.cancelPraise);
            }else{
                optionPraise.title = adapter.context.getResources().getString(R.string.praise);
            }
            optionPraise.object = comment;
            options.add(optionPraise);

            DialogOptionBean optionReply = new DialogOptionBean();
            optionReply.title = adapter.context.getResources().getString(R.string.reply);
            optionReply.object = comment;
            options.add(optionReply);

            DialogOptionBean optionWhistleBlowing = new DialogOptionBean();
            optionWhistleBlowing.title = adapter.context.getResources().getString(R.string.whistleBlowing);
            optionWhistleBlowing.object = comment;
            options.add(optionWhistleBlowing);

            DialogOptionBean optionCancel = new DialogOptionBean();
            optionCancel.title = adapter.context.getResources().getString(R.string.cancel);
            // Even the cancel entry carries the comment, so every result the wrapper forwards has
            // it.
            optionCancel.object = comment;
            options.add(optionCancel);

            // Both the wrapper and the dialog are stored on the adapter, replacing those from any
            // earlier tap.
            adapter.dialogCallback = adapter.new DialogCallbackWrapper(holder.praisePic,holder.praiseNum,adapter.callback);
            adapter.dialog = new OptionDialog(adapter.context, R.style.dialog,options,adapter.dialogCallback);
            adapter.dialog.show();
        }
    }
}
