/*
 * Shows a shop's recommended goods as an endless list that fetches its pages from the
 * shop_recommend_goods service. createView binds the views, then initData2 reads the shop type and
 * id from the arguments, wires an adapter and a LoadMoreHelper over the shared itemList, and
 * requests page 1. The helper asks for later pages through loadGoodsPage. Each request's callbacks
 * pass state to one another through fields: successCallBack stores goodsList, loadSuccess and
 * listId, and requestFinish reads them to build rows or to report a failed page. A scroll listener
 * shows or hides the back-to-top button.
 */
package com.lordelix.newversion.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.lordelix.R;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseLazyLoadFragment;
import com.lordelix.base.util.DebugLog;
import com.lordelix.model.TwinCellsBean;
import com.lordelix.model.TwinCellsListBean;
import com.lordelix.newversion.model.shop.MallRecommendGoodsBean;
import com.lordelix.newversion.model.shop.MallRecommendGoodsListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.LoadingDialogView;
import app.ui.LoginChecker;
import app.ui.RecommendGoodsAdapter;
import app.ui.RequestCallback;

public class MallDetailGoodsListFragment extends BaseLazyLoadFragment {

    public TextView retryText;

    public LinearLayout loadingView;

    public RelativeLayout emptyLayout;

    public LinearLayout emptyView;

    public ImageView backToTopButton;

    /**
     * Goods from the most recently parsed response. Each page replaces this list rather than
     * adding to it, so requestFinish converts only the latest batch.
     */
    public ArrayList<MallRecommendGoodsBean> goodsList;

    public AutoLoadMoreRecyclerView recyclerView;

    public RecommendGoodsAdapter adapter;

    public String shopId, shopType;

    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> pageHelper;

    /**
     * The same list instance is given to both the adapter and the LoadMoreHelper, so rows added
     * through the helper are the ones the adapter shows.
     */
    public List<Pair<ItemType, Object>> itemList = new ArrayList();

    /**
     * Sent as page_rows on every request. Half of it, 10 with this default, is passed to the
     * LoadMoreHelper in initData2.
     */
    public int pageSize = 20;

    /**
     * Outcome flag shared by the request callbacks: requestFailure clears it, a parsed response
     * sets it, and requestFinish reads it to choose between onPageLoaded and onPageLoadFailed.
     */
    public boolean loadSuccess = true;

    public boolean initialized = false;

    public View rootView9;

    /**
     * Kept so that a value set before the list view exists is still applied when initData2
     * configures the list.
     */
    public boolean refreshEnabled = true;

    /**
     * Paging cursor returned by the server for pinduoduo shops. It is reset to null whenever page
     * 1 is requested, so a reload starts a fresh list.
     */
    public String listId = "";

    /**
     * Restarts from page 1, which also clears listId, and swaps the error layout for the loading
     * view while the request runs.
     */
    private void onRetryClick(View v) {
        loadGoodsPage(1);
        emptyLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void onBackToTopClick(View view) {
        recyclerView.scrollToPosition(0);
    }

    public final void loadGoodsPage(final int page) {
        if (page == 1) {
            listId = null;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("shop_type", shopType);
        params.put("id", shopId);
        // Only pinduoduo shops send list_id, and only after an earlier page supplied one, so a
        // page 1 request never carries it.
        if (! TextUtils.isEmpty(shopType) && shopType.equals("pinduoduo")) {
            if (!TextUtils.isEmpty(listId)) {
                params.put("list_id", listId);
            }
        }
        params.put("page_index", String.valueOf(page));
        params.put("page_rows", String.valueOf(pageSize));
        HttpHelper.post(getActivity(), Constant.getPublicServiceUrl() + "shop_recommend_goods", new RequestCallback() {
            @Override
            public void requestFailure(String errorMessage) {
                // The error text is shown only while an activity is attached, through that
                // activity cast to LoginChecker.
                if (getActivity() != null)
                    ((LoginChecker) getActivity()).show(errorMessage);
                loadSuccess = false;
            }

            @Override
            public void requestFinish() {
                // The activity may not implement LoadingDialogView or may already be gone, so a
                // failed cast or null access is swallowed instead of breaking the rest of this
                // callback.
                try {
                    ((LoadingDialogView) getActivity()).dismmisLoadingDialog();
                } catch (RuntimeException e) {

                }
                super.requestFinish();
                // Only the first page sets the empty state: a failure shows the retry layout, and
                // a success registers emptyView for the list to use when it has no items.
                if (page == 1) {
                    if (!loadSuccess) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setEmptyView(emptyView);
                    }
                }
                if (loadSuccess) {
                    List<Pair<ItemType, Object>> rows = new ArrayList<>();

                    TwinCellsListBean<MallRecommendGoodsBean> goodsListBean = new TwinCellsListBean<>();
                    // Each entry of the converted list becomes one ShopRecommendGoodsItemView
                    // item. A null result gives an empty row list, which is still reported as a
                    // loaded page.
                    ArrayList<TwinCellsBean<MallRecommendGoodsBean>> twinCells = (ArrayList) goodsListBean.changeToTwinCellsList(goodsList);
                    if (twinCells != null) {
                        for (TwinCellsBean<MallRecommendGoodsBean> row : twinCells) {
                            rows.add(new Pair<>(ItemType.ShopRecommendGoodsItemView, row));
                        }
                    }
                    pageHelper.onPageLoaded(page, rows);
                } else {
                    pageHelper.onPageLoadFailed(page);
                }
            }

            @Override
            public void requestOffLine() {
                super.requestOffLine();
                // An offline request reports the page as failed directly, without changing
                // loadSuccess.
                pageHelper.onPageLoadFailed(page);
            }

            @Override
            public void successCallBack(String result) {
                DebugLog.info("json", result);
                MallRecommendGoodsListBean goodsListBean = new Gson().fromJson(result, MallRecommendGoodsListBean.class);
                if (goodsListBean != null) {
                    goodsList = goodsListBean.listdata;
                    // For pinduoduo shops the returned list_id is kept, so the next page request
                    // continues the same server list.
                    if (!TextUtils.isEmpty(shopType) && shopType.equals("pinduoduo")) {
                        listId = goodsListBean.list_id;
                    }
                    loadSuccess = true;
                }
            }
        }, params);
    }

    /**
     * Applies the flag at once when the list view already exists. Otherwise initData2 applies the
     * stored value later.
     */
    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
        if (recyclerView != null) {
            recyclerView.setRefreshEnable(refreshEnabled);
        }
    }

    @Override
    public void initData2() {
        // Arguments are optional. Without them, shopType and shopId stay null and are put into the
        // request parameters as null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            shopType = bundle.getString("type");
            shopId = bundle.getString("id");
        }

        adapter = new RecommendGoodsAdapter(getActivity(), itemList);
        recyclerView.setAdapter(adapter);
        pageHelper = new LoadMoreHelper<>(recyclerView, adapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int pageIndex) {
                loadGoodsPage(pageIndex);
            }
        }, pageSize / 2, itemList);

        // Page 1 is requested only after pageHelper exists, because the request callbacks report
        // their results into it.
        loadGoodsPage(1);

        recyclerView.setLoadingView(loadingView);
        recyclerView.setRefreshEnable(refreshEnabled);

        // Show the back-to-top button once the list has scrolled past the first items
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem = 0;
                RecyclerView.LayoutManager layoutManager = MallDetailGoodsListFragment.this.recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    firstVisibleItem = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {

                    // A staggered grid reports one first position per span, and only the first
                    // span's value is used.
                    int[] firstPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                    ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstPositions);
                    firstVisibleItem = firstPositions[0];
                }
                // The button appears once the item at index 2 or later is the first one visible,
                // and it hides again near the top.
                if (firstVisibleItem > 1) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
            }
        });

        initialized = true;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData2 uses the views found here, so this method must run before it.
        rootView9 = inflater.inflate(R.layout.r1, container, false);
        recyclerView = (AutoLoadMoreRecyclerView) rootView9.findViewById(R.id.Wc);
        emptyLayout = (RelativeLayout) rootView9.findViewById(R.id.so);
        retryText = (TextView) rootView9.findViewById(R.id.qo);
        emptyView = (LinearLayout) rootView9.findViewById(R.id.P4);
        loadingView = (LinearLayout) rootView9.findViewById(R.id.yd);
        backToTopButton = (ImageView) rootView9.findViewById(R.id.i7);
        retryText.setOnClickListener(this::onRetryClick);
        backToTopButton.setOnClickListener(this::onBackToTopClick);

        return rootView9;
    }
}
