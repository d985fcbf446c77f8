/*
 * Shows a paged list of goods for one type id, passed in through fragment arguments. initData2
 * reads the type, attaches a GoodsListAdapter and a LoadMoreHelper that share the items list, and
 * loads page 1. The helper calls loadPage for each later page. For each request, successCallBack
 * stores goodsList and sets hasMore. requestFinish then turns goodsList into TwinCellsBean rows
 * and passes them to the helper, or reports a failed page when hasMore is false.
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
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseLazyLoadFragment;
import com.lordelix.model.TwinCellsBean;
import com.lordelix.model.TwinCellsListBean;
import com.lordelix.newversion.model.TiktokGoodsInfoBean;
import com.lordelix.newversion.model.TiktokGoodsPageBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.GoodsListAdapter;
import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.PageHost;
import app.ui.RequestCallback;

public class TiktokGoodsListFragment extends BaseLazyLoadFragment implements PageHost {

    /**
     * The same list object is handed to both the adapter and the paginator, so they see the same
     * rows.
     */
    public List<Pair<ItemType, Object>> items = new ArrayList<>();
    public GoodsListAdapter adapter;
    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> paginator;

    public TiktokGoodsPageBean pageBean;
    public ArrayList<TiktokGoodsInfoBean> goodsList;
    /**
     * Rows requested per call; half of it, 10, is passed as the paginator's fourth constructor
     * argument.
     */
    public int pageSize = 20;
    public String typeId;
    /**
     * Starts true, set false by requestFailure and set true again by a non-null parse;
     * requestFinish uses it to choose between reporting a loaded page and a failed one.
     */
    public boolean hasMore = true;
    public AutoLoadMoreRecyclerView recyclerView;
    public RelativeLayout footerLayout;
    public TextView hintText;
    public LinearLayout emptyView, loadingView;
    public View rootView23;

    public static TiktokGoodsListFragment newInstance(String type) {
        TiktokGoodsListFragment fragment = new TiktokGoodsListFragment();
        //将 type 封装到 Bundle 中
        Bundle bundle = new Bundle();
        // Stored under "type", the key initData2 reads back, so instances must be created through
        // this method or getArguments() returns null.
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onFirstShow() {
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData2() {
        Bundle args = getArguments();
        typeId = args.getString("type");

        adapter = new GoodsListAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
        // Later pages are requested by the helper through this listener; page 1 is requested
        // directly below.
        paginator = new LoadMoreHelper<>(recyclerView, adapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int pageIndex) {
                loadPage(pageIndex);
            }
        }, pageSize / 2, items);
        recyclerView.setLoadingView(loadingView);
        loadPage(1);
    }

    public final void loadPage(final int page) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("type_id", typeId);
        param.put("page_index", String.valueOf(page));
        param.put("page_rows", String.valueOf(pageSize));
        // Same endpoint as the tab host, but with this fragment's type and the requested page.
        HttpHelper.post(getContext(), Constant.getPublicServiceUrl() + "douyin_hot_goods_list", new RequestCallback() {
            @Override
            public void requestFailure(String error) {
                NetBaseAppCompatActivity activity = (NetBaseAppCompatActivity)getActivity();
                if(activity != null){
                    activity.show(error);
                }
                hasMore = false;
            }

            @Override
            public void requestFinish() {
                super.requestFinish();
                // On page 1, a failure shows the footer; otherwise the empty view is registered,
                // so a successful empty first page can show it.
                if(page == 1){
                    if(!hasMore){
                        footerLayout.setVisibility(View.VISIBLE);
                    }else{
                        recyclerView.setEmptyView(emptyView);
                    }
                }
                if(hasMore){
                    List<Pair<ItemType, Object>> newItems = new ArrayList<>();
                    // A null goodsList gives an empty page. For example, a page of 20 goods
                    // becomes one TiktokTwinGoodsItem entry per converted row, reported as
                    // onPageLoaded(page, newItems).
                    if(goodsList != null){
                        ArrayList<TwinCellsBean> twinCellsList = new TwinCellsListBean().changeToTwinCellsList(goodsList);
                        if(twinCellsList != null){
                            for(TwinCellsBean beans : twinCellsList){
                                newItems.add(new Pair<ItemType, Object>(ItemType.TiktokTwinGoodsItem, beans));
                            }
                        }
                    }
                    paginator.onPageLoaded(page, newItems);
                }else{
                    paginator.onPageLoadFailed(page);
                }
            }

            @Override
            public void requestOffLine() {
                super.requestOffLine();
                // An offline request is reported as a failed page without changing hasMore.
                paginator.onPageLoadFailed(page);
            }

            @Override
            public void successCallBack(String result) {
                Gson gson = new Gson();
                // The parsed reply is kept in a field, and its listdata is read later by
                // requestFinish.
                pageBean = gson.fromJson(result, TiktokGoodsPageBean.class);
                if(pageBean != null){
                    goodsList = pageBean.listdata;
                    hasMore = true;
                }
            }
        }, param);
    }

    /**
     * 创建主界面
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigns the recycler, footer, empty and loading views that initData2 and the request
        // callbacks use, so it must run before them.
        rootView23 = inflater.inflate(R.layout.x1, container, false);
        recyclerView = (AutoLoadMoreRecyclerView) rootView23.findViewById(R.id.Wc);
        footerLayout = (RelativeLayout)rootView23.findViewById(R.id.so);
        hintText = (TextView) rootView23.findViewById(R.id.qo);
        emptyView = (LinearLayout) rootView23.findViewById(R.id.P4);
        loadingView = (LinearLayout) rootView23.findViewById(R.id.yd);
        return rootView23;
    }
}
