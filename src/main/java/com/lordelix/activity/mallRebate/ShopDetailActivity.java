/*
 * Shows one shop's detail page, starting from the ShopSimpleBean passed in as "bean" and posting
 * its shop_id to the shop_show service. bindShopData fills the views from shopDetail, so
 * shopDetail must be set before it runs. The menu history item, the phone row and the order button
 * do nothing until shopDetail is present. The intro, rebate, coupon, notice and related-shop
 * sections collapse and expand on tap, and the top notice ad can be closed.
 */
package com.lordelix.activity.mallRebate;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.adapter.mallrebate.CouponAdapter2;
import com.lordelix.adapter.mallrebate.RelativeShopAdapter;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.util.DialogUtils;
import com.lordelix.base.util.ImageLoader;
import com.lordelix.base.view.ListViewInScrollView;
import com.lordelix.model.exchangeGift.ShopSimpleBean;
import com.lordelix.model.mallRebate.ShopDeatilBean;
import com.lordelix.model.mallRebate.ShopNoticeBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import com.lordelix.base.common.Constant;
import app.ui.UrlEncoder;

public class ShopDetailActivity extends NetBaseActivity {

    @ViewInject(R.id.logo)
    private ImageView logoImage;

    @ViewInject(R.id.shopPhoneFrame)
    private LinearLayout phoneFrame;

    @ViewInject(R.id.title)
    private TextView titleText;

    @ViewInject(R.id.rebate)
    private TextView rebateText;

    @ViewInject(R.id.introArrowPic)
    private ImageView introArrow;

    @ViewInject(R.id.intro)
    private TextView introText;

    @ViewInject(R.id.rebateArrowPic)
    private ImageView rebateArrow;

    @ViewInject(R.id.rebateInfo)
    private WebView rebateWebView;

    @ViewInject(R.id.couponArrowPic)
    private ImageView couponArrow;

    @ViewInject(R.id.couponListView)
    private ListViewInScrollView couponListView;

    @ViewInject(R.id.noticeArrowPic)
    private ImageView noticeArrow;

    @ViewInject(R.id.noticeInfo)
    private TextView noticeText;

    @ViewInject(R.id.relativeShopsArrowPic)
    private ImageView relatedShopsArrow;

    @ViewInject(R.id.relativeShopsListView)
    private ListViewInScrollView relatedShopsList;

    @ViewInject(R.id.adFrame)
    private RelativeLayout adFrame;

    @ViewInject(R.id.adTitle)
    private TextView adTitle;

    @ViewInject(R.id.adContent)
    private TextView adContent;

    /**
     * Comes from the intent and supplies the shop_id for the request and a provisional title.
     */
    private ShopSimpleBean shopSimple;

    /**
     * Null until the detail has loaded; the menu and click handlers check it before use.
     */
    ShopDeatilBean shopDetail;
    private ImageLoader imageLoader;
    private CouponAdapter2 couponAdapter;
    private RelativeShopAdapter relatedShopsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.title = getString(R.string.shopDetail);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        ViewUtils.inject(this);
        // Without the bean there is no shop_id to request, so the screen shows an error and
        // closes.
        shopSimple = (ShopSimpleBean) getIntent().getSerializableExtra("bean");
        if (shopSimple == null) {
            show(R.string.error);
            finish();
        } else {
            // The name from the list gives a title right away; bindShopData replaces it with the
            // loaded name.
            if (!TextUtils.isEmpty(shopSimple.shop_name)) {
                actionBar.setTitle(shopSimple.shop_name);
            }
            imageLoader = new ImageLoader(this);

            loadShop();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_shop_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.historyRebate:
                // Taps before the detail loads are consumed without opening the history screen.
                if (shopDetail == null) {
                    return true;
                }
                Bundle bundle = new Bundle();
                bundle.putString("content",shopDetail.rebate_history);
                jumpActivity(RebateHistoryActivity.class,bundle,false);
                return true;
        }

        // Every other item is also reported as handled.
        return true;
    }

    @OnClick({R.id.noticeFrame, R.id.orderBtn, R.id.relativeShopsFrame, R.id.couponFrame, R.id.rebateFrame, R.id.closeBtn, R.id.introFrame, R.id.shopPhoneFrame, R.id.noticeFrame})
    public void click(View v) {
        switch (v.getId()) {
            // Every section toggles the same way: a visible body is hidden and its arrow points
            // down, while a hidden body is shown and its arrow points up.
            case R.id.introFrame:
                if (introText.getVisibility() == View.VISIBLE) {
                    introText.setVisibility(View.GONE);
                    introArrow.setImageResource(R.mipmap.icon_arrorw_down);
                } else {
                    introText.setVisibility(View.VISIBLE);
                    introArrow.setImageResource(R.mipmap.icon_arrorw_up);
                }
                break;
            case R.id.rebateFrame:
                if (rebateWebView.getVisibility() == View.VISIBLE) {
                    rebateWebView.setVisibility(View.GONE);
                    rebateArrow.setImageResource(R.mipmap.icon_arrorw_down);
                } else {
                    rebateWebView.setVisibility(View.VISIBLE);
                    rebateArrow.setImageResource(R.mipmap.icon_arrorw_up);
                }
                break;
            case R.id.couponFrame:
                if (couponListView.getVisibility() == View.VISIBLE) {
                    couponListView.setVisibility(View.GONE);
                    couponArrow.setImageResource(R.mipmap.icon_arrorw_down);
                } else {
                    couponListView.setVisibility(View.VISIBLE);
                    couponArrow.setImageResource(R.mipmap.icon_arrorw_up);
                }
                break;
            case R.id.noticeFrame:
                if (noticeText.getVisibility() == View.VISIBLE) {
                    noticeText.setVisibility(View.GONE);
                    noticeArrow.setImageResource(R.mipmap.icon_arrorw_down);
                } else {
                    noticeText.setVisibility(View.VISIBLE);
                    noticeArrow.setImageResource(R.mipmap.icon_arrorw_up);
                }
                break;
            case R.id.relativeShopsFrame:
                if (relatedShopsList.getVisibility() == View.VISIBLE) {
                    relatedShopsList.setVisibility(View.GONE);
                    relatedShopsArrow.setImageResource(R.mipmap.icon_arrorw_down);
                } else {
                    relatedShopsList.setVisibility(View.VISIBLE);
                    relatedShopsArrow.setImageResource(R.mipmap.icon_arrorw_up);
                }
                break;
            case R.id.shopPhoneFrame:
                // The dial dialog is offered only for a non-empty number, the same rule that
                // decides the phone row's visibility in bindShopData.
                if (shopDetail != null && !TextUtils.isEmpty(shopDetail.tel)) {
                    DialogUtils.showCustomConfirmDialog(
                            getResources().getString(R.string.dailNumberTitle)
                            , shopDetail.tel
                            , getResources().getString(R.string.cancel)
                            , getResources().getString(R.string.dail)
                            , this
                            , new ShopDetailDismissListener(this)
                            , new ShopDetailCallListener(this));
                }
                break;
            case R.id.closeBtn:
                // This hides the ad only for the rest of this screen's life; nothing stores the
                // choice.
                adFrame.setVisibility(View.GONE);
                break;
            case R.id.orderBtn:
                // Without loaded detail there is no click_url, so the tap is ignored.
                if (shopDetail == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                // The shop's click_url goes through UrlEncoder.encode before the web page opens;
                // shop_id is passed along with it.
                bundle.putString("url", UrlEncoder.encode(shopDetail.click_url));
                bundle.putString("shopId",shopDetail.shop_id);
                jumpActivity(CustomWebViewActivity.class, bundle, true);
                break;
        }
    }

    private void loadShop() {
        HashMap<String, String> param = new HashMap<>();
        param.put("shop_id", shopSimple.shop_id);
        // The callback receives this activity twice, once as a context and once as the activity it
        // reports to.
        NetRequest.post(this, Constant.getPublicServiceUrl() + "shop_show", new ShopDetailCallback(this, this), param);
    }

    /**
     * Moves the loaded shopDetail into the views and adapters; it dereferences shopDetail, so it
     * must not run before the detail is set.
     */
    final void bindShopData() {
        actionBar.setTitle(shopDetail.shop_name);
        // The coupon and related-shop lists are handed to the adapters exactly as received from
        // the server.
        couponAdapter = new CouponAdapter2(this, shopDetail.coupon_list);
        couponListView.setAdapter(couponAdapter);
        relatedShopsAdapter = new RelativeShopAdapter(this, shopDetail.related_shops);
        relatedShopsList.setAdapter(relatedShopsAdapter);
        titleText.setText(shopDetail.shop_name);
        rebateText.setText(shopDetail.rebate_desc);
        imageLoader.display(logoImage, shopDetail.img);
        // An empty intro, notice or content field leaves that view as the layout defines it,
        // rather than blanking it.
        if (!TextUtils.isEmpty(shopDetail.intro)) {
            introText.setText(Html.fromHtml(shopDetail.intro));
        }
        if (!TextUtils.isEmpty(shopDetail.shop_content)) {
            // The HTML is loaded as a data string with UTF-8 declared in the MIME type, and the
            // settings below are applied to the same WebView after loading starts.
            rebateWebView.loadData(shopDetail.shop_content, "text/html; charset=UTF-8", null);
            WebSettings webSettings = rebateWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            // The NARROW_COLUMNS call at the end of this block replaces this SINGLE_COLUMN
            // setting.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setDisplayZoomControls(false);
            //设置是否支持JavaScript
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(false);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setLoadWithOverviewMode(true);

            //根据屏幕密度设置默认缩放比例
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The default zoom follows screen density: high, extra-high and TV densities use FAR,
            // medium uses MEDIUM and low uses CLOSE. Any other value also gets MEDIUM, so a 480
            // dpi screen, which matches none of these constants, ends up at MEDIUM.
            int density = dm.densityDpi;
            if (density == DisplayMetrics.DENSITY_HIGH) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (density == DisplayMetrics.DENSITY_MEDIUM) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            } else if (density == DisplayMetrics.DENSITY_LOW) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            } else if (density == DisplayMetrics.DENSITY_XHIGH) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (density == DisplayMetrics.DENSITY_TV) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            }
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        if(!TextUtils.isEmpty(shopDetail.notes_intro)) {
            noticeText.setText(Html.fromHtml(shopDetail.notes_intro));
        }
        // The phone row is shown only when there is a number that the click handler can dial.
        if (!TextUtils.isEmpty(shopDetail.tel)) {
            phoneFrame.setVisibility(View.VISIBLE);
        } else {
            phoneFrame.setVisibility(View.GONE);
        }
        // Only the first notice ad is shown; with none, the ad frame keeps its layout visibility.
        if(shopDetail.shop_notice_ads!=null && shopDetail.shop_notice_ads.size()>0){
            ShopNoticeBean bean = shopDetail.shop_notice_ads.get(0);
            adFrame.setVisibility(View.VISIBLE);
            adTitle.setText(bean.title);
            adContent.setText(bean.intro);
        }

    }

}
