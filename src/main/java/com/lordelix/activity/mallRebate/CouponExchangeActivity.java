/*
 * Lets the user pick one of three sources to pay for a coupon, then submits the exchange. onCreate
 * reads the coupon from the "bean" extra and closes at once if it is missing. Otherwise it builds
 * three tabs. Selecting a tab sets exchangeType, swaps the price and balance texts, and recomputes
 * exchangeable through refreshExchangeState. The exchange button posts coupon_id and the chosen
 * source name only while exchangeable is true. A response carrying a card number or password opens
 * the result screen; a response without either closes this screen with RESULT_OK.
 */
package com.lordelix.activity.mallRebate;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.model.mallRebate.CouponDetailBean;
import com.lordelix.model.mallRebate.CouponExchangeResultBean;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.DensityUtil;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;
import com.lordelix.common2.TabStyler;

/**
 * 选择返利券兑换方式
 */

public class CouponExchangeActivity extends NetBaseActivity {
    public CommonTitleBar titleBar;
    public TabLayout tabLayout;

    public TextView labelView;//标签：价格
    public TextView valueView;//价格
    public TextView amountLabelView;
    public TextView amountValueView;
    public TextView exchangeButton;
    public TextView titleView;

    public CouponDetailBean couponDetail;
    /**
     * Written only by refreshExchangeState; while it is false, taps on the exchange button do
     * nothing, although the button stays clickable.
     */
    public boolean exchangeable = false;//可否兑换券

    /**
     * Kept equal to the selected tab index, since setupTabs and onTabSelected write it together
     * with the matching texts.
     */
    public int exchangeType = 0;//兑换方式，0/1/2 对应 score/rebate/jifenbao

    @Override
    public void onCreate(Bundle savedInstanceState) {
        title = getResources().getString(R.string.F0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        tabLayout = (TabLayout) findViewById(R.id.wu);
        labelView = (TextView) findViewById(R.id.d5);
        valueView = (TextView) findViewById(R.id.b5);
        amountLabelView = (TextView) findViewById(R.id.F8);
        amountValueView = (TextView) findViewById(R.id.E8);
        exchangeButton = (TextView) findViewById(R.id.q2);
        titleView = (TextView) findViewById(R.id.Hv);

        actionBar.hide();
        titleBar.setMiddleTitle(title);
        couponDetail = (CouponDetailBean) getIntent().getSerializableExtra("bean");
        // Without the coupon no tab can be filled, so an error message is shown and the screen
        // closes before any listener is attached.
        if (couponDetail == null) {
            show(R.string.z0);
            finish();
        } else {
            setupTabs();

            exchangeButton.setOnClickListener((View v) -> {
                if (exchangeable) {
                    HashMap<String, String> map = new HashMap<>();
                    String exchangeFrom = "";
                    // Maps the tab index to the server's source name; case 1 shares its body with
                    // default, so any value other than 0 or 2 is sent as rebate.
                    switch (exchangeType) {
                        case 0:
                            exchangeFrom = "score";
                            break;
                        case 1:
                        default:
                            exchangeFrom = "rebate";
                            break;
                        case 2:
                            exchangeFrom = "jifenbao";
                            break;
                    }
                    map.put("coupon_id", String.valueOf(couponDetail.coupon_id));
                    map.put("exchange_from", exchangeFrom);
                    // Reached only when the locally loaded balance covers the price of the
                    // selected source.
                    HttpHelper.post(this, Constant.getMemberServiceUrl() + "coupon_exchange_submit", new NetRequestCallback(this) {
                        @Override
                        public void successCallBack(String result) {
                            Gson gson = new Gson();
                            CouponExchangeResultBean bean = gson.fromJson(result, CouponExchangeResultBean.class);
                            if (null != bean) {
                                // The result screen opens when at least one of card_number and
                                // card_password is non-empty; for example, a number with no
                                // password still opens it, while two empty values skip straight to
                                // closing.
                                if (!(TextUtils.isEmpty(bean.card_number) && TextUtils.isEmpty(bean.card_password))) {//展示充值码
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("bean", bean);
                                    // Request code 10021 is matched in onActivityResult, which
                                    // closes this screen as well once the result screen reports
                                    // success.
                                    jumpActivityForResult(CouponSubmitResultActivity.class, bundle, 10021, true);
                                } else {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            } else {
                                // A body that parses to null leaves this screen open and shows the
                                // generic error message.
                                CouponExchangeActivity.this.show(R.string.z0);
                            }
                        }
                    }, map);
                }
            });
        }
    }

    /**
     * Fills the views for the score tab by hand before adding tabs. The selection listener is
     * attached only after the tabs exist, so it does not run for the first tab, which TabLayout
     * selects automatically when that tab is added to an empty layout. The tabs must be added in
     * the order score, rebate, jifenbao, because their positions are what onTabSelected and the
     * click handler switch on.
     */
    public final void setupTabs() {
        titleView.setText(couponDetail.title);
        labelView.setText(getResources().getString(R.string.S0));
        valueView.setText(Html.fromHtml(couponDetail.score));
        amountLabelView.setText(getResources().getString(R.string.Y8));
        amountValueView.setText(Html.fromHtml(couponDetail.amount_score));
        refreshExchangeState(0);
        exchangeType = 0;

        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(getResources().getString(R.string.Xc));
        tabLayout.addTab(tab);


        tab = tabLayout.newTab();
        tab.setText(getResources().getString(R.string.R));
        tabLayout.addTab(tab);


        tab = tabLayout.newTab();
        tab.setText(getResources().getString(R.string.I5));
        tabLayout.addTab(tab);

        // Three background strings, one per tab in tab order, handed to TabStyler together with
        // the layout.
        ArrayList<String> tabBackgroundList = new ArrayList<>();
        tabBackgroundList.add(getResources().getString(R.string.a9));
        tabBackgroundList.add(getResources().getString(R.string.H7));
        tabBackgroundList.add(getResources().getString(R.string.Z8));
        TabStyler.applyTabStyles(this, tabLayout, tabBackgroundList);//添加自定义的背景

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TabStyler.setSelectedStyle(CouponExchangeActivity.this, tab);

                // Each case points both label/value pairs at one source: score with amount_score,
                // price with amount_rebate, jifenbao with amount_jifenbao.
                switch (tab.getPosition()) {
                    case 0:
                        exchangeType = 0;
                        labelView.setText(getResources().getString(R.string.S0));
                        valueView.setText(Html.fromHtml(couponDetail.score));
                        amountLabelView.setText(getResources().getString(R.string.Y8));
                        amountValueView.setText(Html.fromHtml(couponDetail.amount_score));
                        break;
                    case 1:
                        exchangeType = 1;
                        labelView.setText(getResources().getString(R.string.R0));
                        valueView.setText(Html.fromHtml(couponDetail.price));
                        amountLabelView.setText(getResources().getString(R.string.D7));
                        amountValueView.setText(Html.fromHtml(couponDetail.amount_rebate));
                        break;
                    case 2:
                        exchangeType = 2;
                        labelView.setText(getResources().getString(R.string.Q0));
                        valueView.setText(Html.fromHtml(couponDetail.jifenbao));
                        amountLabelView.setText(getResources().getString(R.string.S3));
                        amountValueView.setText(Html.fromHtml(couponDetail.amount_jifenbao));
                        break;
                }

                // Runs after the texts change so the button background matches the newly chosen
                // source; moving from a covered source to an uncovered one turns exchangeable off.
                refreshExchangeState(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TabStyler.setUnselectedStyle(CouponExchangeActivity.this, tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting only restyles the tab; the texts, exchangeType and exchangeable keep
                // their values.
                TabStyler.setSelectedStyle(CouponExchangeActivity.this, tab);
            }
        });
    }

    /**
     * 根据当前兑换类型（tab）刷新可兑换状态及按钮背景
     *
     * @param currentTab 当前tab，0/1/2 对应 score/rebate/jifenbao 兑换
     */
    public final void refreshExchangeState(int currentTab) {
        // Each case compares balance against price as doubles, so equal values count as enough;
        // for example, score 100 with amount_score 100 gives true. An index outside 0 to 2 matches
        // no case, which leaves exchangeable unchanged but still restyles the button.
        switch (currentTab) {
            case 0: {
                // Each pair must hold plain numbers, because parseDouble throws on null or
                // non-numeric text even though the same strings are also rendered through
                // Html.fromHtml. The button is enabled only when the balance is at least the
                // price; for example, score "100" with amount_score "150" is exchangeable.
                double score = Double.parseDouble(couponDetail.score);
                double amountScore = Double.parseDouble(couponDetail.amount_score);
                if (amountScore >= score) {
                    exchangeable = true;
                } else {
                    exchangeable = false;
                }
            }
            break;
            case 1: {
                double rebate = Double.parseDouble(couponDetail.price);
                double amountRebate = Double.parseDouble(couponDetail.amount_rebate);
                if (amountRebate >= rebate) {
                    exchangeable = true;
                } else {
                    exchangeable = false;
                }
            }
            break;
            case 2: {
                double jifenbao = Double.parseDouble(couponDetail.jifenbao);
                double amountJifenbao = Double.parseDouble(couponDetail.amount_jifenbao);
                if (amountJifenbao >= jifenbao) {
                    exchangeable = true;
                } else {
                    exchangeable = false;
                }
            }
            break;
        }

        if (exchangeable) {
            // Padding is reapplied after every background change, because setting a background
            // drawable can replace the view's padding with the drawable's own. Both branches use
            // 30dp horizontally and 10dp vertically.
            exchangeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cb));
            exchangeButton.setPadding(DensityUtil.dipToPx(this, 30f), DensityUtil.dipToPx(this, 10f), DensityUtil.dipToPx(this, 30f), DensityUtil.dipToPx(this, 10f));

        } else {
            exchangeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bq));
            exchangeButton.setPadding(DensityUtil.dipToPx(this, 30f), DensityUtil.dipToPx(this, 10f), DensityUtil.dipToPx(this, 30f), DensityUtil.dipToPx(this, 10f));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the result screen opened with 10021 passes RESULT_OK
        // upward; cancelling that screen leaves this one open.
        if (RESULT_OK == resultCode && 10021 == requestCode) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
