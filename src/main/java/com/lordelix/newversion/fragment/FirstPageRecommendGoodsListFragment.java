/*
 * Shows a paged list of recommended goods fetched from a server endpoint. createView binds the
 * views and the retry button. initData2 reads the category id from the arguments, wires a
 * GoodsAdapter and a LoadMoreHelper to the shared items list, and requests page 1. Each loadPage
 * call posts the category, cache key, page index and page size. The success callback stores the
 * parsed goods and the returned cache key, and requestFinish turns the goods into twin-cell rows
 * and reports them, or a failure, to the helper. loadSuccess carries the outcome from the success
 * or failure callback into requestFinish.
 */
package com.lordelix.newversion.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lordelix.newversion.model.firstpage.FristPageRecommendGoodsListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.LoadingDialogView;
import app.ui.LoginChecker;
import app.ui.RequestCallback;
import app.ui.GoodsAdapter;
import app.ui.ScrollToTopListener;

public class FirstPageRecommendGoodsListFragment extends BaseLazyLoadFragment implements ScrollToTopListener {

    public AutoLoadMoreRecyclerView recyclerView;

    public RelativeLayout emptyLayout;

    public TextView retryButton;

    public LinearLayout emptyView;

    public LinearLayout loadingView;

    public View rootView7;

    public GoodsAdapter adapter;

    /**
     * Goods from the latest parsed response; each page replaces the previous value rather than
     * adding to it.
     */
    public ArrayList<FristPageRecommendGoodsListBean.FirstPageRecommendGoodsBean> goods;

    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>>
            loadMoreHelper;

    /**
     * Backing list shared by the adapter and loadMoreHelper, so rows the helper receives are the
     * rows the adapter shows.
     */
    public List<Pair<ItemType, Object>> items = new ArrayList<>();

    /**
     * Sent as page_rows on every request; half of it (40 / 2 = 20) is also passed to
     * LoadMoreHelper when it is built.
     */
    public int pageRows = 40;

    public String cateId;

    /**
     * Written by successCallBack (only when the body parses to a non-null bean) or requestFailure,
     * then read in requestFinish; it keeps its value between requests.
     */
    public boolean loadSuccess = true;

    /**
     * Set only at the end of initData2, so refresh() does nothing until the adapter, helper and
     * listeners exist.
     */
    public boolean initialized = false;

    /**
     * Empty until a response supplies one; after that it is sent back with every later request,
     * including a refresh of page 1.
     */
    public String cacheKey="";

    /**
     * Requests page 1 again and swaps the error layout for the loading view while the request
     * runs.
     */
    private void onRetryClick(View view) {
        loadPage(1);
        emptyLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the POST parameters and registers a callback that feeds the result to loadMoreHelper.
     * cate_id and cache_key are added only when non-empty, so page 3 with no category sends just
     * page_index=3 and page_rows=40, plus cache_key once one is known.
     */
    public final void loadPage(final int page) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(cateId)) params.put("cate_id", cateId);
        if(!TextUtils.isEmpty(cacheKey)) params.put("cache_key",cacheKey);
        params.put("page_index", String.valueOf(page));
        params.put("page_rows", String.valueOf(pageRows));

        HttpHelper.post(getActivity(), Constant.getPublicServiceUrl() + "get_hot_rec_goods", new RequestCallback() {
            @Override
            public void successCallBack(String response) {
                DebugLog.info("json", response);
                // A body that Gson parses to null leaves goods, loadSuccess and cacheKey
                // unchanged.
                FristPageRecommendGoodsListBean listBean = new Gson().fromJson(response, FristPageRecommendGoodsListBean.class);
                if (listBean != null) {
                    goods = listBean.listdata;
                    loadSuccess = true;
                    cacheKey=listBean.cache_key;//缓存key
                }
            }

            @Override
            public void requestFailure(String error) {
                // The activity is cast to LoginChecker to show the error; the null check skips
                // this when the fragment is detached.
                if (getActivity() != null)
                    ((LoginChecker) getActivity()).show(error);
                loadSuccess = false;
            }

            @Override
            public void requestFinish() {
                try
                {
                    ((LoadingDialogView)getActivity()).dismmisLoadingDialog();
                }
                catch (RuntimeException e)
                {
                    // 忽略：Activity 为空或未实现加载框接口
                }
                super.requestFinish();
                // Only page 1 decides between the error layout and the list's empty view; later
                // pages only report to the helper.
                if (page == 1) {
                    if (!loadSuccess) emptyLayout.setVisibility(View.VISIBLE);
                    else {
                        recyclerView.setEmptyView(emptyView);
                    }
                }
                if (loadSuccess) {
                    ArrayList<Pair<ItemType, Object>> rows = new ArrayList<>();
                    // The goods from this response are converted into twin-cell row beans, each
                    // wrapped below with the recommend-goods item type.
                    ArrayList<TwinCellsBean> twinCells = new TwinCellsListBean <FristPageRecommendGoodsListBean.FirstPageRecommendGoodsBean>().changeToTwinCellsList(goods);
                    // A null conversion result still reports the page as loaded, with no rows.
                    if (twinCells != null) {
                        for (TwinCellsBean row : twinCells) {
                            rows.add(new Pair<ItemType, Object>(ItemType.FirstPageRecommendGoodsItemView, row));
                        }
                    }
                    loadMoreHelper.onPageLoaded(page, rows);
                } else {
                    loadMoreHelper.onPageLoadFailed(page);
                }
            }

            @Override
            public void requestOffLine() {
                // Offline handling leaves loadSuccess alone and marks the page failed so the
                // helper can try it again.
                super.requestOffLine();
                loadMoreHelper.onPageLoadFailed(page);
            }


        }, params);
    }

    public void refresh() {
        if (initialized) loadPage(1);
    }

    @Override
    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void initData2() {
        Bundle args = getArguments();
        if (args != null) {
            cateId = args.getString("id");
        }
        // The adapter gets the same items list the helper fills.
        adapter = new GoodsAdapter(getActivity(), items, null);
        recyclerView.setAdapter(adapter);

        // The helper calls back into loadPage with each page number it wants.
        loadMoreHelper = new LoadMoreHelper<>(recyclerView, adapter,
                new LoadMoreHelper.PageLoadListener() {
                    @Override
                    public void onPageLoad(int page) {
                        FirstPageRecommendGoodsListFragment.this.loadPage(page);
                    }
                }, pageRows / 2, items);

        // The request is asynchronous, so the loading view and scroll listener below are set
        // before any response arrives.
        loadPage(1);
        recyclerView.setLoadingView(loadingView);
        recyclerView.setRefreshEnable(false);
        // Finds the first visible position for each layout type; for a staggered grid the first
        // span's entry is used. GridLayoutManager extends LinearLayoutManager, so grids take the
        // first branch.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = FirstPageRecommendGoodsListFragment.this.recyclerView.getLayoutManager();
                int firstVisibleItem = 0;
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager m = (LinearLayoutManager) layoutManager;
                    firstVisibleItem = m.findFirstVisibleItemPosition();

                } else if (layoutManager instanceof GridLayoutManager) {
                    firstVisibleItem = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager m = (StaggeredGridLayoutManager) layoutManager;
                    int[] into = new int[m.getSpanCount()];
                    m.findFirstVisibleItemPositions(into);
                    firstVisibleItem = into[0];
                }


            }
        });
        initialized = true;//加载数据后
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and looks up each view once; the retry button is the only one given
        // a listener here.
        rootView7 = inflater.inflate(R.layout.Z0, container, false);
        recyclerView = (AutoLoadMoreRecyclerView) rootView7.findViewById(R.id.Wc);
        emptyLayout = (RelativeLayout) rootView7.findViewById(R.id.so);
        retryButton = (TextView) rootView7.findViewById(R.id.qo);
        emptyView = (LinearLayout) rootView7.findViewById(R.id.P4);
        loadingView = (LinearLayout) rootView7.findViewById(R.id.yd);
        retryButton.setOnClickListener(view -> onRetryClick(view));
        return rootView7;
    }

}
