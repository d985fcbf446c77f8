/*
 * Home page fragment whose ListView carries four header blocks: a rolling picture banner, eight
 * navigation shortcuts, a column of ad items and a two-tab strip. loadIndexData posts one request
 * to load_index, and bindData turns a JSON string of page data into pageData. It then fills
 * badges, pictures, ads, a once-a-day popup ad and two product lists regrouped into two-column
 * rows. Clicks on the title bar and navigation go through click, which either opens activities or
 * broadcasts a tab change. Dates stored in preferences keep tapped badges hidden for the rest of
 * that day. A receiver registered in onCreateView and unregistered in onDestroyView toggles the
 * sign-in badge.
 */
package com.lordelix.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.mallRebate.ShopListByTypeActivity;
import com.lordelix.activity.ninePointNine.NinePointNineMainActivity;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.activity.search.GoodsSearchInFirstPageActivity;
import com.lordelix.activity.signInEveryDay.SignInEveryDayActivity;
import com.lordelix.activity.siteMessage.MessagesActivity;
import com.lordelix.adapter.ninepointnine.TwinCellAdapter2;
import com.lordelix.base.activity.BaseActivity;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.util.DebugLog;
import app.ui.DensityUtil;
import com.lordelix.base.util.DialogUtils;
import com.lordelix.base.util.FileDownloader;
import com.lordelix.base.util.ImageLoader;
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;
import com.lordelix.base.widget.rollingdisplayview.PositionIndicatorView;
import app.ui.HotPicJumper;
import com.lordelix.model.FirstPageNetDataBean;
import com.lordelix.model.HotPic;
import com.lordelix.model.TwinCellsBean;
import com.lordelix.model.TwinCellsListBean;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zxing.CaptureActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import com.lordelix.base.common.Constant;
import app.ui.UserSession;
import com.lordelix.base.util.AppUtils;

public class FristPageFragment extends BaseFragment {
    @ViewInject(R.id.titleRightBtnBubble)
    private ImageView titleRightBubble;

    @ViewInject(R.id.listView)
    ListView listView;

    /**
     * The footer is built in code in onCreateView; bindData adds it only when the nine-point-nine
     * rows reach half a page.
     */
    TextView seeMoreView;

    /**
     * onCreateView reassigns this to the view inside the inflated banner header, and that view is
     * the one later bound and stopped.
     */
    @ViewInject(R.id.picRollingDisplayView)
    private PicRollingDisplayView rollingPicView;

    @ViewInject(R.id.indicatorView)
    private PositionIndicatorView indicatorView;

    //app中的：超级返利、9块9.9特卖、品牌特权、每日签到、领优惠券、拼团砍价、抢先票、邀请有奖
    @ViewInject(R.id.navSuperRebatePic)
    private ImageView navSuperRebatePic;
    @ViewInject(R.id.navSuperRebateNum)
    private TextView navSuperRebateNum;
    @ViewInject(R.id.navNinePointNinePic)
    private ImageView navNinePointNinePic;
    @ViewInject(R.id.navNinePointNineNum)
    private TextView navNinePointNineNum;
    @ViewInject(R.id.navBrandPrivilegePic)
    private ImageView navBrandPrivilegePic;
    @ViewInject(R.id.navCheckInEveryDayPic)
    private ImageView navCheckInEveryDayPic;
    @ViewInject(R.id.navCheckInEveryDayNum)
    private TextView navCheckInEveryDayNum;
    @ViewInject(R.id.navCouponPic)
    private ImageView navCouponPic;
    @ViewInject(R.id.navTeamBuyingPic)
    private ImageView navTeamBuyingPic;
    @ViewInject(R.id.navTicketPic)
    private ImageView navTicketPic;
    @ViewInject(R.id.navInvitePic)
    private ImageView navInvitePic;

    /**
     * Shows the first red_envelope entry that has a non-empty image, and its click listener is
     * built from that same entry.
     */
    @ViewInject(R.id.redPackage)
    ImageView redPackageView;

    /**
     * Becomes the list's empty view when ump_list is missing or empty.
     */
    @ViewInject(R.id.reloadFrame)
    private RelativeLayout reloadFrame;

    //广告区域
    @ViewInject(R.id.adFrame)
    private LinearLayout adFrame;

    //9块9.9特卖、超级返利两个标签
    @ViewInject(R.id.tabView)
    private TabLayout tabView;

    /**
     * Registered in onCreateView and unregistered in onDestroyView; the two calls must stay paired
     * for each created view.
     */
    private CheckStateReceiver checkStateReceiver;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    TwinCellAdapter2 adapter;

    /**
     * Items per page. bindData compares the row count with pageSize / 2 = 5 rows, which is 10
     * items at two per row, to decide on the footer.
     */
    public static int pageSize = 10;

    /**
     * Raw product lists from the server and the same items regrouped two per row for
     * TwinCellAdapter2; bindData replaces them only when the response carries data.
     */
    private ArrayList<NinePointNineBean> ninePointNineList = new ArrayList<>();
    private ArrayList<NinePointNineBean> superRebateList = new ArrayList<>();
    ArrayList<TwinCellsBean> ninePointNineCells = new ArrayList<>();
    ArrayList<TwinCellsBean> superRebateCells = new ArrayList<>();

    /**
     * The first full_screen_ads entry, kept so onResume can still show it once its picture has
     * been downloaded.
     */
    private HotPic fullScreenAd;
    /**
     * Today as yyyy-MM-dd, computed once each time the view is created. It is compared with the
     * click dates stored in preferences to decide which badges may show.
     */
    private String currentDate;
    /**
     * Set only when showFullScreenAd actually shows the popup; onResume checks it to avoid showing
     * it again.
     */
    boolean fullScreenAdShown;
    /**
     * Tab whose list the adapter shows; bindData sets it back to ninePointNine whenever it
     * installs a new adapter.
     */
    String currentTabType = "ninePointNine";//当前标签类型

    /**
     * Null until the first response is parsed; click checks it before reading the sign-in confirm
     * texts.
     */
    FirstPageNetDataBean pageData = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_frist_page, container, false);
        // Fills the @ViewInject fields found in the fragment layout. Header views inflated later
        // are injected again or looked up by id below.
        ViewUtils.inject(this, v);

        this.inflater = inflater;
        imageLoader = new ImageLoader(getActivity());
        checkStateReceiver = new CheckStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lordelix.action.ACTION_NOT_CHECK_TODAY");
        intentFilter.addAction("com.lordelix.action.ACTION_CHECKED_TODAY");
        // The receiver listens only for the two sign-in state actions. onDestroyView unregisters
        // it.
        AppUtils.registerNotExported(getActivity(), checkStateReceiver, intentFilter);

        //当前日期字符串
        Calendar calendar = Calendar.getInstance();
        java.util.Date dt = new java.util.Date(calendar.getTimeInMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = sdf.format(dt);
        DebugLog.error(TAG, "currentDateString=" + currentDate);

        // Created once per view. bindData removes it before adding it again, so it never appears
        // twice as a footer.
        seeMoreView = new TextView(getActivity());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        seeMoreView.setPadding(0, DensityUtil.dipToPx(getActivity(), 10), 0, DensityUtil.dipToPx(getActivity(), 10));
        seeMoreView.setGravity(Gravity.CENTER_HORIZONTAL);
        seeMoreView.setBackgroundColor(getResources().getColor(R.color.grayColor));
        seeMoreView.setText(getResources().getString(R.string.seeMore));
        seeMoreView.setLayoutParams(lp);
        seeMoreView.setOnClickListener(new FristPageEntryClickListener(this));

        //轮播图头部
        View rollingContainer = inflater.inflate(R.layout.sublayout_firstpage_rolling_pic, null);
        // These lookups overwrite the fields injected from the fragment layout. Later binding,
        // setData and stopRolling therefore act on the copies inside this header.
        rollingPicView = (PicRollingDisplayView) rollingContainer.findViewById(R.id.picRollingDisplayView);
        indicatorView = (PositionIndicatorView) rollingContainer.findViewById(R.id.indicatorView);
        rollingPicView.setItemOnClickListener(new FristPageHotPicItemListener(this));
        rollingPicView.setOnPageChangedListener(new FristPageRollingPageListener(this));
        rollingPicView.setPositionIndicatorView(indicatorView);
        // The list shows headers in the order they are added: banner, navigation, ads, then tabs.
        listView.addHeaderView(rollingContainer);

        //app中的：超级返利、9块9.9特卖等导航区域
        View navContainer = inflater.inflate(R.layout.sublayout_firstpage_navs, null);
        // Injects a second time on the navigation header, so the nav picture and badge fields
        // refer to the views in this header.
        ViewUtils.inject(this, navContainer);
        listView.addHeaderView(navContainer);

        //广告容器布局
        View adListView = inflater.inflate(R.layout.sublayout_firstpage_ads, null);
        adFrame = (LinearLayout) adListView.findViewById(R.id.adFrame);
        // Only adFrame from the inflated ad layout becomes the header; bindData appends one item
        // into it per activity_list entry.
        listView.addHeaderView(adFrame);

        //双标签区域
        View tabContainer = inflater.inflate(R.layout.sublayout_firstpage_type_tabs, null);
        tabView = (TabLayout) tabContainer.findViewById(R.id.tabView);
        // The order of addTab sets the positions: index 0 is the nine-point-nine list and index 1
        // the super rebate list.
        TabLayout.Tab ninePointNineTab = tabView.newTab();
        ninePointNineTab.setText(getResources().getString(R.string.ninePointNineTitle));
        tabView.addTab(ninePointNineTab);
        TabLayout.Tab superRebateTab = tabView.newTab();
        superRebateTab.setText(getResources().getString(R.string.superRebate));
        tabView.addTab(superRebateTab);
        tabView.setOnTabSelectedListener(new FristPageTabListener(this));
        listView.addHeaderView(tabContainer);

        //加载首页数据
        loadIndexData();

        // With attachToRoot false the inflated view has no parent here, so this removal only
        // guards against a parent being present.
        ViewGroup p = (ViewGroup) v.getParent();
        if (p != null) {
            p.removeView(v);
        }
        return v;
    }

    /**
     * 加载首页数据
     */
    private void loadIndexData() {
        // Sends device_type=app to the load_index endpoint. The host activity must be a
        // NetBaseActivity, or the cast for the callback throws. The reload button calls this
        // again.
        HashMap<String, String> params = new HashMap<>();
        params.put("device_type", "app");
        NetRequest.post(getActivity(), Constant.getPublicServiceUrl() + "load_index",
                new FristPageRequestCallback(this, (NetBaseActivity) getActivity()), params);
    }

    /**
     * Writes the title of each left and right cell to the debug log. The cast requires the cells
     * to hold NinePointNineBean. A null list or an empty half is skipped.
     */
    private void logCells(ArrayList<TwinCellsBean> cells) {
        if (cells != null) {
            for (TwinCellsBean t : cells) {
                if (t.leftCell != null) {
                    DebugLog.error(TAG, "temp1 left=" + ((NinePointNineBean) t.leftCell).title);
                }
                if (t.rightCell != null) {
                    DebugLog.error(TAG, "temp1 right=" + ((NinePointNineBean) t.rightCell).title);
                }
            }
        }
    }

    /**
     * 绑定首页数据到相应的UI组件
     */
    void bindData(String data) {
        // Parses the whole response into pageData, replacing any earlier result. Gson returns null
        // for empty input, which ends binding early, and malformed JSON throws from here.
        Gson gson = new Gson();
        pageData = gson.fromJson(data, FirstPageNetDataBean.class);

        if (pageData == null) {
            return;
        }
        //***********************绑定头部导航区域的相关数据******************************************************************

        //绑定用户未读消息数量
        if (pageData.msg_count > 0) {
            // The bubble shows only for a positive msg_count; zero or a negative count hides it.
            titleRightBubble.setVisibility(View.VISIBLE);
        } else {
            titleRightBubble.setVisibility(View.GONE);
        }

        //绑定首页轮播图
        if (pageData.hot_pics != null && pageData.hot_pics.size() > 0) {
            // The banner is left as it was when hot_pics is null or empty; otherwise it gets the
            // pictures and indicator data before rolling starts.
            rollingPicView.setPicList(pageData.hot_pics, true);
            indicatorView.setData(pageData.hot_pics);
            rollingPicView.startRolling();
        }

        //绑定首页红包图片
        if (pageData.red_envelope != null && pageData.red_envelope.size() > 0) {
            // Only the first entry with a non-empty image is used, and break keeps later entries
            // from overwriting the picture or the click target. If no entry has an image, the view
            // is left untouched.
            for (final HotPic hotPic : pageData.red_envelope) {
                if (!TextUtils.isEmpty(hotPic.img)) {
                    imageLoader.displayWithListener(redPackageView, hotPic.img, new FristPageImageListener(this));
                    redPackageView.setOnClickListener(new FristPageHotPicClickListener(this, hotPic));
                    break;
                }
            }
        }

        //超级返利、9块9.9特卖、品牌特权、每日签到、领优惠券、拼团砍价、抢先票、邀请有奖的图片
        if (pageData.nav_list != null) {
            // Pictures bind only when exactly eight entries arrive; any other size leaves all
            // eight images unchanged. Index i goes to the i-th image in the order of the field
            // comment above, so get(3) fills the check-in picture. A null entry or empty image
            // skips only its own slot.
            if (pageData.nav_list.size() == 8) {
                for (int i = 0; i < 8; i++) {
                    if (pageData.nav_list.get(i) != null
                            && !TextUtils.isEmpty(pageData.nav_list.get(i).img)) {
                        ImageView navPic = null;
                        if (i == 0) {
                            navPic = navSuperRebatePic;
                        }
                        if (i == 1) {
                            navPic = navNinePointNinePic;
                        }
                        if (i == 2) {
                            navPic = navBrandPrivilegePic;
                        }
                        if (i == 3) {
                            navPic = navCheckInEveryDayPic;
                        }
                        if (i == 4) {
                            navPic = navCouponPic;
                        }
                        if (i == 5) {
                            navPic = navTeamBuyingPic;
                        }
                        if (i == 6) {
                            navPic = navTicketPic;
                        }
                        if (i == 7) {
                            navPic = navInvitePic;
                        }
                        if (navPic != null) {
                            imageLoader.display(navPic, pageData.nav_list.get(i).img);
                        }
                    }
                }
            }
        }

        //超级返利数量，为0不显示
        if (!currentDate.equals(PrefsUtil.getString("superRebateClickTime"))) {
            DebugLog.error(TAG, "currentDateString=" + currentDate + "|superRebateClickTime=" + PrefsUtil.getString("superRebateClickTime"));
            // The badge shows only when no super rebate click is stored for today and super_count
            // is a positive digit string. For example, "7" shows 7 and "150" shows 99+. Nothing
            // here hides the badge, so when the test fails it keeps its current visibility.
            if (!TextUtils.isEmpty(pageData.super_count)
                    && TextUtils.isDigitsOnly(pageData.super_count)
                    && Integer.parseInt(pageData.super_count) > 0) {
                navSuperRebateNum.setVisibility(View.VISIBLE);
                navSuperRebateNum.setText(pageData.super_count);
                if (Integer.parseInt(pageData.super_count) > 99) {
                    navSuperRebateNum.setText("99+");
                }
            }
        }

        //九块九特卖数量
        if (!currentDate.equals(PrefsUtil.getString("ninePointNineClickTime"))) {
            DebugLog.error(TAG, "ninePointNineClickTime=" + PrefsUtil.getString("ninePointNineClickTime"));
            // Same rule for ump_count, checked against ninePointNineClickTime, which the
            // nine-point-nine nav click stores.
            if (!TextUtils.isEmpty(pageData.ump_count)
                    && TextUtils.isDigitsOnly(pageData.ump_count)
                    && Integer.parseInt(pageData.ump_count) > 0) {
                navNinePointNineNum.setVisibility(View.VISIBLE);
                navNinePointNineNum.setText(pageData.ump_count);
                if (Integer.parseInt(pageData.ump_count) > 99) {
                    navNinePointNineNum.setText("99+");
                }
            }
        }

        //***********************绑定广告位相关区域******************************************************************
        if (pageData.activity_list != null) {
            // Each entry inflates a fresh item and appends it to adFrame; the frame is not cleared
            // before binding.
            for (final HotPic pic : pageData.activity_list) {
                View adContainer = inflater.inflate(R.layout.sublayout_firstpage_ads_item, null);
                RelativeLayout adItem = (RelativeLayout) adContainer.findViewById(R.id.adItem);
                TextView adTitle = (TextView) adContainer.findViewById(R.id.adTitle);
                ImageView adPic = (ImageView) adContainer.findViewById(R.id.adPic);

                adTitle.setText(pic.title);

                int screenWidth = DensityUtil.getDisplayMetrics(getActivity()).widthPixels;
                ViewGroup.LayoutParams lp = adPic.getLayoutParams();
                // Keeps a 720:250 width-to-height ratio at full screen width. A 1080 px screen
                // gives 1080*250/720 = 375 px. Multiplying before dividing avoids losing precision
                // in integer math.
                lp.height = (screenWidth * 250 / 720);
                lp.width = screenWidth;
                adPic.setLayoutParams(lp);
                imageLoader.display(adPic, pic.img);

                adItem.setOnClickListener(new FristPageHotPicClickListenerB(this, pic));
                adFrame.addView(adContainer);
            }
        }

        //首页弹窗广告
        if (pageData.full_screen_ads != null && pageData.full_screen_ads.size() > 0) {
            // Only the first popup ad is used. A cached picture is shown at once. Otherwise a
            // download starts, and onResume shows the ad after the file exists.
            fullScreenAd = pageData.full_screen_ads.get(0);
            if (fullScreenAd != null) {
                if (isPicCached(fullScreenAd)) {
                    DebugLog.error(TAG, "pic loaded");
                    showFullScreenAd(fullScreenAd);
                } else {
                    DebugLog.error(TAG, "need download pic");
                    // The saved name must match the path isPicCached and showFullScreenAd build,
                    // the text after the last slash of img: an img ending in /b.png is saved as
                    // imageDir + b.png.
                    FileDownloader.download(fullScreenAd.img, AppConfig.imageDir + fullScreenAd.img.substring(fullScreenAd.img.lastIndexOf("/") + 1), null);
                }
            }
        }


        //绑定9块9.9特卖商品列表，商品的两列显示
        if (pageData.ump_list != null && pageData.ump_list.size() > 0) {

            // The server list replaces the field and is regrouped into rows of two for the
            // two-column adapter.
            ninePointNineList = pageData.ump_list;

            ninePointNineCells = new TwinCellsListBean<NinePointNineBean>().changeToTwinCellsList(ninePointNineList);
            if (ninePointNineCells != null) {
                logCells(ninePointNineCells);

                adapter = new TwinCellAdapter2(getActivity(), ninePointNineCells, "ninePointNine");
                listView.setAdapter(adapter);
                currentTabType = "ninePointNine";
                // The footer is added for at least pageSize / 2 = 5 rows; with fewer rows, no
                // footer is added.
                if (ninePointNineCells.size() >= (pageSize / 2)) {
                    if (listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(seeMoreView);//先移除再添加，防止重复添加
                    }
                    listView.addFooterView(seeMoreView);
                }
                DebugLog.error(TAG, "set adapter for listView");
            }
        } else {
            //没有数据就显示重新加载视图
            listView.setEmptyView(reloadFrame);
        }


        //绑定超级返利商品列表，2列显示
        if (pageData.super_list != null && pageData.super_list != null
                && pageData.super_list.size() > 0) {

            // Super rebate rows are only prepared here. No adapter is set for them, so the list
            // keeps showing the nine-point-nine rows after binding.
            superRebateList = pageData.super_list;

            superRebateCells = new TwinCellsListBean<NinePointNineBean>().changeToTwinCellsList(superRebateList);
            if (superRebateCells != null) {
                logCells(superRebateCells);
            }
        }
    }

    /**
     * 判断图片是否已经缓存到本地
     */
    private boolean isPicCached(HotPic pic) {
        // Maps the picture URL to imageDir plus the text after its last slash; a URL with no slash
        // uses the whole string. The result is whether that file exists.
        String imagePath = AppConfig.imageDir + pic.img.substring(pic.img.lastIndexOf("/") + 1);
        return new File(imagePath).exists();
    }

    /**
     * xUtils routes clicks on every listed id to this method; the nav ids are found because the
     * navigation header was injected too.
     */
    @OnClick({R.id.titleLeftBtn, R.id.titleRightBtn, R.id.titleMiddlePic, R.id.reloadBtn,
            //首页头部导航区域
            R.id.navSuperRebateFrame, R.id.navNinePointNineFrame, R.id.navBrandPrivilegeFrame,
            R.id.navCheckInEveryDayFrame, R.id.navCouponFrame, R.id.navTeamBuyingFrame,
            R.id.navTicketFrame, R.id.navInviteFrame
    })
    public void click(View v) {
        Bundle data = null;
        switch (v.getId()) {
            case R.id.titleLeftBtn:
                //扫一扫
                ((NetBaseActivity) getActivity()).jumpActivity(CaptureActivity.class, false);
                break;
            case R.id.titleRightBtn:
                //消息中心
                ((NetBaseActivity) getActivity()).jumpActivity(MessagesActivity.class, true);
                break;
            case R.id.titleMiddlePic:
                //搜索按钮
                data = new Bundle();
                data.putString("from", "main");
                ((NetBaseActivity) getActivity()).jumpActivity(GoodsSearchInFirstPageActivity.class, data, false);
                break;
            case R.id.reloadBtn:
                loadIndexData();
                break;
            case R.id.navSuperRebateFrame:
                //动态更新tab
                openSuperRebate();
                break;
            case R.id.navNinePointNineFrame:
                //9块9.9特卖
                PrefsUtil.putString("ninePointNineClickTime", currentDate);
                DebugLog.error(TAG, "ninePointNineClickTime click=" + PrefsUtil.getString("ninePointNineClickTime"));
                ((BaseActivity) getActivity()).jumpActivity(NinePointNineMainActivity.class, false);
                navNinePointNineNum.setVisibility(View.GONE);
                break;
            case R.id.navBrandPrivilegeFrame:
                //品牌特权，跳转到“我的订单”
                ((BaseActivity) getActivity()).jumpActivity(PersonalOrderActivity.class, true);
                break;
            case R.id.navCheckInEveryDayFrame:
                //每日签到
                if (UserSession.getUserVars().signInedToday) {
                    //已经签到
                    ((BaseActivity) getActivity()).jumpActivity(SignInEveryDayActivity.class, true);
                } else {
                    // The confirm dialog appears only when all three baodao texts arrived from the
                    // server and the user has not signed in. Otherwise the sign-in page opens
                    // directly.
                    if (pageData != null
                            && !TextUtils.isEmpty(pageData.baodao_confirm_url)
                            && !TextUtils.isEmpty(pageData.baodao_confirm_notice)
                            && !TextUtils.isEmpty(pageData.baodao_confirm_button_text)
                            && !UserSession.getUserVars().signInedToday) {
                        DialogUtils.showCustomConfirmDialog(null,
                                pageData.baodao_confirm_notice,
                                getResources().getString(R.string.continueSignIn),
                                pageData.baodao_confirm_button_text,
                                getActivity(), new FristPageSignInListener(this), new FristPageBaodaoConfirmCallback(this));
                    } else {
                        ((BaseActivity) getActivity()).jumpActivity(SignInEveryDayActivity.class, true);
                    }
                }
                break;
            case R.id.navCouponFrame:
                //领优惠券
                openMallCoupon();
                break;
            case R.id.navTeamBuyingFrame:
                //拼团砍价
                data = new Bundle();
                data.putString("typeId", "31");//拼团砍价的分类id
                ((BaseActivity) getActivity()).jumpActivity(ShopListByTypeActivity.class, data, false);
                break;
            case R.id.navTicketFrame:
                //抢先票
                data = new Bundle();
                data.putString("typeId", "26");//抢先票的分类id
                ((BaseActivity) getActivity()).jumpActivity(ShopListByTypeActivity.class, data, false);
                break;
            case R.id.navInviteFrame:
                //邀请有奖
                HotPicJumper.openInvitePage((BaseActivity) getActivity());
                break;
        }
    }

    /**
     * 点击导航"超级返利"
     */
    final void openSuperRebate() {
        // Broadcasts a change to the super rebate tab. It then stores today as the click date and
        // hides the badge, so bindData keeps it hidden for the rest of the day.
        Intent intent = new Intent("com.lordelix.action.ACTION_TAB_CHANGE");
        intent.putExtra("tabId", R.id.tabSupperRebate);
        getActivity().sendBroadcast(intent);
        PrefsUtil.putString("superRebateClickTime", currentDate);
        DebugLog.error(TAG, "superRebateClickTime click=" + PrefsUtil.getString("superRebateClickTime"));
        navSuperRebateNum.setVisibility(View.GONE);
    }

    /**
     * 打开优惠券列表
     */
    private void openMallCoupon() {
        // Uses the same tab-change broadcast as openSuperRebate, but targets the mall rebate tab
        // with showCupon set; no click date is stored.
        Intent intent = new Intent("com.lordelix.action.ACTION_TAB_CHANGE");
        intent.putExtra("tabId", R.id.tabMallRebate);
        intent.putExtra("showCupon", true);
        getActivity().sendBroadcast(intent);
    }

    /**
     * 显示弹窗广告
     */
    private void showFullScreenAd(HotPic pic) {
        // The stored date is the last day the popup was shown. When it equals today nothing
        // happens, fullScreenAdShown stays false, and each onResume call returns here early.
        String fullScreenAdLastShowTime = PrefsUtil.getString("fullScreenAdLastShowTime");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(calendar.getTime());

        if (fullScreenAdLastShowTime.equals(today)) {
            //当天已经显示过广告
        } else {
            // Marked before the dialog is built, so onResume does not call this again for the same
            // view.
            fullScreenAdShown = true;

            RelativeLayout v = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_main_page_ad, null);

            //实例化自定义dialog风格的对话框
            final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
            // An AlertDialog installs its own layout when it is first shown, so the custom content
            // is set on the window after show to replace it.
            dialog.show();
            dialog.getWindow().setContentView(v);


            ImageView closeBtn = (ImageView) v.findViewById(R.id.closeBtn);
            closeBtn.setOnClickListener(new FristPageDialogDismissListener(this, dialog));

            ImageView pageView = (ImageView) v.findViewById(R.id.pic);
            // Loads the picture from the same cached file path that isPicCached checked.
            String imagePath = AppConfig.imageDir + pic.img.substring(pic.img.lastIndexOf("/") + 1);
            pageView.setImageDrawable(Drawable.createFromPath(imagePath));
            pageView.setOnClickListener(new FristPageHotPicDialogListener(this, pic, dialog));

            // Saving today in preferences makes every later call on the same date skip the popup,
            // even after the app restarts.
            PrefsUtil.putString("fullScreenAdLastShowTime", today);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the banner and unregisters the receiver from onCreateView before the view goes
        // away, keeping one registration per created view.
        rollingPicView.stopRolling();
        getActivity().unregisterReceiver(checkStateReceiver);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.error(TAG, "fragment onResume()");
        //图片已缓存但还未弹出时，在onResume里再尝试显示弹窗广告
        if (fullScreenAd != null && isPicCached(fullScreenAd) && !fullScreenAdShown) {
            // Covers the case where bindData found no cached picture and started a download: the
            // first resume after the file appears shows the popup.
            showFullScreenAd(fullScreenAd);
        }
    }

    /**
     * 监听每日签到的改变
     */
    class CheckStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The not-checked action shows the sign-in badge only for a logged-in user. The
            // checked action hides it whatever the login state. Any other action changes nothing.
            DebugLog.error(TAG, "onReceive()  " + intent.getAction());
            //接收是否签到改变的广播
            if (intent.getAction().equals("com.lordelix.action.ACTION_NOT_CHECK_TODAY")) {
                //没有签到
                if (((BaseActivity) getActivity()).isLogined(getActivity())) {
                    navCheckInEveryDayNum.setVisibility(View.VISIBLE);
                }
            } else if (intent.getAction().equals("com.lordelix.action.ACTION_CHECKED_TODAY")) {
                navCheckInEveryDayNum.setVisibility(View.GONE);
            }
        }
    }
}
