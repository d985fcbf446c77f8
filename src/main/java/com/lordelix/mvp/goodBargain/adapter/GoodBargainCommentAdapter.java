/*
 * getView inflates a row only when none is recycled, and looks its views up again on every bind.
 * It fills the avatar through ImageLoader3, then the name, content and praise count. The praise
 * icon is red when is_praise is "1". A tap on the count frame hands the icon view, the count view
 * and the reply to the screen's listener, choosing praise or cancel by the reply's state at tap
 * time.
 */
package com.lordelix.mvp.goodBargain.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.base.view.CircleImageView;
import com.lordelix.mvp.models.goodBargain.GoodBargainCommentItemBean;

import java.util.ArrayList;

import app.ui.ImageLoader3;

/**
 * The replies under a comment on the reply screen, in the reply row of the comment list (avatar,
 * name, text, praise count); tapping the count praises or un-praises the reply through the
 * screen's listener.
 */
public class GoodBargainCommentAdapter extends BaseListAdapter {

    /**
     * Set after construction. While it is null, taps on the praise count do nothing.
     */
    private CommentAdapter.CommentPraiseListener listener;
    private final ImageLoader3 imageLoader = new ImageLoader3();

    public GoodBargainCommentAdapter(Activity activity, ArrayList<GoodBargainCommentItemBean> items) {
        super(activity, items);
    }

    public void setOnPraiseClickListener(CommentAdapter.CommentPraiseListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_goodbargain_other_comment, null);
        }
        final GoodBargainCommentItemBean reply = (GoodBargainCommentItemBean) items.get(position);
        final ImageView praisePic = (ImageView) view.findViewById(R.id.praisePic);
        final TextView number = (TextView) view.findViewById(R.id.number);
        imageLoader.displayImage((CircleImageView) view.findViewById(R.id.headPic), reply.user_avatar);
        ((TextView) view.findViewById(R.id.name)).setText(reply.user_name);
        ((TextView) view.findViewById(R.id.content)).setText(reply.content);
        number.setText(reply.praise);
        // Only the exact string "1" counts as praised; null, "0" or anything else shows the gray
        // icon.
        praisePic.setImageResource("1".equals(reply.is_praise) ? R.mipmap.icon_goodbargain_praise_red : R.mipmap.icon_goodbargain_praise_gray);
        // A fresh listener is set on every bind and replaces the previous one on a recycled row,
        // so a tap always acts on the reply now shown.
        view.findViewById(R.id.numberFrame).setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            // Checked when tapped, not when bound, so a change to the bean after binding decides
            // which call the next tap makes.
            if ("1".equals(reply.is_praise)) {
                listener.onCancelPraise(praisePic, number, reply);
            } else {
                listener.onPraise(praisePic, number, reply);
            }
        });
        return view;
    }
}
