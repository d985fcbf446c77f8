/*
 * Shows a user's red packets across three tabs, each a RedPackageFragment page in a view pager.
 * Each page gets its filter through arguments: no type for the first tab, type "2" and "3" for the
 * next two, and the same optional "id" extra for all three. onCreate reads the extras, wires the
 * title bar, registers a broadcast receiver and then builds the tabs; onDestroy unregisters that
 * receiver. A broadcast with REFRESH_ACTION makes every page in the list reload through refresh().
 */
package com.lordelix.activity.personalCenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.fragment.personalCenter.RedPackageFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.ui.StatusBarUtil;
import com.lordelix.common2.TabStyler;
import com.lordelix.base.adapter.BaseFragmentAdapter;
import app.ui.TitleBarListener;
import com.lordelix.base.util.AppUtils;

/**
 *红包类型 页面
 */

public class RedPackageTypesActivity extends NetBaseAppCompatActivity{
    /**
     * Action the receiver listens for; one broadcast carrying it refreshes all three tabs at once.
     */
    public static final String REFRESH_ACTION = "com.geighui.action.ACTION_REFRESH_DATA";

    public CommonTitleBar titleBar;
    public TabLayout tabLayout;
    public BaseViewPager viewPager;
    public BaseFragmentAdapter adapter;
    public ArrayList<BaseFragment> fragments;
    public FragmentManager fragmentManager;
    public Receiver receiver;


    /**
     * Index of the tab to show. It starts from the "position" extra (0 if absent) and then follows
     * the user's tab taps.
     */
    public int selectedPosition = 0;

    public String targetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Optional id passed on in each fragment's arguments; when it is present, the title text
        // is blanked below.
        targetId = getIntent().getStringExtra("id");
        setContentView(R.layout.dw);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        tabLayout = (TabLayout) findViewById(R.id.wu);
        viewPager = (BaseViewPager) findViewById(R.id.ky);

        if (!TextUtils.isEmpty(targetId)) {
            titleBar.setMiddleTitle("");
        }

        titleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onRightClick() {
                // The right-hand title bar action opens the red packet rules page.
                jumpActivity(RedPackageRuleActivity.class,false);
            }

            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onTitleClick() {
            }
        });



        viewPager.setCanScroll(true);
        // The list must exist before initTabs fills it and before the receiver iterates it, so it
        // is created ahead of both.
        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();

        selectedPosition = getIntent().getIntExtra("position", 0);

        receiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESH_ACTION);
        // Registered here and unregistered in onDestroy, so refresh broadcasts reach the pages
        // only while this activity exists.
        AppUtils.registerNotExported(RedPackageTypesActivity.this, receiver, filter);
        initTabs();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; each onCreate registers exactly one receiver
        // for this call to remove.
        unregisterReceiver(receiver);
    }


    /**
     * 初始化Tabs数据
     */
    public final void initTabs() {
        // Titles are added in the same order as the fragments, so the adapter matches tab i to
        // page i.
        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add(getResources().getString(R.string.ag));
        RedPackageFragment allFragment = new RedPackageFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("id", this.targetId);
        allFragment.setArguments(bundle1);
        fragments.add(allFragment);

        tabTitles.add(getResources().getString(R.string.ld));
        RedPackageFragment avaliableFragment = new RedPackageFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "2");
        bundle2.putString("id", this.targetId);
        avaliableFragment.setArguments(bundle2);
        fragments.add(avaliableFragment);

        tabTitles.add(getResources().getString(R.string.p0));
        RedPackageFragment usedFragment = new RedPackageFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("type", "3");
        bundle3.putString("id", this.targetId);
        usedFragment.setArguments(bundle3);
        fragments.add(usedFragment);

        adapter = new BaseFragmentAdapter(fragmentManager, fragments);
        adapter.setTitles(tabTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        TabStyler.applyTabStyles(this, tabLayout, tabTitles);
        // Keeps selectedPosition and the tab styling in step with the user's choice. Reselecting a
        // tab restyles it without moving the pager.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedPosition = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
                TabStyler.setSelectedStyle(RedPackageTypesActivity.this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TabStyler.setUnselectedStyle(RedPackageTypesActivity.this, tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                selectedPosition = tab.getPosition();
                TabStyler.setSelectedStyle(RedPackageTypesActivity.this, tab);
            }
        });

        // Applied after the adapter is set so the requested page exists; a position of 1 opens the
        // type "2" tab.
        viewPager.setCurrentItem(selectedPosition);
        // With three pages, a limit of 2 keeps every page in memory whichever tab is shown, rather
        // than recreating pages on swipe.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
    用于接收广播
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The cast holds because initTabs adds only RedPackageFragment instances to this list.
            for (BaseFragment fragment : fragments) {
                ((RedPackageFragment) fragment).refresh();
            }


        }
    }

    public void onTypeChanged(String type) {

    }




}
