/*
 * Hosts a WebView-based shopping browser that wraps its pages with rebate, coupon and
 * order-tracking behaviour. onCreate reads system config and launch extras into fields, binds the
 * views, and installs two clients. The chrome client handles progress, file picking and location
 * prompts. The page client's onPageStarted, onPageFinished and shouldOverrideUrlLoading hooks
 * drive most of the logic: back rules around redirect intermediary pages, URL history, order and
 * goods tracking uploads, hand-off to external apps and title bar switching. Page scripts call
 * back through the WebContent bridge registered as window.handler, whose methods run off the UI
 * thread and post UI work back. A shop-info request fills a coupon panel whose list, detail and
 * exchange views share selectedCoupon and selectedCouponIndex.
 */
package com.lordelix.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.ali.auth.third.ui.context.CallbackContext;
import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.base.activity.SNSAppCompatActivity;
import com.lordelix.base.common.BaseApplication;
import com.lordelix.base.common.Constant;
import com.lordelix.base.model.SNSBean;
import com.lordelix.base.util.AppUtils;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.view.ScrollCanListenWebView;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.AlimamaSearchResultGoodsInfoBean;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.model.GoodsTrackFeedbackInfo;
import com.lordelix.model.GoodsTrackInfo;
import com.lordelix.model.HotPic;
import com.lordelix.model.NewFootPrintBean;
import com.lordelix.model.OrderTrackFeedbackInfo;
import com.lordelix.model.OrderTrackInfo;
import com.lordelix.model.PermissionNoticeBean;
import com.lordelix.model.SystemConfigBean;
import com.lordelix.model.UrlAndPara;
import com.lordelix.model.UrlToSchemeBean;
import com.lordelix.model.UserLoginStatusBean;
import com.lordelix.model.mallRebate.CuponBean;
import com.lordelix.model.signEveryDay.ADRewardResultBean;
import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.newversion.activity.bargainexpress.ReportBargainExpressActivity;
import com.lordelix.newversion.model.shop.ShopInfo4web;
import com.lordelix.service.OrderTrackFeedbackIntentService;
import com.google.gson.Gson;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ui.ActivityStackManager;
import app.ui.ClipboardHelper;
import app.ui.ConfigManager;
import app.ui.CouponListAdapter;
import app.ui.DensityUtil;
import app.ui.GoHomeListener;
import app.ui.HotPicJumper;
import app.ui.HtmlLoader;
import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.ApiCallback;
import app.ui.MenuItemClickListener;
import app.ui.NetRequestCallback;
import app.ui.NetworkUtils;
import app.ui.PermissionUtil;
import app.ui.RequestCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.StatusBarUtil;
import app.ui.TimeFormatter;
import app.ui.TitleBarListener;
import app.ui.UrlEncoder;
import app.ui.UserSession;
import app.ui.WebViewHost;

public class CustomWebViewBaseActivity extends SNSAppCompatActivity implements WebViewHost, View.OnClickListener {

    // 日志 TAG
    public static final String logTag = "CustomWebViewBaseActivity";
    // webview 数据库目录名
    public static final String WEBCACHE_DIR = "/webcache";
    /**
     * Request code used by both file-chooser paths of the chrome client; onActivityResult passes
     * only results carrying this code to handleFileChooserResult.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 10091;
    /**
     * Links the location permission request made in onGeolocationPermissionsShowPrompt to its
     * answer in onRequestPermissionsResult, where the stored geolocation callback is finally
     * invoked.
     */
    private static final int GEO_PERMISSION_REQUEST_CODE = 10101;

    // 显示页面的webview
    public ScrollCanListenWebView webView;
    /**
     * Hidden in onCreate when the showBottom extra is false; otherwise left as the layout declares
     * it.
     */
    public RelativeLayout bottomContainer;
    // 状态栏的title
    public String pageTitle;
    // 浏览历史记录，提交订单追踪时上报
    public ArrayList<String> urlHistoryList;
    // 系统设置
    public SystemConfigBean systemConfig;
    // 页面加载时的进度条
    public ProgressBar progressBar;
    public ImageView helpIcon;
    public RelativeLayout helpLayout;
    // 头部标题，和页面中加载的title相同
    public TextView titleText;

    // 底部筛选栏展开后的高度（dp）
    public int expandHeightDp = 43;

    /**
     * Alpha keyframes for the rebate badge: once setupBargainExpressUi sets the 3-second duration
     * and infinite repeat, the badge fades 50, 180, 255, 180, 50 and starts over, until onDestroy
     * cancels it.
     */
    public ValueAnimator rebateAnimator = ValueAnimator.ofInt(50, 180, 255, 180, 50);
    /**
     * Built from expandHeightDp as it stands at field initialisation (43), so the animated range
     * stays 0 to 43 even if expandHeightDp is changed later, while the thresholds in
     * animateExpandPanel read the current field.
     */
    public ValueAnimator expandAnimator = ValueAnimator.ofFloat(0, expandHeightDp);
    // 筛选栏的状态，0是正在移动，1是完全展开了，-1是收起位置
    public int expandState = 1;

    public TextView subtitleText;

    // 关闭当前浏览页面按钮
    public TextView closeButton;
    public ImageView refreshButton;
    // 查看订单按钮
    public TextView trackOrderButton;
    // 淘宝搜索页的筛选栏
    public LinearLayout searchFilterLayout;
    // 底部拿返利栏
    public RelativeLayout payBottomLayout;
    // 拿返利 bar 可展开
    public LinearLayout expandableLayout;
    // 拿返利内容
    public TextView rebateText;
    // 返利的图片角标
    public ImageView priceBadgeImage;
    // 领取优惠券布局
    public LinearLayout couponLayout;
    /**
     * Coupon entry label and count; setupBargainExpressUi sets the count to the size of the shop's
     * coupon list, or switches the label to a no-coupon text when the list is empty.
     */
    public TextView couponCountLabel, couponCountText;
    public RelativeLayout couponListContainer;
    // 优惠券列表及详情面板
    public LinearLayout couponDetailPanel;
    public TextView couponDetailTitle;
    // 商家信息面板
    public LinearLayout couponPanel;
    public ImageView couponPanelCloseIcon;
    // 面板的遮罩关闭按钮
    public TextView couponPanelCloseButton;
    // 左上角的箭头按钮
    public ImageView navBackIcon;
    public RelativeLayout couponToggleLayout;
    public ImageView couponToggleIcon;
    public RecyclerView couponRecyclerView;
    public TextView notesOtherText;
    public TextView notesOtherTitle;
    // 优惠券详情的显示内容页面
    public ScrollView couponDetailScroll;
    public LinearLayout couponCodeLayout;
    public TextView couponCardNumText, couponCardPwdText, couponContentText;
    public RelativeLayout cardNumLayout, cardPwdLayout;
    // 复制卡号复制密码的按钮
    public TextView copyCardNumButton, copyCardPwdButton;
    // 返回优惠券列表按钮
    public ImageView backToCouponListButton;
    // 优惠券未领取时的内容布局
    public LinearLayout couponExpireLayout;
    public TextView couponDetailName, couponReceiveButtonText, couponScoreText, couponExpireText;
    public TextView taobaoListText;
    // 倒计时布局
    public RelativeLayout countdownLayout;
    /**
     * Receives the remaining seconds each time countdownRunnable fires.
     */
    public TextView coutdownText;
    public RelativeLayout noticeToggleLayout;
    public TextView noticeLabelText;
    public TextView noticeTitleText;
    public WebView noticeContentWebView;
    public WebView notesIntroWebView;
    public ImageView noticeToggleIcon;
    public ImageView notesArrowIcon;

    public WebView shopContentWebView;
    public RelativeLayout notesLayout;
    public LinearLayout notesIntroLayout;
    public TextView notesIntroTitle;
    public LinearLayout notesOtherLayout;
    public LinearLayout noticeLayout;
    // 是否直接展开优惠券列表
    public boolean showCouponFrame;

    /**
     * Defaults to true; the showBottom launch extra overrides it before the views are bound.
     */
    public boolean showBottom = true;

    public boolean showFloatingHeader = true;

    public TextView taobaoOrderButton;

    public RelativeLayout taobaoListLayout;

    public String adId;

    /**
     * Pending callback from the older openFileChooser overloads; handleFileChooserResult answers
     * it once with the picked Uri or null and then clears it.
     */
    public ValueCallback<Uri> filePathCallback;
    /**
     * Pending callback from onShowFileChooser; answered with a one-element array or null, then
     * cleared so a second result cannot reach the same page request.
     */
    public ValueCallback<Uri[]> filePathCallbackArray;
    public WebViewClient pageClient;
    public WebChromeClient chromeClient;

    /**
     * Substrings taken from system config; each started URL containing any of them is appended to
     * urlHistoryList, which is sent along with order tracking.
     */
    public String[] urlHistoryFilters;

    public float scrollAlphaOffset;

    /**
     * Captured once on the first pre-draw pass after onCreate; later size changes do not update
     * it.
     */
    public int webViewHeight;

    /**
     * True only when the config lists at least one goods track page; onPageFinished checks it
     * before trying to extract a product id.
     */
    public boolean hasGoodsTrackInfo = false;

    // 最近加载的页面地址
    public ArrayList<String> recentPageUrls;

    /**
     * Last started URL that matched one of the configured order confirm rules; copied into the
     * order feedback when a pay URL is intercepted.
     */
    public String confirmOrderUrl;

    /**
     * Written by parseJuHuaSuanCompleted on the bridge thread and read when the goods feedback is
     * filled, so its value depends on whether the page script finished before the delayed HTML
     * capture.
     */
    public String juHuaSuanJson;

    /**
     * document.referrer of the confirm page, reported through getHttpHeaderReferer; empty
     * referrers leave the previous value in place.
     */
    public String confirmOrderReferer;

    /**
     * Order id taken from the pay URL's configured query parameter in shouldOverrideUrlLoading.
     */
    public String trackOrderId;

    public int chooseFileCount = 1;

    public int clickCount = 0;

    public boolean isCommonTitleBar = false;

    // 是否显示倒计时
    public boolean showCountdown = false;
    // 是否已开始倒计时
    public boolean countdownStarted = false;
    // 是否显示后退和去购物
    public boolean showGoBackAndShoppingBtn = false;
    public String intentShopId;
    public boolean fromShopUrlCoupon;
    public boolean fromTaobaoOrderSearch;

    /**
     * Most recent started URL on the marketplace search page; recorded only while order tracking
     * config is present.
     */
    public String searchPageUrl;

    /**
     * Set false while a redirect intermediary page is loading and true once a normal page starts
     * or an intermediary finishes; goBackOrExit does nothing at all while it is false, so back
     * presses are swallowed during redirects.
     */
    public boolean canGoBackToHistory = true;
    /**
     * When true, onPageFinished shows the navigation back icon only if canGoBackInHistory allows
     * it, and goBackOrExit does not close the screen when there is no usable history.
     */
    public boolean noHistoryUrlHideBackBtn = false;
    /**
     * Lets canGoBackInHistory allow back even when the previous entry is an intermediary, and
     * gates injection of the footprint alert script on tracked goods pages.
     */
    public boolean homePageIsFootPrint = false;

    /**
     * URL fragments from config; after a page finishes, the track-order button is shown if the URL
     * contains any of them.
     */
    public ArrayList<String> orderCheckUrls;

    /**
     * True only when the config carries non-empty confirm and pay lists; onPageStarted records
     * recent URLs and confirm pages only under this flag, while shouldOverrideUrlLoading checks
     * the pay list directly.
     */
    public boolean hasOrderTrackInfo = false;

    // 系统配置的订单追踪页面
    public OrderTrackInfo orderTrackInfo;

    /**
     * Config block listing goods pages whose product id is extracted and reported after the page
     * finishes.
     */
    public GoodsTrackInfo goodsTrackInfo;

    /**
     * Target opened by the coupon action button; when empty, the button only closes this screen.
     */
    public String goodsDetailUrl;

    /**
     * Requests the coupon action bar shown on the first non-intermediary page start, unless is2in1
     * is set.
     */
    public boolean showGoGoodsDetailBtn;

    /**
     * Guards the coupon action bar setup so its texts and click listener are installed only once
     * per activity.
     */
    public boolean goodsDetailShown = false;

    /**
     * Extra that allows the alert script from config to be injected on tracked goods pages.
     */
    public boolean needInjectAlertJs = false;

    /**
     * Script text from config; on a tracked goods page it is evaluated first, then
     * getJHSTimeFunction is called, so the script is expected to define that function.
     */
    public String jsFunction4JuHuaSuan;
    public String jsAlert4JuHuaSuan;
    public String jsAlert4Footprint;

    /**
     * Finished URL where the last product id was found.
     */
    public String trackedPageUrl;
    /**
     * Copied from currentUrl before onPageFinished updates it, so it holds the previously finished
     * page rather than the tracked one.
     */
    public String trackedShopUrl;

    /**
     * Built when a product id is found; the delayed HTML capture fills its page content and hands
     * it to uploadGoodsTrackFeedback.
     */
    public GoodsTrackFeedbackInfo pendingGoodsFeedback;

    /**
     * Stored only while the location permission request is pending; onRequestPermissionsResult
     * answers it with the user's choice.
     */
    public GeolocationPermissions.Callback geoPermissionCallback;
    public String geoPermissionOrigin;

    // 当前选中的优惠券
    public CuponBean selectedCoupon;

    /**
     * Index shared by couponItems and shopInfo.coupon_list, which line up because couponItems is
     * built by walking coupon_list in order.
     */
    public int selectedCouponIndex;
    /**
     * Null until the shop_info request succeeds; setupBargainExpressUi returns early while it is
     * null.
     */
    public ShopInfo4web shopInfo;

    public String rebateNumber;

    public String shopId;

    public LinearLayout backButtonLayout;
    public LinearLayout couponGetLayout;
    public TextView backButton, couponActionText, couponTipText;
    /**
     * From the is_2in1 extra; keeps the pay bar visible for link coupons and suppresses the coupon
     * action bar in onPageStarted.
     */
    public boolean is2in1 = false;

    public CouponListAdapter couponAdapter;

    /**
     * One pair per coupon, in coupon_list order, pairing the adapter row type with the coupon;
     * exchangeCoupon replaces an entry in place to change its row type.
     */
    public ArrayList<Pair<ItemType, Object>> couponItems = new ArrayList<>();

    public CommonTitleBar titleBar;

    public LinearLayout shareLayout;

    public ImageView timerIcon;

    /**
     * Makes setupTitleBar a one-time setup; the pay-success branch resets it so the menu is
     * rebuilt when a later page restores the bargain title bar.
     */
    public boolean titleBarMenuInitialized = false;

    /**
     * Cookie header for the last finished URL, read from the CookieManager in onPageFinished and
     * split by setCookiesFromList.
     */
    public String cookieString;

    /**
     * Created lazily by initPopupWindow and set back to null when a touch dismisses it, so the
     * next menu request builds a new one.
     */
    public PopupWindow morePopupWindow;

    /**
     * Interrupted in onDestroy only when the webLogSwitchOpen preference is set and the thread is
     * still alive.
     */
    public Thread logThread;

    /**
     * While true, each finished page hands its HTML to showHtml, which clears the flag after
     * processing.
     */
    public boolean pendingHtmlShow = false;

    public boolean loadingShopInfo = false;

    public LinearLayout bargainShareLayout;
    public TextView bargainShareText;
    public LinearLayout bargainBottomLayout;
    public RelativeLayout titleBarContainer;
    public TextView bargainBuyButton;

    /**
     * Non-null switches the screen to the common title bar, allows the bargain bottom bar and
     * gives the buy button a target.
     */
    public HotPic bargainExpressJump;

    /**
     * Buy state string mapped in onCreate to a button colour ("0", "1", "2"); "2" also enables the
     * start-time countdown text.
     */
    public String bargainExpressBuyStatus;

    public SNSBean bargainExpressShareInfo;

    public String bargainExpressRecommend;

    public String bargainExpressBuyBtnText;

    /**
     * Remaining seconds as a digit string; used by startCountdownTimer only when the buy status is
     * "2".
     */
    public String bargainExpressTimeRemain;

    /**
     * The value "0" makes bargainBottomLayout visible and starts the button countdown.
     */
    public String bargainExpressShowBottomBtns;

    /**
     * Created at most once by startCountdownTimer; cancelled and cleared in onDestroy.
     */
    public CountDownTimer countDownTimer;

    /**
     * Number of onTick calls so far; drives both the icon switch and the seconds shown on the buy
     * button.
     */
    public int countdownTicks = 0;

    /**
     * Set on the fourth tick so onFinish does not swap the icon again.
     */
    public boolean countdownFinished = false;

    /**
     * Seconds left before the ad award is requested; decremented by countdownRunnable.
     */
    public int countdownSeconds = 15;

    /**
     * Created during activity construction, so it posts to the main thread's looper, where
     * countdownRunnable and trackGoodsRunnable touch views safely.
     */
    public Handler handler = new Handler();

    /**
     * Per-second countdown started by startCountdown; it reposts itself until the count hits zero,
     * then hides the countdown bar and requests the award.
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Decrement happens before display, so starting from 15 the first text after the
            // initial one-second delay reads 14, and the zero branch runs about 15 seconds after
            // startCountdown.
            countdownSeconds--;
            coutdownText.setText(countdownSeconds + getString(R.string.r9));
            if (countdownSeconds > 0) {
                handler.postDelayed(this, 1000L);
            } else {
                // 倒计时结束，隐藏布局并发放奖励
                countdownLayout.setVisibility(View.GONE);
                // Reached once per countdown, since the runnable stops reposting when the count is
                // no longer positive.
                sendAward();
                // Drops any copy of this runnable still queued, for instance a second start posted
                // before this one finished.
                handler.removeCallbacks(countdownRunnable);
            }
        }
    };

    /**
     * Posted one second after a tracked goods page finishes, giving the injected scripts time to
     * run before the page is captured.
     */
    public Runnable trackGoodsRunnable = new Runnable() {
        @Override
        public void run() {
            // Sends the whole document HTML to the bridge; the result arrives on the bridge thread
            // in getTaobaoItemDetailInfoAndUploadTrackLog, which completes and uploads
            // pendingGoodsFeedback.
            webView.evaluateJavascript("javascript:window.handler.getTaobaoItemDetailInfoAndUploadTrackLog(document.getElementsByTagName('html')[0].innerHTML);",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
        }
    };

    /**
     * Reads config and extras, binds every view, configures the main WebView and installs both
     * clients; the page itself is loaded elsewhere through loadUrlInWebView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Config is read before super.onCreate, so every flag below is set before any view or
        // client exists.
        systemConfig = ConfigManager.getSystemConfig();
        if (systemConfig != null) {
            orderTrackInfo = systemConfig.order_tracking;
        }
        // Order tracking needs both confirm and pay rules; with either list missing or empty,
        // onPageStarted records nothing for order tracking.
        if (orderTrackInfo != null && orderTrackInfo.confirm != null && orderTrackInfo.pay != null && orderTrackInfo.confirm.size() > 0 && orderTrackInfo.pay.size() > 0) {
            hasOrderTrackInfo = true;
        }
        if (systemConfig != null) {
            goodsTrackInfo = systemConfig.goods_tracking;
        }
        if (goodsTrackInfo != null) {
            if (goodsTrackInfo.trackPages != null && goodsTrackInfo.trackPages.size() > 0) {
                hasGoodsTrackInfo = true;
            }
        }

        if (systemConfig != null) {
            orderCheckUrls = systemConfig.order_check_urls;
        }
        if (systemConfig != null) {
            urlHistoryFilters = systemConfig.url_history;
        }

        if (systemConfig != null) {
            if (!TextUtils.isEmpty(systemConfig.jhs_js)) {
                jsFunction4JuHuaSuan = systemConfig.jhs_js;
            }
            if (!TextUtils.isEmpty(systemConfig.jhs_alter)) {
                jsAlert4JuHuaSuan = systemConfig.jhs_alter;
            }
            if (!TextUtils.isEmpty(systemConfig.jhs_check_alter)) {
                jsAlert4Footprint = systemConfig.jhs_check_alter;
            }
        }

        // The shopId extra is read into both intentShopId, reported with order feedback, and
        // shopId, used for shop info and forwarded to new pages.
        pageTitle = getIntent().getStringExtra("title");
        intentShopId = getIntent().getStringExtra("shopId");
        adId = getIntent().getStringExtra("adId");
        shopId = getIntent().getStringExtra("shopId");
        rebateNumber = getIntent().getStringExtra("rebateNumber");
        showCountdown = getIntent().getBooleanExtra("showCountdown", false);
        isCommonTitleBar = getIntent().getBooleanExtra("isCommonTitleBar", false);
        showBottom = getIntent().getBooleanExtra("showBottom", true);
        showGoBackAndShoppingBtn = getIntent().getBooleanExtra("showGoBackAndShoppingBtn",
                false);
        showGoGoodsDetailBtn = getIntent().getBooleanExtra("showGoGoodsDetailBtn", false);
        goodsDetailUrl = getIntent().getStringExtra("goodsDetailUrl");
        fromTaobaoOrderSearch = getIntent().getBooleanExtra("fromTaobaoOrderSearch", false);
        showCouponFrame = getIntent().getBooleanExtra("showCouponFrame", false);
        noHistoryUrlHideBackBtn = getIntent().getBooleanExtra("noHistoryUrlHideBackBtn", false);
        homePageIsFootPrint = getIntent().getBooleanExtra("homePageIsFootPrint", false);

        needInjectAlertJs = getIntent().getBooleanExtra("needInjectAlertJs", false);

        is2in1 = getIntent().getBooleanExtra("is_2in1", false);

        bargainExpressJump = (HotPic) getIntent().getSerializableExtra("bargainExpressJumpBean");

        bargainExpressShareInfo = (SNSBean) getIntent().getSerializableExtra("bargainExpressShareInfo");

        bargainExpressRecommend = getIntent().getStringExtra("bargainExpressRecommend");

        bargainExpressBuyBtnText = getIntent().getStringExtra("bargainExpressBuyBtnText");

        bargainExpressBuyStatus = getIntent().getStringExtra("bargainExpressBuyStatus");

        bargainExpressTimeRemain = getIntent().getStringExtra("bargainExpressTimeRemain");

        bargainExpressShowBottomBtns = getIntent().getStringExtra("bargainExpressShowBottomBtns");

        fromShopUrlCoupon = getIntent().getBooleanExtra("fromShopUrlCoupon", false);

        // The window feature has to be requested before the content view is set, so it comes ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.al);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleText = (TextView) findViewById(R.id.By);
        titleText.setOnClickListener(this);

        subtitleText = (TextView) findViewById(R.id.sj);
        if (!TextUtils.isEmpty(pageTitle)) {
            titleText.setText(pageTitle);
        }

        webView = (ScrollCanListenWebView) findViewById(R.id.xy);
        bottomContainer = (RelativeLayout) findViewById(R.id.ko);
        countdownLayout = (RelativeLayout) findViewById(R.id.S2);
        coutdownText = (TextView) findViewById(R.id.Q2);
        progressBar = (ProgressBar) findViewById(R.id.km);
        navBackIcon = (ImageView) findViewById(R.id.dh);
        navBackIcon.setOnClickListener(this);
        closeButton = (TextView) findViewById(R.id.M1);
        closeButton.setOnClickListener(this);

        taobaoListLayout = (RelativeLayout) findViewById(R.id.do__2);
        taobaoListText = (TextView) findViewById(R.id.pk);
        taobaoListText.setOnClickListener(this);
        taobaoOrderButton = (TextView) findViewById(R.id.mk);
        taobaoOrderButton.setOnClickListener(this);

        refreshButton = (ImageView) findViewById(R.id.lo);
        // With the common title bar the refresh button gets another icon and the close button is
        // hidden; onClick then opens the more-menu instead of reloading.
        if (isCommonTitleBar) {
            refreshButton.setImageDrawable(getResources().getDrawable(R.mipmap.c3));
            closeButton.setVisibility(View.GONE);
        }
        refreshButton.setOnClickListener(this);

        backButtonLayout = (LinearLayout) findViewById(R.id.P6);
        backButton = (TextView) findViewById(R.id.O6);

        couponGetLayout = (LinearLayout) findViewById(R.id.W6);
        couponActionText = (TextView) findViewById(R.id.V6);
        couponTipText = (TextView) findViewById(R.id.X6);

        // 是否显示后退按钮
        if (showGoBackAndShoppingBtn) {
            backButtonLayout.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        trackOrderButton = (TextView) findViewById(R.id.g7);
        // 查看订单页面跳转
        trackOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpActivity(PersonalOrderActivity.class, true);
            }
        });

        searchFilterLayout = (LinearLayout) findViewById(R.id.Ru);

        searchFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackToShopListHook();
            }
        });

        couponPanelCloseButton = (TextView) findViewById(R.id.oe);
        couponPanelCloseButton.setOnClickListener(this);
        payBottomLayout = (RelativeLayout) findViewById(R.id.Ts);
        expandableLayout = (LinearLayout) findViewById(R.id.Vs);
        rebateText = (TextView) findViewById(R.id.zn);
        priceBadgeImage = (ImageView) findViewById(R.id.ga);
        // 优惠券按钮
        couponLayout = (LinearLayout) findViewById(R.id.B3);
        couponCountLabel = (TextView) findViewById(R.id.Jj);
        couponListContainer = (RelativeLayout) findViewById(R.id.w3);
        couponCountText = (TextView) findViewById(R.id.t3);
        // 有商家信息时才显示
        if (!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(rebateNumber)) {
            // 加载商家信息
            loadShopInfo();

            // The pay bar shows for ordinary launches, and for link-coupon launches only when
            // is2in1 is set; both cases route the coupon entry to the order list until
            // setupBargainExpressUi replaces the listener.
            if (!fromShopUrlCoupon) {
                payBottomLayout.setVisibility(View.VISIBLE);
                couponLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumpActivity(PersonalOrderActivity.class, true);
                    }
                });
            } else {
                if (is2in1) {
                    payBottomLayout.setVisibility(View.VISIBLE);
                    couponLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            jumpActivity(PersonalOrderActivity.class, true);
                        }
                    });

                }
            }
        }
        couponPanel = (LinearLayout) findViewById(R.id.Ws);
        couponPanelCloseIcon = (ImageView) findViewById(R.id.Us);
        couponPanelCloseIcon.setOnClickListener(this);
        helpLayout = (RelativeLayout) findViewById(R.id.kn);
        helpIcon = (ImageView) findViewById(R.id.fn);
        helpLayout.setOnClickListener(this);

        notesArrowIcon = (ImageView) findViewById(R.id.ji);
        shopContentWebView = (WebView) findViewById(R.id.sn);
        AppUtils.appendUserAgent(shopContentWebView, this);

        notesIntroLayout = (LinearLayout) findViewById(R.id.li);
        notesLayout = (RelativeLayout) findViewById(R.id.fi);
        notesLayout.setOnClickListener(this);
        notesIntroTitle = (TextView) findViewById(R.id.Kc);

        notesIntroWebView = (WebView) findViewById(R.id.ki);
        AppUtils.appendUserAgent(notesIntroWebView, this);

        notesOtherLayout = (LinearLayout) findViewById(R.id.yn);
        notesOtherTitle = (TextView) findViewById(R.id.Mc);

        couponToggleLayout = (RelativeLayout) findViewById(R.id.Bi);
        couponToggleLayout.setOnClickListener(this);

        couponToggleIcon = (ImageView) findViewById(R.id.xi);
        notesOtherText = (TextView) findViewById(R.id.Ci);
        // 优惠券列表布局
        couponDetailPanel = (LinearLayout) findViewById(R.id.D3);
        couponDetailTitle = (TextView) findViewById(R.id.I3);
        backToCouponListButton = (ImageView) findViewById(R.id.Fs);
        backToCouponListButton.setOnClickListener(this);
        couponRecyclerView = (RecyclerView) findViewById(R.id.L3);
        couponDetailScroll = (ScrollView) findViewById(R.id.p3);
        couponCodeLayout = (LinearLayout) findViewById(R.id.u3);
        cardNumLayout = (RelativeLayout) findViewById(R.id.y3);
        cardPwdLayout = (RelativeLayout) findViewById(R.id.f3);
        couponCardNumText = (TextView) findViewById(R.id.x3);
        couponCardPwdText = (TextView) findViewById(R.id.e3);
        couponContentText = (TextView) findViewById(R.id.Qa);
        copyCardNumButton = (TextView) findViewById(R.id.v3);
        copyCardNumButton.setOnClickListener(this);
        copyCardPwdButton = (TextView) findViewById(R.id.c3);
        copyCardPwdButton.setOnClickListener(this);

        couponExpireLayout = (LinearLayout) findViewById(R.id.m3);
        couponDetailName = (TextView) findViewById(R.id.n3);
        couponReceiveButtonText = (TextView) findViewById(R.id.U6);
        couponReceiveButtonText.setOnClickListener(this);
        couponScoreText = (TextView) findViewById(R.id.qh);
        couponExpireText = (TextView) findViewById(R.id.Lx);

        titleBarContainer = (RelativeLayout) findViewById(R.id.ko);

        titleBar = (CommonTitleBar) findViewById(R.id.N);

        bargainBottomLayout = (LinearLayout) findViewById(R.id.I);
        bargainBuyButton = (TextView) findViewById(R.id.J);
        bargainBuyButton.setOnClickListener(this);
        bargainShareText = (TextView) findViewById(R.id.O);
        bargainShareLayout = (LinearLayout) findViewById(R.id.L);
        bargainShareLayout.setOnClickListener(this);

        shareLayout = (LinearLayout) findViewById(R.id.K);
        shareLayout.setOnClickListener(this);

        timerIcon = (ImageView) findViewById(R.id.M);

        // The title bar menu is set up before the listeners, so a later call from the page client
        // finds titleBarMenuInitialized already true and does nothing.
        setupTitleBar();
        titleBar.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onLeftClick() {
                // The title bar's left button follows the same back rules as the hardware back
                // key.
                goBackOrExit();
            }

            @Override
            public void onRightClick() {

            }
        });
        titleBar.setGoHomeMenuItemClickListener(new GoHomeListener() {
            @Override
            public void onGoHome() {
                // Clears the activity stack, stores the tab to select in preferences, starts the
                // main screen and then closes this one.
                ActivityStackManager.clear();
                PrefsUtil.putInt("changeTagId", R.id.pu);
                jumpActivity(MainActivity.class, false);
                onBackPressed();
            }
        });
        // The bargain title bar and the regular title container are mutually exclusive: one is
        // visible exactly when bargainExpressJump is non-null.
        titleBar.setVisibility(bargainExpressJump != null ? View.VISIBLE : View.GONE);

        // True only when the extra is exactly "0"; in that case the bargain bottom bar is shown
        // (when a jump target exists) and the countdown is started.
        boolean isHideBottomBtns = !TextUtils.isEmpty(bargainExpressShowBottomBtns) && bargainExpressShowBottomBtns.equals("0");

        bargainBottomLayout.setVisibility(bargainExpressJump != null && isHideBottomBtns ? View.VISIBLE : View.GONE);
        titleBarContainer.setVisibility(bargainExpressJump != null ? View.GONE : View.VISIBLE);

        if (isHideBottomBtns) {
            if (!TextUtils.isEmpty(bargainExpressRecommend)) {
                bargainShareText.setText(bargainExpressRecommend);
            }

            if (bargainExpressShareInfo != null) {

                if (bargainExpressShareInfo != null && !TextUtils.isEmpty(bargainExpressShareInfo.shareTips)) {
                    // setDialogText belongs to the base class; the share tips from the extras win,
                    // otherwise the base class's dialogContent is used.
                    setDialogText(null, bargainExpressShareInfo.shareTips);
                } else {
                    setDialogText(null, dialogContent);
                }
            } else {
                // Without share info the share entry is hidden.
                bargainShareLayout.setVisibility(View.GONE);
            }

            // 设置按钮颜色
            int buttonBg = R.color.ao;
            if (!TextUtils.isEmpty(bargainExpressBuyStatus)) {
                switch (bargainExpressBuyStatus) {
                    case "0":
                        buttonBg = R.color.aa;
                        break;
                    case "1":
                        buttonBg = R.color.ao;
                        break;
                    case "2":
                        buttonBg = R.color.k;
                        break;
                    default:
                        break;
                }
            }

            bargainBuyButton.setBackgroundColor(getResources().getColor(buttonBg));
            bargainBuyButton.setText(bargainExpressBuyBtnText);

            // 显示倒计时
            startCountdownTimer();
        }

        noticeLayout = (LinearLayout) findViewById(R.id.cb);
        noticeToggleLayout = (RelativeLayout) findViewById(R.id.cg);
        noticeToggleLayout.setOnClickListener(this);
        noticeLabelText = (TextView) findViewById(R.id.Lc);
        noticeTitleText = (TextView) findViewById(R.id.cf);
        noticeToggleIcon = (ImageView) findViewById(R.id.ca);
        noticeContentWebView = (WebView) findViewById(R.id.cc);
        AppUtils.appendUserAgent(noticeContentWebView, this);

        // Created empty per activity; filled in onPageStarted and cleared after each order upload.
        urlHistoryList = new ArrayList<>();

        // 在淘宝搜索页上滑收起、下滑展开筛选栏
        webView.setOnScrollChangeListener(new ScrollCanListenWebView.ScrollChangeListener() {
            @Override
            public void onScrollToBottom(int x, int y, int oldx, int oldy) {
            }

            @Override
            public void onScrollToTop(int x, int y, int oldx, int oldy) {
            }

            @Override
            public void onScrolling(int x, int y, int oldx, int oldy) {
                if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("ai.m.taobao.com/search.html")) {
                    // oldy greater than y means the content moved back toward the top, which
                    // expands the filter bar; any other scroll collapses it. The animation helpers
                    // ignore calls while an animation runs or the bar is already in the target
                    // state.
                    if (oldy > y) {
                        animateExpandDown();
                    } else {
                        collapseExpandView();
                    }
                }
            }
        });

        // The user agent is extended before any page loads, like the three content WebViews above.
        AppUtils.appendUserAgent(webView, this);
        // 支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkLoads(false);
        // 支持缩放
        webView.getSettings().setSupportZoom(true);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowContentAccess(true);

        webView.getSettings().setBuiltInZoomControls(true);

        webView.getSettings().setDisplayZoomControls(true);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setOffscreenPreRaster(true);

        if (currentapiVersion >= Build.VERSION_CODES.O) {
            webView.getSettings().setSafeBrowsingEnabled(false);
        }
        webView.getSettings().setNeedInitialFocus(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        // 启用 dom缓存
        webView.getSettings().setDomStorageEnabled(true);

        // 数据库路径
        String databasePath = this.getFilesDir().getAbsolutePath() + WEBCACHE_DIR;
        webView.getSettings().setDatabasePath(databasePath);

        // Local file access is off for this WebView, while content-provider access stays on.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(this.getFilesDir().getPath());
        webView.setBackgroundColor(Color.WHITE);

        // 注册js接口 window.handler
        addJsInterface(webView);

        recentPageUrls = new ArrayList<>();
        // Records the WebView height once, then unregisters, so later layout passes are not
        // observed.
        webView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                webViewHeight = webView.getHeight();
                webView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        // Chrome client handling progress, file picking and location prompts; its file-chooser
        // callbacks are stored in the activity fields so onActivityResult can answer them.
        chromeClient = new WebChromeClient() {
            // Opens the system content picker for images; the pick returns through
            // onActivityResult with FILE_CHOOSER_REQUEST_CODE.
            public final void imageChooser(int fileCount) {
                Intent chooseIntent = new Intent(Intent.ACTION_GET_CONTENT);
                chooseIntent.addCategory(Intent.CATEGORY_OPENABLE);
                chooseIntent.setType("image/*");
                startActivityForResult(Intent.createChooser(chooseIntent, "File Chooser"),
                        FILE_CHOOSER_REQUEST_CODE);
            }

            // Older WebView versions call these openFileChooser overloads; all of them end here,
            // store the single-Uri callback and open the picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                filePathCallback = uploadMsg;
                chooseFileCount = 1;
                imageChooser(chooseFileCount);
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            // 网页请求定位时先申请定位权限
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

                // Without fine location permission the page's request is parked: an explanation
                // dialog is shown, the permission is requested, and the callback is stored for
                // onRequestPermissionsResult.
                if (PermissionUtil.checkSelfPermission(CustomWebViewBaseActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    SystemConfigBean systemConfigOnClick = ConfigManager.getSystemConfig();
                    PermissionNoticeBean permissionNotice;
                    PermissionNoticeBean.PermissionIntroBean locationIntro;
                    // Texts come from the config's permission notice block when all levels are
                    // present; otherwise fixed default texts are shown.
                    if (systemConfigOnClick != null && (permissionNotice = systemConfigOnClick.android_permission_notice) != null
                            && (locationIntro = permissionNotice.location_webview) != null) {
                        DialogHelper.showPermissionDialog(locationIntro.title,
                                locationIntro.content, CustomWebViewBaseActivity.this, new DialogHelper.ActionCallback() {
                                    @Override
                                    public void run() {

                                    }
                                });
                    } else {
                        DialogHelper.showPermissionDialog("定位权限使用说明", "网页定位功能需要获取您的位置信息",
                                CustomWebViewBaseActivity.this, new DialogHelper.ActionCallback() {
                                    @Override
                                    public void run() {

                                    }
                                });
                    }

                    // The request is issued right away, alongside the dialog, and the origin and
                    // callback are kept so the result handler can answer the page.
                    PermissionUtil.requestPermissions(CustomWebViewBaseActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, GEO_PERMISSION_REQUEST_CODE);
                    geoPermissionCallback = callback;
                    geoPermissionOrigin = origin;
                } else {
                    // Permission already held: the page is allowed at once, without asking WebView
                    // to remember the decision.
                    callback.invoke(origin, true, false);
                }

            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar is visible while loading and hidden at 100.
                if (progress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {

                // Returning true tells WebView the app owns this callback, which
                // handleFileChooserResult answers later.
                filePathCallbackArray = filePathCallback;
                // Keeps a previous count above one, otherwise sets it to one.
                chooseFileCount = chooseFileCount > 1 ? chooseFileCount : 1;
                imageChooser(chooseFileCount);
                return true;
            }
        };

        // Page client that carries the per-page rules; onPageStarted and onPageFinished run for
        // every main-frame navigation, including redirect intermediaries.
        pageClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The cookie header for the finished URL is saved for setCookiesFromList.
                CookieManager cookieManager = CookieManager.getInstance();
                cookieString = cookieManager.getCookie(url);

                // A finished redirect intermediary re-enables back navigation, which onPageStarted
                // disabled while the intermediary was loading.
                if (url.indexOf("rebate-main.example/go/redirect")
                        > 0 || url.indexOf("rebate-main.example/app_redirect") > 0 ||
                        url.indexOf("rebate-mirror-a.example:55580/go/redirect") > 0 ||
                        url.indexOf("rebate-mirror-b.example:10085/go/redirect") > 0 ||
                        url.indexOf("rebate-main.example/go2redirect")
                                > 0 || url.indexOf("rebate-mirror-b.example:10085/go2redirect")
                                > 0 || url.indexOf("rebate-mirror-c.example:10080/go2redirect") > 0
                        || url.indexOf("rebate-mirror-d.example:8000/go/redirect") > 0 ||
                        url.indexOf("s.click.taobao.com") > 0 ||
                        url.indexOf("rebate-mirror-d.example:8000/go/appgo") > 0) {

                    canGoBackToHistory = true;
                }
                // Goods tracking runs only for a logged-in user.
                UserLoginStatusBean loginStatus = UserSession.getLoginStatus();
                boolean isLoggedIn = loginStatus != null && loginStatus.isLogined;

                // 商品追踪页面：取出商品ID，注入聚划算相关js，稍后抓取页面内容上报
                if (hasGoodsTrackInfo && isLoggedIn && goodsTrackInfo != null && goodsTrackInfo.trackPages != null
                        && !goodsTrackInfo.trackPages.isEmpty()) {
                    for (UrlAndPara item : goodsTrackInfo.trackPages) {
                        // Each configured track page is tested by substring; a match then looks
                        // for the page's product id parameter in the query.
                        if (url.indexOf(item.url) >= 0) {
                            try {
                                trackedPageUrl = url;
                                // currentUrl is updated only at the end of this method, so here it
                                // still names the page that finished before this one.
                                trackedShopUrl = currentUrl;
                                String queryStr = new URL(url).getQuery();
                                if (!TextUtils.isEmpty(queryStr)) {
                                    String[] querys = queryStr.split("&");
                                    for (String queryItem : querys) {
                                        // The parameter has to start the pair: for query
                                        // "id=123&x=1" and param "id", the pair "id=123" yields
                                        // product id "123", while a pair like "xid=9" is skipped.
                                        if (queryItem.indexOf(item.param + "=") == 0) {
                                            String productId = queryItem.replace(item.param + "=", "");
                                            pendingGoodsFeedback = new GoodsTrackFeedbackInfo();
                                            pendingGoodsFeedback.id = productId;
                                            pendingGoodsFeedback.type = item.type;

                                            // The config script is evaluated first and then its
                                            // getJHSTimeFunction is called; the results are not
                                            // read here.
                                            if (!TextUtils.isEmpty(jsFunction4JuHuaSuan)) {
                                                webView.evaluateJavascript("javascript:" + jsFunction4JuHuaSuan, new ValueCallback<String>() {
                                                    @Override
                                                    public void onReceiveValue(String s) {
                                                    }
                                                });
                                                webView.evaluateJavascript("javascript:getJHSTimeFunction()", new ValueCallback<String>() {
                                                    @Override
                                                    public void onReceiveValue(String s) {
                                                    }
                                                });
                                            }

                                            // The alert script needs both config text and the
                                            // needInjectAlertJs extra.
                                            if (!TextUtils.isEmpty(jsAlert4JuHuaSuan) && needInjectAlertJs) {
                                                webView.evaluateJavascript("javascript:" + jsAlert4JuHuaSuan,
                                                        new ValueCallback<String>() {
                                                            @Override
                                                            public void onReceiveValue(String s) {
                                                            }
                                                        });

                                            }
                                            // The footprint alert script needs both config text
                                            // and homePageIsFootPrint.
                                            if (!TextUtils.isEmpty(jsAlert4Footprint) && homePageIsFootPrint) {
                                                webView.evaluateJavascript("javascript:" + jsAlert4Footprint, new ValueCallback<String>() {
                                                    @Override
                                                    public void onReceiveValue(String s) {
                                                    }
                                                });
                                            }

                                            // Capture is delayed one second; the break ends the
                                            // search inside this page's query, but later track
                                            // page entries are still checked.
                                            handler.postDelayed(trackGoodsRunnable, 1000L);
                                            break;
                                        }
                                    }
                                }
                            } catch (MalformedURLException mue) {
                                mue.printStackTrace();
                            }
                        }
                    }
                }

                // 如果有title，就使用title，否则清空
                if (view != null && view.getTitle() != null) {
                    if (!view.getTitle().startsWith("http")) {
                        if (!TextUtils.isEmpty(view.getTitle()) && view.getTitle().length() > 10) {
                            titleText.setText(view.getTitle().substring(0, 10) + "....");
                            titleBar.setMiddleTitle(view.getTitle().substring(0, 10) + "....");
                        } else {

                            titleText.setText(view.getTitle());
                            titleBar.setMiddleTitle(view.getTitle());
                        }
                    } else {
                        titleText.setText("");
                    }
                }
                // The ad countdown starts on the first finished page only, guarded by
                // countdownStarted so later pages do not restart it.
                if (showCountdown && !countdownStarted && countdownLayout.getVisibility() == View.GONE) {
                    countdownLayout.setVisibility(View.VISIBLE);
                    startCountdown();
                    countdownStarted = true;
                }
                // The page HTML goes to showHtml, which scans it for order ids.
                if (pendingHtmlShow) {
                    view.evaluateJavascript("javascript:" + "window.handler.showHtml(document.getElementsByTagName" +
                            "('html')[0].innerHTML);", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }

                // 订单页面显示查看我的订单按钮
                if (orderCheckUrls != null && !orderCheckUrls.isEmpty()) {
                    for (String url4TrackOrder : orderCheckUrls) {
                        if (url.contains(url4TrackOrder)) {
                            trackOrderButton.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            trackOrderButton.setVisibility(View.GONE);
                        }
                    }

                }
                if (noHistoryUrlHideBackBtn) {
                    // The back icon is shown only when canGoBackInHistory finds a usable previous
                    // entry.
                    navBackIcon.setVisibility(canGoBackInHistory() ? View.VISIBLE : View.GONE);
                }
                // Updated after all checks above, which is why trackedShopUrl still sees the
                // previous page.
                currentUrl = url;
                // 企业微信客服页面直接后退
                if (!TextUtils.isEmpty(url) && url.contains("https://work.weixin.qq.com/kfid/")) {
                    goBackOrExit();
                }
            }


            // Runs before the page renders; order-sensitive steps here are the hook, the
            // intermediary check, URL rewrites, history and order recording, then bar visibility.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The subclass hook runs first, before any of the rules below.
                onPageStartedHook(url);
                // 非跳转中间页时才允许后退
                if (!(url.indexOf("rebate-main.example/go/redirect")
                        > 0 || url.indexOf("rebate-main.example/app_redirect") > 0 || url.indexOf("rebate-main.example/go/gotocoupon")
                        > 0 || url.indexOf("rebate-main.example/go/appgo") > 0 || url.indexOf("rebate-main.example/go2redirect") > 0 || url.indexOf("rebate-mirror-d.example:8000/go/redirect") > 0
                        || url.indexOf("rebate-mirror-d.example:8000/app_redirect") > 0 || url.indexOf("rebate-mirror-d.example:8000/go/gotocoupon") > 0 || url.indexOf("rebate-mirror-d.example:8000/go/appgo") > 0 || url.indexOf("rebate-mirror-d.example:8000/go2redirect") > 0
                        || url.indexOf("rebate-mirror-b.example:10085/go/redirect")
                        > 0 || url.indexOf("rebate-mirror-b.example:10085/app_redirect") > 0 || url.indexOf("rebate-mirror-b.example:10085/go/gotocoupon")
                        > 0 || url.indexOf("rebate-mirror-b.example:10085/go/appgo") > 0 || url.indexOf("rebate-mirror-b.example:10085/go2redirect") > 0
                        || url.indexOf("rebate-mirror-a.example:55580/go/redirect")
                        > 0 || url.indexOf("rebate-mirror-a.example:55580/app_redirect") > 0 || url.indexOf("rebate-mirror-a.example:55580/go/gotocoupon")
                        > 0 || url.indexOf("rebate-mirror-a.example:55580/go/appgo") > 0 || url.indexOf("rebate-mirror-a.example:55580/go2redirect") > 0
                        || url.indexOf("s.click.taobao.com") > 0)) {
                    canGoBackToHistory = true;

                    // The coupon action bar appears once per activity, on the first real page
                    // start, when requested and not in 2-in-1 mode.
                    if (showGoGoodsDetailBtn && !goodsDetailShown && !is2in1) {

                        goodsDetailShown = true;
                        couponGetLayout.setVisibility(View.VISIBLE);
                        // Link-coupon launches forward the shop id and rebate number so the goods
                        // page loads the same shop info, then close this screen.
                        if (fromShopUrlCoupon) {
                            // 商家优惠券页面
                            couponActionText.setText("去购买，拿返利");
                            couponTipText.setText("领取优惠券后，点击下方按钮购物拿返利");
                            couponActionText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!TextUtils.isEmpty(goodsDetailUrl)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", UrlEncoder.encode(goodsDetailUrl));
                                        if (!TextUtils.isEmpty(shopId)) {
                                            bundle.putString("shopId", shopId);
                                        }
                                        if (!TextUtils.isEmpty(rebateNumber)) {
                                            bundle.putString("rebateNumber", rebateNumber);
                                        }
                                        jumpActivity(CustomWebViewActivity.class, bundle, true);

                                    }
                                    finish();
                                }
                            });
                        } else {
                            // The button text depends on whether a goods page exists; without one
                            // the click only closes this screen.
                            couponActionText.setText(TextUtils.isEmpty(goodsDetailUrl) ? R.string.b2 : R
                                    .string.ce);
                            couponActionText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!TextUtils.isEmpty(goodsDetailUrl)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", UrlEncoder.encode(goodsDetailUrl));
                                        jumpActivity(CustomWebViewActivity.class, bundle, true);

                                    }
                                    finish();
                                }
                            });
                        }
                    }
                } else {

                    // Back navigation stays disabled while the intermediary loads, until
                    // onPageFinished or the next normal page re-enables it.
                    canGoBackToHistory = false;
                }

                handleIntentUrl(url);
                // 去掉tkFlag和smart参数后重新加载
                if (url.contains("huodong.taobao.com") && url.contains("&tkFlag=1")) {
                    webView.stopLoading();
                    webView.loadUrl(url.replaceAll("&tkFlag=1", "").replaceAll("&smart=1", ""));
                }

                // nowake=1 is inserted as the first query parameter; the rewritten URL contains
                // "?nowake=1", which stops the rule from firing a second time.
                if (url.contains("uland.taobao.com/coupon/edetail") && !url.contains("?nowake=1")) {
                    webView.stopLoading();

                    webView.loadUrl(url.replace("uland.taobao.com/coupon/edetail?", "uland.taobao.com/coupon/edetail?nowake=1&"));
                }
                // 符合过滤条件的url加入urlHistoryList
                if (urlHistoryFilters != null && urlHistoryFilters.length > 0) {

                    for (String filter : urlHistoryFilters) {
                        if (url.contains(filter)) {
                            if (urlHistoryList.size() == 0) {
                                urlHistoryList.add(url);
                                break;
                            }
                            if (!url.equals(urlHistoryList.get(urlHistoryList.size() - 1))) {
                                urlHistoryList.add(url);
                            }
                            break;
                        }
                    }
                }

                if (hasOrderTrackInfo) {
                    // Only the first five started URLs are kept; the order feedback reads the
                    // second one as the shop URL.
                    if (recentPageUrls.size() < 5) {
                        recentPageUrls.add(url);
                    }
                    if (url.contains("ai.m.taobao.com/search.html")) {
                        searchPageUrl = url;
                    }
                    // A confirm page is recognised by substring against the configured confirm
                    // rules; its referrer is fetched through the bridge because the WebView API
                    // does not expose it here.
                    boolean isConfirmUrl = false;
                    for (UrlAndPara item : orderTrackInfo.confirm) {

                        if (url.contains(item.url)) {

                            isConfirmUrl = true;
                            break;
                        }
                    }
                    if (isConfirmUrl) {
                        confirmOrderUrl = url;

                        view.evaluateJavascript(
                                "javascript:window.handler.getHttpHeaderReferer(document.referrer);",
                                new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {
                                    }
                                });
                    }
                }
                // The track-order button is hidden on every start; onPageFinished decides whether
                // to show it for the new page.
                if (trackOrderButton.getVisibility() == View.VISIBLE) {
                    trackOrderButton.setVisibility(View.GONE);
                }

                // The filter bar exists only on the marketplace search page, which the scroll
                // listener also checks.
                if (url.contains("ai.m.taobao.com/search.html")) {
                    // 显示底部筛选
                    searchFilterLayout.setVisibility(View.VISIBLE);
                } else {
                    searchFilterLayout.setVisibility(View.GONE);
                }

                // Pay-success detection skips empty config entries; an empty entry would otherwise
                // match every URL.
                if (systemConfig != null && systemConfig.pay_success_urls != null && !systemConfig.
                        pay_success_urls.isEmpty()) {

                    boolean isPaySuccessPage = false;
                    for (String item : systemConfig.pay_success_urls) {
                        if (TextUtils.isEmpty(item)) {
                            continue;
                        }

                        if (url.contains(item)) {
                            isPaySuccessPage = true;
                            break;
                        }
                    }
                    if (isPaySuccessPage) {
                        // 支付成功页面显示通用标题栏
                        titleBarMenuInitialized = false;
                        titleBar.setVisibility(View.VISIBLE);
                        titleBarContainer.setVisibility(View.GONE);
                        titleBar.setBGPic(R.drawable.B6);
                        titleBar.setRightImage(R.mipmap.c3);
                        titleBar.setMiddleTitleTextColor(R.color.az);
                        titleBar.setLeftImage(R.mipmap.a8);
                        titleBar.setRightTextBtnVisability(View.VISIBLE);
                        titleBar.setRightTextBtnOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onBackPressed();
                            }
                        });
                        // Menu positions matter to the listener below: 0 opens the order list, 1
                        // goes home.
                        ArrayList<CommonTitleBarMenuItem> menuItems = new ArrayList<>();
                        menuItems
                                .add(new CommonTitleBarMenuItem(R.mipmap.a3, getResources().getString(R
                                        .string.O4)));
                        menuItems
                                .add(new CommonTitleBarMenuItem(R.mipmap.d3, getResources().getString(R
                                        .string.n6)));
                        titleBar.setMenuItems(menuItems);
                        titleBar.setTitleBarMenuItemClickListener(new MenuItemClickListener() {
                            @Override
                            public void onMenuItemClicked(int position) {
                                switch (position) {
                                    case 0:
                                        jumpActivity(PersonalOrderActivity.class, true);
                                        break;
                                    case 1:
                                        ActivityStackManager.clear();
                                        PrefsUtil.putInt("changeTagId", R.id
                                                .su);
                                        jumpActivity(MainActivity.class, false);
                                        onBackPressed();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        // Returning keeps the pay-success bar; the restore steps below run only
                        // for other pages.
                        return;
                    }
                    // Leaving a pay-success page with a bargain target rebuilds the bargain menu
                    // first.
                    if (bargainExpressJump != null) {
                        setupTitleBar();
                    }

                    // Any page that is not a pay-success page restores the regular title
                    // container, but only when the config has a non-empty pay-success list.
                    titleBarContainer.setVisibility(View.VISIBLE);
                    titleBar.setVisibility(View.GONE);
                }
            }

            @TargetApi(23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Only main-frame failures replace the page; failed subresources are left to the
                // page.
                if (request.isForMainFrame()) {
                    showErrorPage(-1);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }


            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String
                    realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时不继续加载
                handler.cancel();
            }

            // Checks run in order, and the first that returns true stops the navigation: pay
            // tracking (never stops it), block list, app scheme hand-off, cart hand-off, non-web
            // schemes, APK links, then the default.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 支付页面：取出订单号，连同浏览记录上报订单追踪
                if (orderTrackInfo != null) {
                    if (orderTrackInfo.pay != null) {
                        for (UrlAndPara item : orderTrackInfo.pay) {
                            // A pay URL is recognised by substring; its configured parameter
                            // supplies the order id.
                            if (url.indexOf(item.url) >= 0) {
                                try {
                                    String queryStr = new URL(url).getQuery();
                                    if (!TextUtils.isEmpty(queryStr)) {
                                        String[] querys = queryStr.split("&");
                                        for (String queryItem : querys) {
                                            if (queryItem.indexOf(item.param + "=") == 0) {
                                                trackOrderId = queryItem.replace(item.param + "=", "");
                                                OrderTrackFeedbackInfo feedbackInfo = new OrderTrackFeedbackInfo();
                                                feedbackInfo.order_id = trackOrderId;
                                                // The first recent URL containing the redirect path
                                                // becomes the redirect URL; with fewer than two
                                                // recent URLs the shop URL is null.
                                                for (String pageUrl : recentPageUrls) {
                                                    if (pageUrl.contains("/go/redirect")) {
                                                        feedbackInfo.redirect_url = pageUrl;
                                                        break;
                                                    }
                                                }
                                                feedbackInfo.shop_url = recentPageUrls.size() > 1 ? recentPageUrls.get(1) : null;
                                                feedbackInfo.shop_id = intentShopId;
                                                feedbackInfo.url_history = urlHistoryList;
                                                feedbackInfo.confirm_order_url = confirmOrderUrl;
                                                feedbackInfo.confirm_order_refer = confirmOrderReferer;
                                                // The upload runs in a service; the history is then
                                                // cleared so the next order starts with a fresh
                                                // trail.
                                                OrderTrackFeedbackIntentService.startUploadTrackInfo(CustomWebViewBaseActivity.this, feedbackInfo);
                                                urlHistoryList.clear();
                                                break;
                                            }
                                        }
                                    }
                                } catch (MalformedURLException mue) {
                                    mue.printStackTrace();
                                }
                            }
                        }
                    }

                }

                // 处理被屏蔽的url
                if (isUrlBlocked(url)) {
                    return true;
                }

                // 已安装对应app时用scheme打开
                if (systemConfig != null && systemConfig.web_open_app_urls_android != null && !systemConfig.web_open_app_urls_android
                        .isEmpty()) {

                    // The match ignores case; the configured URL is then replaced by the app
                    // scheme with String.replaceFirst, which treats item.url as a regular
                    // expression.
                    for (UrlToSchemeBean item : systemConfig.web_open_app_urls_android) {
                        if (url.toLowerCase().contains(item.url.toLowerCase())
                                && AppUtils.isPackageInstalled(BaseApplication.getInstance(), item.packageName)) {

                            try {
                                String schemeUrl = url.replaceFirst(item.url, item.scheme);
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                // This screen is removed from the stack and finished, and the
                                // navigation is consumed even when starting the app throws.
                                ActivityStackManager.removeActivity(CustomWebViewBaseActivity.this.getClass().getCanonicalName());
                                finish();
                            } catch (Exception e) {
                            }
                            return true;
                        }
                    }

                }

                // 淘宝购物车：已安装淘宝时打开淘宝
                if (url.startsWith("http")
                        && (url.contains("m.taobao.com/wap/base/cart.htm")
                        || url.contains("m.taobao.com/mlapp/cart.html"))) {

                    // With the marketplace app installed the cart opens there and the WebView
                    // steps back; otherwise the cart is loaded in this WebView and the original
                    // navigation is consumed.
                    if (AppUtils.isPackageInstalled(CustomWebViewBaseActivity.this, "com.taobao.taobao")) {

                        LordelixApplication.openTaobaoCart(CustomWebViewBaseActivity.this);
                        webView.stopLoading();
                        webView.goBack();
                        return true;
                    } else {

                        webView.loadUrl(url);
                        return true;
                    }

                } else if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
                } else {
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (RuntimeException e) {
                    }
                    return true;
                }
                // Links to APK files are given to the system instead of the WebView.
                if (url.toLowerCase().contains(".apk")) {
                    Uri apkUri = Uri.parse(url);
                    Intent apkIntent = new Intent(Intent.ACTION_VIEW, apkUri);
                    apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(apkIntent);
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        };
        // Clients are installed after all settings and the bridge, so the first page already sees
        // every rule.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(pageClient);

        if (!showBottom) {
            bottomContainer.setVisibility(View.GONE);
        }

        webView.requestFocus();
    }

    // 当前页面url
    public String currentUrl;

    /**
     * Registers the bridge under the name handler, which page scripts call as window.handler.
     */
    @Override
    public void addJsInterface(WebView webView) {
        WebContent webContent = new WebContent();
        webView.addJavascriptInterface(webContent, "handler");
    }

    // 页面js通过 window.handler 调用的方法
    public class WebContent {
        @JavascriptInterface
        public void getHttpHeaderReferer(String referer) {
            if (!TextUtils.isEmpty(referer)) {
                confirmOrderReferer = referer;
            }
        }

        // 从订单页面html中匹配订单号并上报
        @JavascriptInterface
        public void showHtml(String htmlcontent) {
            if (!TextUtils.isEmpty(htmlcontent)) {

                ArrayList<String> orderIds = new ArrayList<>();

                Pattern p;
                // By default group 1 is a 16-digit number that follows "module " and is followed
                // by "orderop" with no double quote in between.
                String patternStr = "module ([\\d]{16})[^\"]*?orderop";

                // A configured regex replaces the default and must also expose the id as group 1,
                // because each match is read through m.group(1).
                if (systemConfig != null && !TextUtils.isEmpty(systemConfig.order_id_regex)) {
                    patternStr = systemConfig.order_id_regex;
                }
                p = Pattern.compile(patternStr);
                Matcher m = p.matcher(htmlcontent);
                String idStr = "";
                while (m.find()) {
                    idStr = m.group(1);

                    orderIds.add(idStr);
                }
                // Every match is collected, in page order, and sent in one upload; with no match
                // nothing is sent.
                if (!orderIds.isEmpty()) {
                    OrderTrackFeedbackIntentService.startUploadTaobaoOrderNumbers(CustomWebViewBaseActivity.this, orderIds);
                }

                // Non-empty HTML finishes this screen after the scan, whether or not ids were
                // found.
                CustomWebViewBaseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            // Runs for empty HTML too: the flag is cleared and the WebView steps back on the UI
            // thread.
            pendingHtmlShow = false;
            CustomWebViewBaseActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.goBack();
                }
            });
        }

        @JavascriptInterface
        public void showHtmlContent(String htmlcontent) {
        }

        @JavascriptInterface
        public void getTaobaoItemDetailInfoAndUploadTrackLog(String htmlContent) {
            // Nothing is uploaded unless a tracked goods page set up the pending feedback.
            if (pendingGoodsFeedback != null) {
                pendingGoodsFeedback.htmlContent = htmlContent;
                pendingGoodsFeedback.juHuaSuanJson = juHuaSuanJson;

                uploadGoodsTrackFeedback(pendingGoodsFeedback);
            }
        }

        /**
         * 获取聚划算信息
         */
        @JavascriptInterface
        public void parseJuHuaSuanCompleted(final String json) {
            // Only stores the JSON; it is read when the delayed page capture builds the feedback.
            CustomWebViewBaseActivity.this.juHuaSuanJson = json;
        }

        // 刷新页面，切换到主线程处理
        @JavascriptInterface
        public void reloadPage() {
            CustomWebViewBaseActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (NetworkUtils.isNetworkAvailable(CustomWebViewBaseActivity.this)) {
                        loadUrlInWebView(currentUrl);
                    } else {
                        show(R.string.i5);
                    }
                }
            });

        }

    }

    /**
     * An existing popup is dismissed and kept, then shown again by showMorePopupAt; a missing one
     * is built first.
     */
    private void showMorePopupWindow() {
        if (morePopupWindow != null) {
            morePopupWindow.dismiss();
        } else {
            initPopupWindow();
        }
    }

    /**
     * 判断地址是否属于被屏蔽地址
     *
     * @param url
     * @return
     */
    public final boolean isUrlBlocked(String url) {
        // When this activity's config lacks the filter list, it is fetched from ConfigManager and
        // cached back into systemConfig for later calls.
        ArrayList<String> blockFilters = systemConfig != null ? systemConfig.taobao_app_filter : null;
        if (blockFilters == null) {
            SystemConfigBean systemConfigBean = ConfigManager.getSystemConfig();
            if (systemConfigBean != null && systemConfigBean.taobao_app_filter != null) {
                blockFilters = systemConfigBean.taobao_app_filter;
                if (systemConfig != null) {
                    systemConfig.taobao_app_filter = blockFilters;
                }
            }
        }
        if (blockFilters != null && blockFilters.size() > 0) {
            String lowerUrl = url.toLowerCase();
            for (String filter : blockFilters) {
                if (filter != null && !filter.isEmpty()) {
                    String lowerFilter = filter.toLowerCase();
                    boolean contains;
                    if (lowerFilter.endsWith("://")) {
                        contains = lowerUrl.startsWith(lowerFilter);
                    } else {
                        contains = lowerUrl.contains(lowerFilter);
                    }
                    if (contains) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 上报商品浏览足迹
     */
    public final void uploadGoodsTrackFeedback(final GoodsTrackFeedbackInfo goodsFeedback) {
        if (!UserSession.getLoginStatus().isLogined || goodsFeedback == null || TextUtils.isEmpty(goodsFeedback.id) ||
                TextUtils.isEmpty(goodsFeedback.type)) {
            return;
        }


        SystemConfigBean systemConfigBean = ConfigManager.getSystemConfig();
        if (systemConfigBean == null) {
            return;
        }
        NewFootPrintBean newFootPrintBean = systemConfigBean.taobao_footprint;
        if (newFootPrintBean == null) {
            return;
        }

        String isUseNewFootPrint = newFootPrintBean.is_use_new_taobao_footprint;
        String itemApi = null;
        if (goodsFeedback.type.equals("taobao")) {
            itemApi = newFootPrintBean.alimama_search_taobao_url;
        } else if (goodsFeedback.type.equals("tmall")) {
            itemApi = newFootPrintBean.alimama_search_tmall_url;
        }
        // The id-only upload is used when there is no lookup API for this product type or the
        // new-footprint flag is not "1".
        if (TextUtils.isEmpty(itemApi) || TextUtils.isEmpty(isUseNewFootPrint) || !isUseNewFootPrint.equals
                ("1")) {
            uploadGoodsTrackLog(goodsFeedback.id, goodsFeedback.type, goodsFeedback.juHuaSuanJson);
            return;
        }

        // @ID@ in the configured API is replaced by the product id, so "...q=@ID@" with id 123
        // becomes "...q=123".
        String replaceItemApi = itemApi.replace("@ID@", goodsFeedback.id);
        HttpHelper.getRequest(CustomWebViewBaseActivity.this, replaceItemApi, new ApiCallback() {
            @Override
            public void requestSuccess(String result) {
                try {
                    AlimamaSearchResultGoodsInfoBean resultGoodsInfoBean = new Gson().fromJson(result,
                            AlimamaSearchResultGoodsInfoBean.class);
                    boolean isSuccess = resultGoodsInfoBean != null;
                    isSuccess &= resultGoodsInfoBean.data != null;
                    // Only the first result entry is used for the name, price and image fields.
                    if (isSuccess && resultGoodsInfoBean.data.pageList != null && resultGoodsInfoBean.data
                            .pageList.size() > 0) {

                        AlimamaSearchResultGoodsInfoBean
                                .PageList pageList = resultGoodsInfoBean.data.pageList.get(0);
                        if (pageList != null) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("id", goodsFeedback.id);
                            params.put("type", goodsFeedback.type);
                            params.put("name", pageList.title);
                            params.put("price", pageList.zkPrice);
                            params.put("img", pageList.pictUrl);
                            if (!TextUtils.isEmpty(goodsFeedback.juHuaSuanJson)) {
                                params.put("jhs_json", goodsFeedback.juHuaSuanJson);
                            }

                            HttpHelper.post(CustomWebViewBaseActivity.this, Constant
                                    .getMemberServiceUrl() + "goods_tracking_log", new RequestCallback() {
                            }, params);
                            return;
                        }
                    }
                    // A reply without usable results falls back to the id-only upload.
                    uploadGoodsTrackLog(goodsFeedback.id, goodsFeedback.type, goodsFeedback.juHuaSuanJson);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);

    }

    /**
     * 只按商品ID上报浏览足迹
     *
     * @param id   商品ID
     * @param type 商品类型
     */
    public final void uploadGoodsTrackLog(String id, String type, String juHuaSuanJson) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("type", type);
        if (!TextUtils.isEmpty(juHuaSuanJson)) {
            params.put("jhs_json", juHuaSuanJson);

        }
        HttpHelper.post(CustomWebViewBaseActivity.this, Constant
                .getMemberServiceUrl() + "goods_tracking_log", new RequestCallback() {
        }, params);
    }

    /**
     * 页面开始加载时调用，子类可重写
     */
    public void onPageStartedHook(String url) {

    }

    /**
     * 说明内容里的链接在新页面中打开
     */
    public class MyWebViewClient extends WebViewClient {
        public MyWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The query check chooses "&" or "?" so appendSessionParams extends an existing query
            // instead of starting a second one.
            String webUrl = url;
            if (url.contains("?")) {
                webUrl = appendSessionParams(url, true);
            } else {
                webUrl = appendSessionParams(url, false);
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", UrlEncoder.encode(webUrl));
            jumpActivity(CustomWebViewActivity.class, bundle, true);
            return true;
        }
    }

    /**
     * Host comparison ignores case; a URL that fails to parse counts as not belonging to the
     * member service.
     */
    private boolean isMemberServiceUrl(String url) {
        try {
            String host = new URL(url).getHost();
            return !TextUtils.isEmpty(host) && host.equalsIgnoreCase(new URL(Constant.getMemberServiceUrl()).getHost());
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * url 后拼接 session_key 和 os 参数
     *
     * @param url
     * @return
     */
    public final String appendSessionParams(String url, boolean hasParams) {
        String sessionKey = null;

        if (UserSession.getLoginStatus() != null && isMemberServiceUrl(url)) {
            sessionKey = UserSession
                    .getLoginStatus().sessionKey;
        }
        if (hasParams) {
            if (!TextUtils.isEmpty(sessionKey)) {
                url += "&session_key=" + sessionKey + "&os=android";
            } else {
                url += "&os=android";
            }
        } else {
            if (!TextUtils.isEmpty(sessionKey)) {
                url += "?session_key=" + sessionKey + "&os=android";
            } else {
                url += "?os=android";
            }
        }
        return url;
    }


    /**
     * 筛选栏向下展开
     */
    public final void animateExpandDown() {
        if (expandAnimator != null && !expandAnimator.isRunning()) {
            if (expandState == -1) {
                animateExpandPanel(true);
            }
        }
    }

    /**
     * Collapses only from the fully expanded state and never while an animation runs.
     */
    public final void collapseExpandView() {
        if (expandAnimator != null && !expandAnimator.isRunning()) {
            if (expandState == 1) {
                animateExpandPanel(false);
            }
        }
    }

    /**
     * intent:// 链接不加载，直接后退
     *
     * @param url
     */
    public final void handleIntentUrl(String url) {
        if (!TextUtils.isEmpty(url) && (url.startsWith("intent://") || url.startsWith("INTENT://"))) {
            webView.stopLoading();
            webView.goBack();
        }
    }

    /**
     * Single entry point for loading URLs, so subclasses can adjust what gets loaded.
     */
    public void loadUrlInWebView(final String url) {
        webView.loadUrl(url);
    }

    /**
     * Timers and queued runnables are removed before the WebView is destroyed, since both
     * runnables use views.
     */
    @Override
    public void onDestroy() {
        // Releases the trade SDK before the rest of the teardown.
        AlibcTradeSDK.destory();

        handler.removeCallbacks(countdownRunnable);
        handler.removeCallbacks(trackGoodsRunnable);
        if (rebateAnimator != null) {
            if (rebateAnimator.isRunning()) {
                rebateAnimator.cancel();
            }
        }

        if (PrefsUtil.getBoolean("webLogSwitchOpen")) {
            if (logThread != null && logThread.isAlive()) {
                logThread.interrupt();
            }
        }
        if (webView != null) {
            // The WebView is emptied and its history cleared, then detached from its parent before
            // destroy, as the platform expects for a WebView still in a view tree.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        super.onDestroy();
    }

    /**
     * Back is always consumed here, so the system's default back never runs directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 执行回退，跳过跳转中间页
    public final void goBackOrExit() {
        if (couponPanel.getVisibility() == View.VISIBLE || couponDetailPanel.getVisibility() == View
                .VISIBLE) {
            couponPanel.setVisibility(View.GONE);
            couponDetailPanel.setVisibility(View.GONE);
            couponPanelCloseButton.setVisibility(View.GONE);

        } else {
            webView.stopLoading();
            // While an intermediary is loading, back does nothing, not even closing the screen.
            if (canGoBackToHistory) {
                if (canGoBackInHistory()) {
                    boolean goNext = false;
                    // goBack is asynchronous and the copied history does not change, so the
                    // redirect pages are counted here and left in one step.
                    int skipped = 0;
                    do {
                        goNext = false;
                        // goBack is asynchronous, so the history copy does not move during the
                        // loop; skipped shifts the index examined. With history [A, redirect, B]
                        // at index 2, the entry at index 1 is a redirect (skipped 1), the entry at
                        // index 0 is A, and goBackOrForward(-2) lands on A.
                        WebBackForwardList forwardList = webView.copyBackForwardList();
                        if (forwardList != null && forwardList.getSize() != 0) {
                            WebHistoryItem item = forwardList.getItemAtIndex(forwardList.getCurrentIndex() - 1 - skipped);
                            // A null entry leaves goNext false, which ends the loop.
                            if (item != null) {
                                String backPageUrl = item.getUrl();

                                if (backPageUrl.contains("rebate-main.example/go/redirect")
                                        || backPageUrl.contains("rebate-main.example/app_redirect") ||
                                        backPageUrl.contains("rebate-mirror-a.example:55580/go/redirect")
                                        || backPageUrl.contains("rebate-mirror-b.example:10085/go/redirect") ||
                                        backPageUrl.contains("rebate-main.example/go2redirect")
                                        || backPageUrl.contains("rebate-mirror-a.example:55580/go2redirect") ||
                                        backPageUrl.contains("rebate-mirror-b.example:10085/go2redirect")
                                        || backPageUrl.contains("rebate-mirror-c.example:10080/go2redirect")
                                        || backPageUrl.contains("rebate-mirror-d.example:8000/go/redirect") ||
                                        backPageUrl.contains("s.click.taobao.com")
                                        || backPageUrl.contains("rebate-mirror-d.example:8000/go/appgo")) {
                                    skipped++;
                                    goNext = true;
                                } else {
                                    goNext = false;
                                }
                            }
                        }
                    }
                    while (goNext);

                    // One jump covers the previous page plus every intermediary counted.
                    webView.goBackOrForward(-1 - skipped);
                } else {
                    // No usable history closes the screen unless the launch asked to hide back in
                    // that case.
                    if (!noHistoryUrlHideBackBtn) {
                        onBackPressed();
                    }
                }
            }

        }
    }

    /**
     * Clients are detached first, so page callbacks fired during teardown do not run the tracking
     * and navigation rules.
     */
    @Override
    public void onBackPressed() {
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        super.onBackPressed();

    }

    /**
     * Single click handler for every view registered with this activity; branches compare view
     * ids.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.dh) {
            if (couponPanel.getVisibility() == View.VISIBLE || couponDetailPanel.getVisibility() ==
                    View.VISIBLE) {
                couponPanel.setVisibility(View.GONE);
                couponDetailPanel.setVisibility(View.GONE);
                couponPanelCloseButton.setVisibility(View.GONE);

            } else {
                goBackOrExit();
            }
        } else if (v.getId() == R.id.M1) {

            onBackPressed();

        } else if (v.getId() == R.id.lo) {
            if (couponPanel.getVisibility() == View.VISIBLE) {
                couponPanel.setVisibility(View.GONE);
                couponPanelCloseButton.setVisibility(View.GONE);
            }
            // With the common title bar this button opens the more-menu; otherwise it reloads the
            // page.
            if (isCommonTitleBar) {
                showMorePopupAt(v);
            } else {

                webView.reload();
            }
        } else if (v.getId() == R.id.By) {
            clickCount++;
        } else if (v.getId() == R.id.pk || v.getId() == R.id.mk) {
            // If the current host and path appear in a whitelist entry, the order list page is
            // reloaded when already shown and loaded otherwise; a current URL that fails to parse
            // only prints the error.
            taobaoListLayout.setVisibility(View.GONE);
            try {
                URL pageUrl = new URL(currentUrl);
                String currentHostUrl = pageUrl.getHost() + pageUrl.getPath();

                for (String item : Constant.TAOBAO_ORDER_URL_WHITELIST) {
                    if (item.contains(currentHostUrl)) {
                        // 已在淘宝订单列表页时刷新，否则打开订单列表页
                        if ("https://main.m.taobao.com/olist/index.html?spm=a215s.7406091.toolbar.i3"
                                .contains(currentHostUrl)) {
                            webView.reload();
                            return;
                        }
                        loadUrlInWebView("https://main.m.taobao.com/olist/index.html?spm=a215s.7406091.toolbar.i3");
                        return;
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.Vs) {
            // 展开/收起商家信息面板
            couponPanelCloseButton.setVisibility(couponPanel.getVisibility() == View.GONE ?
                    View.VISIBLE : View.GONE);
            couponPanel.setVisibility(couponPanel.getVisibility() == View.GONE ? View.VISIBLE :
                    View.GONE);
            rebateText.setText(couponPanel.getVisibility() == View.GONE ? String.format
                    (getString(R.string.S2), shopInfo.rebate_number) : getString(R.string.dj));
        } else if (v.getId() == R.id.Us) {
            couponPanel.setVisibility(View.GONE);
            couponPanelCloseButton.setVisibility(View.GONE);
        } else if (v.getId() == R.id.cg) {
            noticeContentWebView.setVisibility(noticeContentWebView.getVisibility() == View
                    .VISIBLE ? View.GONE : View.VISIBLE);
            noticeToggleIcon.setImageResource(noticeContentWebView.getVisibility() == View
                    .VISIBLE ? R.mipmap.M : R.mipmap.L);
        } else if (v.getId() == R.id.fi) {
            notesIntroWebView.setVisibility(notesIntroWebView.getVisibility() == View.VISIBLE
                    ? View.GONE : View.VISIBLE);
            notesArrowIcon.setImageResource(notesIntroWebView.getVisibility() == View.VISIBLE
                    ? R.mipmap.M : R.mipmap.L);
        } else if (v.getId() == R.id.Bi) {
            notesOtherText.setVisibility(notesOtherText.getVisibility() == View.VISIBLE ? View
                    .GONE : View.VISIBLE);
            couponToggleIcon.setImageResource(notesOtherText.getVisibility() == View.VISIBLE ?
                    R.mipmap.M : R.mipmap.L);
        } else if (v.getId() == R.id.oe) {
            couponPanel.setVisibility(View.GONE);
            couponDetailPanel.setVisibility(View.GONE);
            couponPanelCloseButton.setVisibility(View.GONE);
        } else if (v.getId() == R.id.Fs) {

            couponDetailPanel.setVisibility(View.GONE);
            couponPanelCloseButton.setVisibility(View.GONE);
            // Leaving a coupon's details hides the coupon panel and resets it to the list view for
            // the next opening.
            showShopInfoView();
        } else if (v.getId() == R.id.v3) {
            // 复制优惠券卡号
            ClipboardHelper.copyText(selectedCoupon.card_num);
            show(R.string.K);

        } else if (v.getId() == R.id.c3) {
            // 复制优惠券密码
            ClipboardHelper.copyText(selectedCoupon.card_pwd);
            show(R.string.K);

        } else if (v.getId() == R.id.U6) {
            // Exchangeable coupons go through exchangeCoupon; others open the service page.
            if (selectedCoupon.can_receive.equals("1")) {
                // 兑换优惠券
                exchangeCoupon();
            } else {
                jumpToMyService(null);
            }
        } else if (v.getId() == R.id.J) {
            // Web targets load in this WebView; other targets go through HotPicJumper. The bargain
            // bottom bar is hidden either way.
            if (bargainExpressJump != null) {
                if (!TextUtils.isEmpty(bargainExpressJump.link_type) && bargainExpressJump.link_type.toLowerCase
                        ().equals("web")) {

                    loadUrlInWebView(UrlEncoder.encode(bargainExpressJump.url));
                } else {
                    HotPicJumper.jumpWithDefaults(CustomWebViewBaseActivity.this, bargainExpressJump);
                }
                bargainBottomLayout.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.K) {
            jumpToMyService(null);
        } else if (v.getId() == R.id.L) {
            // Sharing needs a logged-in user; isLogin handles the other case.
            if (isLogin(CustomWebViewBaseActivity.this)) {
                setShareData(bargainExpressShareInfo);

                showShare();
            }
        }
    }

    // 上一页不是跳转中间页时可以后退
    public final boolean canGoBackInHistory() {
        WebBackForwardList forwardList = webView.copyBackForwardList();
        if (forwardList != null && forwardList.getSize() != 0) {
            // With no previous entry the lookup yields null and the method returns false.
            WebHistoryItem item = forwardList.getItemAtIndex(forwardList.getCurrentIndex() - 1);
            if (item != null) {
                String backPageUrl = item.getUrl();
                if (!backPageUrl.contains("rebate-main.example/go/redirect")
                        && !backPageUrl.contains("rebate-main.example/app_redirect") &&
                        !backPageUrl.contains("rebate-mirror-a.example:55580/go/redirect")
                        && !backPageUrl.contains("rebate-mirror-b.example:10085/go/redirect") &&
                        !backPageUrl.contains("rebate-main.example/go2redirect")
                        && !backPageUrl.contains("rebate-mirror-a.example:55580/go2redirect") &&
                        !backPageUrl.contains("rebate-mirror-b.example:10085/go2redirect")
                        && !backPageUrl.contains("rebate-mirror-c.example:10080/go2redirect") &&
                        !backPageUrl.contains("rebate-mirror-d.example:8000/go/redirect") &&
                        !backPageUrl.contains("s.click.taobao.com")
                        && !backPageUrl.contains("rebate-mirror-d.example:8000/go/appgo")) {
                    return true;
                }
                if (!homePageIsFootPrint) {
                    String firstPageUrl = forwardList.getItemAtIndex(0).getUrl();
                    return !firstPageUrl.contains("rebate-main.example/go/redirect") && !firstPageUrl.contains("rebate-main.example/app_redirect") &&
                            !firstPageUrl.contains("rebate-mirror-a.example:55580/go/redirect")
                            && !firstPageUrl.contains("rebate-mirror-b.example:10085/go/redirect") &&
                            !firstPageUrl.contains("rebate-main.example/go2redirect") &&
                            !firstPageUrl.contains("rebate-mirror-a.example:55580/go2redirect") &&
                            !firstPageUrl.contains("rebate-mirror-b.example:10085/go2redirect") &&
                            !firstPageUrl.contains("rebate-mirror-c.example:10080/go2redirect") &&
                            !firstPageUrl.contains("rebate-mirror-d.example:8000/go/redirect") &&
                            !firstPageUrl.contains("s.click.taobao.com")
                            && !firstPageUrl.contains("rebate-mirror-d.example:8000/go/appgo");
                }
                return true;
            }
            return false;
        }
        return false;
    }

    // 回到优惠券列表
    public final void showShopInfoView() {
        couponRecyclerView.setVisibility(View.VISIBLE);
        couponDetailScroll.setVisibility(View.GONE);
    }

    // 筛选栏展开/收起动画，动画修改的值为高度
    public final void animateExpandPanel(final boolean expand) {
        expandState = 0;
        expandAnimator.setDuration(500L);
        // Listeners from the previous run are removed, so only the current direction updates the
        // height.
        expandAnimator.removeAllUpdateListeners();
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (Float) animation.getAnimatedValue();

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchFilterLayout.getLayoutParams();
                if (expand) {
                    lp.height = DensityUtil.dipToPx(CustomWebViewBaseActivity.this, val);
                    if (val >= expandHeightDp - 1) {
                        expandState = 1;
                    }
                } else {
                    lp.height = DensityUtil.dipToPx(CustomWebViewBaseActivity.this, expandHeightDp - val);
                    if (val >= expandHeightDp - 1) {
                        expandState = -1;
                    }
                }
                searchFilterLayout.setLayoutParams(lp);
            }
        });
        expandAnimator.start();
    }

    /**
     * Builds the more-menu popup with home and service entries.
     */
    public void initPopupWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.k4, null, false);
        RelativeLayout homeItem = (RelativeLayout) contentView.findViewById(R.id.Z8);
        RelativeLayout serviceItem = (RelativeLayout) contentView.findViewById(R.id.Nf);
        homeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
                jumpActivity(MainActivity.class, false);
                onBackPressed();
            }
        });
        serviceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
                jumpToMyService(null);
            }
        });

        // The popup is 210 dp wide and focusable, so outside touches and back close it first.
        morePopupWindow = new PopupWindow(contentView, DensityUtil.dipToPx(this, 210), RelativeLayout
                .LayoutParams.WRAP_CONTENT, true);

        morePopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        // A touch on the content dismisses the popup and drops it, so the next request builds a
        // new one.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != morePopupWindow && morePopupWindow.isShowing()) {
                    morePopupWindow.dismiss();
                    morePopupWindow = null;
                }
                return false;
            }
        });
    }


    /**
     * The login SDK's callback context sees every result first; only file-chooser results are then
     * passed to the WebView callbacks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CallbackContext.onActivityResult(requestCode, resultCode, data);

        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            handleFileChooserResult(resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Removes every cookie in the shared CookieManager, not only this page's.
     */
    public void clearCookies() {
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Exchanges the selected coupon for score after a confirmation dialog; a missing coupon or
     * coupon id shows a message and stops.
     */
    public final void exchangeCoupon() {
        if (selectedCoupon == null || TextUtils.isEmpty(selectedCoupon.coupon_id)) {
            show(R.string.i0);
            return;
        }
        // 确认后提交兑换
        String confirmMessage = selectedCoupon.score + "惠币";
        DialogHelper.showConfirmDialog(this, confirmMessage,
                new DialogHelper.ActionCallback() {
                    @Override
                    public void run() {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("coupon_id", selectedCoupon.coupon_id);
                        String apiName = "coupon_exchange_submit_new";
                        HttpHelper.post(CustomWebViewBaseActivity.this, Constant.getMemberServiceUrl() + apiName, new NetRequestCallback(CustomWebViewBaseActivity.this) {
                            @Override
                            public void requestFailure(String result) {
                                super.requestFailure(result);
                            }

                            @Override
                            public void successCallBack(String result) {
                                // The reply's card number and password are copied into the
                                // selected coupon, which is marked exchanged.
                                CuponBean cuponBean = new Gson().fromJson(result, CuponBean.class);
                                if (cuponBean != null) {
                                    selectedCoupon.is_exchange = "1";
                                    selectedCoupon.card_num = cuponBean.card_num;
                                    selectedCoupon.card_pwd = cuponBean.card_pwd;
                                    // 兑换后刷新列表
                                    couponItems.remove(selectedCouponIndex);
                                    couponItems.add(selectedCouponIndex, new Pair<ItemType, Object>(ItemType.ShopCouponGotItem, selectedCoupon));
                                    couponAdapter.notifyDataSetChanged();
                                    showCouponDetail();
                                    show(R.string.J0);

                                } else {
                                    show(R.string.G0);
                                }
                            }
                        }, params);
                    }
                });


    }

    /**
     * Sets one cookie with a fixed Domain and root Path attribute and syncs through the older
     * CookieSyncManager.
     */
    public void setCookie(Context cxt, String url, String cookie) {
        CookieSyncManager.createInstance(cxt);
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.setCookie(url, cookie + ";Domain=hotspot.******;Path=/");
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 为指定url设置cookie
     *
     * @param url
     * @param value
     */
    public final void setCookieForUrl(String url, String value) {
        try {
            CookieManager cookieMgr = CookieManager.getInstance();
            cookieMgr.setAcceptCookie(true);
            cookieMgr.setCookie(url, value);
            cookieMgr.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把保存的cookie逐条设置到指定url
     *
     * @param url
     */
    public final void setCookiesFromList(String url) {
        if (!TextUtils.isEmpty(cookieString)) {
            String[] cookieArr = cookieString.split(";");
            if (cookieArr != null && cookieArr.length > 0) {
                for (String cookie : cookieArr) {
                    setCookieForUrl(url, cookie);
                }
            }
        }

    }

    /**
     * 显示商家信息和优惠券列表
     */
    public final void setupBargainExpressUi() {
        if (shopInfo == null) {
            return;
        }

        // 返利角标动画
        rebateAnimator.setDuration(3000L);
        rebateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (Integer) animation.getAnimatedValue();
                priceBadgeImage.getDrawable().setAlpha(alpha);
            }
        });

        rebateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rebateAnimator.start();
        rebateText.setText(String.format(getString(R.string.S2), shopInfo.rebate_number));

        // The notice section shows when it has a title or content; HTML content goes into its own
        // WebView.
        if (!TextUtils.isEmpty(shopInfo.notice_title) || !TextUtils.isEmpty(shopInfo.notice_content)) {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeTitleText.setText(shopInfo.notice_title);
            HtmlLoader.loadHtml(noticeContentWebView, shopInfo.notice_content);
            configureWebView(noticeContentWebView);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
        HtmlLoader.loadHtml(shopContentWebView, shopInfo.shop_content);
        configureWebView(shopContentWebView);

        // Sections without content hide their titles and layouts.
        if (!TextUtils.isEmpty(shopInfo.notes_intro)) {
            HtmlLoader.loadHtml(notesIntroWebView, shopInfo.notes_intro);
            configureWebView(notesIntroWebView);
        } else {
            notesIntroTitle.setVisibility(View.GONE);
            notesIntroLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(shopInfo.notes_other)) {
            notesOtherText.setText(Html.fromHtml(shopInfo.notes_other));
        } else {
            notesOtherTitle.setVisibility(View.GONE);
            notesOtherLayout.setVisibility(View.GONE);
        }


        expandableLayout.setOnClickListener(this);

        ArrayList<CuponBean> coupons = shopInfo.coupon_list;
        // With coupons, the entry opens the list panel; without them, the list container is hidden
        // and the label changes.
        if (coupons != null && coupons.size() > 0) {
            couponListContainer.setVisibility(View.VISIBLE);
            couponCountLabel.setText(getString(R.string.X));
            couponCountText.setText(String.valueOf(shopInfo.coupon_list.size()));

            couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    couponDetailPanel.setVisibility(View.VISIBLE);
                    couponPanel.setVisibility(View.GONE);
                    couponPanelCloseButton.setVisibility(View.VISIBLE);
                }
            });

            // 优惠券列表高度，最多显示4条
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) couponRecyclerView.getLayoutParams();
            // Each row gets 80 dp, capped at 320 dp: 3 coupons give 240 dp, while 6 coupons give
            // 320 dp and scroll.
            int cellHeight = DensityUtil.dipToPx(this, shopInfo.coupon_list.size() > 4 ? 320 : shopInfo.coupon_list.size() * 80);
            params.height = cellHeight;
            couponRecyclerView.setLayoutParams(params);

            // Link coupons (type "1") get their own row type; others are split by is_exchange,
            // with "1" marking coupons already received.
            for (CuponBean coupon : shopInfo.coupon_list) {
                if (!TextUtils.isEmpty(coupon.coupon_type) && coupon.coupon_type.equals("1")) {
                    couponItems.add(new Pair<>(ItemType.ShopCouponUrlCouponItem, coupon));
                } else {
                    couponItems
                            .add(new Pair<>(coupon.is_exchange.equals("1") ?
                                    ItemType.ShopCouponGotItem :
                                    ItemType.ShopCouponNotGotItem
                                    , coupon));
                }

            }
            couponAdapter = new CouponListAdapter(this, couponItems, new CouponListAdapter
                    .CouponClickListener() {
                @Override
                public void onCouponClicked(int position) {
                    selectedCouponIndex = position;
                    selectedCoupon = shopInfo.coupon_list.get(position);
                    showCouponDetail();
                }

                @Override
                public void onGetCouponClicked(int position) {

                    // Link coupons open a new page with the shop id, the rebate number and the
                    // detail-button flags; a btn_url turns off 2-in-1 mode. This screen is then
                    // closed.
                    CuponBean coupon = shopInfo.coupon_list.get(position);
                    if (!TextUtils.isEmpty(coupon.coupon_type) && coupon.coupon_type.equals("1")) {

                        // 链接类优惠券在新页面打开
                        Bundle bundle = new Bundle();
                        bundle.putString("url", UrlEncoder.encode(coupon.coupon_url));
                        bundle.putBoolean("fromShopUrlCoupon", true);
                        bundle.putBoolean("showGoGoodsDetailBtn", true);

                        if (!TextUtils.isEmpty(coupon.btn_url)) {
                            bundle.putString("goodsDetailUrl", coupon.btn_url);
                            bundle.putBoolean("is_2in1", false);
                        } else {
                            bundle.putBoolean("is_2in1", true);
                        }

                        bundle.putString("shopId", shopId);
                        bundle.putString("rebateNumber", rebateNumber);
                        jumpActivity(CustomWebViewActivity.class, bundle, true);

                        onBackPressed();
                    } else {
                        // Other coupons record the selection and show the not-received detail with
                        // the exchange button.
                        selectedCouponIndex = position;
                        selectedCoupon = shopInfo.coupon_list.get(position);
                        showCouponNotGot();
                    }


                }
            });
            couponRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            couponRecyclerView.setAdapter(couponAdapter);
            // 需要时直接展开优惠券列表
            if (showCouponFrame) {
                couponDetailPanel.setVisibility(View.VISIBLE);
                couponPanelCloseButton.setVisibility(View.VISIBLE);
            }
        } else {
            couponListContainer.setVisibility(View.GONE);
            couponCountLabel.setText(getString(R.string.P5));
        }
    }

    /**
     * Turns on JavaScript and zoom for a content WebView and installs MyWebViewClient so its links
     * open in new pages.
     */
    public final void configureWebView(WebView contentWebView) {
        contentWebView.setWebViewClient(new MyWebViewClient());
        WebSettings webSettings = contentWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    }

    /**
     * Builds the bargain title bar look and menu once; later calls do nothing until
     * titleBarMenuInitialized is reset.
     */
    public final void setupTitleBar() {

        if (!titleBarMenuInitialized) {
            titleBar.setBGColor(android.R.color.white);
            titleBar.setMiddleTitleTextColor(R.color.l);
            titleBar.setLeftImage(R.mipmap.Q7);
            titleBar.setRightTextBtnVisability(View.VISIBLE);

            ArrayList<CommonTitleBarMenuItem> menuItems = new ArrayList<>();

            menuItems
                    .add(new CommonTitleBarMenuItem(R.mipmap.a3, getResources().getString(R
                            .string.O4)));
            final String exposeUrl = PrefsUtil.getString("bargainExpressReportUrl");

            // The report entry is added only when a report URL is stored, so position 1 exists
            // only in that case.
            if (!TextUtils.isEmpty(exposeUrl)) {
                menuItems
                        .add(new CommonTitleBarMenuItem(R.mipmap.W2, "我要爆料"));
            }

            titleBar.setMenuItems(menuItems);
            titleBar.setTitleBarMenuItemClickListener(new MenuItemClickListener() {
                @Override
                public void onMenuItemClicked(int position) {
                    switch (position) {
                        case 0:
                            jumpActivity(PersonalOrderActivity.class, true);
                            break;
                        case 1:
                            // 爆料页面
                            if (!isLogin(CustomWebViewBaseActivity.this)) {
                                return;
                            }
                            // The report page needs a login and a stored URL.
                            if (!TextUtils.isEmpty(exposeUrl) && !TextUtils.isEmpty(exposeUrl)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", UrlEncoder.encode(exposeUrl));
                                jumpActivity(ReportBargainExpressActivity.class, bundle, true);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            titleBarMenuInitialized = true;
        }
    }

    /**
     * Shows the detail view for a coupon not yet received, hiding the code area and scrolling to
     * the top.
     */
    public final void showCouponNotGot() {
        couponDetailTitle.setText(getString(R.string.O));
        couponRecyclerView.setVisibility(View.GONE);
        couponDetailScroll.setVisibility(View.VISIBLE);
        couponCodeLayout.setVisibility(View.GONE);
        couponContentText.setText(Html.fromHtml(selectedCoupon.content));
        couponExpireLayout.setVisibility(View.VISIBLE);
        couponDetailScroll.scrollTo(0, 0);
        couponDetailName.setText(selectedCoupon.title);
        couponExpireText.setText(selectedCoupon.expire_info_full);
        // Exchangeable coupons show the receive label and their score cost; others show a
        // different label and note.
        if (selectedCoupon.can_receive.equals("1")) {
            couponReceiveButtonText.setText(getString(R.string.O0));
            couponScoreText.setText(String.format(getString(R.string.H0), selectedCoupon.score));
        } else {
            couponReceiveButtonText.setText(getString(R.string.D));
            couponScoreText.setText(getString(R.string.E));
        }
    }

    /**
     * Shows a received coupon with its card number and password rows; the code area is hidden when
     * both are empty.
     */
    public final void showCouponDetail() {
        couponDetailTitle.setText(selectedCoupon.title);
        couponRecyclerView.setVisibility(View.GONE);
        couponDetailScroll.setVisibility(View.VISIBLE);
        couponCodeLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(selectedCoupon.card_num)) {
            couponCardNumText.setText(selectedCoupon.card_num);
            cardNumLayout.setVisibility(View.VISIBLE);
        } else {
            cardNumLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(selectedCoupon.card_pwd)) {
            couponCardPwdText.setText(selectedCoupon.card_pwd);
            cardPwdLayout.setVisibility(View.VISIBLE);
        } else {
            cardPwdLayout.setVisibility(View.GONE);
        }
        if (cardNumLayout.getVisibility() == View.GONE && cardPwdLayout.getVisibility() == View.GONE) {
            couponCodeLayout.setVisibility(View.GONE);
        }
        couponContentText.setText(Html.fromHtml(selectedCoupon.content));
        couponExpireLayout.setVisibility(View.GONE);
    }

    /**
     * The popup drops 7 dp below the anchor.
     */
    public final void showMorePopupAt(View anchor) {
        showMorePopupWindow();

        morePopupWindow.showAsDropDown(anchor, 0, DensityUtil.dipToPx(this, 7));
    }

    // 主页面加载失败时显示错误提示，可点击重新加载
    public final void showErrorPage(int errorCode) {

        String errorPageHtml = null;
        if (!NetworkUtils.isNetworkAvailable(this)) {
            errorPageHtml = "<p width='100%' align='center'><font size='16'><br/><br/><br/><br/><br/><br/>(:<br/><br/>目前您的设备未连接网络，<br/><br/>请连接网络后重试。<br/><br/><br/><br/><br/><font color='#F7913F' size='20'><a href='javascript:window.handler.reloadPage();'>重新加载</a></font></font></p>";
        } else {
            errorPageHtml = "<p width='100%' align='center'><font size='16'><br/><br/><br/><br/><br/><br/>(:<br/><br/>当前网页加载失败！<br/><br/>请重新加载。<br/><br/><br/><br/><br/><font color='#F7913F' size='20'><a href='javascript:window.handler.reloadPage();'>重新加载</a></font></font></p>";
        }

        // The HTML uses only single quotes, so it fits inside the double-quoted JavaScript string.
        webView.evaluateJavascript("javascript:document.body.innerHTML=\"" + errorPageHtml + "\"", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }


    /**
     * 点击筛选栏时调用，子类可重写
     */
    public void onBackToShopListHook() {

    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent makes getIntent return the new intent; fields read in onCreate keep their
        // first values.
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The stored location callback gets true only when the first result is granted; origins
        // are not remembered.
        if (requestCode == GEO_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (geoPermissionCallback != null) {
                    geoPermissionCallback.invoke(geoPermissionOrigin, true, false);
                }
            } else {
                if (geoPermissionCallback != null) {
                    geoPermissionCallback.invoke(geoPermissionOrigin, false, false);
                }
            }
        }
    }

    /**
     * 在主线程执行js
     */
    public void evaluateJavascriptOnUi(final String javascript) {
        if (webView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(javascript, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Intent for recording video, offered among the chooser's initial options.
     */
    public final Intent createVideoCaptureIntent() {
        return new Intent("android.media.action.VIDEO_CAPTURE");
    }

    // 拍照，照片保存在 DCIM/browser-photos 下
    public final Intent createCameraIntent() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File photoDir = new File(dcimDir.getAbsolutePath() + File.separator + "browser-photos");
        photoDir.mkdirs();
        String photoPath = photoDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        intent.putExtra("output", Uri.fromFile(new File(photoPath)));
        return intent;
    }

    /**
     * System chooser whose initial options are the given intents.
     */
    public final Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent("android.intent.action.CHOOSER");
        chooser.putExtra("android.intent.extra.INITIAL_INTENTS", intents);
        chooser.putExtra("android.intent.extra.TITLE", "File Chooser");
        return chooser;
    }

    /**
     * Chooser offering any file type as the main option, with camera, video and sound recording as
     * extra options.
     */
    public final Intent createFileChooserIntent() {
        Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
        contentIntent.addCategory("android.intent.category.OPENABLE");
        contentIntent.setType("*/*");
        Intent chooser = createChooserIntent(createCameraIntent(), createVideoCaptureIntent(), createSoundRecorderIntent());
        chooser.putExtra("android.intent.extra.INTENT", contentIntent);
        return chooser;
    }

    /**
     * Intent for recording sound, offered among the chooser's initial options.
     */
    public final Intent createSoundRecorderIntent() {
        return new Intent("android.provider.MediaStore.RECORD_SOUND");
    }

    // 把选择的文件返回给网页
    public final void handleFileChooserResult(int resultCode, Intent data) {
        if (filePathCallback != null) {
            Uri result = null;
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }

            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (filePathCallbackArray != null) {
            Uri[] uris;
            Uri result = null;
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }
            uris = new Uri[]{result};

            if (result != null) {
                filePathCallbackArray.onReceiveValue(uris);
            } else {
                filePathCallbackArray.onReceiveValue(null);
            }
            filePathCallbackArray = null;
        }
    }

    /**
     * 递归删除指定路径的文件或文件夹
     */
    public void deleteFileRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {

                    deleteFileRecursively(files[i]);
                }
            }
            file.delete();

        }
    }

    /**
     * Requests shop info by shop id; the reply is parsed and passed to setupBargainExpressUi,
     * which ignores a null result.
     */
    public final void loadShopInfo() {
        // 服务端加载商家数据
        HashMap<String, String> params = new HashMap<>();
        params.put("shop_id", shopId);
        HttpHelper.post(CustomWebViewBaseActivity.this, Constant.getMemberServiceUrl
                () + "shop_info", new RequestCallback() {
            @Override
            public void requestFailure(String message) {
                super.requestFailure(message);
            }

            @Override
            public void successCallBack(String result) {
                DebugLog.info(logTag, result);
                shopInfo = new Gson().fromJson(result, ShopInfo4web.class);

                setupBargainExpressUi();
            }
        }, params);
    }

    /**
     * Requests the ad award for adId; a reply with both message and score opens an info dialog.
     */
    public final void sendAward() {
        // 倒计时结束后领取广告奖励
        HashMap<String, String> params = new HashMap<>();
        params.put("adv_id", adId);
        HttpHelper.post(CustomWebViewBaseActivity.this, Constant.getMemberServiceUrl
                () + "sendAward", new NetRequestCallback(CustomWebViewBaseActivity.this) {
            @Override
            public void requestFailure(String message) {
                super.requestFailure(message);
            }

            @Override
            public void successCallBack(String result) {
                ADRewardResultBean bean = new Gson().fromJson(result, ADRewardResultBean.class);

                if (bean != null && !TextUtils.isEmpty(bean.msg) && !TextUtils.isEmpty(bean.score)) {

                    DialogHelper.showInfoDialog(CustomWebViewBaseActivity.this, bean.msg, bean.score);
                }
            }
        }, params);
    }

    // 砍价商品的倒计时，即将开始时显示剩余时间
    public final void startCountdownTimer() {
        if (countDownTimer == null) {
            final long totalSeconds = !TextUtils.isEmpty(bargainExpressTimeRemain) && TextUtils.isDigitsOnly(bargainExpressTimeRemain)
                    && bargainExpressBuyStatus.equals("2") ? Long.parseLong(bargainExpressTimeRemain) : 5L;
            countDownTimer = new CountDownTimer(totalSeconds * 1000L, 1000L) {
                @Override
                public void onFinish() {
                    if (!countdownFinished) {
                        timerIcon.setImageResource(R.mipmap.l6);
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    countdownTicks++;
                    // The icon switches on the fourth tick, and onFinish switches it only if that
                    // tick never happened.
                    if (countdownTicks == 4) {
                        countdownFinished = true;
                        timerIcon.setImageResource(R.mipmap.l6);
                    }
                    if (!TextUtils.isEmpty(bargainExpressBuyStatus) && bargainExpressBuyStatus.equals("2")) {
                        bargainBuyButton.setText("距开始" + TimeFormatter.formatSeconds(totalSeconds - countdownTicks));
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * The first tick comes one second later; countdownRunnable then keeps itself going.
     */
    public final void startCountdown() {
        handler.postDelayed(countdownRunnable, 1000L);
    }
}
