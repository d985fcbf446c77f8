/*
 * Shows the member's wishlist entries for one type as a paged list fetched from the member
 * service's wishlist_index endpoint. newInstance puts the type into the arguments and stores the
 * host listener on the instance; initData2 reads the type back, builds the adapter and a
 * LoadMoreHelper over the shared items list, and requests page 1, with later pages requested when
 * the helper asks for them. The success or failure callback of each request fills wishGoods and
 * dataLoaded, and requestFinish turns them into rows typed by goodstype or into a failed page. The
 * host listener is told when a first page finishes and when back-to-top is clicked.
 */
package com.lordelix.newversion.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.lordelix.base.util.DebugLog;
import com.lordelix.newversion.activity.MyWishesActivity;
import com.lordelix.newversion.model.WishListPageBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.FragmentLazyInterface;
import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.LoadingDialogView;
import app.ui.RequestCallback;
import app.ui.WishAdapter;
import app.ui.WishItemActions;

public class MyWishesListFragment extends BaseLazyLoadFragment implements FragmentLazyInterface, WishItemActions.Listener {
    public View rootView12;

    public AutoLoadMoreRecyclerView recyclerView;

    public RelativeLayout hintLayout;

    public TextView retryText;

    public LinearLayout emptyLayout;

    public LinearLayout loadingLayout;

    public WishAdapter adapter;
    /**
     * initData2 hands this same list instance to both the adapter and LoadMoreHelper.
     */
    public List<Pair<ItemType, Object>> items = new ArrayList<>();
    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> pagination;
    public ArrayList<WishListPageBean.WishGoodsBean> wishGoods;

    public WishesActionListener wishesListener;

    /**
     * Sent as page_rows and given to LoadMoreHelper; page 3 is requested with page_index 3 and
     * page_rows 20.
     */
    public int pageSize = 20;
    /**
     * Sent as the type parameter only when non-empty, so null or an empty string leaves it out.
     * The value "0" also enables the add-wish row on an empty first page.
     */
    public String type;

    public boolean dataLoaded=true;

    public final void loadWishes(final int page) {
        HashMap<String,String> params = new HashMap<>();
        if (!TextUtils.isEmpty(type)){
            params.put("type",type);
        }

        params.put("page_index",String.valueOf(page));
        params.put("page_rows",String.valueOf(pageSize));
        HttpHelper.post(getActivity(), Constant.getMemberServiceUrl() + "wishlist_index", new RequestCallback() {
            @Override
            public void requestFailure(String errorInfo) {
                // Only records the failure; no message is shown, and the screen reacts through the
                // hint layout and the failed page in requestFinish.
                dataLoaded = false;
            }


            @Override
            public void requestFinish() {

                // The host may not implement LoadingDialogView or may be gone; the
                // RuntimeException is swallowed so the steps below still run.
                try {

                    ((LoadingDialogView) getActivity()).dismmisLoadingDialog();
                }catch (RuntimeException e){}
                super.requestFinish();
                // Only the first page decides the whole-list state: a failed load shows the retry
                // hint, a successful one registers emptyLayout as the empty view.
                if (page==1){
                    if (!dataLoaded){
                        hintLayout.setVisibility(View.VISIBLE);
                    }else {
                        recyclerView.setEmptyView(emptyLayout);
                    }
                    // Called after every first-page request, whether it succeeded or failed.
                    if (wishesListener!=null){
                        wishesListener.onDataLoaded();
                    }
                }
                if (dataLoaded){
                    List<Pair<ItemType, Object>> rows = new ArrayList<>();
                    // Reads wishGoods left by this request's successCallBack, so that must have
                    // run first. A goodstype of "1" gives a WishGoodsItem row; any other value
                    // gives a WishGoodsProcessingItem.
                    for (WishListPageBean.WishGoodsBean wish : wishGoods) {
                        if (wish.goodstype.equals("1")){
                            rows.add(new Pair<>(ItemType.WishGoodsItem, wish));
                        }else {
                            rows.add(new Pair<>(ItemType.WishGoodsProcessingItem, wish));
                        }

                    }
                    // an empty first page of type "0" shows the add-wish entry
                    if (page==1&&rows.size()==0){
                        // The placeholder carries a null payload, so the page is reported with one
                        // row instead of zero.
                        if ("0".equals(type)){
                            rows.add(new Pair<>(ItemType.WishGoodsToAddWishItem,null));
                        }

                    }
                    pagination.onPageLoaded(page,rows);
                }else {
                    pagination.onPageLoadFailed(page);
                }
            }

            @Override
            public void requestOffLine() {
                super.requestOffLine();

                try {
                    // Any exception from marking the page failed is discarded, so nothing is
                    // thrown out of the offline callback.
                    pagination.onPageLoadFailed(page);
                }catch (Exception e){

                }
            }


            @Override
            public void successCallBack(String resultStr) {
                DebugLog.info("json",resultStr);
                Gson gson = new Gson();
                WishListPageBean data = gson.fromJson(resultStr, WishListPageBean.class);
                if (data != null)
                {
                    wishGoods = data.listdata;
                    // Missing listdata becomes an empty list so requestFinish can iterate it; on
                    // page 1 with type "0" that leads to the add-wish row.
                    if (wishGoods==null){
                        wishGoods=new ArrayList<>();
                    }
                    dataLoaded=true;

                }else {
                    dataLoaded=false;
                }
            }
        }, params);
    }

    public void reload(){
        loadWishes(1);
    }

    private void onReloadClick(View v){
        // Hides the retry hint and shows the loading layout while page 1 is fetched again.
        loadWishes(1);
        hintLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Scrolls to the first item, then tells the host if a listener was given.
     */
    private void onBackToTopClick(View v){
        recyclerView.scrollToPosition(0);
        if (wishesListener!=null){
            wishesListener.onScrolledToTop();
        }
    }

    /**
     * 获取实例
     */
    public static MyWishesListFragment newInstance(String type,WishesActionListener listener) {
        // The listener is set straight on the instance, while type travels in the arguments bundle
        // that initData2 reads back.
        MyWishesListFragment myWishesListFragment = new MyWishesListFragment();
        myWishesListFragment.wishesListener=listener;
        Bundle args = new Bundle();
        args.putString("type",type);
        myWishesListFragment.setArguments(args);
        return myWishesListFragment;
    }

    @Override
    public void onFragmentSelected() {
        // The host must be a MyWishesActivity, because it is cast to that type to expand its app
        // bar.
        recyclerView.scrollToPosition(0);
        if (getActivity()!=null){
            ((MyWishesActivity)getActivity()).expandAppBar();
        }
    }

    @Override
    public void scrollToTop(){
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void initData2() {
        // Without arguments type stays null, so no type parameter is sent and no add-wish row is
        // added.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        adapter = new WishAdapter(getActivity(), items,this);
        recyclerView.setAdapter(adapter);
        // Page numbers requested by LoadMoreHelper go straight to loadWishes, with the same
        // pageSize and items used above.
        pagination = new LoadMoreHelper<>(recyclerView, adapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int page) {
                loadWishes(page);
            }
        }, pageSize, items);

        loadWishes(1);
        recyclerView.setLoadingView(loadingLayout);
        recyclerView.setRefreshEnable(false);

        // Reads the first visible position for whichever layout manager the list uses.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The field is reached through MyWishesListFragment.this because the recyclerView
                // parameter shadows it.
                RecyclerView.LayoutManager layoutManager = MyWishesListFragment.this.recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisiblePos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

                } else if (layoutManager instanceof GridLayoutManager) {
                    int firstVisiblePos = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();

                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;

                    // One slot per span; the first span's first visible position is taken.
                    int[] firstVisiblePos = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisiblePos);
                    int firstPos=firstVisiblePos[0];

                }
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData2 uses recyclerView, emptyLayout and loadingLayout found here, so it needs this
        // to have run first.
        rootView12 = inflater.inflate(R.layout.fragment_my_wishes_list, container, false);
        recyclerView = rootView12.findViewById(R.id.recycler_view);
        hintLayout = rootView12.findViewById(R.id.hint_layout);
        retryText = rootView12.findViewById(R.id.retry_text);
        emptyLayout = rootView12.findViewById(R.id.empty_layout);
        loadingLayout = rootView12.findViewById(R.id.loading_layout);
        retryText.setOnClickListener(v -> {
            onReloadClick(v);
        });
        rootView12.findViewById(R.id.back_to_top).setOnClickListener(v -> {
            onBackToTopClick(v);
        });
        return rootView12;
    }

    public interface WishesActionListener {

        void onScrolledToTop();

        void onDataLoaded();
    }
}
