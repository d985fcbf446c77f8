/*
 * Shows one account's balance-change log as a paged, auto-loading list that is fetched lazily on
 * first display. initData2 reads the type and optional id arguments, wires the adapter to a
 * LoadMoreHelper, and asks for page 1, after which the helper calls requestPage for later pages.
 * Each request posts to account_changed_log: successCallBack parses into the shared records and
 * loadedOk fields, and requestFinish then turns records into rows or reports the page as failed. A
 * retry link in the empty layout reissues page 1.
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

import com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.lordelix.R;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseLazyLoadFragment;
import com.lordelix.base.util.DebugLog;
import com.lordelix.newversion.model.presonalcenter.AccountBalanceRecordBean;
import com.lordelix.newversion.model.presonalcenter.AccountBalanceRecordListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.AccountBalanceRecordAdapter;
import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.LoadingDialogView;
import app.ui.LoginChecker;
import app.ui.RequestCallback;
import app.ui.ScrollToTopListener;

public class AccountBalanceRecordListFragment extends BaseLazyLoadFragment implements ScrollToTopListener {
    public AutoLoadMoreRecyclerView recyclerView;
    /**
     * Owns paging: it receives each page's rows or failure and calls back with the next page
     * index, and it shares the items list with the adapter.
     */
    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> loadMoreHelper;
    public List<Pair<ItemType, Object>> items = new ArrayList<>();
    public AccountBalanceRecordAdapter listAdapter;
    public RelativeLayout emptyLayout;
    public TextView retryText;
    public LinearLayout emptyView;
    public LinearLayout loadingView;
    public String balanceType;
    public String recordId;
    public int pageSize = 20;
    /**
     * Result flag shared between the callbacks of one request: successCallBack sets it true,
     * requestFailure sets it false, and requestFinish reads it. It starts as true.
     */
    public boolean loadedOk = true;
    /**
     * Rows from the latest successful parse; requestFinish converts whatever is held here at that
     * moment.
     */
    public ArrayList<AccountBalanceRecordBean> records;
    public View rootView4;

    /**
     * Hides the retry layout and shows the loading view while page 1 is fetched again.
     */
    private void onRetryClick(View view) {
        requestPage(1);
        emptyLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public final void requestPage(final int pageIndex) {
        // 获取账户变更记录
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", balanceType);
        params.put("page_index", pageIndex + "");
        params.put("page_rows", pageSize + "");
        if (!TextUtils.isEmpty(recordId)) {
            params.put("id", recordId);
        }
        String url = Constant.getMemberServiceUrl() + "account_changed_log";
        HttpHelper.post(getActivity(), url, new RequestCallback() {
            @Override
            public void requestFinish() {
                // The host activity is cast to LoadingDialogView, and a RuntimeException from the
                // cast or a null activity is caught so the rest of requestFinish still runs.
                try {
                    ((LoadingDialogView) getActivity()).dismmisLoadingDialog();
                } catch (RuntimeException er) {
                }
                super.requestFinish();

                // Only the first page chooses between the retry layout and the list's empty view;
                // later pages leave both alone.
                if (pageIndex == 1) {
                    if (!loadedOk) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setEmptyView(emptyView);
                    }
                }

                if (loadedOk) {
                    // Each record becomes one RebateBalanceViewItem row, and a null records list
                    // gives an empty page; for example, 20 records for page 2 hand 20 rows to the
                    // helper with index 2.
                    List<Pair<ItemType, Object>> results = new ArrayList<>();
                    if (records != null) {
                        for (AccountBalanceRecordBean record : records) {
                            results.add(new Pair<>(ItemType.RebateBalanceViewItem, record));
                        }
                    }
                    loadMoreHelper.onPageLoaded(pageIndex, results);
                } else {
                    loadMoreHelper.onPageLoadFailed(pageIndex);
                }
            }

            @Override
            public void requestFailure(String msg) {
                // getActivity() is null once the fragment is detached, and otherwise the host must
                // implement LoginChecker for the cast.
                if (getActivity() != null) {
                    ((LoginChecker) getActivity()).show(msg);
                }
                loadedOk = false;
            }

            @Override
            public void requestOffLine() {
                super.requestOffLine();
                // Offline reports the page as failed at once, without touching loadedOk.
                loadMoreHelper.onPageLoadFailed(pageIndex);
            }

            @Override
            public void successCallBack(String json) {
                DebugLog.info("json", json);
                AccountBalanceRecordListBean listBean = new Gson().fromJson(json, AccountBalanceRecordListBean.class);
                // A null parse leaves records and loadedOk unchanged.
                if (listBean != null) {
                    records = listBean.list;
                    loadedOk = true;
                }
            }
        }, params);
    }

    public void reload() {
        requestPage(1);
    }

    @Override
    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void initData2() {
        // A missing or empty type defaults to rebate; id is optional and sent only when non-empty.
        balanceType = getArguments().getString("type");
        recordId = getArguments().getString("id");
        if (TextUtils.isEmpty(balanceType)) {
            balanceType = "rebate";
        }
        listAdapter = new AccountBalanceRecordAdapter(getActivity(), items);
        recyclerView.setAdapter(listAdapter);
        loadMoreHelper = new LoadMoreHelper<>(recyclerView, listAdapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int pageIndex) {
                requestPage(pageIndex);
            }
        }, pageSize, items);
        // The first page is requested here; later pages arrive through onPageLoad.
        requestPage(1);
        recyclerView.setLoadingView(loadingView);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView4 = inflater.inflate(R.layout.O0, container, false);
        recyclerView = (AutoLoadMoreRecyclerView) rootView4.findViewById(R.id.Wc);
        emptyLayout = (RelativeLayout)rootView4.findViewById(R.id.so);
        retryText = (TextView)rootView4.findViewById(R.id.qo);
        emptyView = (LinearLayout)rootView4.findViewById(R.id.P4);
        loadingView = (LinearLayout)rootView4.findViewById(R.id.yd);
        retryText.setOnClickListener(v -> onRetryClick(v));
        return rootView4;
    }
}
