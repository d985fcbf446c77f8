/*
 * Shows a paged list of goods from the search_index service and lets the user re-sort it, filter
 * it by price and by filter keys, and follow a tips banner. initData2 reads the keyword and source
 * ids from the arguments, registers two broadcast receivers, and connects the adapter and
 * LoadMoreHelper to the shared items list before loading page 1. Every sort tap, filter change,
 * retry, broadcast or refreshWithParams call goes through loadSearchPage, which rebuilds the whole
 * request from the fragment's fields. A successful page goes to LoadMoreHelper, and a second
 * request then fetches rebates for goods whose is_max_rebate is "0" and writes them into the
 * adapter's data. initData2 depends on the views found in createView, so createView must run
 * first.
 */
package com.lordelix.newversion.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseLazyLoadFragment;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.util.DebugLog;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.FilterBean;
import com.lordelix.newversion.activity.NewSearchResultActivity;
import com.lordelix.newversion.model.NewSearchGetRebatePageBean;
import com.lordelix.newversion.model.NewSearchGoodsBean;
import com.lordelix.newversion.model.NewSearchGoodsListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.ui.BaseActivityContext;
import app.ui.ConfigManager;
import app.ui.FilterAdapter;
import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.LoadingDialogView;
import app.ui.HotPicJumper;
import app.ui.LoginChecker;
import app.ui.RequestCallback;
import app.ui.ToastUtil;
import com.lordelix.base.util.AppUtils;

/**
 * 商品列表
 */
public class NewGoodsSearchListFragment extends BaseLazyLoadFragment {

    public TextView tipsText;
    public AutoLoadMoreRecyclerView recyclerView;
    public RelativeLayout emptyLayout;
    public TextView retryButton;
    public LinearLayout emptyView;
    public LinearLayout loadingView;
    public ImageView backToTopView;
    public TextView defaultSortView;
    public TextView volumeSortView;
    public TextView priceSortView;
    public ImageView priceSortArrow;
    public TextView extraTextView;
    public ImageView selfOperatedIcon;
    /**
     * Latest parsed search_index response; requestFinish and the tips click listener read it after
     * the success callback has set it.
     */
    public NewSearchGoodsListBean searchResult;
    public FilterAdapter adapter;
    public LinearLayout listHeaderLayout;
    /**
     * Built in initData2 with pageSize and the same items list the adapter holds, so both work on
     * one list.
     */
    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> loadMoreHelper;
    public String keyword;
    /**
     * Rows requested per page; initData2 lowers it to 10 for type "suning" before it builds
     * LoadMoreHelper.
     */
    public int pageSize = 20;
    public RefreshReceiver refreshReceiver;
    public ClearFilterReceiver clearFilterReceiver;
    public String type = "";
    /**
     * Extra filter key/value pairs copied into every search request; the receiver and
     * refreshWithParams clear this list in place.
     */
    public ArrayList<FilterBean> filterBeans;

    public String goodsId;
    public String from, fromId;

    public View rootView13;

    /**
     * Set by the success and failure callbacks and read in requestFinish to decide between showing
     * the page and reporting a failed load.
     */
    public boolean requestSucceeded = true;

    /**
     * Becomes true only at the end of initData2; refreshWithParams checks it so it won't load
     * before the adapter and helper exist.
     */
    public boolean initialized = false;

    /**
     * Guards onDestroy so it only unregisters receivers that initData2 actually registered;
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    public boolean receiversRegistered = false;

    /**
     * Goods ids from the last successful page whose is_max_rebate is "0"; loadCommissionRates
     * sends these for rebate lookup.
     */
    public ArrayList<String> maxRebateGoodsIds = new ArrayList<>();

    public String startPrice, endPrice;

    public LinearLayout tipsLayout;

    /**
     * Backing list shared by FilterAdapter and LoadMoreHelper; each entry pairs a view type with
     * its bean.
     */
    public List<Pair<ItemType, Object>> items = new ArrayList<>();

    /**
     * Sent as session_rnd; it is renewed only when page 1 loads, so all later pages of one search
     * carry the same value.
     */
    public String sessionRnd = String.valueOf(System.currentTimeMillis());

    public LinearLayout selfOperatedFilter;

    public LinearLayout searchBarLayout;

    public static NewGoodsSearchListFragment newInstance(Bundle bundle) {
        NewGoodsSearchListFragment fragment = new NewGoodsSearchListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sent as the "order" parameter; the sort handlers set it to "default", "volme", "price_u" or
     * "price_d".
     */
    public String sortOrder = "default";
    /**
     * Toggled between "0" and "1" by the self-operated filter tap, which keeps selfOperatedIcon's
     * selected state in step.
     */
    public String selfOperatedFlag = "0";

    public String getKeyword() {
        return keyword;
    }

    public class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from page 1 with whatever keyword, sort and filters the fragment currently
            // holds.
            loadSearchPage(1);
        }
    }

    public class ClearFilterReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only clears the stored price range and filters and does not reload; the next
            // loadSearchPage sends none of them.
            startPrice = null;
            endPrice = null;
            if (filterBeans != null) {
                filterBeans.clear();
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        rootView13 = inflater.inflate(R.layout.l1, container, false);
        tipsLayout = rootView13.findViewById(R.id.Bi);
        tipsText = rootView13.findViewById(R.id.wi);
        recyclerView = rootView13.findViewById(R.id.Wc);
        emptyLayout = rootView13.findViewById(R.id.so);
        retryButton = rootView13.findViewById(R.id.qo);
        emptyView = rootView13.findViewById(R.id.P4);//布局
        listHeaderLayout = rootView13.findViewById(R.id.er);
        titleTextView = rootView13.findViewById(R.id.Uq);
        subtitleTextView = rootView13.findViewById(R.id.s2);
        loadingView = rootView13.findViewById(R.id.yd);
        backToTopView = rootView13.findViewById(R.id.i7);
        dividerView = rootView13.findViewById(R.id.oe);
        defaultSortView = rootView13.findViewById(R.id.Aj);
        volumeSortView = rootView13.findViewById(R.id.Mj);
        priceSortView = rootView13.findViewById(R.id.Kj);
        priceSortArrow = rootView13.findViewById(R.id.Xl);
        extraTextView = rootView13.findViewById(R.id.A8);
        selfOperatedIcon = rootView13.findViewById(R.id.z8);
        selfOperatedFilter = rootView13.findViewById(R.id.y8);
        searchBarLayout = rootView13.findViewById(R.id.L5);

        // Starts unselected to match the initial selfOperatedFlag of "0".
        selfOperatedIcon.setSelected(false);

        // Listeners are attached only after every view above is found, because the click handlers
        // use those fields.
        initListeners();

        return rootView13;
    }

    public void initListeners() {
        retryButton.setOnClickListener(v -> onRetryClick(v));
        // Registering a listener makes the loading view clickable, so taps on it are consumed
        // instead of reaching views beneath it.
        loadingView.setOnClickListener(v -> onEmptyAreaClick(v));

        backToTopView.setOnClickListener(v -> onBackToTopClick(v));
        defaultSortView.setOnClickListener(v -> onDefaultSortClick(v));
        volumeSortView.setOnClickListener(v -> onVolumeSortClick(v));
        rootView13.findViewById(R.id.Lj).setOnClickListener(v -> onPriceSortClick(v));
        selfOperatedFilter.setOnClickListener(v -> onSelfOperatedClick(v));
        rootView13.findViewById(R.id.u1).setOnClickListener(v -> onOrderClick(v));
        rootView13.findViewById(R.id.L5).setOnClickListener(v -> onSearchBarClick(v));
    }

    private void onRetryClick(View view) {
        // Swaps the empty layout for the loading view before reloading; requestFinish hides the
        // loading view again when page 1 finishes.
        emptyLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadSearchPage(1);
    }

    public static void onEmptyAreaClick(View view) {
        // Intentionally empty
    }

    private void onBackToTopClick(View view) {
        recyclerView.scrollToPosition(0);
    }

    private void onDefaultSortClick(View view) {
        sortOrder = "default";
        resetSortColors();
        // Any non-price sort puts the price arrow back to its neutral image.
        priceSortArrow.setImageResource(R.mipmap.W3);
        defaultSortView.setTextColor(getResources().getColor(R.color.ao));
        loadingView.setVisibility(View.VISIBLE);
        loadSearchPage(1);
    }

    private void onVolumeSortClick(View view) {
        sortOrder = "volme";
        resetSortColors();
        priceSortArrow.setImageResource(R.mipmap.W3);
        volumeSortView.setTextColor(getResources().getColor(R.color.ao));
        loadingView.setVisibility(View.VISIBLE);
        loadSearchPage(1);
    }

    private void onPriceSortClick(View view) {
        // Price toggles between the two directions: from "price_u" a tap gives "price_d", and from
        // any other order it gives "price_u". So starting at default, taps go price_u, price_d,
        // price_u.
        if (sortOrder.equals("price_u")) {
            sortOrder = "price_d";
            priceSortArrow.setImageResource(R.mipmap.X3);
        } else {
            sortOrder = "price_u";
            priceSortArrow.setImageResource(R.mipmap.Y3);
        }
        resetSortColors();
        priceSortView.setTextColor(getResources().getColor(R.color.ao));
        loadingView.setVisibility(View.VISIBLE);
        loadSearchPage(1);
    }

    private void onSelfOperatedClick(View view) {
        // Resets the arrow and all sort colours without changing sortOrder, then reloads page 1.
        priceSortArrow.setImageResource(R.mipmap.W3);
        if (selfOperatedFlag.equals("1")) {
            selfOperatedFlag = "0";
            selfOperatedIcon.setSelected(false);
        } else {
            selfOperatedFlag = "1";
            selfOperatedIcon.setSelected(true);
        }
        resetSortColors();
        loadingView.setVisibility(View.VISIBLE);
        loadSearchPage(1);
    }

    private void onOrderClick(View view) {
        ((LoginChecker) getActivity()).jumpActivity(PersonalOrderActivity.class, true);
    }

    private void onSearchBarClick(View view) {
        ((NewSearchResultActivity) getActivity()).showFilterPanel(type, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiversRegistered) {
            getContext().unregisterReceiver(refreshReceiver);
            getContext().unregisterReceiver(clearFilterReceiver);
        }
    }

    /**
     * Called with a new price range and filter list; the list is stored by reference, so later
     * clear() calls empty the caller's list too.
     */
    public void setPriceFilter(String startPrice, String endPrice, ArrayList<FilterBean> filterBeans) {
        this.startPrice = startPrice;
        this.endPrice = endPrice;
        // The fields are assigned before validation, so a rejected range stays stored even though
        // no reload starts here.
        this.filterBeans = filterBeans;

        //如果设置了最低价和最高价则做一下验证
        if (!TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(this.endPrice)) {
            // Only checked when both bounds are given; for example start "50" and end "20" gives
            // 50 > 20, so a toast is shown and the method returns without reloading.
            if (Float.parseFloat(startPrice) > Float.parseFloat(endPrice)) {
                ToastUtil.showToast("最低价必须小于最高价");
                return;
            }
        }
        loadSearchPage(1);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData2() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the bundle has no "type", getString returns null and the equals call below
            // throws.
            type = bundle.getString("type");
            searchBarLayout.setVisibility(View.VISIBLE);
            selfOperatedFilter.setVisibility(View.GONE);
            // pageSize must be final before LoadMoreHelper is created further down, since the
            // helper receives it there.
            if (type.equals("suning")) {
                pageSize = 10;
            }
            // A keyword already set through refreshWithParams takes priority over the one in the
            // arguments.
            if (TextUtils.isEmpty(keyword)) {
                keyword = bundle.getString("keyWord");
            }
            goodsId = bundle.getString("goodsId");
            from = bundle.getString("from");
            fromId = bundle.getString("from_id");
        }
        refreshReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lordelix.action.ACTION_NEW_SEARCH_RESULT_PAGE_REFRESH");
        // The refresh receiver is registered on getContext() and the clear-filter receiver on
        // getActivity(); onDestroy unregisters both through getContext().
        AppUtils.registerNotExported(getContext(), refreshReceiver, intentFilter);
        clearFilterReceiver = new ClearFilterReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("clearAllFilter");
        AppUtils.registerNotExported(getActivity(), clearFilterReceiver, filter);
        receiversRegistered = true;
        adapter = new FilterAdapter(getActivity(), items, false);
        recyclerView.setAdapter(adapter);
        // Shows the back-to-top button once the first visible position passes 1; positions 0 and 1
        // hide it, and position 2 or more shows it. For staggered grids only the first span's
        // position counts.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = NewGoodsSearchListFragment.this.recyclerView.getLayoutManager();
                int firstVisibleItemPosition = 0;
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    int[] firstPositions = new int[gridLayoutManager.getSpanCount()];
                    gridLayoutManager.findFirstVisibleItemPositions(firstPositions);
                    firstVisibleItemPosition = firstPositions[0];
                }
                if (firstVisibleItemPosition > 1) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }
            }
        });
        // Later pages requested by the helper go through the same loadSearchPage path as page 1.
        loadMoreHelper = new LoadMoreHelper<>(recyclerView, adapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int page) {
                loadSearchPage(page);
            }
        }, pageSize, items);
        // The first load starts before setLoadingView and before initialized becomes true;
        // refreshWithParams will not reload until this method has finished.
        loadSearchPage(1);
        recyclerView.setLoadingView(loadingView);
        initialized = true;
    }

    public final void loadCommissionRates() {
        // Does nothing when the last page had no goods with is_max_rebate "0".
        if (!maxRebateGoodsIds.isEmpty()) {
            StringBuffer buffer = new StringBuffer("");
            for (String id : maxRebateGoodsIds) {
                // Builds a comma-joined list: the first id goes in bare because the buffer is
                // still empty, so ids a, b, c become "a,b,c".
                if (!TextUtils.isEmpty(buffer.toString())) {
                    id = "," + id;
                }
                buffer.append(id);
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("goods_ids", buffer.toString());
            HttpHelper.post(getActivity(), Constant.getPublicServiceUrl() + "get_taobao_best_commission_rate", new RequestCallback() {
                @Override
                public void successCallBack(String result) {
                    super.successCallBack(result);
                    NewSearchGetRebatePageBean bean = new Gson().fromJson(result, NewSearchGetRebatePageBean.class);
                    if (bean != null && bean.listdata != null) {
                        for (NewSearchGoodsBean rateBean : bean.listdata) {
                            // Every adapter entry is cast to NewSearchGoodsBean and matched by
                            // goods_id, so a rebate returned for one id is copied into every
                            // loaded item with that id, across all pages.
                            for (Pair<ItemType, Object> item : adapter.getData()) {
                                NewSearchGoodsBean goods = (NewSearchGoodsBean) item.second;
                                if (goods.goods_id.equals(rateBean.goods_id)) {
                                    goods.rebate = rateBean.rebate;
                                }
                            }
                        }
                        // One full refresh after all rebates are copied, not one per match.
                        adapter.notifyDataSetChanged();
                    }
                }
            }, map);
        }
    }

    public final void loadSearchPage(final int page) {
        // Only the first page shows the blocking dialog; later pages load in the background while
        // the list scrolls.
        if (page == 1) {
            ((NetBaseAppCompatActivity) getActivity()).showLoadingDialog();
        }
        LordelixApplication.refreshSystemConfig(null);
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keywords", keyword);
        }
        map.put("page_index", String.valueOf(page));
        map.put("page_rows", String.valueOf(pageSize));
        map.put("order", sortOrder);
        if (LordelixApplication.searchFromClipboard) {
            // The "from" key can be overwritten by the from field below, because HashMap.put
            // replaces an earlier value for the same key.
            map.put("from", "clipboard");
        }
        if (!TextUtils.isEmpty(goodsId)) {
            map.put("goods_id", goodsId);
        }
        if (!TextUtils.isEmpty(from)) {
            map.put("from", from);
        }
        if (!TextUtils.isEmpty(fromId)) {
            map.put("from_id", fromId);
        }

        //第一页时重置sessionRnd
        if (page == 1) {
            sessionRnd = String.valueOf(System.currentTimeMillis());
        }

        map.put("session_rnd", sessionRnd);
        if (!TextUtils.isEmpty(startPrice)) {
            map.put("start_price", startPrice);
        }
        if (!TextUtils.isEmpty(endPrice)) {
            map.put("end_price", endPrice);
        }
        // Filter pairs are added last, so a filter_key equal to a built-in key such as "order"
        // replaces that value.
        if (filterBeans != null) {
            for (FilterBean bean : filterBeans) {
                map.put(bean.filter_key, bean.filter_value);
            }
        }
        HttpHelper.post(getActivity(), Constant.getPublicServiceUrl() + "search_index", new RequestCallback() {
            @Override
            public void successCallBack(String result) {
                DebugLog.info(RequestCallback.TAG, result);
                // Cleared after the first successful response, so the clipboard marker is sent on
                // one request only.
                LordelixApplication.searchFromClipboard = false;
                searchResult = new Gson().fromJson(result, NewSearchGoodsListBean.class);
                // Gson returns null for an empty body; in that case the page counts as a failure.
                if (searchResult != null) {
                    requestSucceeded = true;
                    //分享弹窗提示
                    if (!TextUtils.isEmpty(searchResult.share_rights_notice)) {
                        DialogHelper.showIconDialog(R.mipmap.o1, searchResult.share_rights_notice, "确定", getActivity(), new DialogHelper.ActionCallback() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                    ConfigManager.setSystemConfig(ConfigManager.getSystemConfig());
                    LordelixApplication.recordCopiedText(searchResult.share_url);
                } else {
                    requestSucceeded = false;
                }
            }

            @Override
            public void requestFailure(String errorInfo) {
                // The host is cast to LoginChecker only when the fragment is still attached, and
                // it shows the error text.
                if (getActivity() != null) {
                    ((LoginChecker) getActivity()).show(errorInfo);
                }
                requestSucceeded = false;
            }

            @Override
            public void requestOffLine() {
                super.requestOffLine();
                // An offline result is reported to the helper here, in addition to what
                // requestFinish does with requestSucceeded.
                loadMoreHelper.onPageLoadFailed(page);
            }

            @Override
            public void requestFinish() {
                // Any RuntimeException from the cast or the dismiss call is swallowed, so the list
                // handling below still runs.
                try {
                    ((LoadingDialogView) getActivity()).dismmisLoadingDialog();
                } catch (RuntimeException e) {
                    // Ignored
                }
                super.requestFinish();
                // Only page 1 changes the loading, empty and tips views; later pages leave them as
                // they are.
                if (page == 1) {
                    loadingView.setVisibility(View.GONE);
                    if (!requestSucceeded) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setEmptyView(emptyView);
                    }
                    if (searchResult != null) {
                        if (searchResult.tips != null && !TextUtils.isEmpty(searchResult.tips.title)) {
                            tipsLayout.setVisibility(View.VISIBLE);
                            tipsText.setText(Html.fromHtml(searchResult.tips.title));
                            // When link_type is empty the listener is cleared, so a tap target
                            // from an earlier search can't carry over to this banner.
                            if (!TextUtils.isEmpty(searchResult.tips.link_type)) {
                                tipsLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        HotPicJumper.jumpWithTaobaoLogin((BaseActivityContext) getActivity(), searchResult.tips, false);
                                    }
                                });
                            } else {
                                tipsLayout.setOnClickListener(null);
                            }
                        } else {
                            tipsLayout.setVisibility(View.GONE);
                        }
                    }
                }
                // requestFinish reads the flag set by the success or failure callback, so it
                // relies on one of them having run first.
                if (requestSucceeded) {
                    // Cleared on each successful page, so the rebate request covers only the goods
                    // just loaded.
                    maxRebateGoodsIds.clear();
                    ArrayList<Pair<ItemType, Object>> goods = new ArrayList<>();
                    if (searchResult.listdata != null) {
                        for (NewSearchGoodsBean goodsBean : searchResult.listdata) {
                            goods.add(new Pair<>(ItemType.NewSearchResultGoodsViewItem, goodsBean));
                            //如果不是返佣最多的就加入到商品的集合中去
                            if (!TextUtils.isEmpty(goodsBean.is_max_rebate)) {
                                if (goodsBean.is_max_rebate.equals("0")) {
                                    maxRebateGoodsIds.add(goodsBean.goods_id);
                                }
                            }
                        }
                    }
                    //展示数据
                    loadMoreHelper.onPageLoaded(page, goods);
                    //刷新返佣比例
                    loadCommissionRates();
                } else {
                    //加载失败
                    loadMoreHelper.onPageLoadFailed(page);
                }
            }
        }, map);
    }

    /**
     * Returns all three sort labels to the unselected colour; callers then highlight the chosen
     * one, if any.
     */
    public final void resetSortColors() {
        defaultSortView.setTextColor(getResources().getColor(R.color.s));
        volumeSortView.setTextColor(getResources().getColor(R.color.s));
        priceSortView.setTextColor(getResources().getColor(R.color.s));
    }

    @Override
    public void refreshWithParams(HashMap<String, String> params) {
        if (params != null) {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // Only the "keyWord" entry is read from the loop; other keys are ignored apart
                // from clearAllFilter below.
                if (entry.getKey().equals("keyWord")) {
                    keyword = entry.getValue();
                }
            }
            //从筛选页面点击重置
            if (params.get("clearAllFilter") != null && params.get("clearAllFilter").equals("1")) {
                goodsId = null;
                this.startPrice = null;
                this.endPrice = null;
                if (filterBeans != null) {
                    filterBeans.clear();
                }
            }
            // Reloads only when there is a keyword and initData2 has finished; otherwise the new
            // keyword is stored for later.
            if (!TextUtils.isEmpty(keyword) && initialized) {
                loadSearchPage(1);
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Assigned in createView like the fields above, but no other method shown here reads them.
     */
    public TextView titleTextView;
    public TextView subtitleTextView;
    public View dividerView;

}
