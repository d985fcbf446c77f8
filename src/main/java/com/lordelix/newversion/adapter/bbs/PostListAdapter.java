/*
 * Turns a list of (item type, data) pairs into rows. The pair's type ordinal is the view type, and
 * it picks either the page-head holder or a PostHolder with one of four layouts. The bound data is
 * then cast to the bean that holder expects. The list is stored as given, so the caller fills it
 * and notifies the adapter. One ImageLoader3 serves every row.
 */
package com.lordelix.newversion.adapter.bbs;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.R;
import com.lordelix.newversion.adapter.ArticleItemType;
import com.lordelix.newversion.model.bbs.BBSBrifeInfoBean;
import com.lordelix.newversion.model.bbs.PersonPageTopInfoBean;

import java.util.List;

import app.ui.ImageLoader3;

/**
 * A person's posts: the page head (BBSPersonPageTopInfoItem) and the posts in the four layouts
 * the server picks by list_type (text over one picture, text beside one picture, text over three
 * pictures, text only), each with date, review status and read/like/comment counts. A post
 * opens the article.
 */
public class PostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final List<Pair<ArticleItemType, Object>> items;
    private final PersonPageTopInfoViewHolder.FollowClickListener followListener;
    private final ImageLoader3 imageLoader = new ImageLoader3();

    public PostListAdapter(Activity activity, List<Pair<ArticleItemType, Object>> items,
                           PersonPageTopInfoViewHolder.FollowClickListener followListener) {
        this.activity = activity;
        this.items = items;
        this.followListener = followListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is the view type, and onCreateViewHolder turns it back into an
        // ArticleItemType by comparing ordinals.
        return items.get(position).first.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ArticleItemType.BBSPersonPageTopInfoItem.ordinal()) {
            return new PersonPageTopInfoViewHolder(activity, parent, followListener);
        }
        // Maps the view type back to its enum constant. For example, the ordinal of
        // BBSTextOnlyPostedItem gives a PostHolder with layout S4. Any type without a picture
        // layout of its own also gets S4.
        for (ArticleItemType type : ArticleItemType.values()) {
            if (type.ordinal() == viewType) {
                return new PostHolder(type, parent);
            }
        }
        // Reached only for a view type that matches no ordinal.
        return new PostHolder(ArticleItemType.BBSTextOnlyPostedItem, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The data must fit the pair's type: a head pair needs a PersonPageTopInfoBean and any
        // other pair a BBSBrifeInfoBean, or the cast throws ClassCastException.
        Object data = items.get(position).second;
        if (holder instanceof PersonPageTopInfoViewHolder) {
            ((PersonPageTopInfoViewHolder) holder).bind((PersonPageTopInfoBean) data);
        } else {
            ((PostHolder) holder).bind((BBSBrifeInfoBean) data);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class PostHolder extends RecyclerView.ViewHolder {
        final TextView title, status, counts;
        final ImageView[] pictures;

        PostHolder(ArticleItemType type, ViewGroup parent) {
            // Layout by type: S3 for text beside a picture, T1 for text over a picture, S5 for
            // three pictures, and S4 for anything else.
            super(LayoutInflater.from(activity).inflate(type == ArticleItemType.BBSTextLeftPicRightPostedItem ? R.layout.S3
                    : type == ArticleItemType.BBSTextTopPicBottomPostedItem ? R.layout.T1
                    : type == ArticleItemType.BBSTextTopThreePicBottomPostedItem ? R.layout.S5 : R.layout.S4, parent, false));
            title = (TextView) itemView.findViewById(R.id.title);
            // The length of pictures (3, 1 or 0) records the layout, and bind branches on it
            // alone.
            if (type == ArticleItemType.BBSTextTopThreePicBottomPostedItem) {
                pictures = new ImageView[]{(ImageView) itemView.findViewById(R.id.picture1),
                        (ImageView) itemView.findViewById(R.id.picture2), (ImageView) itemView.findViewById(R.id.picture3)};
            } else if (type == ArticleItemType.BBSTextLeftPicRightPostedItem || type == ArticleItemType.BBSTextTopPicBottomPostedItem) {
                pictures = new ImageView[]{(ImageView) itemView.findViewById(R.id.picture1)};
            } else {
                pictures = new ImageView[0];
            }
            counts = (TextView) itemView.findViewById(R.id.counts);
            status = (TextView) itemView.findViewById(R.id.status);
        }

        void bind(final BBSBrifeInfoBean post) {
            title.setText(post.title);
            if (pictures.length == 1) {
                // Prefers thumb, then the first of thumbs, then null. For example, an empty thumb
                // with thumbs ["a","b"] gives "a". An empty result hides the picture.
                String url = !TextUtils.isEmpty(post.thumb) ? post.thumb
                        : (post.thumbs != null && !post.thumbs.isEmpty() ? post.thumbs.get(0) : null);
                pictures[0].setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
                imageLoader.displayImage(pictures[0], url);
            } else if (pictures.length == 3) {
                // The three slots are filled from thumbs by BbsRows.showPictures.
                BbsRows.showPictures(imageLoader, pictures, post.thumbs);
            }
            // Missing counts show as 0. For example, date "3天前", read_count "12", a null
            // like_count and an empty comment_count give "3天前  阅读 12  赞 0  评论 0".
            counts.setText((post.created_at_dis == null ? "" : post.created_at_dis) + "  阅读 " + nonEmpty(post.read_count)
                    + "  赞 " + nonEmpty(post.like_count) + "  评论 " + nonEmpty(post.comment_count));
            status.setText(post.status_des);
            // Set again on every bind, because a recycled holder would otherwise open its previous
            // post.
            itemView.setOnClickListener(v -> BbsRows.openArticle(activity, post.id));
        }
    }

    /**
     * Null and "" both become "0"; any other text is kept as it is.
     */
    private static String nonEmpty(String count) {
        return TextUtils.isEmpty(count) ? "0" : count;
    }
}
