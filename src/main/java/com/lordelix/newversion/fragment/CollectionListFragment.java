/*
 * Shows the user's favorites, or their browsing footprints when the isFootPrint argument is set,
 * as a paged list from the member service, with long-press deletion, retry, back-to-top and a
 * button to the order screen. createView finds the views and binds the buttons. initData2 reads
 * the channel and mode from the arguments, builds the adapter and LoadMoreHelper over the shared
 * dataList, requests page 1, and installs the scroll and long-click listeners. Each loadPage
 * request writes collectionList and loadSuccess in its success or failure callback, and
 * requestFinish turns them into CollectionItem rows for the helper.
 */
package com.lordelix.newversion.fragment;

import android.os.Bundle;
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
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseLazyLoadFragment;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.util.DebugLog;
import com.lordelix.newversion.model.presonalcenter.CollectionListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.CollectionAdapter;
import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.LoadingDialogView;
import app.ui.LoginChecker;
import app.ui.NetRequestCallback;
import app.ui.OnItemLongClickListener;
import app.ui.RequestCallback;
import app.ui.ScrollToTopListener;

/**
 * 收藏和足迹分页列表，负责长按删除和回到顶部。
 */
public class CollectionListFragment extends BaseLazyLoadFragment implements ScrollToTopListener {


    public AutoLoadMoreRecyclerView recyclerView;
    public CollectionAdapter adapter;

    /**
     * Items from the most recent response that parsed to a non-null bean; requestFinish builds
     * rows from it.
     */
    public ArrayList<CollectionListBean.CollectionBean> collectionList;

    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> loadMoreHelper;

    /**
     * The adapter and LoadMoreHelper are both built on this list instance, and a successful delete
     * removes the row from the adapter's data.
     */
    public List<Pair<ItemType, Object>> dataList = new ArrayList<>(); // 数据列表

    /**
     * Sent as page_rows and passed whole to the helper, unlike the subsidy list, which passes
     * half.
     */
    public int pageSize = 20; // 每页大小

    /**
     * Sent as the channel parameter only when non-empty; read from the "type" argument.
     */
    public String channelType;
    // 回到顶部
    public ImageView backToTopButton;

    // 跳转我的订单
    public ImageView goOrderButton;

    /**
     * Written by the success and failure callbacks and read by requestFinish; it becomes true
     * again only when a response parses to a non-null bean.
     */
    public boolean loadSuccess = true; // 加载是否成功

    public View rootView;
    public RelativeLayout errorLayout;
    public TextView retryButton;
    public LinearLayout emptyView;
    public LinearLayout loadingView;
    /**
     * Set at the end of initData2; reloadIfInitialized does nothing until then.
     */
    public boolean initialized = false;
    /*  是否为足迹列表，否则为收藏列表*/
    public boolean isFootPrint = false;

    /**
     * Inserted into the delete confirmation message; initData2 changes it to 足迹 in footprint mode.
     */
    public String title = "收藏";


    /**
     * Restarts from page 1 and swaps the error layout for the loading view while the request runs.
     */
    private void onRetryClicked(View v) {
        loadPage(1);
        errorLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void onBackToTopClicked(View v) {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Casts the host activity to LoginChecker to open PersonalOrderActivity.
     */
    private void onGoOrderClicked(View v) {
        ((LoginChecker) getActivity()).jumpActivity(PersonalOrderActivity.class, true);
    }

    /**
     * The endpoint depends on the mode. For example, footprint mode with an empty channel on page
     * 3 sends only page_index=3 and page_rows=20 to footprint_list. Results come back through the
     * fields collectionList and loadSuccess.
     */
    public final void loadPage(int page) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(channelType))
            map.put("channel", channelType);
        map.put("page_index", String.valueOf(page));
        map.put("page_rows", String.valueOf(pageSize));
        String url = Constant.getMemberServiceUrl() + "favorite_list";
        if (isFootPrint) {
            url = Constant.getMemberServiceUrl() + "footprint_list";
        }
        HttpHelper.post(getActivity(), url, new RequestCallback() {
            // Shows the message through the host activity only while attached, then marks the load
            // as failed for requestFinish.
            @Override
            public void requestFailure(String errorMessage) {
                if (getActivity() != null)
                    ((LoginChecker) getActivity()).show(errorMessage);
                loadSuccess = false;
            }

            // Reports the page to LoadMoreHelper as loaded or failed, based on the values the
            // other callbacks left in collectionList and loadSuccess.
            @Override
            public void requestFinish() {
                // Any RuntimeException from casting the activity or dismissing the dialog is
                // swallowed, so the list update below still runs.
                try {
                    ((LoadingDialogView) getActivity()).dismmisLoadingDialog();
                } catch (RuntimeException e) {
                }
                super.requestFinish();
                // 如果是第一页，失败时显示错误页面，成功时设置空视图
                if (page == 1) {
                    if (!loadSuccess) {
                        errorLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setEmptyView(emptyView);
                    }
                }
                // 检测加载是否成功
                if (loadSuccess) {
                    ArrayList<Pair<ItemType, Object>> list = new ArrayList<>();

                    // A null collectionList gives an empty page, which is still reported through
                    // onPageLoaded.
                    if (collectionList != null) {
                        for (CollectionListBean.CollectionBean bean : collectionList) {
                            list.add(new Pair<>(ItemType.CollectionItem, bean));
                        }
                    }
                    loadMoreHelper.onPageLoaded(page, list);
                } else {
                    loadMoreHelper.onPageLoadFailed(page);
                }

            }

            // With no network the page is reported as failed, and loadSuccess is left unchanged.
            @Override
            public void requestOffLine() {
                super.requestOffLine();
                loadMoreHelper.onPageLoadFailed(page);
            }

            @Override
            public void successCallBack(String response) {
                DebugLog.info("json", response);
                // When parsing returns null, the fields keep their previous values, and
                // requestFinish uses those.
                CollectionListBean collectionListBean = new Gson().fromJson(response, CollectionListBean.class);
                if (collectionListBean != null) {
                    collectionList = collectionListBean.listdata;
                    loadSuccess = true;
                }
            }
        }, map);
    }

    /**
     * Reloads page 1 only after initData2 has finished; earlier calls do nothing.
     */
    public void reloadIfInitialized() {
        if (initialized)
            loadPage(1);
    }

    /**
     * Each of the three buttons must already be found, which is why createView calls this only
     * after its lookups.
     */
    public void bindClickListeners() {
        retryButton.setOnClickListener(v -> onRetryClicked(v));
        backToTopButton.setOnClickListener(v -> onBackToTopClicked(v));
        goOrderButton.setOnClickListener(v -> onGoOrderClicked(v));
    }

    /**
     * Jumps straight to the first row with no animation, the same as the back-to-top button does.
     */
    @Override
    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * loadMoreHelper is assigned before page 1 is requested, because every callback path of
     * loadPage reports to it.
     */
    @Override
    public void initData2() {
        Bundle argument = getArguments();
        if (argument != null) {
            channelType = argument.getString("type");
            // With no such argument, or with no arguments at all, the fragment shows the favorites
            // list.
            isFootPrint = argument.getBoolean("isFootPrint", false);

        }
        if (isFootPrint) {
            title = "足迹";
        }
        adapter = new CollectionAdapter(getActivity(), dataList, null);
        recyclerView.setAdapter(adapter);

        // The helper gets the full pageSize of 20 and loads further pages through loadPage.
        loadMoreHelper = new LoadMoreHelper<>(recyclerView, adapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int page) {
                loadPage(page);
            }
        }, pageSize, dataList);

        loadPage(1);

        // RecyclerView的设置
        recyclerView.setLoadingView(loadingView);
        // This listener replaces any listener set earlier with setOnScrollListener. The
        // back-to-top button appears once the first visible position is 2 or more, and only the
        // first span is checked for a staggered grid.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int pos = 0;
                RecyclerView.LayoutManager layoutManager = getRecyclerView(CollectionListFragment.this).getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    pos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    pos = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager sgManager = (StaggeredGridLayoutManager) layoutManager;
                    int[] positions = new int[sgManager.getSpanCount()];
                    sgManager.findFirstVisibleItemPositions(positions);
                    pos = positions[0];
                }
                if (pos > 1) {
                    getBackToTopButton(CollectionListFragment.this).setVisibility(View.VISIBLE);
                } else {
                    getBackToTopButton(CollectionListFragment.this).setVisibility(View.GONE);
                }
            }
        });

        // A long press asks for confirmation; the dialog callback posts that item's id to
        // del_favorite or footprint_del to match the mode. The row is removed only when that
        // request succeeds.
        recyclerView.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final int position) {
                // The row's second value is cast to CollectionBean, so every row in the adapter
                // data must hold one.
                final CollectionListBean.CollectionBean bean = ((CollectionListBean.CollectionBean) ((Pair) getAdapter(CollectionListFragment.this).getData().get(position)).second);
                DialogHelper.showFourLineDialog("提示", "是否确定要删除" + getTitle(CollectionListFragment.this) + "商品？", "取消", "确定",
                        getActivity(), null, new DialogHelper.ActionCallback() {
                            @Override
                            public void run() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("id", bean.id);
                                String url = Constant.getMemberServiceUrl() + "del_favorite";
                                if (isFootPrint) {
                                    url = Constant.getMemberServiceUrl() + "footprint_del";
                                }
                                // NetRequestCallback receives the host activity as its
                                // LoadingDialogView; the override calls super before editing the
                                // list.
                                HttpHelper.post(getContext(), url, new NetRequestCallback((LoadingDialogView) getActivity()) {
                                    @Override
                                    public void successCallBack(String response) {
                                        super.successCallBack(response);
                                        // Removes the row at the position captured when the long
                                        // press happened, then redraws the whole list.
                                        getAdapter(CollectionListFragment.this).getData().remove(position);
                                        getAdapter(CollectionListFragment.this).notifyDataSetChanged();
                                    }
                                }, map);
                            }
                        });
                return true;
            }
        });
        initialized = true;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindClickListeners and initData2 both use the views found here, so every lookup comes
        // before them.
        rootView = inflater.inflate(R.layout.U0, container, false);
        recyclerView = (AutoLoadMoreRecyclerView) rootView.findViewById(R.id.Wc);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.so);
        retryButton = (TextView) rootView.findViewById(R.id.qo);
        emptyView = (LinearLayout) rootView.findViewById(R.id.P4);
        loadingView = (LinearLayout) rootView.findViewById(R.id.yd);
        goOrderButton = (ImageView) rootView.findViewById(R.id.u1);
        backToTopButton = (ImageView) rootView.findViewById(R.id.i7);
        bindClickListeners();
        return rootView;
    }

    /**
     * Static accessors read or write fields of a given instance; the inner listeners use
     * getRecyclerView, getBackToTopButton, getAdapter and getTitle.
     */
    public static LinearLayout getEmptyView(CollectionListFragment fragment) {
        return fragment.emptyView;
    }

    public static String getTitle(CollectionListFragment fragment) {
        return fragment.title;
    }

    public static ArrayList<CollectionListBean.CollectionBean> getCollectionList(CollectionListFragment fragment) {
        return fragment.collectionList;
    }

    public static LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> getLoadMoreHelper(CollectionListFragment fragment) {
        return fragment.loadMoreHelper;
    }

    public static void setCollectionList(CollectionListFragment fragment, ArrayList<CollectionListBean.CollectionBean> collectionList) {
        fragment.collectionList = collectionList;
    }

    public static AutoLoadMoreRecyclerView getRecyclerView(CollectionListFragment fragment) {
        return fragment.recyclerView;
    }

    public static RelativeLayout getErrorLayout(CollectionListFragment fragment) {
        return fragment.errorLayout;
    }

    public static ImageView getBackToTopButton(CollectionListFragment fragment) {
        return fragment.backToTopButton;
    }

    public static boolean isLoadSuccess(CollectionListFragment fragment) {
        return fragment.loadSuccess;
    }


    public static void setLoadSuccess(CollectionListFragment fragment, boolean loadSuccess) {
        fragment.loadSuccess = loadSuccess;
    }


    public static void reloadPage(CollectionListFragment fragment, int page) {
        fragment.loadPage(page);
    }

    public static boolean isFootPrint(CollectionListFragment fragment) {
        return fragment.isFootPrint;
    }

    /**
     * The long-press handler reads this adapter's getData list and removes deleted rows from it.
     */
    public static CollectionAdapter getAdapter(CollectionListFragment fragment) {
        return fragment.adapter;
    }

}
