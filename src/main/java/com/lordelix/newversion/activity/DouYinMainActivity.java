/*
 * Shows a paged list of DouYin items, with a banner header on the first page and an optional rule
 * button. loadPage posts page_index and page_rows to the public service's douyin_list endpoint.
 * The success and failure callbacks store the parsed response and the dataLoaded flag in activity
 * fields. requestFinish then reads those fields to build rows of type DouYinSubTitleItem and
 * DouYinTwinItem, and passes them to LoadMoreHelper. LoadMoreHelper shares the items list with the
 * adapter and asks for further pages through loadPage. Static accessors at the end let outside
 * code read and replace the same fields.
 */
package com.lordelix.newversion.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;
import com.lordelix.base.widget.rollingdisplayview.PositionIndicatorView;
import com.lordelix.model.HotPic;
import com.lordelix.model.TwinCellsBean;
import com.lordelix.model.TwinCellsListBean;
import com.lordelix.newversion.model.DouYinInfoBean;
import com.lordelix.newversion.model.DouYinPageBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.DensityUtil;
import app.ui.DouYinAdapter;
import app.ui.HotPicJumper;
import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.RequestCallback;
import app.ui.StatusBarUtil;

public class DouYinMainActivity extends NetBaseAppCompatActivity {
    public AutoLoadMoreRecyclerView recyclerView;
    public RelativeLayout contentLayout;
    public TextView refreshText;
    public LinearLayout emptyView;
    public LinearLayout loadingView;//上拉加载更多view
    public TextView ruleText;//规则按钮

    /**
     * Sent as page_rows on every request, so each page asks for 20 entries; its half, 10, also
     * goes to the LoadMoreHelper constructor.
     */
    public int pageSize = 20;//每页请求数量
    /**
     * Starts true, is set true only after a response parses to a non-null bean, and is set false
     * on a request failure; requestFinish uses it to choose between onPageLoaded and
     * onPageLoadFailed.
     */
    public boolean dataLoaded = true;
    public DouYinPageBean pageBean;//后台请求的页面数据实体
    public ArrayList<DouYinInfoBean> infoList;//信息list
    public String ruleUrl;//规则地址

    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> loadMoreHelper;
    public ArrayList<HotPic> hotPics;//轮播图
    public View headerView;
    public PicRollingDisplayView bannerView;//顶部轮播图
    public PositionIndicatorView indicatorView;//轮播图的小圆点指示
    /**
     * One list instance is handed to both the adapter and loadMoreHelper, so rows the helper adds
     * are the rows the adapter shows.
     */
    public List<Pair<ItemType, Object>> items = new ArrayList<>();
    public DouYinAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.an);
        StatusBarUtil.applyTransparentStatusBar(this);
        // initView runs first because setClickListener attaches listeners to ruleText and
        // refreshText, which initView looks up.
        initView();
        setClickListener();
    }

    private void initView() {
        recyclerView = findViewById(R.id.Wc);
        contentLayout = findViewById(R.id.so);
        refreshText = findViewById(R.id.qo);
        emptyView = findViewById(R.id.P4);
        loadingView = findViewById(R.id.yd);
        ruleText = findViewById(R.id.iq);

        //初始化recyclerview及其数据源
        adapter = new DouYinAdapter(this, items);
        // The helper built next wraps this adapter and the shared items list, and calls back with
        // the page number it needs.
        recyclerView.setAdapter(adapter);

        //初始化加载更多帮助类
        loadMoreHelper = new LoadMoreHelper<>(recyclerView, adapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int page) {
                // Later pages come from the helper through this call; the first page is requested
                // directly below, and again by the refresh button.
                loadPage(page);
            }
        }, pageSize / 2, items);

        //最先请求抖音数据
        loadPage(1);

        //设置loading view
        recyclerView.setLoadingView(loadingView);
    }

    public void setClickListener() {
        //返回按钮
        findViewById(R.id.dh).setOnClickListener(v -> onBackClick(v));
        //规则说明
        ruleText.setOnClickListener(v -> {
            // The rule button does nothing until a successful load has supplied a non-empty
            // rule_url. It then wraps the URL in a HotPic of link type "web" so the banner's jump
            // path can open it.
            if (!TextUtils.isEmpty(ruleUrl)) {
                HotPic hotPic = new HotPic();
                hotPic.link_type = "web";
                hotPic.title = "规则";
                hotPic.url = ruleUrl;
                HotPicJumper.jumpWithDefaults(this, hotPic);
            }
        });
        //刷新按钮
        refreshText.setOnClickListener(v -> loadPage(1));
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * 加载某页数据
     *
     * @param page 页数
     */
    public final void loadPage(final int page) {
        // Both values are sent as strings, e.g. page 2 sends page_index "2" and page_rows "20".
        HashMap<String, String> params = new HashMap<>();
        params.put("page_index", String.valueOf(page));
        params.put("page_rows", String.valueOf(pageSize));
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "douyin_list", new RequestCallback() {
            @Override
            public void successCallBack(String JSON) {
                // Each response replaces pageBean, infoList, hotPics and ruleUrl. requestFinish
                // therefore always works from the latest page's data, not from an accumulation of
                // pages.
                pageBean = new Gson().fromJson(JSON, DouYinPageBean.class);
                if (pageBean != null) {
                    //请求到数据后，设置数据
                    infoList = pageBean.listdata;
                    hotPics = pageBean.hotpics;
                    ruleUrl = pageBean.rule_url;
                    if (TextUtils.isEmpty(ruleUrl)) {
                        //没有规则则隐藏掉
                        ruleText.setVisibility(View.GONE);
                    } else {
                        ruleText.setVisibility(View.VISIBLE);
                    }
                    //成功后，才认为是加载到了数据
                    dataLoaded = true;
                }
            }

            /**
             * 基类的请求异常
             * @param errorMsg 错误信息
             */
            @Override
            public void requestFailure(String errorMsg) {
                // Shows the server's message and marks the load as failed, so requestFinish
                // reports the page to the helper as failed.
                DouYinMainActivity.this.show(errorMsg);
                //请求失败，不认为是获取到了数据
                dataLoaded = false;
            }

            /**
             * 基类的请求完成
             */
            @Override
            public void requestFinish() {
                // A RuntimeException from dismissing the dialog is swallowed, so the list update
                // below still runs.
                try {
                    DouYinMainActivity.this.dismmisLoadingDialog();
                } catch (RuntimeException e) {

                }
                super.requestFinish();
                // Only the first page decides between the two states: a failed first load makes
                // contentLayout visible, and a successful one sets emptyView as the list's empty
                // view.
                if (page == 1) {
                    if (!dataLoaded) {
                        //没获取到数据
                        contentLayout.setVisibility(View.VISIBLE);
                    } else {
                        //获取到数据了，一定要设置一个空的Empty View
                        recyclerView.setEmptyView(emptyView);
                    }
                }

                //数据加载成功，我们才做XRecyclerView的相关动作
                if (dataLoaded) {
                    //先改变数据
                    List<Pair<ItemType, Object>> newDataList = new ArrayList<>();
                    // Page 1 rebuilds the header. The old header is removed first, so a refresh
                    // never stacks a second banner on top of the first.
                    if (page == 1) {
                        //如果数据非空，则设置新的轮播图数据
                        if (hotPics != null && !hotPics.isEmpty()) {
                            if (headerView != null) {
                                recyclerView.removeHeaderView(headerView);
                            }
                            headerView = LayoutInflater.from(DouYinMainActivity.this)
                                    .inflate(R.layout.m4, null);
                            bannerView = headerView.findViewById(R.id.jl);
                            indicatorView = headerView.findViewById(R.id.W9);
                            //Banner 宽高比 750:300
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
                            layoutParams.height = DensityUtil.scaleByScreenWidth(DouYinMainActivity.this, 750, 300);
                            bannerView.setLayoutParams(layoutParams);
                            //点击轮播图跳转
                            bannerView.setItemOnClickListener(item -> onBannerItemClick(item));
                            bannerView.setOnPageChangedListener(current -> onPageChanged(current));
                            bannerView.setPositionIndicatorView(indicatorView);
                            bannerView.setPicList(hotPics, true);
                            indicatorView.setData(hotPics);
                            bannerView.startRolling();
                            // The header is added only after the banner, its size and its
                            // indicator are fully set up.
                            recyclerView.addHeaderView(headerView);
                        }
                        //如果是第一页，加入一个sub title
                        // The subtitle row carries a null payload and is added only at the head of
                        // page 1.
                        newDataList.add(new Pair<>(ItemType.DouYinSubTitleItem, null));
                    }
                    // Each element returned by changeToTwinCellsList becomes one DouYinTwinItem
                    // row after the optional subtitle; a null infoList or null result still passes
                    // the list, possibly with only the subtitle, to onPageLoaded.
                    if (infoList != null) {
                        //请求到数据了加入infoList
                        TwinCellsListBean<DouYinInfoBean> resultList = new TwinCellsListBean<>();
                        ArrayList<TwinCellsBean<DouYinInfoBean>> twinCellInfoList = (ArrayList) resultList.changeToTwinCellsList(infoList);
                        if (twinCellInfoList != null) {
                            for (TwinCellsBean<DouYinInfoBean> bean : twinCellInfoList) {
                                newDataList.add(new Pair(ItemType.DouYinTwinItem, bean));
                            }
                        }
                    }
                    //再设置数据
                    loadMoreHelper.onPageLoaded(page, newDataList);
                } else {
                    // Reached when the response failed or parsed to null while dataLoaded was
                    // already false.
                    loadMoreHelper.onPageLoadFailed(page);
                }
            }

            /**
             * 网络离线时调用
             */
            @Override
            public void requestOffLine() {
                super.requestOffLine();
                // Going offline is reported to the helper the same way as a failed request, for
                // the same page number.
                loadMoreHelper.onPageLoadFailed(page);
            }

            /**
             * 轮播图翻页时调用，无需处理
             *
             * @param position 当前页位置
             */
            public void onPageChanged(int position) {


            }

            /**
             * 当Banner被点击
             *
             * @param item 被点击的item
             */
            private void onBannerItemClick(PicRollingDisplayView.RollingPicItem item) {
                // The cast holds because the banner was filled only from hotPics, which is a list
                // of HotPic.
                HotPic pic = (HotPic) item;
                HotPicJumper.jumpWithDefaults(DouYinMainActivity.this, pic);
            }
        }, params);
    }

    //region 对 DouYinMainActivity成员变量的get set方法
    public static ArrayList getInfoList(DouYinMainActivity activity) {
        // These static helpers read or replace fields of the given activity; values written
        // through the setters are overwritten by the next response that loadPage receives.
        return activity.infoList;
    }

    public static LinearLayout getEmptyView(DouYinMainActivity activity) {
        return activity.emptyView;
    }

    public static DouYinPageBean getPageBean(DouYinMainActivity activity) {
        return activity.pageBean;
    }

    public static AutoLoadMoreRecyclerView getRecyclerView(DouYinMainActivity activity) {
        return activity.recyclerView;
    }

    public static View getHeaderView(DouYinMainActivity activity) {
        return activity.headerView;
    }

    public static LoadMoreHelper getLoadMoreHelper(DouYinMainActivity activity) {
        return activity.loadMoreHelper;
    }

    public static PicRollingDisplayView getBannerView(DouYinMainActivity activity) {
        return activity.bannerView;
    }

    public static PositionIndicatorView getIndicatorView(DouYinMainActivity activity) {
        return activity.indicatorView;
    }

    public static RelativeLayout getContentLayout(DouYinMainActivity activity) {
        return activity.contentLayout;
    }

    public static boolean isDataLoaded(DouYinMainActivity activity) {
        return activity.dataLoaded;
    }

    public static TextView getRuleText(DouYinMainActivity activity) {
        return activity.ruleText;
    }

    public static void setInfoList(DouYinMainActivity activity, ArrayList infoList) {
        activity.infoList = infoList;
    }

    public static void setPageBean(DouYinMainActivity activity, DouYinPageBean pageBean) {
        activity.pageBean = pageBean;
    }

    public static void setHeaderView(DouYinMainActivity activity, View headerView) {
        activity.headerView = headerView;
    }

    public static void setBannerView(DouYinMainActivity activity, PicRollingDisplayView bannerView) {
        activity.bannerView = bannerView;
    }

    public static void setIndicatorView(DouYinMainActivity activity, PositionIndicatorView indicatorView) {
        activity.indicatorView = indicatorView;
    }

    public static void setDataLoaded(DouYinMainActivity activity, boolean dataLoaded) {
        activity.dataLoaded = dataLoaded;
    }

    public static void onPageRequested(DouYinMainActivity activity, int page) {
        // Uses the same request path as the helper and the refresh button.
        activity.loadPage(page);
    }
    //endregion


}
