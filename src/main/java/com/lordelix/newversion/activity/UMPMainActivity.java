/*
 * Shows the rebate goods list as one swipeable page per goods type, under a tab bar that can
 * expand to show all types. Types are first read from the ConfigManager cache by setupTabs. If the
 * cache holds a list, buildTabs creates one UMPListFragment per type; if it holds null, the empty
 * layout is shown instead. loadData then posts the goods_types request and saves the result to the
 * same cache, and runs setupTabs again if no tabs were built. The tabsLoaded flag, which only
 * buildTabs sets, decides whether a failed request offers a retry dialog and whether a response
 * rebuilds the tabs.
 */
package com.lordelix.newversion.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.lordelix.R;
import com.lordelix.View.ExpandableTabLayout;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.newversion.fragment.UMPListFragment;
import com.lordelix.newversion.model.ActivityStackInfoBean;
import com.lordelix.newversion.model.CustomTablayoutTabTypeBean;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import app.ui.ActivityStackManager;
import app.ui.ConfigManager;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.RequestCallback;
import app.ui.StatusBarUtil;
import app.ui.TabPage;
import com.lordelix.base.adapter.BaseFragmentAdapter;
import app.ui.TabTypeRecorder;

/**
 * 返利列表页
 */
public class UMPMainActivity extends NetBaseAppCompatActivity implements ExpandableTabLayout.AllTypesShowStatusListener, TabPage {

    /**
     * 日志
     */
    public static final String TAG = "SuperRebateMainActivity";

    /**
     * 子类栏
     */
    public ExpandableTabLayout tabLayout;

    /**
     * 分页组件
     */
    public BaseViewPager viewPager;


    /**
     * 空页面
     */
    public RelativeLayout emptyLayout;

    /**
     * 标题
     */
    public TextView titleText;

    /**
     * 内容区域
     */
    public LinearLayout contentLayout;


    /**
     * 进度条
     */
    public ProgressBar progressBar;

    /**
     * 背景覆盖区域
     */
    public View overlayView;

    /**
     * 分页控制
     */
    public BaseFragmentAdapter tabAdapter;

    /**
     * 类型
     */
    public ArrayList<CustomTablayoutTabTypeBean> tabTypes;

    /**
     * 是否完成子类的加载
     */
    public boolean tabsLoaded = false;


    /**
     * fragment集合
     */
    public ArrayList<BaseFragment> fragments;

    /**
     * 管理器
     */
    public FragmentManager fragmentManager;


    /**
     * Binds the views and adds a single title bar menu entry, the orders item at index 0. It then
     * builds tabs from the cache before requesting fresh types, so a cached list shows at once and
     * the network result only rebuilds the page when no tabs were built yet.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y_activity_super_rebate);
        StatusBarUtil.applyTransparentStatusBar(this);
        tabLayout = (ExpandableTabLayout) findViewById(R.id.activity_super_rebate_tab_layout);
        viewPager = (BaseViewPager) findViewById(R.id.activity_super_rebate_base_viewpager);
        emptyLayout = (RelativeLayout) findViewById(R.id.activity_super_rebate_empty);
        titleText = (TextView) findViewById(R.id.activity_super_rebate_title);
        contentLayout = (LinearLayout) findViewById(R.id.activity_super_rebate_content);
        progressBar = (ProgressBar) findViewById(R.id.activity_super_rebate_progress);
        overlayView = findViewById(R.id.activity_super_rebate_background_overlay);
        ArrayList<CommonTitleBarMenuItem> menu = new ArrayList<>();
        menu.add(new CommonTitleBarMenuItem(R.mipmap.title_bar_menu_order, getResources().getString(R.string.title_bar_menu_order)));
        setTitleBarMenuItems(menu);
        tabLayout.setAllTypesShowStatusChangeListener(this);
        viewPager.setCanScroll(true);
        // Must exist before setupTabs runs, since buildTabs appends one fragment per type to this
        // list.
        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        //页面初始化
        setupTabs();
        loadData();
        //退出
        findViewById(R.id.activity_common_title_bar_back).setOnClickListener((view -> {
            onBackPressed();
        }));
        //菜单
        findViewById(R.id.activity_common_title_bar_menu_layout).setOnClickListener(view -> {
            showMenu(view);
        });
        //搜索
        findViewById(R.id.activity_common_title_bar_search_layout).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            // Passes the same ump goods type this page requests, as the search page's goods
            // filter.
            bundle.putString("goodsType", "ump");//商品筛序
            bundle.putString("sp", "app_9_android");
            jumpActivity(GoodsSearchPageActivity.class, bundle, false);
        });
        //种类筛选隐藏
        findViewById(R.id.activity_super_rebate_background_overlay).setOnClickListener(view -> {
        });
    }

    /**
     * 菜单栏点击
     *
     * @param position 位置
     */
    @Override
    public void onMenuItemClicked(int position) {
        // Position 0 is the only menu item added in onCreate.
        super.onMenuItemClicked(position);
        switch (position) {
            //订单
            case 0:
                jumpActivity(PersonalOrderActivity.class, true);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化分页栏
     */
    public final void setupTabs() {
        // A null result means nothing is cached, so the empty view stays until loadData's response
        // calls this method again. An empty list is not null and goes on to buildTabs.
        tabTypes = ConfigManager.getTabTypes(ConfigManager.RebateSource.UMP);
        if (tabTypes != null) {
            emptyLayout.setVisibility(View.GONE);
            buildTabs();
        } else {
            showEmptyState();
        }
    }

    /**
     * 如果有类型，则排列分页和加载内容
     */
    public final void buildTabs() {
        // Titles and fragments are built in tabTypes order, so tab i, page i and fragments.get(i)
        // all belong to type i. For example, three types give three UMPListFragments, each
        // carrying its own type_id.
        ArrayList<String> tabListString = new ArrayList<>();
        if (tabTypes != null) {
            if (tabTypes.size() > 0) {
                for (CustomTablayoutTabTypeBean typeBean : tabTypes) {
                    //获取全部名称用于后期生成
                    tabListString.add(typeBean.type_name);
                    //生成对应类型的fragment
                    UMPListFragment fragment = new UMPListFragment();
                    Bundle bundle = new Bundle();
                    // Each fragment learns its type only from this "id" argument.
                    bundle.putString("id", typeBean.type_id);
                    fragment.setArguments(bundle);
                    // The list is appended to and never cleared here.
                    fragments.add(fragment);
                }
                //生成页面
                tabAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
                tabAdapter.setTitles(tabListString);
                viewPager.setAdapter(tabAdapter);
                // The full type list is handed to the tab layout as well, for its expandable
                // all-types panel.
                tabLayout.bindViewPager(viewPager, tabTypes);
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    // Selecting the first tab calls that fragment's onResume directly, which is
                    // how its data gets refreshed.
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        //选择第一个分页的时候，自动刷新
                        if (tab.getPosition() == 0) {
                            //这边要刷新数据
                            fragments.get(0).onResume();
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
                //设置分页，告知设置
                TabTypeRecorder.selectSavedType(this.viewPager, ConfigManager.RebateSource.UMP);
                tabsLoaded = true;
            } else {
                // With an empty type list only a message is shown and tabsLoaded stays false, so
                // the next successful loadData response calls setupTabs again.
                show(R.string.tab_types_empty);
            }
        } else {
            show(R.string.tab_types_empty);
        }
    }

    /**
     * 展示分页空标志
     */
    public final void showEmptyState() {
        // Hides both the content and the progress bar, so the empty layout is the only thing left
        // visible.
        emptyLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 显示出全部类型
     */
    @Override
    public void onStatusChanged(boolean visibility) {
        // The overlay is visible exactly while the all-types panel reports itself shown.
        overlayView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        overlayView.setFocusable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this activity's class name on the stack each time it resumes.
        ActivityStackManager.push(new ActivityStackInfoBean(getClass().getCanonicalName()));
        getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * 加载分类数据
     */
    public final void loadData() {
        // Both branches post the same goods_types request with type=ump and differ only in their
        // callbacks.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "ump");
        if (!tabsLoaded) {
            HttpHelper.post(this, Constant.getPublicServiceUrl() + "goods_types", new NetRequestCallback(this) {
                @Override
                public void requestFailure(String info) {
                    // After the base handling, shows an error dialog whose retry action reruns
                    // loadData. Because tabsLoaded is still false, the retry takes this same
                    // branch.
                    super.requestFailure(info);
                    //出现异常
                    DialogHelper.showIconDialogCancelable(R.mipmap.dialog_error_icon, getString(R.string.error_request_failed), getString(R.string.loading_again), UMPMainActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    }, false);
                }

                @Override
                public void successCallBack(String data) {
                    // The TypeToken keeps the generic element type, so Gson builds a list of
                    // CustomTablayoutTabTypeBean rather than untyped maps.
                    Type listType = new TypeToken<ArrayList<CustomTablayoutTabTypeBean>>() {
                    }.getType();
                    ArrayList<CustomTablayoutTabTypeBean> list = new Gson().fromJson(data, listType);
                    ConfigManager.saveTabTypes(list, ConfigManager.RebateSource.UMP); //这里收入总的类型
                    // Checked again because tabsLoaded may have changed while the request was in
                    // flight.
                    if (!tabsLoaded) {
                        setupTabs();
                    }
                }
            }, map);
        } else {
            // Tabs are already shown, so the response only refreshes the cache for the next
            // setupTabs call, and failures are not reported.
            HttpHelper.post(this, Constant.getPublicServiceUrl() + "goods_types", new RequestCallback() {
                @Override
                public void successCallBack(String data) {
                    Type listType = new TypeToken<ArrayList<CustomTablayoutTabTypeBean>>() {
                    }.getType();
                    ArrayList<CustomTablayoutTabTypeBean> list = new Gson().fromJson(data, listType);
                    ConfigManager.saveTabTypes(list, ConfigManager.RebateSource.UMP);
                }
            }, map);
        }

    }
}
