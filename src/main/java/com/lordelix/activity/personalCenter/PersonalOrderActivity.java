/*
 * Shows the signed-in user's order list with year, type and status filters, a shop-name and date
 * search, paged loading, an ad banner and an optional notice header above the rows.
 * userLoginSuccessCallback binds the views and wires the clicks, then checkNetworkAndLoad runs
 * initData, which restores a cached first page and builds the adapter and pager. It then runs
 * loadData, which requests page 1 through loadOrders. The request callbacks share the
 * requestSucceeded, order and displayedOrders fields: successCallBack parses the response and
 * fills the filter lists and defaults, then requestFinish hands the rows to the pager. A static
 * needRefresh flag triggers a reload in onResume, and a broadcast receiver rewrites a row's appeal
 * button in place.
 */
package com.lordelix.activity.personalCenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.taobaoRebate.RealTimeOrderCheckActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.view.ListViewAdjustContentWidth;
import com.lordelix.base.widget.CustomMarqueeTextView;
import com.lordelix.base.widget.xlistview.ListViewPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.model.HotPic;
import com.lordelix.model.SystemConfigBean;
import com.lordelix.model.UserVarsBean;
import com.lordelix.model.personalCenter.MyOrder;
import com.lordelix.model.personalCenter.OrderDateBean;
import com.lordelix.model.personalCenter.OrderItemBean;
import com.lordelix.newversion.activity.personalcenter.ManulInputOrderListActivity;
import com.lordelix.newversion.activity.personalcenter.OrderStatisticsActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.ConfigManager;
import app.ui.DensityUtil;
import app.ui.HotPicJumper;
import app.ui.HttpHelper;
import app.ui.ImageLoader3;
import app.ui.NetRequestCallback;
import app.ui.NetworkUtils;
import app.ui.OrderListAdapter;
import app.ui.RequestCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.StatusBarUtil;
import app.ui.UserSession;
import com.lordelix.base.util.AppUtils;

/**
 * Implements the adapter's OnOrderActionListener, so row actions from OrderListAdapter come back
 * to onNovalidToggled and onOrderCancel.
 */
public class PersonalOrderActivity extends NetBaseAppCompatActivity implements  OrderListAdapter.OnOrderActionListener {
    public static String logTag = "PersonalOrderActivity";
    public OrderListAdapter adapter;
    /**
     * Passed to both OrderListAdapter and ListViewPager in initData, after it may have been
     * replaced by the cached first page. The result handler and the broadcast receivers later
     * search it by id.
     */
    public ArrayList<OrderItemBean> orderItems = new ArrayList<OrderItemBean>();
    /**
     * Rows of the most recent response. requestFailure clears it, and updateHeaderViews may
     * prepend a customer-order row before requestFinish gives it to listAdapter.onDataLoaded.
     */
    public ArrayList<OrderItemBean> displayedOrders = new ArrayList<OrderItemBean>();
    public ListViewPager<OrderItemBean> listAdapter;
    /**
     * Last parsed response. requestFinish, updateHeaderViews and the notice click listener read it
     * after successCallBack assigns it.
     */
    public MyOrder order;
    /**
     * Sent as page_rows and also given to the pager as its page size, so both sides agree on how
     * many rows make a page.
     */
    public int pageRows = 20;
    /**
     * Option lists shown in the three filter popups. They are replaced on each response that
     * carries a non-empty list.
     */
    public ArrayList<OrderDateBean> yearList, typeList, statusList;
    /**
     * Current filter choices. Their ids become the type, status and order_year request parameters.
     */
    public OrderDateBean selectedYear, selectedType, selectedStatus;
    /**
     * Each flag lets only the first list received pick its first entry as the default. Later
     * responses refresh the lists but keep the user's choice.
     */
    public boolean yearUnset = true, typeUnset = true, statusUnset = true;
    /**
     * Set true in successCallBack and false in requestFailure, then read by requestFinish to
     * choose between the real total row count and 0.
     */
    public boolean requestSucceeded = false;
    /**
     * Banner ad taken from ads_info. loadOrders resets it on page 1, so a fresh first page may
     * pick a new banner while later pages keep the current one.
     */
    public HotPic hotPic = null;
    /**
     * Status id from the launching intent. While it and orderStatusName are set, the first-page
     * cache is neither read nor written, and the first response selects the matching status entry.
     */
    public String orderStatus;
    public String orderStatusName;
    /**
     * When true, tapping a row's cancel action returns that order to the caller instead of doing
     * nothing.
     */
    public boolean fromBbsPost;
    /**
     * Sent as check_order_id on every request until a filter choice blanks it.
     */
    public String checkOrderId;
    public String userId;
    public static String hideSuccessKey = "order_hide_success";

    public SystemConfigBean systemConfig;

    public HashMap<String, OrderItemBean> orderItemMap = new HashMap<String, OrderItemBean>();
    public ImageView taobaoNoticeView;
    public ImageLoader3 imageLoader;
    /**
     * Records whether the notice image and divider are attached, so updateHeaderViews removes the
     * old pair before adding a new one.
     */
    public boolean hasNoticeHeader = false;
    public AppealOrderNeedChangeStatusReceiver statusReceiver;
    /**
     * One third of the screen width after 80 dp is taken off. For example, a 1080 px wide screen
     * where 80 dp comes to 240 px gives (1080 - 240) / 3 = 280 px per filter column and popup.
     */
    public int itemWidth;
    public PopupWindow popupWindow;
    /**
     * Statistics inputs copied from each successful response and passed to
     * OrderStatisticsActivity. They are null until the first success.
     */
    public ArrayList<OrderDateBean> statTypeList;
    public ArrayList<OrderDateBean> statStatusList;
    public String statStartDate;
    public String statEndDate;
    /**
     * True only when the response's is_weixin_window is "1". Together with wechatPic and a
     * preference flag, it decides whether back opens the follow banner.
     */
    public boolean weixinWindow = false;

    public HotPic wechatPic;

    /**
     * The only action the appeal receiver is registered for in initData.
     */
    public static final String APPEAL_STATUS_ACTION = "com.lordelix.action.ACTION_UPDATE_APPEAL_STATUS";
    /**
     * Static, so it is shared by every instance of this activity. A banner click sets it, initData
     * clears it, and onResume reloads page 1 while it is true.
     */
    public static boolean needRefresh = false;
    /**
     * Index into orderItems of the row whose appeal button the receiver rewrites. A value of -1
     * makes the receiver do nothing.
     */
    public static int pendingAppealPosition = -1;
    public TextView headerDivider;

    /**
     * On the appeal broadcast, turns the pending row's appeal button into a link to the appeal
     * detail for the oid in the intent, with the in-appeal title.
     */
    public class AppealOrderNeedChangeStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pendingAppealPosition != -1) {
                DebugLog.info("aaa", orderItems.get(pendingAppealPosition).toString());
                String oid = intent.getStringExtra("oid");
                HotPic btn = orderItems.get(pendingAppealPosition).appeal_btn;
                btn.link_type = "appeal_detail";
                btn.about_id = oid;
                btn.title = "申诉中";
                // The button object is changed in place, so the list must be told to redraw for
                // the new title to appear.
                adapter.notifyDataSetChanged();

            }
        }
    }


    /**
     * The layout is inflated here, after login, rather than in onCreate. Every view field and
     * everything in initData depend on the assignments below.
     */
    @Override
    public void userLoginSuccessCallback() {
        setContentView(R.layout.db);

        mTypeFilterLayout = (LinearLayout) findViewById(R.id.Fc);
        mStatusFilterLayout = (LinearLayout) findViewById(R.id.kp);
        mYearFilterLayout = (LinearLayout) findViewById(R.id.U8);
        mTypeText = (TextView) findViewById(R.id.zj);
        mStatusText = (TextView) findViewById(R.id.Ct);
        mYearText = (TextView) findViewById(R.id.R8);
        mListView = (XListViewWithOutFoot) findViewById(R.id.Vj);
        mEmptyView = (LinearLayout) findViewById(R.id.P4);
        mAdLayout = (RelativeLayout) findViewById(R.id.cb);
        mAdTitle = (CustomMarqueeTextView) findViewById(R.id.ce);

        mSearchClearLayout = findViewById(R.id.L5);
        mShopNameInput = findViewById(R.id.Ea);
        mStartTimeText = findViewById(R.id.zt);
        mEndTimeText = findViewById(R.id.S4);
        mFilterPanel = findViewById(R.id.Mo);
        mYearValueText = findViewById(R.id.vy);
        mTypeValueText = findViewById(R.id.Oy);
        mStatusValueText = findViewById(R.id.Pn);
        mStatusHintText = findViewById(R.id.Ie);
        mDateValueText = findViewById(R.id.Mn);
        mBackToTopButton = findViewById(R.id.i7);
        mListView.setFocusable(false);
        // The three filter columns and their popups share this width, so each popup lines up with
        // the column it drops from.
        itemWidth = (DensityUtil.getDisplayMetrics(this).widthPixels - DensityUtil.dipToPx(this, 80.0F)) / 3;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mYearFilterLayout.getLayoutParams();
        layoutParams.width = itemWidth;
        mYearFilterLayout.setLayoutParams(layoutParams);
        layoutParams = (LinearLayout.LayoutParams) mTypeFilterLayout.getLayoutParams();
        layoutParams.width = itemWidth;
        mTypeFilterLayout.setLayoutParams(layoutParams);
        layoutParams = (LinearLayout.LayoutParams) mStatusFilterLayout.getLayoutParams();
        layoutParams.width = itemWidth;
        mStatusFilterLayout.setLayoutParams(layoutParams);
        // The listeners read typeList, statusList and yearList at click time, so lists that arrive
        // after binding are still used.
        bindFilterClicks();
        findViewById(R.id.dh).setOnClickListener(this::onBackClick);
        //订单列表页 搜索
        findViewById(R.id.Tq).setOnClickListener(this::onSearchClick);
        //实时查单
        findViewById(R.id.Vm).setOnClickListener(this::onRealTimeCheckClick);
        //显示菜单
        findViewById(R.id.se).setOnClickListener(this::onMenuClick);
        //依据筛选项统计结果
        findViewById(R.id.J5).setOnClickListener(this::onStatisticsClick);
        //开始时间
        findViewById(R.id.zt).setOnClickListener(this::pickStartTime);
        //结束时间
        findViewById(R.id.S4).setOnClickListener(this::pickEndTime);
        findViewById(R.id.Zq).setOnClickListener(PersonalOrderActivity::onResetClick);
        findViewById(R.id.L5).setOnClickListener(PersonalOrderActivity::onEmptyClick);
        //返回顶部
        findViewById(R.id.i7).setOnClickListener(this::scrollToTop);
        //客服
        findViewById(R.id.Nf).setOnClickListener(this::onServiceClick);

        // Runs after every view field is assigned, because initData and loadOrders use
        // mShopNameInput, mListView and the other fields.
        checkNetworkAndLoad();
    }

    private void onServiceClick(View v) {
        jumpToMyService(null);
    }

    private void onRealTimeCheckClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromOrderListPage", true);
        jumpActivity(RealTimeOrderCheckActivity.class,bundle,true);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onMenuClick(View v){
        showMenu(v);
    }

    private void onSearchClick(View v) {
        jumpActivity(OrderSearchActivity.class, true);
    }

    /**
     * Hands the statistics lists and date range from the last successful response to the
     * statistics screen. These may be null before any load succeeds.
     */
    private void onStatisticsClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("typeList", statTypeList);
        bundle.putSerializable("statusList", statStatusList);
        bundle.putString("startTime", statStartDate);
        bundle.putString("endTime", statEndDate);
        jumpActivity(OrderStatisticsActivity.class, bundle, true);
    }

    /**
     * Only writes the picked date into the start field. No reload happens here, but once this
     * field or the end field is non-empty, loadOrders stops sending order_year and sends
     * start_time instead.
     */
    private void pickStartTime(View v) {
        DialogHelper.showSimpleDatePicker(this, new DialogHelper.StringCallback() {
            @Override
            public void onSelect(String date) {
                mStartTimeText.setText(date);
            }
        });
    }

    /**
     * Same as pickStartTime, for the end field, which loadOrders sends as end_time.
     */
    private void pickEndTime(View v) {
        DialogHelper.showSimpleDatePicker(this, new DialogHelper.StringCallback() {
            @Override
            public void onSelect(String date) {
                mEndTimeText.setText(date);
            }
        });
    }

    public static void onResetClick(View view) {

    }

    public static void onEmptyClick(View view) {

    }

    /**
     * The button only shows once the first visible position is above 1, as set in the scroll
     * listener in initData.
     */
    private void scrollToTop(View view){
        mListView.setSelection(0);
    }

    /**
     * Without a network connection, neither initData nor loadData runs, so the adapter and pager
     * are not built. The error dialog's retry comes back here through regetDataByErrorDialog.
     */
    public final void checkNetworkAndLoad() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            initData();
            loadData();
        } else {
            showGetServerDataErrorDialog("网络连接失败，请查看网络连接");
        }
    }

    public final void initData() {
        loadingDialogCancelable = true;
        thisPageNeedLogined = true;
        needRefresh = false;
        orderStatus = getIntent().getStringExtra("orderStatus");
        orderStatusName = getIntent().getStringExtra("orderStatusName");
        fromBbsPost = getIntent().getBooleanExtra("fromBBSPost", false);
        checkOrderId = getIntent().getStringExtra("checkOrderId");

        systemConfig = ConfigManager.getSystemConfig();
        imageLoader = new ImageLoader3();
        ArrayList<CommonTitleBarMenuItem> menuItems = new ArrayList<CommonTitleBarMenuItem>();
        // The single title-bar item sits at position 0, which onMenuItemClicked handles.
        menuItems.add(new CommonTitleBarMenuItem(R.mipmap.a3, PersonalOrderActivity.this.getResources().getString(R.string.O4)));
        setTitleBarMenuItems(menuItems);
        // Both extras are required. The first request then already filters by this status, while
        // statusUnset stays true so the first response can swap in the matching list entry.
        if (!TextUtils.isEmpty(orderStatus) && !TextUtils.isEmpty(orderStatusName)) {
            selectedStatus = new OrderDateBean();
            selectedStatus.val = orderStatusName;
            selectedStatus.id = orderStatus;
        }
        // userId is only a suffix for the cache key. If no user vars exist it stays null and is
        // turned into "" below before the key is built.
        UserVarsBean userVarsBean = UserSession.getUserVars();
        if(userVarsBean!=null){
            userId = userVarsBean.userid;
        }
        statusReceiver = new AppealOrderNeedChangeStatusReceiver();
        IntentFilter filter  = new IntentFilter();
        filter.addAction(APPEAL_STATUS_ACTION);
        // Unregistered in onDestroy.
        AppUtils.registerNotExported(PersonalOrderActivity.this, statusReceiver,filter);

        //搜索栏监听
        mShopNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                                     @Override
                                                     public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                                                         if (TextUtils.isEmpty(mShopNameInput.getText().toString())){
                                                             mSearchClearLayout.setVisibility(View.GONE);
                                                         }
                                                         loadOrders(1);
                                                         return false;
                                                     }
                                                 }
        );

        needRefresh = false;
        // Starts from a new list, which the cached rows may replace before the adapter and pager
        // are built on it.
        orderItems = new ArrayList<>();
        // The cache is used only when no status came with the intent, so a preset status filter is
        // never shown with cached rows that were not filtered by it.
        if (TextUtils.isEmpty(orderStatus) && TextUtils.isEmpty(orderStatusName)) {
            if(TextUtils.isEmpty(userId)){
                userId = "";
            }
            // Uses the same key that successCallBack writes. For example, user id 123 gives
            // "myOrderFirstPageBean123", and a missing id gives just "myOrderFirstPageBean".
            MyOrder myOrder = (MyOrder) PrefsUtil.getObject("myOrderFirstPageBean" + userId);
            if (myOrder != null) {
                if (myOrder.listdata != null) {
                    // Cached rows appear right away, before the network reply. The defaults taken
                    // from the cache also clear the unset flags, so the reply will not override
                    // them.
                    orderItems = myOrder.listdata;
                    if (myOrder.order_year_list != null && myOrder.order_year_list.size() > 0) {
                        yearList = myOrder.order_year_list;
                        if (yearUnset) {
                            yearUnset = false;
                            selectedYear = yearList.get(0);
                            mYearText.setText(myOrder.order_year_list.get(0).val);
                        }
                    }
                    if (myOrder.order_type_list != null && myOrder.order_type_list.size() > 0) {
                        typeList = myOrder.order_type_list;
                        if (typeUnset) {
                            typeUnset = false;
                            selectedType = typeList.get(0);
                            mTypeText.setText(myOrder.order_type_list.get(0).val);
                        }
                    }
                    if (myOrder.order_status_list != null && myOrder.order_status_list.size() > 0) {
                        statusList = myOrder.order_status_list;
                        if (statusUnset) {
                            statusUnset = false;
                            selectedStatus = statusList.get(0);
                            mStatusText.setText(myOrder.order_status_list.get(0).val);
                        }
                    }
                }

            }
        }
        // The adapter and the pager are built on the same orderItems list, so the pager's changes
        // to it show up in the adapter.
        adapter = new OrderListAdapter(this, orderItems, fromBbsPost, this);
        mListView.setPullLoadEnable(true);
        // The list view calls loadPage for refresh and load-more. This runs the base handling
        // first, then requests that page through loadOrders.
        listAdapter = new ListViewPager<OrderItemBean>(this, orderItems, mListView, pageRows) {
            @Override
            public void loadPage(int page) {
                super.loadPage(page);
                loadOrders(page);
            }
        };
        mListView.setEmptyView(mEmptyView);
        mListView.setXListViewListener(listAdapter);
        mListView.setIOnScrollListener(new XListViewWithOutFoot.ScrollCallback() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Positions count header views too. The button appears once the first visible
                // position is 2 or more and hides again near the top.
                mBackToTopButton.setVisibility(firstVisibleItem>1?View.VISIBLE:View.GONE);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });
        mListView.setAdapter(adapter);
    }

    /**
     * Builds the request from the current filters, search text and dates, and posts it to
     * order_list. The callbacks below apply the reply, and requestFinish runs the pager update.
     */
    public void loadOrders(final int page) {
        if (page == 1) {
            hotPic = null;
        }
        // Hidden during the load. successCallBack shows it again only when page 1 comes back
        // empty.
        mEmptyView.setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<String, String>();
        if(selectedType!=null &&!TextUtils.isEmpty(selectedType.id)){
            params.put("type",selectedType.id);
        }

        if(selectedStatus!=null && !TextUtils.isEmpty(selectedStatus.id)){
            params.put("status", selectedStatus.id);
        }

        // Explicit dates take precedence: the year filter is sent only when both date fields are
        // empty.
        if (TextUtils.isEmpty(mStartTimeText.getText().toString()) && TextUtils.isEmpty(mEndTimeText.getText().toString())){
            //没有选择开始、结束时间
            if(selectedYear!=null && !TextUtils.isEmpty(selectedYear.id)){
                params.put("order_year",selectedYear.id);
            }
        }
        params.put("device_type","app");
        params.put("page_index", page + "");
        params.put("page_rows", pageRows + "");
        if(!TextUtils.isEmpty(checkOrderId)){
            params.put("check_order_id", checkOrderId);
        }

        // Defaults to "0" when the system config is missing or its flag is empty.
        String useBaichuan = "0";
        if(systemConfig!=null && !TextUtils.isEmpty(systemConfig.is_use_baichuan)){
            useBaichuan = systemConfig.is_use_baichuan;
        }
        params.put("is_use_baichuan",useBaichuan);

        //搜索条件
        if (!TextUtils.isEmpty(mShopNameInput.getText().toString())){
            params.put("shop_name", mShopNameInput.getText().toString());
        }
        if (!TextUtils.isEmpty(mStartTimeText.getText().toString())){
            params.put("start_time",mStartTimeText.getText().toString());
        }
        if (!TextUtils.isEmpty(mEndTimeText.getText().toString())){
            params.put("end_time",mEndTimeText.getText().toString());
        }

        HttpHelper.post(this, Constant.getMemberServiceUrl() + "order_list", new RequestCallback(){

            @Override
            public void requestFailure(String msg) {
                // Clearing the list means requestFinish hands the pager no rows after a failure.
                requestSucceeded = false;
                displayedOrders.clear();
                super.requestFailure(msg);
            }

            @Override
            public void requestFinish() {
                // The total row count comes from the parsed response only after a success. A
                // failure reports 0 with the cleared list, as does a response without order or
                // page.
                if(requestSucceeded && order != null){
                    // Runs before onDataLoaded, so a customer-order row is already at index 0 of
                    // displayedOrders when the pager receives it.
                    updateHeaderViews();
                }
                if(requestSucceeded && order != null && order.page != null){
                    listAdapter.onDataLoaded(displayedOrders, adapter, order.page.totalRows,  requestSucceeded);
                }else{
                    listAdapter.onDataLoaded(displayedOrders, adapter, 0,  requestSucceeded);
                }
                // A first-page load always returns the list to its top, including after a filter
                // change or a search.
                if (page == 1) {
                    mListView.setSelection(0);
                }

            }

            @Override
            public void successCallBack(String resultJsonStr) {
                requestSucceeded  = true;
                DebugLog.info(TAG, resultJsonStr);
                // The parsed object replaces order even when it has no rows, so requestFinish and
                // updateHeaderViews see the latest response.
                order = new Gson().fromJson(resultJsonStr, MyOrder.class);
                if (order != null) {
                    weixinWindow = !TextUtils.isEmpty(order.is_weixin_window) && order.is_weixin_window.equals("1");
                    // Only a first page loaded without an intent status is cached, under the same
                    // per-user key that initData reads.
                    if (page == 1 && TextUtils.isEmpty(orderStatus) && TextUtils.isEmpty(orderStatusName)) {
                        if(TextUtils.isEmpty(userId)){
                            userId = "";
                        }
                        PrefsUtil.putObject(order, "myOrderFirstPageBean" + userId);
                    }


                    // A non-empty page replaces displayedOrders with the response rows and marks
                    // each one as type 0. Type 1 is reserved for the customer-order row that
                    // updateHeaderViews adds.
                    if (order.listdata != null && order.listdata.size() > 0) {
                        if (page == 1) {
                            // 第一页时清空原先数据
                            listAdapter.clearItems();

                            orderItemMap.clear();
                        }
                        displayedOrders = order.listdata;

                        for (OrderItemBean itemBean : displayedOrders) {
                            itemBean.orderType = 0;
                        }

                        mEmptyView.setVisibility(View.GONE);

                        orderItemMap.clear();


                    } else if ((order.listdata == null || order.listdata.isEmpty()) && page == 1) {
                        // 第一页无数据时清空列表
                        listAdapter.clearItems();
                        orderItemMap.clear();
                        displayedOrders.clear();
                        mEmptyView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                    // The lists refresh on every response, but the first entry becomes the
                    // selection and label only while the matching unset flag is true.
                    if (order.order_year_list != null && order.order_year_list.size() > 0) {
                        yearList = order.order_year_list;
                        if (yearUnset) {
                            yearUnset = false;
                            selectedYear = yearList.get(0);
                            mYearText.setText(order.order_year_list.get(0).val);
                        }
                    }
                    if (order.order_type_list != null && order.order_type_list.size() > 0) {
                        typeList = order.order_type_list;
                        if(typeUnset){
                            typeUnset = false;
                            selectedType = typeList.get(0);
                            mTypeText.setText(order.order_type_list.get(0).val);
                        }
                    }

                    // Copied on every response, so a response without these fields sets them back
                    // to null.
                    statStatusList = order.stat_order_status_list;
                    statTypeList = order.stat_order_type_list;
                    statStartDate = order.stat_start_date;
                    statEndDate = order.stat_end_date;

                    if (order.order_status_list != null && order.order_status_list.size() > 0) {
                        statusList = order.order_status_list;
                        if(statusUnset){
                            statusUnset = false;
                            selectedStatus = statusList.get(0);
                            mStatusText.setText(order.order_status_list.get(0).val);
                            // With a status passed in the intent, the entry whose id equals it
                            // wins over the first entry. For example, orderStatus "2" selects the
                            // entry with id "2" and shows its val. Both extras are then cleared,
                            // so later first pages are cached like an unfiltered screen.
                            if(!TextUtils.isEmpty(orderStatus) && !TextUtils.isEmpty(orderStatusName)){
                                for (OrderDateBean status: order.order_status_list) {
                                    if(status.id.equals(orderStatus)){
                                        selectedStatus = status;
                                        mStatusText.setText(status.val);
                                    }
                                }
                                orderStatus = null;
                                orderStatusName = null;
                            }
                        }

                    }
                    // A banner is picked only when none is held. One whose link_type is
                    // weixin_window is also kept as wechatPic for the back-press check.
                    if (hotPic == null) {
                        if(order.ads_info!=null && !order.ads_info.isEmpty() && order.ads_info.get(0)!=null){
                            hotPic = order.ads_info.get(0);
                            if(!TextUtils.isEmpty(hotPic.link_type) && hotPic.link_type.equals("weixin_window")){
                                wechatPic = hotPic;
                            }
                        }

                    }
                    if (hotPic != null) {
                        mAdLayout.setVisibility(View.VISIBLE);
                        mAdTitle.setText(hotPic.title);
                        mAdLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Marks the list for a page-1 reload in onResume when the user
                                // returns from the banner's target.
                                PersonalOrderActivity.needRefresh = true;
                                HotPicJumper.jumpWithDefaults(PersonalOrderActivity.this, hotPic);
                            }
                        });
                    } else {
                        mAdLayout.setVisibility(View.GONE);
                    }
                }
            }

        }, params);
    }

    /**
     * Called only after a successful request with a parsed order. It marks the rows as ordinary,
     * prepends a synthetic type 1 row for the customer order, and replaces the notice header.
     */
    public final void updateHeaderViews(){
        for (OrderItemBean itemBean: displayedOrders ) {
            itemBean.orderType = 0;
        }
        if(order.customer_order!=null){
            OrderItemBean item = new OrderItemBean();
            item.id = order.customer_order.getId();
            item.orderType = 1;
            item.customOrder = order.customer_order;
            displayedOrders.add(0,item);
        }
        // Removes the previous notice and divider first, so repeated loads do not stack headers.
        if(hasNoticeHeader && taobaoNoticeView !=null){  //移除原先的
            if(headerDivider != null) {
                mListView.removeHeaderView(headerDivider);
            }
            mListView.removeHeaderView(taobaoNoticeView);
            hasNoticeHeader = false;
        }
        if(order.taobao_order_notice!=null){  //添加新的
            taobaoNoticeView = new ImageView(this);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.scaleByScreenWidth(this,720,200));
            taobaoNoticeView.setLayoutParams(lp);
            taobaoNoticeView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage(taobaoNoticeView, order.taobao_order_notice.img);
            taobaoNoticeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads order at click time, so the click follows the notice from the latest
                    // response.
                    HotPicJumper.jumpWithDefaults(PersonalOrderActivity.this, order.taobao_order_notice);
                }
            });
            mListView.addHeaderView(taobaoNoticeView);

            // A 5 dp strip under the notice image that separates it from the rows. It is removed
            // together with the notice on the next update.
            headerDivider = new TextView(this);
            headerDivider.setBackgroundColor(getResources().getColor(R.color.a));
            AbsListView.LayoutParams dividerLp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(this, 5.0F));
            headerDivider.setLayoutParams(dividerLp);
            mListView.addHeaderView(headerDivider);

            hasNoticeHeader = true;
        }
    }

    /**
     * Acts as a toggle: tapping while a popup is showing only dismisses it. The type is 1 for
     * year, 2 for type and 3 for status. options may still be null before the first load, and
     * OptionAdapter1 treats that as empty.
     */
    public final void showOptionPopup(final TextView optionTextView, final ArrayList<OrderDateBean> options, final int type) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            View popupWindowView = getLayoutInflater().inflate(R.layout.N3, null);
            ListViewAdjustContentWidth listView = popupWindowView.findViewById(R.id.Wc);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
            layoutParams.width = itemWidth;
            listView.setLayoutParams(layoutParams);
            OptionAdapter1 adapter = new OptionAdapter1(options);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final OrderDateBean option = (OrderDateBean) parent.getItemAtPosition(position);

                    //已选择"客服代下单"
                    if (type == 2 && option.id.equals("customer")){
                        jumpActivity(ManulInputOrderListActivity.class, true);
                    } else {

                        optionTextView.setText(option.val);
                        if (type == 1) {
                            // Choosing a year clears both dates, so loadOrders sends order_year
                            // again instead of a date range.
                            selectedYear = option;
                            mStartTimeText.setText("");
                            mEndTimeText.setText("");
                        } else if (type == 2) {
                            selectedType = option;
                        } else if (type == 3) {
                            selectedStatus = option;
                        }

                        //清空搜索条件
                        mFilterPanel.setVisibility(View.GONE);
                        mYearValueText.setText("");
                        mTypeValueText.setText("");
                        mStatusValueText.setText("");
                        mStatusHintText.setText("");
                        mDateValueText.setText("");
                        checkOrderId = "";


                        loadOrders(1);
                    }

                    // Runs in both branches, so the popup closes whether the choice filtered or
                    // opened another screen.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            // The width matches the filter column, and the height wraps the content. Together with
            // the background drawable and outside touch, a tap outside closes the popup.
            popupWindow = new PopupWindow(popupWindowView, itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.update();
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            int bottom = optionTextView.getBottom();
            // Shifts the popup 5 dp left. The y offset (bottom - height) / 2 equals half the
            // anchor's top; for example, a top of 40 px places the popup 20 px below the anchor's
            // bottom.
            popupWindow.showAsDropDown(optionTextView, -DensityUtil.dipToPx(this, 5.0F), (bottom - optionTextView.getHeight()) / 2);
        }
    }

    /**
     * Always starts from page 1. It is used by the first load and by the onResume reload.
     */
    public void loadData() {
        loadOrders(1);
    }

    //顶部菜单按钮响应
    @Override
    public void onMenuItemClicked(int position) {
        // Position 0, the only menu item added in initData, opens a new instance of this screen.
        super.onMenuItemClicked(position);
        switch (position) {
            case 0:
                jumpActivity(PersonalOrderActivity.class, true);
                break;
            default:
                break;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If either extra is missing, the result goes to super and the method returns at once, so
        // super is not called a second time at the end.
        if (resultCode == RESULT_OK && requestCode == 12151) {
            String id = data.getStringExtra("opid");
            String isHidden = data.getStringExtra("isHidden");
            if(TextUtils.isEmpty(id) || TextUtils.isEmpty(isHidden)){
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            //当前展示的是"已隐藏"的订单
            if (selectedYear.val.contains("隐藏")) {
                //"已隐藏"的订单 -> "取消隐藏"成功（移除该item）
                if (isHidden.equals("0")){
                    for (OrderItemBean item : orderItems) {
                        if(item.id.equals(id)){
                            adapter.getOrderItems().remove(item);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            } else {
                //非"已隐藏"的订单 -> "隐藏"成功（移除该item）
                if (isHidden.equals("1")){
                    for (OrderItemBean item : orderItems) {
                        if(item.id.equals(id)){
                            adapter.getOrderItems().remove(item);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
        // Other request codes and result codes reach super unchanged.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Retry from the error dialog repeats the network check and the full init-and-load sequence.
     */
    @Override
    public void regetDataByErrorDialog() {
        checkNetworkAndLoad();
    }

    /**
     * Row adapter for the filter popups. Each row is inflated anew without reusing convertView,
     * and the item id is simply the position.
     */
    public class OptionAdapter1 extends BaseAdapter {
        public ArrayList<OrderDateBean> options = new ArrayList<>();

        public OptionAdapter1(ArrayList<OrderDateBean> options) {
            // A null list is replaced by an empty one, so a popup opened before the lists load
            // shows no rows instead of failing.
            this.options = options == null ? new ArrayList<OrderDateBean>() : options;
        }

        @Override
        public int getCount() {
            return this.options == null ? 0 : this.options.size();
        }

        @Override
        public Object getItem(int position) {
            return this.options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.O3, null);
            TextView textView = (TextView) view.findViewById(R.id.te);
            textView.setText(options.get(position).val);
            return view;
        }
    }

    /**
     * Removes the first row whose id matches the broadcast id. Returning right after remove also
     * stops the for-each before it steps over the changed list, which would otherwise throw
     * ConcurrentModificationException.
     */
    public class OrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("id");
            for (OrderItemBean item : orderItems) {
                if (item.id.equals(id)) {
                    orderItems.remove(item);
                    return;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Every view field from here down is assigned in userLoginSuccessCallback and is null before
     * it runs.
     */
    public ImageView mBackToTopButton;

    public LinearLayout mTypeFilterLayout;
    public LinearLayout mStatusFilterLayout;
    public LinearLayout mYearFilterLayout;
    public TextView mTypeText;
    public TextView mStatusText;
    public TextView mYearText;
    public XListViewWithOutFoot mListView;
    public LinearLayout mEmptyView;

    public RelativeLayout mAdLayout;
    public CustomMarqueeTextView mAdTitle;

    //搜索相关
    public LinearLayout mSearchClearLayout;    //清空搜索框
    public EditText mShopNameInput;
    /**
     * The start and end fields hold picked dates that loadOrders reads. The other labels belong to
     * the search-result panel and are blanked whenever a filter changes.
     */
    public TextView mStartTimeText,mEndTimeText,mYearValueText,mTypeValueText,mStatusValueText,mStatusHintText,mDateValueText;
    public LinearLayout mFilterPanel;

    /**
     * Maps each column to its popup type: 1 for year, 2 for type and 3 for status. The list fields
     * are read when the column is clicked, not when it is bound.
     */
    public void bindFilterClicks() {
        mTypeFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionPopup(mTypeText, typeList, 2);
            }
        });
        mStatusFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionPopup(mStatusText, statusList, 3);
            }
        });
        mYearFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionPopup(mYearText, yearList, 1);
            }
        });
    }

    /**
     * 设置订单是否有效
     */
    @Override
    public void onNovalidToggled(final OrderItemBean orderItemBean, final boolean isNovalid) {
        // Posts set_order_valid with the order id and "1" or "0". The row's novalid value changes
        // only in the success callback, so the list matches what the server accepted.
        if (orderItemBean != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id", orderItemBean.id);
            params.put("novalid", isNovalid ? "1" : "0");
            HttpHelper.post(this, Constant.getMemberServiceUrl() + "" + "set_order_valid", new NetRequestCallback(this) {

                @Override
                public void successCallBack(String resultJsonStr) {
                    super.successCallBack(resultJsonStr);
                    orderItemBean.novalid = isNovalid ? "1" : "0";
                    adapter.notifyDataSetChanged();
                }
            }, params);
        }
    }

    /**
     * 从发帖页进入时，把选中订单的订单号和商家id返回给上一页
     *
     * @param orderItemBean
     */
    @Override
    public void onOrderCancel(OrderItemBean orderItemBean) {
        // Has no effect unless the screen was opened from a post. In that case it returns the
        // row's order_id and shop_id as the result and closes.
        if (fromBbsPost) {
            Intent intent = new Intent();
            intent.putExtra("orderId", orderItemBean.order_id);
            intent.putExtra("shopId", orderItemBean.shop_id);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // As long as the follow-dialog preference is not set, the window flag is on and a
        // weixin_window banner was found, back opens that banner instead of leaving.
        if(!PrefsUtil.getBoolean("wechatFollowDialogHasOpened") && weixinWindow && wechatPic!=null){
            HotPicJumper.jumpWithDefaults(PersonalOrderActivity.this,wechatPic);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already false while the base class's onCreate
        // runs.
        showTaobaoOrJdBackDialog = false;
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyTransparentStatusBar(this);
    }

    @Override
    public void onDestroy() {
        // The receiver exists only once initData has run, which is skipped when there was no
        // network at start, hence the null check.
        super.onDestroy();
        if (statusReceiver != null) {
            unregisterReceiver(statusReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 when needRefresh was set, for example by a banner click before leaving
        // this screen.
        if (needRefresh) {
            loadData();
        }
    }

}
