/*
 * Shows (ArticleItemType, data) pairs in which only BBSArticleItemView rows get a PostHolder;
 * every other kind gets the gap layout and is never bound. Binding fills the holder from a
 * BBSArticleListItemBean, hands the pictures and the jumps to an article or person to BbsRows, and
 * sends share taps to the OnShareListener given at construction. Listeners are set anew on each
 * bind, so a recycled holder acts on the post it now shows.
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

    /**
     * Gets the post's SNSBean share data; the adapter itself does no sharing.
     */
    public interface OnShareListener {
        void onShare(SNSBean snsBean);
    }

    private final Activity activity;
    private final List<Pair<ArticleItemType, Object>> items;
    /**
     * May be null; share taps then do nothing, although the button's visibility depends only on
     * the post's share data.
     */
    private final OnShareListener shareListener;
    private final ImageLoader3 imageLoader = new ImageLoader3();

    public BBSArticleAdapter(Activity activity, List<Pair<ArticleItemType, Object>> items, OnShareListener shareListener) {
        this.activity = activity;
        this.items = items;
        this.shareListener = shareListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the enum ordinal as the view type, which is what onCreateViewHolder compares
        // against.
        return items.get(position).first.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == ArticleItemType.BBSArticleItemView.ordinal()) {
            return new PostHolder(inflater.inflate(R.layout.N1, parent, false));
        }
        // Any kind other than a post row, for example CommonBlankGap, gets the gap layout.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.M1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Gap rows carry no bean to cast, so only PostHolders are bound.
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
        /**
         * There are three cells, so at most the first three thumbs are shown; BbsRows hides the
         * cells that have no url.
         */
        final ImageView[] pictures = new ImageView[3];
        final ImageView goodsPic;
        final LinearLayout goodsLayout;

        PostHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.headPic);
            userName = (TextView) view.findViewById(R.id.userName);
            date = (TextView) view.findViewById(R.id.date);
            title = (TextView) view.findViewById(R.id.title);
            content = (TextView) view.findViewById(R.id.content);
            pictures[0] = (ImageView) view.findViewById(R.id.picture1);
            pictures[1] = (ImageView) view.findViewById(R.id.picture2);
            pictures[2] = (ImageView) view.findViewById(R.id.picture3);
            goodsLayout = (LinearLayout) view.findViewById(R.id.goods_layout);
            goodsPic = (ImageView) view.findViewById(R.id.riv_product_image);
            goodsName = (TextView) view.findViewById(R.id.tv_goods_title);
            goodsPrice = (TextView) view.findViewById(R.id.tv_coupon_price);
            share = (TextView) view.findViewById(R.id.txt_share);
        }

        void bind(final BBSArticleListItemBean post) {
            imageLoader.displayImage(avatar, post.avatar);
            userName.setText(post.user_name);
            date.setText(post.create_date);
            title.setText(post.title);
            content.setText(post.content);
            // Empty text hides the content view, so a post without text leaves no blank line under
            // the title.
            content.setVisibility(TextUtils.isEmpty(post.content) ? View.GONE : View.VISIBLE);
            // With one thumb, cell 0 shows it and cells 1 and 2 become INVISIBLE, keeping their
            // space; with no thumbs, cell 0 is GONE.
            BbsRows.showPictures(imageLoader, pictures, post.thumbs);
            BBSArticleGoodsInfoBean goods = post.goodsdata;
            // The goods block shows only when goodsdata has a name; goodsdata with an empty
            // goods_name hides it like a missing one.
            if (goods != null && !TextUtils.isEmpty(goods.goods_name)) {
                goodsLayout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(goodsPic, goods.goods_img);
                goodsName.setText(goods.goods_name);
                // A coupon_after_price of "9.9" shows as "¥9.9"; an empty price leaves the text
                // blank.
                goodsPrice.setText(TextUtils.isEmpty(goods.coupon_after_price) ? "" : "¥" + goods.coupon_after_price);
            } else {
                goodsLayout.setVisibility(View.GONE);
            }
            // A share_count of "12" gives "分享 12"; an empty count gives plain "分享".
            share.setText(TextUtils.isEmpty(post.share_count) ? "分享" : "分享 " + post.share_count);
            // Without share data the button is hidden, so it cannot be tapped to pass a null
            // SNSBean.
            share.setVisibility(post.share == null ? View.GONE : View.VISIBLE);
            share.setOnClickListener(v -> {
                if (shareListener != null) {
                    shareListener.onShare(post.share);
                }
            });
            avatar.setOnClickListener(v -> BbsRows.openPerson(activity, post.uid));
            userName.setOnClickListener(v -> BbsRows.openPerson(activity, post.uid));
            // openArticle returns without jumping when the post id is empty.
            itemView.setOnClickListener(v -> BbsRows.openArticle(activity, post.id));
        }
    }
}
