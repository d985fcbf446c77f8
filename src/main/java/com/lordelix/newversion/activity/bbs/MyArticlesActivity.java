/*
 * Shows the signed-in user's forum profile header and two tabs, one for their posts and one for
 * their comments. The user name comes from the session at once, while loadData fetches the user
 * zone to fill in the follow count, the fan count and the avatar. The fragments list, the tab
 * titles and the tracked currentPage share one index order, so a tap on the tip layout refreshes
 * whichever tab is showing. Tapping the follow or fan count opens MyFansAndFollowActivity on the
 * matching tab.
 */
package com.lordelix.newversion.activity.bbs;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.adapter.BaseFragmentAdapter;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.http.HttpCallback;
import com.lordelix.base.http.HttpClient;
import app.ui.ImageLoader3;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.base.view.CircleImageView;
import com.lordelix.model.UserVarsBean;
import com.lordelix.newversion.fragment.MyCommentsFragment;
import com.lordelix.newversion.fragment.MyPostsFragment;
import com.lordelix.newversion.model.bbs.PersonPageBean;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.OnLoadingStateListener;
import app.ui.Refreshable;
import app.ui.UserSession;

public class MyArticlesActivity extends NetBaseAppCompatActivity implements OnLoadingStateListener {

    private TabLayout tabLayout;
    private BaseViewPager viewPager;
    private BaseFragmentAdapter pagerAdapter;
    /**
     * Index 0 is the posts tab and index 1 the comments tab, matching tabList and the pager
     * positions.
     */
    private ArrayList<BaseFragment> fragments;
    private FragmentManager fragmentManager;
    private LinearLayout tipLayout;

    private TextView usernameView;
    private CircleImageView avatarView;
    private TextView followView;
    private TextView fansView;
    /**
     * Taken from UserSession in onCreate; its userid is the uid for the profile request.
     */
    private UserVarsBean userVars;
    private String followCount;
    private String fansCount;
    /**
     * Index of the selected tab, kept in step with the pager so the tip tap refreshes the visible
     * fragment; it starts at 0, the posts tab.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.D0);
        app.ui.StatusBarUtil.applyTransparentStatusBar(this);


        usernameView = findViewById(R.id.Nv);
        avatarView = findViewById(R.id.xa);
        followView = findViewById(R.id.R7);
        fansView = findViewById(R.id.S7);
        tabLayout = findViewById(R.id.Au);
        viewPager = findViewById(R.id.cy);
        tipLayout = findViewById(R.id.O7);


        userVars = UserSession.getUserVars();
        usernameView.setText(userVars.username);
        // Sent before the tabs are built; the response touches only header views, so this order
        // does not affect the pager.
        loadData();

        viewPager.setCanScroll(true);
        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();

        ArrayList<String> tabList = new ArrayList<>();
        tabList.add(getResources().getString(R.string.z6));
        MyPostsFragment postsFragment = new MyPostsFragment();
        fragments.add(postsFragment);


        tabList.add(getResources().getString(R.string.Q6));
        MyCommentsFragment commentsFragment = new MyCommentsFragment();
        fragments.add(commentsFragment);

        // Titles are added in the same order as the fragments, so each tab label names its own
        // fragment.
        pagerAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
        pagerAdapter.setTitles(tabList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        findViewById(R.id.O7).setOnClickListener(view -> {
            ((Refreshable) fragments.get(currentPage)).refresh();
            // Hides the tip after asking for a refresh, until onLoadingStateChanged shows it
            // again.
            tipLayout.setVisibility(View.GONE);
        });

        findViewById(R.id.g1).setOnClickListener(view -> onBackPressed());

        followView.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            // Position 0 opens the follow tab and position 1 the fans tab in
            // MyFansAndFollowActivity, which reads this same key.
            bundle.putInt("position", 0);
            jumpActivity(MyFansAndFollowActivity.class, bundle, true);
        });

        fansView.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("position", 1);
            jumpActivity(MyFansAndFollowActivity.class, bundle, true);
        });
    }

    /**
     * Asks for page 1 with one row because only user_info from the reply is used, not its list.
     */
    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page_index", String.valueOf(1));
        params.put("page_rows", String.valueOf(1));
        params.put("uid", userVars.userid);

        HttpClient.request(this, Constant.getPublicServiceUrl() + "bbs_user_zone", new HttpCallback() {
            @Override
            public void successCallBack(String json) {
                DebugLog.info("json", json);
                PersonPageBean personPageBean = new Gson().fromJson(json, PersonPageBean.class);
                if (personPageBean != null) {
                    followCount = personPageBean.user_info.follow_count;
                    // Counts arrive as strings and are shown after a fixed prefix, so a
                    // follow_count of "12" gives "关注 12".
                    followView.setText("关注 " + followCount);
                    fansCount = personPageBean.user_info.fans_count;
                    fansView.setText("粉丝 " + fansCount);
                    new ImageLoader3().displayImage(avatarView, personPageBean.user_info.avatar);
                }
            }

            @Override
            public void requestFailure(String msg) {
                // On failure the header keeps the session user name, and the counts and avatar are
                // not filled in.
                MyArticlesActivity.this.show(msg);
            }
        }, params);
    }

    @Override
    public void onLoadingStateChanged(boolean isDisplayed) {
        // Shows the tip layout while the reported state is true and hides it otherwise.
        tipLayout.setVisibility(isDisplayed ? View.VISIBLE : View.GONE);
    }
}
