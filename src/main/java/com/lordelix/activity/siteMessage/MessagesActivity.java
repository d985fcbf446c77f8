/*
 * Hosts the received and sent message boxes as two MyMessageFragment pages in a ViewPager tied to
 * a TabLayout. The page requires login, and its whole UI is built in userLoginSuccessCallback
 * rather than onCreate. currentPosition follows the selected page and decides which box the title
 * bar's clear action targets. If that box's fragment reports a count above zero, a confirm dialog
 * leads to message_delete_all and a clear-all broadcast with the same type code. Otherwise a
 * one-button notice is shown. A successful result for request 10020 triggers a box refresh
 * broadcast.
 */
package com.lordelix.activity.siteMessage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.fragment.siteMessage.MyMessageFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;
import com.lordelix.base.adapter.BaseFragmentAdapter;
import app.ui.TitleBarListener;

public class MessagesActivity extends NetBaseAppCompatActivity {
    public static final String TAG = "MessagesActivity";
    public int currentPosition = 0;
    public CommonTitleBar titleBar;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public ArrayList<BaseFragment> fragments;
    public BaseFragmentAdapter pagerAdapter;
    public FragmentManager fragmentManager;

    public MyMessageFragment receivedFragment;
    public MyMessageFragment sentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate so it is already in place when the base onCreate
        // runs.
        this.thisPageNeedLogined = true;
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyTransparentStatusBar(this);
    }

    @Override
    public void userLoginSuccessCallback() {
        // The layout, fragments and listeners exist only after this callback runs, so the fields
        // below stay null until then.
        setContentView(R.layout.ck);
        titleBar = findViewById(R.id.Lv);
        tabLayout = findViewById(R.id.qu);
        viewPager = findViewById(R.id.ky);
        titleBar.setMiddleTitle("站内信");
        titleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onRightClick() {
                // Positions 0 and 1 map to receivedFragment and sentFragment through the order
                // they are added below. A positive count opens the clear confirmation, and zero
                // shows the empty-box notice.
                if (currentPosition == 0) {
                    if (receivedFragment.count > 0) {
                        showClearDialog();
                    } else {
                        showClearTitleDialog();
                    }

                } else if (currentPosition == 1) {
                    if (sentFragment.count > 0) {
                        showClearDialog();
                    } else {
                        showClearTitleDialog();
                    }
                }
            }

            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onThirdClick() {

            }
        });

        // Insertion order fixes the page positions: received (boxType 1) at 0 and sent (boxType 2)
        // at 1. The tab titles are added in the same order and must stay aligned with it.
        fragments = new ArrayList<>();
        receivedFragment = new MyMessageFragment();
        receivedFragment.boxType = 1;
        fragments.add(receivedFragment);

        sentFragment = new MyMessageFragment();
        sentFragment.boxType = 2;
        fragments.add(sentFragment);
        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add(getResources().getString(R.string.Y7));
        tabTitles.add(getResources().getString(R.string.M9));

        pagerAdapter.setTitles(tabTitles);

        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's titles, so the adapter has to be
        // set first.
        tabLayout.setupWithViewPager(viewPager);


        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Only selection is tracked. The initial value 0 matches the first page,
                        // which is shown before any selection event.
                        currentPosition = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                }
        );

    }

    public final void showClearDialog() {
        // The first callback is empty and only closes the dialog. The second runs clearAll for the
        // box on the current tab.
        DialogHelper.showIconDialogTwoButtons(
                R.mipmap.o1,
                getResources().getString(R.string.dd),
                getResources().getString(R.string.cj),
                getResources().getString(R.string.db),
                this,
                new DialogHelper.ActionCallback() {
                    @Override
                    public void run() {

                    }
                },
                new DialogHelper.ActionCallback() {
                    @Override
                    public void run() {
                        clearAll();
                    }
                }
        );
    }

    public final void clearAll() {
        String type = "";
        // Any position other than 0 is treated as the sent box. For example, position 1 gives type
        // "2".
        if (currentPosition == 0) {
            type = "1"; //收件箱
        } else {
            type = "2"; //发件箱
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("type",type);
        HttpHelper.post(
                this,
                Constant.getMemberServiceUrl() + "message_delete_all",
                new NetRequestCallback(this) {
                    @Override
                    public void successCallBack(String json) {
                        // The broadcast repeats the box code as an int extra, while the request
                        // sent it as a string.
                        Intent intent = new Intent("com.lordelix.action.ACTION_MSG_CLEAR_ALL_DATA");
                        if (currentPosition == 0) {
                            intent.putExtra("type",1); //收件箱
                        } else {
                            intent.putExtra("type",2); //发件箱
                        }
                        sendBroadcast(intent);
                    }
                },
                params
        );

    }

    /**
     * Shown when the current box has no messages. The title text differs by tab, and the single
     * button does nothing beyond closing the dialog.
     */
    public final void showClearTitleDialog() {
        String title = "";

        if (currentPosition == 0) {
            title = getResources().getString(R.string.g5);
        } else {
            title = getResources().getString(R.string.h5);
        }

        DialogHelper.showIconDialog(
                R.mipmap.o1,
                title,
                getResources().getString(R.string.dp),
                this,
                new DialogHelper.ActionCallback() {
                    @Override
                    public void run() {

                    }
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the detail screen, this screen stays open after a successful send and only
        // broadcasts the refresh.
        if ((requestCode == 10020)  && resultCode == Activity.RESULT_OK) {
            sendBroadcast(new Intent("com.lordelix.action.ACTION_REFRESH_MESSAGE_BOX_DATA"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
