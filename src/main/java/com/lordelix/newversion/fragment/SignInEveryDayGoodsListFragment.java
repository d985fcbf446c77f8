/*
 * Loads one page of goods for a sign-in list and shows it in a vertical RecyclerView. The "type"
 * argument, read in initData2, picks the endpoint and the parsing: "super" rows are built one per
 * goods or picture entry, and "ump" rows are paired into twin cells. Each request passes through
 * successCallBack or requestFailure, which set dataLoaded, and then through requestFinish, which
 * rebuilds the shared items list in place, appends three blank rows and switches the loading,
 * error and empty layouts. A retry button reruns loadGoods, and a button that appears once the
 * last row is visible opens the matching index page.
 */
package com.lordelix.newversion.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.R;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseLazyLoadFragment;
import com.lordelix.model.HotPic;
import com.lordelix.model.TwinCellsBean;
import com.lordelix.model.TwinCellsListBean;
import com.lordelix.model.ninePointNine.NinePointNineTypeListBean;
import com.lordelix.model.superRebate.SuperRebateGoodsBean;
import com.lordelix.model.superRebate.SuperRebateTypeAndMultiGoodsTypeListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.BaseActivityContext;
import app.ui.GoodsListAdapter;
import app.ui.HttpHelper;
import app.ui.HotPicJumper;
import app.ui.ItemType;
import app.ui.RequestCallback;

public class SignInEveryDayGoodsListFragment extends BaseLazyLoadFragment implements GoodsListAdapter.Listener {
    public RecyclerView recyclerView;
    public View rootView17;
    public RelativeLayout errorLayout;
    public LinearLayout contentLayout;
    public LinearLayout loadingLayout;
    public RelativeLayout floatingButtonLayout;
    /**
     * Rows shared with the adapter; requestFinish clears and refills this same instance instead of
     * assigning a new list, so the adapter built in initData2 keeps working on the current rows.
     */
    public List<Pair<ItemType, Object>> items = new ArrayList<>();
    /**
     * Set from the "type" argument in initData2; loadGoods, its callbacks and onMoreClicked all
     * call equals on it, so it has to be set before any of them run.
     */
    public String type;
    public GoodsListAdapter adapter;
    public SuperRebateTypeAndMultiGoodsTypeListBean superRebateData;
    public NinePointNineTypeListBean ninePointNineData;
    /**
     * Set by successCallBack or requestFailure and read in requestFinish to choose between filling
     * the list and showing the error layout.
     */
    public boolean dataLoaded = false; // 数据是否加载成功

    @Override
    public void onReload() {
        loadGoods();
    }

    /**
     * Always asks for the first page of 20 rows; only "ump" switches the endpoint, so "super" and
     * any other value post to super_new.
     */
    public final void loadGoods() {
        String url = Constant.getPublicServiceUrl() + "super_new";
        if (type.equals("ump")) {
            url = Constant.getPublicServiceUrl() + "ump";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page_index", "1");
        params.put("page_rows", "20");
        params.put("from", "report_today");
        HttpHelper.post(getContext(), url, new RequestCallback() {
            @Override
            public void successCallBack(String json) {
                super.successCallBack(json);
                // Marked successful even when type is neither "super" nor "ump"; then nothing is
                // parsed and requestFinish ends with an empty list.
                dataLoaded = true;
                if (type.equals("super")) {
                    Gson gson = new Gson();
                    superRebateData = gson.fromJson(json, SuperRebateTypeAndMultiGoodsTypeListBean.class);
                } else if (type.equals("ump")) {
                    Gson gson = new Gson();
                    ninePointNineData = gson.fromJson(json, NinePointNineTypeListBean.class);
                }
            }

            // 加载失败时的回调
            @Override
            public void requestFailure(String message) {
                super.requestFailure(message);

                dataLoaded = false;
            }

            @Override
            public void requestFinish() {
                super.requestFinish();
                loadingLayout.setVisibility(View.GONE);
                if (dataLoaded) {
                    errorLayout.setVisibility(View.GONE);
                    // Cleared before refilling so that a reload replaces rows instead of
                    // appending; if the parsed bean or its listdata is null, the list stays empty.
                    items.clear();
                    if (type.equals("super")) {
                        if (superRebateData != null && superRebateData.listdata != null) {
                            for (SuperRebateGoodsBean bean : superRebateData.listdata) {
                                // Any goods_type other than "goods" is treated as a picture row
                                // that carries bean.pic.
                                if (bean.goods_type.equals("goods")) {
                                    items.add(new Pair<>(ItemType.SuperRebateGoodsItem, bean.goods));
                                }  else{
                                    items.add(new Pair<>(ItemType.SuperRebatePicGoodsItem, bean.pic));
                                }
                            }
                            // 末尾多加3个空白项
                            items.add(new Pair<>(ItemType.CommonBlankGap, null));
                            items.add(new Pair<>(ItemType.CommonBlankGap, null));
                            items.add(new Pair<>(ItemType.CommonBlankGap, null));
                            adapter.notifyDataSetChanged();
                        }
                    } else if (type.equals("ump")) {
                        if (ninePointNineData != null && ninePointNineData.listdata != null) {
                            // 把listdata 转换为界面展示对象
                            ArrayList<TwinCellsBean> twinCells = new TwinCellsListBean<com.lordelix.model.ninePointNine.NinePointNineBean>().changeToTwinCellsList(ninePointNineData.listdata);
                            // A null result from the converter only skips the goods rows; the
                            // three blank rows below are still added.
                            if (twinCells != null) {
                                for (TwinCellsBean bean : twinCells) {
                                    items.add(new Pair<>(ItemType.UMPTwinsGoodsItem, bean));
                                }
                            }

                            // 末尾多加3个空白项
                            items.add(new Pair<>(ItemType.CommonBlankGap, null));
                            items.add(new Pair<>(ItemType.CommonBlankGap, null));
                            items.add(new Pair<>(ItemType.CommonBlankGap, null));
                            adapter.notifyDataSetChanged();
                        }
                    }

                    adapter.notifyDataSetChanged();
                    // contentLayout is shown only when no rows were added, e.g. null listdata; 20
                    // goods plus the 3 blank gaps give 23 rows and hide it.
                    contentLayout.setVisibility(items.size() <= 0 ? View.VISIBLE : View.GONE);
                } else {
                    // items is not cleared on failure, so rows from an earlier successful load
                    // stay in the adapter.
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        }, params);
    }

    @Override
    public void initData2() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }
        // The adapter gets this.items itself, which is why every later update mutates that list
        // and then calls notifyDataSetChanged.
        adapter = new GoodsListAdapter(getActivity(), this.items, this);
        // 创建线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // 设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    // Shows the floating button only while the final row is visible; with 23 rows
                    // it appears at position 22, which is the last of the three blank gaps.
                    if (lastVisiblePosition == items.size() - 1) {
                        floatingButtonLayout.setVisibility(View.VISIBLE);
                    } else {
                        floatingButtonLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The first load runs only after type and the adapter are set, since the request callbacks
        // read both.
        loadGoods();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView17 = inflater.inflate(R.layout.s1, container, false);
        recyclerView = rootView17.findViewById(R.id.Wc);
        errorLayout =  rootView17.findViewById(R.id.so);
        contentLayout = rootView17.findViewById(R.id.P4);
        loadingLayout = rootView17.findViewById(R.id.yd);
        floatingButtonLayout = rootView17.findViewById(R.id.We);
        rootView17.findViewById(R.id.qo).setOnClickListener(v->this.onRetryClicked(v));
        rootView17.findViewById(R.id.Ve).setOnClickListener(v->this.onMoreClicked(v));
        return rootView17;
    }

    private void onRetryClicked(View view) {
        loadGoods();
        // The layouts are switched after the request is posted; requestFinish hides loadingLayout
        // again when the reply arrives.
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void onMoreClicked(View view) {
        HotPic bean = new HotPic();
        // Every type other than "super" opens the "ump_index" page.
        if (type.equals("super")) {
            bean.link_type = "super_index";
        }  else {
            bean.link_type = "ump_index";
        }
        HotPicJumper.jumpWithDefaults((BaseActivityContext) getActivity(), bean);
    }
}
