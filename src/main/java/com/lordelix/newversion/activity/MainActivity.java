/*
 * Runs the app's main screen: a five-page pager of fragments that cannot be swiped, five tab views
 * that drive it, and the overlay panels, launch-image dialog and login prompt drawn over it. Tab
 * changes come from tab clicks, from a saved "changeTagId" preference on create or on a new
 * intent, and from broadcasts handled by TabChangeReceiver, and each one ends in selectTab.
 * selectTab moves the pager, decides whether the login prompt may show, and schedules the prompt's
 * refresh. Creation also registers two receivers, which onDestroy unregisters, and queues the
 * notification-permission check behind the system-config and policy step. Each resume refreshes
 * the visible fragment and replays one saved activity from ActivityStackManager.
 */
package com.lordelix.newversion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lordelix.R;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.activity.taobaoRebate.RealTimeOrderCheckActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.base.view.TextImageBubble;
import com.lordelix.common.LordelixApplication;
import com.lordelix.kt.fragment.FirstPageMainFragment;
import com.lordelix.model.HotPic;
import com.lordelix.model.SystemConfigBean;
import com.lordelix.newversion.fragment.MallRebateMainFragmentNew;
import com.lordelix.newversion.fragment.PersonCenterMainFragment;
import com.lordelix.newversion.fragment.SuperRebateMainFragment;
import com.lordelix.newversion.fragment.TaobaoRebateMainFragment;
import com.lordelix.newversion.model.ActivityStackInfoBean;
import com.lordelix.service.VersionUpdateCheckService;
import com.umeng.message.PushAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import app.ui.ActivityStackManager;
import app.ui.ConfigManager;
import app.ui.HotPicJumper;
import app.ui.HttpHelper;
import app.ui.NotificationHelper;
import app.ui.RequestCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.StatusBarUtil;
import app.ui.SystemConfigListener;
import com.lordelix.base.adapter.BaseFragmentAdapter;
import com.lordelix.base.util.AppUtils;
import app.ui.TabSwitchHost;
import app.ui.TabTitleResolver;
import app.ui.ToastUtil;

/**
 * switchTab and onTabReady are this class's TabSwitchHost overrides. The static helpers near the
 * end give the anonymous listeners and inner receivers access to its fields.
 */
public class MainActivity extends NetBaseAppCompatActivity implements TabSwitchHost {

    /**
     * These action strings are written out again as literals in onCreate's filter, so the two
     * copies must stay equal. Only the first three are added to that filter.
     */
    public static final String TAB_CHANGE_ACTION = "com.lordelix.action.ACTION_TAB_CHANGE";
    public static final String FINISH_ON_STOP_ACTION = "com.lordelix.action.ACTION_NEED_FINISH_MAIN_PAGE_ON_STOP";
    public static final String FINISH_PAGE_ACTION = "com.lordelix.action.ACTION_FINISH_MAIN_PAGE";
    public static final String SUPER_REBATE_TAB_ACTION = "com.lordelix.action.ACTION_SUPER_REBATE_CHANGE_TAB";

    public static final int HOME_REQUEST_CODE = 1973;
    public static final int SECONDARY_REQUEST_CODE = 2981;

    /**
     * Created in onCreate on the main thread. It runs the delayed tab switch and every delayed
     * notification-permission check.
     */
    public Handler handler;
    /**
     * List order fixes the pager index: 0 is the first page, 1 the super rebate page, 2 the mall
     * page, 3 the next rebate page and 4 the personal center. The casts in the page listener,
     * onResume and switchTab all depend on this order.
     */
    public ArrayList<BaseFragment> fragments;
    public BaseViewPager viewPager;
    public BaseFragmentAdapter pagerAdapter;
    public FragmentManager fragmentManager;
    public TextImageBubble homeBubble;
    public TextImageBubble mallBubble;
    public TextImageBubble collectBubble;
    /**
     * Holds a tab view id, not a pager index, taken from the "changeTagId" preference.
     * tabChangeRunnable reads it again 500 ms later.
     */
    public int pendingTabId;
    /**
     * The three scroll containers below are switched by the Lh, Mh, Nh and ot click handlers so
     * that at most one of them is visible at a time.
     */
    public NestedScrollView overviewContainer;
    public NestedScrollView classicTabContainer;
    public NestedScrollView eventsTabContainer;
    public RelativeLayout tabOverlay;
    public RelativeLayout launchDialogContainer;
    public ImageView launchImage;
    public TextView countDownTextView;
    public CountDownTimer countTimer;
    public MainActivity.TabChangeReceiver tabChangeReceiver;
    public MainActivity.LoginStatusReceiver loginStatusReceiver;
    public RelativeLayout loginPromptContainer;
    /**
     * Set to true only after the tab receiver is registered. onDestroy checks this single flag
     * before unregistering either receiver.
     */
    public boolean activityReceiverRegistered = false;
    /**
     * selectTab sets this to true for the pu and tu tabs and false for the other three.
     * updateLoginTipAfter reads it when its delayed check runs.
     */
    public boolean isShowLoginWindow = true;
    /**
     * Within this class the flag is only written: setPermissionFlowActive sets it and
     * checkVersionUpdate clears it.
     */
    public boolean isCheckNotificationPermission = false;
    /**
     * Time of the last back press on page 0. A second press less than 1000 ms later exits the
     * screen.
     */
    public long lastBackPressedTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bo);
        StatusBarUtil.applyTransparentStatusBar(this);

        // 页面整体变灰处理
        SystemConfigBean config = ConfigManager.getSystemConfig();
        // Graying applies only when the config exists and app_home_set_gray is exactly "1". A null
        // config, an empty value or any other value keeps normal colors.
        if (config != null
                && !TextUtils.isEmpty(config.app_home_set_gray) &&
                config.app_home_set_gray.equals("1")) {
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            // A saturation of 0 maps every color to gray.
            cm.setSaturation(0);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            // A software layer on the decor view draws the whole window tree through this paint,
            // so every child view is shown in grayscale.
            getWindow().getDecorView().setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        }

        viewPager = (BaseViewPager) this.findViewById(R.id.ky);
        homeBubble = (TextImageBubble) this.findViewById(R.id.pu);
        collectBubble = (TextImageBubble) this.findViewById(R.id.tu);
        mallBubble = (TextImageBubble) this.findViewById(R.id.ru);
        tabOverlay = (RelativeLayout) this.findViewById(R.id.n8);
        overviewContainer = (NestedScrollView) this.findViewById(R.id.k8);
        classicTabContainer = (NestedScrollView) this.findViewById(R.id.l8);
        eventsTabContainer = (NestedScrollView) this.findViewById(R.id.m8);
        launchDialogContainer = (RelativeLayout) this.findViewById(R.id.Oq);
        launchImage = (ImageView) this.findViewById(R.id.ad);
        countDownTextView = (TextView) this.findViewById(R.id.T2);
        loginPromptContainer = (RelativeLayout) this.findViewById(R.id.Hd);
        // needCheckClipBoardContent and showOtherSearchBtn are fields inherited from the base
        // activity. They are set here before any page is shown.
        this.needCheckClipBoardContent = true;
        this.showOtherSearchBtn = true;
        this.handler = new Handler();

        // The flag is cleared before registering and set only after the call returns, so a throw
        // during registration leaves it false.
        this.activityReceiverRegistered = false;
        this.tabChangeReceiver = new MainActivity.TabChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lordelix.action.ACTION_TAB_CHANGE");
        filter.addAction("com.lordelix.action.ACTION_NEED_FINISH_MAIN_PAGE_ON_STOP");
        filter.addAction("com.lordelix.action.ACTION_FINISH_MAIN_PAGE");
        AppUtils.registerNotExported(this, this.tabChangeReceiver, filter);
        this.activityReceiverRegistered = true;
        loginStatusReceiver = new MainActivity.LoginStatusReceiver();
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("com.lordelix.ACTION_USER_LOGIN_STATUS");
        AppUtils.registerNotExported(this, loginStatusReceiver, loginFilter);
        // With scrolling off, the page changes only through setCurrentItem calls in this class.
        viewPager.setCanScroll(false);
        this.fragments = new ArrayList<>();
        this.fragmentManager = getSupportFragmentManager();
        this.fragments.add(new FirstPageMainFragment());
        this.fragments.add(new SuperRebateMainFragment());
        this.fragments.add(new MallRebateMainFragmentNew());
        this.fragments.add(new TaobaoRebateMainFragment());
        this.fragments.add(new PersonCenterMainFragment());
        // The adapter receives the same list object, so the indexes used in this class match the
        // pager's pages.
        this.pagerAdapter = new BaseFragmentAdapter(this.fragmentManager, this.fragments);
        this.viewPager.setAdapter(this.pagerAdapter);

        // The callbacks below read getCurrentItem() rather than their position argument. The pager
        // changes only without animation here, so the two agree.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Each scroll callback refreshes the tab layout of fragment 1 while page 1 is not
                // current, and calls onHeaderUpdated on fragment 2 while page 2 is not current.
                // Both refreshes therefore run again on every scroll event that happens away from
                // those pages.
                if (getViewPager(MainActivity.this).getCurrentItem() != 1) {
                    ((SuperRebateMainFragment) getFragments(MainActivity.this).get(1)).refreshTabLayout();
                }
                if (getViewPager(MainActivity.this).getCurrentItem() != 2) {
                    ((MallRebateMainFragmentNew) getFragments(MainActivity.this).get(2)).onHeaderUpdated();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The search flag is false on pages 1 and 3 and true on 0, 2 and 4. Pages 1, 3 and
                // 4 also refresh their fragment. For example, selecting page 3 clears the flag and
                // calls reloadIfReady on fragment 3.
                if (getViewPager(MainActivity.this).getCurrentItem() == 3) {
                    showOtherSearchBtn = false;
                    if (getFragments(MainActivity.this).get(getViewPager(MainActivity.this).getCurrentItem()) != null) {
                        ((TaobaoRebateMainFragment) getFragments(MainActivity.this).get(getViewPager(MainActivity.this).getCurrentItem())).reloadIfReady();
                    }
                } else if (getViewPager(MainActivity.this).getCurrentItem() == 4) {
                    showOtherSearchBtn = true;
                    if (getFragments(MainActivity.this).get(getViewPager(MainActivity.this).getCurrentItem()) != null) {
                        ((PersonCenterMainFragment) getFragments(MainActivity.this).get(getViewPager(MainActivity.this).getCurrentItem())).refreshIfViewReady();
                    }
                } else if (getViewPager(MainActivity.this).getCurrentItem() == 1) {
                    showOtherSearchBtn = false;
                    if (getFragments(MainActivity.this).get(getViewPager(MainActivity.this).getCurrentItem()) != null) {
                        ((SuperRebateMainFragment) getFragments(MainActivity.this).get(getViewPager(MainActivity.this).getCurrentItem())).refreshTabPages();
                    }
                } else {
                    showOtherSearchBtn = true;
                }

                // Runs for every selection, including page 0 and page 2, which get no fragment
                // refresh here.
                refreshTabs();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 如果用户未开启在系统设置中开启该应用的接收通知权限，则弹窗提示用户是否要开启
        if (!PushAgent.getInstance(this).isNotificationEnabled() && !NotificationHelper.isAllowed(this)) {
            // 用户没有在系统设置中开启权限，则需要提示用户开启该权限
            if (!PrefsUtil.getBoolean("shownOpenNotificationDialog")) {
                // The prompt is shown at most once per install: the preference flag is written
                // right away, before the 2-second delay passes. The check before it requires both
                // the push SDK and NotificationHelper to report notifications as off.
                viewPager.postDelayed(this::promptNotificationPermission, 2000);
                PrefsUtil.putBoolean("shownOpenNotificationDialog", true);
            }
        }

        // Each of the five tab views passes its own id to selectTab, which maps the id to a pager
        // index.
        this.findViewById(R.id.pu).setOnClickListener(v -> selectTab(v.getId()));
        this.findViewById(R.id.tu).setOnClickListener(v -> selectTab(v.getId()));
        this.findViewById(R.id.ru).setOnClickListener(v -> selectTab(v.getId()));
        this.findViewById(R.id.uu).setOnClickListener(v -> selectTab(v.getId()));
        this.findViewById(R.id.su).setOnClickListener(v -> selectTab(v.getId()));
        // A tab saved in preferences is applied on first creation. The config and policy check is
        // queued after it.
        applyPendingTabChange();
        this.checkSystemConfig();

        // Lh, Mh and Nh each hide the containers they do not show. Nh also hides the overlay and
        // then hands off to the application's home opener.
        this.findViewById(R.id.Lh).setOnClickListener(v -> {
            overviewContainer.setVisibility(View.GONE);
            classicTabContainer.setVisibility(View.VISIBLE);
            eventsTabContainer.setVisibility(View.GONE);
        });

        this.findViewById(R.id.Mh).setOnClickListener(v -> {
            overviewContainer.setVisibility(View.GONE);
            classicTabContainer.setVisibility(View.GONE);
            eventsTabContainer.setVisibility(View.VISIBLE);
        });

        this.findViewById(R.id.Nh).setOnClickListener(v -> {
            overviewContainer.setVisibility(View.GONE);
            classicTabContainer.setVisibility(View.GONE);
            eventsTabContainer.setVisibility(View.GONE);
            tabOverlay.setVisibility(View.GONE);

            LordelixApplication.openTaobaoHome(this);
        });


        // The ot view closes every container and the overlay at once.
        this.findViewById(R.id.ot)
                .setOnClickListener(this::hideContentTabs);

        // A no-op listener makes the overlay clickable, so it takes taps that would otherwise
        // reach the pager beneath it.
        this.findViewById(R.id.n8)
                .setOnClickListener(MainActivity::ignoreOverlayClick);

        this.countDownTextView.setOnClickListener(this::dismissCountDown);

        this.launchImage.setOnClickListener(this::onHotPicClicked);

        // Same as for the overlay: taps on the prompt background are taken but do nothing.
        this.loginPromptContainer.setOnClickListener(MainActivity::ignoreLoginTipClick);

        this.findViewById(R.id.Jd)
                .setOnClickListener(this::dismissLoginTip);

        this.findViewById(R.id.Id)
                .setOnClickListener(this::onLoginClick);

    }

    @Override
    public void onDestroy() {
        // 清除掉已缓存的剪切板内容
        LordelixApplication.saveShownClipboardText("");
        // Both receivers are guarded by the one registration flag. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so each call is wrapped
        // and the teardown still reaches super.onDestroy().
        if (this.tabChangeReceiver != null && this.activityReceiverRegistered) {
            try {
                this.unregisterReceiver(this.tabChangeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (this.loginStatusReceiver != null && this.activityReceiverRegistered) {
            try {
                this.unregisterReceiver(this.loginStatusReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDestroy();
    }

    @Override
    public void onMenuItemClicked(int position) {
        // menuItems comes from the base activity. Matching is done on the title text, and a title
        // that matches no case does nothing.
        super.onMenuItemClicked(position);
        String title = menuItems.get(position).title;
        switch (title) {
            case "实时查单":
                this.jumpActivity(RealTimeOrderCheckActivity.class, true);
                break;
            case "我的订单":
                this.jumpActivity(PersonalOrderActivity.class, true);
                break;
            case "会员中心":
                // The page switch to index 4 happens only when isLogin returns true.
                if (this.isLogin(this)) {
                    TextImageBubble.broadcastSelect(this, R.id.su);
                    viewPager.setCurrentItem(4, false);
                }
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls see the new intent. The screen then resets to
        // the first tab, and a pending preference tab, if any, overrides that reset.
        this.setIntent(intent);
        this.selectTab(R.id.pu);
        this.applyPendingTabChange();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page 3 gets no refresh on resume; it refreshes only when it is selected. Every other
        // page calls its own refresh method.
        if (this.viewPager.getCurrentItem() != 3) {
            if (this.viewPager.getCurrentItem() == 4) {
                ((PersonCenterMainFragment) this.fragments.get(this.viewPager.getCurrentItem())).refreshIfViewReady();
            } else if (this.viewPager.getCurrentItem() == 0) {
                ((FirstPageMainFragment) this.fragments.get(this.viewPager.getCurrentItem())).refreshOnResume();
            } else if (this.viewPager.getCurrentItem() == 1) {
                ((SuperRebateMainFragment) this.fragments.get(this.viewPager.getCurrentItem())).refreshTabPages();
            } else if (this.viewPager.getCurrentItem() == 2) {
                ((MallRebateMainFragmentNew) this.fragments.get(this.viewPager.getCurrentItem())).onLoadStart();
            }
        }

        // One saved entry is popped and started on each resume. For example, with two entries,
        // this resume starts the first, the next return here starts the second, and the resume
        // after that finds the stack empty and sets useActivityStackManager to false.
        if (ActivityStackManager.getStackSize() > 0) {
            ActivityStackManager.useActivityStackManager = true;
            ActivityStackInfoBean activityInfo = ActivityStackManager.popActivityInfo();
            if (activityInfo != null) {
                Intent intent = new Intent();
                // setClassName(Context, String) uses this app's package, so the saved class name
                // must be an activity in this package.
                intent.setClassName(this, activityInfo.activityClassName);
                HashMap<String, Object> params = activityInfo.params;
                if (params != null) {
                    for (String key : params.keySet()) {
                        Object value = activityInfo.params.get(key);
                        // String, Integer and Boolean are also Serializable, so they are tested
                        // first to keep their typed extras. Values of any other type, and null
                        // values, are not copied.
                        if (value instanceof String) {
                            intent.putExtra(key, (String) value);
                        } else if (value instanceof Integer) {
                            intent.putExtra(key, ((Integer) value).intValue());
                        } else if (value instanceof Boolean) {
                            intent.putExtra(key, ((Boolean) value).booleanValue());
                        } else if (value instanceof Serializable) {
                            intent.putExtra(key, (Serializable) value);
                        }
                    }
                }
                this.startActivity(intent);
            }
        } else {
            ActivityStackManager.useActivityStackManager = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Away from page 0, back returns to the first tab. On page 0 the first press shows toast
        // t7, and a press more than 1000 ms after the last one shows it again. For example,
        // presses at 0 ms and 600 ms exit, while presses at 0 ms and 1500 ms show the toast twice.
        if (this.viewPager.getCurrentItem() != 0) {
            this.selectTab(R.id.pu);
        } else if (System.currentTimeMillis() - this.lastBackPressedTime > 1000L) {
            this.lastBackPressedTime = System.currentTimeMillis();
            ToastUtil.showToast(R.string.t7);
        } else {
            super.onBackPressed();
        }

    }

    public final void selectTab(int id) {
        // The main-page state is true only when the tu tab is chosen.
        LordelixApplication.getInstance().setMainPageState(id == R.id.tu);
        // View-to-page mapping: pu 0, tu 1, ru 2, uu 3, su 4. An id outside this set leaves the
        // pager and the login flag unchanged, but the prompt update and tab refresh below still
        // run.
        if (id == R.id.pu) {
            this.isShowLoginWindow = true;
            TextImageBubble.broadcastSelect(this, id);
            this.viewPager.setCurrentItem(0, false);
        } else if (id == R.id.tu) {
            this.isShowLoginWindow = true;
            TextImageBubble.broadcastSelect(this, id);
            this.viewPager.setCurrentItem(1, false);
        } else if (id == R.id.ru) {
            this.isShowLoginWindow = false;
            TextImageBubble.broadcastSelect(this, id);
            this.viewPager.setCurrentItem(2, false);
        } else if (id == R.id.uu) {
            this.isShowLoginWindow = false;
            TextImageBubble.broadcastSelect(this, id);
            this.viewPager.setCurrentItem(3, false);
        } else if (id == R.id.su) {
            this.isShowLoginWindow = false;
            TextImageBubble.broadcastSelect(this, id);
            this.viewPager.setCurrentItem(4, false);
        }

        // The 10 ms delay lets the prompt check run after this selection has set
        // isShowLoginWindow.
        this.updateLoginTipAfter(10);
        this.refreshTabs();
    }

    public final void applyPendingTabChange() {
        // A stored value of 0 means no tab is pending.
        System.out.println("changeTag=" + PrefsUtil.getInt("changeTagId"));
        if (PrefsUtil.getInt("changeTagId") != 0) {
            this.pendingTabId = PrefsUtil.getInt("changeTagId");
            this.selectTab(this.pendingTabId);
            // The preference is reset to 0 so the saved tab applies only once.
            PrefsUtil.putInt("changeTagId", 0);
            // 500 ms later switchTab runs with the same id. For example, with tu saved, selectTab
            // moves to page 1, and the delayed switchTab finds the fragment at page 1 and calls
            // refreshTabPages instead of selecting again.
            this.handler.postDelayed(this.tabChangeRunnable, 500L);
        }

    }

    public Runnable tabChangeRunnable = new Runnable() {
        @Override
        public void run() {
            MainActivity.this.switchTab(MainActivity.this.pendingTabId);
        }
    };

    /**
     * Shows the overview container and the overlay together. The Lh, Mh, Nh and ot handlers take
     * over from this state.
     */
    public void showHomeContent() {
        this.overviewContainer.setVisibility(View.VISIBLE);
        this.classicTabContainer.setVisibility(View.GONE);
        this.eventsTabContainer.setVisibility(View.GONE);
        this.tabOverlay.setVisibility(View.VISIBLE);
    }

    public final void checkNotificationPermission() {
        // The stored value is only printed. The flag is written false and then set true only when
        // permission is missing, so afterwards it records whether the dialog was shown on this
        // call.
        boolean isCheckPermission = PrefsUtil.getBoolean("notification_permission_requested");
        boolean hasPermission = this.hasNotificationPermission();
        System.out.println("Android版本: " + Build.VERSION.SDK_INT);
        System.out.println("是否已申请过: " + isCheckPermission);
        System.out.println("是否已有权限: " + hasPermission);
        PrefsUtil.putBoolean("notification_permission_requested", false);
        if (hasPermission) {
            System.out.println("不显示权限弹窗，原因: 已有权限=" + hasPermission);
        } else {
            // 没有通知权限时显示权限弹窗
            PrefsUtil.putBoolean("notification_permission_requested", true);
            this.showNotificationPermissionDialog();
        }
    }

    /**
     * Scheduled from onCreate with a 2-second delay, through a method reference.
     */
    private void promptNotificationPermission() {
        this.requestPostNotificationPermission();
    }

    public void checkVersionUpdate() {
        // 从服务器检查APP更新用的服务
        VersionUpdateCheckService.startCheck(MainActivity.this);
        // Starting the update check also ends the permission flow marked by
        // setPermissionFlowActive.
        isCheckNotificationPermission = false;
    }

    public final void requestPostNotificationPermission() {
        // requestPermissions is the base activity's overload, taking a rationale message and a
        // callback. The callback forwards the code to onPermissionResult, which has an empty body.
        this.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 20013, "接收通知权限尚未开启，您将无法收到我们发送给您的优惠促销信息", (requestCode) -> {
            MainActivity.onPermissionResult(requestCode);
        });
    }

    public final void checkSystemConfig() {
        System.out.println("LordelixApplication.urlDialogShown = " + LordelixApplication.urlDialogShown);
        // If urlDialogShown is already set, the config fetch and policy dialog are skipped and
        // only the 1-second permission check is queued.
        if (!LordelixApplication.urlDialogShown) {
            LordelixApplication.refreshSystemConfig(new SystemConfigListener() {
                @Override
                public void OnLoaded(SystemConfigBean config) {
                    if (config != null) {
                        String newPrivacyVersion = config.private_policy_update_time;
                        String oldPrivacyVersion = PrefsUtil.getString("private_policy_update_time");
                        // The dialog appears only when the server's policy time is non-empty and
                        // differs from the stored one. For example, stored "a" and server "b"
                        // shows it, while stored "b" and server "b" goes straight to the
                        // permission check.
                        if (!TextUtils.isEmpty(newPrivacyVersion) && !oldPrivacyVersion.equals(newPrivacyVersion)) {
                            // The first callback finishes this screen. The second marks the
                            // permission flow active and queues the same 1-second check that the
                            // other branches use.
                            DialogHelper.showPolicyDialog(MainActivity.this, new DialogHelper.ActionCallback() {
                                @Override
                                public void run() {
                                    MainActivity.this.finish();
                                }
                            }, new DialogHelper.ActionCallback() {
                                @Override
                                public void run() {
                                    MainActivity.this.setPermissionFlowActive();
                                    // 延迟检查权限
                                    MainActivity.getHandler(MainActivity.this).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            MainActivity.this.checkNotificationPermission();
                                        }
                                    }, 1000);
                                }
                            }, newPrivacyVersion, false);
                        } else {
                            MainActivity.this.setPermissionFlowActive();
                            // 延迟检查权限
                            MainActivity.getHandler(MainActivity.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MainActivity.this.checkNotificationPermission();
                                }
                            }, 1000);
                        }

                    } else {
                        // A null config and a failed request (onError) both take the same path as
                        // an unchanged policy.
                        MainActivity.this.setPermissionFlowActive();
                        // 延迟检查权限
                        MainActivity.getHandler(MainActivity.this).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.this.checkNotificationPermission();
                            }
                        }, 1000);
                    }

                }

                @Override
                public void onError() {
                    MainActivity.this.setPermissionFlowActive();
                    // 延迟检查权限
                    MainActivity.getHandler(MainActivity.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.checkNotificationPermission();
                        }
                    }, 1000);
                }
            });
        } else {
            // 延迟检查权限
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.checkNotificationPermission();
                }
            }, 1000);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag is set by the finish-on-stop broadcast. It is cleared before finish so it is
        // used only once.
        if (this.finishOnStop) {
            this.finishOnStop = false;
            this.finish();
        }

    }

    public int getCurrentTabIndex() {
        // Returns -1 while the pager has not been set up.
        return this.viewPager != null ? this.viewPager.getCurrentItem() : -1;
    }


    @Override
    public void switchTab(int tabId) {
        // While the current page holds the super rebate fragment, the requested tab is ignored and
        // that fragment's pages are refreshed. For example, a pu request arriving on page 1 leaves
        // the user on page 1.
        if (this.fragments.get(this.viewPager.getCurrentItem()) instanceof SuperRebateMainFragment) {
            LordelixApplication.getInstance().setMainPageState(true);
            ((SuperRebateMainFragment) this.fragments.get(this.viewPager.getCurrentItem())).refreshTabPages();
        } else {
            this.selectTab(tabId);
        }

    }


    public final void reportHotPicDisplay(HotPic hotPic) {
        // The display is reported by posting to the hot pic's record_url followed by
        // "/type/display", with no params and a callback that overrides nothing. hotPic must not
        // be null.
        HttpHelper.post(this, hotPic.record_url + "/type/display", new RequestCallback() {
        }, null);
    }

    public final void updateLoginTipAfter(int millis) {
        // The check runs when the delay ends, so it uses the login flag and the loginTipClosed
        // value current at that moment, not at the time of the call.
        this.loginPromptContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The tip is visible only on a tab that allows it, until the user closes it, and
                // for a user who is not logged in.
                if (MainActivity.this.isShowLoginWindow && !LordelixApplication.loginTipClosed) {
                    // isLogined is the base activity's check.
                    boolean Logined = MainActivity.this.isLogined(MainActivity.this);
                    MainActivity.this.loginPromptContainer.setVisibility(!Logined ? View.VISIBLE : View.GONE);
                } else {
                    MainActivity.this.loginPromptContainer.setVisibility(View.GONE);
                }

            }
        }, millis);
    }

    public final void reportSuperStayOverLog() {
        HashMap params = new HashMap<>();
        // The request is sent with an empty parameter map. The toast appears only in the success
        // callback.
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "add_super_stay_over_log", new RequestCallback() {
            @Override
            public void successCallBack(String result) {
                super.successCallBack(result);
                ToastUtil.showToast("浏览超级返商品任务已完成");
            }
        }, params);
    }

    @Override
    public void onTabReady() {
    }

    public final void refreshTabs() {
        // TabTitleResolver.clearTabTitle is the only step of the tab refresh.
        TabTitleResolver.clearTabTitle(this);
    }

    /**
     * Set by TabChangeReceiver and read in onStop.
     */
    public boolean finishOnStop = false;

    public final void setPermissionFlowActive() {
        this.isCheckNotificationPermission = true;
    }

    /**
     * These two no-op handlers are used as click listeners so taps on the overlay and on the
     * prompt background are taken.
     */
    public static void ignoreOverlayClick(View v) {
    }

    public static void ignoreLoginTipClick(View v) {
    }

    public final void ignoreString(String s) {
    }

    /**
     * If countTimer is null, a tap does nothing and the launch dialog stays visible.
     */
    private void dismissCountDown(View v) {
        if (this.countTimer != null) {
            this.countTimer.cancel();
            this.launchDialogContainer.setVisibility(View.GONE);
            LordelixApplication.pendingHotPic = null;
        }
    }

    private void hideContentTabs(View v) {
        this.overviewContainer.setVisibility(View.GONE);
        this.classicTabContainer.setVisibility(View.GONE);
        this.eventsTabContainer.setVisibility(View.GONE);
        this.tabOverlay.setVisibility(View.GONE);
    }

    private void dismissLoginTip(View v) {
        this.loginPromptContainer.setVisibility(View.GONE);
        LordelixApplication.loginTipClosed = true;
    }

    private void onLoginClick(View v) {
        this.isLogin(this);
    }

    /**
     * The pending hot pic is cleared whether or not a jump happened, so each launch image can open
     * at most one target.
     */
    private void onHotPicClicked(View v) {
        this.launchDialogContainer.setVisibility(View.GONE);
        if (LordelixApplication.pendingHotPic != null) {
            HotPicJumper.jumpWithDefaults(this, LordelixApplication.pendingHotPic);
        }

        LordelixApplication.pendingHotPic = null;
    }

    /**
     * The static accessors below expose private state to the anonymous listeners and inner
     * receivers.
     */
    public static Handler getHandler(MainActivity activity) {
        return activity.handler;
    }

    public static void runNotificationPermissionCheck(MainActivity activity) {
        activity.checkNotificationPermission();
    }

    public static void activatePermissionFlow(MainActivity activity) {
        activity.setPermissionFlowActive();
    }

    public static void scheduleLoginTipUpdate(MainActivity activity, int delay) {
        activity.updateLoginTipAfter(delay);
    }

    public static void refreshTabsFromActivity(MainActivity activity) {
        activity.refreshTabs();
    }

    /**
     * Returns a raw list, so callers must cast each fragment to its page's type.
     */
    public static ArrayList getFragments(MainActivity activity) {
        return activity.fragments;
    }

    public static BaseViewPager getViewPager(MainActivity activity) {
        return activity.viewPager;
    }

    public static void setFinishOnStop(MainActivity activity, boolean v) {
        activity.finishOnStop = v;
    }

    public static int getPendingTabId(MainActivity activity) {
        return activity.pendingTabId;
    }

    public static RelativeLayout getLoginTipLayout(MainActivity activity) {
        return activity.loginPromptContainer;
    }

    /**
     * These four setters all assign the same showOtherSearchBtn field and return the value they
     * assigned.
     */
    public static boolean setSearchBtnForTaobaoTab(MainActivity activity, boolean v) {
        return activity.showOtherSearchBtn = v;
    }

    public static boolean setSearchBtnForPersonalTab(MainActivity activity, boolean v) {
        return activity.showOtherSearchBtn = v;
    }

    public static boolean setSearchBtnForSuperRebateTab(MainActivity activity, boolean v) {
        return activity.showOtherSearchBtn = v;
    }

    public static boolean setSearchBtnForOtherTabs(MainActivity activity, boolean v) {
        return activity.showOtherSearchBtn = v;
    }

    public static boolean isLoginTipAllowed(MainActivity activity) {
        return activity.isShowLoginWindow;
    }

    public static void onPermissionResult(int resultCode) {
    }


    /**
     * The isLogined extra is read only for logging. The prompt's visibility is decided again after
     * 2 s through isLogined.
     */
    public class LoginStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isLogined = intent.getBooleanExtra("isLogined", true);
            System.out.println("aaaaaa receive intent islogined = " + isLogined);
            MainActivity.scheduleLoginTipUpdate(MainActivity.this, 2000);
        }
    }

    /**
     * Handles only the three actions in onCreate's filter, so getAction() matches one of them.
     */
    public class TabChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.lordelix.action.ACTION_TAB_CHANGE")) {
                // A missing tabId defaults to -1, which is ignored.
                int tabId = intent.getIntExtra("tabId", -1);
                if (tabId != -1) {
                    MainActivity.this.switchTab(tabId);
                }
            } else if (intent.getAction().equals("com.lordelix.action.ACTION_NEED_FINISH_MAIN_PAGE_ON_STOP")) {
                // The activity is not finished here; it finishes at its next onStop.
                MainActivity.setFinishOnStop(MainActivity.this, true);
            } else if (intent.getAction().equals("com.lordelix.action.ACTION_FINISH_MAIN_PAGE")) {
                MainActivity.this.finish();
            }

        }
    }
}
