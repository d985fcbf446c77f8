/*
 * Hosts the app's tabbed shell: an ActivityGroup that embeds one child activity at a time in
 * bodyLayout and swaps it when a tab is chosen. Tab clicks and ACTION_TAB_CHANGE broadcasts both
 * go through onSelected, which announces the selection with TextImageBubble.broadcastSelect and
 * then replaces the embedded child with switchTo. The personal center tab is shown only when a
 * session key exists; otherwise LoginActivity is started for a result instead. onCreate registers
 * the receiver, shows FirstPageActivity, sends a version check and may schedule jumpRunnable, and
 * onDestroy unregisters the receiver. Back presses go to whichever child is currently running.
 */
package com.lordelix.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.lordelix.R;
import com.lordelix.activity.login.LoginActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.listener.IntCallback;
import com.lordelix.base.util.AppUtils;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.view.TextImageBubble;
import com.lordelix.model.UserLoginStatusBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import com.lordelix.base.common.Constant;
import app.ui.UserSession;

/**
 * Implements IntCallback through onSelected, so anything holding this group as an IntCallback can
 * switch tabs with a view id.
 */
public class MainActivityGroup extends ActivityGroup implements IntCallback {

    public static final String TAG = MainActivityGroup.class.getSimpleName();

    /**
     * Always this instance; onBackPressed reaches the local activity manager through it.
     */
    private ActivityGroup activityGroup;
    @ViewInject(R.id.layout_body)
    private LinearLayout bodyLayout;
    /**
     * Holds the last id passed to onSelected, even an unknown id or a personal center request that
     * the login check blocks.
     */
    private int currentTabId = R.id.tabFristPage;
    private Handler handler;
    /**
     * Posted once from onCreate with a 500 ms delay, and only when the launch intent sets
     * jumpToSuperRebate.
     */
    Runnable jumpRunnable = new SelectSuperRebateTabTask(this);

    private boolean tabFlag = false;
    // 广播监听器
    private TabChangeReceiver tabReceiver;
    /**
     * Read from the launch intent; it is sent on only after an ACTION_SUPER_REBATE_INIT_FINISHED
     * broadcast arrives.
     */
    private String typeId;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before the first child starts, so tab-change broadcasts sent
        // from then on reach onSelected.
        registerTabReceiver();
        setContentView(R.layout.activity_main_group);
        // Injection must come before switchTo, because switchTo writes into the injected
        // bodyLayout.
        ViewUtils.inject(this);
        activityGroup = this;
        handler = new Handler();
        // The first page is the starting tab; currentTabId starts with the same id.
        switchTo(FirstPageActivity.class);

        checkVersion();

        typeId = getIntent().getStringExtra("typeId");
        // 跳转到超级返利页面
        if (getIntent().getBooleanExtra("jumpToSuperRebate", false)) {
            handler.postDelayed(jumpRunnable, 500);
        }
    }

    public void registerTabReceiver() {

        tabReceiver = new TabChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lordelix.action.ACTION_TAB_CHANGE");
        filter.addAction("com.lordelix.action.ACTION_SUPER_REBATE_INIT_FINISHED");
        AppUtils.registerNotExported(MainActivityGroup.this, tabReceiver, filter);
    }

    /**
     * 切换Activity
     *
     * @param clsTargetActivity
     */
    private void switchTo(Class<? extends Activity> clsTargetActivity) {
        // The class name is the LocalActivityManager id, so selecting a tab again uses the same id
        // and does not create a second entry for it.
        String id = clsTargetActivity.getName();
        // Clearing first keeps exactly one child's window in the body at a time.
        bodyLayout.removeAllViews();
        View v = createTabView(id, clsTargetActivity);
        // the child window fills the body
        bodyLayout.addView(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * 创建activity
     *
     * @param id
     * @param cls
     * @return
     */
    private View createTabView(String id, Class<? extends Activity> cls) {
        Intent intent = new Intent(this, cls);
        // The child's decor view is what gets embedded; the child keeps running under the local
        // activity manager.
        return getLocalActivityManager().startActivity(id, intent).getDecorView();
    }

    @OnClick({R.id.tabFristPage, R.id.tabSupperRebate, R.id.tabMallRebate, R.id.tabTaobaoRebate, R.id.tabPersonalCenter})
    public void onTabChangeClick(View view) {
        // Clicks take the same path as ACTION_TAB_CHANGE broadcasts.
        onSelected(view.getId());
    }


    @Override
    public void onBackPressed() {

        // The group does not finish itself; the current child decides. For example, the mall and
        // personal center children answer by broadcasting a change to the first page tab, which
        // comes back to onSelected.
        activityGroup.getLocalActivityManager().getCurrentActivity().onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerTabReceiver in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(tabReceiver);
        super.onDestroy();
    }

    @Override
    public void onSelected(int tabId) {
        currentTabId = tabId;
        switch (tabId) {
            case R.id.tabFristPage:
                // The bubble broadcast goes out before the body is swapped, for each of the four
                // tabs that need no login.
                TextImageBubble.broadcastSelect(this, R.id.tabFristPage);
                switchTo(FirstPageActivity.class);
                break;
            case R.id.tabSupperRebate:
                TextImageBubble.broadcastSelect(this, R.id.tabSupperRebate);
                switchTo(SuperRebateActivity.class);
                break;
            case R.id.tabMallRebate:
                TextImageBubble.broadcastSelect(this, R.id.tabMallRebate);
                switchTo(MallRebateActivity.class);
                break;
            case R.id.tabTaobaoRebate:
                TextImageBubble.broadcastSelect(this, R.id.tabTaobaoRebate);
                switchTo(TaobaoRebateActivity.class);
                break;
            case R.id.tabPersonalCenter:
                // When there is no session, checkLogin opens LoginActivity (request 7871), and
                // neither the bubble nor the body changes.
                if (checkLogin(this)) {
                    TextImageBubble.broadcastSelect(this, R.id.tabPersonalCenter);
                    switchTo(PersonalCenterActivity.class);
                }
                break;
            default:
                break;
        }
    }

    class TabChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.lordelix.action.ACTION_TAB_CHANGE")) {
                DebugLog.error(TAG, "action = " + intent.getAction());
                // -1 marks a missing tabId extra, and such broadcasts are ignored.
                int tabId = intent.getIntExtra("tabId", -1);
                if (tabId != -1) {
                    // onSelected runs first, so the mall child has been started (its onCreate
                    // registers the coupon receiver) before the coupon broadcast below is sent.
                    MainActivityGroup.this.onSelected(tabId);
                    // 商城返利显示优惠券
                    if (tabId == R.id.tabMallRebate) {
                        if (intent.getBooleanExtra("showCupon", false)) {
                            Intent myIntent = new Intent("com.geighui.action.ACTION_CHANGE_TAB_TO_CUPON");
                            MainActivityGroup.this.sendBroadcast(myIntent);
                        }
                    }
                }
            } else if (intent.getAction().equals("com.lordelix.action.ACTION_SUPER_REBATE_INIT_FINISHED")) {
                DebugLog.error(TAG, "***********************　ACTION_SUPER_REBATE_INIT_FINISHED ************");
                // Forwards the launch typeId only when one was given; an empty or missing value
                // sends nothing.
                if (!TextUtils.isEmpty(typeId)) {
                    Intent myIntent = new Intent("com.lordelix.action.ACTION_SUPER_REBATE_TYPE_TAB_CHANGE");
                    myIntent.putExtra("typeId", typeId);
                    MainActivityGroup.this.sendBroadcast(myIntent);

                    DebugLog.error(TAG, "*************************** send ACTION_SUPER_REBATE_TYPE_TAB_CHANGE typeId = " + typeId + " ************");
                }
            }
        }
    }


    /**
     * 检查登录状态
     *
     * @return true 已登陆
     * false 未登录
     */
    public boolean checkLogin(Context context) {
        // Returns true only for a logged-in user; otherwise it starts the login screen as a side
        // effect and returns false.
        boolean bIsSignedIn = false;
        if (!isLoggedIn(context)) {
            startActivityForResult(new Intent(this, LoginActivity.class), 7871);
        } else {
            bIsSignedIn = true;
        }
        return bIsSignedIn;
    }

    /**
     * 检查用户是否已经登陆
     *
     * @param context
     * @return
     */
    public boolean isLoggedIn(Context context) {
        boolean flag = false;
        UserLoginStatusBean loginStatus = UserSession.getLoginStatus();
        // A user counts as logged in only when the status exists and its session key is non-empty.
        if (loginStatus != null && !TextUtils.isEmpty(loginStatus.sessionKey)) {
            flag = true;
        }
        return flag;
    }

    /**
     * 检测版本
     *
     */
    protected void checkVersion() {

        HashMap<String, String> params = new HashMap<>();
        params.put("app_version", AppUtils.getVersionName(this));
        params.put("system_type", "android");

        // Posts the app's version name and the platform to the check_version endpoint;
        // VersionUpdateCallback handles the reply.
        NetRequest.post(this, Constant.getPublicServiceUrl() + "check_version", new VersionUpdateCallback(this), params);
    }
}
