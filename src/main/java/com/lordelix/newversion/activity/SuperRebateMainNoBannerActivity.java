/*
 * Shows super-rebate goods in tabbed pages, one SuperRebateListFragment per tab type, using a
 * tab-type list that ConfigManager stores for the SUPER_REBATE source. onCreate first builds tabs
 * from the stored list, then loadData fetches goods_types: if no tabs exist yet, the reply is
 * saved and used to build them, with a retry dialog on failure; otherwise the reply only updates
 * the stored list. dataLoaded marks that fragments exist, and it gates both the fetch mode and
 * onResume's return to a saved tab type through TabTypeRecorder.
 */
package com.lordelix.newversion.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.View.ExpandableTabLayout;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.newversion.fragment.SuperRebateListFragment;
import com.lordelix.newversion.model.CustomTablayoutTabTypeBean;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import app.ui.ConfigManager;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.RequestCallback;
import app.ui.SearchEntryListener;
import app.ui.StatusBarUtil;
import com.lordelix.base.adapter.BaseFragmentAdapter;
import app.ui.TabTypeRecorder;
import app.ui.TitleBarListener;

public class SuperRebateMainNoBannerActivity extends NetBaseAppCompatActivity implements ExpandableTabLayout.AllTypesShowStatusListener, SearchEntryListener, TitleBarListener {
    public static final String LOG_TAG = "SuperRebateMainActivity";

    public CommonTitleBar titleBar;
    public ExpandableTabLayout tabLayout;
    public BaseViewPager viewPager;
    public RelativeLayout contentLayout;
    public TextView emptyStateText;
    public LinearLayout progressLayout;
    public ProgressBar progressBar;
    public View bottomBar;

    public BaseFragmentAdapter tabAdapter;
    public ArrayList<BaseFragment> fragments;
    public FragmentManager fragmentManager;
    public ArrayList<CustomTablayoutTabTypeBean> tabTypes;

    /**
     * Set only after fragments are built from a non-empty list; it keeps the fragments from being
     * added a second time.
     */
    public boolean dataLoaded = false;
    /**
     * Default values that onCreate replaces with intent extras; every fragment bundle carries them
     * as is_mj and is_future.
     */
    public String isMj = "0";
    public String futureFlag = "";

    @Override
    public void onSearchClick() {
        Bundle bundle = new Bundle();
        bundle.putString("goodsType", "super");
        bundle.putString("sp", "app_super_android");
        jumpActivity(GoodsSearchPageActivity.class, bundle, false);
    }

    /**
     * Mirrors the tab layout's all-types panel: the bottom bar is shown while the panel is shown
     * and hidden otherwise.
     */
    @Override
    public void onStatusChanged(boolean isShown) {
        if (isShown) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }

        bottomBar.setFocusable(true);
    }

    @Override
    public void onLeftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {
        // Not used in this activity
    }

    /**
     * A stored list hides contentLayout and builds the tabs, and a null list shows the empty
     * state. An empty but non-null list reaches setupTabFragments, which only shows a message.
     */
    public final void initTabs() {
        tabTypes = ConfigManager.getTabTypes(ConfigManager.RebateSource.SUPER_REBATE);

        if (tabTypes != null) {
            contentLayout.setVisibility(View.GONE);
            setupTabFragments();
        } else {
            showEmptyState();
        }
    }

    public final void setupTabFragments() {
        ArrayList<String> titleList = new ArrayList<>();
        Fragment listFragment;
        Bundle bundle;

        if (tabTypes != null && tabTypes.size() > 0) {
            // Titles and fragments are appended in the same order, so the adapter's title at index
            // i belongs to fragment i. The fragments list is only appended to, which is why
            // dataLoaded guards against a second build.
            for (CustomTablayoutTabTypeBean type : tabTypes) {
                titleList.add(type.type_name);
                listFragment = new SuperRebateListFragment();
                bundle = new Bundle();

                bundle.putString("id", type.type_id);
                bundle.putString("is_mj", isMj);
                bundle.putString("is_future", futureFlag);

                listFragment.setArguments(bundle);

                fragments.add((BaseFragment) listFragment);
            }

            tabAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
            tabAdapter.setTitles(titleList);
            viewPager.setAdapter(tabAdapter);
            tabLayout.bindViewPager(viewPager, tabTypes);

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Only the first tab gets an extra onResume call on selection; other positions
                    // do nothing here.
                    if (tab.getPosition() == 0) {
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

            // Once the tabs exist, the pager turns to a type a link saved for this source.
            TabTypeRecorder.selectSavedType(viewPager, ConfigManager.RebateSource.SUPER_REBATE);
            dataLoaded = true;
        } else {
            show(R.string.z0);
        }
    }

    /**
     * Shows the empty-state container and hides both progress views; the empty-state text is not
     * changed here.
     */
    public final void showEmptyState() {
        contentLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    public final void loadData() {
        HashMap<String, String> map = new HashMap<>();
        String url = Constant.getPublicServiceUrl() + "goods_types";
        map.put("type", "super");

        // Before the tabs exist, the reply must build them and failure offers a retry. Afterward
        // the fetch only updates the stored list.
        if (!dataLoaded) {
            HttpHelper.post(this, url, new NetRequestCallback(this) {
                @Override
                public void requestFailure(String error) {
                    super.requestFailure(error);

                    // The dialog's action calls loadData again, which repeats this same first-load
                    // path while dataLoaded is still false.
                    DialogHelper.showIconDialogCancelable(
                            R.mipmap.o1,
                            SuperRebateMainNoBannerActivity.this.getString(R.string.cr),
                            SuperRebateMainNoBannerActivity.this.getString(R.string.D8),
                            SuperRebateMainNoBannerActivity.this,
                            () -> retry(),
                            false
                    );
                }

                @Override
                public void successCallBack(String json) {
                    Type listType = new TypeToken<ArrayList<CustomTablayoutTabTypeBean>>() {
                    }.getType();
                    ArrayList<CustomTablayoutTabTypeBean> list = new Gson().fromJson(json, listType);

                    ConfigManager.saveTabTypes(list, ConfigManager.RebateSource.SUPER_REBATE);
                    // Checked again because the tabs may have been built while this request was
                    // pending.
                    if (!dataLoaded) {
                        initTabs();
                    }
                }

                private void retry() {
                    loadData();
                }
            }, map);
        } else {
            // Only success is handled, so a failed background update changes nothing; a saved list
            // is read by a later initTabs call.
            HttpHelper.post(this, url, new RequestCallback() {
                @Override
                public void successCallBack(String json) {
                    Type listType = new TypeToken<ArrayList<CustomTablayoutTabTypeBean>>() {
                    }.getType();
                    ArrayList<CustomTablayoutTabTypeBean> list = new Gson().fromJson(json, listType);
                    ConfigManager.saveTabTypes(list, ConfigManager.RebateSource.SUPER_REBATE);
                }
            }, map);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.L);
        StatusBarUtil.applyTransparentStatusBar(this);

        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        tabLayout = (ExpandableTabLayout) findViewById(R.id.rx);
        viewPager = (BaseViewPager) findViewById(R.id.ky);
        contentLayout = (RelativeLayout) findViewById(R.id.so);
        emptyStateText = (TextView) findViewById(R.id.qo);
        progressLayout = (LinearLayout) findViewById(R.id.ro);
        progressBar = (ProgressBar) findViewById(R.id.xd);
        bottomBar = findViewById(R.id.oe);
        titleBar.setTitleBarListener(this);

        String title = getIntent().getStringExtra("title");
        titleBar.setMiddleTitle(TextUtils.isEmpty(title) ? getString(R.string.Ba) : title);
        titleBar.setBGPic(R.mipmap.ua);

        tabLayout.setAllTypesShowStatusChangeListener(this);
        viewPager.setCanScroll(true);

        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();

        // A missing extra gives null, which falls back to the defaults below.
        isMj = getIntent().getStringExtra("is_mj");
        if (TextUtils.isEmpty(isMj)) {
            isMj = "0";
        }

        futureFlag = getIntent().getStringExtra("future");
        if (TextUtils.isEmpty(futureFlag)) {
            futureFlag = "";
        }

        // The stored list is tried first so tabs can appear at once. If it builds them, dataLoaded
        // is already true and loadData only updates the stored list.
        initTabs();
        loadData();

        // An empty listener still makes the bar clickable, so taps on it are consumed instead of
        // reaching views underneath.
        bottomBar.setOnClickListener(view -> {
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The saved type is selected again only after tabs exist; before that the pager has no
        // adapter.
        if (dataLoaded) {
            TabTypeRecorder.selectSavedType(viewPager, ConfigManager.RebateSource.SUPER_REBATE);
        }
    }
}
