/*
 * Shows a paged list of goods fetched by POST from the public service's "ump" endpoint, narrowed
 * by an optional type, keyword, "sp" and "at" filter and a sort order. createView binds the views
 * and click handlers, then initData2 reads the fragment arguments, builds the sort options,
 * adapter and LoadMoreHelper, and loads page 1. In each loadPage request, the success and failure
 * callbacks write the parsed response into listBean and set the dataLoaded flag. requestFinish
 * reads both to build the rows handed to pageLoader, or to report the page as failed. The sort
 * popup, the retry button and refreshWithParams reload from page 1 with the current filters.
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
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;
import com.lordelix.base.widget.rollingdisplayview.PositionIndicatorView;
import com.lordelix.model.HotPic;
import com.lordelix.model.TwinCellsBean;
import com.lordelix.model.TwinCellsListBean;
import com.lordelix.model.ninePointNine.NinePointNineTypeListBean;
import com.lordelix.newversion.model.bbs.AlertMessageBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.BaseActivityContext;
import com.lordelix.base.adapter.BaseListAdapter;
import app.ui.DensityUtil;
import app.ui.HttpHelper;
import app.ui.ItemListAdapter;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.LoadingDialogView;
import app.ui.LoginChecker;
import app.ui.HotPicJumper;
import app.ui.RequestCallback;

/**
 * 九点九元页面
 *
 */

public class UMPListFragment extends BaseLazyLoadFragment {

    public AutoLoadMoreRecyclerView recyclerView;
    public RelativeLayout retryLayout;
    public TextView retryTextView, noticeTextView1, noticeTextView2;
    /**
     * Sent as page_rows on every request; half of it (20 with this value) is also passed to the
     * LoadMoreHelper.
     */
    public int pageRows = 40;
    /**
     * typeId, keyWord, spFilter and atFilter are sent only when non-empty, so null and "" both
     * mean no filter.
     */
    public String typeId = "", keyWord;
    public ImageView sortButton, scrollTopButton;
    public LinearLayout loadingView, emptyView, emptyKeywordView;
    public View rootView26, maskView;
    public PicRollingDisplayView adRollingView;
    public View adHeaderView;
    public PositionIndicatorView adIndicatorView;
    public PopupWindow sortPopupWindow;
    /**
     * Last parsed response; requestFinish and the contact-service click handler both read it.
     */
    public NinePointNineTypeListBean listBean;
    /**
     * Starts true, is set false by requestFailure and back to true by a successful parse;
     * requestFinish uses it to pick between building rows and failing the page.
     */
    public boolean dataLoaded = true;
    public ItemListAdapter adapter;
    /**
     * Shares the items list with the adapter, so rows passed to onPageLoaded are what the
     * RecyclerView shows.
     */
    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> pageLoader;
    public List<Pair<ItemType, Object>> items = new ArrayList<>();

    //排序
    public String order = "";
    /**
     * Holds the options built in initData2; at most one is marked selected after a popup choice.
     */
    public ArrayList<SortOption> sortOptions = new ArrayList<>();

    public String atFilter;
    public String spFilter;


    /**
     * The bundle may carry "id", "keyWord", "sp" and "at", which initData2 reads into typeId,
     * keyWord, spFilter and atFilter.
     */
    public static UMPListFragment newInstance(Bundle bundle) {
        UMPListFragment fragment = new UMPListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 排序选项
     */
    public class SortOption {
        public String title;
        public String value;
        /**
         * Drives the text colour in SortAdapter and decides in the popup click handler whether a
         * choice triggers a reload.
         */
        public boolean selected;

        public SortOption(String title, String value, boolean selected) {
            this.title = title;
            this.selected = selected;
            this.value = value;
        }
    }

    /**
     * 排序选项适配器
     */
    public class SortAdapter extends BaseListAdapter {
        public LayoutInflater inflater;

        /**
         * The list given here is handed to the base adapter, but getView reads the fragment's
         * sortOptions directly, so the two must be the same list.
         */
        public SortAdapter(Context context, ArrayList<? extends Object> arrayList) {
            super(context, arrayList);
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SortViewHolder holder;
            // Reuses a recycled row by taking its holder from the tag; a new row gets its holder
            // stored as the tag for later reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.E2, null);
                holder = new SortViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SortViewHolder) convertView.getTag();
            }
            SortOption option = sortOptions.get(position);
            holder.titleView.setText(option.title);
            // The selected option uses colour s, every other one colour x, so the current order
            // stands out.
            if (option.selected) {
                holder.titleView.setTextColor(UMPListFragment.this.getResources().getColor(R.color.s));
            } else {
                holder.titleView.setTextColor(UMPListFragment.this.getResources().getColor(R.color.x));
            }
            return convertView;
        }
    }

    public class SortViewHolder {
        public TextView titleView;

        public SortViewHolder(View v) {

            titleView = (TextView) v.findViewById(R.id.Pf);
        }
    }

    @Override
    public void refreshWithParams(HashMap<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey().equals("keyWord")) {
                    keyWord = entry.getValue();
                }
                if (entry.getKey().equals("at")) {
                    atFilter = entry.getValue();
                }
            }
            // With no keyword nothing is reloaded, though an "at" value from the map is still kept
            // for the next request.
            if (TextUtils.isEmpty(keyWord)) {
                return;
            }
            // Reloads from page 1 with the new keyword and shows the loading view while the
            // request runs.
            loadPage(1);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData2() {

        // A missing bundle leaves typeId at "" and the other filters null, so the first request
        // carries no filters.
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeId = bundle.getString("id");
            keyWord = bundle.getString("keyWord");
            spFilter = bundle.getString("sp");
            atFilter = bundle.getString("at");
        }
        // The first option, with an empty value, matches the initial empty order and so starts
        // selected.
        sortOptions.add(new SortOption("默认排序", "", true));
        sortOptions.add(new SortOption("最新上新", "new", false));
        sortOptions.add(new SortOption("价格从高到低", "down", false));
        sortOptions.add(new SortOption("价格从低到高", "up", false));
        adapter = new ItemListAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Uses the fragment's field rather than the callback argument to find the layout
                // manager.
                RecyclerView.LayoutManager layoutManager = UMPListFragment.this.recyclerView.getLayoutManager();
                int firstVisiblePosition = 0;
                // 通过LayoutManager来获取RecyclerView第一个可视的item位置
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // A staggered grid reports one first-visible position per span; only the first
                    // span's value is used.
                    int[] firstPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                    ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstPositions);
                    firstVisiblePosition = firstPositions[0];
                }


                // Example: a first visible item at 2 or later shows the scroll-to-top button,
                // while 0 or 1 hides it; an unknown layout manager leaves 0 and hides it.
                if (firstVisiblePosition > 1) {
                    scrollTopButton.setVisibility(View.VISIBLE);
                } else {
                    scrollTopButton.setVisibility(View.GONE);
                }


            }
        });

        //初始分页加载器
        pageLoader = new LoadMoreHelper<>(recyclerView, adapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int pageIndex) {
                // Every page requested through the loader goes out with at=refresh, replacing
                // whatever "at" came from the arguments.
                atFilter = "refresh";
                loadPage(pageIndex);
            }
        }, pageRows / 2, items);


        // The first page is loaded directly, not through pageLoader, so it keeps the "at" value
        // from the arguments.
        loadPage(1);
        recyclerView.setLoadingView(loadingView);

    }


    /**
     * 加载列表内容
     *
     * @param pageIndex 页码
     */
    public final void loadPage(int pageIndex) {
        // Example: page 2 with keyword "shoes", default order and at=refresh sends keywords=shoes,
        // at=refresh, page_index=2, page_rows=40 and order="".
        HashMap<String, String> maps = new HashMap<>();
        if (!TextUtils.isEmpty(typeId)) {
            maps.put("type_id", typeId);
        }
        if (!TextUtils.isEmpty(keyWord)) {
            maps.put("keywords", keyWord);
        }
        if (!TextUtils.isEmpty(spFilter)) {
            maps.put("sp", spFilter);
        }
        if (!TextUtils.isEmpty(atFilter)) {
            maps.put("at", atFilter);
        }
        maps.put("page_index", String.valueOf(pageIndex));
        maps.put("page_rows", String.valueOf(pageRows));
        // Always sent, even when empty for the default sort.
        maps.put("order", order);
        HttpHelper.post(getActivity(), Constant.getPublicServiceUrl() + "ump", new RequestCallback() {

            @Override
            public void requestFailure(String reason) {
                // Shows the failure reason only while the fragment is still attached; the flag is
                // cleared either way.
                if (getActivity() != null) {
                    ((LoginChecker) getActivity()).show(reason);
                }
                dataLoaded = false;
            }

            @Override
            public void requestFinish() {
                // Any RuntimeException thrown while updating views or building rows, including
                // from the casts, is turned into a failed page.
                try {
                    ((LoadingDialogView) getActivity()).dismmisLoadingDialog();
                    super.requestFinish();
                    // Only the first page decides between the retry layout and the empty view,
                    // picking the keyword or plain empty view by whether a keyword is set.
                    if (pageIndex == 1) {

                        if (!dataLoaded) {
                            retryLayout.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setEmptyView(TextUtils.isEmpty(keyWord) ? emptyView : emptyKeywordView);
                        }
                        // The notice texts are replaced only when all three notice fields are
                        // non-empty, so a partial response keeps the layout's defaults.
                        if (dataLoaded && !TextUtils.isEmpty(listBean.keywords_not_find_notice_1) && !TextUtils.isEmpty(listBean.keywords_not_find_notice_2) && !TextUtils.isEmpty(listBean.keywords_not_find_service_msg)) {
                            noticeTextView1.setText(listBean.keywords_not_find_notice_1);
                            noticeTextView2.setText(listBean.keywords_not_find_notice_2);
                        }
                    }
                    if (dataLoaded) {
                        ArrayList<Pair<ItemType, Object>> rows = new ArrayList<>();
                        // Ads, activity cells and the today count are added only on page 1 without
                        // a keyword. They go into rows ahead of the list data, so they come
                        // first on the page.
                        if (pageIndex == 1 && TextUtils.isEmpty(keyWord)) {
                            if (listBean.ump_index_ads != null && !listBean.ump_index_ads.isEmpty()) {


                                //设置ViewPagerHead
                                if (adHeaderView != null) {
                                    recyclerView.removeHeaderView(adHeaderView);
                                }

                                adHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.D5, null);
                                adRollingView = (PicRollingDisplayView) adHeaderView.findViewById(R.id.jl);
                                adIndicatorView = (PositionIndicatorView) adHeaderView.findViewById(R.id.W9);
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adRollingView.getLayoutParams();
                                // The banner height is recalculated on each load by
                                // DensityUtil.scaleByScreenWidth from the 640 and 280 values.
                                lp.height = DensityUtil.scaleByScreenWidth(getActivity(), 640, 280);
                                adRollingView.setLayoutParams(lp);
                                adRollingView.setItemOnClickListener(new PicRollingDisplayView.ItemClickListener() {
                                    @Override
                                    public void onItemClick(PicRollingDisplayView.RollingPicItem item) {
                                        // The cast relies on the ad list passed to setPicList
                                        // holding HotPic items.
                                        HotPic hotPic = (HotPic) item;
                                        HotPicJumper.jumpWithDefaults((BaseActivityContext) getActivity(), hotPic);
                                    }
                                });
                                adRollingView.setOnPageChangedListener(new PicRollingDisplayView.OnPageChangeListener() {
                                    @Override
                                    public void onPageSelected(int position) {

                                    }
                                });
                                adRollingView.setPositionIndicatorView(adIndicatorView);
                                // The indicator is linked before the pictures are set, and rolling
                                // starts only after both have the data.
                                adRollingView.setPicList(listBean.ump_index_ads, true);
                                adIndicatorView.setData(listBean.ump_index_ads);
                                adRollingView.startRolling();
                                recyclerView.addHeaderView(adHeaderView);
                            }
                            if (listBean.ump_index_activities != null && !listBean.ump_index_activities.isEmpty()) {

                                TwinCellsListBean twinCellsBeanList = new TwinCellsListBean();
                                // Each activity cell becomes one UMPTwinsPicGoodsItem row, placed
                                // before the today-count row.
                                ArrayList<TwinCellsBean> twinCellsBeans = twinCellsBeanList.changeToTwinCellsList(listBean.ump_index_activities);
                                for (TwinCellsBean twinCellsBean : twinCellsBeans) {
                                    rows.add(new Pair<>(ItemType.UMPTwinsPicGoodsItem, twinCellsBean));
                                }
                            }
                            // The today count becomes a single UMPNewAddedItem row holding the raw
                            // string.
                            if (!TextUtils.isEmpty(listBean.ump_today_count)) {
                                rows.add(new Pair<>(ItemType.UMPNewAddedItem, listBean.ump_today_count));
                            }
                        }
                        //添加列表
                        if (listBean.listdata != null) {

                            //初始化实体
                            TwinCellsListBean twinCellsBeanList = new TwinCellsListBean();
                            // List data is added on every page, after any page-1 header rows; a
                            // null result from the conversion adds nothing.
                            ArrayList<TwinCellsBean> twinCellsBeans = twinCellsBeanList.changeToTwinCellsList(listBean.listdata);
                            if (twinCellsBeans != null) {
                                for (TwinCellsBean twinCellsBean : twinCellsBeans) {
                                    rows.add(new Pair<>(ItemType.UMPTwinsGoodsItem, twinCellsBean));
                                }
                            }
                        }

                        // Called even when rows is empty, so the loader learns that the page came
                        // back with no items.
                        pageLoader.onPageLoaded(pageIndex, rows);
                    } else {
                        // A failed page 1 also shows the retry layout, which was made visible
                        // earlier in this method.
                        pageLoader.onPageLoadFailed(pageIndex);
                    }
                } catch (RuntimeException e) {
                    pageLoader.onPageLoadFailed(pageIndex);
                }

            }

            @Override
            public void requestOffLine() {
                super.requestOffLine();

                // Going offline counts as a failed page for the loader, but the retry layout is
                // not shown from here.
                pageLoader.onPageLoadFailed(pageIndex);
            }

            @Override
            public void successCallBack(String json) {
                // A null parse result leaves dataLoaded as it was, while listBean becomes null.
                listBean = new Gson().fromJson(json, NinePointNineTypeListBean.class);
                if (listBean != null) {

                    // A non-null new_message is shown as an alert before the page is built.
                    if (listBean.new_message != null) {
                        showCommonAlert(listBean.new_message);
                    }
                    dataLoaded = true;
                }

            }
        }, maps);
    }


    /**
     * Does nothing when the hosting activity does not implement LoginChecker.
     */
    public final synchronized void showCommonAlert(AlertMessageBean alertMessageBean) {
        if (getActivity() instanceof LoginChecker) {
            ((LoginChecker) getActivity()).showCommonAlertDialog(alertMessageBean);
        }

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView26 = inflater.inflate(R.layout.A1, container, false);
        recyclerView = (AutoLoadMoreRecyclerView) rootView26.findViewById(R.id.Wc);
        retryLayout = (RelativeLayout) rootView26.findViewById(R.id.so);
        retryTextView = (TextView) rootView26.findViewById(R.id.qo);
        emptyView = (LinearLayout) rootView26.findViewById(R.id.P4);
        emptyKeywordView = (LinearLayout) rootView26.findViewById(R.id.er);
        noticeTextView1 = (TextView) rootView26.findViewById(R.id.Uq);
        noticeTextView2 = (TextView) rootView26.findViewById(R.id.s2);
        loadingView = (LinearLayout) rootView26.findViewById(R.id.yd);
        sortButton = (ImageView) rootView26.findViewById(R.id.Bj);
        scrollTopButton = (ImageView) rootView26.findViewById(R.id.i7);
        maskView = rootView26.findViewById(R.id.oe);
        // Each tap builds and shows a new popup through showSortPopup.
        sortButton.setOnClickListener(view -> showSortPopup());
        // Retry hides its own layout, shows the loading view and requests page 1 again with the
        // current filters and order.
        retryTextView.setOnClickListener(view -> {
            retryLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadPage(1);
        });
        // 拦截加载视图上的点击
        loadingView.setOnClickListener(view -> {
        });
        // Opens the contact-service screen, passing the response's service message when one is
        // present; it reads listBean, so it relies on a response having been parsed.
        rootView26.findViewById(R.id.d1).setOnClickListener(view -> {
            HashMap<String, String> maps = new HashMap<>();
            if (!TextUtils.isEmpty(listBean.keywords_not_find_service_msg)) {
                maps.put("MeiQiaPerTextContent", listBean.keywords_not_find_service_msg);
            }

            ((LoginChecker) getActivity()).jumpToMyService(maps);
        });
        scrollTopButton.setOnClickListener(view -> recyclerView.scrollToPosition(0));
        // Opens PersonalOrderActivity through the hosting activity, which must implement
        // LoginChecker.
        rootView26.findViewById(R.id.u1).setOnClickListener(view -> ((LoginChecker) getActivity()).jumpActivity(PersonalOrderActivity.class, true));
        return rootView26;
    }


    /**
     * 显示选项面板
     */
    public final void showSortPopup() {
        // The mask is shown with the popup and hidden again by the dismiss listener set below.
        maskView.setVisibility(View.VISIBLE);
        View popView = getActivity().getLayoutInflater().inflate(R.layout.g6, null);
        ListView listView = (ListView) popView.findViewById(R.id.Wc);
        listView.setAdapter(new SortAdapter(getContext(), sortOptions));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SortOption item = (SortOption) parent.getItemAtPosition(position);
                // Picking a different option stores its value, scrolls back to the top and reloads
                // page 1; picking the current one only closes the popup.
                if (!item.selected) {
                    order = item.value;
                    //加载页面的时候让recyclerView回到顶部
                    recyclerView.smoothScrollToPosition(0);
                    loadPage(1);
                }
                // Clearing every flag and then marking the chosen option keeps exactly one
                // selected for the next time the popup opens.
                for (SortOption sort : sortOptions) {
                    sort.selected = false;
                }
                order = item.value;
                item.selected = true;
                if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
                    sortPopupWindow.dismiss();
                }


            }

        });
        // The width is the screen width plus 100 pixels, and clipping is switched off below so the
        // window may extend past the screen edges.
        sortPopupWindow = new PopupWindow(popView, DensityUtil.getDisplayMetrics(getActivity()).widthPixels + 100, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sortPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.W6));
        sortPopupWindow.update();
        sortPopupWindow.setClippingEnabled(false);
        sortPopupWindow.setAnimationStyle(R.style.aq);
        sortPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        sortPopupWindow.setTouchable(true);
        sortPopupWindow.setOutsideTouchable(true);
        sortPopupWindow.setFocusable(true);
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Height of the decor view not covered by the visible frame, such as a bottom navigation
        // bar. Example: a 2000 px decor view with a visible bottom of 1880 gives 120, so the popup
        // sits 120 px above the bottom.
        int h = getActivity().getWindow().getDecorView().getHeight() - rect.bottom;
        sortPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, h);
        // The listener is attached after showAtLocation, but it still fires on a later dismiss,
        // whether from a choice or an outside tap.
        sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                maskView.setVisibility(View.GONE);
            }
        });

    }
}
