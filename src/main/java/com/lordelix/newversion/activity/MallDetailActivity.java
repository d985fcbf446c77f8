/*
 * Shows one mall's detail page. It takes a brief shop record from the launching intent, posts its
 * shop id to the public shop_show service, parses the reply into shopDetail and binds it into a
 * long scrolling page of collapsible sections: notice, shop content, notes, coupons, rebate
 * history and intro. Tab handlers open a section and post a delayed runnable, which re-reads
 * section tops through refreshSectionOffsets and then scrolls there; a scroll listener shows a
 * sticky tab bar once the header is passed. A second, member-side fetch fills a coupon panel in
 * which the list items, the selection index and the exchange call all share couponItems and
 * shopInfo.coupon_list by position. Outgoing links get session and platform query parameters from
 * buildSessionUrl, and a stored comeback alert is replayed in onResume.
 */
package com.lordelix.newversion.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.R;
import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.AppUtils;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.util.PageJumperAlertDialogUtil;
import com.lordelix.base.view.GrideViewInScrollView;
import com.lordelix.base.view.ObservableScrollView;
import com.lordelix.model.HotPic;
import com.lordelix.model.exchangeGift.MallBriefInfoBean;
import com.lordelix.model.mallRebate.BaseAlertBean;
import com.lordelix.model.mallRebate.CuponBean;
import com.lordelix.model.mallRebate.ShopDeatilBean;
import com.lordelix.model.mallRebate.ShopNoticeBean;
import com.lordelix.newversion.model.shop.ShopInfo4web;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.ClipboardHelper;
import app.ui.CouponGridAdapter;
import app.ui.CouponListAdapter;
import app.ui.DensityUtil;
import app.ui.HotPicJumper;
import app.ui.HtmlLoader;
import app.ui.HttpHelper;
import app.ui.ImageLoader3;
import app.ui.ItemType;
import app.ui.JsBridge;
import app.ui.NetRequestCallback;
import app.ui.ScrollViewListener;
import com.lordelix.base.common.PrefsUtil;
import app.ui.StatusBarUtil;
import app.ui.UrlEncoder;
import app.ui.UserSession;

/**
 * 商城详情的 activity
 */
public class MallDetailActivity extends NetBaseAppCompatActivity {

    //model
    public MallBriefInfoBean briefInfo;
    /**
     * Parsed shop_show reply, null until loadData succeeds. Each handler that reads it either
     * checks for null first or can only run after bindShopDetail has used it.
     */
    public ShopDeatilBean shopDetail;
    /**
     * Member-side shop_info reply that holds the coupon panel's list. It is requested only while
     * null and is reused after that.
     */
    public ShopInfo4web shopInfo=null;

    //widget
    public TextView titleText;
    public ImageView shopImage;
    public LinearLayout telCallLayout;
    public TextView shopNameTitle;
    public TextView rebateNumberText;

    public TextView shopNameText;
    public ImageLoader3 imageLoader;
    public LinearLayout tabBar;
    /**
     * Twin views of the four tabs. Every tab handler selects a tab together with its twin, and
     * clearTabSelection deselects all eight, so the two sets of tabs stay in step.
     */
    public TextView shopInfoTabMark,couponTabMark,historyTabMark,introTabMark;
    public ImageView shopBanner;
    public LinearLayout headerLayout;
    public CouponGridAdapter couponGridAdapter;
    public GrideViewInScrollView couponGridView;
    public ObservableScrollView mainScroll;
    public TextView shopInfoTab, couponTab, historyTab, introTab;
    public LinearLayout shopContentSection;
    /**
     * Section tops cached by refreshSectionOffsets and read by the ScrollTo runnables.
     * scrollToOffset treats them as y positions inside mainScroll, so they hold whatever the last
     * completed layout gave.
     */
    public int shopContentTop;
    public int historySectionTop;
    public int notesSectionTop;
    public int couponSectionTop;
    public RelativeLayout shopContentRow;
    public ImageView shopContentArrow;
    public WebView shopContentWebView;
    public LinearLayout notesSection;
    public RelativeLayout notesRow;
    public ImageView notesBadge;
    public ImageView notesArrow;
    public WebView notesWebView;
    public LinearLayout summaryLayout;
    public RelativeLayout notesToggleRow;
    public ImageView notesToggleArrow;
    public TextView notesOtherText;
    public LinearLayout historySection;
    public RelativeLayout historyToggleRow;
    public ImageView historyToggleArrow;
    public WebView rebateHistoryWebView;
    public LinearLayout couponListLayout;
    public RelativeLayout couponToggleRow;
    public TextView noCouponText;
    public ImageView couponToggleArrow;
    public LinearLayout couponSection;
    public RelativeLayout introToggleRow;
    public ImageView introToggleArrow;
    public TextView introText;
    public ImageView fastRebateIcon;
    public RelativeLayout noticeLayout;
    public TextView noticeTitle;
    public TextView noticeIntro;
    public ImageView noticeCloseButton;
    public RelativeLayout loginPromptRow;
    public TextView couponCountText;
    public LinearLayout noticeSection;
    public TextView noticeTitleText;
    public WebView noticeWebView;
    public ImageView backToTopButton;
    /**
     * Top of headerLayout, measured 100 ms after bindShopDetail. It stays 0 until then, and the
     * scroll listener uses that 0 to keep the tab bar hidden.
     */
    public int headerOffset;
    /**
     * Intent flag. When true, bindShopDetail clicks the coupon tab automatically once the page has
     * loaded.
     */
    public boolean focusOnCoupon;
    public LinearLayout couponDetailPanel;
    public RecyclerView couponRecycler;
    public TextView detailTitle;
    public ScrollView detailScroll;
    public LinearLayout cardInfoLayout;
    public LinearLayout expireInfoLayout;
    public TextView couponDetailTitle, couponContentText, couponExpireText;
    public TextView receiveStatusText, scoreText;
    public TextView cardNumText;
    public RelativeLayout cardNumRow;
    public TextView cardPwdText;
    public RelativeLayout cardPwdRow;
    public TextView detailPanelTrigger;

    public RelativeLayout thirdPartySearchRow;
    public RelativeLayout internalSearchRow;
    public ImageView shopLogo;
    public TextView thirdPartyRebateText;
    public EditText searchEditText;
    public ImageView clearSearchButton;
    /**
     * Set only by bindShopDetail for the three third-party search types. While it is empty,
     * performSearch does nothing.
     */
    public String searchType;

    //其它
    public ArrayList<Pair<ItemType, Object>> couponItems = new ArrayList<>();
    /**
     * Built in bindCouponList. exchangeCoupon notifies it after swapping one item.
     */
    public CouponListAdapter couponAdapter;

    /**
     * Coupon last chosen in the panel list. The copy buttons and the detail action button read it,
     * so they rely on a list callback having set it first.
     */
    public CuponBean selectedCoupon;
    /**
     * Position of selectedCoupon. It is valid for both couponItems and shopInfo.coupon_list,
     * because bindCouponList builds them one to one in the same order.
     */
    public int selectedCouponIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cleared ahead of super.onCreate. This screen reads the clipboard itself in onResume, and
        // only for the three third-party search types.
        needCheckClipBoardContent=false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bp);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleText = (TextView) findViewById(R.id.Bj);

        shopImage = (ImageView) findViewById(R.id.Pd);
        telCallLayout= (LinearLayout) findViewById(R.id.Rs);
        shopNameTitle  = (TextView) findViewById(R.id.Hv);
        rebateNumberText= (TextView) findViewById(R.id.Xm);

        tabBar = (LinearLayout) findViewById(R.id.Bu);
        shopInfoTabMark = (TextView) findViewById(R.id.Nu);
        couponTabMark = (TextView) findViewById(R.id.Lu);
        historyTabMark =  (TextView) findViewById(R.id.Gu);
        introTabMark= (TextView) findViewById(R.id.Ju);
        mainScroll = (ObservableScrollView) findViewById(R.id.Pq);
        shopBanner = (ImageView) findViewById(R.id.ad);
        headerLayout = (LinearLayout) findViewById(R.id.Au);
        shopInfoTab = (TextView) findViewById(R.id.Mu);
        couponTab= (TextView) findViewById(R.id.Ku);
        historyTab = (TextView) findViewById(R.id.Fu);
        introTab = (TextView) findViewById(R.id.Iu);
        shopContentSection = (LinearLayout) findViewById(R.id.vn);
        shopContentRow = (RelativeLayout) findViewById(R.id.kn);
        shopContentArrow = (ImageView) findViewById(R.id.fn);
        shopContentWebView = (WebView) findViewById(R.id.sn);
        notesSection = (LinearLayout) findViewById(R.id.li);
        notesRow = (RelativeLayout) findViewById(R.id.fi);
        notesBadge = (ImageView) findViewById(R.id.mi);
        notesArrow =(ImageView) findViewById(R.id.ji);
        notesWebView = (WebView) findViewById(R.id.ki);
        summaryLayout = (LinearLayout) findViewById(R.id.yn);
        notesToggleRow = (RelativeLayout) findViewById(R.id.Bi);
        notesToggleArrow = (ImageView) findViewById(R.id.xi);
        notesOtherText = (TextView) findViewById(R.id.Ci);
        historySection = (LinearLayout) findViewById(R.id.X8);
        historyToggleRow = (RelativeLayout) findViewById(R.id.on);
        historyToggleArrow = (ImageView) findViewById(R.id.nn);
        rebateHistoryWebView= (WebView) findViewById(R.id.pn);
        couponListLayout = (LinearLayout) findViewById(R.id.Gs);
        couponToggleRow= (RelativeLayout) findViewById(R.id.j3);
        noCouponText  = (TextView) findViewById(R.id.B8);
        couponToggleArrow  = (ImageView) findViewById(R.id.Y2);

        couponGridView = (GrideViewInScrollView) findViewById(R.id.q3);

        couponSection = (LinearLayout) findViewById(R.id.Ls);
        introToggleRow= (RelativeLayout) findViewById(R.id.Na);
        introToggleArrow = (ImageView) findViewById(R.id.La);
        introText = (TextView) findViewById(R.id.Ka);
        fastRebateIcon = (ImageView) findViewById(R.id.ge);
        noticeLayout = (RelativeLayout) findViewById(R.id.ab);
        noticeTitle = (TextView) findViewById(R.id.am);
        noticeIntro = (TextView) findViewById(R.id.z);
        noticeCloseButton = (ImageView) findViewById(R.id.M1);
        loginPromptRow = (RelativeLayout) findViewById(R.id.a3);
        couponCountText = (TextView) findViewById(R.id.s3);
        noticeSection  = (LinearLayout) findViewById(R.id.cb);
        noticeTitleText  = (TextView) findViewById(R.id.cf);
        noticeWebView  = (WebView) findViewById(R.id.cc);
        backToTopButton = (ImageView) findViewById(R.id.i7);
        couponDetailPanel  = (LinearLayout) findViewById(R.id.D3);
        couponRecycler = (RecyclerView) findViewById(R.id.L3);
        detailTitle  = (TextView) findViewById(R.id.I3);
        detailScroll  = (ScrollView) findViewById(R.id.p3);
        cardInfoLayout = (LinearLayout) findViewById(R.id.u3);
        expireInfoLayout = (LinearLayout) findViewById(R.id.m3);
        couponDetailTitle  = (TextView) findViewById(R.id.n3);
        couponContentText  = (TextView) findViewById(R.id.Qa);
        couponExpireText  = (TextView) findViewById(R.id.Lx);
        receiveStatusText  = (TextView) findViewById(R.id.U6);
        scoreText  = (TextView) findViewById(R.id.qh);
        cardNumText  = (TextView) findViewById(R.id.x3);
        cardNumRow  = (RelativeLayout) findViewById(R.id.y3);
        cardPwdText  = (TextView) findViewById(R.id.e3);
        cardPwdRow  = (RelativeLayout) findViewById(R.id.f3);
        detailPanelTrigger = (TextView) findViewById(R.id.oe);

        //third party search
        thirdPartySearchRow = (RelativeLayout) findViewById(R.id.Ih);
        internalSearchRow = (RelativeLayout) findViewById(R.id.nj);
        shopLogo = (ImageView) findViewById(R.id.Js);
        thirdPartyRebateText= (TextView) findViewById(R.id.Xs);
        searchEditText = (EditText) findViewById(R.id.ia);
        shopNameText = (TextView) findViewById(R.id.Kw);
        clearSearchButton = (ImageView) findViewById(R.id.F1);

        loadingDialogCancelable=true;

        //滑动监听
        mainScroll.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The sticky tab bar appears once scrollY reaches headerLayout's top. The
                // headerOffset>0 test keeps it hidden before bindShopDetail has measured the
                // header. For example, with headerOffset 900, scrollY 899 hides the bar and 900
                // shows it.
                if(scrollY>=headerOffset && headerOffset>0){
                    tabBar.setVisibility(View.VISIBLE);
                }else{
                    tabBar.setVisibility(View.GONE);
                }

                // The back-to-top button shows beyond 300 px of scroll and hides again at or below
                // that.
                if(scrollY>300){
                    backToTopButton.setVisibility(View.VISIBLE);
                }else{
                    backToTopButton.setVisibility(View.GONE);
                }
            }
        });

        //init
        shopNameText.setText(getString(R.string.Y9));

        // The intent must carry a MallBriefInfoBean under "bean", because its shop_id keys both
        // the shop_show and the shop_info requests.
        briefInfo = (MallBriefInfoBean) getIntent().getSerializableExtra("bean");
        focusOnCoupon = getIntent().getBooleanExtra("focusOnCoupon",false);

        // With no brief record there is no shop id to request, so the screen shows a message and
        // closes before loadData runs or any click listener is attached.
        if (briefInfo == null) {
            show(R.string.z0);
            finish();
            return;
        }

        // Shows the brief name at once as a placeholder. bindShopDetail overwrites it with the
        // fetched shop name.
        if(!TextUtils.isEmpty(briefInfo.shop_name)){
            shopNameText.setText(briefInfo.shop_name);
        }

        imageLoader = new ImageLoader3();

        // 设置Banner尺寸
        LinearLayout.LayoutParams bannerLp = (LinearLayout.LayoutParams) shopBanner.getLayoutParams();
        // The banner height scales with the screen width through DensityUtil instead of using a
        // fixed layout value.
        bannerLp.height = DensityUtil.scaleByScreenWidth(this, 700, 240);
        shopBanner.setLayoutParams(bannerLp);

        // 搜索框监听
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the box holds text, and that includes
                // text pasted from the clipboard in onResume.
                clearSearchButton.setVisibility(TextUtils.isEmpty(searchEditText.getText().toString()) ? View.GONE : View.VISIBLE);
            }
        });

        // 搜索框软键盘监听
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Every editor action, not only a search key, runs the search, and the event is
                // always reported as handled.
                performSearch();
                return true;
            }
        });

        //请求数据
        loadData();


        findViewById(R.id.dg).setOnClickListener(view -> finish());
        findViewById(R.id.Mf).setOnClickListener(view -> jumpToMyService(null));
        // A title tap goes through handleClickAlert, which does nothing until shopDetail has
        // loaded.
        findViewById(R.id.Bj).setOnClickListener(view -> {
            handleClickAlert();
        });
        // Phone entry. A four-line dialog shows the number; its first callback does nothing and
        // its second opens the dialer through ACTION_DIAL, which fills in the number without
        // placing the call. R.id.Ek below repeats the same flow.
        findViewById(R.id.Rs).setOnClickListener(view -> {
            if(shopDetail!=null && !TextUtils.isEmpty(shopDetail.tel)) {
                DialogHelper.showFourLineDialog(getResources().getString(R.string.g0), shopDetail.tel, getResources().getString(R.string.cj), getResources().getString(R.string.f0)
                        , MallDetailActivity.this
                        , new DialogHelper.ActionCallback() {
                            @Override
                            public void run() {

                            }
                        }, new DialogHelper.ActionCallback() {

                            @Override
                            public void run() {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopDetail.tel));
                                startActivity(intent);
                            }
                        });
            }

        });
        findViewById(R.id.Ek).setOnClickListener(view -> {
            if(shopDetail!=null && !TextUtils.isEmpty(shopDetail.tel)) {
                DialogHelper.showFourLineDialog(getResources().getString(R.string.g0), shopDetail.tel, getResources().getString(R.string.cj), getResources().getString(R.string.f0)
                        , MallDetailActivity.this
                        , new DialogHelper.ActionCallback() {
                            @Override
                            public void run() {

                            }
                        }, new DialogHelper.ActionCallback() {

                            @Override
                            public void run() {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopDetail.tel));
                                startActivity(intent);
                            }
                        });
            }

        });
        // Each collapsible header toggles its body and swaps the arrow (M when open, L when
        // closed), then re-reads the section tops. A read made right after the visibility change
        // still sees the old layout; the tab runnables read them again after their delay.
        findViewById(R.id.kn).setOnClickListener(view -> {
                    if (shopContentWebView.getVisibility() == View.VISIBLE) {
                        shopContentWebView.setVisibility(View.GONE);
                        shopContentArrow.setImageResource(R.mipmap.L);
                    } else {
                        shopContentWebView.setVisibility(View.VISIBLE);
                        shopContentArrow.setImageResource(R.mipmap.M);
                    }
                    refreshSectionOffsets();
                });
        findViewById(R.id.fi).setOnClickListener(view -> {
            if (notesWebView.getVisibility() == View.VISIBLE) {
                notesWebView.setVisibility(View.GONE);
                notesArrow.setImageResource(R.mipmap.L);
            } else {
                notesWebView.setVisibility(View.VISIBLE);
                notesArrow.setImageResource(R.mipmap.M);
            }
            refreshSectionOffsets();
        });
        findViewById(R.id.Bi).setOnClickListener(view -> {

            if(notesOtherText.getVisibility() ==View.VISIBLE){
                notesOtherText.setVisibility(View.GONE);
                notesToggleArrow.setImageResource(R.mipmap.L);
            }else{
                notesOtherText.setVisibility(View.VISIBLE);
                notesToggleArrow.setImageResource(R.mipmap.M);
            }
            refreshSectionOffsets();
        });

        // The coupon header toggles whichever body bindShopDetail made relevant: the grid when
        // hasCoupons is true, otherwise the no-coupon text.
        findViewById(R.id.j3).setOnClickListener(view -> {

            if(hasCoupons) {
                if (couponGridView.getVisibility() == View.VISIBLE) {
                    couponGridView.setVisibility(View.GONE);
                } else {
                    couponGridView.setVisibility(View.VISIBLE);
                }
            }else{
                if (noCouponText.getVisibility() == View.VISIBLE) {
                    noCouponText.setVisibility(View.GONE);
                } else {
                    noCouponText.setVisibility(View.VISIBLE);
                }
            }
            refreshSectionOffsets();
        });

        // Each tab and its twin (Ku/Lu, Mu/Nu, Iu/Ju, Fu/Gu) have separate handlers. Within a pair
        // the handlers do the same selection and expansion and differ only in which ScrollTo
        // runnable they post.
        findViewById(R.id.on).setOnClickListener(view -> toggleRebateHistory(view));
        findViewById(R.id.Na).setOnClickListener(view -> toggleIntro(view));
        findViewById(R.id.M1).setOnClickListener(view -> hideNotice(view));
        findViewById(R.id.a3).setOnClickListener(view -> onLoginClicked(view));
        findViewById(R.id.Ku).setOnClickListener(view -> selectCouponTab(view));
        findViewById(R.id.Lu).setOnClickListener(view -> selectNotesTab(view));
        findViewById(R.id.Mu).setOnClickListener(view -> selectShopInfoTab(view));
        findViewById(R.id.Nu).setOnClickListener(view -> selectShopContentTab(view));
        findViewById(R.id.Iu).setOnClickListener(view -> selectIntroTab(view));
        findViewById(R.id.Ju).setOnClickListener(view -> selectIntroTabMark(view));
        findViewById(R.id.Fu).setOnClickListener(view -> selectHistoryTab(view));
        findViewById(R.id.Gu).setOnClickListener(view -> selectHistoryTabMark(view));
        findViewById(R.id.ad).setOnClickListener(view -> onShopBannerClicked(view));
        findViewById(R.id.ca).setOnClickListener(view -> hideNoticeSection(view));
        findViewById(R.id.i7).setOnClickListener(view -> onBackToTopClicked(view));
        findViewById(R.id.Fs).setOnClickListener(view -> hideDetailPanel(view));
        findViewById(R.id.v3).setOnClickListener(view -> onCopyCardNumClicked(view));
        findViewById(R.id.c3).setOnClickListener(view -> onCopyCardPwdClicked(view));
        findViewById(R.id.U6).setOnClickListener(view -> onCouponActionClicked(view));
        findViewById(R.id.Tq).setOnClickListener(view -> onSearchClicked(view));
        findViewById(R.id.F1).setOnClickListener(view -> clearSearchText(view));

    }

    @Override
    public void onResume() {
        super.onResume();

        // A comeback alert, saved by openClickUrl before leaving for the web view, is shown on
        // return. Writing null under the same key straight away means it appears only once.
        BaseAlertBean comebackAlert = (BaseAlertBean) PrefsUtil.getObject("ShopDetailComebackAlert");
        if (comebackAlert != null) {
            DialogHelper.showBaseAlertDialog(comebackAlert, new DialogHelper.ActionCallback() {
                @Override
                public void run() {

                }
            }, this);
        }
        PrefsUtil.putObject(null, "ShopDetailComebackAlert");

        // For the three third-party search types, clipboard text is pasted into the search box 500
        // ms after resuming, and the clipboard is then emptied so the same text is not pasted
        // again next time. Because loadData is asynchronous, shopDetail is normally still null on
        // the first resume, so this acts on later returns.
        if(shopDetail!=null && !TextUtils.isEmpty(shopDetail.search_type) && (shopDetail.search_type.equals("jingdong") || shopDetail.search_type.equals("pinduoduo") || shopDetail.search_type.equals("suning"))){
            headerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //从剪贴板获取文字，如果不为空的话就填充
                    String clipboardText = ClipboardHelper.getClipboardText();
                    if(!TextUtils.isEmpty(clipboardText)){
                        searchEditText.setText(clipboardText);
                        ClipboardHelper.copyText("");
                    }
                }
            },500);
        }
    }

    /**
     * Appends query parameters to url. session_key is added only when a login status exists and
     * url's host matches the member service host, ignoring case; os=android is always added.
     * hasQuestionMark picks the separator. For example, "p?a=1" with key K becomes
     * "p?a=1&session_key=K&os=android", and "p" with no key becomes "p?os=android".
     */
    public final String buildSessionUrl(String url, boolean hasQuestionMark) {
        String sessionKey = null;
        if (UserSession.getLoginStatus() != null && Uri.parse(Constant.getMemberServiceUrl()).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
            sessionKey = UserSession.getLoginStatus().sessionKey;
        }

        if (hasQuestionMark) {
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

    // 对alert里面的跳转url拼接session_key和os=android
    public final void appendAlertSessions() {
        // Rewrites in place the url of each web-type hot pic in the click and comeback alerts
        // (left and right, up to four in all), so the dialogs already carry the parameters when
        // they are tapped. The presence of a '?' decides the separator. It runs once per
        // successful loadData; a second run on the same object would append the parameters twice.
        if (shopDetail.click_alert != null && shopDetail.click_alert.left_hotpic != null && shopDetail.click_alert.left_hotpic.link_type.equalsIgnoreCase("web") && !TextUtils.isEmpty(shopDetail.click_alert.left_hotpic.url)) {
            if (shopDetail.click_alert.left_hotpic.url.indexOf("?") > 0) {
                shopDetail.click_alert.left_hotpic.url = buildSessionUrl(shopDetail.click_alert.left_hotpic.url,true);
            } else {
                shopDetail.click_alert.left_hotpic.url = buildSessionUrl(shopDetail.click_alert.left_hotpic.url,false);
            }
        }

        if (shopDetail.click_alert != null && shopDetail.click_alert.right_hotpic != null && shopDetail.click_alert.right_hotpic.link_type.equalsIgnoreCase("web") && !TextUtils.isEmpty(shopDetail.click_alert.right_hotpic.url)) {
            if (shopDetail.click_alert.right_hotpic.url.indexOf("?") > 0) {
                shopDetail.click_alert.right_hotpic.url = buildSessionUrl(shopDetail.click_alert.right_hotpic.url,true);
            } else {
                shopDetail.click_alert.right_hotpic.url = buildSessionUrl(shopDetail.click_alert.right_hotpic.url,false);
            }
        }



        if (shopDetail.comeback_alert != null && shopDetail.comeback_alert.left_hotpic != null && shopDetail.comeback_alert.left_hotpic.link_type.equalsIgnoreCase("web") && !TextUtils.isEmpty(shopDetail.comeback_alert.left_hotpic.url)) {
            if (shopDetail.comeback_alert.left_hotpic.url.indexOf("?") > 0) {
                shopDetail.comeback_alert.left_hotpic.url = buildSessionUrl(shopDetail.comeback_alert.left_hotpic.url,true);
            } else {
                shopDetail.comeback_alert.left_hotpic.url = buildSessionUrl(shopDetail.comeback_alert.left_hotpic.url,false);
            }
        }

        if (shopDetail.comeback_alert != null && shopDetail.comeback_alert.right_hotpic != null && shopDetail.comeback_alert.right_hotpic.link_type.equalsIgnoreCase("web") && !TextUtils.isEmpty(shopDetail.comeback_alert.right_hotpic.url)) {
            if (shopDetail.comeback_alert.right_hotpic.url.indexOf("?") > 0) {
                shopDetail.comeback_alert.right_hotpic.url = buildSessionUrl(shopDetail.comeback_alert.right_hotpic.url,true);
            } else {
                shopDetail.comeback_alert.right_hotpic.url = buildSessionUrl(shopDetail.comeback_alert.right_hotpic.url,false);
            }
        }
    }

    /**
     * Expands or collapses the intro text the same way as the other section headers, then re-reads
     * the section tops.
     */
    private void toggleIntro(View v) {
        if (introText.getVisibility() == View.VISIBLE) {
            introText.setVisibility(View.GONE);
            introToggleArrow.setImageResource(R.mipmap.L);
        } else {
            introText.setVisibility(View.VISIBLE);
            introToggleArrow.setImageResource(R.mipmap.M);
        }
        refreshSectionOffsets();
    }

    private void hideNotice(View v) {
        noticeLayout.setVisibility(View.GONE);
    }

    /**
     * The coupon panel opens only when isLogin(this) returns true. loadShopInfo then fetches
     * shopInfo or reuses it.
     */
    private void onLoginClicked(View v) {
        if( isLogin(this))
            loadShopInfo();
    }

    /**
     * Coupon tab. It selects the coupon tab pair, forces the notes section visible and, 200 ms
     * later, scrolls to notesSectionTop. The delay lets the newly visible section lay out before
     * ScrollToNotesSection re-reads the positions.
     */
    private void selectCouponTab(View v) {
        clearTabSelection();
        couponTab.setSelected(true);
        couponTabMark.setSelected(true);
        notesSection.setVisibility(View.VISIBLE);
        notesArrow.setImageResource(R.mipmap.M);
        couponTab.postDelayed(new ScrollToNotesSection(this),200);
    }

    /**
     * Same effect as selectCouponTab, for the twin view, but it posts ScrollToNotesTab.
     */
    private void selectNotesTab(View v) {
        clearTabSelection();
        couponTab.setSelected(true);
        couponTabMark.setSelected(true);
        notesSection.setVisibility(View.VISIBLE);
        notesArrow.setImageResource(R.mipmap.M);
        couponTab.postDelayed(new ScrollToNotesTab(this),200);
    }

    /**
     * Opens the shop content web view and scrolls to shopContentTop after the same 200 ms layout
     * delay.
     */
    private void selectShopInfoTab(View v) {
        clearTabSelection();
        shopInfoTab.setSelected(true);
        shopInfoTabMark.setSelected(true);
        shopContentWebView.setVisibility(View.VISIBLE);
        shopContentArrow.setImageResource(R.mipmap.M);
        couponTab.postDelayed(new ScrollToShopContent(this),200);
    }

    /**
     * Twin of selectShopInfoTab. It posts ScrollToShopContentTab, which also scrolls to
     * shopContentTop.
     */
    private void selectShopContentTab(View v) {
        clearTabSelection();
        shopInfoTab.setSelected(true);
        shopInfoTabMark.setSelected(true);
        shopContentWebView.setVisibility(View.VISIBLE);
        shopContentArrow.setImageResource(R.mipmap.M);
        couponTab.postDelayed(new ScrollToShopContentTab(this),200);
    }

    /**
     * Intro tab. It opens the intro text, then ScrollToCouponSection scrolls to couponSectionTop,
     * the top of couponSection.
     */
    private void selectIntroTab(View v) {
        clearTabSelection();
        introTab.setSelected(true);
        introTabMark.setSelected(true);
        introText.setVisibility(View.VISIBLE);
        introToggleArrow.setImageResource(R.mipmap.M);
        couponTab.postDelayed(new ScrollToCouponSection(this),200);
    }

    /**
     * Twin of selectIntroTab, posting ScrollToCouponTab, which reaches the same couponSectionTop.
     */
    private void selectIntroTabMark(View v) {
        clearTabSelection();
        introTab.setSelected(true);
        introTabMark.setSelected(true);
        introText.setVisibility(View.VISIBLE);
        introToggleArrow.setImageResource(R.mipmap.M);
        couponTab.postDelayed(new ScrollToCouponTab(this),200);
    }

    /**
     * History tab. It opens the rebate history web view and scrolls to historySectionTop after the
     * layout delay.
     */
    private void selectHistoryTab(View v) {
        clearTabSelection();
        historyTab.setSelected(true);
        historyTabMark.setSelected(true);
        rebateHistoryWebView.setVisibility(View.VISIBLE);
        historyToggleArrow.setImageResource(R.mipmap.M);
        couponTab.postDelayed(new ScrollToHistorySection(this),200);
    }

    /**
     * Twin of selectHistoryTab, posting ScrollToHistoryTab with the same target.
     */
    private void selectHistoryTabMark(View v) {
        clearTabSelection();
        historyTab.setSelected(true);
        historyTabMark.setSelected(true);
        rebateHistoryWebView.setVisibility(View.VISIBLE);
        historyToggleArrow.setImageResource(R.mipmap.M);
        couponTab.postDelayed(new ScrollToHistoryTab(this),200);
    }

    /**
     * Acts only once shop_adv has loaded. bindShopDetail also hides the banner when shop_adv is
     * null.
     */
    private void onShopBannerClicked(View v) {
        if(shopDetail!=null && shopDetail.shop_adv !=null) {
            HotPicJumper.jumpWithDefaults(this, shopDetail.shop_adv);
        }
    }

    /**
     * Removing the notice section moves everything below it up. The scroll to the top is therefore
     * posted 200 ms later so it runs after that layout.
     */
    private void hideNoticeSection(View v) {
        noticeSection.setVisibility(View.GONE);
        couponTab.postDelayed(new ScrollToTop(this),200);
    }

    private void onBackToTopClicked(View v) {
        mainScroll.scrollTo(0, 0);
        backToTopButton.setVisibility(View.GONE);
    }

    /**
     * Closes the coupon panel and switches its inner view back to the list, so the next
     * showDetailPanel opens on the list rather than on the last detail.
     */
    private void hideDetailPanel(View v) {

        couponDetailPanel.setVisibility(View.GONE);
        detailPanelTrigger.setVisibility(View.GONE);

        //显示
        showCouponRecycler();
    }

    /**
     * Needs selectedCoupon, which a list callback or exchangeCoupon sets before the card detail
     * holding this copy row can appear.
     */
    private void onCopyCardNumClicked(View v) {
        ClipboardHelper.copyText(selectedCoupon.card_num);
        show(R.string.K);
    }

    private void onCopyCardPwdClicked(View v) {
        ClipboardHelper.copyText(selectedCoupon.card_pwd);

        show(R.string.K);
    }

    /**
     * Uses the same can_receive "1" test as showExpireDetail, so the action matches the label on
     * this button: exchange when the coupon can be received, otherwise go to the service page.
     */
    private void onCouponActionClicked(View v) {
        //可以领取时兑换，否则跳转到客服界面
        if(selectedCoupon.can_receive.equals("1")){
            //領取券
            exchangeCoupon();
        }else{
            //跳转到客服
            jumpToMyService(null);
        }

    }

    private void onSearchClicked(View v) {
        performSearch();
    }

    /**
     * Emptying the text also hides the clear button through the TextWatcher.
     */
    private void clearSearchText(View v) {
        searchEditText.setText("");
    }

    private void toggleRebateHistory(View v) {
        if (rebateHistoryWebView.getVisibility() == View.VISIBLE) {
            rebateHistoryWebView.setVisibility(View.GONE);
            historyToggleArrow.setImageResource(R.mipmap.L);
        } else {
            rebateHistoryWebView.setVisibility(View.VISIBLE);
            historyToggleArrow.setImageResource(R.mipmap.M);
        }
        refreshSectionOffsets();
    }

    //处理点击标题时的提示框逻辑
    public final void handleClickAlert(){
        // Nothing happens until shopDetail has loaded with a non-null disable_rebate_wap; its
        // value is not inspected. If click_alert has a message, the dialog's callback opens the
        // click url; otherwise the url opens at once.
        if (shopDetail != null && shopDetail.disable_rebate_wap != null) {
            //如果有提示
            if (shopDetail.click_alert != null && !TextUtils.isEmpty(shopDetail.click_alert.msg)) {
                DialogHelper.showBaseAlertDialog(shopDetail.click_alert, new DialogHelper.ActionCallback() {
                    @Override
                    public void run() {
                        MallDetailActivity.this.openClickUrl(false);
                    }
                }, MallDetailActivity.this);

            } else {
                //直接跳转
                MallDetailActivity.this.openClickUrl(false);
            }
        }
    }

    /**
     * 打开商城的跳转地址
     */
    public final void openClickUrl(boolean showCouponFrame) {
        // A click_action, when present, takes precedence and is dispatched as it is. Otherwise
        // click_url opens in CustomWebViewActivity with the shop id, rebate number and
        // showCouponFrame flag (true from a grid coupon tap, false from the title).
        if (shopDetail.click_action != null) {
            PageJumperAlertDialogUtil.dispatchJumpAlert(MallDetailActivity.this, shopDetail.click_action);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", UrlEncoder.encode(shopDetail.click_url));
            bundle.putString("shopId", shopDetail.shop_id);
            bundle.putString("rebateNumber", shopDetail.rebate_number);
            bundle.putBoolean("showCouponFrame", showCouponFrame);
            jumpActivity(CustomWebViewActivity.class, bundle, true);

            // Only logged-in users get the comeback alert queued, and only when it has a message.
            // onResume shows it on return and then clears it.
            if (isLogined(MallDetailActivity.this)) {
                if (shopDetail.comeback_alert != null && !TextUtils.isEmpty(shopDetail.comeback_alert.msg)) {
                    //把alert保存下来
                    PrefsUtil.putObject(shopDetail.comeback_alert, "ShopDetailComebackAlert");
                }
            }

        }
    }

    /**
     * Caches each section's current top relative to its parent. The values come from the last
     * completed layout, so the ScrollTo runnables call this again after their delay. The web view
     * layout listeners also call it whenever content changes a section's height.
     */
    public final void refreshSectionOffsets() {
        shopContentTop = shopContentSection.getTop();
        historySectionTop = historySection.getTop();
        notesSectionTop = notesSection.getTop();
        couponSectionTop = couponSection.getTop();
    }

    /**
     * Switches the coupon panel from a detail view back to the list.
     */
    public final void showCouponRecycler() {
        couponRecycler.setVisibility(View.VISIBLE);
        detailScroll.setVisibility(View.GONE);
    }

    /**
     * Deselects every tab and every twin before a handler selects one pair, so at most one pair is
     * ever selected.
     */
    public final void clearTabSelection() {
        shopInfoTab.setSelected(false);
        couponTab.setSelected(false);
        historyTab.setSelected(false);
        introTab.setSelected(false);
        shopInfoTabMark.setSelected(false);
        couponTabMark.setSelected(false);
        historyTabMark.setSelected(false);
        introTabMark.setSelected(false);
    }

    /**
     * Scrolls so the given top lands just below the sticky tab bar. A section at 1200 px with a
     * 120 px bar scrolls to 1080. With offset 0 the requested y is minus the bar height.
     */
    public final void scrollToOffset(int offset) {
        mainScroll.scrollTo(0, offset - tabBar.getHeight());
    }

    /**
     * Fills the coupon panel from shopInfo.coupon_list. It shows the count and sizes the list at
     * 80 dp per coupon, capped at 320 dp: 3 coupons give 240 dp, while 6 give 320 dp and scroll.
     * It adds one couponItems entry per coupon in list order, so an adapter position is also a
     * coupon_list index. Coupons whose coupon_type is "1" are url coupons with their own item
     * type; the rest are typed by is_exchange.
     */
    public final void bindCouponList() {
        if (shopInfo != null) {
            couponCountText.setText(String.valueOf(shopInfo.coupon_list.size()));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams ) couponRecycler.getLayoutParams();
            // 最多显示4条的高度
            lp.height = DensityUtil.dipToPx(this, shopInfo.coupon_list.size()>4?320.0F: shopInfo.coupon_list.size()*80);
            couponRecycler.setLayoutParams(lp);
            for (CuponBean bean : shopInfo.coupon_list) {
                if(!TextUtils.isEmpty(bean.coupon_type) && bean.coupon_type.equals("1") ){
                    couponItems.add(new Pair<>(ItemType.ShopCouponUrlCouponItem, bean));
                }
                else{
                    // is_exchange must equal "1" for the got type. Any other string counts as not
                    // yet got.
                    couponItems.add(new Pair<>(bean.is_exchange.equals("1") ? ItemType.ShopCouponGotItem : ItemType.ShopCouponNotGotItem, bean));
                }
            }
            // 设置RecyclerView的Adapter和LayoutManager
            couponAdapter = new CouponListAdapter(this, couponItems, new CouponListAdapter.CouponClickListener() {
                @Override
                public void onShowCardDetail(int position) {
                    // 展示卡密详情的接口回调
                    selectedCouponIndex = position;
                    selectedCoupon = shopInfo.coupon_list.get(position);
                    showCardDetail();
                }

                @Override
                public void onGetCouponClicked(int position) {
                    // 点击领取优惠券的接口回调
                    CuponBean bean =  shopInfo.coupon_list.get(position);
                    // A url coupon opens its coupon_url in the web view. With a btn_url, the goods
                    // detail link is passed and is_2in1 is false; without one, is_2in1 is true.
                    // Unlike the grid path, this path then calls onBackPressed.
                    if(!TextUtils.isEmpty(bean.coupon_type) && bean.coupon_type.equals("1") ){
                        //是url券
                        Bundle bundle = new Bundle();
                        bundle.putString("url", UrlEncoder.encode(bean.coupon_url));
                        bundle.putBoolean("fromShopUrlCoupon", true);
                        bundle.putBoolean("showGoGoodsDetailBtn", true);
                        if (!TextUtils.isEmpty(bean.btn_url)) {
                            bundle.putString("goodsDetailUrl", bean.btn_url);
                            bundle.putBoolean("is_2in1", false);
                        } else {
                            bundle.putBoolean("is_2in1", true);
                        }
                        bundle.putString("shopId",briefInfo.shop_id);
                        bundle.putString("rebateNumber",briefInfo.rebate_number);
                        jumpActivity(CustomWebViewActivity.class, bundle, true);
                        onBackPressed();

                    }else {

                        // Any other coupon opens the expiry detail. Its button then exchanges or
                        // jumps to the service page depending on can_receive.
                        selectedCouponIndex = position;
                        selectedCoupon = shopInfo.coupon_list.get(position);
                        //显示过期时间
                        showExpireDetail();
                    }
                }
            });
            couponRecycler.setLayoutManager(new LinearLayoutManager(this));
            couponRecycler.setAdapter(couponAdapter);

        }
    }

    /**
     * Pushes shopDetail into the page. It runs from loadData's success callback only after a null
     * check, so shopDetail is set here. Sections with an empty source are hidden or left unfilled,
     * and HTML sections are loaded through HtmlLoader and then given setupWebView.
     */
    public final void bindShopDetail() {

        // Only the three third-party search_type values get the third-party search row with logo
        // and rebate number. searchType is assigned only here.
        if(!TextUtils.isEmpty(shopDetail.search_type) && (shopDetail.search_type.equals("jingdong") || shopDetail.search_type.equals("pinduoduo") || shopDetail.search_type.equals("suning"))) {
            internalSearchRow.setVisibility(View.GONE);
            thirdPartySearchRow.setVisibility(View.VISIBLE);
            thirdPartyRebateText.setText(shopDetail.rebate_number);
            // logo
            imageLoader.displayImage(shopLogo, shopDetail.shop_logo);
            // 搜索类型
            searchType = shopDetail.search_type;

        }else{
            internalSearchRow.setVisibility(View.VISIBLE);
            thirdPartySearchRow.setVisibility(View.GONE);
        }

        // 公告部分
        if(!TextUtils.isEmpty(shopDetail.notice_content) || !TextUtils.isEmpty(shopDetail.notice_title)){
            noticeSection.setVisibility(View.VISIBLE);
            HtmlLoader.loadHtml(noticeWebView, shopDetail.notice_content);
            setupWebView(noticeWebView);
            noticeTitleText.setText(shopDetail.notice_title);
        } else {
            noticeSection.setVisibility(View.GONE);
        }
        // 顶部
        shopNameText.setText(shopDetail.shop_name);
        // Tab
        shopInfoTab.setSelected(true);
        shopInfoTabMark.setSelected(true);

        shopNameTitle.setText(shopDetail.shop_name);
        rebateNumberText.setText(shopDetail.rebate_number);

        // 店铺详情
        imageLoader.displayImage(shopImage, shopDetail.img);
        // 电话按钮
        if(!TextUtils.isEmpty(shopDetail.tel)) {
            telCallLayout.setVisibility(View.VISIBLE);
        }else{
            telCallLayout.setVisibility(View.GONE);
        }
        // banner
        if (shopDetail.shop_adv != null) {
            shopBanner.setVisibility(View.VISIBLE);
            imageLoader.displayImage(shopBanner, shopDetail.shop_adv.img);
        } else {
            shopBanner.setVisibility(View.GONE);
        }

        // headerOffset is read 100 ms later so the header has been laid out with the new content.
        // Until then it is 0 and the tab bar stays hidden.
        shopBanner.postDelayed(new Runnable() {
            @Override
            public void run() {
                headerOffset = headerLayout.getTop();
            }
        },100);

        //快返
        if (shopDetail.shop_fast_rebate_info != null) {
            // The click listener is attached only when fast-rebate info exists. A tap jumps to
            // that hot pic.
            fastRebateIcon.setVisibility(View.VISIBLE);
            fastRebateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HotPicJumper.jumpWithDefaults(MallDetailActivity.this, shopDetail.shop_fast_rebate_info);
                }
            });
        } else {
            fastRebateIcon.setVisibility(View.GONE);
        }

        // WebView 部分
        if(!TextUtils.isEmpty(shopDetail.shop_content)) {
            // When shop_content or rebate_history is empty, nothing is loaded and the web view
            // keeps its layout visibility. Empty notes, notes_other and intro hide their views
            // instead.
            HtmlLoader.loadHtml(shopContentWebView, shopDetail.shop_content);
            setupWebView(shopContentWebView);
        }
        if(!TextUtils.isEmpty(shopDetail.notes_intro)) {
            notesSection.setVisibility(View.VISIBLE);
            HtmlLoader.loadHtml(notesWebView, shopDetail.notes_intro);
            setupWebView(notesWebView);
        } else {
            notesSection.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(shopDetail.notes_other)) {
            // Html.fromHtml turns the HTML into styled text for a plain TextView.
            notesOtherText.setText(Html.fromHtml(shopDetail.notes_other));
        }else{
            notesOtherText.setVisibility(View.GONE);
        }

        // coupon 部分
        couponGridAdapter = new CouponGridAdapter(this, shopDetail.coupon_list);
        couponGridView.setAdapter(couponGridAdapter);
        couponGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid taps mirror the panel's url-coupon handling, using shopDetail's ids. Any
                // other coupon opens the shop click url with the coupon frame flag set.
                CuponBean bean = shopDetail.coupon_list.get(position);
                if(!TextUtils.isEmpty(bean.coupon_type) && bean.coupon_type.equals("1") ){
                    //是url券
                    Bundle bundle = new Bundle();
                    bundle.putString("url", UrlEncoder.encode(bean.coupon_url));
                    bundle.putBoolean("fromShopUrlCoupon", true);
                    bundle.putBoolean("showGoGoodsDetailBtn", true);
                    if (!TextUtils.isEmpty(bean.btn_url)) {
                        bundle.putString("goodsDetailUrl", bean.btn_url);
                        bundle.putBoolean("is_2in1", false);
                    } else {
                        bundle.putBoolean("is_2in1", true);
                    }
                    bundle.putString("shopId",shopDetail.shop_id);
                    bundle.putString("rebateNumber",shopDetail.rebate_number);
                    jumpActivity(CustomWebViewActivity.class, bundle, true);

                }else{
                    openClickUrl(true);
                }
            }
        });


        // Both a null and an empty coupon_list count as no coupons. hasCoupons tells the coupon
        // header which body to toggle. With coupons, the login row that opens the member panel is
        // shown as well.
        if (shopDetail.coupon_list != null && shopDetail.coupon_list.size() != 0) {
            hasCoupons = true;
            couponListLayout.setVisibility(View.VISIBLE);
            loginPromptRow.setVisibility(View.VISIBLE);
            noCouponText.setVisibility(View.GONE);
            couponCountText.setText(String.valueOf(shopDetail.coupon_list.size()));
        }else{
            noCouponText.setVisibility(View.VISIBLE);
            couponListLayout.setVisibility(View.GONE);
            loginPromptRow.setVisibility(View.GONE);
            hasCoupons = false;
        }


        if (!TextUtils.isEmpty(shopDetail.rebate_history)){
            HtmlLoader.loadHtml(rebateHistoryWebView, shopDetail.rebate_history);
            setupWebView(rebateHistoryWebView);
        }

        if(!TextUtils.isEmpty(shopDetail.intro)){
            introText.setText(Html.fromHtml(shopDetail.intro));
        }else{
            introText.setVisibility(View.GONE);
        }

        // Only the first notice ad is shown. When there are none, noticeLayout keeps its layout
        // visibility.
        if (shopDetail.shop_notice_ads != null && shopDetail.shop_notice_ads.size() > 0) {
            ShopNoticeBean noticeBean = shopDetail.shop_notice_ads.get(0);
            noticeLayout.setVisibility(View.VISIBLE);
            noticeTitle.setText(noticeBean.title);
            noticeIntro.setText(noticeBean.intro);
        }

        // When launched with focusOnCoupon, the coupon tab is clicked 500 ms later. That gives the
        // content time to lay out before selectCouponTab measures and scrolls.
        if (focusOnCoupon) {
            refreshSectionOffsets();
            couponTab.postDelayed(new Runnable() {
                @Override
                public void run() {
                    couponTab.performClick();
                }
            }, 500);
        }
    }

    /**
     * Set by bindShopDetail. It is false before then, so an early tap on the coupon header toggles
     * the no-coupon text.
     */
    public boolean hasCoupons = false;

    /**
     * Prepares a content web view. It extends the user agent, exposes a JsBridge named
     * AppJsInterface, turns JavaScript on and file access off, and allows pinch zoom without
     * on-screen controls. The layout listener re-reads the section tops whenever this view
     * resizes, because loaded HTML changes its height and moves every section below it.
     */
    public final void setupWebView(WebView webview) {
        AppUtils.appendUserAgent(webview, this);
        webview.addJavascriptInterface(new JsBridge(this, null), "AppJsInterface");
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webview.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                refreshSectionOffsets();
            }
        });
    }

    /**
     * 显示卡密的详情
     */
    public final void showCardDetail() {
        // 显示card info
        detailTitle.setText(selectedCoupon.title);

        // Switches the panel from list to detail. The card number and password rows show only when
        // non-empty, and the card block hides when both are absent; a coupon with only card_pwd
        // shows just the password row.
        couponRecycler.setVisibility(View.GONE);
        detailScroll.setVisibility(View.VISIBLE);
        cardInfoLayout.setVisibility(View.VISIBLE);
        // 卡号
        if(!TextUtils.isEmpty(selectedCoupon.card_num)) {
            cardNumText.setText(selectedCoupon.card_num);
            cardNumRow.setVisibility(View.VISIBLE);
        }else{
            cardNumRow.setVisibility(View.GONE);
        }

        // 密码
        if(!TextUtils.isEmpty(selectedCoupon.card_pwd)) {
            cardPwdText.setText(selectedCoupon.card_pwd);
            cardPwdRow.setVisibility(View.VISIBLE);
        }else{
            cardPwdRow.setVisibility(View.GONE);
        }
        //2个都不显示的话，整个情况布局隐藏掉
        if(cardNumRow.getVisibility()==View.GONE && cardPwdRow.getVisibility()==View.GONE){
            cardInfoLayout.setVisibility(View.GONE);
        }
        // The content is HTML rendered through Html.fromHtml. The expiry block belongs to
        // showExpireDetail, so it is hidden here.
        couponContentText.setText(Html.fromHtml(selectedCoupon.content));
        expireInfoLayout.setVisibility(View.GONE);
    }


    /**
     * Shows a coupon's detail with the card block hidden: its title, HTML content and full expiry
     * text. detailScroll is reset to the top so the last detail's scroll position does not carry
     * over. When can_receive is "1", it shows the exchange label and the score formatted into a
     * string resource; any other value shows the alternative texts. onCouponActionClicked applies
     * the same test.
     */
    public final void showExpireDetail() {
        detailTitle.setText(getString(R.string.O));

        couponRecycler.setVisibility(View.GONE);
        detailScroll.setVisibility(View.VISIBLE);
        cardInfoLayout.setVisibility(View.GONE);
        couponContentText.setText(Html.fromHtml(selectedCoupon.content));
        expireInfoLayout.setVisibility(View.VISIBLE);
        detailScroll.scrollTo(0,0);

        couponDetailTitle.setText(selectedCoupon.title);
        couponExpireText.setText(selectedCoupon.expire_info_full);

        // 兑换或者使用按钮
        if(selectedCoupon.can_receive.equals("1")) {
            receiveStatusText.setText(getString(R.string.O0));
            scoreText.setText(String.format(getString(R.string.H0), selectedCoupon.score));
        }else {
            receiveStatusText.setText(getString(R.string.D));
            scoreText.setText(getString(R.string.E));
        }

    }

    //显示控件
    public final void showDetailPanel() {
        // The panel and its trigger view are shown together here and hidden together in
        // hideDetailPanel.
        detailPanelTrigger.setVisibility(View.VISIBLE);
        couponDetailPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Posts shop_id to the public shop_show endpoint. On success it parses the reply, adds session
     * parameters to the alert urls, then binds the page.
     */
    public final void loadData() {

        HashMap params = new HashMap();
        params.put("shop_id", briefInfo.shop_id);

        HttpHelper.post(MallDetailActivity.this, Constant.getPublicServiceUrl()+"shop_show", new NetRequestCallback(this) {
            @Override
            public void requestFailure(String errMsg) {
                //特殊处理，
                if(errMsg.indexOf("此商城不允许在APP版中展示") >-1){
                    DialogHelper.showIconDialog(R.mipmap.o1,getResources().getString(R.string.fa),getResources().getString(R.string.dp),MallDetailActivity.this,
                            new DialogHelper.ActionCallback() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });

                }else{
                    super.requestFailure(errMsg);
                }
            }

            @Override
            public void successCallBack(String data) {

                // A null parse result leaves the page unbound, and the tabs keep their default
                // state.
                shopDetail = new Gson().fromJson(data, ShopDeatilBean.class);

                if (shopDetail != null) {

                    //给弹出框的路径拼接os=android
                    appendAlertSessions();

                    bindShopDetail();
                }
            }
        }, params);
    }


    /**
     * Needs a non-blank trimmed keyword and a searchType set by bindShopDetail. It then jumps
     * through a HotPic with link_type new_search, the search nav hidden and the tag locked. Blank
     * input, or a shop without a third-party search type, does nothing.
     */
    public final void performSearch() {
        if(!TextUtils.isEmpty(searchEditText.getText().toString().trim()) && !TextUtils.isEmpty(searchType)) {
            // 跳转到搜索
            HotPic hotPic = new HotPic();
            hotPic.link_type = "new_search";
            hotPic.keyword = searchEditText.getText().toString().trim();
            hotPic.type = searchType;
            hotPic.showSearchNav = false;
            hotPic.cannotChangeTag = true;
            HotPicJumper.jumpWithDefaults(this, hotPic);
        }

    }

    //加载数据
    public final void loadShopInfo() {

        // shopInfo is requested only while null. Later taps reuse it and just show the panel, so
        // bindCouponList builds the list once per successful fetch.
        if(shopInfo==null) {

            HashMap params = new HashMap();
            params.put("shop_id", briefInfo.shop_id);
            HttpHelper.post(MallDetailActivity.this, Constant.getMemberServiceUrl() + "shop_info", new NetRequestCallback(this) {
                @Override
                public void successCallBack(String data) {
                    super.successCallBack(data);
                    // The list is bound before the panel is shown, so the panel opens already
                    // populated.
                    shopInfo = new Gson().fromJson(data, ShopInfo4web.class);

                    //绑定数据
                    bindCouponList();

                    //显示控件
                    showDetailPanel();
                }
            }, params);
        }else{
            //不为空的话，直接显示
            showDetailPanel();
        }
    }

    /**
     * Asks for confirmation with the coupon's score, then posts coupon_id to the member exchange
     * endpoint. On success the selected coupon is marked exchanged with the returned card number
     * and password, its entry in couponItems is replaced with a got item, and the card detail is
     * shown. A coupon with no id only shows a message.
     */
    public final void exchangeCoupon() {

        if(selectedCoupon!=null && !TextUtils.isEmpty(selectedCoupon.coupon_id)) {
            DialogHelper.showConfirmDialog(this, selectedCoupon.score + "惠币", new DialogHelper.ActionCallback() {
                @Override
                public void run() {
                    HashMap params = new HashMap();
                    params.put("coupon_id", selectedCoupon.coupon_id);
                    HttpHelper.post(MallDetailActivity.this, Constant.getMemberServiceUrl() + "coupon_exchange_submit_new", new NetRequestCallback(MallDetailActivity.this) {

                        @Override
                        public void requestFailure(String errMsg) {
                            super.requestFailure(errMsg);
                        }

                        @Override
                        public void successCallBack(String data) {
                            CuponBean coupon = new Gson().fromJson(data, CuponBean.class);
                            if (coupon != null) {
                                selectedCoupon.is_exchange = "1";
                                selectedCoupon.card_num = coupon.card_num;
                                selectedCoupon.card_pwd = coupon.card_pwd;

                                // 更新View
                                couponItems.remove(selectedCouponIndex);
                                couponItems.add(selectedCouponIndex, new Pair<>(ItemType.ShopCouponGotItem, selectedCoupon));
                                couponAdapter.notifyDataSetChanged();
                                //呈现礼品卡详情
                                showCardDetail();
                                show(R.string.J0);
                            } else
                                show(R.string.G0);
                        }
                    }, params);
                }
            });
        }else{
            show(R.string.i0);
        }
    }


    /**
     * Web view client that re-reads the section tops 200 ms after a page starts and 200 ms after
     * it finishes. Tapped links go to CustomWebViewActivity instead of loading in place.
     */
    public class ShopWebViewClient extends WebViewClient{

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            couponTab.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshSectionOffsets();
                }
            },200);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            couponTab.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshSectionOffsets();
                }
            },200);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        //点击后跳转
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The tapped url gets session and os parameters, with the separator chosen by whether
            // it already contains a '?'. It then opens in a new screen, and returning true keeps
            // this web view from navigating.
            if (url.contains("?")) {
                url = buildSessionUrl(url, true);
            } else {
                url = buildSessionUrl(url, false);
            }

            //开启新界面
            Bundle bundle = new Bundle();
            bundle.putString("url", UrlEncoder.encode(url));
            jumpActivity(CustomWebViewActivity.class, bundle, true);
            return true;
        }
    }


}
