/*
 * Binds top-level comments and their inline replies into list rows, and hands the praise, reply
 * and option actions to small listener classes in the same package. Each bind rebuilds the reply
 * area from item.items, adding a divider after each reply and a "more" link when is_more is "1".
 * Praise taps go to listener, set through setListener. Option-dialog results go to the
 * constructor's callback through DialogCallbackWrapper, which also carries the row's praise icon
 * and count views. addReply inserts a new reply under its parent and refreshes the list.
 */
package com.lordelix.mvp.goodBargain.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.base.dialog.OptionDialog;
import com.lordelix.base.listener.ResultCallback;
import com.lordelix.base.model.DialogOptionBean;
import app.ui.ImageLoader3;
import com.lordelix.base.util.DebugLog;
import app.ui.DensityUtil;
import com.lordelix.base.view.CircleImageView;
import com.lordelix.mvp.models.goodBargain.GoodBargainCommentItemBean;

import java.util.ArrayList;

public class CommentAdapter extends BaseListAdapter {

    /**
     * Each call gets the icon and count views of the tapped row or reply along with that comment.
     */
    public interface CommentPraiseListener{
        public void onPraise(ImageView imageView, TextView textView,GoodBargainCommentItemBean commentItemBean);
        public void onCancelPraise(ImageView imageView, TextView textView,GoodBargainCommentItemBean commentItemBean);
    }
    /**
     * Stays null until setListener; the praise click listeners call it without a check, so it must
     * be set before rows can be clicked.
     */
    CommentPraiseListener listener;

    private LayoutInflater inflater;

    // 图片
    private ImageLoader3 imageLoader;

    /**
     * callback may be null, in which case DialogCallbackWrapper drops option results.
     */
    public CommentAdapter(Context context, ArrayList<? extends Object> items,ResultCallback callback) {
        super(context, items);
        this.callback = callback;
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader3();
    }

    ResultCallback callback;
    /**
     * Both are written by ShowOptionsClickListener and hold only the most recently opened dialog
     * and its wrapper.
     */
    OptionDialog dialog;
    DialogCallbackWrapper dialogCallback;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // 得到viewHolder
        CommentAdapter.CommentViewHolder viewHolder;
        if (convertView == null) {
            // 如果是没有缓存的item，则需要填充新view
            viewHolder = new CommentAdapter.CommentViewHolder();

            // Views are looked up once per inflated row and cached in the holder; recycled rows
            // skip this.
            convertView = inflater.inflate(R.layout.item_goodbargain_comment, null);

            viewHolder.headPic = (CircleImageView)convertView.findViewById(R.id.headPic);
            viewHolder.praisePic = ((ImageView)convertView.findViewById(R.id.praisePic));
            viewHolder.praiseNum = ((TextView)convertView.findViewById(R.id.praiseNum));
            viewHolder.content = ((TextView)convertView.findViewById(R.id.content));
            viewHolder.title = ((TextView)convertView.findViewById(R.id.title));
            viewHolder.addTime = ((TextView)convertView.findViewById(R.id.addTime));
            viewHolder.otherComment = ((LinearLayout)convertView.findViewById(R.id.otherComment));
            viewHolder.praiseFrame = (LinearLayout)convertView.findViewById(R.id.praiseFrame);
            viewHolder.commentFrame = (LinearLayout)convertView.findViewById(R.id.commentFrame);



            // 将viewHolder 和view绑定在一起
            convertView.setTag(viewHolder);

        } else {
            // 复用缓存的item
            viewHolder = (CommentAdapter.CommentViewHolder) convertView.getTag();
        }

        // 得到当前的item对象
        final GoodBargainCommentItemBean item = (GoodBargainCommentItemBean) items.get(position);


        // 加载图片/头像
        imageLoader.displayImage(viewHolder.headPic, item.user_avatar);

            // 设置内容
            viewHolder.title.setText(item.user_name);
            viewHolder.praiseNum.setText(item.praise);
            viewHolder.content.setText(item.content);
            viewHolder.addTime.setText(item.add_time);

            // is_praise must be non-null; any value other than "1" shows the gray icon.
            if(item.is_praise.equals("1")){
                viewHolder.praisePic.setImageResource(R.mipmap.icon_goodbargain_praise_red);
            }else{
                viewHolder.praisePic.setImageResource(R.mipmap.icon_goodbargain_praise_gray);
            }

            // A recycled row still holds the previous item's replies, so the container is emptied
            // before rebuilding.
            viewHolder.otherComment.removeAllViews();

        if(item.items != null && item.items.size() > 0){
            for(GoodBargainCommentItemBean itemBean : item.items){
                // Each reply gets a freshly inflated view on every bind; reply views are not
                // recycled.
                View view = View.inflate(context, R.layout.item_goodbargain_other_comment, null);

                final ImageView praisePic = ((ImageView)view.findViewById(R.id.praisePic));
                final TextView number = ((TextView)view.findViewById(R.id.number));

                // The listener gets this reply's own icon and count views, so a praise tap here is
                // passed the reply, not the parent row.
                view.findViewById(R.id.numberFrame).setOnClickListener(new PraiseClickListener(this,itemBean,praisePic,number));
                final TextView content = ((TextView)view.findViewById(R.id.content));
                CircleImageView headpic = (CircleImageView)view.findViewById(R.id.headPic);
                final TextView name = (TextView)view.findViewById(R.id.name);

                imageLoader.displayImage(headpic, itemBean.user_avatar);
                name.setText(itemBean.user_name);
                number.setText(itemBean.praise);
                content.setText(itemBean.content);

                if(itemBean.is_praise.equals("1")){
                    praisePic.setImageResource(R.mipmap.icon_goodbargain_praise_red);
                }else{
                    praisePic.setImageResource(R.mipmap.icon_goodbargain_praise_gray);
                }

                viewHolder.otherComment.addView(view);

                // 增加分割线
                TextView divider = new TextView(context);
                // A 1dp-high empty TextView serves as the divider after each reply.
                divider.setHeight(DensityUtil.dipToPx(context, 1));
                viewHolder.otherComment.addView(divider);






            }

            //添加"更多"
            if(item.is_more.equals("1") ){
                final TextView moreTextView = new TextView(context);
                // Width matches the parent and height is 30dp; right gravity puts the text at the
                // row's end, with 5dp padding on each side.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dipToPx(context,30));
                moreTextView.setGravity(Gravity.RIGHT);
                moreTextView.setText("更多>");
                moreTextView.setPadding(DensityUtil.dipToPx(context,5),
                        DensityUtil.dipToPx(context,5),
                        DensityUtil.dipToPx(context,5),
                        DensityUtil.dipToPx(context,5));
                viewHolder.otherComment.addView(moreTextView,layoutParams);

                // Opens the reply screen for the parent comment, not for any single reply.
                moreTextView.setOnClickListener(new ReplyClickListener(this,item));
            }


        }

        // Both listeners are replaced on every bind, so a recycled holder acts on the item just
        // bound.
        viewHolder.commentFrame.setOnClickListener(new ShowOptionsClickListener(this,item,viewHolder));

        viewHolder.praiseFrame.setOnClickListener(new PraiseToggleClickListener(this,item,viewHolder));
        return convertView;
    }

    public void setListener(CommentPraiseListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the first top-level comment whose id equals bean.pid and puts bean at the front of its
     * replies. With replies [a,b,c,d,e] the last is dropped and the list becomes [bean,a,b,c,d];
     * with four it simply grows to five. If no id matches nothing changes, but the list is still
     * refreshed.
     */
    public void addReply(GoodBargainCommentItemBean bean){
        for(GoodBargainCommentItemBean comment : (ArrayList<GoodBargainCommentItemBean>)items){
            if(comment.id.equals(bean.pid)){
                if(comment.items == null){
                    comment.items = new ArrayList<GoodBargainCommentItemBean>();
                }
                DebugLog.error("***********","***********         SIZE = " + comment.items.size());
                // Only a size of exactly five triggers removal, so a list already longer than five
                // keeps growing by one.
                if(comment.items.size() == 5){
                    comment.items.remove(comment.items.size() - 1);
                }
                comment.items.add(0,bean);
                break;
            }
        }
        notifyDataSetChanged();
    }
    class CommentViewHolder {
         CircleImageView headPic;
         ImageView praisePic;
         TextView praiseNum;
         TextView content;
         TextView title;
         TextView addTime;
         LinearLayout otherComment;
         LinearLayout praiseFrame;
         LinearLayout commentFrame;
    }


    /**
     * Adds the row's praise icon and count to the dialog's result before forwarding it, so the
     * receiver also gets that row's praise views; result must be a DialogOptionBean.
     */
    class DialogCallbackWrapper implements ResultCallback{
        private View view;
        private TextView textView;
        private ResultCallback callback;

        public DialogCallbackWrapper(View view,TextView textView,ResultCallback callback) {
            this.view = view;
            this.textView = textView;
            this.callback = callback;
        }

        @Override
        public void onResult(Object result) {
            if (callback != null) {
                DialogOptionBean resultBean = (DialogOptionBean)result;
                resultBean.view = view;
                resultBean.txt = textView;
                callback.onResult(resultBean);
            }
        }
    }

}
