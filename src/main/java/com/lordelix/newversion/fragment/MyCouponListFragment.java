/*
 * Shows the member's coupons, expired or still valid according to the isExpired argument, as a
 * paged list fetched from the member service's my_coupons endpoint. createView looks up the views
 * and wires the clicks, then initData2 builds the adapter and a LoadMoreHelper over the shared
 * items list and requests page 1. Later pages are requested when the helper calls back with a page
 * number. The success or failure callback of each request fills coupons and dataLoaded, and
 * requestFinish turns them into rows or a failed page.
 */
package com.lordelix.newversion.fragment;

import android.os.Bundle;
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
import com.lordelix.model.mallRebate.CuponBean;
import com.lordelix.model.mallRebate.CuponListBean;
import com.lordelix.newversion.model.bbs.AlertMessageBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.CouponAdapter;
import app.ui.FragmentLazyInterface;
import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.LoadingDialogView;
import app.ui.LoginChecker;
import app.ui.RequestCallback;

public class MyCouponListFragment extends BaseLazyLoadFragment implements FragmentLazyInterface{
    public View rootView11;

    public AutoLoadMoreRecyclerView recyclerView;

    public RelativeLayout hintLayout;

    public TextView retryText;

    public LinearLayout emptyLayout;

    public LinearLayout loadingLayout;

    public CouponAdapter adapter;
    /**
     * initData2 gives this same list instance to both the adapter and LoadMoreHelper.
     */
    public List<Pair<ItemType, Object>> items = new ArrayList<>();
    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> pagination;
    public ArrayList<CuponBean> coupons;

    /**
     * Sent as page_rows and also given to LoadMoreHelper; for page 2 the request carries
     * page_index 2 and page_rows 20.
     */
    public int pageSize = 20;
    /**
     * Read from the isExpired argument in initData2: true sends is_expire=expired, false sends
     * notexpired, and the adapter gets the same flag.
     */
    public boolean expired;

    public CouponActionListener actionListener;
    public CouponCountListener countListener;

    /**
     * A failed request, or a response that parses to null, sets this to false. Only a response that parses to a non-null bean sets it
     * back to true. requestFinish reads it to choose between showing the page and reporting a
     * failure.
     */
    public boolean dataLoaded=true;

    public final void loadCoupons(final int page) {
        HashMap<String,String> params = new HashMap<>();
        if (expired){
            params.put("is_expire","expired");
        }else{
            params.put("is_expire","notexpired");
        }
        params.put("page_index",String.valueOf(page));
        params.put("page_rows",String.valueOf(pageSize));
        HttpHelper.post(getActivity(), Constant.getMemberServiceUrl() + "my_coupons", new RequestCallback() {
            @Override
            public void requestFailure(String errorInfo) {
                // The host is cast to LoginChecker to show the message, so an attached host must
                // implement it; a detached fragment skips the message but still records the
                // failure.
                if (getActivity() != null) {
                    ((LoginChecker) getActivity()).show(errorInfo);
                }
                dataLoaded = false;
            }


            @Override
            public void requestFinish() {
                // The host may not implement LoadingDialogView or may be gone; the
                // RuntimeException is swallowed so paging below still settles.
                try {

                    ((LoadingDialogView) getActivity()).dismmisLoadingDialog();
                }catch (RuntimeException e){}
                super.requestFinish();
                // Only the first page decides the whole-list state: a failed load shows the retry
                // hint, a successful one registers emptyLayout as the empty view.
                if (page==1){
                    if (!dataLoaded){
                        hintLayout.setVisibility(View.VISIBLE);
                    }else {
                        recyclerView.setEmptyView(emptyLayout);
                    }
                }
                // Uses the flag and list left by successCallBack or requestFailure, so one of
                // those must have run first. Each coupon becomes a MyCouponItem row, and a page
                // with zero coupons still counts as loaded.
                if (dataLoaded){
                    List<Pair<ItemType, Object>> rows = new ArrayList<>();
                    for (CuponBean coupon : coupons) {
                        rows.add(new Pair<>(ItemType.MyCouponItem, coupon));
                    }
                    pagination.onPageLoaded(page,rows);
                }else {
                    pagination.onPageLoadFailed(page);
                }
            }

            @Override
            public void requestOffLine() {
                super.requestOffLine();
                // Offline reports the page as failed without changing dataLoaded or showing the
                // hint.
                pagination.onPageLoadFailed(page);
            }


            @Override
            public void successCallBack(String resultStr) {
                DebugLog.info("json",resultStr);
                Gson gson = new Gson();
                CuponListBean data = gson.fromJson(resultStr, CuponListBean.class);
                if (data != null)
                {
                    // A response without listdata becomes an empty list, so requestFinish can
                    // iterate it.
                    coupons = data.listdata;
                    if (coupons==null){
                        coupons=new ArrayList<>();
                    }
                    if (countListener!=null){
                        // Missing totals are passed on as empty strings, so the listener never
                        // gets null; this runs for every page, not only the first.
                        countListener.updateCounts(data.count_online==null?"":data.count_online,data.count_expire==null?"":data.count_expire);
                    }
                    dataLoaded=true;

                }else {
                    dataLoaded=false;
                }
            }
        }, params);
    }

    /**
     * Unlike the retry click, this leaves the hint and loading layouts as they are.
     */
    public void reload(){
        loadCoupons(1);
    }

    private void onReloadClick(View v){
        loadCoupons(1);
        hintLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void bindClickListeners() {
        retryText.setOnClickListener(v -> onReloadClick(v));
        rootView11.findViewById(R.id.action_button).setOnClickListener(v -> {
            onActionClick(v);
        });
    }

    public void setActionListener(CouponActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private void onActionClick(View view){
        if (actionListener!=null)
            actionListener.onActionRequested();
    }


    public final synchronized void showAlert(AlertMessageBean alert) {
        if (getActivity() instanceof LoginChecker) {
            ((LoginChecker) getActivity()).showCommonAlertDialog(alert);
        }
    }


    @Override
    public void scrollToTop(){
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void initData2() {
        // With no arguments, expired keeps its default false.
        if (getArguments() != null) {
            expired = getArguments().getBoolean("isExpired");
        }
        adapter = new CouponAdapter(getActivity(), items,expired);
        recyclerView.setAdapter(adapter);
        pagination = new LoadMoreHelper<>(recyclerView, adapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int page) {
                loadCoupons(page);
            }
        }, pageSize, items);

        loadCoupons(1);
        recyclerView.setLoadingView(loadingLayout);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData2 uses recyclerView, emptyLayout and loadingLayout found here, so it needs this
        // to have run first.
        rootView11 = inflater.inflate(R.layout.fragment_my_coupon_list, container, false);
        recyclerView = rootView11.findViewById(R.id.recycler_view);
        hintLayout = rootView11.findViewById(R.id.hint_layout);
        retryText = rootView11.findViewById(R.id.retry_text);
        emptyLayout = rootView11.findViewById(R.id.empty_layout);
        loadingLayout = rootView11.findViewById(R.id.loading_layout);
        bindClickListeners();
        return rootView11;
    }


    public void setCountGotListener(CouponCountListener countListener) {
        this.countListener = countListener;
    }

    public interface CouponActionListener{
        void onActionRequested();
    }

    public interface  CouponCountListener{
        void updateCounts(String online,String expired);
    }
}
