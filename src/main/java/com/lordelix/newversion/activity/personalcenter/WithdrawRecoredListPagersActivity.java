/*
 * Hosts three withdraw-record list pages (rebate, jifenbao, promotion) in a swipeable pager and
 * keeps three header tabs in step with the visible page. Tab clicks set the pager position, and
 * the page-change listener re-marks the selected tab, so both paths go through clearTabSelection.
 * The rebate page reports a noPromotion flag through onNoPromotionChanged, which hides or shows
 * the promotion tab, and onPageSelected reads the same field to leave page 2 when it is hidden. A
 * broadcast on ACTION_REFRESH_WITHDRAW_LIST refreshes whichever page is current, and the share
 * button posts to the member service before showing a share dialog.
 */
package com.lordelix.newversion.activity.personalcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.base.activity.SNSAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.model.AccountBalanceShareBean;
import com.lordelix.base.model.SNSBean;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.newversion.fragment.WithdrawRecordListFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.MenuItemClickListener;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;
import com.lordelix.base.adapter.BaseFragmentAdapter;
import com.lordelix.base.util.AppUtils;

public class WithdrawRecoredListPagersActivity extends SNSAppCompatActivity implements WithdrawRecordListFragment.NoPromotionListener {
    /**
     * Action the refresh receiver is registered for; a broadcast with it makes the currently shown
     * page call refresh().
     */
    public static final String ACTION_REFRESH_WITHDRAW_LIST = "com.lordelix.action.ACTION_REFRESH_WITHDRAW_LIST";

    /**
     * Optional "type" extra; when it is non-empty it picks the starting page after initialIndex
     * has been applied, so it wins if both are given.
     */
    public String recordType;

    public CommonTitleBar titleBar;
    public TextView tipView;

    public TextView rebateTab;
    public TextView jifenbaoTab;
    public TextView promotionTab;
    public BaseViewPager viewPager;
    public ArrayList<BaseFragment> fragments;
    public FragmentManager fragmentManager;
    public BaseFragmentAdapter pagerAdapter;
    public int initialIndex = 0; // 默认显示第一个Tab
    public String noPromotion = "0"; // 是否隐藏推广账户标签 (1:隐藏 0:显示)
    /** 分享按钮容器，点击后请求分享数据 */
    public LinearLayout shareLayout;
    /**
     * Share payload kept from the last member_share_stat response that carried share_info; it is
     * handed to setShareData before the dialog is shown.
     */
    public SNSBean shareInfo;
    public WithdrawRefreshReceiver refreshReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c);
        StatusBarUtil.applyTransparentStatusBar(this);

        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        tipView = (TextView) findViewById(R.id.dq);
        rebateTab = (TextView) findViewById(R.id.lu);
        jifenbaoTab = (TextView) findViewById(R.id.mu);
        promotionTab = (TextView) findViewById(R.id.nu);
        viewPager = (BaseViewPager) findViewById(R.id.ky);
        shareLayout = (LinearLayout) findViewById(R.id.es);

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadShareInfo();
            }
        });

        // 返利账户标签点击事件
        rebateTab.setOnClickListener(v -> {
            // Clearing first keeps exactly one tab selected, because each click then marks only
            // its own tab.
            clearTabSelection();   
            rebateTab.setSelected(true);
            viewPager.setCurrentItem(0);
        });

        // 集分宝账户标签点击事件
        jifenbaoTab.setOnClickListener(v -> {
            clearTabSelection();
            jifenbaoTab.setSelected(true);
            viewPager.setCurrentItem(1);
        });

        // 推广账户标签点击事件
        promotionTab.setOnClickListener(v -> {
            // 只有在推广账户标签显示时，点击事件才生效
            if (promotionTab.getVisibility() == View.VISIBLE) {
                clearTabSelection();
                promotionTab.setSelected(true);
                viewPager.setCurrentItem(2);
            }
        });


        recordType = getIntent().getStringExtra("type");
        // Index of the page to open on; 0 or a negative value leaves the pager on the first page.
        initialIndex = getIntent().getIntExtra("indexOfOption", 0);
        tipView.setVisibility(View.GONE);

        // 初始化标题栏
        titleBar.setMiddleTitle(getString(R.string.ud));
        ArrayList<CommonTitleBarMenuItem> menuItems = new ArrayList<>();
        CommonTitleBarMenuItem orderItem = new CommonTitleBarMenuItem(R.mipmap.a3, getResources().getString(R.string.O4));
        menuItems.add(orderItem);
        titleBar.setMenuItems(menuItems);
        titleBar.setTitleBarMenuItemClickListener(new MenuItemClickListener() {
            @Override
            public void onMenuItemClicked(int position) {
                if (position == 0) {//我的订单
                    jumpActivity(PersonalOrderActivity.class, true);
                }
            }
        });

        // 注册广播接收器
        refreshReceiver = new WithdrawRefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH_WITHDRAW_LIST);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        AppUtils.registerNotExported(WithdrawRecoredListPagersActivity.this, refreshReceiver, filter);

        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();

        // 创建三个fragment实例，分别对应rebate/jifenbao/promotion
        for (int i = 0; i < 3; i++) {
            WithdrawRecordListFragment fragment = new WithdrawRecordListFragment();
            Bundle bundle = new Bundle();
            if (i == 0) {
                bundle.putString("type", "rebate");
                fragment.setArguments(bundle);
                // 为第一个页面(rebate)设置listener
                fragment.setOnWithdrawDataLoadedListener(this);
            } else if (i == 1) {
                bundle.putString("type", "jifenbao");
                fragment.setArguments(bundle);
            } else if (i == 2) {
                bundle.putString("type", "promotion");
                fragment.setArguments(bundle);
            }
            // The list order is the pager order, so the indexes 0, 1 and 2 used by the tabs, the
            // page listener and the receiver map to rebate, jifenbao and promotion.
            fragments.add(fragment);
        }

        viewPager.setCanScroll(true);
        pagerAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);

        // 初始选中返利账户
        rebateTab.setSelected(true);

        // The listener is added after the adapter and before the initial-page jumps below, so
        // those jumps also re-mark the matching tab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                clearTabSelection();
                switch (position) {
                    case 0:
                        rebateTab.setSelected(true);
                        break;
                    case 1:
                        jifenbaoTab.setSelected(true);
                        break;
                    case 2:
                        // 检查 no_promotion 状态，如果是隐藏的则跳转到商品返利
                        if (!"1".equals(noPromotion)) {
                            promotionTab.setSelected(true);
                        } else {
                            // Returns to page 0 without animation when promotion is hidden, for
                            // example after a swipe from page 1 while noPromotion is "1".
                            viewPager.setCurrentItem(0, false);
                            rebateTab.setSelected(true);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        
        // 如果有指定的indexOfOption，直接跳转到对应tab
        if (initialIndex > 0) {
            // For example, indexOfOption 1 opens the jifenbao page; the recordType switch below
            // can still override it.
            viewPager.setCurrentItem(initialIndex);
        }
        
        // An unknown non-empty type falls back to page 0 even over indexOfOption, while an empty
        // or absent type keeps the earlier choice.
        if (!TextUtils.isEmpty(recordType)) {
            switch (recordType) {
                case "rebate":
                    viewPager.setCurrentItem(0, false);
                    break;
                case "jifenbao":
                    viewPager.setCurrentItem(1, false);
                    break;
                case "promotion":
                    viewPager.setCurrentItem(2, false);
                    break;
                default:
                    viewPager.setCurrentItem(0, false);
                    break;
            }
        }
        loadData();
    }

    /**
     * 显示返利账户和集分宝账户标签
     */
    public void loadData() {
        rebateTab.setVisibility(View.VISIBLE);
        jifenbaoTab.setVisibility(View.VISIBLE);
    }

    /**
     * 请求分享数据并显示分享
     */
    public final void loadShareInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_type", "app");
        String url = Constant.getMemberServiceUrl() + "member_share_stat";
        // The callback is built with this activity, and only successCallBack is overridden here.
        HttpHelper.post(this, url, new NetRequestCallback(this) {
            @Override
            public void successCallBack(String json) {
                // A null bean or missing share_info ends in the failure toast below. Tips fall
                // back to the default dialogContent when shareTips is empty.
                AccountBalanceShareBean bean = new Gson().fromJson(json, AccountBalanceShareBean.class);
                if (bean != null && bean.share_info != null) {
                    shareInfo = bean.share_info;

                    // 判断是否有分享话术
                    if (!TextUtils.isEmpty(shareInfo.shareTips)) {
                        // 有分享话术，使用分享话术
                        setDialogText(null, shareInfo.shareTips);
                    } else {
                        // 无分享话术，使用默认提示语
                        setDialogText(null, dialogContent);
                    }

                    // 应用分享信息，设置分享内容
                    setShareData(shareInfo);
                    
                    // 显示分享弹窗
                    try {
                        // Exceptions while showing the dialog are caught and dropped, so they do
                        // not escape the network callback.
                        showShare();
                    } catch (Exception er) {
                        // 忽略异常
                    }
                } else {
                    show("获取分享数据失败，请重试！");
                }
            }
        }, params);
    }

    /**
     * 清除所有标签的选中状态
     */
    public final void clearTabSelection() {
        rebateTab.setSelected(false);
        jifenbaoTab.setSelected(false);
        promotionTab.setSelected(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(refreshReceiver);
    }

    /**
     * 接收刷新广播，刷新当前选中的fragment列表
     */
    public class WithdrawRefreshReceiver extends BroadcastReceiver {
        /**
         * The cast holds because every entry in fragments is a WithdrawRecordListFragment, and the
         * index comes from the same pager that uses that list.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取当前选中的fragment序号
            int currentItem = viewPager.getCurrentItem();
            // 调用fragments中对应的对象中的refresh()
            ((WithdrawRecordListFragment) fragments.get(currentItem)).refresh();
        }
    }

    /**
     * Called by the rebate page with its no_promotion value; only "1" hides the tab, and any other
     * value, including null, shows it.
     */
    @Override
    public void onNoPromotionChanged(String noPromotion) {
        // Stored first so onPageSelected, which the setCurrentItem below can trigger, already sees
        // the new value.
        this.noPromotion = noPromotion;
        if ("1".equals(noPromotion)) {
            // 隐藏推广账户标签
            promotionTab.setVisibility(View.GONE);
            
            // 如果当前正在推广账户标签页面，则跳转到第一个页面（返利账户）
            if (viewPager.getCurrentItem() == 2) {
                // Jump to page 0; the page listener also marks rebateTab, and the explicit calls
                // below keep the tabs correct either way.
                viewPager.setCurrentItem(0);
                clearTabSelection();
                rebateTab.setSelected(true);
            }
        } else {
            // 显示推广账户标签
            promotionTab.setVisibility(View.VISIBLE);
        }
    }
}
