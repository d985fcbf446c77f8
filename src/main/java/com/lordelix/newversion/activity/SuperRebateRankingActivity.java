/*
 * Shows a paged list of hot-selling super-rebate goods. onCreate binds the views, builds a
 * RankingAdapter over the shared items list and a LoadMoreHelper that forwards each requested page
 * to loadPage, then requests page 1. loadPage posts page_index, page_rows and type_id to the
 * super_new endpoint. successCallBack parses the response into bean and sets hasData, and
 * requestFinish then reads both to build this page's rows or report the page as failed, so it
 * depends on successCallBack having run first. The retry button hides the error layout and reloads
 * page 1.
 */
package com.lordelix.newversion.activity;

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
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;
import com.lordelix.base.widget.rollingdisplayview.PositionIndicatorView;
import com.lordelix.model.superRebate.SuperRebateGoodsBean;
import com.lordelix.model.superRebate.SuperRebateTypeAndMultiGoodsTypeListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.RankingAdapter;
import app.ui.RequestCallback;
import app.ui.StatusBarUtil;

/**
 * 热销榜单
 */
public class SuperRebateRankingActivity extends NetBaseAppCompatActivity {
    public RankingAdapter adapter;
    /**
     * Backing list shared by the adapter and LoadMoreHelper; each entry pairs a row type with its
     * payload, which is null for the header picture row.
     */
    public List<Pair<ItemType, Object>> items = new ArrayList<>();
    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> paging;
    /**
     * Rows per request; sent as page_rows and also handed to LoadMoreHelper.
     */
    public int pageRows = 20;

    public CommonTitleBar titleBar;
    public AutoLoadMoreRecyclerView recyclerView;
    public RelativeLayout emptyLayout;
    public TextView retryView;
    public LinearLayout emptyView;
    public LinearLayout loadingView;
    public View headerView;
    public PicRollingDisplayView rollingDisplayView;
    public PositionIndicatorView indicatorView;
    /**
     * Last parsed response, replaced on every successful parse; requestFinish iterates its
     * listdata.
     */
    public SuperRebateTypeAndMultiGoodsTypeListBean bean;
    /**
     * Starts true; requestFailure clears it and successCallBack sets it only when parsing yields a
     * non-null bean, so after a null parse it keeps its previous value.
     */
    public boolean hasData = true;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_rebate_ranking);
        StatusBarUtil.applyTransparentStatusBar(this);
        initView();
        adapter = new RankingAdapter(this, items,null);
        recyclerView.setAdapter(adapter);
        // Page numbers the helper asks for go straight to loadPage, so LoadMoreHelper decides when
        // later pages are fetched.
        paging = new LoadMoreHelper<>(recyclerView, adapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int page) {
                loadPage(page);
            }
        }, pageRows, items);
        // Page 1 is requested only after paging exists, because the callbacks report results
        // through it.
        loadPage(1);
        recyclerView.setLoadingView(loadingView);
        setClickListener();
    }

    private void initView() {
        titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        recyclerView = (AutoLoadMoreRecyclerView) findViewById(R.id.recyclerView);
        emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
        retryView = (TextView) findViewById(R.id.retryView);
        emptyView = (LinearLayout) findViewById(R.id.emptyView);
        loadingView = (LinearLayout) findViewById(R.id.loadingView);
        titleBar.setMiddleTitle("热销榜单");
    }

    private void setClickListener() {
        retryView.setOnClickListener(v -> {
            emptyLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadPage(1);
        });
        // A no-op listener makes the loading view clickable, so taps on it are consumed instead of
        // reaching views underneath.
        loadingView.setOnClickListener(v -> {});
    }

    public final void loadPage(final int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page_index", String.valueOf(page));
        params.put("page_rows", String.valueOf(pageRows));
        // The hot list is selected by the fixed type_id value is_hot.
        params.put("type_id", "is_hot");
        HttpHelper.post(this, com.lordelix.base.common.Constant.getPublicServiceUrl() + "super_new", new RequestCallback() {
            @Override
            public void requestFailure(String error) {
                SuperRebateRankingActivity.this.show(error);
                hasData = false;
            }

            @Override
            public void requestFinish() {
                try {
                    /**关闭对话框*/
                    SuperRebateRankingActivity.this.dismmisLoadingDialog();
                    super.requestFinish();
                    // The error or empty state is decided only for page 1; later pages go straight
                    // to the pager.
                    if (page == 1) {
                        if (!hasData) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setEmptyView(emptyView);
                        }
                    }
                    if(hasData){
                        // Shadows the items field and holds only this page's rows, which
                        // paging.onPageLoaded receives.
                        List<Pair<ItemType, Object>> items = new ArrayList<>();
                        if (page == 1) {
                            // Page 1 starts with one header picture row, so 20 listdata entries
                            // give 21 rows on page 1 but 20 on page 2.
                            items.add(new Pair<>(ItemType.SuperRebateRankingPicItem, null));
                        }
                        for (SuperRebateGoodsBean goodsBean : bean.listdata) {
                            // Only goods_type "goods" maps to a goods row carrying
                            // goodsBean.goods; any other value becomes a picture row carrying
                            // goodsBean.pic.
                            if (goodsBean.goods_type.equals("goods")) {
                                items.add(new Pair<>(ItemType.SuperRebateRankingGoodsItem, goodsBean.goods));
                            } else {
                                items.add(new Pair<>(ItemType.SuperRebatePicGoodsItem, goodsBean.pic));
                            }
                        }
                        paging.onPageLoaded(page,items);
                    }else{
                        // 加载更多失败
                        paging.onPageLoadFailed(page);
                    }
                } catch (RuntimeException e) {
                }
            }

            @Override
            public void requestOffLine() {
                try {
                    super.requestOffLine();
                    // 加载更多失败
                    paging.onPageLoadFailed(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successCallBack(String result) {
                DebugLog.info(TAG, result);
                Gson gson = new Gson();
                // Gson yields null for an empty body, in which case hasData is not set here.
                bean = gson.fromJson(result, SuperRebateTypeAndMultiGoodsTypeListBean.class);
                if (bean != null) {
                    hasData = true;
                }
            }
        }, params);
    }
}
