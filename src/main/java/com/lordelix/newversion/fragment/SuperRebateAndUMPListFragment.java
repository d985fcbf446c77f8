/*
 * Shows a paged, sortable goods list that starts on the "super_new" endpoint. If that endpoint's
 * first page comes back empty, it switches to the "ump" endpoint and adds a header saying nothing
 * matched the keyword. createView binds the views and click handlers; initData2 then reads the
 * arguments, builds the sort options, adapter and pager, and loads page 1. Every later load goes
 * through loadPage, whose callback parses the JSON into rebateData or ninePointNineData and hands
 * rows to the LoadMoreHelper. The isSuperRebateMode, hasData and cacheKey fields are shared
 * between loadPage and its callbacks, and they also decide the page size and which empty view or
 * header is shown.
 */
package com.lordelix.newversion.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import java.util.Map;

import app.ui.AdClickListener;
import app.ui.BaseActivityContext;
import com.lordelix.base.adapter.BaseListAdapter;
import app.ui.DensityUtil;
import app.ui.GoodsAdapter;
import app.ui.HotPicJumper;
import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.LoadingDialogView;
import app.ui.LoginChecker;
import app.ui.RequestCallback;
import app.ui.ScrollToTopListener;

/**
 * Implements AdClickListener because the GoodsAdapter is built with this fragment as its listener,
 * so ad clicks from list rows arrive in onAdClick.
 */
public class SuperRebateAndUMPListFragment extends BaseLazyLoadFragment
        implements AdClickListener {
    public ScrollToTopListener scrollToTopListener;

    public AutoLoadMoreRecyclerView recyclerView;

    public LinearLayout noticeLayout;
    public TextView noticeText;

    public ImageView orderButton;
    public ImageView backToTopButton;

    public PopupWindow sortPopup;
    public View maskView;

    public RelativeLayout emptyLayout;
    public TextView retryView;
    public LinearLayout loadingView;

    public LinearLayout noResultLayout;
    public LinearLayout emptyLayoutAlt;
    public TextView noticeTitle;
    public TextView noticeSubtitle;

    public View emptyView;
    public TextView emptyText;
    public TextView recommendTitle;

    public GoodsAdapter goodsAdapter;
    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> pageLoader;

    /**
     * Rows asked for per request and also given to the LoadMoreHelper. It is sent as page_rows
     * unchanged in super-rebate mode and doubled in ump mode, so 20 versus 40.
     */
    public int pageSize = 20;
    public int pageOffset = 0;

    /**
     * Written by the request callbacks and read in requestFinish: a success with a non-null parsed
     * bean sets it true, and a failure sets it false.
     */
    public boolean hasData = true;
    /**
     * The one list instance handed to both GoodsAdapter and LoadMoreHelper, so both work on the
     * same rows.
     */
    public List<Pair<ItemType, Object>> goodsList = new ArrayList<>();

    public View rootView;

    public String keyword;
    public String activityType;
    public String itemId = "";
    /**
     * These defaults last only while there are no arguments; initData2 replaces them with bundle
     * values, which are null for missing keys.
     */
    public String mjFlag = "0";
    public String futureFlag = "";

    public String sourceTag;

    /**
     * Chooses the endpoint, the page size and the parsing path in loadPage. It starts true,
     * becomes false after an empty first super-rebate page, and returns to true only in
     * refreshWithParams.
     */
    public boolean isSuperRebateMode = true;
    public boolean showOrderButton = false;

    /**
     * Always sent as the "order" parameter; the empty default matches the value of the first sort
     * option.
     */
    public String sortOrder = "";
    public ArrayList<SortOption> sortItems = new ArrayList<>();
    /**
     * Sent as cache_key when non-empty. Pager-driven loads set it to "refresh", and each parsed
     * super-rebate response replaces it with the server's cache_key.
     */
    public String cacheKey;

    /**
     * Stores the bundle as arguments. initData2 later reads the keys id, is_mj, is_future,
     * keyWord, sp, at and showOrderBtn from it.
     */
    public static SuperRebateAndUMPListFragment newInstance(Bundle bundle){
        SuperRebateAndUMPListFragment fragment = new SuperRebateAndUMPListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }



    /**
     * Last parsed super-rebate response. It is not cleared after a switch to ump mode, so its
     * notice still takes precedence in requestFinish.
     */
    public SuperRebateTypeAndMultiGoodsTypeListBean rebateData;
    public NinePointNineTypeListBean ninePointNineData;

    public String getKeyword() {
        return keyword;
    }

    /**
     * Only the "keyWord" and "at" entries are used; a missing key keeps the earlier value. A null
     * map does nothing.
     */
    @Override
    public void refreshWithParams(HashMap<String, String> params) {
        if (params != null){
            for (Map.Entry<String, String> entry : params.entrySet()){
                if (entry.getKey().equals("keyWord")){
                    keyword = entry.getValue();
                }
                if (entry.getKey().equals("at")){
                    activityType = entry.getValue();
                }
            }
            // A reload happens only when a keyword is set. It forces super-rebate mode and removes
            // the ump header first, so the search starts again on "super_new" from page 1.
            if (!TextUtils.isEmpty(keyword)){
                isSuperRebateMode = true;
                if (emptyView != null){
                    recyclerView.removeHeaderView(emptyView);
                }
                loadPage(1);
                if (loadingView != null){
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Caches the title TextView of a recycled sort row, so getView looks it up only when a row is
     * first inflated.
     */
    public class SortViewHolder {
        public TextView titleText;

        public SortViewHolder(View itemView) {
            titleText = (TextView)itemView.findViewById(R.id.Pf);
        }
    }

    /**
     * Reads rows from the fragment's sortItems, not from the list given to the constructor;
     * showSortPopup passes that same list, so the two agree.
     */
    public class SortOptionAdapter extends BaseListAdapter {
        public LayoutInflater inflater;

        public SortOptionAdapter(Context context, ArrayList<?> listData) {
            super(context, listData);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SortViewHolder holder;
            // A recycled row keeps its holder in the view tag, so only new rows are inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.E2, null);
                holder = new SortViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SortViewHolder)convertView.getTag();
            }

            SortOption item = sortItems.get(position);
            holder.titleText.setText(item.title);
            // The selected option's text uses a different colour, which the popup uses to mark the
            // current sort.
            if (item.selected) {
                holder.titleText.setTextColor(getResources().getColor(R.color.s));
            } else {
                holder.titleText.setTextColor(getResources().getColor(R.color.x));
            }

            return convertView;
        }
    }

    // 以下是事件响应

    private void onSortClick(View view) {
        showSortPopup();
    }

    /**
     * Hides the error layout, shows the loading view and reloads page 1 in whatever mode is
     * current.
     */
    private void onRetryClick(View view) {
        emptyLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadPage(1);
    }

    /**
     * Registering any click listener makes the loading view consume touches, so taps while loading
     * do not reach the list beneath.
     */
    public static void onNoopClick(View view) {
        // 拦击事件
    }

    /**
     * The not-found service message from the last super-rebate response is passed along only when
     * it is non-empty; otherwise an empty map is sent.
     */
    private void onServiceClick(View view) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(rebateData.keywords_not_find_service_msg)) {
            params.put("MeiQiaPerTextContent", rebateData.keywords_not_find_service_msg);
        }
        // The host activity must implement LoginChecker, or this cast throws ClassCastException.
        LoginChecker activity = (LoginChecker)getActivity();
        activity.jumpToMyService(params);
    }

    private void onBackToTopClick(View view) {
        recyclerView.scrollToPosition(0);
    }

    private void onOrderClick(View view) {
        LoginChecker activity = (LoginChecker)getActivity();
        activity.jumpActivity(PersonalOrderActivity.class, true);
    }

    /**
     * Uses views bound in createView, so it must run after it. It ends by requesting page 1.
     */
    @Override
    public void initData2() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            itemId = bundle.getString("id");
            mjFlag = bundle.getString("is_mj");
            futureFlag = bundle.getString("is_future");
            keyword = bundle.getString("keyWord");
            // A search keyword overrides the is_future argument with "2".
            if (!TextUtils.isEmpty(keyword)) {
                futureFlag = "2";
            }
            sourceTag = bundle.getString("sp");
            activityType = bundle.getString("at");

            showOrderButton = bundle.getBoolean("showOrderBtn");
        }

        orderButton.setVisibility(showOrderButton ? View.VISIBLE : View.GONE);

        // Five options, with the first ("default order", empty value) selected initially. Each
        // value becomes the "order" parameter when picked.
        sortItems.add(new SortOption("默认排序", "", true));
        sortItems.add(new SortOption("最新上新", "new", false));
        sortItems.add(new SortOption("价格从高到低", "down", false));
        sortItems.add(new SortOption("价格从低到高", "up", false));
        sortItems.add(new SortOption("返利比例从高到低", "rebate_rate", false));

        // The adapter is created with goodsList and this fragment; the pager below receives the
        // same list.
        goodsAdapter = new GoodsAdapter(getActivity(), goodsList, this);
        recyclerView.setAdapter(goodsAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView scrolledView, int dx, int dy) {
                super.onScrolled(scrolledView, dx, dy);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

                int firstItem = 0;
                if (manager instanceof LinearLayoutManager) {
                    firstItem = ((LinearLayoutManager)manager).findFirstVisibleItemPosition();
                } else if (manager instanceof GridLayoutManager) {
                    firstItem = ((GridLayoutManager)manager).findFirstVisibleItemPosition();
                } else if (manager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager)manager;
                    int[] firstItems = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findFirstVisibleItemPositions(firstItems);
                    // For staggered grids only the first span's first visible position is used.
                    firstItem = firstItems[0];
                }
                // The back-to-top button appears once position 2 or later is first on screen; for
                // example, firstItem 2 shows it and 1 hides it.
                if (firstItem > 1) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
            }
        });

        // The pager calls onPageLoad with a page number and expects onPageLoaded or
        // onPageLoadFailed for that page later.
        pageLoader = new LoadMoreHelper<>(recyclerView, goodsAdapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int page) {
                // Pages requested by the pager send cache_key "refresh". A super-rebate response
                // then replaces it with the server's key.
                cacheKey = "refresh";
                loadPage(page);
            }
        } ,pageSize, goodsList);

        loadPage(1);

        recyclerView.setLoadingView(loadingView);
    }

    /**
     * Builds the request parameters, leaving out keyword, sp and at when they are empty, and posts
     * to "super_new" or "ump" depending on isSuperRebateMode. Parsing, row building, empty views
     * and the notice bar all happen in the callbacks, which capture page. Every path reports back
     * to pageLoader except the mode switch on an empty first super-rebate page, which starts a new
     * loadPage(1) instead.
     */
    public final void loadPage(final int page) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keywords", keyword);
        }
        if (!TextUtils.isEmpty(sourceTag)) {
            params.put("sp", sourceTag);
        }
        if (!TextUtils.isEmpty(activityType)) {
            params.put("at", activityType);
        }
        params.put("page_index", String.valueOf(page));
        // Example: with pageSize 20, super-rebate mode asks for 20 rows and ump mode for 40.
        params.put("page_rows", String.valueOf(isSuperRebateMode ? pageSize : pageSize * 2));
        params.put("order", sortOrder);
        // Sort changes and retries do not reset cacheKey, so they send whatever key the last
        // response or pager call left.
        if (!TextUtils.isEmpty(cacheKey)) {
            params.put("cache_key", cacheKey);
        }

        String url = Constant.getPublicServiceUrl() + "super_new";
        if (!isSuperRebateMode) {
            url = Constant.getPublicServiceUrl() + "ump";
        }
        HttpHelper.post(getActivity(), url, new RequestCallback() {
            @Override
            public void successCallBack(String json) {
                // A non-null parsed bean marks the request as having data; in super-rebate mode it
                // also stores the server's cache key for later requests.
                if (isSuperRebateMode) {
                    rebateData = new Gson().fromJson(json, SuperRebateTypeAndMultiGoodsTypeListBean.class);
                    if (rebateData != null) {
                        cacheKey = rebateData.cache_key;
                        hasData = true;
                    }
                } else {
                    ninePointNineData = new Gson().fromJson(json, NinePointNineTypeListBean.class);
                    if (ninePointNineData != null) {
                        hasData = true;
                    }
                }
            }

            @Override
            public void requestFailure(String error) {
                if (getActivity() != null) {
                    ((LoginChecker)getActivity()).show(error);
                }
                // requestFinish reads this to choose the error or failed-page path.
                hasData = false;
            }

            @Override
            public void requestOffLine() {
                // Reports the page as failed to the pager so it can offer loading again. Any
                // exception here is printed and not passed on.
                try {
                    super.requestOffLine();
                    pageLoader.onPageLoadFailed(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFinish() {
                // The host activity must implement LoadingDialogView; the loading dialog is
                // dismissed before any list update.
                try {
                    ((LoadingDialogView)getActivity()).dismmisLoadingDialog();
                    super.requestFinish();
                    // The mode is read when the response finishes, not when the request started.
                    if (isSuperRebateMode) {
                        if (page == 1) {
                            if (!hasData) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                // When a first super-rebate page succeeds, the list's empty view
                                // depends on whether a keyword was searched: noResultLayout
                                // without a keyword, emptyLayoutAlt with one.
                                recyclerView.setEmptyView(TextUtils.isEmpty(keyword) ? noResultLayout : emptyLayoutAlt);
                            }
                            // The not-found texts are shown only when both notices and the service
                            // message are all non-empty.
                            if (hasData && !TextUtils.isEmpty(rebateData.keywords_not_find_notice_1) && !TextUtils.isEmpty(rebateData.keywords_not_find_notice_2) && !TextUtils.isEmpty(rebateData.keywords_not_find_service_msg)) {
                                noticeTitle.setText(rebateData.keywords_not_find_notice_1);
                                noticeSubtitle.setText(rebateData.keywords_not_find_notice_2);
                            }
                        }

                        if (hasData) {
                            ArrayList<Pair<ItemType, Object>> rows = new ArrayList<>();
                            if (rebateData.listdata == null || rebateData.listdata.isEmpty()) {
                                // A super-rebate first page with no goods permanently switches this
                                // fragment to the "ump" endpoint and reloads page 1 there. An
                                // empty later page is handed to the pager as an empty page. Only
                                // onReceiveParams with a non-empty keyword switches the fragment
                                // back.
                                if (page == 1) {
                                    isSuperRebateMode = false;
                                    loadPage(1);
                                } else {
                                    pageLoader.onPageLoaded(page, rows);
                                }
                            } else {
                                for (SuperRebateGoodsBean bean : rebateData.listdata) {
                                    // A goods_type of "goods" gives a goods row holding
                                    // bean.goods; any other value gives a picture row holding
                                    // bean.pic.
                                    rows.add(bean.goods_type.equals("goods") ? new Pair<>(ItemType.SuperRebateGoodsItem, bean.goods) : new Pair<>(ItemType.SuperRebatePicGoodsItem, bean.pic));
                                }

                                pageLoader.onPageLoaded(page, rows);
                            }
                        } else {
                            // A failed super-rebate request is reported to the pager as a failed
                            // page.
                            pageLoader.onPageLoadFailed(page);
                        }
                    } else {
                        if (hasData) {
                            // Only page 1 removes the old header and inflates a fresh one, so the
                            // texts match the current keyword.
                            if (page == 1) {
                                if (emptyView != null){
                                    recyclerView.removeHeaderView(emptyView);
                                }
                                // The header text and the service button come from this inflated
                                // view; the button opens the service screen with no prefilled
                                // message.
                                emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.q5, null);
                                emptyText = (TextView)emptyView.findViewById(R.id.N4);
                                emptyText.setText("没有找到“" + keyword + "”相关的超级返商品，您可以催促小编添加此类商品哦！");

                                ImageView serviceButton = (ImageView)emptyView.findViewById(R.id.d1);
                                serviceButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        LoginChecker activity = (LoginChecker)getActivity();
                                        activity.jumpToMyService(null);
                                    }
                                });
                                recommendTitle = (TextView)emptyView.findViewById(R.id.zx);
                                recommendTitle.setText("为您推荐以下\"" + keyword + "\"相关的9.9频道商品");
                            }
                            recyclerView.addHeaderView(emptyView);

                            ArrayList<Pair<ItemType, Object>> rows = new ArrayList<>();
                            // An empty or missing ump list is still given to the pager as an empty
                            // page for this page number.
                            if (ninePointNineData.listdata == null || ninePointNineData.listdata.isEmpty()) {
                                pageLoader.onPageLoaded(page, rows);
                            } else {
                                // Each converted TwinCellsBean becomes one UMPTwinsGoodsItem row;
                                // a null conversion result gives an empty page.
                                ArrayList<TwinCellsBean> data = new TwinCellsListBean().changeToTwinCellsList(ninePointNineData.listdata);
                                if (data != null) {
                                    for (TwinCellsBean bean : data) {
                                        rows.add(new Pair<>(ItemType.UMPTwinsGoodsItem, bean));
                                    }
                                }
                                pageLoader.onPageLoaded(page, rows);
                            }
                        } else {
                            pageLoader.onPageLoadFailed(page);
                        }
                    }

                    // The notice bar uses the super-rebate notice when it is non-empty, or else
                    // the ump notice, and is hidden when neither has text.
                    if ((rebateData != null && !TextUtils.isEmpty(rebateData.notice)) || (ninePointNineData != null && !TextUtils.isEmpty(ninePointNineData.notice))) {
                        noticeLayout.setVisibility(View.VISIBLE);
                        noticeText.setText((rebateData != null && !TextUtils.isEmpty(rebateData.notice)) ? rebateData.notice : ninePointNineData.notice);
                        // The tap handler is attached only when a notice URL exists and is cleared
                        // otherwise, so a stale link does not survive a later response.
                        if ((rebateData != null && !TextUtils.isEmpty(rebateData.notice_url)) || (ninePointNineData != null && !TextUtils.isEmpty(ninePointNineData.notice_url))) {
                            noticeText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    HotPic pic = new HotPic();
                                    pic.url = (rebateData != null && !TextUtils.isEmpty(rebateData.notice_url)) ? rebateData.notice_url : ninePointNineData.notice_url;
                                    pic.link_type = "web";
                                    pic.need_login = "1";
                                    // Opens the notice URL as a web link that requires login. The
                                    // host activity must be a BaseActivityContext.
                                    HotPicJumper.jumpWithTaobaoLogin((BaseActivityContext)getActivity(), pic, false);
                                }
                            });
                        } else {
                            noticeText.setOnClickListener(null);
                        }
                    } else {
                        noticeLayout.setVisibility(View.GONE);
                    }
                } catch (RuntimeException re) {
                }
            }
        }, params);
    }

    /**
     * Inflates the layout and binds the views and click handlers that initData2 and loadPage later
     * use.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.p1, container, false);
        noticeLayout = (LinearLayout)rootView.findViewById(R.id.Bi);
        noticeText = (TextView)rootView.findViewById(R.id.wi);
        recyclerView = (AutoLoadMoreRecyclerView)rootView.findViewById(R.id.Wc);

        emptyLayout = (RelativeLayout)rootView.findViewById(R.id.so);
        retryView = (TextView)rootView.findViewById(R.id.qo);
        noResultLayout = (LinearLayout)rootView.findViewById(R.id.P4);
        emptyLayoutAlt = (LinearLayout)rootView.findViewById(R.id.er);
        noticeTitle = (TextView)rootView.findViewById(R.id.Uq);
        noticeSubtitle = (TextView)rootView.findViewById(R.id.s2);
        loadingView = (LinearLayout)rootView.findViewById(R.id.yd);

        orderButton = (ImageView)rootView.findViewById(R.id.Bj);
        backToTopButton = (ImageView)rootView.findViewById(R.id.i7);
        maskView = rootView.findViewById(R.id.oe);

        // The orderButton view opens the sort popup, while the view with id u1 opens
        // PersonalOrderActivity.
        orderButton.setOnClickListener(this::onSortClick);
        retryView.setOnClickListener(this::onRetryClick);
        loadingView.setOnClickListener(SuperRebateAndUMPListFragment::onNoopClick);
        rootView.findViewById(R.id.d1).setOnClickListener(this::onServiceClick);
        backToTopButton.setOnClickListener(this::onBackToTopClick);
        rootView.findViewById(R.id.u1).setOnClickListener(this::onOrderClick);

        return rootView;
    }

    /**
     * The null check lets callers use this before createView has bound the list.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (recyclerView != null) {
            recyclerView.setRefreshEnable(enabled);
        }
    }

    /**
     * Dims the screen with maskView, then shows a sort list in a popup anchored at the bottom of
     * the window. The mask is hidden again when the popup is dismissed.
     */
    public final void showSortPopup() {
        maskView.setVisibility(View.VISIBLE);

            LayoutInflater inflater = getActivity().getLayoutInflater();
            View popupView = inflater.inflate(R.layout.g6, null);

            ListView listView = (ListView)popupView.findViewById(R.id.Wc);
            listView.setAdapter(new SortOptionAdapter(getContext(), sortItems));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SortOption item = (SortOption) parent.getItemAtPosition(position);
                    // Choosing an option that is not already selected sets the order, scrolls to
                    // the top and reloads page 1. Choosing the current option only closes the
                    // popup.
                    if (!item.selected) {
                        sortOrder = item.value;
                        recyclerView.smoothScrollToPosition(0);
                        loadPage(1);
                    }

                    // Clears every selection, then marks the chosen option, so exactly one option
                    // is selected.
                    for (SortOption option : sortItems) {
                        option.selected = false;
                    }

                    sortOrder = item.value;
                    item.selected = true;

                    if (sortPopup != null) {
                        if (sortPopup.isShowing()){
                            sortPopup.dismiss();
                        }
                    }

                }
            });

            // The width is the screen width plus 100 pixels; the clipping is turned off below so
            // the popup can extend past the screen edges.
            sortPopup = new PopupWindow(popupView, DensityUtil.getDisplayMetrics(getActivity()).widthPixels + 100, WindowManager.LayoutParams.WRAP_CONTENT, true);
            sortPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.W6));// 设置popupwindow的背景
            sortPopup.update();
            sortPopup.setClippingEnabled(false);
            sortPopup.setAnimationStyle(R.style.aq);// 设置动画效果
            sortPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

            sortPopup.setTouchable(true); // 设置popupwindow可点击
            sortPopup.setOutsideTouchable(true); // 设置popupwindow外部可点击
            sortPopup.setFocusable(true); // 获取焦点

            // The y offset lifts the popup above whatever covers the bottom of the window. For
            // example, a decor height of 1920 with a visible bottom of 1776 gives an offset of
            // 144.
            Rect rectangle = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
            int h = getActivity().getWindow().getDecorView().getHeight();

        sortPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, h - rectangle.bottom);
        // Whether the popup closes by item pick or by an outside touch, the dimming mask is hidden
        // again.
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                maskView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * One sort choice: its display title, the value sent as "order", and whether it is the current
     * choice.
     */
    public class SortOption {
        public SortOption(String title, String value, boolean selected) {
            this.title = title;
            this.selected = selected;
            this.value = value;
        }

        public String title;
        public boolean selected;
        public String value;
    }

    /**
     * Null ad clicks are ignored; any other click is logged.
     */
    @Override
    public void onAdClick(HotPic hotPic) {
        if (hotPic != null) {
            logAdHit(hotPic);
        }
    }

    /**
     * Posts the ad's id and position to log_ad_hits and ignores the response.
     */
    public final void logAdHit(HotPic hotPic) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", hotPic.id);
        params.put("position", hotPic.position);
        HttpHelper.post(getActivity(), Constant.getPublicServiceUrl() + "log_ad_hits", new RequestCallback() {
            @Override
            public void successCallBack(String json) {
            }
        }, params);
    }

    /**
     * Stores the listener in scrollToTopListener; no method shown here calls it.
     */
    public void setOnListViewScrollToTopListener(ScrollToTopListener scrollToTopListener) {
        this.scrollToTopListener = scrollToTopListener;
    }
}
