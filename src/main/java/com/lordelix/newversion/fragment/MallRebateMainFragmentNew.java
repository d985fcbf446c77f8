/*
 * Shows a shop rebate screen: a vertical category list on the left filters a paged, auto-loading
 * shop list on the right, which has a rolling banner header and optional recommend footer images.
 * createView binds the views, then initData2 builds the adapters and requests page 1. Later pages
 * come from LoadMoreHelper's callback, and category taps go through resetAndReload. loadShopPage
 * posts to the shop_index_new service; successCallBack parses the reply into mallData and sets
 * dataLoaded, and requestFinish turns those shared fields into banner, category and list updates.
 * selectedTypeId is the filter state that both the request and the reply check read.
 */
package com.lordelix.newversion.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.lordelix.R;
import com.lordelix.View.ExpandableTabLayout;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.fragment.BaseLazyLoadFragment;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;
import com.lordelix.base.widget.rollingdisplayview.PositionIndicatorView;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.model.HotPic;
import com.lordelix.model.exchangeGift.MallBriefInfoBean;
import com.lordelix.model.mallRebate.MallListBean;
import com.lordelix.newversion.activity.MallDetailActivity;
import com.lordelix.newversion.activity.NewMallDetailActivity;
import com.lordelix.newversion.activity.SearchWithHistoryWithRealTimeCheckActivity;
import com.lordelix.newversion.model.CustomTablayoutTabTypeBean;
import com.lordelix.newversion.model.SearchType;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.BaseRecyclerAdapter;
import app.ui.DensityUtil;
import app.ui.HotPicJumper;
import app.ui.HttpHelper;
import app.ui.ImageLoader3;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.LoginChecker;
import app.ui.OnItemClickListener;
import app.ui.RequestCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.ShopListAdapter;
import com.lordelix.base.adapter.BaseFragmentAdapter;
import app.ui.BaseActivityContext;
import app.ui.TypeTabAdapter;

public class MallRebateMainFragmentNew  extends BaseLazyLoadFragment implements ExpandableTabLayout.AllTypesShowStatusListener{

    public ArrayList<CommonTitleBarMenuItem> titleBarMenuItems;
    public ImageView menuButton;
    public LinearLayout contentLayout;
    public AutoLoadMoreRecyclerView shopRecyclerView;
    public ShopListAdapter shopAdapter;
    /**
     * Backing list shared by shopAdapter and loadMoreHelper. Each entry is a Pair of
     * ItemType.MallRebateItem and a MallBriefInfoBean, and click handling casts second to that
     * bean.
     */
    public List<Pair<ItemType,Object>> shopItems = new ArrayList<>();

    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> loadMoreHelper;
    /**
     * Current category filter. Empty means all shops: no type_id is sent, and the banner and
     * category header are refreshed on page 1. A reply is only applied when its type_id equals
     * this value.
     */
    public String selectedTypeId="";

    public LinearLayout filterLayout;
    public TypeTabAdapter typeAdapter;
    public RecyclerView typeRecyclerView;
    public ArrayList<BaseFragment> fragments;
    public FragmentManager childFragmentManager;
    public BaseFragmentAdapter pagerAdapter;
    public MallListBean mallData;
    /**
     * Set in successCallBack when the reply parsed and has a shoplist, and cleared in
     * requestFailure. requestFinish reads it to choose between the empty view and list updates.
     */
    public boolean dataLoaded = false;
    public BaseViewPager viewPager;
    public boolean itemClickable = false;
    /**
     * Rows per request. It is also handed to LoadMoreHelper and used to detect the last page when
     * a reply has fewer shops than this.
     */
    public int pageSize = 20;
    public View bannerContainer;
    public PicRollingDisplayView bannerView;
    public PositionIndicatorView bannerIndicator;
    /**
     * Banner pixel height. It drops to 1 when the old banner header is removed and is set again
     * from the banner's layout params when the header is added back.
     */
    public int bannerHeight = 1;
    public RelativeLayout emptyLayout;
    public TextView reloadButton;
    public ProgressBar loadingBar;
    public LinearLayout extraLayout;
    public int loadedCount = 0;
    /**
     * Recomputed by updateHeader: reset to 0, then raised to 1 only when the banner header is
     * added.
     */
    public int headerCount = 0;//RecyclerView header的数量
    /**
     * Guards the recommend footer so its images are appended only once. Nothing here clears it, so
     * later reloads never add them again.
     */
    public boolean recommendShown = false;
    public View rootView10;
    public boolean initialized = false;

    /**
     * Category entries shown by typeAdapter, each a Pair of ItemType.MallRebateShopTypeItem and a
     * CustomTablayoutTabTypeBean. The selected flag on each bean drives the highlight.
     */
    public List<Pair<ItemType,Object>> typeItems = new ArrayList<>();
    public LayoutInflater inflater;

    /**
     * Callback from ExpandableTabLayout that only stores the flag in itemClickable.
     */
    @Override
    public void onStatusChanged(boolean can) {
        this.itemClickable = can;
    }

    /**
     * Hands the menu items built in initData2 to the host activity before showing the menu. It
     * depends on initData2 having run, and the host must be a NetBaseAppCompatActivity.
     */
    private void showTitleBarMenu(View v){
        ((NetBaseAppCompatActivity)getActivity()).setTitleBarMenuItems(titleBarMenuItems);
        ((NetBaseAppCompatActivity)getActivity()).showMenu(v);
    }

    /**
     * Opens the search screen with the mall search type in the bundle under the key type.
     */
    private void openSearch(View v){
        Bundle bundle = new Bundle();
        bundle.putString("type", SearchType.MALL.getValue());
        ((LoginChecker)getActivity()).jumpActivity(SearchWithHistoryWithRealTimeCheckActivity.class,bundle,false);
    }

    /**
     * Requests page 1 with refresh false, so the current category is kept, and shows the content
     * area right away. requestFinish switches back to the empty view if this request also yields
     * no data.
     */
    private void onReloadClicked(View v){
        //重施一次就是了
        loadShopPage(1,false);
        showContentState();
    }


    public void onLoadStart(){
    }
    /**
     * Rebuilds the list header and the category list from mallData. The banner view is inflated
     * once and reused. Any existing banner header is removed before it is added again, so reloads
     * never stack duplicate headers, and it is removed outright when the reply has no banners. Any
     * exception is caught and printed, so a failure partway leaves the header in whatever state it
     * had reached.
     */
    public final void updateHeader() {
        int index = 0;
        try {
            headerCount = 0;//要重新计算
            if (mallData.shop_banners != null && !mallData.shop_banners.isEmpty()) {
                if (bannerContainer != null) {
                    shopRecyclerView.removeHeaderView(bannerContainer);
                    bannerHeight = 1;
                }
                if (bannerContainer == null) {
                    inflater = LayoutInflater.from(getActivity());
                    bannerContainer = inflater.inflate(R.layout.m5, null);
                    bannerView = bannerContainer.findViewById(R.id.jl);
                    bannerIndicator = bannerContainer.findViewById(R.id.W9);
                    bannerView.setItemOnClickListener(new PicRollingDisplayView.ItemClickListener() {
                        @Override
                        public void onItemClick(PicRollingDisplayView.RollingPicItem item) {
                            //点击图片回调
                            HotPic pic = (HotPic) item;
                            HotPicJumper.jumpWithDefaults((BaseActivityContext) getActivity(), pic);
                        }
                    });
                    bannerView.setOnPageChangedListener(new PicRollingDisplayView.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int page) {
                            //TODO 暂时不做特殊处理
                        }
                    });
                    bannerView.setPositionIndicatorView(bannerIndicator);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
                    // The height comes from a 750 by 170 design size scaled by screen width, and
                    // it is kept in bannerHeight.
                    bannerHeight = params.height = DensityUtil.scaleByScreenWidth(getActivity(), 750, 170);
                    bannerView.setLayoutParams(params);

                    bannerView.setPicList(mallData.shop_banners, true);

                    bannerIndicator.setData(mallData.shop_banners);

                    bannerView.startRolling();
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
                    bannerHeight = params.height;
                    bannerView.setPicList(mallData.shop_banners, true);
                    bannerIndicator.setData(mallData.shop_banners);
                    bannerView.startRolling();
                }
                shopRecyclerView.addHeaderView(bannerContainer);
                headerCount++;
            } else {
                if (bannerContainer != null) {
                    shopRecyclerView.removeHeaderView(bannerContainer);
                }
            }
            // The category list is rebuilt only when the reply carries categories; otherwise the
            // previous list stays. Only the first bean is flagged selected, and the others keep
            // whatever flag the reply gave them.
            if (mallData.shop_type_list != null && !mallData.shop_type_list.isEmpty()) {
                List<Pair<ItemType,Object>> typeBeans = new ArrayList<>();
                for (CustomTablayoutTabTypeBean bean : mallData.shop_type_list) {
                    if (index == 0) {
                        bean.selected = true;
                    }
                    typeBeans.add(new Pair<>(ItemType.MallRebateShopTypeItem,bean));
                    index++;
                }
                typeItems.clear();
                typeItems.addAll(typeBeans);
                typeAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onHeaderUpdated() {
    }

    /**
     * Hides both the content and the empty layout. requestFinish calls it on a successful first
     * page.
     */
    public final void hideContentLayouts(){
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Requests one page of shops. With page 1 and refresh true, it first drops the category
     * filter, moves the pager to its first page and empties the list. LoadMoreHelper always passes
     * refresh true, so any page-1 request from it returns to all shops. initData2, resetAndReload
     * and the reload button pass false and keep the filter. For later pages the refresh flag has
     * no effect.
     */
    public final void loadShopPage(final int page, boolean refresh) {
        HashMap<String, String> map = new HashMap<>();
        if (page == 1 && refresh) {
            selectedTypeId = "";
            if (viewPager != null) {
                viewPager.setCurrentItem(0);//展示第一个也就是全部好了
            }
            loadedCount=0;
            shopItems.clear();
            shopAdapter.notifyDataSetChanged();
        }
        if(!TextUtils.isEmpty(selectedTypeId)){
            map.put("type_id", selectedTypeId);
        }
        map.put("page_index", String.valueOf(page));
        map.put("page_rows", String.valueOf(pageSize));

        // The reply is handled in two steps: successCallBack or requestFailure records mallData
        // and dataLoaded, and requestFinish reads that state to update the UI.
        HttpHelper.post(getActivity(), Constant.getPublicServiceUrl() + "shop_index_new", new RequestCallback() {
            @Override
            public void requestFailure(String error) {
                // The callback may arrive after the fragment is detached, so the error is shown
                // only while an activity is present.
                if(getActivity()!=null) {
                    ((LoginChecker) getActivity()).show(error);
                }
                dataLoaded = false;
            }

            @Override
            public void requestFinish() {
                super.requestFinish();

                //处理一下RecyclerView的刷新情况
                if(page == 1) {
                    if (!dataLoaded) {
                        showEmptyState();
                    } else {
                        hideContentLayouts();

                        //只有在全部的时候才显示banner
                        if (selectedTypeId.equals("")) {
                            updateHeader();
                        }

                        //放到recyclerView中
                        List<Pair<ItemType,Object>> newItems = new ArrayList<>();
                        for(MallBriefInfoBean bean: mallData.shoplist){
                            newItems.add(new Pair<>(ItemType.MallRebateItem,bean));
                        }
                        // Discards a reply whose type_id no longer matches the filter, such as
                        // when the user switched category while the request was in flight. A
                        // missing type_id never matches, because equals(null) is false.
                        if(selectedTypeId.equals(mallData.type_id)) {
                            loadMoreHelper.onPageLoaded(page, newItems);
                        }else{
                            loadMoreHelper.onPageLoadFailed(page);
                        }
                    }
                } else {
                    if (dataLoaded) {
                        //放到recyclerView中
                        List<Pair<ItemType,Object>> newItems = new ArrayList<>();
                        for(MallBriefInfoBean bean: mallData.shoplist){
                            newItems.add(new Pair<>(ItemType.MallRebateItem,bean));
                        }
                        if(selectedTypeId.equals(mallData.type_id)) {
                            loadMoreHelper.onPageLoaded(page, newItems);
                        }else{
                            loadMoreHelper.onPageLoadFailed(page);
                        }
                        //如果加载完了就显示一下推荐
                        if(mallData.shoplist.size()<pageSize && !recommendShown
                            && mallData.recommend_banner != null && mallData.recommend_banner.size()>0) {
                            recommendShown = true;
                            for(HotPic pic:mallData.recommend_banner){
                                ImageView recommendImage = new ImageView(getActivity());
                                recommendImage.setBackgroundColor(getResources().getColor(R.color.s));
                                // Each footer image is full width, with a height scaled from a 750
                                // by 120 design size.
                                int height = DensityUtil.scaleByScreenWidth(getContext(),750,120);
                                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,height);
                                recommendImage.setLayoutParams(lp);
                                recommendImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                new ImageLoader3().displayImage(recommendImage,pic.img);
                                recommendImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        HotPicJumper.jumpWithDefaults((BaseActivityContext) getActivity(), pic);
                                    }
                                });
                                shopRecyclerView.addFootView(recommendImage);
                            }
                        }
                    }else{
                        // A failed later page is reported to the helper, and the list keeps the
                        // items it already has.
                        loadMoreHelper.onPageLoadFailed(page);
                    }
                }
            }

            @Override
            public void successCallBack(String json) {
                DebugLog.info("json",json);

                // Gson returns null for an empty body, hence the null checks below. dataLoaded
                // needs both the bean and its shoplist.
                mallData = new Gson().fromJson(json, MallListBean.class);
                //判断是否要显示数据空的布局
                dataLoaded = mallData!=null && mallData.shoplist!=null;

                // A message sent by the server is shown as a dialog only while the fragment is
                // still attached.
                if (mallData != null && mallData.new_message != null && getActivity()!=null){
                    ((LoginChecker) getActivity()).showCommonAlertDialog(mallData.new_message);
                }

                if (mallData != null && mallData.shop_fast_rebate_info != null){
                    // Stored in preferences under the key mallOneClickRebate whenever the reply
                    // carries it.
                    PrefsUtil.putObject(mallData.shop_fast_rebate_info,"mallOneClickRebate");
                }


            }

        }, map);
    }


    /**
     * Runs after createView has bound the views, which it uses directly. The adapters and
     * loadMoreHelper must exist before the first loadShopPage, because its callbacks update them.
     */
    @Override
    public void initData2() {
        titleBarMenuItems = new ArrayList<>();
        CommonTitleBarMenuItem searchMenu = new CommonTitleBarMenuItem(R.mipmap.a3,getResources().getString(R.string.O4));
        titleBarMenuItems.add(searchMenu);

        // Swiping between pages is disabled, so the pager only moves when code calls
        // setCurrentItem.
        viewPager.setCanScroll(false);

        fragments = new ArrayList<>();
        childFragmentManager = getChildFragmentManager();

        //右侧的是商店列表
        shopRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        shopAdapter = new ShopListAdapter(getActivity(),shopItems);
        shopRecyclerView.setAdapter(shopAdapter);
        // The helper shares shopItems with the adapter and asks for further pages through
        // loadShopPage with refresh true.
        loadMoreHelper = new LoadMoreHelper<>(shopRecyclerView, shopAdapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int pageIndex) {
                loadShopPage(pageIndex,true);
            }
        }, pageSize, shopItems);

        //右侧商店列表点击item
        shopRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }

            @Override
            public void onItemClick(int position) {
                // The position indexes shopItems directly, and every entry in that list holds a
                // MallBriefInfoBean.
                MallBriefInfoBean bean = (MallBriefInfoBean)shopItems.get(position).second;
                Bundle b = new Bundle();
                b.putSerializable("bean", bean);
                // A use_new_style value of 1 opens the new detail screen; an empty or any other
                // value opens the old one.
                if(!TextUtils.isEmpty(bean.use_new_style) && bean.use_new_style.equals("1")){//判断这两个参数是判断是不是新样式
                    ((LoginChecker) getActivity()).jumpActivity(NewMallDetailActivity.class, b, false);
                }else {
                    ((LoginChecker) getActivity()).jumpActivity(MallDetailActivity.class, b, false);
                }
            }
        });

        //左侧的是类目的Type列表
        LinearLayoutManager lnm = new LinearLayoutManager(getContext());
        lnm.setOrientation(RecyclerView.VERTICAL);
        typeRecyclerView.setLayoutManager(lnm);
        typeAdapter = new TypeTabAdapter(getContext(),typeItems);
        typeRecyclerView.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }

            // Moves the highlight to the tapped category by clearing every flag and setting only
            // this one. It then stores the category's type_id as the filter and reloads from page
            // 1.
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                //跟切换Tab页面类似
                //全部选中取消
                for(Pair<ItemType,Object> item:typeItems){
                    ((CustomTablayoutTabTypeBean)item.second).selected=false;
                }
                ((CustomTablayoutTabTypeBean)typeItems.get(position).second).selected=true;
                typeAdapter.notifyDataSetChanged();

                selectedTypeId = ((CustomTablayoutTabTypeBean)typeItems.get(position).second).type_id;

                // resetAndReload keeps selectedTypeId, unlike a page-1 refresh coming from
                // LoadMoreHelper.
                resetAndReload();
            }
        });

        //load first page
        loadShopPage(1,false);

        // The content area is shown at once, and requestFinish swaps to the empty view if page 1
        // yields no data.
        showContentState();

        initialized = true;//标记一下已经初始化了哦
    }

    /**
     * Used when the first page fails or has no shoplist, leaving only the empty layout with its
     * reload button.
     */
    public final void showEmptyState(){
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }
    public final void showContentState(){
        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Empties the list and loads page 1 with refresh false, so the current selectedTypeId is kept
     * and sent with the request.
     */
    public final void resetAndReload(){
        loadedCount=0;
        shopItems.clear();
        shopAdapter.notifyDataSetChanged();

        loadShopPage(1,false);
    }

    /**
     * Inflates the layout and binds every view that initData2 and the loaders later use without
     * null checks. The menu, search and reload buttons are wired here.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView10 = inflater.inflate(R.layout.br, container, false);
        menuButton = rootView10.findViewById(R.id.Wo);
        shopRecyclerView = rootView10.findViewById(R.id.Wc);
        contentLayout = rootView10.findViewById(R.id.yd);
        filterLayout = rootView10.findViewById(R.id.P4);
        emptyLayout = rootView10.findViewById(R.id.so);
        reloadButton = rootView10.findViewById(R.id.qo);
        extraLayout = rootView10.findViewById(R.id.ro);
        loadingBar = rootView10.findViewById(R.id.xd);
        viewPager = rootView10.findViewById(R.id.ky);
        typeRecyclerView=rootView10.findViewById(R.id.mx);
        menuButton.setOnClickListener(v->showTitleBarMenu(v));
        rootView10.findViewById(R.id.Vq).setOnClickListener(v->openSearch(v));
        reloadButton.setOnClickListener(v->onReloadClicked(v));
        return rootView10;
    }
}
