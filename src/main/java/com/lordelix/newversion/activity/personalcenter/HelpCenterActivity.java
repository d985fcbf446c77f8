/*
 * Shows a paged list of help entries fetched from the public service "help_center" endpoint.
 * onCreate binds the views, builds an adapter and a LoadMoreHelper that are both given the same
 * items list, then requests page 1. Later pages come through the helper's page callback, which
 * calls loadPage. Each response is parsed into listBean and hasData, and requestFinish reads those
 * two fields to switch the first-page loading, no-data and empty views and to report rows or a
 * failure back to the helper. The retry button starts over from page 1.
 */
package com.lordelix.newversion.activity.personalcenter;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.model.HotPic;
import com.lordelix.model.superRebate.HelpCenterListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.HelpCenterAdapter;
import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.RequestCallback;
import app.ui.StatusBarUtil;

public class HelpCenterActivity extends NetBaseAppCompatActivity {
    public CommonTitleBar titleBar;
    public AutoLoadMoreRecyclerView recyclerView;
    public LinearLayout loadingLayout;
    public RelativeLayout noDataLayout;
    public TextView retryView;
    public LinearLayout emptyView;

    public HelpCenterAdapter adapter;
    /**
     * Rows per page: sent to the server as page_rows and also given to the helper, so both use the
     * same page size.
     */
    public int pageSize = 20;
    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> pageLoader;
    /**
     * Written by the success or failure callback of a request and read in that request's
     * requestFinish; it is one field for the whole activity, not one per request.
     */
    public boolean hasData = false;
    public HelpCenterListBean listBean;
    /**
     * The same list instance is handed to both the adapter and pageLoader.
     */
    public List<Pair<ItemType, Object>> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.be);

        StatusBarUtil.applyTransparentStatusBar(this);

        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        recyclerView = (AutoLoadMoreRecyclerView) findViewById(R.id.Wc);
        loadingLayout = (LinearLayout) findViewById(R.id.yd);
        noDataLayout = (RelativeLayout) findViewById(R.id.so);
        retryView = (TextView) findViewById(R.id.qo);
        emptyView = (LinearLayout) findViewById(R.id.P4);

        // Retry puts the screen back into its loading state before asking for the first page
        // again.
        retryView.setOnClickListener(v -> {
            noDataLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadPage(1);
        });

        titleBar.setMiddleTitle("帮助中心");

        adapter = new HelpCenterAdapter(this, items);
        recyclerView.setAdapter(adapter);
        // The helper asks for a page number through this listener, and loadPage reports the
        // outcome back with onPageLoaded or onPageLoadFailed.
        pageLoader = new LoadMoreHelper<>(recyclerView, adapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int page) {
                HelpCenterActivity.this.loadPage(page);
            }
        }, pageSize, items);

        loadPage(1);

        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 加载第page页数据
     *
     * @param page 页数
     */
    public final void loadPage(int page) {

        // For example, page 2 with pageSize 20 posts page_index=2 and page_rows=20.
        HashMap<String, String> params = new HashMap<>();
        params.put("page_index", String.valueOf(page));
        params.put("page_rows", String.valueOf(pageSize));

        HttpHelper.post(HelpCenterActivity.this,
            Constant.getPublicServiceUrl() + "help_center", new RequestCallback() {
                @Override
                public void successCallBack(String result) {
                    listBean = new Gson().fromJson(result, HelpCenterListBean.class);

                    // A null parse result counts as no data, the same as a failed request.
                    hasData = listBean != null;
                }

                @Override
                public void requestFailure(String errMsg) {
                    hasData = false;
                }

                @Override
                public void requestFinish() {
                    super.requestFinish();

                    // Only the first page drives the full-screen states; later pages leave them as
                    // they are.
                    if (page == 1) {
                        loadingLayout.setVisibility(View.GONE);
                        if (!hasData) {
                            noDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            // When page 1 succeeds, the empty view is attached to the list so it
                            // can show it if there are no rows.
                            recyclerView.setEmptyView(emptyView);
                        }
                    }

                    if (hasData) {
                        List<Pair<ItemType, Object>> data
                            = new ArrayList<>();
                        // Each HotPic becomes a HelpCenterItem row; the ItemType in each pair
                        // tells the adapter which row type to use.
                        for (HotPic helpItem : listBean.help_list) {
                            data.add(new Pair<ItemType, Object>(ItemType.HelpCenterItem, helpItem));
                        }
                        pageLoader.onPageLoaded(page, data);
                    } else {
                        pageLoader.onPageLoadFailed(page);
                    }
                }

                @Override
                public void requestOffLine() {
                    super.requestOffLine();
                    // Going offline is reported to the helper as a failed page; the loading and
                    // no-data views are not changed here.
                    pageLoader.onPageLoadFailed(page);
                }
            }, params);
    }
}
