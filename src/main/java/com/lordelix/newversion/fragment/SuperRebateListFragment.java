/*
 * Shows a paged list of rebate goods loaded from the "super_new" endpoint, with page-1 extras, a
 * sort popup, a back-to-top button and error and empty states. initData2 builds the adapter, a
 * scroll listener and a LoadMoreHelper paginator over the shared items list, then requests page 1.
 * loadPage builds the query from the fragment's fields. successCallBack parses the reply into
 * pageData and sets dataLoaded, requestFailure clears it, and requestFinish reads both to build
 * rows and hand them to the paginator. A retry tap, the refresh broadcast, a new sort choice and
 * refreshWithParams all reload page 1.
 */
package com.lordelix.newversion.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.lordelix.R;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseLazyLoadFragment;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;
import com.lordelix.base.widget.rollingdisplayview.PositionIndicatorView;
import com.lordelix.model.HotPic;
import com.lordelix.model.superRebate.PanicBuyingGoodsInListBean;
import com.lordelix.model.superRebate.SuperRebateGoodsBean;
import com.lordelix.model.superRebate.SuperRebateNewAddedItemBean;
import com.lordelix.model.superRebate.SuperRebateTypeAndMultiGoodsTypeListBean;
import com.lordelix.newversion.model.bbs.AlertMessageBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.AdClickListener;
import app.ui.BaseActivityContext;
import com.lordelix.base.adapter.BaseListAdapter;
import app.ui.DensityUtil;
import app.ui.HotPicJumper;
import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.LoadingDialogView;
import app.ui.LoginChecker;
import app.ui.RequestCallback;
import app.ui.ScrollToTopListener;
import app.ui.SuperRebateAdapter;
import com.lordelix.base.util.AppUtils;

/**
 * Implements AdClickListener so the adapter, which receives this fragment in initData2, can report
 * ad taps that end in logAdHit.
 */
public class SuperRebateListFragment extends BaseLazyLoadFragment implements AdClickListener {
    /**
     * The argument keys read later by initData2 are "id", "is_mj", "is_future", "keyWord", "sp"
     * and "at".
     */
    public static SuperRebateListFragment newInstance(Bundle args) {
        SuperRebateListFragment fragment = new SuperRebateListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Action of the broadcast that createView registers for; each receipt reloads page 1 once
     * initData2 has set loaded.
     */
    public static final String REFRESH_ACTION = "com.lordelix.action.ACTION_REFRESH_DATA";

    public AutoLoadMoreRecyclerView recyclerView;
    public RelativeLayout errorLayout;
    public TextView retryText;
    public LinearLayout emptyLayout;
    public LinearLayout keywordEmptyLayout;
    public LinearLayout loadingLayout;
    public ImageView sortButton;
    public ImageView backToTopButton;
    public TextView noticeOneText;
    public TextView noticeTwoText;
    /**
     * Built in initData2 over the same items list the paginator fills, so rows added by the
     * paginator are what the adapter shows.
     */
    public SuperRebateAdapter adapter;
    /**
     * Takes each page's rows through onPageLoaded, or a failure through onPageLoadFailed, and
     * calls back onPageLoad when more pages are needed.
     */
    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> paginator;

    /**
     * Sent as page_rows on every request and also given to the paginator, so both sides agree on
     * 20 rows per page.
     */
    public int pageSize = 20;
    /**
     * These defaults hold only until initData2 copies the arguments over them; a missing argument
     * leaves null, which loadPage skips through its isEmpty checks.
     */
    public String typeId = "";
    public String isMj = "0";
    public String futureFlag = "";
    public String specialType;
    public String activityType;
    /**
     * A non-empty keyword forces futureFlag to "2" in initData2, is sent as "keywords", picks
     * keywordEmptyLayout as the empty view, and suppresses the page-1 banner and extra rows.
     */
    public String keyword;
    /**
     * Copied from each parsed response and sent back as cache_key on the next request.
     */
    public String cacheKey;
    /**
     * Success flag for the current request: successCallBack sets it true, requestFailure sets it
     * false, and requestFinish reads it to choose between showing rows and reporting failure.
     */
    public boolean dataLoaded = true;
    public List<Pair<ItemType, Object>> items = new ArrayList<>();
    /**
     * Last parsed response; requestFinish and onServiceClicked read its fields.
     */
    public SuperRebateTypeAndMultiGoodsTypeListBean pageData;
    /**
     * Grows on each scroll event that occurs while the list is at its top; in the shown code only
     * setScrollCount changes it otherwise.
     */
    public int scrollCount = 0;
    public View rootView;
    /**
     * Set at the end of initData2; RefreshReceiver ignores broadcasts until then.
     */
    public boolean loaded = false;
    /**
     * Always sent as "order", even when empty; the default "" matches the sort option that starts
     * selected.
     */
    public String sortOrder = "";
    public ArrayList<SortOption> sortOptions = new ArrayList<>();
    public View maskView;
    public PopupWindow sortPopup;
    public PicRollingDisplayView bannerView;
    public PositionIndicatorView bannerIndicator;
    public View headerView;

    private void onSortClicked(View v) {
        showSortPopup();
    }

    /**
     * Swaps the error layout for the loading layout before requesting the first page again.
     */
    private void onErrorRetryClicked(View v) {
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadPage(1);
    }

    private void onLoadingClicked(View v) {

    }

    /**
     * The host activity is cast to LoginChecker, so it must implement that interface; the
     * not-found service message is passed only when pageData holds a non-empty one.
     */
    private void onServiceClicked(View v) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(pageData.keywords_not_find_service_msg)) {
            map.put("MeiQiaPerTextContent", pageData.keywords_not_find_service_msg);
        }
        ((LoginChecker) getActivity()).jumpToMyService(map);
    }

    /**
     * Jumps without animation; the scroll listener then hides this button once the first visible
     * position drops to 1 or less.
     */
    private void onBackToTopClicked(View v) {
        recyclerView.scrollToPosition(0);
    }

    private void onOrderClicked(View v) {
        ((LoginChecker) getActivity()).jumpActivity(PersonalOrderActivity.class, true);
    }

    public String getKeywordText() {
        return keyword;
    }

    /**
     * Reads the arguments, builds the sort choices, adapter, scroll listener and paginator, then
     * starts the first load; it uses views found in createView, so that must have run first.
     */
    @Override
    public void initData2() {
        Bundle args = getArguments();
        if (args != null) {
            typeId = args.getString("id");
            isMj = args.getString("is_mj");
            futureFlag = args.getString("is_future");
            keyword = args.getString("keyWord");
            // A keyword search overrides any is_future argument, so search requests always carry
            // future=2.
            if (!TextUtils.isEmpty(keyword)) {
                futureFlag = "2";
            }
            specialType = args.getString("sp");
            activityType = args.getString("at");
        }

        // Values "", "new", "down", "up" and "rebate_rate" become the order parameter; only the
        // first starts selected, matching the empty sortOrder.
        this.sortOptions.add(new SortOption("默认排序", "", true));
        this.sortOptions.add(new SortOption("最新上新", "new", false));
        this.sortOptions.add(new SortOption("价格从高到低", "down", false));
        this.sortOptions.add(new SortOption("价格从低到高", "up", false));
        this.sortOptions.add(new SortOption("返利比例从高到低", "rebate_rate", false));

        //设置adapter
        adapter = new SuperRebateAdapter(getActivity(), items, this);
        recyclerView.setAdapter(adapter);

        // Drives two behaviours on every scroll: the back-to-top button's visibility and the
        // scroll-to-top callback.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = getRecyclerView(SuperRebateListFragment.this).getLayoutManager();

                // Stays 0 for any other layout manager, which keeps the back-to-top button hidden.
                int firstVisibleItemPosition = 0;
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    int[] firstVisibleItemPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions);
                    // A staggered grid reports one position per span; only the first span's entry
                    // is used.
                    firstVisibleItemPosition = firstVisibleItemPositions[0];
                }

                // Position 2 or later shows the button; positions 0 and 1 hide it.
                if (firstVisibleItemPosition > 1) {
                    getBackToTopButton(SuperRebateListFragment.this).setVisibility(View.VISIBLE);
                } else {
                    getBackToTopButton(SuperRebateListFragment.this).setVisibility(View.GONE);
                }

                // canScrollVertically(-1) is false only when the list is already at its top; the
                // listener fires on the third such event and on every one after it.
                if (!getRecyclerView(SuperRebateListFragment.this).canScrollVertically(-1)) {
                    scrollCount++;
                    if (scrollListener != null && scrollCount > 2) {
                        scrollListener.onScrollToTop();
                    }
                }
            }
        });

        // Each further page request sets activityType to "refresh" first, so that request and
        // every later one, page-1 reloads included, send at=refresh.
        paginator = new LoadMoreHelper<>(
                recyclerView,
                adapter,
                new LoadMoreHelper.PageLoadListener() {
                    @Override
                    public void onPageLoad(int page) {
                        activityType = "refresh";
                        loadPage(page);
                    }
                },
                pageSize,
                items
        );

        // The first load starts before the loading view is attached, and loaded turns true only
        // afterwards, so a broadcast cannot start a second load during setup.
        loadPage(1);
        recyclerView.setLoadingView(loadingLayout);
        loaded = true;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and keeps the views that later callbacks toggle, then wires the
        // click handlers and the refresh receiver.
        rootView = inflater.inflate(R.layout.t1, container, false);

        recyclerView = rootView.findViewById(R.id.Wc);
        errorLayout = rootView.findViewById(R.id.so);
        retryText = rootView.findViewById(R.id.qo);
        emptyLayout = rootView.findViewById(R.id.P4);
        keywordEmptyLayout = rootView.findViewById(R.id.er);
        noticeOneText = (TextView) rootView.findViewById(R.id.Uq);
        noticeTwoText = (TextView) rootView.findViewById(R.id.s2);
        loadingLayout = rootView.findViewById(R.id.yd);
        sortButton = rootView.findViewById(R.id.Bj);
        backToTopButton = rootView.findViewById(R.id.i7);
        maskView = rootView.findViewById(R.id.oe);

        sortButton.setOnClickListener(this::onSortClicked);
        retryText.setOnClickListener(this::onErrorRetryClicked);
        loadingLayout.setOnClickListener(this::onLoadingClicked);
        rootView.findViewById(R.id.d1).setOnClickListener(this::onServiceClicked);
        backToTopButton.setOnClickListener(this::onBackToTopClicked);
        rootView.findViewById(R.id.u1).setOnClickListener(this::onOrderClicked);

        refreshReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH_ACTION);
        // Registers the receiver through AppUtils with a filter holding only REFRESH_ACTION;
        // onDestroyView unregisters it.
        AppUtils.registerNotExported(getActivity(), refreshReceiver, intentFilter);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any exception from unregistering is dropped, so teardown continues.
        if (refreshReceiver != null) {
            try {
                getActivity().unregisterReceiver(refreshReceiver);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Inner class, so it reads loaded and calls loadPage on this fragment directly.
     */
    public class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (loaded) {
                loadPage(1);
            }
        }
    }

    public RefreshReceiver refreshReceiver;

    /**
     * Builds form parameters and posts them; optional keys are added only when non-empty, while
     * page_index, page_rows and order are always sent. For page 2 with keyword "shoe" and no type
     * id, the request carries keywords=shoe, future=2, page_index=2, page_rows=20 and
     * order=sortOrder, plus the other non-empty fields.
     */
    public final void loadPage(final int page) {
        HashMap<String, String> map = new HashMap<>();

        if (!TextUtils.isEmpty(typeId)) {
            map.put("type_id", typeId);
        }

        if (!TextUtils.isEmpty(keyword)) {
            map.put("keywords", keyword);
        }

        if (!TextUtils.isEmpty(specialType)) {
            map.put("sp", specialType);
        }

        if (!TextUtils.isEmpty(activityType)) {
            map.put("at", activityType);
        }

        if (!TextUtils.isEmpty(isMj)) {
            map.put("is_mj", isMj);
        }
        if (!TextUtils.isEmpty(futureFlag)) {
            map.put("future", futureFlag);
        }
        if (!TextUtils.isEmpty(cacheKey)) {
            map.put("cache_key", cacheKey);
        }

        map.put("page_index", String.valueOf(page));
        map.put("page_rows", String.valueOf(pageSize));
        map.put("order", sortOrder);
        HttpHelper.post(getActivity(), Constant.getPublicServiceUrl() + "super_new", new RequestCallback() {
            @Override
            public void requestFailure(String errStr) {
                // The fragment may already be detached when the reply arrives, so the message is
                // shown only while an activity exists.
                if (getActivity() != null) {
                    ((LoginChecker) getActivity()).show(errStr);
                }
                dataLoaded = false;
            }

            @Override
            public void requestFinish() {
                // Reads dataLoaded and pageData as left by requestFailure or successCallBack. A
                // RuntimeException anywhere below reports the page as failed.
                try {
                    ((LoadingDialogView) getActivity()).dismmisLoadingDialog();
                    super.requestFinish();
                    // Only the first page decides between the error layout and the empty view;
                    // later pages leave both as they are.
                    if (page == 1) {
                        if (!dataLoaded) {
                            errorLayout.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setEmptyView(TextUtils.isEmpty(keyword) ? emptyLayout : keywordEmptyLayout);
                        }
                        // The two not-found notices are set only when all three not-found fields
                        // are non-empty.
                        if (dataLoaded && !TextUtils.isEmpty(pageData.keywords_not_find_notice_1)
                                && !TextUtils.isEmpty(pageData.keywords_not_find_notice_2)
                                && !TextUtils.isEmpty(pageData.keywords_not_find_service_msg)) {
                            noticeOneText.setText(pageData.keywords_not_find_notice_1);
                            noticeTwoText.setText(pageData.keywords_not_find_notice_2);
                        }
                    }

                    if (dataLoaded) {
                        List<Pair<ItemType, Object>> addedData = new ArrayList<>();
                        // Banner, ad, flash-sale and count rows are built only on page 1 of a
                        // non-search list, so they sit above the goods rows.
                        if (page == 1 && TextUtils.isEmpty(keyword)) {
                            // Each qualifying page-1 load inflates a new header and replaces the
                            // old one, so a reload never stacks banners.
                            if (pageData.banner_list != null && !pageData.banner_list.isEmpty()) {
                                // Each qualifying page-1 load inflates a new header. Any header
                                // from an earlier load is removed first.
                                if (getHeaderView(SuperRebateListFragment.this) != null) {
                                    recyclerView.removeHeaderView(getHeaderView(SuperRebateListFragment.this));
                                }
                                setHeaderView(SuperRebateListFragment.this, LayoutInflater.from(getActivity()).inflate(R.layout.D5, null));
                                setBannerView(SuperRebateListFragment.this, (PicRollingDisplayView) getHeaderView(SuperRebateListFragment.this).findViewById(R.id.jl));
                                setBannerIndicator(SuperRebateListFragment.this, (PositionIndicatorView) getHeaderView(SuperRebateListFragment.this).findViewById(R.id.W9));
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getBannerView(SuperRebateListFragment.this).getLayoutParams();
                                // The banner height comes from DensityUtil.scaleByScreenWidth with
                                // 750 and 300 as arguments, so it follows the screen width.
                                layoutParams.height = DensityUtil.scaleByScreenWidth(getActivity(), 750, 300);
                                getBannerView(SuperRebateListFragment.this).setLayoutParams(layoutParams);
                                getBannerView(SuperRebateListFragment.this).setItemOnClickListener(new PicRollingDisplayView.ItemClickListener() {
                                    @Override
                                    public void onItemClick(PicRollingDisplayView.RollingPicItem item) {
                                        // Banner items come from pageData.banner_list and are cast
                                        // back to HotPic for the jump.
                                        HotPic picItem = (HotPic) item;
                                        HotPicJumper.jumpWithDefaults((BaseActivityContext) getActivity(), picItem);
                                    }
                                });
                                getBannerView(SuperRebateListFragment.this).setOnPageChangedListener(new PicRollingDisplayView.OnPageChangeListener() {
                                    @Override
                                    public void onPageSelected(int page) {
                                    }
                                });
                                // The indicator is attached and filled with the same list as the
                                // banner before rolling starts.
                                getBannerView(SuperRebateListFragment.this).setPositionIndicatorView(getBannerIndicator(SuperRebateListFragment.this));
                                getBannerView(SuperRebateListFragment.this).setPicList(pageData.banner_list, true);
                                getBannerIndicator(SuperRebateListFragment.this).setData(pageData.banner_list);
                                getBannerView(SuperRebateListFragment.this).startRolling();
                                recyclerView.addHeaderView(getHeaderView(SuperRebateListFragment.this));
                            }

                            // These rows appear only when no type id was given.
                            if (TextUtils.isEmpty(getTypeId(SuperRebateListFragment.this))) {
                                // The three-picture ad row needs ad type "3" and exactly three
                                // items; any other count adds nothing.
                                if (pageData.super_index_ad != null && pageData.super_index_ad.type.equals("3") && pageData.super_index_ad.item != null && pageData.super_index_ad.item.size() == 3) {
                                    addedData.add(new Pair<>(
                                            ItemType.FirstPageADThreePic,
                                            pageData.super_index_ad.item
                                    ));
                                }

                                // The flash-sale block is a title row followed by one row per
                                // item, in server order.
                                if (pageData.seckill_list != null && !pageData.seckill_list.isEmpty()) {
                                    addedData.add(new Pair<>(ItemType.SuperRebatePanicbuyGoodsTitleItem, ""));
                                    for (PanicBuyingGoodsInListBean bean : pageData.seckill_list) {
                                        addedData.add(new Pair<>(ItemType.SuperRebatePanicbuyGoodsItem, bean));
                                    }
                                }

                                // A non-empty count yields one summary row; futureFlag "1" shows
                                // it as the coming-soon variant, anything else as the new-added
                                // variant.
                                if (!TextUtils.isEmpty(pageData.count)) {
                                    SuperRebateNewAddedItemBean bean = new SuperRebateNewAddedItemBean();
                                    bean.newAddedNum = pageData.count;
                                    bean.hot_btn = pageData.hot_btn;
                                    bean.alertBean = pageData.seckill_txt;
                                    if (!TextUtils.isEmpty(futureFlag) && futureFlag.equals("1")) {
                                        addedData.add(new Pair<>(ItemType.SuperRebateComingSoonViewItem, bean));
                                    } else {
                                        addedData.add(new Pair<>(ItemType.SuperRebateNewAddedItem, bean));
                                    }
                                }
                            }
                        }

                        // Every listdata entry becomes one row: goods_type "goods" uses its goods
                        // bean, any other value uses its pic bean. A null listdata or goods_type
                        // throws and ends in the catch below.
                        for (SuperRebateGoodsBean bean : pageData.listdata) {
                            addedData.add(bean.goods_type.equals("goods")
                                    ? new Pair<>(ItemType.SuperRebateGoodsItem, bean.goods)
                                    : new Pair<>(ItemType.SuperRebatePicGoodsItem, bean.pic));
                        }

                        paginator.onPageLoaded(page, addedData);
                    } else {
                        paginator.onPageLoadFailed(page);
                    }
                } catch (RuntimeException e) {
                    // A failure while building page 1 shows the error layout; for any page the
                    // paginator is told the load failed.
                    if (page == 1) {
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                    paginator.onPageLoadFailed(page);
                }
            }

            // Offline reports the page as failed to the paginator; exceptions here are only
            // printed.
            @Override
            public void requestOffLine() {
                try {
                    super.requestOffLine();
                    paginator.onPageLoadFailed(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successCallBack(String json) {
                DebugLog.info(TAG, json);
                pageData = new Gson().fromJson(json, SuperRebateTypeAndMultiGoodsTypeListBean.class);
                if (pageData != null) {
                    cacheKey = pageData.cache_key;
                    if (pageData.new_message != null) {
                        // A server alert in the reply is shown through the host activity, at most
                        // once per response.
                        showAlertDialog(pageData.new_message);
                    }
                    dataLoaded = true;
                }
            }
        }, map);
    }

    @Override
    public void onAdClick(HotPic item) {
        // A null ad is ignored, so nothing is logged.
        if (item != null) {
            logAdHit(item);
        }
    }

    /**
     * Reports an ad hit by posting its id and position to log_ad_hits; the reply is ignored.
     */
    public final void logAdHit(HotPic item) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", item.id);
        map.put("position", item.position);

        HttpHelper.post(getActivity(), Constant.getPublicServiceUrl() + "log_ad_hits", new RequestCallback() {
            @Override
            public void successCallBack(String msg) {
            }
        }, map);
    }

    /**
     * Fired by the scroll listener from the third scroll event at the top onward; null disables
     * the callback.
     */
    public ScrollToTopListener scrollListener;

    public void setOnListViewScrollToTopListener(ScrollToTopListener listener) {
        scrollListener = listener;
    }

    public void setRefreshEnabled(boolean isEnabled) {
        // Does nothing before createView has found the list.
        if (recyclerView != null) {
            recyclerView.setRefreshEnable(isEnabled);
        }
    }

    /**
     * Shows the alert only when the host activity implements LoginChecker; otherwise the message
     * is dropped.
     */
    public final synchronized void showAlertDialog(AlertMessageBean alertMeg) {
        if (getActivity() instanceof LoginChecker) {
            ((LoginChecker) getActivity()).showCommonAlertDialog(alertMeg);
        }
    }

    /**
     * Darkens the screen with the mask view, then opens a list of sort choices docked at the
     * bottom; the dismiss listener hides the mask again.
     */
    public final void showSortPopup() {
        maskView.setVisibility(View.VISIBLE);
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.g6, null);
        ListView listView = (ListView) contentView.findViewById(R.id.Wc);
        listView.setAdapter(new SortAdapter(getContext(), sortOptions));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SortOption option = (SortOption) parent.getItemAtPosition(position);
                // Choosing an option that is not already selected changes the order, scrolls to
                // the top and reloads page 1; choosing the current one only closes the popup.
                if (!option.selected) {
                    sortOrder = option.value;
                    getRecyclerView(SuperRebateListFragment.this).smoothScrollToPosition(0);
                    fetchPage(SuperRebateListFragment.this, 1);
                }

                // Clears every flag and marks only the chosen option, so exactly one option is
                // selected after any tap.
                for (SortOption item : sortOptions) {
                    item.selected = false;
                }

                sortOrder = option.value;
                option.selected = true;
                if (getSortPopup(SuperRebateListFragment.this) != null && getSortPopup(SuperRebateListFragment.this).isShowing()) {
                    getSortPopup(SuperRebateListFragment.this).dismiss();
                }
            }
        });

        // Made 100 pixels wider than the screen, with clipping disabled below, so it can extend
        // past the screen edges.
        sortPopup = new PopupWindow(contentView,
                DensityUtil.getDisplayMetrics(getActivity()).widthPixels + 100,
                RelativeLayout.LayoutParams.WRAP_CONTENT, true);

        sortPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.W6));

        sortPopup.update();
        sortPopup.setClippingEnabled(false);
        sortPopup.setAnimationStyle(R.style.aq);
        sortPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        sortPopup.setTouchable(true);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setFocusable(true);

        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int decorHeight = getActivity().getWindow().getDecorView().getHeight();

        // The y offset is the decor height minus the visible frame's bottom, so the popup sits on
        // the visible area's bottom edge; with a decor height of 2000 and a frame bottom of 1880
        // it is raised 120 pixels.
        sortPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, decorHeight - frame.bottom);
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getMaskView(SuperRebateListFragment.this).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rows are read from sortOptions directly, so flag changes made in the click handler show the
     * next time rows are drawn.
     */
    public class SortAdapter extends BaseListAdapter {
        public LayoutInflater inflater;

        public SortAdapter(Context context, ArrayList<?> dataList) {
            super(context, dataList);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SortViewHolder holder;
            // Reuses a recycled row and its holder when one is given; otherwise inflates a new row
            // and tags it with a holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.E2, null);
                holder = new SortViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SortViewHolder) convertView.getTag();
            }

            SortOption option = sortOptions.get(position);
            holder.titleView.setText(option.title);
            // The selected option gets one text colour and all the others another.
            if (option.selected) {
                holder.titleView.setTextColor(getResources().getColor(R.color.s));
            } else {
                holder.titleView.setTextColor(getResources().getColor(R.color.x));
            }
            return convertView;
        }
    }

    public class SortViewHolder {
        public TextView titleView;

        public SortViewHolder(View itemView) {
            this.titleView = (TextView) itemView.findViewById(R.id.Pf);
        }
    }

    /**
     * One sort choice: title is the shown text, value is sent as "order", and selected marks the
     * current choice.
     */
    public class SortOption {
        public String title;
        public boolean selected;
        public String value;

        public SortOption(String title, String value, boolean selected) {
            this.title = title;
            this.selected = selected;
            this.value = value;
        }
    }

    @Override
    public void refreshWithParams(HashMap<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey().equals("keyWord")) {
                    this.keyword = entry.getValue();
                }

                if (entry.getKey().equals("at")) {
                    this.activityType = entry.getValue();
                }
            }

            // Reloads only when a keyword is set after the loop, including one kept from earlier;
            // a null map or an empty keyword does nothing.
            if (!TextUtils.isEmpty(keyword)) {
                //重新加载
                loadPage(1);
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Static accessors and setters that read or write fields of the given fragment; the listeners
     * above use several of them.
     */
    public static boolean isLoaded(SuperRebateListFragment fragment) {
        return fragment.loaded;
    }

    public static String getFutureFlag(SuperRebateListFragment fragment) {
        return fragment.futureFlag;
    }

    public static String getKeyword(SuperRebateListFragment fragment) {
        return fragment.keyword;
    }

    public static AutoLoadMoreRecyclerView getRecyclerView(SuperRebateListFragment fragment) {
        return fragment.recyclerView;
    }

    public static View getHeaderView(SuperRebateListFragment fragment) {
        return fragment.headerView;
    }

    public static View getMaskView(SuperRebateListFragment fragment) {
        return fragment.maskView;
    }

    public static ArrayList getSortOptions(SuperRebateListFragment fragment) {
        return fragment.sortOptions;
    }

    public static LoadMoreHelper getPaginator(SuperRebateListFragment fragment) {
        return fragment.paginator;
    }

    public static PicRollingDisplayView getBannerView(SuperRebateListFragment fragment) {
        return fragment.bannerView;
    }

    public static PopupWindow getSortPopup(SuperRebateListFragment fragment) {
        return fragment.sortPopup;
    }

    public static PositionIndicatorView getBannerIndicator(SuperRebateListFragment fragment) {
        return fragment.bannerIndicator;
    }

    public static RelativeLayout getErrorLayout(SuperRebateListFragment fragment) {
        return fragment.errorLayout;
    }

    public static boolean isDataLoaded(SuperRebateListFragment fragment) {
        return fragment.dataLoaded;
    }

    public static ScrollToTopListener getScrollListener(SuperRebateListFragment fragment) {
        return fragment.scrollListener;
    }

    public static TextView getNoticeOneText(SuperRebateListFragment fragment) {
        return fragment.noticeOneText;
    }

    public static LinearLayout getKeywordEmptyLayout(SuperRebateListFragment fragment) {
        return fragment.keywordEmptyLayout;
    }

    public static SuperRebateTypeAndMultiGoodsTypeListBean getPageData(SuperRebateListFragment fragment) {
        return fragment.pageData;
    }

    public static void setActivityType(SuperRebateListFragment fragment, String activityType) {
        fragment.activityType = activityType;
    }

    public static void setCacheKey(SuperRebateListFragment fragment, String cacheKey) {
        fragment.cacheKey = cacheKey;
    }

    public static void setScrollCount(SuperRebateListFragment fragment, int scrollCount) {
        fragment.scrollCount = scrollCount;
    }

    public static void setHeaderView(SuperRebateListFragment fragment, View view) {
        fragment.headerView = view;
    }

    public static void setOrder(SuperRebateListFragment fragment, String order) {
        fragment.sortOrder = order;
    }

    public static void setBannerView(SuperRebateListFragment fragment, PicRollingDisplayView view) {
        fragment.bannerView = view;
    }

    public static void setBannerIndicator(SuperRebateListFragment fragment, PositionIndicatorView indicator) {
        fragment.bannerIndicator = indicator;
    }

    public static void setDataLoaded(SuperRebateListFragment fragment, boolean isDataLoaded) {
        fragment.dataLoaded = isDataLoaded;
    }

    public static void setPageData(SuperRebateListFragment fragment, SuperRebateTypeAndMultiGoodsTypeListBean pageData) {
        fragment.pageData = pageData;
    }

    /**
     * Starts a load of the given page on the given fragment, exactly as loadPage does.
     */
    public static void fetchPage(SuperRebateListFragment fragment, int page) {
        fragment.loadPage(page);
    }

    public static void showAlertMessage(SuperRebateListFragment fragment, AlertMessageBean alertMeg) {
        fragment.showAlertDialog(alertMeg);
    }

    public static int getScrollCount(SuperRebateListFragment fragment) {
        return fragment.scrollCount;
    }

    public static TextView getNoticeTwoText(SuperRebateListFragment fragment) {
        return fragment.noticeTwoText;
    }

    public static LinearLayout getEmptyLayout(SuperRebateListFragment fragment) {
        return fragment.emptyLayout;
    }

    public static ImageView getBackToTopButton(SuperRebateListFragment fragment) {
        return fragment.backToTopButton;
    }

    public static String getTypeId(SuperRebateListFragment fragment) {
        return fragment.typeId;
    }
}
