/*
 * Shows a paged list of withdraw records fetched from the member service. createView binds the
 * views, then initData2 reads the type argument and initListView builds the adapter and
 * ListViewPager around one fresh record list. Both pager page requests and refresh end in
 * loadPage, whose callbacks share the loadSuccess, records and rebateData fields, so requestFinish
 * can hand either the parsed rows or an empty list to the pager.
 */
package com.lordelix.newversion.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseLazyLoadFragment;
import com.lordelix.base.widget.xlistview.ListViewPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.newversion.model.presonalcenter.RebateWithDrawListBean;
import com.lordelix.newversion.model.presonalcenter.WithdrawGroupBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.RequestCallback;
import app.ui.WithdrawRecordAdapter;

public class WithdrawRecordListFragment extends BaseLazyLoadFragment {

    public View rootView27;
    public WithdrawRecordAdapter recordAdapter;
    public RebateWithDrawListBean rebateData;
    public ArrayList<WithdrawGroupBean> records = new ArrayList<>();
    public ListViewPager<WithdrawGroupBean> adapter;
    public int pageSize = 10;
    /**
     * This is a field, not a local, so all three request callbacks see one value: successCallBack
     * and requestFailure write it, and requestFinish reads it.
     */
    public boolean loadSuccess = false;
    public String fromType;
    public boolean scrollListenerSet = false;
    public RelativeLayout emptyLayout;
    public TextView retryButton;
    public XListViewWithOutFoot listView;
    public TextView emptyView;
    /**
     * Receives the no_promotion value only on page 1, and only when the type is "rebate".
     */
    public NoPromotionListener dataLoadedListener;

    public interface NoPromotionListener {
        void onNoPromotionChanged(String status);
    }

    //重试回调
    private void onRetryClick(View v) {
        // 隐藏空布局
        emptyLayout.setVisibility(View.GONE);
        // 重新加载数据
        loadPage(1);
    }

    public void initListView() {
        // A new list on each call, shared by the adapter and the pager built below.
        records = new ArrayList<WithdrawGroupBean>();
        recordAdapter = new WithdrawRecordAdapter(getActivity(), records);
        listView.setPullLoadEnable(true);
        adapter = new ListViewPager<WithdrawGroupBean>(getActivity(), records, listView, pageSize) {
            @Override
            public void loadPage(int pageIndex) {
                // Runs the pager's own step first. The qualified call below then reaches the
                // fragment, because an unqualified loadPage here would call this override again.
                super.loadPage(pageIndex);
                //加载数据
                WithdrawRecordListFragment.this.loadPage(pageIndex);
            }
        };
        listView.setXListViewListener(adapter);
        listView.setAdapter(recordAdapter);
    }

    /**
     * 加载数据
     *
     * @param pageIndex 当前页
     */
    public void loadPage(int pageIndex) {
        //加载数据
        HashMap<String, String> param = new HashMap<>();
        param.put("device_type", "app");
        param.put("from_type", fromType);
        param.put("page_index", String.valueOf(pageIndex));    //当前页码
        param.put("page_rows", String.valueOf(pageSize));    //每页条数，与ListViewPager的pageSize相同

        // For page 2 at the default size, the body sends page_index "2" and page_rows "10", plus
        // device_type "app" and the current fromType.
        HttpHelper.post(getActivity(), Constant.getMemberServiceUrl() + "withdraw_list_new", new RequestCallback() {

            @Override
            public void successCallBack(String result) {
                loadSuccess = true;
                //1 清空之前的items
                if (pageIndex == 1) {
                    // This runs before parsing, so a page-1 response that parses to null still
                    // leaves the pager's items cleared.
                    adapter.clearItems();
                }
                Gson gson = new Gson();
                rebateData = gson.fromJson(result, RebateWithDrawListBean.class);
                // A null parse leaves records as it was from the earlier response and is
                // handled as a failed request.
                if (rebateData == null) {
                    loadSuccess = false;
                    return;
                }
                // From here on, records points at the response's own list, not the list given to
                // the adapters in initListView.
                records = rebateData.listdata;

                // 第一页时回调 no_promotion 状态
                if (pageIndex == 1 && "rebate".equals(fromType)
                        && dataLoadedListener != null) {
                    dataLoadedListener.onNoPromotionChanged(rebateData.no_promotion);
                }
            }

            @Override
            public void requestFinish() {
                // On page 1, success also installs emptyView, and failure shows the retry layout
                // instead.
                if (loadSuccess) {
                    if (pageIndex == 1) {
                        // 第一页时，为listview设置emptyView
                        listView.setEmptyView(emptyView);
                    }
                    // Hands over this page's rows together with the server's totalRows. A failure
                    // on a later page instead sends an empty list with a total of 0.
                    adapter.onDataLoaded(records, recordAdapter, rebateData.page.totalRows, loadSuccess);
                } else {
                    // 请求失败时，显示空布局
                    if (pageIndex == 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    adapter.onDataLoaded(new ArrayList<>(), recordAdapter, 0, loadSuccess);
                }
            }

            @Override
            public void requestFailure(String msg) {
                // Clears whichever list records refers to now, which after a parsed response is
                // that response's list.
                loadSuccess = false;
                //清空Items
                records.clear();
                super.requestFailure(msg);
            }
        }, param);
    }


    public void refresh() {
        // Calls the fragment's loadPage directly, so the pager's own loadPage step is skipped for
        // this reload.
        loadPage(1);
    }

    @Override
    public void initData2() {
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments, fromType keeps its earlier value, which is null on first use.
            fromType = args.getString("type");
        }
        // 如果之前设置过滚动监听，先移除
        if (scrollListenerSet) {
            // Drops any scroll listener left on the list before initListView rebuilds the
            // adapters.
            listView.setOnScrollListener(null);
            scrollListenerSet = false;
        }
        initListView();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView27 = inflater.inflate(R.layout.C1, container, false);
        emptyLayout = rootView27.findViewById(R.id.so);
        retryButton = rootView27.findViewById(R.id.qo);
        emptyView = rootView27.findViewById(R.id.O4);
        listView = rootView27.findViewById(R.id.Qy);
        retryButton.setOnClickListener(v -> onRetryClick(v));
        return rootView27;
    }

    public void setOnWithdrawDataLoadedListener(NoPromotionListener listener) {
        this.dataLoadedListener = listener;
    }

}
