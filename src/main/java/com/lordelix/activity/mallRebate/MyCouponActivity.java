/*
 * Shows the user's coupons on two fixed pages: unexpired at index 0 and expired at index 1. Each
 * page is a MyCouponListFragment that learns which list it holds from an "isExpired" argument. The
 * user can change pages only by tapping a tab, and each tap updates both tabs' selected state and
 * moves the pager to the matching page. Both fragments report back through this activity:
 * updateCounts relabels the tabs with counts, and onActionRequested closes the screen. When the
 * screen was opened with "fromPersonalCenter", closing broadcasts a tab change; otherwise it sets
 * RESULT_OK for the caller.
 */
package com.lordelix.activity.mallRebate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.newversion.fragment.MyCouponListFragment;

import java.util.ArrayList;

import app.ui.LoadStateListener;
import app.ui.MenuItemClickListener;
import app.ui.StatusBarUtil;
import com.lordelix.base.adapter.BaseFragmentAdapter;

/**
 * 我的优惠券，分为未过期和已过期两页。
 */
public class MyCouponActivity extends NetBaseAppCompatActivity implements LoadStateListener,
        MyCouponListFragment.CouponCountListener,
        MyCouponListFragment.CouponActionListener {

    public static final String TAG = "MyCouponActivity";

    public CommonTitleBar titleBar;

    public TextView expiredTab;
    public TextView unexpiredTab;


    public BaseViewPager viewPager;
    public BaseFragmentAdapter pagerAdapter;
    public ArrayList<BaseFragment> fragments;
    public FragmentManager fragmentManager;

    //从个人中心入口过来时，通过广播让个人中心切换tab
    public boolean fromPersonalCenter = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is read before any view or fragment is set up. Both close paths, onActionRequested
        // and the w6 menu item, branch on it, so a missing extra means the caller receives
        // RESULT_OK instead of a broadcast.
        fromPersonalCenter = getIntent().getBooleanExtra("fromPersonalCenter", false);

        setContentView(R.layout.ch);
        StatusBarUtil.applyTransparentStatusBar(this);

        titleBar = findViewById(R.id.Lv);
        unexpiredTab = findViewById(R.id.qi);
        expiredTab = findViewById(R.id.k5);
        viewPager = findViewById(R.id.ky);

        titleBar.setMiddleTitle(getResources().getString(R.string.G4));

        ArrayList<CommonTitleBarMenuItem> items = new ArrayList<>();
        // 设置入口图标
        items.add(new CommonTitleBarMenuItem(R.mipmap.a3, getResources().getString(R.string.O4)));
        titleBar.setMenuItems(items);
        // The menu list built above holds a single item, so only position 0 does anything; it
        // opens the personal order screen.
        titleBar.setTitleBarMenuItemClickListener(new MenuItemClickListener() {
            @Override
            public void onMenuItemClicked(int position) {
                if (position == 0) {
                    jumpActivity(PersonalOrderActivity.class, true);
                }
            }
        });

        //禁止滑动，只能点击切换
        viewPager.setCanScroll(false);
        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();

        MyCouponListFragment unexpiredFragment = new MyCouponListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean("isExpired", false);
        unexpiredFragment.setArguments(bundle1);
        // Both fragments share this activity as count listener and action listener. The listeners
        // are set before the adapter is attached, so they are in place by the time the pager shows
        // either page.
        unexpiredFragment.setCountGotListener(this);
        unexpiredFragment.setActionListener(this);
        fragments.add(unexpiredFragment);
        MyCouponListFragment expiredFragment = new MyCouponListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean("isExpired", true);
        expiredFragment.setArguments(bundle2);
        expiredFragment.setCountGotListener(this);
        expiredFragment.setActionListener(this);
        fragments.add(expiredFragment);
        // List order is page order: index 0 is unexpired and index 1 is expired. showExpiredTab
        // and the unexpired tab's click handler rely on these indices.
        pagerAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // This matches the pager's default page 0; the expired tab starts unselected.
        unexpiredTab.setSelected(true);

        setClickListener();
    }

    /**
     * Selects the expired tab, clears the unexpired one and shows page 1, the expired list, so the
     * tab highlight and the page stay in step.
     */
    private void showExpiredTab(View view) {
        expiredTab.setSelected(true);
        unexpiredTab.setSelected(false);
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onActionRequested() {
        // Either fragment can call this. When the screen was opened from the personal center, it
        // broadcasts ACTION_TAB_CHANGE with the tab id and showCupon set to true, so that screen
        // can switch tab; otherwise it returns RESULT_OK to the caller. In both cases the activity
        // then finishes.
        if (fromPersonalCenter) {
            //通知个人中心切换tab
            Intent intent = new Intent("com.lordelix.action.ACTION_TAB_CHANGE");
            intent.putExtra("tabId", R.id.ru);
            intent.putExtra("showCupon", true);
            sendBroadcast(intent);
        } else {
            setResult(RESULT_OK);
        }

        finish();
    }

    @Override
    public void updateCounts(String unexpiredCount, String expiredCount) {
        // An empty or "0" count leaves the tab's current label, so a count that drops to zero
        // keeps the last number shown. For unexpiredCount "3" the tab reads 未过期(3).
        if (!TextUtils.isEmpty(unexpiredCount) && !unexpiredCount.equals("0")) {
            unexpiredTab.setText("未过期(" + unexpiredCount + ")");
        }

        if (!TextUtils.isEmpty(expiredCount) && !expiredCount.equals("0")) {
            expiredTab.setText("已过期(" + expiredCount + ")");
        }
    }

    @Override
    public void onLoadStateChanged(boolean isLoading) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.k, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // The w6 item closes the screen the same way onActionRequested does, and the home button
        // defers to onBackPressed. The method returns true for every item, including ones it does
        // not handle.
        if (id == R.id.w6) {
            if (fromPersonalCenter) {
                //通知个人中心切换tab
                Intent intent = new Intent("com.lordelix.action.ACTION_TAB_CHANGE");
                intent.putExtra("tabId", R.id.ru);
                intent.putExtra("showCupon", true);
                sendBroadcast(intent);
            } else {
                setResult(RESULT_OK);
            }

            finish();
        } else if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    /**
     * Called once from onCreate, after the views are found. Each tap sets one tab and clears the
     * other, so exactly one tab stays selected.
     */
    public void setClickListener() {
        expiredTab.setOnClickListener((view) -> {
            showExpiredTab(view);
        });


        unexpiredTab.setOnClickListener((view) -> {
            expiredTab.setSelected(false);
            unexpiredTab.setSelected(true);
            viewPager.setCurrentItem(0);
        });
    }
}
