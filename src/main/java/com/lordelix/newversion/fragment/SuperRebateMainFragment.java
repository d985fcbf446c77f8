/*
 * Hosts the super-rebate screen: a tab strip of goods categories above a pager with one
 * SuperRebateListFragment per category. initData2 first builds the tabs from the category list
 * cached by ConfigManager, then requests goods_types from the server. The reply is saved back into
 * ConfigManager, and it builds the tabs only if no build has happened yet. The tabsLoaded flag
 * links these paths, so the pager is filled at most once per instance. A broadcast receiver
 * switches the pager to a category by id, a closable notice comes from the system config, and an
 * overlay blocks taps while the all-types panel is open.
 */
package com.lordelix.newversion.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.lordelix.R;
import com.lordelix.View.ExpandableTabLayout;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.fragment.BaseLazyLoadFragment;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.model.SystemConfigBean;
import com.lordelix.newversion.activity.GoodsSearchPageActivity;
import com.lordelix.newversion.model.CustomTablayoutTabTypeBean;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.ConfigManager;
import app.ui.HttpHelper;
import app.ui.ScrollToTopListener;
import app.ui.LoadingDialogView;
import app.ui.LoginChecker;
import app.ui.NetRequestCallback;
import app.ui.RequestCallback;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.base.adapter.BaseFragmentAdapter;
import app.ui.TabTypeRecorder;
import app.ui.TabTypeSelectable;
import com.lordelix.base.util.AppUtils;

/**
 * 省钱赚返利主页面Fragment
 */
public class SuperRebateMainFragment extends BaseLazyLoadFragment implements ScrollToTopListener, TabTypeSelectable, ExpandableTabLayout.AllTypesShowStatusListener {

    public View rootView20;
    public ExpandableTabLayout tabLayout;
    public BaseViewPager viewPager;
    public BaseFragmentAdapter tabAdapter;
    /**
     * Created in initData2 and only appended to by buildTabs; index i matches pager position i and
     * entry i of tabTypeBeans.
     */
    public ArrayList<BaseFragment> tabFragments;
    public ArrayList<CommonTitleBarMenuItem> menuItems;
    public FragmentManager fragmentManager;
    /**
     * Becomes true only after buildTabs fills the pager; it picks the branch in loadGoodsTypes and
     * stops a later reply from building the tabs a second time.
     */
    public boolean tabsLoaded = false;
    public boolean initialized = false;
    public ArrayList<com.lordelix.newversion.model.CustomTablayoutTabTypeBean> tabTypeBeans;
    public int currentIndex;
    public RelativeLayout emptyLayout;
    public TextView titleText;
    public LinearLayout contentLayout;
    public ProgressBar progressBar;
    public View progressView;
    public RelativeLayout noticeLayout;
    public TextView noticeText;

    // 加载商品分类
    public final void loadGoodsTypes() {
        HashMap<String,String> map = new HashMap<>();
        map.put("type", "super");
        // Before any tabs exist, the request shows the activity's loading dialog and offers a
        // retry on failure; once tabs exist, it runs quietly.
        if (!tabsLoaded) {
            HttpHelper.post(getActivity(), Constant.getPublicServiceUrl()+"goods_types", new NetRequestCallback((LoadingDialogView)getActivity()) {
                @Override
                public void successCallBack(String json) {
                    (new StringBuilder()).append("JSON=").append(json);
                    java.lang.reflect.Type type = new TypeToken<ArrayList<CustomTablayoutTabTypeBean>>(){}.getType();
                    ArrayList<CustomTablayoutTabTypeBean> beans = (new Gson()).fromJson(json, type);
                    ConfigManager.saveTabTypes(beans, ConfigManager.RebateSource.SUPER_REBATE);

                    // Rechecked when the reply arrives, so a build that already happened, for
                    // example through an overlapping retry, is not repeated.
                    if (!tabsLoaded) {
                        initTabs();
                    }
                }

                @Override
                public void requestFailure(final String errorString) {
                    super.requestFailure(errorString);
                    // The dialog's action calls loadGoodsTypes again, so each failure can offer
                    // another retry.
                    DialogHelper.showIconDialogCancelable(R.mipmap.o1, getString(R.string.cr), getString(R.string.D8), getActivity(), new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            loadGoodsTypes();
                        }

                    }, false);
                }
            }, map);
        } else {
            // The tabs are already built, so this reply only refreshes the cache read by a later
            // initTabs; the visible tabs are not rebuilt.
            HttpHelper.post(getActivity(), Constant.getPublicServiceUrl()+"goods_types", new RequestCallback() {
                @Override
                public void successCallBack(String json) {
                    (new StringBuilder()).append("JSON=").append(json);
                    java.lang.reflect.Type type = new TypeToken<ArrayList<CustomTablayoutTabTypeBean>>(){}.getType();
                    ArrayList<CustomTablayoutTabTypeBean> beans = (new Gson()).fromJson(json, type);
                    ConfigManager.saveTabTypes(beans, ConfigManager.RebateSource.SUPER_REBATE);
                }
            }, map);
        }
    }

    @Override
    public void onScrollToTop() {}

    @Override public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView20 = inflater.inflate(R.layout.K, container, false);
        tabLayout = rootView20.findViewById(R.id.rx);
        viewPager = rootView20.findViewById(R.id.ky);
        emptyLayout = rootView20.findViewById(R.id.so);
        titleText = rootView20.findViewById(R.id.qo);
        contentLayout = rootView20.findViewById(R.id.ro);
        progressBar = rootView20.findViewById(R.id.xd);
        progressView = rootView20.findViewById(R.id.oe);
        noticeLayout = rootView20.findViewById(R.id.Bi);
        noticeText = rootView20.findViewById(R.id.wi);
        SystemConfigBean configBean = ConfigManager.getSystemConfig();
        // The notice stays hidden if the user closed it before, if there is no system config, or
        // if its tip text is empty.
        if (PrefsUtil.getBoolean("superRebateNoticeClosed") || configBean == null || TextUtils.isEmpty(configBean.super_rebate_tip)) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            noticeLayout.setVisibility(View.VISIBLE);
            // 使用Html.fromHtml()方法将字符串转换为Spanned对象
            Spanned html = Html.fromHtml(configBean.super_rebate_tip);
            // 将Spanned对象设置给TextView
            noticeText.setText(html);
        }

        // progressView is made visible while the all-types panel is open; this handler does
        // nothing, so taps on the overlay are absorbed and never reach the content below.
        progressView.setOnClickListener(v->this.onBlankClick(v));
        rootView20.findViewById(R.id.ra).setOnClickListener(v -> this.openSearch(v));
        rootView20.findViewById(R.id.Wo).setOnClickListener(v -> this.showTitleBarMenu(v));
        noticeLayout.setOnClickListener(v -> this.onNoticeClosed(v));
        return rootView20;
    }

    public static void onBlankClick(View view) {
        // 拦截屏幕的点击，使屏幕不可点击
    }

    private void onNoticeClosed(View view) {
         noticeLayout.setVisibility(View.GONE);
        // Saves the closed state so that createView keeps the notice hidden when the view is
        // created again.
        PrefsUtil.putBoolean("superRebateNoticeClosed", true);
    }

    public void refreshTabPages() {
        if (viewPager != null) {
            TabTypeRecorder.selectSavedType(viewPager, ConfigManager.RebateSource.SUPER_REBATE);
        }
    }

    public void refreshTabLayout() {
        if (tabLayout != null) {
            tabLayout.dismissTypePopup();
        }
    }

    public final void initTabs() {
        // A null list means nothing is cached yet; the empty state then stays until a successful
        // server reply calls initTabs again.
        tabTypeBeans = ConfigManager.getTabTypes(ConfigManager.RebateSource.SUPER_REBATE);
        if (tabTypeBeans != null) {
            emptyLayout.setVisibility(View.GONE);
            buildTabs();
        } else {
            showEmptyState();
        }
    }

    /**
     * 构建顶部的类目
     */
    public final void buildTabs() {

        ArrayList<String> titles = new ArrayList<>();
        // A list that exists but is empty does not build anything; it only shows the z0 message.
        if (tabTypeBeans != null && tabTypeBeans.size() > 0) {
            for (CustomTablayoutTabTypeBean bean : tabTypeBeans) {
                titles.add(bean.type_name);

                SuperRebateListFragment fragment = new SuperRebateListFragment();

                Bundle bundle = new Bundle();
                // Each page learns its category only through the "id" argument.
                bundle.putString("id", bean.type_id);

                // The callback target is this fragment, whose onScrollToTop has an empty body.
                fragment.setOnListViewScrollToTopListener(this);
                fragment.setArguments(bundle);
                tabFragments.add(fragment);
            }

            tabAdapter = new BaseFragmentAdapter(fragmentManager, tabFragments);
            tabAdapter.setTitles(titles);
            viewPager.setAdapter(tabAdapter);
            // 与ViewPager绑定
            tabLayout.bindViewPager(viewPager, tabTypeBeans);
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                     // Position 0 only: selecting the first tab calls onResume on its fragment.
                     if (tab.getPosition() == 0) {// 选中第一个tab时调用其onResume
                        tabFragments.get(0).onResume();
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Run after the adapter is set, so the category saved by selectTabType can be matched
            // to a pager page.
            TabTypeRecorder.selectSavedType(viewPager, ConfigManager.RebateSource.SUPER_REBATE);
            tabsLoaded = true;
        } else {
            ((LoginChecker)getActivity()).show(R.string.z0);
        }
    }

    public final void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }
    @Override
    public void onStatusChanged(boolean allTypesIsShow) {
        // Shown when the all-types panel opens and hidden when it closes; because of onBlankClick
        // it works as a tap shield.
        progressView.setVisibility(allTypesIsShow ? View.VISIBLE : View.GONE);
        progressView.setFocusable(true);
    }

    public void selectTabType(String typeId) {
        ConfigManager.RebateSource typeSource =  ConfigManager.RebateSource.SUPER_REBATE;
        // The choice is saved before it is applied, so later calls to refreshTabPages and later
        // tab builds return to the same category.
        TabTypeRecorder.saveSelectedType(typeId, typeSource);
        TabTypeRecorder.selectSavedType(viewPager, typeSource);
    }

    @Override
    public void initData2() {
        menuItems = new ArrayList<>();
        CommonTitleBarMenuItem searchMenu = new CommonTitleBarMenuItem(R.mipmap.a3, getResources().getString(R.string.O4));
        menuItems.add(searchMenu);
        tabLayout.setAllTypesShowStatusChangeListener(this);
        viewPager.setCanScroll(true);
        // tabFragments and fragmentManager are used by buildTabs, so they must be set before
        // initTabs on the next line.
        tabFragments = new ArrayList<>();
        fragmentManager = getChildFragmentManager();
        // Builds from the cache first, so that cached categories appear before the network reply
        // and that reply only updates the cache.
        initTabs();

        loadGoodsTypes();

        //注册广播接收器
        tabChangeReceiver = new TabChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lordelix.action.ACTION_SUPER_REBATE_CHANGE_TAB");
        // Listens for the CHANGE_TAB action, which carries the wanted category id in the "type"
        // extra.
        AppUtils.registerNotExported(getActivity(), tabChangeReceiver, intentFilter);

        initialized = true;
    }

    private void showTitleBarMenu(View view) {
        ((NetBaseAppCompatActivity) getActivity()).setTitleBarMenuItems(menuItems);
        ((NetBaseAppCompatActivity) getActivity()).showMenu(view);
    }

    // 注销广播接收器
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from unregistering, for example when initData2 never registered the
            // receiver, is caught and ignored.
            getActivity().unregisterReceiver(tabChangeReceiver);
        } catch (Exception e) {
        }
    }

    public class TabChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String tabId = intent.getStringExtra("type");

            // 切换tab页
            if (tabTypeBeans  == null || tabTypeBeans.size() <= 0 || TextUtils.isEmpty(tabId)) {
                return;
            }

            // selectedIndex counts the entries before the match; ids [a, b, c] with extra "c" stop
            // the loop at 2, and without a match findTab stays false and the page does not change.
            int selectedIndex = 0;
            boolean findTab = false;
            for (CustomTablayoutTabTypeBean bean : tabTypeBeans) {
                if (bean.type_id.equals(tabId)) {
                    findTab = true;
                    break;
                }
                selectedIndex ++;
            }

            if (findTab) {// 找到对应的tab后，才进行切换
                viewPager.setCurrentItem(selectedIndex);
            }
            return;
        }
    }

    private void openSearch(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("goodsType", "super");
        // These extras tell the search page to look in super-rebate goods and give the request
        // source.
        bundle.putString("sp", "app_super_android");
        ((LoginChecker)getActivity()).jumpActivity(GoodsSearchPageActivity.class, bundle, false);
    }
    public TabChangeReceiver tabChangeReceiver;
    public static final String ACTION_SUPER_REBATE_TYPE_TAB_CHANGE = "com.lordelix.action.ACTION_SUPER_REBATE_TYPE_TAB_CHANGE";
    public static final String TAG = "SuperRebateMainActivity";
}
