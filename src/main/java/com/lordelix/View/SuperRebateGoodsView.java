/*
 * Renders one super-rebate product card from a PanicBuyingGoodsInListBean and wires its taps. Each
 * constructor builds shared image-loading options and then calls initViews, which inflates the
 * card layout into this view and sizes the cover and bottom block from the screen width. bindData
 * then fills text, images and visibility from the bean and attaches listeners. The favorite button
 * goes through toggleFavorite, which posts to the member service and writes the result back into
 * the same bean, so binding that bean again shows the new state. The host context is cast to
 * LoginChecker, LoadingDialogView and NetBaseAppCompatActivity at different points.
 */
package com.lordelix.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.login.LoginActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.widget.RoundLayout;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.superRebate.PanicBuyingGoodsInListBean;
import com.lordelix.newversion.model.CollectionResultBean;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import app.ui.DensityUtil;
import app.ui.HttpHelper;
import app.ui.LoadingDialogView;
import app.ui.LoginCallback;
import app.ui.LoginChecker;
import app.ui.NetRequestCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.SuperRebateDelegate;

public class SuperRebateGoodsView extends RelativeLayout{

    /**
     * Host context kept from the constructor; it is used for inflation, network calls and
     * broadcasts, and it is cast to the host interfaces.
     */
    public Context context;

    // Views
    public RelativeLayout rootLayout;
    public RoundLayout cardLayout;
    public ImageView coverImage;
    public LinearLayout offlineTag;
    public ImageView cornerImage;
    public RelativeLayout bottomLayout;
    public TextView titleText;
    public ImageView logoImage;
    public TextView priceCouponText;
    public TextView limitOneText;
    public LinearLayout couponLayout;
    public TextView couponPriceText;
    public LinearLayout couponContainer;
    public TextView rebateText;
    public ImageView rebateIcon;
    public TextView fanliTypeText;
    public TextView handPriceText;
    public TextView buyButton;
    public ImageView favoriteButton;
    public TextView volumeText;
    public TextView priceNowText;
    public TextView priceDescText;

    /**
     * Shared by the cover, logo and corner image loads so that all three behave the same on
     * loading, empty URI and failure.
     */
    public DisplayImageOptions imageOptions;

    public SuperRebateGoodsView(Context context){
        this(context,null);
    }

    public SuperRebateGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // A placeholder shows while an image loads and a failure image shows for an empty or
        // failed URI; images are cached in memory and on disk, and RGB_565 stores each pixel in
        // two bytes instead of the four that ARGB_8888 uses.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.img_loading_default) // resource or drawable
                .showImageForEmptyUri(R.mipmap.img_load_failed) // resource or drawable
                .showImageOnFail(R.mipmap.img_load_failed) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // initViews has to run here because bindData and setBorderStyle use the fields it assigns.
        initViews();
    }

    // 收藏 / 取消收藏
    public final void toggleFavorite(final PanicBuyingGoodsInListBean bean, final View v) {
        // Without a login this only opens LoginActivity and sends no request. With a login, an
        // is_favorite of "1" means remove and any other value, including empty, means add.
        if (((LoginChecker) SuperRebateGoodsView.this.context).isLogined(SuperRebateGoodsView.this.context)) {
            if (!TextUtils.isEmpty(bean.is_favorite) && bean.is_favorite.equals("1")) {
                // Removing needs the favorite record id, so a favorited bean with an empty f_id
                // makes the tap do nothing.
                if (!TextUtils.isEmpty(bean.f_id)) {
                    HashMap<String, String> paramMap = new HashMap<>();
                    paramMap.put("id", bean.f_id);
                    HttpHelper.post(SuperRebateGoodsView.this.context, Constant.getMemberServiceUrl() + "del_favorite",
                            new NetRequestCallback((LoadingDialogView) SuperRebateGoodsView.this.context) {
                                @Override
                                public void successCallBack(String result) {
                                    super.successCallBack(result);
                                    // The bean and the button change only in the success callback,
                                    // so a failed request leaves the shown state as it was.
                                    bean.is_favorite = "0";
                                    bean.f_id = "";
                                    v.setSelected(false);
                                }
                            },
                            paramMap);
                }
            } else {
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("type", "super");
                paramMap.put("goods_id", bean.id);
                // The add request sends type "super" and the goods id; the server's reply decides
                // the final state.
                HttpHelper.post(SuperRebateGoodsView.this.context, Constant.getMemberServiceUrl() + "set_favorite",
                        new NetRequestCallback((LoadingDialogView) SuperRebateGoodsView.this.context) {
                            @Override
                            public void successCallBack(String result) {
                                super.successCallBack(result);
                                // A non-empty f_id in the reply marks the bean favorited and keeps
                                // that id for a later delete; an empty f_id resets the bean to not
                                // favorited.
                                CollectionResultBean collection = new Gson().fromJson(result, CollectionResultBean.class);
                                if (collection != null) {
                                    if (!TextUtils.isEmpty(collection.f_id)) {
                                        bean.is_favorite = "1";
                                        bean.f_id = collection.f_id;
                                        v.setSelected(true);
                                    } else {
                                        bean.is_favorite = "0";
                                        bean.f_id = "";
                                        v.setSelected(false);
                                    }
                                    //  发广播通知所有红点控件更新显示
                                    Intent intent = new Intent("com.lordelix.action.ACTION_SHOW_COLLECTION_DOT");
                                    // The broadcast and the two preference writes run after any
                                    // non-null reply, even one that leaves the item unfavorited.
                                    SuperRebateGoodsView.this.context.sendBroadcast(intent);
                                    PrefsUtil.putBoolean("showCollectionDot", true);
                                    PrefsUtil.putString("showCollectionChannel", collection.channel);
                                }
                            }
                        },
                        paramMap);
            }
        } else {
            ((LoginChecker) SuperRebateGoodsView.this.context).jumpActivity(LoginActivity.class, false);
        }
    }

    public final void initViews() {
        // The same computed value is used for both width and height, so the cover is square; the
        // bottom block below gets that value as its height.
        int imgWidth = DensityUtil.scaleByScreenWidth(this.context, 750, 320);

        // Passing this as the root attaches the inflated children to this RelativeLayout, so the
        // lookups below search this view.
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_super_rebate_goods, this);

        rootLayout = view.findViewById(R.id.rl_root);
        cardLayout = view.findViewById(R.id.play_glass_layout);
        coverImage = view.findViewById(R.id.riv_product_image);
        offlineTag = view.findViewById(R.id.ll_offline_tag);
        cornerImage = view.findViewById(R.id.iv_corner);
        bottomLayout = view.findViewById(R.id.bottomLayout);
        titleText = view.findViewById(R.id.tv_product_name);
        logoImage = view.findViewById(R.id.logo_image);
        priceCouponText = view.findViewById(R.id.price_desc_text);
        limitOneText = view.findViewById(R.id.ll_im_limit_one_view);
        couponLayout = view.findViewById(R.id.ll_coupon_product_list);
        couponPriceText = view.findViewById(R.id.tv_coupon_price);
        couponContainer = view.findViewById(R.id.ll_rebate_and_coupon);
        rebateText = view.findViewById(R.id.fanli_text);
        rebateIcon = view.findViewById(R.id.iv_rebate_explain);
        fanliTypeText = view.findViewById(R.id.tv_fanli_type);
        handPriceText = view.findViewById(R.id.tv_hand_price);
        buyButton = view.findViewById(R.id.tv_buy_now);
        favoriteButton = view.findViewById(R.id.ll_favorite);
        volumeText = view.findViewById(R.id.tv_sales);
        priceNowText = view.findViewById(R.id.price_text);
        priceDescText = view.findViewById(R.id.tv_price_desc_2);

        // 商品图片
        RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        // The casts below assume that the cover and the bottom block sit directly inside a
        // RelativeLayout in the inflated layout.
        coverParams.width = imgWidth;
        coverParams.height = imgWidth;
        coverImage.setLayoutParams(coverParams);

        int bottomLayoutHeight = DensityUtil.scaleByScreenWidth(this.context, 750, 320);
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomParams.height = bottomLayoutHeight;
        bottomLayout.setLayoutParams(bottomParams);
    }

    /**
     * Does nothing when borderWidth is zero or negative, so calling it with zero does not clear a
     * border set earlier.
     */
    public void setBorderStyle(int color, int borderWidth, float xRadius) {
        if (cardLayout == null || borderWidth <= 0)
            return;

        // BorderInfo is an inner class, so it is created through the cardLayout instance it
        // belongs to.
        RoundLayout.BorderInfo borderInfo = cardLayout.new BorderInfo();

        borderInfo.radius = xRadius;
        borderInfo.width = borderWidth;
        borderInfo.color = color;

        cardLayout.setBorderInfo(borderInfo);
    }

    @SuppressLint("NewApi")
    public void bindData(final PanicBuyingGoodsInListBean bean, boolean showBuy) {
        // 初始化收藏按钮状态
        favoriteButton.setSelected(!TextUtils.isEmpty(bean.is_favorite) && bean.is_favorite.equals("1"));

        // 收藏按钮点击事件
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                toggleFavorite(bean, v);
            }
        });

        // 加载商品图片
        ImageLoader.getInstance().displayImage(bean.img, coverImage, imageOptions);

        // When a logo is present the title gets six leading spaces and the logo image is shown;
        // without one the title is set unpadded and the logo is hidden.
        if (!TextUtils.isEmpty(bean.logo)) {
            titleText.setText("      " + bean.title);
            logoImage.setVisibility(View.VISIBLE);
            // 加载平台图标
            ImageLoader.getInstance().displayImage(bean.logo, logoImage, imageOptions);
        } else {
            logoImage.setVisibility(View.GONE);
            titleText.setText(bean.title);
        }

        if (!TextUtils.isEmpty(bean.corner)) {
            cornerImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.corner, cornerImage, imageOptions);
        } else {
            cornerImage.setVisibility(View.GONE);
        }

        priceCouponText.setText(bean.price_coupon);
        priceNowText.setText("￥" + bean.price_now);
        // setFlags replaces every paint flag, leaving only strike-through and anti-aliasing on
        // this price.
        priceNowText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        priceDescText.setText(bean.price_desc);
        priceDescText.setVisibility(TextUtils.isEmpty(bean.price_desc) ? View.GONE : View.VISIBLE);
        // A fanli_text of "default" in any letter case shows member_rebate with the explanation
        // icon; any other value is shown as given without the icon.
        if (!TextUtils.isEmpty(bean.fanli_text) && bean.fanli_text.toLowerCase().equals("default")) {
            rebateText.setText(bean.member_rebate);
            rebateIcon.setVisibility(View.VISIBLE);
        } else {
            rebateText.setText(bean.fanli_text);
            rebateIcon.setVisibility(View.GONE);
        }

        // Offline items show the tag only when offline is exactly "1".
        offlineTag.setVisibility(bean.offline.equals("1") ? View.VISIBLE : View.GONE);

        // The coupon block shows only when both coupon_price and coupon_url are non-empty. Each
        // branch sets the container width, wrap for no coupon and match-parent otherwise, so a
        // width from an earlier bind is never kept.
        if (TextUtils.isEmpty(bean.coupon_price) || TextUtils.isEmpty(bean.coupon_url)) {
            couponLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) couponContainer.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            couponContainer.setLayoutParams(params);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
            couponPriceText.setText(bean.coupon_price);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) couponContainer.getLayoutParams();
            params.width = LayoutParams.MATCH_PARENT;
            couponContainer.setLayoutParams(params);
        }

        handPriceText.setText(bean.hand_price);

        // With showBuy the card shows the buy button and the purchase limit and hides the sales
        // volume; without it the card shows only the volume when it is non-empty.
        if (showBuy) {
            buyButton.setVisibility(View.VISIBLE);
            volumeText.setVisibility(View.GONE);
            limitOneText.setVisibility(View.VISIBLE);
            // The limit line shows only when limit_one is non-empty and not "0"; its text is
            // filled either way.
            limitOneText.setVisibility(!TextUtils.isEmpty(bean.limit_one) && !bean.limit_one.equals("0") ? View.VISIBLE : View.GONE);
            limitOneText.setText(Html.fromHtml("每人限购<font color='#FF5077'>" + bean.limit_one + "</font>件"));

                buyButton.setVisibility(View.VISIBLE);
                buyButton.setText(bean.btn_name);
                // time_desc picks the button background for "started", "not_start" or "is_over";
                // any other value hides the button.
                if (bean.time_desc.equals("started")) {
                    buyButton.setBackgroundResource(R.drawable.bg_btn_started);
                } else if (bean.time_desc.equals("not_start")) {
                    buyButton.setBackgroundResource(R.drawable.bg_btn_not_start);
                } else if (bean.time_desc.equals("is_over")) {
                    buyButton.setBackgroundResource(R.drawable.bg_btn_is_over);
                } else {
                    buyButton.setVisibility(View.GONE);
                }

            // Padding is set after the background because setting a background resource can
            // replace the view's padding with the drawable's own.
            buyButton.setPadding(DensityUtil.dipToPx(context, 7.0F), DensityUtil.dipToPx(context, 4.0F), DensityUtil.dipToPx(context, 7.0F), DensityUtil.dipToPx(context, 4.0F));


        } else {
            buyButton.setVisibility(View.GONE);
            volumeText.setVisibility(TextUtils.isEmpty(bean.volume) ? View.GONE : View.VISIBLE);
            volumeText.setText(bean.volume);
        }

        // Offline items lose both click targets, which also removes listeners left from an earlier
        // bind.
        if (bean.offline.equals("1")) {
            rootLayout.setOnClickListener(null);
            couponLayout.setOnClickListener(null);
        } else {
            // A coupon listener is attached only while the coupon block is visible; otherwise the
            // listener is cleared.
            couponLayout.setOnClickListener(couponLayout.getVisibility() == View.VISIBLE ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When need_taobao_login is "1" the coupon page opens only after the app login
                    // check passes and ensureTaobaoLogin calls back; if the app login check fails
                    // the tap does nothing.
                    if (!TextUtils.isEmpty(bean.need_taobao_login) && bean.need_taobao_login.equals("1")) {
                        if (((NetBaseAppCompatActivity) SuperRebateGoodsView.this.context).isLogin(SuperRebateGoodsView.this.context)) {
                            LordelixApplication.ensureTaobaoLogin(new LoginCallback() {
                                @Override
                                public void onLoginSuccess() {
                                    // On a successful login the stored order-page cookie is
                                    // cleared before the coupon page opens; a skipped login opens
                                    // the same page without clearing it.
                                    PrefsUtil.putString("taobaoOrderListPageCookie", "");

                                    DialogHelper.jumpCouponWebFromAppWithShop((NetBaseAppCompatActivity) SuperRebateGoodsView.this.context,
                                            (!TextUtils.isEmpty(bean.is_2in1) && bean.is_2in1.equals("1")),
                                            bean.coupon_url,
                                            bean.click_url,
                                            DialogHelper.CouponType.SuperRebate,
                                            bean.shop_id);
                                }

                                @Override
                                public void onLoginSkipped() {
                                    DialogHelper.jumpCouponWebFromAppWithShop((NetBaseAppCompatActivity) SuperRebateGoodsView.this.context,
                                            (!TextUtils.isEmpty(bean.is_2in1) && bean.is_2in1.equals("1")),
                                            bean.coupon_url,
                                            bean.click_url,
                                            DialogHelper.CouponType.SuperRebate,
                                            bean.shop_id);
                                }
                            });
                        }
                    } else {
                        // No extra login is needed here, so the coupon page opens directly; an
                        // is_2in1 of "1" is passed as true.
                        DialogHelper.jumpCouponWebFromAppWithShop((NetBaseAppCompatActivity) SuperRebateGoodsView.this.context,
                                (!TextUtils.isEmpty(bean.is_2in1) && bean.is_2in1.equals("1")),
                                bean.coupon_url,
                                bean.click_url,
                                DialogHelper.CouponType.SuperRebate,
                                bean.shop_id);
                    }
                }
            } : null);

            // Tapping the card is handled by a listener from SuperRebateDelegate's factory, which
            // also receives showBuy.
            SuperRebateDelegate.JumpClickFactory factory = new SuperRebateDelegate.JumpClickFactory();
            rootLayout.setOnClickListener(factory.createClickListener((LoginChecker)this.context, bean, showBuy));
        }

        // 根据type_fanli显示
        if (!TextUtils.isEmpty(bean.type_fanli)) {
            fanliTypeText.setVisibility(bean.type_fanli.equals("0") ? View.VISIBLE : View.GONE);
            couponContainer.setVisibility(bean.type_fanli.equals("0") ? View.GONE : View.VISIBLE);
        }
    }

}
