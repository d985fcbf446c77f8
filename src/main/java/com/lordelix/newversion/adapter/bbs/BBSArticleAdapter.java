package com.lordelix.newversion.adapter.bbs;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.base.model.SNSBean;
import com.lordelix.newversion.adapter.ArticleItemType;
import com.lordelix.newversion.model.bbs.BBSArticleGoodsInfoBean;
import com.lordelix.newversion.model.bbs.BBSArticleListItemBean;

import java.util.List;

import app.ui.ImageLoader3;

/**
 * The posts of the forum tabs and the forum search (BBSArticleItemView rows): author, date,
 * title, up to three lines of text, up to three pictures, the goods the post recommends and a
 * share button. A row opens the article; the author opens the person page; share hands the
 * post's share data to the screen.
 */
public class BBSArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnShareListener {
        void onShare(SNSBean snsBean);
    }

    private final Activity activity;
    private final List<Pair<ArticleItemType, Object>> items;
    private final OnShareListener shareListener;
    private final ImageLoader3 imageLoader = new ImageLoader3();

    public BBSArticleAdapter(Activity activity, List<Pair<ArticleItemType, Object>> items, OnShareListener shareListener) {
        this.activity = activity;
        this.items = items;
        this.shareListener = shareListener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).first.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ArticleItemType.BBSArticleItemView.ordinal()) {
            return new PostHolder();
        }
        return new RecyclerView.ViewHolder(BbsRows.gap(activity)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PostHolder) {
            ((PostHolder) holder).bind((BBSArticleListItemBean) items.get(position).second);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class PostHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView userName, date, title, content, goodsName, goodsPrice, share;
        final ImageView[] pictures = new ImageView[3];
        final ImageView goodsPic;
        final LinearLayout goodsLayout;

        PostHolder() {
            super(BbsRows.column(activity));
            LinearLayout column = (LinearLayout) itemView;
            LinearLayout head = BbsRows.line(activity);
            avatar = BbsRows.picture(activity, 32, 32);
            userName = BbsRows.text(activity, 14, BbsRows.TEXT_MAIN, 1);
            userName.setPadding(BbsRows.dp(activity, 8), 0, 0, 0);
            date = BbsRows.text(activity, 12, BbsRows.TEXT_MINOR, 1);
            head.addView(avatar);
            head.addView(userName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            head.addView(date);
            column.addView(head);
            title = BbsRows.text(activity, 16, BbsRows.TEXT_MAIN, 2);
            title.getPaint().setFakeBoldText(true);
            column.addView(title);
            content = BbsRows.text(activity, 14, 0xFF666666, 3);
            column.addView(content);
            column.addView(BbsRows.pictureRow(activity, pictures));
            goodsLayout = BbsRows.line(activity);
            goodsPic = BbsRows.picture(activity, 60, 60);
            LinearLayout goodsTexts = new LinearLayout(activity);
            goodsTexts.setOrientation(LinearLayout.VERTICAL);
            goodsTexts.setPadding(BbsRows.dp(activity, 8), 0, 0, 0);
            goodsName = BbsRows.text(activity, 13, BbsRows.TEXT_MAIN, 2);
            goodsPrice = BbsRows.text(activity, 13, BbsRows.TEXT_PRICE, 1);
            goodsTexts.addView(goodsName);
            goodsTexts.addView(goodsPrice);
            goodsLayout.addView(goodsPic);
            goodsLayout.addView(goodsTexts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            column.addView(goodsLayout);
            share = BbsRows.text(activity, 13, BbsRows.TEXT_MINOR, 1);
            share.setText("分享");
            column.addView(share);
        }

        void bind(final BBSArticleListItemBean post) {
            imageLoader.displayImage(avatar, post.avatar);
            userName.setText(post.user_name);
            date.setText(post.create_date);
            title.setText(post.title);
            content.setText(post.content);
            content.setVisibility(TextUtils.isEmpty(post.content) ? View.GONE : View.VISIBLE);
            BbsRows.showPictures(imageLoader, pictures, post.thumbs);
            BBSArticleGoodsInfoBean goods = post.goodsdata;
            if (goods != null && !TextUtils.isEmpty(goods.goods_name)) {
                goodsLayout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(goodsPic, goods.goods_img);
                goodsName.setText(goods.goods_name);
                goodsPrice.setText(TextUtils.isEmpty(goods.coupon_after_price) ? "" : "¥" + goods.coupon_after_price);
            } else {
                goodsLayout.setVisibility(View.GONE);
            }
            share.setText(TextUtils.isEmpty(post.share_count) ? "分享" : "分享 " + post.share_count);
            share.setVisibility(post.share == null ? View.GONE : View.VISIBLE);
            share.setOnClickListener(v -> {
                if (shareListener != null) {
                    shareListener.onShare(post.share);
                }
            });
            avatar.setOnClickListener(v -> BbsRows.openPerson(activity, post.uid));
            userName.setOnClickListener(v -> BbsRows.openPerson(activity, post.uid));
            itemView.setOnClickListener(v -> BbsRows.openArticle(activity, post.id));
        }
    }
}
