/*
 * Shows a list of takeaway-rebate entries, with an order shortcut in the title bar. onCreate reads
 * an optional type extra, sets up the title menu, adapter and LoadMoreHelper, turns off the
 * recycler view's load-more, and requests page 1 while showing the loading view. loadPage posts to
 * the takeout endpoint, adding type only when it is non-empty. successCallBack stores the parsed
 * bean, sets hasData and may replace the title with channel_title; requestFinish then turns
 * bean.listdata into rows or reports a failed page, so it relies on successCallBack running first.
 */
package com.lordelix.newversion.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.model.TakeAwayFoodRebateInfoBean;
import com.lordelix.model.TakeAwayFoodRebateListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.MenuItemClickListener;
import app.ui.RequestCallback;
import app.ui.StatusBarUtil;
import app.ui.TakeAwayAdapter;

/**
 * 外卖返利
 */
public class TakeAwayFoodRebateActivity extends NetBaseAppCompatActivity {
    public CommonTitleBar titleBar;
    public AutoLoadMoreRecyclerView recyclerView;
    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> paging;
    public TakeAwayAdapter adapter;
    public List<Pair<ItemType, Object>> items = new ArrayList<>();
    /**
     * Up to 100 rows per request, sent as page_rows and handed to LoadMoreHelper.
     */
    public int pageRows = 100;
    public RelativeLayout emptyLayout;
    public TextView retryView;
    public TakeAwayFoodRebateListBean bean;
    /**
     * Starts false; successCallBack sets it to whether the response parsed to a non-null bean, and
     * requestFailure clears it.
     */
    public boolean hasData = false;
    public LinearLayout emptyView;
    public LinearLayout loadingView;
    /**
     * Optional filter from the launching intent; null or empty means no type parameter is sent.
     */
    public String type;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_away_food_rebate);
        StatusBarUtil.applyTransparentStatusBar(this);
        initViews();
        // Must be read before loadPage(1) below, since loadPage reads type when building its
        // parameters.
        type = getIntent().getStringExtra("type");
        titleBar.setBGPic(R.mipmap.takeaway_title_bg);
        ArrayList<CommonTitleBarMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new CommonTitleBarMenuItem(R.mipmap.icon_order, getResources().getString(R.string.my_order)));
        titleBar.setMenuItems(menuItems);
        titleBar.setTitleBarMenuItemClickListener(new MenuItemClickListener() {
            @Override
            public void onMenuItemClicked(int position) {
                // Position 0 is the single order menu item added above.
                if (position == 0) {
                    //跳转订单页面
                    TakeAwayFoodRebateActivity.this.jumpActivity(PersonalOrderActivity.class, true);
                }
            }
        });
        adapter = new TakeAwayAdapter(this,items);
        recyclerView.setAdapter(adapter);
        // Automatic loading of further pages is switched off on the recycler view before the pager
        // is attached.
        recyclerView.setLoadMoreEnable(false);
        paging = new LoadMoreHelper<>(recyclerView, adapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int page) {
                loadPage(page);
            }
        }, pageRows, items);
        loadPage(1);
        // Shown after the request is posted; requestFinish hides it when page 1 completes.
        loadingView.setVisibility(View.VISIBLE);

        // Retry does not hide the error layout itself; requestFinish hides it when the reloaded
        // page 1 has data.
        retryView.setOnClickListener(v -> {
            loadingView.setVisibility(View.VISIBLE);
            loadPage(1);
        });
    }

    private void initViews() {
        titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        recyclerView = (AutoLoadMoreRecyclerView) findViewById(R.id.recyclerView);
        loadingView = (LinearLayout) findViewById(R.id.loadingView);
        emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
        retryView = (TextView) findViewById(R.id.retryView);
        emptyView = (LinearLayout) findViewById(R.id.emptyView);
    }

    public final void loadPage(final int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page_index", String.valueOf(page));
        params.put("page_rows", String.valueOf(pageRows));
        // TextUtils.isEmpty treats null and "" alike, so both omit the parameter.
        if(!TextUtils.isEmpty(type)){
            params.put("type", type);
        }
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "takeout", new RequestCallback() {
            @Override
            public void requestFailure(String error) {
                hasData = false;
            }

            @Override
            public void requestFinish() {
                super.requestFinish();
                // Only page 1 hides the loading view and chooses between the error layout and
                // registering emptyView.
                if (page == 1) {
                    loadingView.setVisibility(View.GONE);
                    if (!hasData) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setEmptyView(emptyView);
                    }
                }

                if (hasData) {
                    // Shadows the items field; each listdata entry becomes one TakeAwayFoodRebate
                    // row with no header row, so 100 entries give 100 rows.
                    List<Pair<ItemType, Object>> items = new ArrayList<>();
                    for (TakeAwayFoodRebateInfoBean info : bean.listdata) {
                        items.add(new Pair<>(ItemType.TakeAwayFoodRebate, info));
                    }
                    paging.onPageLoaded(page, items);
                } else {
                    // 加载更多失败
                    paging.onPageLoadFailed(page);
                }
            }

            @Override
            public void requestOffLine() {
                super.requestOffLine();
                // 加载更多失败
                paging.onPageLoadFailed(page);
            }

            @Override
            public void successCallBack(String result) {
                Gson gson = new Gson();
                bean = gson.fromJson(result, TakeAwayFoodRebateListBean.class);
                // Set here on every success so requestFinish can decide between onPageLoaded and
                // onPageLoadFailed.
                hasData = bean != null;
                if (bean != null) {
                    // The title is replaced only when channel_title is non-empty; otherwise the
                    // current title stays.
                    if(!TextUtils.isEmpty(bean.channel_title)){
                        titleBar.setMiddleTitle(bean.channel_title);
                    }
                }
            }
        }, params);
    }
}
