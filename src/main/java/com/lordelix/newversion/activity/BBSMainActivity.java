/*
 * Runs the forum home screen. It fetches the forum options, then either shows a closed-forum
 * dialog or builds one BbsTopicFragment per top navigation entry in a ViewPager that drives both a
 * TabLayout and a MagicIndicator. A header mirrors login and sign-in state, refreshed in onCreate
 * and on each resume, and routes taps to other screens, with posting gated by canPost from the
 * options reply. A broadcast opens a report panel whose checked reasons, kept in reportTypes, are
 * submitted for LordelixApplication.reportId. Fragments report loading through
 * onLoadingStateChanged, which shows a tip that refreshes the current page.
 */
package com.lordelix.newversion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lordelix.R;
import com.lordelix.activity.login.LoginActivity;
import com.lordelix.activity.login.RegisteActivityNew;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.base.activity.SNSAppCompatActivity;
import com.lordelix.base.adapter.BaseFragmentAdapter;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.http.BaseHttpCallback;
import com.lordelix.base.http.HttpCallback;
import com.lordelix.base.http.HttpClient;
import app.ui.ImageLoader3;
import app.ui.DensityUtil;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.util.DebugLog;
import app.ui.ToastUtil;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.model.UserVarsBean;
import com.lordelix.newversion.activity.bbs.CreateArticleTypeChoseActivity;
import com.lordelix.newversion.activity.bbs.MyArticlesActivity;
import com.lordelix.newversion.activity.signEveryDay.SignInEveryDayMainActivity;
import com.lordelix.newversion.fragment.BbsTopicFragment;
import com.lordelix.newversion.model.bbs.BBSConfigBean;
import com.lordelix.newversion.model.bbs.NavBean;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.OnLoadingStateListener;
import app.ui.Refreshable;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import app.ui.UserSession;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.base.util.AppUtils;

/**
 * 论坛主页面
 *
 */

public class BBSMainActivity extends SNSAppCompatActivity implements OnLoadingStateListener {

    /**
     * Registered in onCreate and unregistered in onDestroy; its only job is to show the report
     * panel.
     */
    private ExposeDialogReceiver exposeReceiver;
    private TextView signInTextView;
    private ImageView signInImageView;
    private LinearLayout userLayout;
    private TextView userNameTextView;
    private ImageView userAvatarImageView;
    private LinearLayout loginLayout;
    private TextView loginTextView;
    private TextView registerTextView;
    private LinearLayout menuIcon;
    private TabLayout tabLayout;
    private BaseViewPager viewPager;
    private ImageView postImageView;
    private View divider;
    private LinearLayout rightTipsLayout;
    /**
     * Index of the selected pager page, kept in step by the page change listener in setupTabs; the
     * refresh tip uses it to pick which fragment to refresh.
     */
    private int currentPage = 0;
    /**
     * Only ever set to true, when an options reply for a logged-in user carries can_post equal to
     * "1"; the post button checks it before opening the article type chooser.
     */
    private boolean canPost = false;
    /**
     * Set once options have been received while logged in; until then every onResume re-requests
     * the options, so a user who logs in after opening the screen gets canPost evaluated.
     */
    private boolean isEverDataLoaded = false;
    /**
     * Read from the launching intent; when true, setupTabs opens the tab whose title matches the
     * literal in its switch instead of the first tab.
     */
    private boolean showPostOrderTag = false;
    private RelativeLayout loadingLayout;
    private ProgressBar loadingProgressBar;
    private LinearLayout errorLayout;
    private TextView retryTextView;
    /**
     * Options reply from loadData; setupTabs reads bbs_switch, top_nav, bbs_off_msg and
     * is_off_post from it, so it must be non-null before setupTabs runs.
     */
    private BBSConfigBean bbsConfigBean;
    /**
     * Padded tab titles, index-aligned with fragments; both the pager adapter and the
     * MagicIndicator navigator read it.
     */
    private ArrayList<String> tabs = new ArrayList<>();
    private BaseFragmentAdapter tabPagerAdapter;
    /**
     * One fragment per top_nav entry, in reply order; position i here is page i in the pager.
     */
    private ArrayList<BaseFragment> fragments;
    private FragmentManager fragmentManager;

    /**
     * Checked report reasons, each stored as a comma followed by an option's label, in the order
     * they were checked; sendReport joins them.
     */
    private ArrayList<String> reportTypes = new ArrayList<>();
    private MagicIndicator magicIndicator;
    private LinearLayout reportTypeLayout;
    private TextView option0TextView;
    private TextView option1TextView;
    private TextView option2TextView;
    private TextView option3TextView;
    private ImageView option0ImageView;
    private ImageView option1ImageView;
    private ImageView option2ImageView;
    private ImageView option3ImageView;

    /**
     * The visibility of the check image is the selected state, so the image and the list must
     * change together. Removal uses string equality and drops the first matching entry.
     */
    private void toggleReportOption1(View v) {

        if (option1ImageView.getVisibility() == View.GONE) {
            reportTypes.add("," + option1TextView.getText().toString());
            option1ImageView.setVisibility(View.VISIBLE);
        } else {
            reportTypes.remove("," + option1TextView.getText().toString());
            option1ImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Same toggle as option 1, using option 2's label and check image.
     */
    private void toggleReportOption2(View v) {

        if (option2ImageView.getVisibility() == View.GONE) {
            reportTypes.add("," + option2TextView.getText().toString());
            option2ImageView.setVisibility(View.VISIBLE);
        } else {
            reportTypes.remove("," + option2TextView.getText().toString());
            option2ImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Same toggle as option 1, using option 3's label and check image.
     */
    private void toggleReportOption3(View v) {

        if (option3ImageView.getVisibility() == View.GONE) {
            reportTypes.add("," + option3TextView.getText().toString());
            option3ImageView.setVisibility(View.VISIBLE);
        } else {
            reportTypes.remove("," + option3TextView.getText().toString());
            option3ImageView.setVisibility(View.GONE);
        }
    }

    /**
     * With nothing checked the panel stays open and a hint is shown. Otherwise the panel hides
     * before the request, and the checks stay set until the request succeeds.
     */
    private void submitReport(View v) {

        if (reportTypes.size() > 0) {

            reportTypeLayout.setVisibility(View.GONE);
            sendReport();
        } else {

            show(R.string.V8);
        }
    }

    /**
     * Same toggle as option 1, using option 0's label and check image.
     */
    private void toggleReportOption0(View v) {
        if (option0ImageView.getVisibility() == View.GONE) {
            reportTypes.add("," + option0TextView.getText().toString());
            option0ImageView.setVisibility(View.VISIBLE);
        } else {
            reportTypes.remove("," + option0TextView.getText().toString());
            option0ImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 发送举报数据
     */
    private void sendReport() {
        // Without a target id nothing is sent; submitReport has already hidden the panel and the
        // selections remain in reportTypes.
        if (TextUtils.isEmpty(LordelixApplication.reportId)) {
            return;
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("id", LordelixApplication.reportId);
        StringBuffer stringBuffer = new StringBuffer();
        // Each entry begins with a comma, so plain concatenation yields a leading comma plus
        // separators, e.g. [",A", ",C"] becomes ",A,C".
        for (String reportType : reportTypes) {

            stringBuffer.append(reportType);
        }
        // Dropping only the first comma leaves the list form that is sent, so ",A,C" goes out as
        // "A,C".
        param.put("report_type", stringBuffer.toString()
                .replaceFirst(",", ""));

        HttpClient.request(this, Constant.getMemberServiceUrl() + "bbs_add_report", new BaseHttpCallback(this) {
            @Override
            public void successCallBack(String result) {
                super.successCallBack(result);

                // Clears every check image together with the list so the visible checks match the
                // now empty selection and the next toggle starts from unchecked.
                option0ImageView.setVisibility(View.GONE);
                option1ImageView.setVisibility(View.GONE);
                option2ImageView.setVisibility(View.GONE);
                option3ImageView.setVisibility(View.GONE);


                reportTypes.clear();
            }
        }, param);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v);
        app.ui.StatusBarUtil.applyTransparentStatusBar(this);

        signInTextView = (TextView) findViewById(R.id.tt);
        signInImageView = (ImageView) findViewById(R.id.vt);
        userLayout = (LinearLayout) findViewById(R.id.of);
        userNameTextView = (TextView) findViewById(R.id.Px);
        userAvatarImageView = (ImageView) findViewById(R.id.Kx);
        loginLayout = (LinearLayout) findViewById(R.id.zj);
        loginTextView = (TextView) findViewById(R.id.if__2);
        registerTextView = (TextView) findViewById(R.id.Vo);
        menuIcon = (LinearLayout) findViewById(R.id.Nf);
        tabLayout = (TabLayout) findViewById(R.id.Au);
        viewPager = (BaseViewPager) findViewById(R.id.cy);
        postImageView = (ImageView) findViewById(R.id.R);
        divider = findViewById(R.id.me);
        rightTipsLayout = (LinearLayout) findViewById(R.id.c9);

        loadingLayout = (RelativeLayout) findViewById(R.id.Zo);
        loadingProgressBar = (ProgressBar) findViewById(R.id.Xe);
        errorLayout = (LinearLayout) findViewById(R.id.Yo);
        retryTextView = (TextView) findViewById(R.id.Xo);
        magicIndicator = (MagicIndicator) findViewById(R.id.uf);
        reportTypeLayout = (LinearLayout) findViewById(R.id.i7);
        option0TextView = (TextView) findViewById(R.id.l7);
        option1TextView = (TextView) findViewById(R.id.s7);
        option2TextView = (TextView) findViewById(R.id.p7);
        option3TextView = (TextView) findViewById(R.id.h7);
        option0ImageView = (ImageView) findViewById(R.id.k7);
        option1ImageView = (ImageView) findViewById(R.id.r7);
        option2ImageView = (ImageView) findViewById(R.id.o7);
        option3ImageView = (ImageView) findViewById(R.id.g7);
        // Menu items are added in this order, which onMenuItemClicked relies on: index 0 is the
        // first entry, index 1 the second.
        ArrayList<CommonTitleBarMenuItem> titleMenuItems = new ArrayList<>();
        titleMenuItems.add(new CommonTitleBarMenuItem(R.mipmap.X4, getResources().getString(R.string.L6)));
        titleMenuItems.add(new CommonTitleBarMenuItem(R.mipmap.V4, getResources().getString(R.string.z6)));
        setTitleBarMenuItems(titleMenuItems);

        viewPager.setCanScroll(true);

        fragments = new ArrayList<BaseFragment>();
        fragmentManager = getSupportFragmentManager();

        // Read before loadData so the flag is already set when the options reply reaches
        // setupTabs.
        showPostOrderTag = getIntent().getBooleanExtra("showPostOrderTag", false);

        // Header state is set first, then the loading view covers the content until loadData's
        // callback replaces it with tabs or an error view.
        refreshUserState();
        showLoading();
        loadData();

        // A broadcast with this action opens the report panel. The report id itself comes from
        // LordelixApplication.reportId.
        exposeReceiver = new ExposeDialogReceiver();
        IntentFilter exposeFilter = new IntentFilter();
        exposeFilter.addAction("com.lordelix.action.ACTION_SHOW_EXPOSE_DIALOG");
        AppUtils.registerNotExported(BBSMainActivity.this, exposeReceiver, exposeFilter);

        //关闭
        findViewById(R.id.f1).setOnClickListener(view -> {
            onBackPressed();
        });

        //更多
        findViewById(R.id.Nf).setOnClickListener(view -> {
            showMenu(menuIcon);
        });

        //签到
        findViewById(R.id.tt).setOnClickListener(view -> {
            jumpActivity(SignInEveryDayMainActivity.class, true);
        });

        //登录
        loginTextView.setOnClickListener(view -> {
            jumpActivity(LoginActivity.class, false);
        });

        //注册
        registerTextView.setOnClickListener(view -> {
            jumpActivity(RegisteActivityNew.class, false);
        });

        //刷新
        rightTipsLayout.setOnClickListener(view -> {
            ((Refreshable) fragments.get(currentPage)).refresh();

            // The current page's fragment must implement Refreshable; the tip hides after
            // triggering the refresh and shows again when onLoadingStateChanged receives true.
            rightTipsLayout.setVisibility(View.GONE);
        });

        //个人页面
        userNameTextView.setOnClickListener(view -> {
            jumpActivity(MyArticlesActivity.class, true);
        });

        //发布
        postImageView.setOnClickListener(view -> {

            // Logged-out users are sent to login; logged-in users also need canPost, otherwise
            // only a toast appears.
            if (isLogined(BBSMainActivity.this)) {

                if (canPost) {
                    jumpActivity(CreateArticleTypeChoseActivity.class, true);
                } else {

                    ToastUtil.showToast(R.string.H4);
                }
            } else {

                jumpActivity(LoginActivity.class, false);
            }
        });

        //搜索
        findViewById(R.id.tr).setOnClickListener(v -> {
            jumpActivity(BBSSearchActivity.class, false);
        });

        // Each option row toggles its own reason; the row ids differ from the label and check
        // image ids looked up above.
        findViewById(R.id.j7).setOnClickListener(this::toggleReportOption0);
        findViewById(R.id.q7).setOnClickListener(this::toggleReportOption1);
        findViewById(R.id.n7).setOnClickListener(this::toggleReportOption2);
        findViewById(R.id.f7).setOnClickListener(this::toggleReportOption3);
        findViewById(R.id.m7).setOnClickListener(this::submitReport);
        // Tapping the panel itself hides it; checked reasons are kept.
        reportTypeLayout.setOnClickListener(this::hideReportPanel);
    }

    @Override
    public void onMenuItemClicked(int index) {
        super.onMenuItemClicked(index);

        // Indexes follow the order of titleMenuItems in onCreate; any other index does nothing
        // here.
        switch (index) {

            case 0:

                jumpActivity(PersonalOrderActivity.class, true);
                break;

            case 1:

                jumpActivity(MyArticlesActivity.class, true);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replacing the stored intent makes getIntent below read the extras of this new launch
        // rather than the original one.
        setIntent(intent);
        //如果携带此参数，就跳转新的标签
        boolean jumpToNewTab = getIntent().getBooleanExtra("jumpToNewTab", false);
        DebugLog.info("AAAA", "onNewIntent***********jumpToNewTab=" + jumpToNewTab);
        if (jumpToNewTab && fragments.size() > 1) {

            // Only once a second tab is built. Every page is a BbsTopicFragment, so the cast
            // holds.
            viewPager.setCurrentItem(1);
            ((BbsTopicFragment) fragments.get(1)).reload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips unregistering if onCreate never registered the receiver.
        if (exposeReceiver != null)
            unregisterReceiver(exposeReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, so the header picks up login or sign-in changes made
        // on other screens.
        refreshUserState();
        refreshConfigIfLoggedIn();
    }

    /**
     * 在已登录但之前并未缓存过论坛配置时，每次pageResume时都会尝试刷新缓存
     */
    public void refreshConfigIfLoggedIn() {

        // Requests nothing when logged out, or once options have been received while logged in.
        if (isLogined(this) && !isEverDataLoaded) {
            HashMap<String, String> param = new HashMap<>();
            HttpClient.request(this, Constant.getPublicServiceUrl() + "bbs_options", new HttpCallback() {
                @Override
                public void successCallBack(String result) {

                    DebugLog.info("json", result);
                    // The reply goes to a local and to preferences under "BBSConfig", not to the
                    // bbsConfigBean field, so no tabs are rebuilt here; only isEverDataLoaded and
                    // canPost change.
                    BBSConfigBean bbsConfigBean = new Gson().fromJson(result, BBSConfigBean.class);
                    if (bbsConfigBean != null) {
                        PrefsUtil.putObject(bbsConfigBean, "BBSConfig");
                        isEverDataLoaded = true;

                        if (!TextUtils.isEmpty(bbsConfigBean.can_post) && bbsConfigBean.can_post.equals("1")) {
                            canPost = true;
                        }
                    }
                }
            }, param);
        }
    }

    /**
     * 刷新用户登录/签到情况
     */
    private void refreshUserState() {

        boolean logined = isLogined(this);
        // The user and login layouts are shown one at a time, chosen by the login check.
        userLayout.setVisibility(logined ? View.VISIBLE : View.GONE);
        loginLayout.setVisibility(logined ? View.GONE : View.VISIBLE);

        UserVarsBean userVarsBean = UserSession.getUserVars();

        // Name and avatar are set only when username and userid are both non-empty; otherwise
        // those views keep whatever they showed before.
        if (logined && userVarsBean != null && !TextUtils.isEmpty(userVarsBean.username) && !TextUtils.isEmpty(userVarsBean.userid)) {

            // The avatar is loaded from a fixed avatar endpoint, with the user id and a small size
            // passed as query parameters.
            userNameTextView.setText(userVarsBean.username);
            //设置头像
            new ImageLoader3().displayImage(userAvatarImageView, "http://www.shopforum.example/b/uc_server/avatar.php" + "?uid="
                    + userVarsBean.userid + "&size=small");

        }

        // The default label and icon are applied on every call and replaced only for a logged-in
        // user whose vars mark signInedToday, so logging out reverts the sign-in badge.
        signInTextView.setText(getResources().getString(R.string.ic));
        signInImageView.setImageResource(R.mipmap.j2);
        if (logined) {
            UserVarsBean varsBean = UserSession.getUserVars();
            if (varsBean != null && varsBean.signInedToday) {
                signInTextView.setText(getResources().getString(R.string.jc));
                signInImageView.setImageResource(R.mipmap.p2);
            }
        }
    }

    private void loadData() {

        HashMap<String, String> param = new HashMap<>();
        HttpClient.request(this, Constant.getPublicServiceUrl() + "bbs_options", new HttpCallback() {

            @Override
            public void requestFailure(String error) {
                super.requestFailure(error);

                // Failure swaps the spinner for the error view, and the retry button gets a fresh
                // listener each time a failure arrives.
                showLoadError();
                retryTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Retry hides the whole loading container before calling loadData again.
                        loadingLayout.setVisibility(View.GONE);
                        loadData();
                    }
                });
            }

            @Override
            public void successCallBack(String result) {

                DebugLog.info("json", result);
                // Kept in the field because setupTabs reads it; a null parse result ends the
                // screen after a toast.
                bbsConfigBean = new Gson().fromJson(result, BBSConfigBean.class);
                if (bbsConfigBean != null) {
                    // isEverDataLoaded and canPost change only when logged in; for a logged-out
                    // user they stay false, so refreshConfigIfLoggedIn keeps asking on resume
                    // after a later login.
                    if (isLogined(BBSMainActivity.this)) {

                        isEverDataLoaded = true;
                        if (!TextUtils.isEmpty(bbsConfigBean.can_post) && bbsConfigBean.can_post.equals("1")) {
                            canPost = true;
                        }
                    }
                    // The loading container is hidden before setupTabs, in both its forum-closed
                    // and tab-building branches.
                    hideLoadingContainer();
                    setupTabs();
                } else {

                    show(R.string.x2);
                    finish();
                }
            }
        }, param);
    }

    /**
     * The loading container has three states set by these helpers: spinner only here, error view
     * only in showLoadError, or hidden entirely in hideLoadingContainer.
     */
    private void showLoading() {

        loadingLayout.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    private void showLoadError() {

        loadingLayout.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoadingContainer() {

        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化标签
     */
    private void setupTabs() {

        // A bbs_switch of "0" shows the reply's bbs_off_msg in a dialog whose action backs out of
        // the screen, and no tabs are built.
        if (bbsConfigBean.bbs_switch.equals("0")) {

            //论坛已关闭
            DialogHelper.showIconDialogCancelable(R.mipmap.l3, bbsConfigBean.bbs_off_msg, getResources().getString(R.string.o1),
                    this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {

                            //结束掉当前页面
                            onBackPressed();
                        }
                    }, false);
        } else {

            // Stays 0, the first tab, when no nav title matches.
            int postOrderIndex = 0;
            tabs.clear();
            int index = 0;
            for (NavBean navBean : bbsConfigBean.top_nav) {

                // A matching title records its position; with several matches the last one wins
                // because the loop keeps going.
                switch (navBean.title) {

                    case "晒单":

                        postOrderIndex = index;
                        break;
                }

                // Titles are padded with one space on each side, e.g. "News" becomes " News ".
                tabs.add(" " + navBean.title + " ");
                BbsTopicFragment bbsTopicFragment = new BbsTopicFragment();
                Bundle tabBundle = new Bundle();
                // Each fragment receives its nav entry's type under the "id" argument.
                tabBundle.putString("id", navBean.type);
                bbsTopicFragment.setArguments(tabBundle);
                fragments.add(bbsTopicFragment);
                index++;
            }

            // The same fragments list backs the adapter, the refresh tip and the onNewIntent
            // lookup.
            tabPagerAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
            tabPagerAdapter.setTitles(tabs);
            viewPager.setAdapter(tabPagerAdapter);
            // The TabLayout and the MagicIndicator below both follow this one pager.
            tabLayout.setupWithViewPager(viewPager);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps currentPage matched to the visible page for the refresh tip.
                    currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

//修改下标
            CommonNavigator commonNavigator = new CommonNavigator(this);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Count comes from tabs, which holds one title per fragment, so indicator and
                    // pager have the same length.
                    return tabs.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // MODE_EXACTLY draws a fixed-width line, here 30dp wide and 1.5dp tall,
                    // converted to pixels for this screen's density.
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineWidth(DensityUtil.dipToPx(BBSMainActivity.this, 30));
                    indicator.setLineHeight(DensityUtil.dipToPx(BBSMainActivity.this, 1.5f));
                    indicator.setColors(Color.parseColor("#FF3333"));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ColorTransitionPagerTitleView commonPagerTitleView = new ColorTransitionPagerTitleView(context);
                    commonPagerTitleView.setNormalColor(Color.parseColor("#888888"));
                    commonPagerTitleView.setSelectedColor(Color.parseColor("#666666"));
                    commonPagerTitleView.setText(tabs.get(index));
                    commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping a title switches the pager, and the binding below then moves
                            // the indicator to match.
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return commonPagerTitleView;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            // Forwards the pager's scroll and selection events to the indicator so it tracks
            // swipes as well as taps.
            ViewPagerHelper.bind(magicIndicator, viewPager);
//修改下标

            if (!TextUtils.isEmpty(bbsConfigBean.is_off_post) && bbsConfigBean.is_off_post.equals("1")) {

                // An is_off_post of "1" hides the post button and its divider; an empty or any
                // other value leaves them as laid out.
                postImageView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }

            if (showPostOrderTag) {

                // Jumps without animation to the position recorded in the loop above, 0 if no
                // title matched.
                viewPager.setCurrentItem(postOrderIndex, false);
            }
        }
    }

    @Override
    public void onLoadingStateChanged(boolean visible) {

        // Listener callback: true shows the refresh tip, false hides it.
        rightTipsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void hideReportPanel(View view) {
        // Hides only; reportTypes and the check images keep their state for the next time the
        // panel opens.
        reportTypeLayout.setVisibility(View.GONE);
    }

    /**
     * Inner class so it can reach showReportPanel; it reads nothing from the received intent.
     */
    class ExposeDialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            showReportPanel();
        }
    }

    private void showReportPanel() {
        // Shows the panel with whatever reasons were left checked from a previous open.
        reportTypeLayout.setVisibility(View.VISIBLE);
    }
}
