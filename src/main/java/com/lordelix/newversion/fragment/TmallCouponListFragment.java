/*
 * Shows a paged list of coupon items loaded from the "super_ticket_sift" service and filtered by
 * type id, keyword, sp and at values. These values come from the fragment arguments or from
 * refreshWithParams. loadPage posts the request. successCallBack and requestFailure set the shared
 * typeListBean and loadSucceeded fields, and requestFinish then reads them to switch the error or
 * empty views and pass rows to loadMoreHelper. initData2 relies on the views found in createView
 * to wire the adapter, the scroll listener and LoadMoreHelper before it requests page 1. A bottom
 * popup lets the user pick a sort order, which reloads from page 1.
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
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseLazyLoadFragment;
import com.lordelix.model.tmallCoupon.TmallCouponBean;
import com.lordelix.model.tmallCoupon.TmallCouponTypeListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lordelix.base.adapter.BaseListAdapter;
import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.LoadingDialogView;
import app.ui.LoginChecker;
import app.ui.DensityUtil;
import app.ui.RequestCallback;
import app.ui.TmallCouponAdapter;

public class TmallCouponListFragment extends BaseLazyLoadFragment {
    /**
     * An empty typeId picks emptyView over emptyKeywordView. It is also the only case in which
     * scrolling can show the sort and back-to-top buttons.
     */
    private String typeId = "";
    private String keyword;
    private String sp;
    /**
     * Sent as page_rows and also given to LoadMoreHelper as its page size, so both sides agree on
     * 20 rows per page.
     */
    private int pageRows = 20;
    private AutoLoadMoreRecyclerView recyclerView;
    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> loadMoreHelper;
    private View rootView;
    private RelativeLayout errorView;
    private TextView retryButton;
    private LinearLayout emptyView;
    private LinearLayout emptyKeywordView;
    private LinearLayout loadingView;
    private ImageView sortButton;
    private ImageView backToTopButton;
    private View maskView;
    private TmallCouponAdapter adapter;
    /**
     * Holds the last parsed response and is overwritten by every successCallBack. requestFinish
     * and onServiceClicked read whatever bean is here at the time.
     */
    private TmallCouponTypeListBean typeListBean;
    private TextView noFindNotice1;
    private TextView noFindNotice2;
    /**
     * Starts true and is not reset between requests, so each result depends on the callbacks of
     * the latest request.
     */
    private boolean loadSucceeded = true;
    /**
     * The same list instance backs both the adapter and LoadMoreHelper.
     */
    private List<Pair<ItemType, Object>> dataList = new ArrayList<>();
    /**
     * Sent on every request even when empty. It matches the value of the first, preselected
     * SortOption.
     */
    private String order = ""; //默认是综合排序
    /**
     * Becomes "refresh" as soon as LoadMoreHelper asks for any page, and stays that way until
     * refreshWithParams supplies an "at" entry.
     */
    private String atValue;

    private void onSortClicked(View view) {
        showSortPopup();
    }

    /**
     * Hides the error view and shows the loading view, then restarts paging from page 1 rather
     * than retrying the failed page.
     */
    private void onRetryClicked(View v) {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadPage(1);
    }

    /**
     * Reads typeListBean, so it depends on a response having parsed. The message is added only
     * when non-empty, and the host activity must implement LoginChecker.
     */
    private void onServiceClicked(View v) {

        HashMap<String, String> map = new HashMap<>();

        if (!TextUtils.isEmpty(typeListBean.keywords_not_find_service_msg)) {
            map.put("MeiQiaPerTextContent", typeListBean.keywords_not_find_service_msg);
        }
        ((LoginChecker) getActivity()).jumpToMyService(map);
    }

    // 空方法，用来拦截点击事件，使点击无效。
    private static void onLoadingClicked(View view) {
    }

    /**
     * Jumps without animation, unlike the smooth scroll used after a sort change.
     */
    private void onBackToTopClicked(View v) {
        recyclerView.scrollToPosition(0);
    }


    /**
     * initData2 reads the bundle keys "id", "keyWord", "sp" and "at".
     */
    public static TmallCouponListFragment newInstance(Bundle bundle) {
        TmallCouponListFragment fragment = new TmallCouponListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Optional filters are sent only when non-empty, while page_index, page_rows and order are
     * always sent. Example: typeId "", keyword "tea" and page 2 give keywords=tea, page_index=2,
     * page_rows=20, order="".
     */
    private void loadPage(int page) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(typeId)) {
            params.put("type_id", typeId);
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keywords", keyword);
        }
        if (!TextUtils.isEmpty(sp)) {
            params.put("sp", sp);
        }
        if (!TextUtils.isEmpty(atValue)) {
            params.put("at", atValue);
        }
        params.put("page_index", String.valueOf(page));
        params.put("page_rows", String.valueOf(pageRows));
        params.put("order", order);

        // requestFinish reads the values that successCallBack or requestFailure left in the
        // fields, so the callbacks communicate only through typeListBean and loadSucceeded.
        HttpHelper.post(getActivity(), Constant.getPublicServiceUrl() + "super_ticket_sift", new RequestCallback() {
            @Override
            public void requestFinish() {
                try {
                    ((LoadingDialogView) getActivity()).dismmisLoadingDialog();
                    super.requestFinish();
                    // Only the first page decides between the error view and the empty view. Later
                    // pages just append rows or report failure.
                    if (page == 1) {
                        if (!loadSucceeded) {
                            errorView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setEmptyView(TextUtils.isEmpty(typeId) ? emptyView : emptyKeywordView);
                        }
                        // The notice texts are replaced only when all three strings are non-empty.
                        // Otherwise the layout's own text stays.
                        if (loadSucceeded && !TextUtils.isEmpty(typeListBean.keywords_not_find_notice_1)
                                && !TextUtils.isEmpty(typeListBean.keywords_not_find_notice_2)
                                && !TextUtils.isEmpty(typeListBean.keywords_not_find_service_msg)) {
                            noFindNotice1.setText(typeListBean.keywords_not_find_notice_1);
                            noFindNotice2.setText(typeListBean.keywords_not_find_notice_2);
                        }
                    }
                    // loadSucceeded is set true only by a response that parsed to a bean and false by
                    // a failure. A failed request therefore finishes the page without adding rows.
                    if (loadSucceeded) {
                        // Each coupon becomes one TmallCouponGoodsItem pair. For example, a list
                        // of 20 coupons gives 20 rows for this page.
                        ArrayList<Pair<ItemType, Object>> rows = new ArrayList<>();
                        for (TmallCouponBean coupon : typeListBean.list) {
                            rows.add(new Pair(ItemType.TmallCouponGoodsItem, coupon));
                        }
                        loadMoreHelper.onPageLoaded(page, rows);
                    } else {
                        loadMoreHelper.onPageLoadFailed(page);
                    }
                } catch (RuntimeException e) {
                }
            }

            @Override
            public void requestOffLine() {
                try {
                    super.requestOffLine();
                    loadMoreHelper.onPageLoadFailed(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successCallBack(String json) {
                // The result replaces the previous bean even when the parse yields null.
                typeListBean = new Gson().fromJson(json, TmallCouponTypeListBean.class);
                // A null parse leaves loadSucceeded at its previous value.
                if (typeListBean != null) {
                    loadSucceeded = true;
                }
            }

            @Override
            public void requestFailure(String msg) {
                // The message is shown only while the fragment is attached to an activity, but
                // loadSucceeded is set false either way.
                if (getActivity() != null) {
                    ((LoginChecker) getActivity()).show(msg);
                }
                loadSucceeded = false;
            }
        }, params);
    }

    /**
     * Recreated on every showSortPopup call. The field keeps the latest popup so the item click
     * handler can dismiss it.
     */
    private PopupWindow sortPopup;
    /**
     * Filled in initData2. SortAdapter reads this field directly by position.
     */
    private ArrayList<SortOption> sortOptions = new ArrayList<SortOption>();

    private class SortOption {
        String label;
        boolean selected;
        String value;

        SortOption(String label, String value, boolean selected) {
            this.label = label;
            this.selected = selected;
            this.value = value;
        }
    }

    /**
     * Shows the mask, inflates the sort list and anchors the popup to the bottom of the decor
     * view. The y offset is the decor height minus the visible frame bottom. Example: height 1920
     * and visible bottom 1776 give 144, lifting the popup above the part of the window outside the
     * visible frame.
     */
    private void showSortPopup() {
        this.maskView.setVisibility(View.VISIBLE);
        View sortMenuTabContentView = getActivity().getLayoutInflater().inflate(R.layout.g6, null);
        ListView listView = (ListView) sortMenuTabContentView.findViewById(R.id.Wc);
        listView.setAdapter(new SortAdapter(getContext(), sortOptions));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView,
                                    View view, int position, long id) {
                SortOption selectedOption = (SortOption) adapterView
                        .getItemAtPosition(position);
                // Only a choice that is not already selected triggers a reload. order is set first
                // because loadPage reads it when building the parameters. Tapping the current
                // option only closes the popup.
                if (!selectedOption.selected) {
                    order = selectedOption.value;
                    recyclerView.smoothScrollToPosition(0);
                    loadPage(1);
                }

                // Clearing every flag and then marking the chosen option keeps exactly one option
                // selected, which SortAdapter uses to pick the highlight color.
                for (TmallCouponListFragment.SortOption option : sortOptions) {
                    option.selected = false;
                }
                order = selectedOption.value;
                selectedOption.selected = true;
                if (sortPopup != null) {
                    if (sortPopup.isShowing()) sortPopup.dismiss();
                }
            }
        });
        // The width is the screen width plus 100 pixels. Clipping is turned off below so the popup
        // may extend past the screen edges.
        sortPopup = new PopupWindow(sortMenuTabContentView,
                DensityUtil.getDisplayMetrics(getActivity()).widthPixels + 100,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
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
        int screenHeight = getActivity().getWindow().getDecorView()
                .getHeight();
        sortPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0,
                (screenHeight - frame.bottom));
        // The mask is hidden whether the popup closes through an item click or an outside touch.
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                maskView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Although the list is passed to super, getView reads the enclosing sortOptions field
     * directly.
     */
    private class SortAdapter extends BaseListAdapter {
        LayoutInflater inflater;

        public SortAdapter(Context ctx, ArrayList<? extends Object> data) {
            super(ctx, data);
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            TmallCouponListFragment.ViewHolder holder;
            // Inflates a row only when there is no recycled view. Otherwise it reuses the
            // ViewHolder stored in the view's tag.
            if (convertView == null) {
                View v = inflater.inflate(R.layout.E2, null);
                holder = new TmallCouponListFragment.ViewHolder(v);
                v.setTag(holder);
                convertView = v;
            } else {
                holder = (TmallCouponListFragment.ViewHolder) convertView.getTag();
            }
            SortOption option = sortOptions.get(position);
            holder.labelView.setText(option.label);
            // The selected option uses color s and all others use color x.
            if (option.selected) {
                holder.labelView.setTextColor(getResources().getColor(R.color.s));
            } else {
                holder.labelView.setTextColor(getResources().getColor(R.color.x));
            }
            return convertView;
        }
    }

    private class ViewHolder {
        TextView labelView;

        ViewHolder(View view) {
            labelView = (TextView) view.findViewById(R.id.Pf);
        }
    }

    /**
     * Only the "keyWord" and "at" keys are read, and a null map is ignored. A key that is absent
     * leaves the earlier value in place, and page 1 is reloaded only when keyword is non-empty
     * after the update.
     */
    @Override
    public void refreshWithParams(HashMap<String, String> hashMap) {
        if (hashMap != null) {
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                if (entry.getKey().equals("keyWord")) {
                    this.keyword = entry.getValue();
                }
                if (entry.getKey().equals("at")) {
                    this.atValue = entry.getValue();
                }
            }
            if (!TextUtils.isEmpty(keyword)) {
                loadPage(1);
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initData2() {
        // getString gives null for missing keys, and loadPage's isEmpty checks treat null the same
        // as empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.typeId = bundle.getString("id");
            this.keyword = bundle.getString("keyWord");
            this.sp = bundle.getString("sp");
            this.atValue = bundle.getString("at");
        }
        // Each option pairs a label with the order value sent to the server. Only the default
        // option starts selected.
        sortOptions.add(new SortOption("默认排序", "", true));
        sortOptions.add(new SortOption("最新上新", "new", false));
        sortOptions.add(new SortOption("优惠力度", "off_set", false));
        sortOptions.add(new SortOption("价格从高到低", "down", false));
        sortOptions.add(new SortOption("价格从低到高", "up", false));

        adapter = new TmallCouponAdapter(getActivity(), dataList, true);
        recyclerView.setAdapter(adapter);
        // Shows both buttons once the first visible position is above 1 and typeId is empty.
        // Example: position 2 shows them, while 0 or 1 hides them.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = TmallCouponListFragment.this.recyclerView.getLayoutManager();
                int first = 0;

                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    first = manager.findFirstVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager manager = (GridLayoutManager) layoutManager;
                    first = manager.findFirstVisibleItemPosition();

                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
                    //因为StaggeredGridLayoutManager的特殊性可能导致显示的item位置存在多个，所以这里取到的是一个数组
                    int[] into = new int[manager.getSpanCount()];
                    manager.findFirstVisibleItemPositions(into);
                    first = into[0];
                }
                if (first > 1) {
                    if (TextUtils.isEmpty(typeId)) {
                        sortButton.setVisibility(View.VISIBLE);
                        backToTopButton.setVisibility(View.VISIBLE);
                    } else {
                        sortButton.setVisibility(View.GONE);
                        backToTopButton.setVisibility(View.GONE);
                    }

                } else {
                    sortButton.setVisibility(View.GONE);
                    backToTopButton.setVisibility(View.GONE);
                }
            }
        });
        // LoadMoreHelper shares dataList and pageRows with this fragment and calls back with a
        // page number. Each such call sets atValue to "refresh" before loading.
        loadMoreHelper = new LoadMoreHelper<>(recyclerView, adapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int page) {
                atValue = "refresh";
                loadPage(page);
            }
        }, pageRows, dataList);
        // The first page is requested right away, and loadingView is then attached as the list's
        // loading view.
        loadPage(1);
        recyclerView.setLoadingView(loadingView);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.z1, container, false);
        // The list uses the same id as the ListView in the sort popup layout. Each lookup is
        // scoped to its own inflated root.
        this.recyclerView = rootView.findViewById(R.id.Wc);

        this.errorView = (RelativeLayout) rootView.findViewById(R.id.so);
        this.retryButton = (TextView) rootView.findViewById(R.id.qo);
        this.emptyView = (LinearLayout) rootView.findViewById(R.id.P4);
        this.emptyKeywordView = (LinearLayout) rootView.findViewById(R.id.er);
        noFindNotice1 = (TextView) rootView.findViewById(R.id.Uq);
        noFindNotice2 = (TextView) rootView.findViewById(R.id.s2);
        this.loadingView = (LinearLayout) rootView.findViewById(R.id.yd);
        this.sortButton = (ImageView) rootView.findViewById(R.id.Bj);
        this.backToTopButton = (ImageView) rootView.findViewById(R.id.i7);
        this.maskView = rootView.findViewById(R.id.oe);

        sortButton.setOnClickListener(this::onSortClicked);
        retryButton.setOnClickListener(this::onRetryClicked);
        // The service click handler reads typeListBean, so it works only after a response has
        // parsed.
        rootView.findViewById(R.id.d1).setOnClickListener(this::onServiceClicked);
        // Binding the static no-op keeps taps on the loading overlay from reaching views
        // underneath.
        loadingView.setOnClickListener(TmallCouponListFragment::onLoadingClicked);
        backToTopButton.setOnClickListener(this::onBackToTopClicked);

        return rootView;
    }
}
