/*
 * Builds the header of an article detail screen: title, a type icon, read, like and comment
 * counts, author avatar, name, time and a follow button. setData fills all of these from an
 * ArticleDetailBean and sets the click handlers, so it must run before the avatar or follow button
 * respond. A tap on the avatar opens the viewer's own article list when the viewer wrote the
 * article, and otherwise opens PersonPageActivity with the author's uid. Follow taps go to the
 * listener set through setFollowBtnClickListener; the view itself sends no request.
 */
package com.lordelix.newversion.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.model.UserVarsBean;
import com.lordelix.newversion.activity.bbs.MyArticlesActivity;
import com.lordelix.newversion.activity.bbs.PersonPageActivity;
import com.lordelix.newversion.model.bbs.ArticleDetailBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.ui.LoginChecker;
import app.ui.UserSession;

/**
 * 文章详情页顶部信息View
 */

public class BBSArticleDetailPageTopView extends RelativeLayout {
    private Context context;
    private TextView titleView;
    private ImageView postTypeIcon;
    private TextView readCountView;
    private TextView likeCountView;
    private TextView commentCountView;
    private ImageView avatarView;
    private TextView userNameView;
    private TextView timeView;
    private TextView followButton;

    /**
     * Avatar loading options: placeholders while loading and for an empty or failed URI, memory
     * and disk cache, and RGB_565 decoding at 2 bytes per pixel.
     */
    private DisplayImageOptions avatarOptions;

    /**
     * 关注按钮的点击回调
     */
    private OnFollowClickListener followListener;

    public BBSArticleDetailPageTopView(Context context) {
        this(context,null);
    }

    public BBSArticleDetailPageTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.eb)
                .showImageForEmptyUri(R.mipmap.Xa)
                .showImageOnFail(R.mipmap.Xa)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


        initViews();
    }

    private void initViews(){
        View root = LayoutInflater.from(context).inflate(R.layout.K3, this);
        titleView = root.findViewById(R.id.Nv);
        postTypeIcon = root.findViewById(R.id.or);
        readCountView = root.findViewById(R.id.Sr);
        likeCountView = root.findViewById(R.id.V7);
        commentCountView = root.findViewById(R.id.ip);
        avatarView = root.findViewById(R.id.pf);
        userNameView = root.findViewById(R.id.ih);
        timeView = root.findViewById(R.id.yv);
        followButton = root.findViewById(R.id.T7);
    }

    /**
     * Fills the header from the bean and rebinds both click handlers to this bean.
     */
    public void setData(ArticleDetailBean articleDetailBean){
        titleView.setText(articleDetailBean.title);
        if (!TextUtils.isEmpty(articleDetailBean.post_type) && articleDetailBean.post_type.equals("3")){
            postTypeIcon.setVisibility(View.VISIBLE);
        }else {
            postTypeIcon.setVisibility(View.GONE);
        }
        // The button shows R.string.r3 only when is_follow is exactly "1"; any other value shows
        // R.string.o3.
        followButton.setText(getResources().getString(articleDetailBean.is_follow.equals("1")?R.string.r3:R.string.o3));

        UserVarsBean bean = UserSession.getUserVars();
        if (bean != null && !TextUtils.isEmpty(bean.userid)){
            // The follow button is hidden when the logged-in user id matches the article's uid, so
            // authors cannot follow themselves. It is left as it was when nobody is logged in.
            if (bean.userid.equals(articleDetailBean.uid)){
                followButton.setVisibility(GONE);
            }
        }

        readCountView.setText(String.valueOf(articleDetailBean.read_count));
        likeCountView.setText(String.valueOf(articleDetailBean.like_count));
        commentCountView.setText(String.valueOf(articleDetailBean.comment_count));
        ImageLoader.getInstance().displayImage(articleDetailBean.avatar, avatarView,avatarOptions);
        userNameView.setText(articleDetailBean.user_name);
        timeView.setText(articleDetailBean.created_at_dis);

        avatarView.setOnClickListener(v -> onAvatarClick(articleDetailBean,v));
        followButton.setOnClickListener(v -> onFollowButtonClick(v));
    }

    /**
     * Casts the view's context to LoginChecker, so the view must live in a context that implements
     * it.
     */
    private void onAvatarClick(ArticleDetailBean articleDetailBean,View view){
        UserVarsBean bean = UserSession.getUserVars();
        if (bean != null && !TextUtils.isEmpty(bean.userid) && bean.userid.equals(articleDetailBean.uid)){
            ((LoginChecker)context).jumpActivity(MyArticlesActivity.class,true);
        }else {
            Bundle bundle = new Bundle();
            // Key "id" is the extra PersonPageActivity reads as the user id.
            bundle.putString("id",articleDetailBean.uid);
            ((LoginChecker)context).jumpActivity(PersonPageActivity.class,bundle,false);
        }
    }

    /**
     * Passes the button itself so the listener can change its text; the tap does nothing when no
     * listener is set.
     */
    private void onFollowButtonClick(View view){
        if (followListener != null){
            followListener.onFollowClick(followButton);
        }
    }

    public void setFollowBtnClickListener(OnFollowClickListener followListener){
        this.followListener = followListener;
    }

    public interface OnFollowClickListener{
        void onFollowClick(TextView followButton);
    }
}
