/*
 * Shows two tabs: the users the signed-in user follows and the users who follow them, opening on
 * the tab given by the "position" extra. The tabs are built only after the user-zone response from
 * loadData arrives, because each tab title carries its count from that response. Until then an
 * overlay shows a progress bar, which changes to the empty view if the request fails. Both
 * fragments report follow changes back through onFollowChanged, which keeps the follow tab's title
 * and the stored count in step.
 */
package com.lordelix.newversion.activity.bbs;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.model.UserVarsBean;
import com.lordelix.newversion.fragment.FansFollowFragment;
import com.lordelix.newversion.model.bbs.PersonPageBean;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import app.ui.UserSession;

public class MyFansAndFollowActivity extends NetBaseAppCompatActivity implements FansFollowFragment.FollowListener {

    private TabLayout tabLayout;
    private BaseViewPager viewPager;
    private BaseFragmentAdapter pagerAdapter;
    private ArrayList<BaseFragment> fragments;
    private FragmentManager fragmentManager;
    private PersonPageBean personPage;

    private RelativeLayout container;
    private ProgressBar progressBar;
    private LinearLayout emptyLayout;
    private TextView tipText;
    private UserVarsBean userVars;
    /**
     * Tab to show once the pager exists: 0 for follow and 1 for fans. It comes from the launching
     * intent and then follows the user's swipes.
     */
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.G0);
        app.ui.StatusBarUtil.applyTransparentStatusBar(this);

        tabLayout = findViewById(R.id.Au);
        viewPager = findViewById(R.id.cy);
        container = findViewById(R.id.Zo);
        progressBar = findViewById(R.id.Xe);
        emptyLayout = findViewById(R.id.Yo);
        tipText = findViewById(R.id.Xo);

        viewPager.setCanScroll(true);
        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        userVars = UserSession.getUserVars();

        currentPosition = getIntent().getIntExtra("position", 0);
        loadData();

        findViewById(R.id.g1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Overlay visible with the progress bar and without the empty view.
     */
    private void showLoading() {
        container.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Overlay visible with the empty view in place of the progress bar.
     */
    private void showEmptyState() {
        container.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void loadData() {
        showLoading();

        HashMap<String, String> params = new HashMap<>();
        params.put("page_index", String.valueOf(1));
        params.put("page_rows", String.valueOf(1));
        // page_rows is 1 because only user_info from the reply is used here.
        params.put("uid", userVars.userid);

        HttpClient.request(this, Constant.getPublicServiceUrl() + "bbs_user_zone", new HttpCallback() {
            @Override
            public void requestFailure(String msg) {
                MyFansAndFollowActivity.this.show(msg);
                // A failed request leaves the pager without an adapter and the overlay showing the
                // empty view.
                showEmptyState();
            }

            @Override
            public void successCallBack(String json) {
                DebugLog.info("json", json);

                // Kept in a field because onFollowChanged later adjusts its follow_count.
                personPage = new Gson().fromJson(json, PersonPageBean.class);
                if (personPage != null) {
                    ArrayList<String> tabList = new ArrayList<>();

                    // Tab titles carry the counts as loaded, so a follow_count of "8" gives "关注
                    // 8".
                    tabList.add("关注 " + personPage.user_info.follow_count);
                    FansFollowFragment focusFragment = new FansFollowFragment();
                    Bundle args = new Bundle();
                    // Each fragment gets a type argument, "focus" for the first tab and "fans" for
                    // the second, in the same order as the titles.
                    args.putString("type", "focus");
                    focusFragment.setArguments(args);
                    fragments.add(focusFragment);
                    // Both fragments report to this activity, so a follow change from either tab
                    // reaches onFollowChanged.
                    focusFragment.setFollowListener(MyFansAndFollowActivity.this);


                    tabList.add("粉丝 " + personPage.user_info.fans_count);
                    FansFollowFragment fansFragment = new FansFollowFragment();
                    args = new Bundle();
                    args.putString("type", "fans");
                    fansFragment.setArguments(args);
                    fragments.add(fansFragment);
                    fansFragment.setFollowListener(MyFansAndFollowActivity.this);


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
                            currentPosition = position;
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                    // The overlay is hidden only on a non-null response; a null parse leaves the
                    // progress bar showing.
                    container.setVisibility(View.GONE);
                    // Applied after the adapter is set, since before that the pager has no pages
                    // to select.
                    viewPager.setCurrentItem(currentPosition);
                }
            }
        }, params);
    }

    @Override
    public void onFollowChanged(boolean follow) {
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        tab.setText("关注 " + (follow ? (Integer.parseInt(personPage.user_info.follow_count) + 1) : (Integer.parseInt(personPage.user_info.follow_count) - 1)));
        personPage.user_info.follow_count = String.valueOf(follow ? (Integer.parseInt(personPage.user_info.follow_count) + 1) : (Integer.parseInt(personPage.user_info.follow_count) - 1));
    }
}
