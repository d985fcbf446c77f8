/*
 * Inflates its own row view from the given activity and parent, then keeps references to its
 * widgets; bind fills them from a PersonPageTopInfoBean. The follow toggle itself is done by the
 * screen through FollowClickListener, which receives the two views it must update.
 */
package com.lordelix.newversion.adapter.bbs;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.R;
import com.lordelix.model.UserVarsBean;
import com.lordelix.newversion.model.bbs.PersonPageTopInfoBean;

import app.ui.ImageLoader3;
import app.ui.UserSession;

/**
 * The head of a person page: avatar, name, follow and fan counts, and the follow button (hidden
 * on the user's own page). The button reads "+关注" or "已关注"; a tap asks the screen to toggle
 * the follow, passing the button and the fan count view so it can update both.
 */
public class PersonPageTopInfoViewHolder extends RecyclerView.ViewHolder {

    public interface FollowClickListener {
        void toggleFollow(TextView followButton, TextView fansCountView);
    }

    private final Activity activity;
    private final FollowClickListener listener;
    private final ImageView avatar;
    private final TextView name, followCount, fansCount, followButton, emptyTip;

    public PersonPageTopInfoViewHolder(Activity activity, ViewGroup parent, FollowClickListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.S2, parent, false));
        this.activity = activity;
        this.listener = listener;
        avatar = (ImageView) itemView.findViewById(R.id.headPic);
        name = (TextView) itemView.findViewById(R.id.userName);
        followCount = (TextView) itemView.findViewById(R.id.focusNum);
        fansCount = (TextView) itemView.findViewById(R.id.fansNum);
        followButton = (TextView) itemView.findViewById(R.id.followBtn);
        emptyTip = (TextView) itemView.findViewById(R.id.emptyView);
    }

    public void bind(PersonPageTopInfoBean info) {
        new ImageLoader3().displayImage(avatar, info.avatar);
        name.setText(info.user_name);
        // Empty counts show as zero; a follow_count of "" gives "关注 0", and a fans_count of "25"
        // gives "粉丝 25".
        followCount.setText("关注 " + (TextUtils.isEmpty(info.follow_count) ? "0" : info.follow_count));
        fansCount.setText("粉丝 " + (TextUtils.isEmpty(info.fans_count) ? "0" : info.fans_count));
        // Only an is_follow of exactly "1" selects the followed string resource; any other value,
        // null included, selects the other one.
        followButton.setText("1".equals(info.is_follow) ? R.string.r3 : R.string.n3);
        UserVarsBean user = UserSession.getUserVars();
        // The page counts as the user's own only when a session exists with a non-empty userid
        // equal to info.uid, so a viewer who is not logged in always sees the button.
        boolean self = user != null && !TextUtils.isEmpty(user.userid) && user.userid.equals(info.uid);
        followButton.setVisibility(self ? View.GONE : View.VISIBLE);
        followButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.toggleFollow(followButton, fansCount);
            }
        });
        // The empty tip shows when the person has no articles.
        emptyTip.setVisibility(info.hasArticles ? View.GONE : View.VISIBLE);
    }
}
