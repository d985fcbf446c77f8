/*
 * Loads the subsidy goods list page by page from the public service and shows it in an
 * auto-load-more RecyclerView with loading, empty and error states. createView finds the views and
 * wires the retry and back-to-top buttons. initData2 then reads the type id and keyword from the
 * arguments, builds the adapter and LoadMoreHelper over the shared dataList, and requests page 1.
 * Each loadPage call posts one request: its success or failure callback writes goodsList and
 * loadSuccess, and requestFinish turns those fields into rows for the helper. The helper requests
 * later pages through its page listener, and refreshWithParams reloads page 1 with a new keyword.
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
import com.lordelix.newversion.model.NewSearchGoodsBean;
import com.lordelix.newversion.model.billionssubsidies.BillionsOfSubsidiesGoodsListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.GoodsAdapter;
import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.LoadingDialogView;
import app.ui.LoginChecker;
import app.ui.RequestCallback;

/**
 * 百亿补贴商品列表分页加载，负责类型、关键字、分页、刷新、加载和空错态。
 */
public class BillionsOfSubsidiesGoodsListFragment extends BaseLazyLoadFragment {


    public AutoLoadMoreRecyclerView recyclerView;
    public GoodsAdapter adapter;

    /**
     * Goods from the most recent response that parsed to a non-null bean; requestFinish builds
     * rows from it, so it keeps its value until another such response replaces it.
     */
    public ArrayList<NewSearchGoodsBean> goodsList;

    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> loadMoreHelper;

    /**
     * The adapter and LoadMoreHelper are both built on this one list instance.
     */
    public List<Pair<ItemType, Object>> dataList = new ArrayList<>(); // 数据列表

    /**
     * Sent as page_rows; the helper is built with half of it.
     */
    public int pageSize = 20; // 每页大小

    /**
     * Sent as the type parameter on every request; read from the "id" argument.
     */
    public String typeId;
    /**
     * Optional search term, sent as keywords only when non-empty; read from the "keyWord" argument
     * and replaced by refreshWithParams.
     */
    public String keyword;
    // 回到顶部
    public ImageView backToTopButton;

    /**
     * Outcome of the latest request, written by the success and failure callbacks and read in
     * requestFinish; successCallBack sets it to true only when the response parses to a non-null
     * bean.
     */
    public boolean loadSuccess = true; // 加载是否成功

    public View rootView;
    public RelativeLayout errorLayout;
    public TextView retryButton;
    public LinearLayout emptyView;
    public LinearLayout loadingView;
    /**
     * Set at the end of initData2; until then refreshWithParams only stores the keyword and does
     * not load.
     */
    public boolean initialized = false;
    /**
     * Kept so that initData2 can apply a value set through setRefreshEnabled before the
     * RecyclerView exists.
     */
    public boolean refreshEnabled = true;

    /**
     * Restarts from page 1 and swaps the error layout for the loading view while the request runs.
     */
    private void onRetryClicked(View v) {
        loadPage(1);
        errorLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void onBackToTopClicked(View v) {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Posts one page request; for example, page 2 with an empty keyword sends type, page_index=2
     * and page_rows=20. The callbacks pass results through the fields goodsList and loadSuccess,
     * which requestFinish then reads.
     */
    public final void loadPage(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", typeId);
        if (!TextUtils.isEmpty(keyword))
            map.put("keywords", keyword);
        map.put("page_index", String.valueOf(page));
        map.put("page_rows", String.valueOf(pageSize));
        HttpHelper.post(getActivity(), Constant.getPublicServiceUrl() + "by_butie_index", new RequestCallback() {
            // Shows the message through the host activity, cast to LoginChecker, only while the
            // fragment is attached; it then marks the load as failed for requestFinish.
            @Override
            public void requestFailure(String errorMessage) {
                if (getActivity() != null)
                    ((LoginChecker) getActivity()).show(errorMessage);
                loadSuccess = false;
            }

            // Reports the page to LoadMoreHelper as loaded or failed, based on the goodsList and
            // loadSuccess values left by the other callbacks.
            @Override
            public void requestFinish() {
                // The host activity is cast to LoadingDialogView; any RuntimeException here, such
                // as a failed cast, is swallowed so that the list update below still runs.
                try {
                    ((LoadingDialogView) getActivity()).dismmisLoadingDialog();
                } catch (RuntimeException e) {
                }
                super.requestFinish();
                // 如果是第一页，失败时显示错误页面，成功时设置空视图
                if (page == 1) {
                    if (!loadSuccess) {
                        errorLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setEmptyView(emptyView);
                    }
                }
                // 检测加载是否成功
                if (loadSuccess) {
                    ArrayList<Pair<ItemType, Object>> list = new ArrayList<>();
                    // Goods are regrouped into TwinCellsBean entries, and each entry becomes one
                    // row tagged BillionsOfSubsidiesGoodsItemView; a null result gives an empty
                    // page.
                    ArrayList<TwinCellsBean> twinCells = new TwinCellsListBean().changeToTwinCellsList(goodsList);
                    if (twinCells != null) {
                        for (TwinCellsBean bean : twinCells) {
                            list.add(new Pair<>(ItemType.BillionsOfSubsidiesGoodsItemView, bean));
                        }
                    }
                    loadMoreHelper.onPageLoaded(page, list);
                } else {
                    loadMoreHelper.onPageLoadFailed(page);
                }

            }

            // With no network the page is reported as failed, and loadSuccess is left unchanged.
            @Override
            public void requestOffLine() {
                super.requestOffLine();
                loadMoreHelper.onPageLoadFailed(page);
            }

            @Override
            public void successCallBack(String response) {
                DebugLog.info("json", response);
                // When parsing returns null, neither goodsList nor loadSuccess changes, so
                // requestFinish uses the values they already held.
                BillionsOfSubsidiesGoodsListBean responseBean = new Gson().fromJson(response, BillionsOfSubsidiesGoodsListBean.class);
                if (responseBean != null) {
                    goodsList = responseBean.listdata;
                    loadSuccess = true;
                }
            }
        }, map);
    }

    /**
     * Applies the flag at once if the RecyclerView exists; otherwise initData2 applies the stored
     * value.
     */
    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
        if (recyclerView != null)
            recyclerView.setRefreshEnable(refreshEnabled);
    }

    /**
     * Reads the "keyword" key, so a non-null map without that key sets the keyword to null. Page 1
     * is reloaded only after initData2 has run.
     */
    @Override
    public void refreshWithParams(HashMap<String, String> hashMap) {
        if (hashMap != null)
            keyword = hashMap.get("keyword");
        if (initialized)
            loadPage(1);
    }

    @Override
    public void initData2() {
        Bundle argument = getArguments();
        if (argument != null) {
            typeId = argument.getString("id");
            keyword = argument.getString("keyWord");
        }
        adapter = new GoodsAdapter(getActivity(), dataList);
        recyclerView.setAdapter(adapter);
        // The helper calls loadPage for each further page; its fourth argument is pageSize / 2,
        // which is 10 with the default of 20.
        loadMoreHelper = new LoadMoreHelper<>(recyclerView, adapter, new LoadMoreHelper.PageLoadListener() {
                    @Override
                    public void onPageLoad(int page) {
                        loadPage(page);
                    }
                },
                pageSize / 2, dataList);

        // Page 1 is requested before the loading view, refresh flag and scroll listener are
        // attached below.
        loadPage(1);

        // RecyclerView的设置
        recyclerView.setLoadingView(loadingView);
        recyclerView.setRefreshEnable(refreshEnabled);
        // Shows the back-to-top button once the first visible position is above 1: position 2
        // shows it, and positions 0 and 1 hide it. For a staggered grid, only the first span's
        // first visible item is checked.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int pos = 0;
                RecyclerView.LayoutManager layoutManager = getRecyclerView(BillionsOfSubsidiesGoodsListFragment.this).getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    pos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    pos = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager sgManager = (StaggeredGridLayoutManager) layoutManager;
                    int[] positions = new int[sgManager.getSpanCount()];
                    sgManager.findFirstVisibleItemPositions(positions);
                    pos = positions[0];
                }
                if (pos > 1) {
                    getBackToTopButton(BillionsOfSubsidiesGoodsListFragment.this).setVisibility(View.VISIBLE);
                } else {
                    getBackToTopButton(BillionsOfSubsidiesGoodsListFragment.this).setVisibility(View.GONE);
                }
            }
        });
        initialized = true;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData2 dereferences recyclerView and the other views found here, so these lookups
        // must happen before it runs.
        rootView = inflater.inflate(R.layout.r1, container, false);
        recyclerView = (AutoLoadMoreRecyclerView) rootView.findViewById(R.id.Wc);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.so);
        retryButton = (TextView) rootView.findViewById(R.id.qo);
        emptyView = (LinearLayout) rootView.findViewById(R.id.P4);
        loadingView = (LinearLayout) rootView.findViewById(R.id.yd);
        backToTopButton = (ImageView) rootView.findViewById(R.id.i7);
        retryButton.setOnClickListener(v -> onRetryClicked(v));
        backToTopButton.setOnClickListener(v -> onBackToTopClicked(v));

        return rootView;
    }


    /**
     * Static accessors read or write fields of a given instance; the scroll listener reaches the
     * RecyclerView and the back-to-top button through them.
     */
    public static ImageView getBackToTopButton(BillionsOfSubsidiesGoodsListFragment fragment) {
        return fragment.backToTopButton;
    }

    public static RelativeLayout getErrorLayout(BillionsOfSubsidiesGoodsListFragment fragment) {
        return fragment.errorLayout;
    }

    public static AutoLoadMoreRecyclerView getRecyclerView(BillionsOfSubsidiesGoodsListFragment fragment) {
        return fragment.recyclerView;
    }


    public static boolean isLoadSuccess(BillionsOfSubsidiesGoodsListFragment fragment) {
        return fragment.loadSuccess;
    }


    public static void setLoadSuccess(BillionsOfSubsidiesGoodsListFragment fragment, boolean loadSuccess) {
        fragment.loadSuccess = loadSuccess;
    }


    public static void reloadPage(BillionsOfSubsidiesGoodsListFragment fragment, int page) {
        fragment.loadPage(page);
    }

    public static LinearLayout getEmptyView(BillionsOfSubsidiesGoodsListFragment fragment) {
        return fragment.emptyView;
    }

    public static void setGoodsList(BillionsOfSubsidiesGoodsListFragment fragment, ArrayList<NewSearchGoodsBean> goodsList) {
        fragment.goodsList = goodsList;
    }

    public static ArrayList<NewSearchGoodsBean> getGoodsList(BillionsOfSubsidiesGoodsListFragment fragment) {
        return fragment.goodsList;
    }

    public static LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> getLoadMoreHelper(BillionsOfSubsidiesGoodsListFragment fragment) {
        return fragment.loadMoreHelper;
    }
}
