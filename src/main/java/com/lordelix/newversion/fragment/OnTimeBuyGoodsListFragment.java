/*
 * Displays a list of panic-buying goods passed in as a serialized "data" argument, wrapping each
 * one in a Pair tagged OnTimeBuyGoodsItem for GoodsListAdapter. createView must run before
 * initData2, which binds the adapter, the empty view and the pull-to-refresh listener and then
 * sets dataLoaded. A pull is forwarded to the host activity through RefreshCallback. updateGoods
 * replaces the items in place and ends the refresh indicator. Calls to updateGoods made before
 * initData2 are dropped.
 */
package com.lordelix.newversion.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norvelix.android.base.widget.xrecyclerview.PullToRefresh.PullToRefreshRecyclerView;
import com.lordelix.R;
import com.lordelix.base.fragment.BaseLazyLoadFragment;
import com.lordelix.model.superRebate.PanicBuyingGoodsInListBean;

import java.util.ArrayList;
import java.util.List;

import app.ui.GoodsListAdapter;
import app.ui.ItemType;
import app.ui.OnRefreshListener;

/**
 * 抢购商品列表
 */

public class OnTimeBuyGoodsListFragment extends BaseLazyLoadFragment {

	public View rootView15;

    public PullToRefreshRecyclerView recyclerView;
    /**
     * Shared by reference with goodsAdapter, so updateGoods mutates this list and notifies the
     * adapter instead of building a new one.
     */
    public List<Pair<ItemType, Object>> items = new ArrayList<>();
    public GoodsListAdapter goodsAdapter;
    public ArrayList<PanicBuyingGoodsInListBean> goodsList;

    public LinearLayout emptyView;
    public TextView emptyText;

    /**
     * Guards updateGoods, since goodsAdapter is null until initData2 has run.
     */
    public boolean dataLoaded = false; // 标志位，判断数据是否已加载

    @Override
    public void initData2() {
        // 1. 获取传递过来的数据
        Bundle args = getArguments();
        if (args != null) {
            // Unchecked cast from the serialized argument; goodsList stays null when "data" is
            // absent.
            goodsList = (ArrayList<PanicBuyingGoodsInListBean>) args.getSerializable("data");
        }

        // 2. 设置 RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // 3. 初始化数据
        if (goodsList != null) {
            for (PanicBuyingGoodsInListBean goods : goodsList) {
                items.add(new Pair(ItemType.OnTimeBuyGoodsItem, goods));
            }
        }

        // 4. 设置刷新监听
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The host activity must implement RefreshCallback, or this cast throws
                // ClassCastException when the user pulls.
                OnTimeBuyGoodsListFragment.RefreshCallback callback = (OnTimeBuyGoodsListFragment.RefreshCallback) getActivity();
                callback.onRefresh();
            }
        });

        // 5. 设置适配器
        goodsAdapter = new GoodsListAdapter(getActivity(), items);
        recyclerView.setAdapter(goodsAdapter);

        // 6. 设置空状态
        emptyView.setVisibility(goodsList == null || goodsList.isEmpty() ? View.VISIBLE : View.GONE);

        // 7. 标记数据已加载
        dataLoaded = true;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView15 = inflater.inflate(R.layout.n1, container, false);

        // 初始化视图
        recyclerView = rootView15.findViewById(R.id.Wc);
        emptyText = rootView15.findViewById(R.id.qo);
        emptyView = rootView15.findViewById(R.id.P4);

        return rootView15;
    }

    // 更新商品数据
    public void updateGoods(ArrayList<PanicBuyingGoodsInListBean> goodsList) {
        // Returns silently, so data passed in before initialization is not kept; initData2 uses
        // only the arguments.
        if (!dataLoaded) return; // 确保数据已经加载

        // Clearing first makes the list show only the new data; a null argument leaves it empty.
        items.clear();

        // 更新商品数据
        if (goodsList != null){
            for (PanicBuyingGoodsInListBean goods : goodsList) {
                items.add(new Pair(ItemType.OnTimeBuyGoodsItem, goods));
            }
        }

        goodsAdapter.notifyDataSetChanged();

        // 更新空状态显示
        emptyView.setVisibility(goodsList == null || goodsList.isEmpty() ? View.VISIBLE : View.GONE);

        // 刷新完成
        recyclerView.onRefreshComplete();
    }

    // 定义接口供Activity实现
    public interface RefreshCallback {
        /**
         * Invoked from the pull-to-refresh listener set in initData2.
         */
        void onRefresh();
    }

}
