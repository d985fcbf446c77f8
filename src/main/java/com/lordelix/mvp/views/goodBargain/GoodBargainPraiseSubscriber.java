/*
 * Handles the server reply to a praise toggle on one comment shown on the reply screen. On status
 * 1 it flips the comment's is_praise between "1" and "0", swaps the praise icon and moves the
 * count shown in praiseNumText by one; other statuses only show a toast. Every path, errors
 * included, sets canPraise back to true so another tap can be sent.
 */
package com.lordelix.mvp.views.goodBargain;

import android.text.TextUtils;

import com.lordelix.R;
import com.lordelix.mvp.models.BaseModel;
import com.lordelix.mvp.models.goodBargain.GoodBargainCommentItemBean;

import rx.Observer;

class GoodBargainPraiseSubscriber implements Observer {

    final GoodBargainCommentReplyActivity activity;
    final GoodBargainCommentItemBean bean;


    GoodBargainPraiseSubscriber(GoodBargainCommentReplyActivity activity, GoodBargainCommentItemBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        activity.canPraise = true;
        activity.showToast(throwable.getMessage());
    }

    @Override
    public void onNext(Object result) {
        BaseModel model = (BaseModel) result;
        if (model.status == 1) {
        activity.canPraise = true;
        if (bean.is_praise.equals("1")) {
            activity.praisePic.setImageResource(R.mipmap.icon_goodbargain_praise_gray);
            // The count comes from the displayed text, not the bean; for example, "5" with
            // is_praise "1" becomes "4".
            int count  = Integer.parseInt(activity.praiseNumText.getText().toString())-1;
            activity.praiseNumText.setText(String.valueOf(count));
            bean.is_praise = "0";
            activity.showToast("已取消赞");
        } else {
            activity.praisePic.setImageResource(R.mipmap.icon_goodbargain_praise_red);
            int count  = Integer.parseInt(activity.praiseNumText.getText().toString())+1;
            activity.praiseNumText.setText(String.valueOf(count));
            bean.is_praise = "1";
            activity.showToast("已赞");
        }
    }else if(model.status==0){
        activity.showToast("操作失败");
        activity.canPraise=true;
    }
        else {
            if (!TextUtils.isEmpty(model.info)) {
                activity.showToast(model.info);
            }
            activity.canPraise=true;
        }
    }
}
