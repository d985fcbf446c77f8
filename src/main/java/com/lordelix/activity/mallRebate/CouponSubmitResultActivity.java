/*
 * Shows the outcome of a coupon exchange from the CouponExchangeResultBean passed as the "bean"
 * extra, closing with an error if the extra is missing. onCreate binds the views and adds a single
 * title-bar menu entry that leads to the order list. It then calls bindData to fill the texts and
 * setClickListener to attach handlers; both read result, so they run only after it is known to be
 * non-null. The card number and password rows appear only when their values are non-empty, and
 * their copy buttons put the value on the clipboard. The detail button's target depends on whether
 * the coupon has expired.
 */
package com.lordelix.activity.mallRebate;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.util.AppUtils;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.model.exchangeGift.MallBriefInfoBean;
import com.lordelix.model.mallRebate.CouponExchangeResultBean;
import com.lordelix.newversion.activity.MallDetailActivity;

import java.util.ArrayList;

import app.ui.ClipboardHelper;
import app.ui.MenuItemClickListener;
import app.ui.StatusBarUtil;
import app.ui.UrlEncoder;

/**
 * 返利券兑换成功
 */

public class CouponSubmitResultActivity extends NetBaseAppCompatActivity {
    public CommonTitleBar titleBar;
    public TextView detailButton;//“详情”

    public RelativeLayout couponBackground;
    public TextView titleView;//返利券名字
    public TextView priceView;//买券价格

    public TextView shopNameView;
    public TextView headerTitleView;

    public TextView expiredInfoView;//有效期间

    public LinearLayout cardNumberLayout;
    public TextView cardNumberView;//返利券卡号
    public TextView copyCardNumberButton;//“复制”

    public LinearLayout passwordLayout;
    public TextView passwordView;//返利券密码
    public TextView copyPasswordButton;//“复制”

    public TextView contentView;//使用说明

    public CouponExchangeResultBean result;
    public boolean initialized = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ag);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        detailButton = (TextView) findViewById(R.id.R6);
        couponBackground = (RelativeLayout) findViewById(R.id.j3);
        titleView = (TextView) findViewById(R.id.I3);
        priceView = (TextView) findViewById(R.id.r3);
        shopNameView = (TextView) findViewById(R.id.Ns);
        headerTitleView = (TextView) findViewById(R.id.Hv);
        expiredInfoView = (TextView) findViewById(R.id.sv);
        cardNumberLayout = (LinearLayout) findViewById(R.id.w3);
        cardNumberView = (TextView) findViewById(R.id.t3);
        copyCardNumberButton = (TextView) findViewById(R.id.H2);
        passwordLayout = (LinearLayout) findViewById(R.id.d3);
        passwordView = (TextView) findViewById(R.id.b3);
        copyPasswordButton = (TextView) findViewById(R.id.G2);
        contentView = (TextView) findViewById(R.id.Gx);

        result = (CouponExchangeResultBean) getIntent().getSerializableExtra("bean");
        if (result == null) {
            show(R.string.z0);
            finish();
        } else {
            titleBar.setMiddleTitle(getResources().getString(R.string.O));
            // 右上角菜单，点击进入订单列表
            ArrayList<CommonTitleBarMenuItem> menuItems = new ArrayList<>();
            // Only one menu item is added, so position 0 is the only index the listener acts on.
            CommonTitleBarMenuItem item = new CommonTitleBarMenuItem(R.mipmap.a3, getResources().getString(R.string.O4));
            menuItems.add(item);
            titleBar.setMenuItems(menuItems);
            titleBar.setTitleBarMenuItemClickListener(new MenuItemClickListener() {
                @Override
                public void onMenuItemClicked(int position) {
                    if (position == 0) {
                        jumpActivity(PersonalOrderActivity.class, true);
                    }
                }
            });
            bindData();
            setClickListener();
        }
    }

    /**
     * 设置点击事件
     */
    public void setClickListener() {
        copyCardNumberButton.setOnClickListener((View v) -> {
            copyCardNumber(v);
        });

        copyPasswordButton.setOnClickListener((View v) -> {
            ClipboardHelper.copyText(result.card_password);//复制到粘贴板
            show(R.string.K);
        });

        // When isNotExpire is false, the user goes to the shop's detail page with its coupon list
        // focused. When it is true, the shop's site opens in the web view, with shopId and
        // rebateNumber passed along with the encoded URL.
        detailButton.setOnClickListener((View v) -> {
            if (!result.isNotExpire) {
                //已过期则跳转到商家详情页面
                Bundle bundle = new Bundle();
                bundle.putBoolean("focusOnCoupon", true);//点中券列表
                MallBriefInfoBean bean = new MallBriefInfoBean();
                bean.shop_id = result.shopId;
                bundle.putSerializable("bean", bean);
                jumpActivity(MallDetailActivity.class, bundle, false);
            } else {
                //未过期则跳转到商家官网
                Bundle bundle = new Bundle();
                bundle.putString("url", UrlEncoder.encode(result.shop_url));
                bundle.putString("shopId", result.shopId);
                bundle.putString("rebateNumber", result.rebateNumber);
                jumpActivity(CustomWebViewActivity.class, bundle, true);
            }
        });
    }

    public final void bindData() {
        titleView.setText(result.title);
        headerTitleView.setText(result.title);
        shopNameView.setText(result.shopName);
        expiredInfoView.setText(result.expired_info);
        priceView.setText(result.couponPrice);

        // Expired coupons get different card and price backgrounds; no other branch sets them, so
        // valid coupons keep the layout's defaults.
        if (!result.isNotExpire) {
            //过期状态
            couponBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.bw));
            priceView.setBackgroundDrawable(getResources().getDrawable(R.drawable.af));
        }

        // Rows are only ever made visible here; when a value is empty, its row and copy button
        // keep whatever visibility the layout gives them.
        if (!TextUtils.isEmpty(result.card_number)) {
            cardNumberLayout.setVisibility(View.VISIBLE);
            cardNumberView.setText(result.card_number);
            // Focus is turned off on the displayed value; copying goes through the separate copy
            // button instead.
            cardNumberView.setFocusable(false);
            copyCardNumberButton.setVisibility(View.VISIBLE);

        }
        if (!TextUtils.isEmpty(result.card_password)) {
            passwordLayout.setVisibility(View.VISIBLE);
            passwordView.setText(result.card_password);
            passwordView.setFocusable(false);
            copyPasswordButton.setVisibility(View.VISIBLE);
        }

        contentView.setText(Html.fromHtml(result.content));
    }

    /**
     * 复制返利券卡号
     */
    private void copyCardNumber(View v) {
        // Reads the card number from result rather than from the view, and confirms with the same
        // message as the password copy.
        ClipboardHelper.copyText(result.card_number);//复制到粘贴板
        show(R.string.K);
    }

}
