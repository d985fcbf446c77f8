/*
 * Shows a paged list of live rooms fetched by POST from the public service endpoint, with a
 * rolling banner header and a title row on the first page. createView binds the views, and
 * initData2 builds the adapter and a LoadMoreHelper and requests page 1; the helper's page-load
 * listener requests every later page through loadPage. Each response is parsed into the shared
 * fields liveRooms, hotPics and requestSucceeded in successCallBack or requestFailure.
 * requestFinish then reads those fields to build the page's items and tells the helper whether the
 * page loaded.
 */
package com.lordelix.newversion.fragment;

import android.content.Intent;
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
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;
import com.lordelix.base.widget.rollingdisplayview.PositionIndicatorView;
import com.lordelix.model.HotPic;
import com.lordelix.newversion.activity.NewSearchActivity;
import com.lordelix.newversion.model.TiktokLiveRoomInfoBean;
import com.lordelix.newversion.model.TiktokLiveRoomsPageBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.BaseActivityContext;
import app.ui.DensityUtil;
import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.HotPicJumper;
import app.ui.RequestCallback;
import app.ui.TabPage;
import app.ui.TiktokLiveAdapter;

public class TiktokLiveFragment extends BaseLazyLoadFragment implements TabPage {


    public static TiktokLiveFragment newInstance() {
        return new TiktokLiveFragment();
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView must run before initData2, because initData2 and loadPage use the views bound
        // here.
        this.rootView = inflater.inflate(R.layout.y1, container, false);
        recyclerView = (AutoLoadMoreRecyclerView) this.rootView.findViewById(R.id.Wc);
        errorLayout = (RelativeLayout) this.rootView.findViewById(R.id.so);
        hintText = (TextView) this.rootView.findViewById(R.id.qo);
        emptyLayout = (LinearLayout) this.rootView.findViewById(R.id.P4);
        loadingLayout = (LinearLayout) this.rootView.findViewById(R.id.yd);
        this.rootView.findViewById(R.id.ia).setOnClickListener((view) -> {
            openSearch(view);
        });
        return this.rootView;
    }

    private void openSearch(View view) {
        // 跳转到搜索页面
        Intent intent = new Intent(getContext(), NewSearchActivity.class);
        // The search screen receives "douyin" as its type extra.
        intent.putExtra("type","douyin");
        getActivity().startActivity(intent);
    }

    public AutoLoadMoreRecyclerView recyclerView;
    public RelativeLayout errorLayout;
    public TextView hintText;
    public LinearLayout emptyLayout;
    public LinearLayout loadingLayout;
    public TiktokLiveAdapter adapter;
    public View bannerHeader;
    public PicRollingDisplayView bannerView;
    public PositionIndicatorView indicatorView;
    // 实际要显示的数据集合
    public List<Pair<ItemType, Object>> items = new ArrayList<>();
    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> loadMoreHelper;
    // 每页加载的数量
    public int pageSize = 20;
    /**
     * These hold the last parsed response and are overwritten only when a response parses to a
     * non-null bean.
     */
    public ArrayList<TiktokLiveRoomInfoBean> liveRooms;
    public TiktokLiveRoomsPageBean pageBean;
    public ArrayList<HotPic> hotPics;
    public String label;
    /**
     * Starts true, is set true on a parsed success and false in requestFailure, and decides the
     * branch in requestFinish.
     */
    public boolean requestSucceeded = true;
    public View rootView;


    @Override
    public void initData2() {
        // 配置适配器
        adapter = new TiktokLiveAdapter(getContext(),items);
        recyclerView.setAdapter(adapter);
        // The same items list is given to both the adapter and the helper; with pageSize 20, the
        // value passed as the third argument is 10.
        loadMoreHelper = new LoadMoreHelper<>(recyclerView, adapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int page) {
                loadPage(page);
            }
        }, pageSize / 2, items);


        recyclerView.setLoadingView(loadingLayout);
        // Only the first page is requested directly; later pages come through the listener above.
        loadPage(1);

    }

    private void loadPage(final int page) {
        // For example, page 3 sends page_index "3" and page_rows "20".
        HashMap params = new HashMap();
        params.put("page_index", String.valueOf(page));
        params.put("page_rows", String.valueOf(pageSize));
        HttpHelper.post(getContext(), Constant.getPublicServiceUrl() + "douyin_live_rooms", new RequestCallback() {
            @Override
            public void requestFinish() {
                super.requestFinish();
                // The error layout and the empty view are changed only for page 1, while a failure
                // on a later page is reported only to the helper.
                if (page == 1) {
                    if (!requestSucceeded) {
                        errorLayout.setVisibility(View.VISIBLE);
                    } else {
                        errorLayout.setVisibility(View.GONE);
                        recyclerView.setEmptyView(emptyLayout);
                    }
                }
                if (requestSucceeded) {
                    List<Pair<ItemType, Object>> pageItems = new ArrayList<>();
                    //刷新轮播图
                    if (page == 1) {
                        if (hotPics != null && !hotPics.isEmpty()) {
                            if (bannerHeader != null) {
                                recyclerView.removeHeaderView(bannerHeader);
                            }
                            bannerHeader = LayoutInflater.from(getContext()).inflate(R.layout.m4, null);
                            bannerView = bannerHeader.findViewById(R.id.jl);
                            indicatorView = bannerHeader.findViewById(R.id.W9);
                            //显示轮播图
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
                            lp.height = DensityUtil.scaleByScreenWidth(getContext(), 750, 300);
                            bannerView.setLayoutParams(lp);

                            bannerView.setItemOnClickListener(new PicRollingDisplayView.ItemClickListener() {
                                @Override
                                public void onItemClick(PicRollingDisplayView.RollingPicItem rollingPicItem) {
                                    // This cast holds because the banner's picture list is set
                                    // from hotPics, which holds HotPic objects.
                                    HotPic hotPic = (HotPic) rollingPicItem;
                                    HotPicJumper.jumpWithDefaults((BaseActivityContext) getActivity(),hotPic);
                                }
                            });
                            bannerView.setOnPageChangedListener(new PicRollingDisplayView.OnPageChangeListener() {
                                @Override
                                public void onPageSelected(int position) {

                                }
});
                                    // The indicator is attached and given the same list before
                                    // rolling starts and the header is added.
                                    bannerView.setPositionIndicatorView(indicatorView);
                            bannerView.setPicList(hotPics,true);

                            indicatorView.setData(hotPics);
                            bannerView.startRolling();
                            recyclerView.addHeaderView(bannerHeader);

                        }

                        //添加标题头
                        Pair<ItemType, Object> pair = new Pair(ItemType.TiktokLiveRoomTitleItem, null);
                        pageItems.add(pair);
                    }
                    if (liveRooms != null) {
                        for (TiktokLiveRoomInfoBean info : liveRooms) {
                            pageItems.add(new Pair(ItemType.TiktokLiveItem, info));
                        }
                    }


                    // The helper is given this page's items only, not the whole list.
                    loadMoreHelper.onPageLoaded(page, pageItems);
                } else {
                    loadMoreHelper.onPageLoadFailed(page);
                }

            }

            @Override
            public void requestOffLine() {
                super.requestOffLine();
                // Being offline is treated like a failed page, so the helper can handle that page
                // as not loaded.
                loadMoreHelper.onPageLoadFailed(page);
            }

            @Override
            public void successCallBack(String response) {
                Gson gson = new Gson();
                // The whole body is parsed at once; if it yields null, the fields and
                // requestSucceeded keep their earlier values.
                pageBean = gson.fromJson(response, TiktokLiveRoomsPageBean.class);
                if (pageBean != null) {
                    liveRooms = pageBean.listdata;
                    hotPics = pageBean.hotpics;
                    requestSucceeded = true;

                }
            }

            @Override
            public void requestFailure(String msg) {
                // The check skips the message when the fragment has no activity, and the cast
                // requires the host to be a NetBaseAppCompatActivity.
                if (getActivity() != null)
                    ((NetBaseAppCompatActivity)getActivity()).show(msg);
                requestSucceeded = false;
            }
        }, params);
    }

    @Override
    public void refresh() {

    }
}
