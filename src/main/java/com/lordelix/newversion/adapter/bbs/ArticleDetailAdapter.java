/*
 * Renders a flat list of (ArticleItemType, data) pairs in a RecyclerView, using the enum ordinal
 * as the view type so that creating and binding agree on each row kind. Text and picture rows use
 * anonymous holders and fill the first child of their layout directly, while comment rows go
 * through CommentHolder. Any other kind gets the gap layout and is not bound. The list is kept by
 * reference, so the owner changes it and notifies the adapter.
 */
package com.lordelix.newversion.adapter.bbs;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.R;
import com.lordelix.newversion.adapter.ArticleItemType;
import com.lordelix.newversion.model.bbs.ArticlePicInfoBean;
import com.lordelix.newversion.model.bbs.CommentBean;
import com.lordelix.newversion.model.bbs.ReCommentBean;

import java.util.List;

import app.ui.ImageClickListener;
import app.ui.ImageLoader3;

/**
 * The body and comments of an article: its text (BBSArticleTextItem), its pictures at full width
 * and their own proportions (BBSArticlePicItem; a tap reports the picture's url), a gap, and the
 * comments (BBSArticleCommentItem) with author, floor, date, text and the replies under them. A
 * comment is tapped to reply to it.
 */
public class ArticleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    /**
     * Stored as given and shared with the owner; each position's pair picks the row kind and
     * carries that row's data.
     */
    private final List<Pair<ArticleItemType, Object>> items;
    /**
     * May be null, in which case tapping a comment does nothing.
     */
    private final ArticleListeners.OnCommentClickListener commentListener;
    private final ImageClickListener imageListener;
    /**
     * One loader serves every avatar and article picture of this adapter.
     */
    private final ImageLoader3 imageLoader = new ImageLoader3();

    public ArticleDetailAdapter(Activity activity, List<Pair<ArticleItemType, Object>> items,
                                ArticleListeners.OnCommentClickListener commentListener, ImageClickListener imageListener) {
        this.activity = activity;
        this.items = items;
        this.commentListener = commentListener;
        this.imageListener = imageListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal is the view type, and onCreateViewHolder compares against the same ordinals,
        // so the two stay consistent whatever order the enum has.
        return items.get(position).first.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == ArticleItemType.BBSArticleTextItem.ordinal()) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.O1, parent, false)) {
            };
        } else if (viewType == ArticleItemType.BBSArticlePicItem.ordinal()) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.N, parent, false)) {
            };
        } else if (viewType == ArticleItemType.BBSArticleCommentItem.ordinal()) {
            return new CommentHolder(inflater.inflate(R.layout.M, parent, false));
        }
        // The fallback covers CommonBlankGap and any kind not matched above; onBindViewHolder
        // leaves these rows untouched.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.M1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Pair<ArticleItemType, Object> item = items.get(position);
        if (item.first == ArticleItemType.BBSArticleTextItem) {
            ((TextView) ((ViewGroup) holder.itemView).getChildAt(0)).setText((String) item.second);
        } else if (item.first == ArticleItemType.BBSArticlePicItem) {
            final ArticlePicInfoBean pic = (ArticlePicInfoBean) item.second;
            ImageView picture = (ImageView) ((ViewGroup) holder.itemView).getChildAt(0);
            imageLoader.displayImage(picture, pic.url);
            // The listener is set again on every bind, so a recycled view reports the url of the
            // picture it now shows, not an earlier one.
            picture.setOnClickListener(v -> {
                if (imageListener != null) {
                    imageListener.onImageClick(pic.url);
                }
            });
        } else if (holder instanceof CommentHolder) {
            ((CommentHolder) holder).bind((CommentBean) item.second);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks the comment row's views up once per holder; bind refills them each time the holder is
     * reused for another comment.
     */
    class CommentHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView userName, floor, content, date;
        final LinearLayout replies;

        CommentHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.headPic);
            userName = (TextView) view.findViewById(R.id.userName);
            floor = (TextView) view.findViewById(R.id.floor);
            content = (TextView) view.findViewById(R.id.content);
            replies = (LinearLayout) view.findViewById(R.id.otherComment);
            date = (TextView) view.findViewById(R.id.date);
        }

        void bind(final CommentBean comment) {
            imageLoader.displayImage(avatar, comment.avatar);
            userName.setText(comment.user_name);
            // An empty floor gives blank text; a floor of "3" shows as "3楼".
            floor.setText(TextUtils.isEmpty(comment.floor) ? "" : comment.floor + "楼");
            content.setText(comment.content);
            date.setText(comment.created_at_dis);
            // A reused holder still holds the previous comment's reply lines, so they are removed
            // before this comment's replies are added.
            replies.removeAllViews();
            if (comment.comments != null) {
                for (ReCommentBean reply : comment.comments) {
                    TextView line = (TextView) LayoutInflater.from(activity).inflate(R.layout.N5, replies, false);
                    // A reply by A to B reads "A 回复 B：text"; a reply without to_user_name reads
                    // "A：text".
                    line.setText(TextUtils.isEmpty(reply.to_user_name)
                            ? reply.user_name + "：" + reply.content
                            : reply.user_name + " 回复 " + reply.to_user_name + "：" + reply.content);
                    replies.addView(line);
                }
            }
            // With no replies the container is hidden, so no empty block shows under the comment.
            replies.setVisibility(replies.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            avatar.setOnClickListener(v -> BbsRows.openPerson(activity, comment.uid));
            itemView.setOnClickListener(v -> {
                if (commentListener != null) {
                    // The position is read at tap time, so it matches the row's current place even
                    // if rows moved after binding.
                    commentListener.onCommentClick(getAbsoluteAdapterPosition(), comment.id, comment.uid, comment.user_name);
                }
            });
        }
    }
}
