/*
 * Shows a shop's detail screen: it reads a brief shop record from the launching intent, posts its
 * shop id to the public service's shop_detail endpoint and fills banners, header, coupon count and
 * numbered content sections from the parsed reply. A login broadcast triggers the same load again.
 * Coupon and spread data are fetched only on demand, the first time their panels are opened, and
 * cached in fields for later opens. The coupon panel switches between a list and a detail or
 * notice view, which share selectedCoupon and selectedIndex, and exchanging a coupon rewrites its
 * list entry in place.
 */
package com.lordelix.newversion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.R;
import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.util.PageJumperAlertDialogUtil;
import com.lordelix.model.HotPic;
import com.lordelix.model.exchangeGift.MallBriefInfoBean;
import com.lordelix.model.mallRebate.CuponBean;
import com.lordelix.newversion.model.NewMallDetailBean;
import com.lordelix.newversion.model.ShopSpreadInfoBean;
import com.lordelix.newversion.model.shop.ShopInfo4web;
import com.google.gson.Gson;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.CouponListAdapter;
import app.ui.ClipboardHelper;
import app.ui.DensityUtil;
import app.ui.HotPicJumper;
import app.ui.HtmlLoader;
import app.ui.HttpHelper;
import app.ui.ImageLoader3;
import app.ui.ImageUtils;
import app.ui.ItemType;
import app.ui.NetRequestCallback;
import com.stx.xhb.xbanner.transformers.Transformer;
import app.ui.StatusBarUtil;
import app.ui.ToastUtil;
import app.ui.UrlEncoder;
import app.ui.UserSession;
import com.lordelix.base.util.AppUtils;

public class NewMallDetailActivity extends NetBaseAppCompatActivity {
    public XBanner bannerView;
    public NestedScrollView detailScrollView;
    public ImageView backToTopView;
    public TextView spreadButton;
    public RelativeLayout spreadPanel;
    public RelativeLayout blankPanel;
    public EditText spreadLinkEdit;
    public TextView copyLinkButton;
    public ImageView qrCodeView;
    public LinearLayout saveQrButton;
    public TextView serviceButton;

    public RelativeLayout backLayout;
    public LinearLayout bottomPanel;
    public TextView shopNameView;
    public TextView rebateNumberView;
    public ImageView shopImageView;
    public TextView couponCountView;
    public ImageView couponIconView;
    public TextView bottomButton;
    public RecyclerView couponList;
    public WebView shopWebView;
    public LinearLayout shopContainer;
    public LinearLayout flowContainer;
    public ImageView flowPicView;
    public TextView flowIntroView;
    public TextView flowIndexView;
    public LinearLayout notesContainer;
    public TextView notesIndexView;
    public TextView notesTitleView;
    public WebView notesWebView;
    public TextView noRebateTitleView;
    public WebView noRebateWebView;
    public LinearLayout introContainer;
    public TextView introView;
    public TextView introIndexView;
    public LinearLayout historyContainer;
    public WebView historyWebView;
    public TextView historyIndexView;

    public TextView titleView;
    public ScrollView shopDetailScroll;
    public TextView detailTitleView;
    public LinearLayout cardContainer;
    public LinearLayout couponInfoContainer;
    public TextView couponTitleView;
    public CouponListAdapter couponAdapter;
    public TextView contentView;
    public TextView expireView;
    public TextView receiveButton;
    public TextView receiveHintView;
    public TextView cardNumView;
    public RelativeLayout cardNumRow;
    public TextView cardPwdView;
    public RelativeLayout cardPwdRow;

    public ShopInfo4web shopInfo = null;

    /**
     * Built in coupon_list order, so an adapter position indexes both this list and
     * shopInfo.coupon_list; it is only appended to, never cleared.
     */
    public ArrayList<Pair<ItemType, Object>> couponItems = new ArrayList<>();
    public boolean focusOnCoupon;
    public NewMallDetailBean detailBean;
    public MallBriefInfoBean briefInfo;
    /**
     * Set by the list click handlers before any detail, notice, receive or copy action reads it;
     * it is the same object held in shopInfo.coupon_list, so changes to it show in both places.
     */
    public CuponBean selectedCoupon;
    public int selectedIndex;
    public ImageLoader3 imageLoader;
    public ShopCouponReceiver loginReceiver;

    /**
     * Stays null until the first successful spread-info request; after that, clicks on the spread
     * button reuse it without a new request.
     */
    public ShopSpreadInfoBean spreadInfo;

    public String loadedUrl;

    /**
     * Reloads the shop detail when the login broadcast arrives, so the data is fetched again for
     * the logged-in user.
     */
    public class ShopCouponReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already false while the base class's onCreate runs.
        needCheckClipBoardContent = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp);

        StatusBarUtil.applyTransparentStatusBar(this);

        backLayout = (RelativeLayout) findViewById(R.id.dg);
        titleView = (TextView) findViewById(R.id.Kw);
        shopNameView = (TextView) findViewById(R.id.Ns);
        rebateNumberView = (TextView) findViewById(R.id.Xm);
        shopImageView = (ImageView) findViewById(R.id.Pd);
        couponIconView = findViewById(R.id.Z2);
        bottomButton = findViewById(R.id.oe);
        bottomPanel = findViewById(R.id.D3);
        couponCountView = findViewById(R.id.s3);
        couponList = findViewById(R.id.L3);
        detailTitleView = findViewById(R.id.I3);
        shopDetailScroll = findViewById(R.id.p3);
        cardContainer = findViewById(R.id.u3);
        couponInfoContainer = findViewById(R.id.m3);
        couponTitleView = findViewById(R.id.n3);
        contentView = findViewById(R.id.Qa);
        expireView = findViewById(R.id.Lx);
        receiveButton = findViewById(R.id.U6);
        receiveHintView = findViewById(R.id.qh);
        cardNumView = findViewById(R.id.x3);
        cardNumRow = findViewById(R.id.y3);
        cardPwdView = findViewById(R.id.e3);
        cardPwdRow = findViewById(R.id.f3);

        shopWebView = findViewById(R.id.Cy);
        shopContainer = findViewById(R.id.tn);
        flowContainer = findViewById(R.id.C6);
        flowPicView = findViewById(R.id.Oa);
        flowIntroView = findViewById(R.id.D6);
        flowIndexView = findViewById(R.id.Ui);
        notesContainer = findViewById(R.id.Bi);
        notesIndexView = findViewById(R.id.Ti);
        notesTitleView = findViewById(R.id.Fv);
        notesWebView = findViewById(R.id.yy);
        noRebateTitleView = findViewById(R.id.hi);
        noRebateWebView = findViewById(R.id.zy);
        introContainer = findViewById(R.id.ee);
        introView = findViewById(R.id.fe);
        introIndexView = findViewById(R.id.Ri);
        historyContainer = findViewById(R.id.X8);
        historyWebView = findViewById(R.id.Ay);
        historyIndexView = findViewById(R.id.Qi);

        bannerView = (XBanner) findViewById(R.id.F);
        detailScrollView = findViewById(R.id.Pq);
        backToTopView = findViewById(R.id.c7);
        spreadButton = findViewById(R.id.es);
        spreadPanel = findViewById(R.id.ls);
        blankPanel = findViewById(R.id.qs);
        spreadLinkEdit = findViewById(R.id.ia);
        copyLinkButton = findViewById(R.id.J2);
        qrCodeView = findViewById(R.id.ts);
        saveQrButton = findViewById(R.id.Jq);
        serviceButton = findViewById(R.id.Kr);

        // The first click posts shop_get_spread_info and shows the panel from the success
        // callback, while later clicks show the cached result at once; when isLogin returns false,
        // nothing here runs.
        spreadButton.setOnClickListener(v -> {
            if (isLogin(this)) {
                if (spreadInfo == null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("shop_id", briefInfo.getShop_id());

                    HttpHelper.post(this, Constant.getMemberServiceUrl() + "shop_get_spread_info", new NetRequestCallback(this) {
                        @Override
                        public void successCallBack(String result) {
                            spreadPanel.setVisibility(View.VISIBLE);
                            super.successCallBack(result);

                            spreadInfo = new Gson().fromJson(result, ShopSpreadInfoBean.class);
                            updateSpreadView();
                        }
                    }, params);
                } else {
                    spreadPanel.setVisibility(View.VISIBLE);
                    updateSpreadView();
                }
            }
        });

        spreadPanel.setOnClickListener(v -> {
            spreadPanel.setVisibility(View.GONE);
        });

        // A click listener makes this view clickable, so taps on it are consumed here instead of
        // reaching views behind it, such as the spread panel with its hide-on-click handler.
        blankPanel.setOnClickListener(v -> {});

        serviceButton.setOnClickListener(v -> {
            doJumpToMyService(null);
        });
        saveQrButton.setOnClickListener(v -> {
            saveQrImage(true);
        });
        copyLinkButton.setOnClickListener(v -> {
            ClipboardHelper.copyText(spreadLinkEdit.getText().toString());
            ToastUtil.showToast("复制成功");
        });

        // Registered before the early return below, because onDestroy unregisters it
        // unconditionally. Unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        loginReceiver = new ShopCouponReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lordelix.action.ACTION_USER_LOGINED");
        AppUtils.registerNotExported(NewMallDetailActivity.this, loginReceiver, filter);
        titleView.setText(getString(R.string.Y9));

        briefInfo = (MallBriefInfoBean) getIntent().getSerializableExtra("bean");
        focusOnCoupon = getIntent().getBooleanExtra("focusOnCoupon", false);
        // Every request here needs briefInfo.shop_id, so the screen shows a message and closes
        // when the intent carries no bean.
        if (briefInfo == null) {
            show(R.string.z0);
            finish();
            return;
        }else {
            if (!TextUtils.isEmpty(briefInfo.shop_name))
                titleView.setText(briefInfo.shop_name);
        }

        imageLoader = new ImageLoader3();
        // The back-to-top button appears only after the content has scrolled more than 1000 px
        // down.
        detailScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                backToTopView.setVisibility(scrollY > 1000 ? View.VISIBLE : View.GONE);
            }
        });

        // Both banner callbacks read detailBean.banners by position. Banner data is set only in
        // updateDetailView, after detailBean has been parsed, so these never run against a null
        // detailBean.
        bannerView.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                HotPic hotPic = detailBean.banners.get(position);
                if (hotPic != null)
                    imageLoader.displayImage((ImageView) view, hotPic.img);
            }
        });

        bannerView.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                HotPic hotPic = detailBean.banners.get(position);
                if (hotPic != null) {
                    HotPicJumper.jumpWithDefaults(NewMallDetailActivity.this, hotPic);
                }
            }
        });

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backToTopView.getLayoutParams();
        // Integer division runs first: a 2401 px screen gives 2401 / 4 = 600, then 600 * 3 = 1800
        // px.
        params.topMargin = (DensityUtil.getScreenHeight(this) / 4) * 3;
        backToTopView.setLayoutParams(params);

        // The request is asynchronous, so the listeners below are attached before any response can
        // arrive.
        loadData();

        backLayout.setOnClickListener(this::onBackClicked);
        couponIconView.setOnClickListener(v -> {
            if (isLogin(this)) showShopPanel();
        });
        findViewById(R.id.Mf).setOnClickListener(this::onCustomServiceClicked);
        findViewById(R.id.R6).setOnClickListener(this::onBuyClicked);
        receiveButton.setOnClickListener(this::onReceiveClicked);
        findViewById(R.id.Fs).setOnClickListener(this::onCloseBottomClicked);
        bottomButton.setOnClickListener(this::onBottomButtonClicked);
        findViewById(R.id.v3).setOnClickListener(this::onCopyCardNumClicked);
        findViewById(R.id.c3).setOnClickListener(this::onCopyCardPwdClicked);
        backToTopView.setOnClickListener(this::onBackToTopClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginReceiver);
    }

    private void onCustomServiceClicked(View view) {
        doJumpToMyService(null);
    }

    private void onBackToTopClicked(View view) {
        detailScrollView.scrollTo(0, 0);
        backToTopView.setVisibility(View.GONE);
    }

    /**
     * Ignores taps until the detail has loaded. A server click_action takes priority over
     * click_url, and a toast is shown only when neither is present.
     */
    private void onBuyClicked(View view) {
        if (detailBean == null) {
            return;
        }
        if (detailBean.click_action != null) {
            PageJumperAlertDialogUtil.dispatchJumpAlert(this, detailBean.click_action);
            return;
        }

        if(!TextUtils.isEmpty(detailBean.click_url))
        {
            openCouponWebView(false);
        }else
            ToastUtil.showToast("购买链接丢失");
    }

    // Appends the session key (when logged in and the URL is on the app's own service host) and the OS marker to the URL
    public final String buildSessionUrl(String url, boolean hasPars) {
        // The session key is attached only when a user is logged in and the URL's host matches one
        // of the app's service hosts; other hosts get only the os marker.
        String sessionKey = null;
        if (UserSession.getLoginStatus() != null && isServiceHost(url)) {
            sessionKey = UserSession.getLoginStatus().sessionKey;
        }

        if (hasPars) {
            if (!TextUtils.isEmpty(sessionKey)) {
                url += ("&session_key=" + sessionKey + "&os=android");
            } else {
                url += "&os=android";
            }
        } else {
            if (!TextUtils.isEmpty(sessionKey)) {
                url += ("?session_key=" + sessionKey + "&os=android");
            } else {
                url += "?os=android";
            }
        }

        return url;
    }

    /**
     * Compares hosts case-insensitively against the member and public service base URLs. It
     * returns false for a null URL or one with no host, and skips any base URL that has no host.
     */
    private boolean isServiceHost(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String base : new String[]{Constant.getMemberServiceUrl(), Constant.getPublicServiceUrl()}) {
            String baseHost = base == null ? null : Uri.parse(base).getHost();
            if (!TextUtils.isEmpty(baseHost) && host.equalsIgnoreCase(baseHost)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The shop_info request is made only while shopInfo is null. On success it builds the coupon
     * list once and then opens the panel, and later calls only reopen the panel.
     */
    public final void showShopPanel() {
        if (shopInfo == null){
            HashMap<String, String> params = new HashMap<>();
            params.put("shop_id", briefInfo.shop_id);

            HttpHelper.post(this, Constant.getMemberServiceUrl() + "shop_info", new NetRequestCallback(this) {
                @Override
                public void successCallBack(String result) {
                    super.successCallBack(result);

                    shopInfo = new Gson().fromJson(result, ShopInfo4web.class);
                    updateCouponList();
                    showBottomPanel();
                }
            }, params);
        }else {
            showBottomPanel();
        }
    }

    /**
     * Asks for confirmation with the coupon's score before submitting. On a parsed reply it marks
     * the coupon exchanged and stores the returned card number and password on the shared
     * selectedCoupon. It then swaps the entry at selectedIndex to the "got" item type, so the list
     * redraws it as exchanged, and shows the detail view.
     */
    public final void exchangeCoupon() {
        if(selectedCoupon == null || TextUtils.isEmpty(selectedCoupon.coupon_id)){
            show(R.string.i0);
            return;
        }

        DialogHelper.showConfirmDialog(this, selectedCoupon.score + "惠币", new DialogHelper.ActionCallback() {
            @Override
            public void run() {
                HashMap<String,String> params = new HashMap<>();
                params.put("coupon_id", selectedCoupon.coupon_id);

                HttpHelper.post(NewMallDetailActivity.this, Constant.getMemberServiceUrl() + "coupon_exchange_submit_new", new NetRequestCallback(NewMallDetailActivity.this){
                    @Override
                    public void requestFailure(String errorMessage) {
                        super.requestFailure(errorMessage);
                    }

                    @Override
                    public void successCallBack(String result) {
                        CuponBean bean = new Gson().fromJson(result, CuponBean.class);
                        if (bean != null) {
                            selectedCoupon.is_exchange = "1";
                            selectedCoupon.card_num = bean.card_num;
                            selectedCoupon.card_pwd = bean.card_pwd;

                            // Remove then add at the same index keeps couponItems aligned with
                            // shopInfo.coupon_list, which the adapter callbacks index by the same
                            // position.
                            couponItems.remove(selectedIndex);
                            couponItems.add(selectedIndex, new Pair(ItemType.ShopCouponGotItem, selectedCoupon));

                            couponAdapter.notifyDataSetChanged();

                            showCouponDetail();
                            NewMallDetailActivity.this.show(R.string.J0);
                        } else
                            NewMallDetailActivity.this.show(R.string.G0);
                    }
                }, params);
            }
        });
    }

    /**
     * Requires detailBean with a non-empty click_url, which onBuyClicked checks. The flag tells
     * the web screen whether to show its coupon frame.
     */
    public final void openCouponWebView(boolean show) {
        Bundle args = new Bundle();
        args.putString("url", UrlEncoder.encode(detailBean.click_url));
        args.putString("shopId", detailBean.shop_id);
        args.putString("rebateNumber", detailBean.rebate_number);
        args.putBoolean("showCouponFrame", show);
        jumpActivity(CustomWebViewActivity.class, args, true);
    }

    public final void showCouponListView() {
        couponList.setVisibility(View.VISIBLE);
        shopDetailScroll.setVisibility(View.GONE);
    }

    public final void saveQrImage(boolean showLoading) {
        // The millisecond timestamp gives each saved image a distinct file name.
        String filename = "推广二维码-" + System.currentTimeMillis() + ".png";

        ImageUtils.saveViewToGallery(this, qrCodeView, filename, "保存图片成功", "保存图片失败");
    }

    /**
     * Closing the panel also resets it to the list view, so the next open starts at the coupon
     * list rather than a detail page.
     */
    private void onCloseBottomClicked(View view) {
        bottomPanel.setVisibility(View.GONE);
        bottomButton.setVisibility(View.GONE);
        showCouponListView();
    }

    private void onBottomButtonClicked(View view) {
        bottomPanel.setVisibility(View.GONE);
        bottomButton.setVisibility(View.GONE);

        showCouponListView();
    }

    /**
     * Reachable only from the notice view, which showCouponNotice opens after setting
     * selectedCoupon. A can_receive of "1" starts the exchange; any other value sends the user to
     * customer service.
     */
    private void onReceiveClicked(View view) {
        if (selectedCoupon.can_receive.equals("1")) {
            exchangeCoupon();
        } else {
            jumpToMyService(null);
        }
    }

    private void onCopyCardNumClicked(View view) {
        ClipboardHelper.copyText(selectedCoupon.card_num);

        show(R.string.K);
    }

    private void onCopyCardPwdClicked(View view) {
        ClipboardHelper.copyText(selectedCoupon.card_pwd);

        show(R.string.K);
    }

    /**
     * Runs once per fetched shopInfo, from the shop_info success path, so couponItems gets one
     * entry per coupon.
     */
    public final void updateCouponList() {
        if(shopInfo!=null) {
            couponCountView.setText(String.valueOf(shopInfo.coupon_list.size()));

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) couponList.getLayoutParams();
            // The list is 80 dp per coupon, capped at 320 dp once there are more than four: 3
            // coupons give 240 dp, 6 give 320 dp, and 0 gives a zero-height list.
            params.height = DensityUtil.dipToPx(this, shopInfo.coupon_list.size()>4?320.0F:shopInfo.coupon_list.size() * 80);
            couponList.setLayoutParams(params);

            for (CuponBean cuponBean : shopInfo.coupon_list) {
                // A coupon_type of "1" marks a URL coupon, whatever its exchange state; other
                // coupons are split by is_exchange into the "got" and "not got" item types.
                if (!TextUtils.isEmpty(cuponBean.coupon_type) && cuponBean.coupon_type.equals("1")) {
                    couponItems.add(new Pair<>(ItemType.ShopCouponUrlCouponItem, cuponBean));
                } else {
                    couponItems.add(new Pair<>(cuponBean.is_exchange.equals("1") ? ItemType.ShopCouponGotItem : ItemType.ShopCouponNotGotItem, cuponBean));
                }
            }

            // Both callbacks look up shopInfo.coupon_list by the adapter position, which holds
            // because couponItems was filled from that list in the same order.
            couponAdapter = new CouponListAdapter(this, couponItems, new CouponListAdapter.CouponClickListener() {
                @Override
                public void onCouponClicked(int position) {
                    selectedIndex = position;
                    selectedCoupon = shopInfo.coupon_list.get(position);

                    showCouponDetail();
                }

                @Override
                public void onGetCouponClicked(int position) {
                    CuponBean bean = shopInfo.coupon_list.get(position);
                    // A URL coupon opens its link in the web screen. is_2in1 is true only when the
                    // coupon has no btn_url; otherwise btn_url is passed as the goods detail link.
                    if (!TextUtils.isEmpty(bean.coupon_type) && bean.coupon_type.equals("1")) {
                        Bundle args = new Bundle();
                        args.putString("url", UrlEncoder.encode(bean.coupon_url));
                        args.putBoolean("fromShopUrlCoupon", true);
                        args.putBoolean("showGoGoodsDetailBtn", true);
                        if (!TextUtils.isEmpty(bean.btn_url)) {
                            args.putString("goodsDetailUrl", bean.btn_url);
                            args.putBoolean("is_2in1", false);
                        } else {
                            args.putBoolean("is_2in1", true);
                        }
                        args.putString("shopId", briefInfo.shop_id);
                        args.putString("rebateNumber", briefInfo.rebate_number);
                        jumpActivity(CustomWebViewActivity.class, args, true);

                        // Runs after the web screen has been started. Per the override below, it
                        // first closes an open spread panel; otherwise it falls through to the
                        // default back handling.
                        onBackPressed();
                    } else {
                        selectedIndex = position;
                        selectedCoupon = shopInfo.coupon_list.get(position);


                        // A coupon that is not yet exchanged opens the notice view with the
                        // receive button, not the detail view.
                        showCouponNotice();
                    }
                }
            });
            couponList.setLayoutManager(new LinearLayoutManager(this));
            couponList.setAdapter(couponAdapter);
        }
    }

    public final void updateSpreadView() {
        if(spreadInfo==null)
            return;

        spreadLinkEdit.setText(spreadInfo.spread_link);
        imageLoader.displayImage(qrCodeView, spreadInfo.spread_ewm);
    }

    public final void updateDetailView() {
        if(detailBean==null)
            return;

        // The spread button is shown only when allow_spread is exactly "1".
        spreadButton.setVisibility(detailBean.allow_spread != null && !TextUtils.isEmpty(detailBean.allow_spread) && detailBean.allow_spread.equals("1") ? View.VISIBLE: View.GONE);

        imageLoader.displayImage(shopImageView, detailBean.img);

        shopNameView.setText(detailBean.shop_name);
        rebateNumberView.setText(detailBean.rebate_number);

        if (detailBean.banners != null && !detailBean.banners.isEmpty()) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setAutoPlayAble(detailBean.banners.size() > 1);
            bannerView.setBannerData(detailBean.banners);
            bannerView.setPageTransformer(Transformer.Alpha);
        } else {
            bannerView.setVisibility(View.GONE);
        }

        // The icon and count show only for a non-empty all-digit count above zero; the empty check
        // comes first because isDigitsOnly returns true for "". A digit string past int range
        // makes parseInt throw.
        couponIconView.setVisibility(!TextUtils.isEmpty(detailBean.coupon_count) && TextUtils.isDigitsOnly(detailBean.coupon_count) && Integer.parseInt(detailBean.coupon_count) > 0 ? View.VISIBLE : View.GONE);
        couponCountView.setVisibility(!TextUtils.isEmpty(detailBean.coupon_count) && TextUtils.isDigitsOnly(detailBean.coupon_count) && Integer.parseInt(detailBean.coupon_count) > 0 ? View.VISIBLE : View.GONE);
        couponCountView.setText(detailBean.coupon_count);

        // Section numbers are assigned in order to the sections that are shown
        int index = 1;
        // The shop content section has no number label of its own, but it still takes number 1
        // when present. For example, with shop content, notes and history present and no flow or
        // intro, notes get 2 and history gets 3.
        if (!TextUtils.isEmpty(detailBean.shop_content)) {
            configureWebView(shopWebView);
            shopWebView.setBackgroundColor(Color.TRANSPARENT);
            if (detailBean.shop_content.toLowerCase().startsWith("http://") || detailBean.shop_content.toLowerCase().startsWith("https://"))
            {
                shopWebView.loadUrl(detailBean.shop_content);
            }
            else
            {
                HtmlLoader.loadHtml(shopWebView, detailBean.shop_content);
            }
            index++;
        } else {
            shopContainer.setVisibility(View.GONE);
        }

        // The flow section shows if either the picture or the text exists. Each part's visibility
        // is set first and then read back to decide whether to load it.
        if (!TextUtils.isEmpty(detailBean.flow_intro) || !TextUtils.isEmpty(detailBean.flow_pic)) {
            flowPicView.setVisibility(!TextUtils.isEmpty(detailBean.flow_pic) ? View.VISIBLE : View.GONE);
            flowIntroView.setVisibility(!TextUtils.isEmpty(detailBean.flow_intro) ? View.VISIBLE : View.GONE);
            if (flowPicView.getVisibility() == View.VISIBLE) {
                imageLoader.displayImage(flowPicView, detailBean.flow_pic);
            }
            if (flowIntroView.getVisibility() == View.VISIBLE) {
                flowIntroView.setText(Html.fromHtml(detailBean.flow_intro));
            }

            flowIndexView.setText(String.valueOf(index));
            index++;
        } else {
            flowContainer.setVisibility(View.GONE);
        }

        // The notes block shares one number between the shop notes and the no-rebate description.
        // Each of the two parts is shown and loaded only when its own text is non-empty.
        if (!TextUtils.isEmpty(detailBean.shop_notes) || !TextUtils.isEmpty(detailBean.no_rebate_desc)) {
            notesTitleView.setVisibility(!TextUtils.isEmpty(detailBean.shop_notes) ? View.VISIBLE : View.GONE);
            notesWebView.setVisibility(!TextUtils.isEmpty(detailBean.shop_notes) ? View.VISIBLE : View.GONE);
            if (notesWebView.getVisibility() == View.VISIBLE) {
                configureWebView(notesWebView);
                notesWebView.setBackgroundColor(Color.TRANSPARENT);
                if (detailBean.shop_notes.toLowerCase().startsWith("http://") || detailBean.shop_notes.toLowerCase().startsWith("https://"))
                {
                    notesWebView.loadUrl(detailBean.shop_notes);
                }
                else
                {
                    HtmlLoader.loadHtml(notesWebView, detailBean.shop_notes);
                }
            }
            noRebateTitleView.setVisibility(!TextUtils.isEmpty(detailBean.no_rebate_desc) ? View.VISIBLE : View.GONE);
            noRebateWebView.setVisibility(!TextUtils.isEmpty(detailBean.no_rebate_desc) ? View.VISIBLE : View.GONE);
            if (noRebateWebView.getVisibility() == View.VISIBLE) {
                configureWebView(noRebateWebView);
                noRebateWebView.setBackgroundColor(Color.TRANSPARENT);
                if (detailBean.no_rebate_desc.toLowerCase().startsWith("http://") || detailBean.no_rebate_desc.toLowerCase().startsWith("https://"))
                {
                    noRebateWebView.loadUrl(detailBean.no_rebate_desc);
                }
                else
                {
                    HtmlLoader.loadHtml(noRebateWebView, detailBean.no_rebate_desc);
                }
            }

            notesIndexView.setText(String.valueOf(index));
            index++;
        } else {
            notesContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detailBean.shop_intro)) {
            introView.setText(Html.fromHtml(detailBean.shop_intro));
            introIndexView.setText(String.valueOf(index));
            index++;
        } else {
            introContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detailBean.rebate_history)) {
            configureWebView(historyWebView);
            historyWebView.setBackgroundColor(Color.TRANSPARENT);
            if(detailBean.rebate_history.toLowerCase().startsWith("http://") || detailBean.rebate_history.toLowerCase().startsWith("https://"))
            {
                historyWebView.loadUrl(detailBean.rebate_history);
            }
            else
            {
                HtmlLoader.loadHtml(historyWebView, detailBean.rebate_history);
            }

            // This is the last section, so the counter is not advanced after it.
            historyIndexView.setText(String.valueOf(index));
        } else {
            historyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The web view client argument is null, so shouldOverrideUrlLoading of ShopWebViewClient is
     * not wired in by this call.
     */
    public final void configureWebView(WebView webView) {
        HtmlLoader.initWebView(webView, null, this);
    }

    /**
     * Called from onCreate and again on each login broadcast. Each successful reply replaces
     * detailBean and reapplies the whole view.
     */
    public final void loadData() {
        HashMap<String,String> params = new HashMap<>();
        params.put("shop_id", briefInfo.shop_id);

        HttpHelper.post(this, Constant.getPublicServiceUrl()+ "shop_detail", new NetRequestCallback(this){
            @Override
            public void successCallBack(String result) {
                super.successCallBack(result);

                detailBean = new Gson().fromJson(result, NewMallDetailBean.class);
                updateDetailView();
            }
        }, params);
    }

    /**
     * Swaps the list for the detail scroll view. The card block is hidden when the coupon has
     * neither a card number nor a password, and the receive block is hidden because this view is
     * for coupons being viewed or already exchanged.
     */
    public final void showCouponDetail() {
        detailTitleView.setText(selectedCoupon.title);

        couponList.setVisibility(View.GONE);
        shopDetailScroll.setVisibility(View.VISIBLE);

        cardContainer.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(selectedCoupon.card_num)) {
            cardNumView.setText(selectedCoupon.card_num);
            cardNumRow.setVisibility(View.VISIBLE);
        } else {
            cardNumRow.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(selectedCoupon.card_pwd)) {
            cardPwdView.setText(selectedCoupon.card_pwd);
            cardPwdRow.setVisibility(View.VISIBLE);
        } else {
            cardPwdRow.setVisibility(View.GONE);
        }
        if (cardNumRow.getVisibility() == View.GONE && cardPwdRow.getVisibility() == View.GONE) {
            cardContainer.setVisibility(View.GONE);
        }
        contentView.setText(Html.fromHtml(selectedCoupon.content));

        couponInfoContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the receive flow for a coupon that is not yet exchanged and scrolls back to the top,
     * since the shared scroll view may keep an offset from an earlier coupon.
     */
    public final void showCouponNotice() {
        detailTitleView.setText(getString(R.string.O));
        couponList.setVisibility(View.GONE);
        shopDetailScroll.setVisibility(View.VISIBLE);

        cardContainer.setVisibility(View.GONE);
        contentView.setText(Html.fromHtml(selectedCoupon.content));

        couponInfoContainer.setVisibility(View.VISIBLE);
        shopDetailScroll.scrollTo(0, 0);
        couponTitleView.setText(selectedCoupon.title);
        expireView.setText(selectedCoupon.expire_info_full);

        // A can_receive of "1" gets the receive label and a hint formatted with the coupon's
        // score; any other value gets the alternative label and hint, matching the branch in
        // onReceiveClicked.
        if (selectedCoupon.can_receive.equals("1")) {
            receiveButton.setText(getString(R.string.O0));
            receiveHintView.setText(String.format(getString(R.string.H0), selectedCoupon.score));
        } else {
            receiveButton.setText(getString(R.string.D));
            receiveHintView.setText(getString(R.string.E));
        }
    }

    public final void showBottomPanel() {
        bottomButton.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Back first dismisses an open spread panel and only then falls through to the default
     * handling.
     */
    @Override
    public void onBackPressed() {
        if (spreadPanel.getVisibility() == View.VISIBLE) {
            spreadPanel.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A client whose shouldOverrideUrlLoading opens every link in CustomWebViewActivity instead of
     * the current WebView.
     */
    public class ShopWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Whether the URL already has a query, checked by the presence of "?", decides whether
            // buildSessionUrl joins its parameters with "&" or "?".
            String newUrl = url;
            if (newUrl.contains("?")) {
                newUrl = buildSessionUrl(url, true);
            } else {
                newUrl = buildSessionUrl(url, false);
            }

            Bundle args = new Bundle();
            args.putString("url", UrlEncoder.encode(newUrl));
            jumpActivity(CustomWebViewActivity.class, args, true);
            // Returning true tells the WebView the navigation was handled, so it does not load the
            // URL itself.
            return true;
        }
    }

}
