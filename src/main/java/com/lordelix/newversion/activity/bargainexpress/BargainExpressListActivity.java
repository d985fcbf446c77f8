/*
 * Shows a paged list of bargain-express entries under a rotating banner, fetched by POSTing page
 * index, page size and an optional keyword to a public service endpoint. onCreate wires the views,
 * title-bar menu, back-to-top scroll listener and search box, creates a LoadMoreHelper that calls
 * loadPage for each later page, then requests page 1 itself; the search button also restarts at
 * page 1. In loadPage's callback, successCallBack parses the response into the shared pageBean and
 * loaded fields, and requestFinish reads them to update the banner, the loading, no-data and empty
 * views, and the helper, so requestFinish relies on successCallBack running before it. The report
 * URL from each response is kept, stored in preferences, and used by both the menu and the
 * floating button to open ReportBargainExpressActivity.
 */
package com.lordelix.newversion.activity.bargainexpress;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.lordelix.View.CommonTitleBar;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;
import com.lordelix.base.widget.rollingdisplayview.PositionIndicatorView;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.model.HotPic;
import com.lordelix.newversion.model.bargainexpress.BargainExpressBrifeInfoBean;
import com.lordelix.newversion.model.bargainexpress.BargainExpressPageBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.MenuItemClickListener;
import app.ui.HotPicJumper;
import app.ui.PairListAdapter;
import app.ui.RequestCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.StatusBarUtil;
import app.ui.UrlEncoder;

public class BargainExpressListActivity extends NetBaseAppCompatActivity {

    public CommonTitleBar titleBar;
    public AutoLoadMoreRecyclerView recyclerView;
    public PairListAdapter adapter;
    public LinearLayout loadingView; //读取中的view
    public LinearLayout emptyView;//空白view
    public TextView tipView; // 空白内容view
    public ImageView backToTopView; // 回到顶部的view
    public ImageView reportButton; //爆料按钮
    public RelativeLayout noDataLayout;


    /**
     * Backing list shared by the adapter and LoadMoreHelper; each entry pairs a view type with the
     * bean to render, here always BargainExpressViewItem with a BargainExpressBrifeInfoBean.
     */
    public List<Pair<ItemType, Object>> items = new ArrayList<>();

    /**
     * The same value is sent as page_rows and handed to LoadMoreHelper, so the server's page size
     * and the helper's idea of a full page stay in step.
     */
    public int pageRows = 20;
    public String keyword; // 关键字
    public EditText searchInput;
    public TextView searchButton; //搜索按钮

    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> loadMoreHelper;

    public PicRollingDisplayView bannerView;//轮播图
    public PositionIndicatorView bannerIndicator;
    public View headerView;
    public LayoutInflater layoutInflater;

    /**
     * Stays null until a response arrives, and both report actions do nothing while it is empty.
     */
    public String reportUrl; //爆料地址

    /**
     * Last parsed response, overwritten on every successful request and read in requestFinish for
     * the banner list and the page's items.
     */
    public BargainExpressPageBean pageBean;

    /**
     * Set false before parsing and on failure, true only when parsing yields a bean; requestFinish
     * uses it to choose between the loaded and failed paths.
     */
    public boolean loaded = false;// 是否加载成功

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t);
        StatusBarUtil.applyTransparentStatusBar(BargainExpressListActivity.this);
        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        recyclerView = (AutoLoadMoreRecyclerView) findViewById(R.id.Wc);
        loadingView = (LinearLayout)findViewById(R.id.yd);
        noDataLayout = (RelativeLayout)findViewById(R.id.so);
        tipView = (TextView)findViewById(R.id.qo);
        emptyView = (LinearLayout)findViewById(R.id.P4);
        backToTopView =(ImageView)findViewById(R.id.h7);
        reportButton = (ImageView)findViewById(R.id.Eo);
        searchInput = (EditText)findViewById(R.id.ia);
        searchButton = (TextView)findViewById(R.id.Tq);

        titleBar.setBGColor(android.R.color.white);
        titleBar.setMiddleTitleTextColor(R.color.l);
        // Menu order matters: the click handler maps index 0 to the orders entry and index 1 to
        // the report entry.
        ArrayList<CommonTitleBarMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new CommonTitleBarMenuItem(R.mipmap.a3, getResources().getString(
                R.string.O4)));
        menuItems.add(new CommonTitleBarMenuItem(R.mipmap.W2, "我要爆料"));
        titleBar.setMenuItems(menuItems);
        titleBar.setTitleBarMenuItemClickListener(new MenuItemClickListener() {
            @Override
            public void onMenuItemClicked(int index) {
                switch (index) {
                    case 0:
                        BargainExpressListActivity.this.jumpActivity(
                                PersonalOrderActivity.class, true);
                        break;
                    case 1:
                        // The report page needs both a login and a report URL from the server; the
                        // URL is encoded and passed as the "url" extra that
                        // ReportBargainExpressActivity loads.
                        if(isLogin(BargainExpressListActivity.this) && !TextUtils.isEmpty(reportUrl)){
                            //进入举报页面
                            Bundle bundle = new Bundle();
                            bundle.putString("url", UrlEncoder.encode(reportUrl));
                            jumpActivity(ReportBargainExpressActivity.class,bundle,true);
                        }
                    default:
                        break;
                }
            }
        });

        layoutInflater = LayoutInflater.from(this);
        // Inflated without a parent and later added as the list's header, so the banner scrolls
        // away with the entries.
        headerView = layoutInflater.inflate(R.layout.M4,null);
        bannerView = (PicRollingDisplayView)headerView.findViewById(R.id.jl);
        bannerIndicator = (PositionIndicatorView)headerView.findViewById(R.id.W9);
        bannerView.setItemOnClickListener(new PicRollingDisplayView.ItemClickListener() {
            @Override
            public void onItemClick(PicRollingDisplayView.RollingPicItem rollingPicItem) {
                HotPic hotPic = (HotPic)rollingPicItem;
                //处理轮播图的点击事件
                HotPicJumper.jumpWithDefaults(BargainExpressListActivity.this, hotPic);
            }
        });
        bannerView.setOnPageChangedListener(new PicRollingDisplayView.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }
        });
        bannerView.setPositionIndicatorView(bannerIndicator);

        //滚动时控制返回顶部的显示
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first visible position drives back-to-top; for a staggered grid the first
                // span's value stands in for the whole row.
                int firstPos = 0;
                RecyclerView.LayoutManager layoutManager = BargainExpressListActivity.this.recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    firstPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    firstPos = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    int[] firstPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findFirstVisibleItemPositions(firstPositions);
                    firstPos = firstPositions[0];
                }
                // Example: first visible position 1 keeps the button hidden, 2 shows it.
                if(firstPos > 1){
                    backToTopView.setVisibility(View.VISIBLE);
                }else{
                    backToTopView.setVisibility(View.GONE);
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search action or Enter goes through the search button's click path, and
                // returning true consumes the event so no other handler acts on it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchButton.performClick();
                    return true;
                }

                return false;
            }
        });
        adapter = new PairListAdapter(this, items);
        recyclerView.setAdapter(adapter);

        //设置列表上拉加载
        loadMoreHelper = new LoadMoreHelper<>(recyclerView, adapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int page) {
                loadPage(page);
            }
        }, pageRows, items);
        // The header is added once, before the first request, so the banner has a place to appear
        // when page 1 returns.
        recyclerView.addHeaderView(headerView);
        loadPage(1);
        loadingView.setVisibility(View.VISIBLE);
        backToTopView.setOnClickListener(v->recyclerView.smoothScrollToPosition(0));
        // Unlike the menu entry, this button checks only for a non-empty report URL, not for a
        // login.
        reportButton.setOnClickListener( v->{
            //爆料按钮
            if(!TextUtils.isEmpty(reportUrl)){
                //进入举报页面
                Bundle bundle = new Bundle();
                bundle.putString("url", UrlEncoder.encode(reportUrl));
                jumpActivity(ReportBargainExpressActivity.class,bundle,true);
            }
        });
        searchButton.setOnClickListener( v->{
            // The keyword is read at click time; empty text drops the keywords parameter in
            // loadPage, so the whole list is requested again from page 1.
            keyword = searchInput.getText().toString();
            loadPage(1);
        });
    }

    /**
     *  加载网络
     * @param page
     */
    public final void loadPage(final int page){

        Map<String, String> map = new HashMap<>();

        // Example: page 3 with keyword "abc" sends page_index=3, page_rows=20, keywords=abc.
        map.put("page_index", String.valueOf(page));
        map.put("page_rows", String.valueOf(pageRows));
        if(!TextUtils.isEmpty(keyword)){
            map.put("keywords",keyword);
        }
        HttpHelper.post(BargainExpressListActivity.this,
                Constant.getPublicServiceUrl()
                        + "fast_promotion_index", new RequestCallback() {
                    @Override
                    public void requestFailure(String responseString) {
                        loaded = false;
                    }
                    @Override
                    public void requestFinish() {
                        super.requestFinish();
                        // Only the first page switches between the no-data layout and the list
                        // with its empty view; later pages leave these views as they are.
                        if (page == 1) {
                            loadingView.setVisibility(View.GONE);
                            if(!loaded){
                                noDataLayout.setVisibility(View.VISIBLE);
                            }else{
                                noDataLayout.setVisibility(View.GONE);
                                recyclerView.setEmptyView(emptyView);

                            }
                        }

                        // Every successful page, not only the first, replaces the banner from its
                        // own response, or stops the rolling when that response has no banners.
                        if (loaded) {
                            if(pageBean.banners!=null && !pageBean.banners.isEmpty()){
                                //处理轮播图

                                bannerView.setPicList(pageBean.banners, true);
                                bannerView.startRolling();
                            }else{
                                bannerView.stopRolling();
                            }

                            // Each bean in listdata is wrapped as a BargainExpressViewItem pair,
                            // in server order, before the helper receives the page.
                            List<Pair<ItemType, Object>> list = new ArrayList<>();
                            for (BargainExpressBrifeInfoBean infoBean : pageBean.listdata) {
                                list.add(new Pair<ItemType, Object>(ItemType.BargainExpressViewItem, infoBean));
                            }
                            loadMoreHelper.onPageLoaded(page, list);
                        } else {
                            // A failed parse or failed request reports this page number to the
                            // helper as failed.
                            loadMoreHelper.onPageLoadFailed(page);
                        }

                    }

                    @Override
                    public void successCallBack(String result) {
                        Gson gson = new Gson();
                        // Gson fills a BargainExpressPageBean from the JSON text; the result
                        // replaces pageBean even on later pages.
                        pageBean = gson
                                .fromJson(
                                        result,
                                        BargainExpressPageBean.class);
                        loaded = false;
                        // A null parse result clears loaded and leaves the report URL as it was.
                        if (pageBean != null) {
                            loaded = true;
                            reportUrl= pageBean.baoliao_url;
                            // The URL from each successful response is saved under
                            // "bargainExpressReportUrl", and the floating button is shown only
                            // when it is non-empty.
                            PrefsUtil.putString("bargainExpressReportUrl",reportUrl);
                            reportButton.setVisibility(TextUtils.isEmpty(reportUrl)?View.GONE:View.VISIBLE);
                        }
                    }

                    @Override
                    public void requestStart() {
                        super.requestStart();
                        // Later pages do not show the full-screen loading view.
                        if (page == 1) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void requestOffLine() {
                        super.requestOffLine();
                        // Offline only reports the page as failed to the helper; this method
                        // changes no view state.
                        loadMoreHelper.onPageLoadFailed(page);
                    }
                }, map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner's rolling when the screen is destroyed, so it does not keep running for
        // a finished activity.
        if(bannerView!=null){
            bannerView.stopRolling();
        }
    }

}
