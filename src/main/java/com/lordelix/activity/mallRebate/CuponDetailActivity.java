/*
 * Shows the detail of one coupon, loaded by its id from the "coupon_show" service, and decides
 * whether and how the exchange button may be used. onCreate binds the views, reads the "id" extra
 * and calls loadData; the callback parses the JSON into couponBean and fills the header, the
 * condition rows and a three-tab text area. The flags canExchange and webRedirect are set in that
 * callback and read later by the button's click listener. The exchange screen and the menu's
 * coupon list are both started with request code 10021, and a RESULT_OK answer under that code
 * closes this screen.
 */
package com.lordelix.activity.mallRebate;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.AppUtils;
import com.lordelix.model.mallRebate.CouponDetailBean;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ui.DensityUtil;
import app.ui.HttpHelper;
import app.ui.ImageLoader3;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;
import com.lordelix.common2.TabStyler;
import app.ui.UserSession;

/**
 * 优惠券详情
 */
public class CuponDetailActivity extends NetBaseActivity{
    public static final String TAG4 = "CuponDetailActivity";
    private ImageView couponImage, emailIcon, mobileIcon, checkedOrderIcon, orderIcon, profileIcon;
    private TextView titleView, limitView, expireDateView, emailText, mobileText, checkedOrderText, orderText, contentText, exchangeButton, profileText;
    /**
     * Each exchange condition has its own row, text and status icon; a row is hidden when the
     * response does not carry that condition.
     */
    private RelativeLayout emailLayout, mobileLayout, checkedOrderLayout, orderLayout, profileLayout;
    private TabLayout tabLayout;
    private String couponId;
    /**
     * Stays null until a successful response arrives, so the click listener ignores taps made
     * before the data has loaded.
     */
    private CouponDetailBean couponBean;
    private ImageLoader3 imageLoader;
    private LinearLayout conditionLayout;
    /**
     * canExchange starts true and is only ever set to false: on request failure, on an expired
     * priced coupon, or on any unmet condition. webRedirect is set true only for a coupon with no
     * score, price or jifenbao cost.
     */
    private boolean canExchange = true, webRedirect = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        title = getResources().getString(R.string.d0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ak);
        StatusBarUtil.applyTransparentStatusBar(this);

        couponImage = (ImageView)findViewById(R.id.Pd);
        titleView = (TextView)findViewById(R.id.Hv);
        limitView = (TextView)findViewById(R.id.Y4);
        expireDateView = (TextView)findViewById(R.id.j5);
        conditionLayout = (LinearLayout)findViewById(R.id.o2);
        profileLayout = (RelativeLayout)findViewById(R.id.Df);
        profileText = (TextView)findViewById(R.id.Ff);
        profileIcon = (ImageView)findViewById(R.id.Ef);
        emailLayout = (RelativeLayout)findViewById(R.id.rf);
        emailText = (TextView)findViewById(R.id.tf);
        emailIcon = (ImageView)findViewById(R.id.sf);
        mobileLayout = (RelativeLayout)findViewById(R.id.uf);
        mobileText = (TextView)findViewById(R.id.wf);
        mobileIcon = (ImageView)findViewById(R.id.vf);
        orderLayout = (RelativeLayout)findViewById(R.id.Af);
        orderText = (TextView)findViewById(R.id.Cf);
        orderIcon = (ImageView)findViewById(R.id.Bf);
        checkedOrderLayout = (RelativeLayout)findViewById(R.id.xf);
        checkedOrderText = (TextView)findViewById(R.id.zf);
        checkedOrderIcon = (ImageView)findViewById(R.id.yf);
        exchangeButton = (TextView)findViewById(R.id.U4);
        tabLayout = (TabLayout)findViewById(R.id.wu);
        contentText = (TextView)findViewById(R.id.wi);

        // A missing or empty id shows a message and finishes without a request. The image loader
        // is created only on the loading path, and successCallBack relies on it.
        couponId = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(couponId)) {
            imageLoader = new ImageLoader3();
            loadData();
        }else {
            show(R.string.x0);
            finish();
        }

        // The listener is registered even when the activity is finishing, so it guards on both
        // canExchange and a loaded couponBean.
        exchangeButton.setOnClickListener((view) -> {
            if(canExchange && couponBean != null){
                if(webRedirect){
                    Bundle bundle = new Bundle();
                    // Every "@uid@" in click_url is replaced with the current user id. The pattern
                    // has no regex metacharacters, so replaceAll acts literally here; for example
                    // "…?u=@uid@" with user id 42 becomes "…?u=42".
                    bundle.putString("url", couponBean.click_url.replaceAll("@uid@", UserSession.getUserVars().userid));
                    jumpActivity(CustomWebViewActivity.class, bundle, true);
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", couponBean);
                    // The code 10021 is the one onActivityResult checks to close this screen after
                    // a successful exchange.
                    jumpActivityForResult(CouponExchangeActivity.class, bundle, 10021, true);
                }
            }
        });
    }

    /**
     * The exact text "无兑换次数限制" is shown unstyled. Any other text gets style dk on every ASCII
     * digit. For "限3次共13张" the digit list is [3, 1, 3], and each pass spans every occurrence of
     * that digit, so the two 3s receive a span on both passes.
     */
    public void highlightDigits(TextView textView, String text){
        if(text.equals("无兑换次数限制")){
            textView.setText(text);
        }else{
            List<String> targetList = new ArrayList<>();
            String patternStr = "[0-9]";
            Pattern p = Pattern.compile(patternStr);
            Matcher m = p.matcher(text);
            while(m.find()){
                String digit = m.group();
                targetList.add(digit);
            }

            SpannableString sp = new SpannableString(text);
            for(int j=0; j<targetList.size(); j++){
                String target = targetList.get(j);
                int i = 0;  //这里的i必须从0开始，否则字符串中重复的字符就匹配不了
                while(i < text.length()) {
                    //从第i个位置开始查找该字符串并返回位置
                    i = text.indexOf(target, i);
                    if (i < 0) {
                        break;
                    }
                    TextAppearanceSpan highlightSpan = new TextAppearanceSpan(this, R.style.dk);
                    // The span covers the single character [i, i+1). Pre-incrementing i also moves
                    // the next indexOf search past this match, which is what lets the loop end.
                    sp.setSpan(highlightSpan, 	i, ++i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(sp, TextView.BufferType.SPANNABLE);
        }
    }

    public final void loadData() {
        HashMap<String,String> params = new HashMap<>();
        // couponId is non-empty here, because loadData is only called after the check in onCreate.
        params.put("coupon_id", String.valueOf(couponId));

        HttpHelper.post(this, Constant.getPublicServiceUrl() + "coupon_show", new NetRequestCallback(this){
            /**
             * 请求数据失败
             */
            @Override
            public void requestFailure(String res) {
                super.requestFailure(res);
                // On failure the button gets the bq background and the exchange is disabled, while
                // its label is left unchanged.
                exchangeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bq));
                // Padding of 30dp horizontally and 10dp vertically is reapplied after each
                // background change, because setting a background drawable can replace the view's
                // padding with the drawable's own.
                exchangeButton.setPadding(DensityUtil.dipToPx(CuponDetailActivity.this, 30), DensityUtil.dipToPx(CuponDetailActivity.this, 10), DensityUtil.dipToPx(CuponDetailActivity.this, 30), DensityUtil.dipToPx(CuponDetailActivity.this, 10));
                canExchange = false;
            }
            /**
             * 数据成功返回
             *
             * @param response
             */
            @Override
            public void successCallBack(String response) {
                // Every field used below comes from this parsed bean, and the click listener reads
                // the same instance later.
                couponBean = new Gson().fromJson(response, CouponDetailBean.class);
                imageLoader.displayImage(couponImage, couponBean.img);
                titleView.setText(couponBean.title);
                highlightDigits(limitView, couponBean.exchange_limit);
                expireDateView.setText(couponBean.expire_date);
                // && binds tighter than ||, so the coupon counts as priced when any one of score,
                // price or jifenbao is non-empty and not "0". For example, score "0", price "" and
                // jifenbao "200" makes it priced.
                if(!TextUtils.isEmpty(couponBean.score) && !couponBean.score.equals("0") || !TextUtils.isEmpty(couponBean.price) && !couponBean.price.equals("0") || !TextUtils.isEmpty(couponBean.jifenbao) && !couponBean.jifenbao.equals("0")){
                    // This is a plain string comparison, so it orders dates correctly only when
                    // both strings use the same zero-padded, year-first format. An expiry before
                    // today greys out the button and relabels it.
                    if(couponBean.expire_date.compareTo(AppUtils.getCurrentDate()) < 0){
                        exchangeButton.setText(getResources().getString(R.string.a1));
                        exchangeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bq));
                        exchangeButton.setPadding(DensityUtil.dipToPx(CuponDetailActivity.this, 30), DensityUtil.dipToPx(CuponDetailActivity.this, 10), DensityUtil.dipToPx(CuponDetailActivity.this, 30), DensityUtil.dipToPx(CuponDetailActivity.this, 10));
                        canExchange = false;
                    }
                }else{
                    // A free coupon takes the web path with the cb background. It can still be
                    // disabled by an unmet condition below.
                    webRedirect = true;
                    exchangeButton.setText(getResources().getString(R.string.A1));
                    exchangeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cb));
                    exchangeButton.setPadding(DensityUtil.dipToPx(CuponDetailActivity.this, 30), DensityUtil.dipToPx(CuponDetailActivity.this, 10), DensityUtil.dipToPx(CuponDetailActivity.this, 30), DensityUtil.dipToPx(CuponDetailActivity.this, 10));
                }

                // Each of the five conditions is handled the same way. Status "0" means unmet, so
                // it shows the w5 icon and disables the exchange. Status "1" shows the i2 icon.
                // Any other status hides the icon but keeps the text, and a null condition hides
                // its whole row.
                if(couponBean.exchange_condition != null){
                    conditionLayout.setVisibility(View.VISIBLE);
                    if(couponBean.exchange_condition.must_check_email != null){
                        emailText.setText(couponBean.exchange_condition.must_check_email.text);
                        if(couponBean.exchange_condition.must_check_email.status.equals("0")){
                            emailIcon.setImageResource(R.mipmap.w5);
                            canExchange = false;
                        }else if(couponBean.exchange_condition.must_check_email.status.equals("1")){
                            emailIcon.setImageResource(R.mipmap.i2);
                        }else{
                            emailIcon.setVisibility(View.GONE);
                        }
                    }else{
                        emailLayout.setVisibility(View.GONE);
                    }

                    if(couponBean.exchange_condition.must_check_mobile != null){
                        mobileText.setText(couponBean.exchange_condition.must_check_mobile.text);
                        if(couponBean.exchange_condition.must_check_mobile.status.equals("0")){
                            mobileIcon.setImageResource(R.mipmap.w5);
                            canExchange = false;
                        }else if(couponBean.exchange_condition.must_check_mobile.status.equals("1")){
                            mobileIcon.setImageResource(R.mipmap.i2);
                        }else{
                            mobileIcon.setVisibility(View.GONE);
                        }
                    }else{
                        mobileLayout.setVisibility(View.GONE);
                    }

                    if(couponBean.exchange_condition.must_have_checked_order != null){
                        checkedOrderText.setText(couponBean.exchange_condition.must_have_checked_order.text);
                        if(couponBean.exchange_condition.must_have_checked_order.status.equals("0")){
                            checkedOrderIcon.setImageResource(R.mipmap.w5);
                            canExchange = false;
                        }else if(couponBean.exchange_condition.must_have_checked_order.status.equals("1")){
                            checkedOrderIcon.setImageResource(R.mipmap.i2);
                        }else{
                            checkedOrderIcon.setVisibility(View.GONE);
                        }
                    }else{
                        checkedOrderLayout.setVisibility(View.GONE);
                    }

                    if(couponBean.exchange_condition.must_have_order != null){
                        orderText.setText(couponBean.exchange_condition.must_have_order.text);
                        if(couponBean.exchange_condition.must_have_order.status.equals("0")){
                            orderIcon.setImageResource(R.mipmap.w5);
                            canExchange = false;
                        }else if(couponBean.exchange_condition.must_have_order.status.equals("1")){
                            orderIcon.setImageResource(R.mipmap.i2);
                        }else{
                            orderIcon.setVisibility(View.GONE);
                        }
                    }else{
                        orderLayout.setVisibility(View.GONE);
                    }

                    if(couponBean.exchange_condition.must_perfect_profile != null){
                        profileText.setText(couponBean.exchange_condition.must_perfect_profile.text);
                        if(couponBean.exchange_condition.must_perfect_profile.status.equals("0")){
                            profileIcon.setImageResource(R.mipmap.w5);
                            canExchange = false;
                        }else if(couponBean.exchange_condition.must_perfect_profile.status.equals("1")){
                            profileIcon.setImageResource(R.mipmap.i2);
                        }else{
                            profileIcon.setVisibility(View.GONE);
                        }
                    }else{
                        profileLayout.setVisibility(View.GONE);
                    }

                    // Greying happens once, after all five checks, so a single unmet condition is
                    // enough. It also repeats the styling when the button was already disabled as
                    // expired.
                    if(!canExchange){
                        exchangeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bq));
                        exchangeButton.setPadding(DensityUtil.dipToPx(CuponDetailActivity.this, 30), DensityUtil.dipToPx(CuponDetailActivity.this, 10), DensityUtil.dipToPx(CuponDetailActivity.this, 30), DensityUtil.dipToPx(CuponDetailActivity.this, 10));
                    }
                }else{
                    // With no conditions object, canExchange is left as the pricing check set it.
                    conditionLayout.setVisibility(View.GONE);
                }

                // The first tab is filled here because the tabs are added before the listener is
                // attached. Selecting the first added tab therefore never reaches onTabSelected.
                contentText.setText(Html.fromHtml(couponBean.use_limit));
                TabLayout.Tab tab1 = tabLayout.newTab();
                tab1.setText(getResources().getString(R.string.Xc));
                tabLayout.addTab(tab1);
                TabLayout.Tab tab2 = tabLayout.newTab();
                tab2.setText(getResources().getString(R.string.R));
                tabLayout.addTab(tab2);
                TabLayout.Tab tab3 = tabLayout.newTab();
                tab3.setText(getResources().getString(R.string.I5));
                tabLayout.addTab(tab3);
                // These labels follow the tab order, which is presumably how TabStyler pairs each
                // style with its tab.
                ArrayList<String> flags = new ArrayList<>();
                flags.add(getResources().getString(R.string.Xc));
                flags.add(getResources().getString(R.string.R));
                flags.add(getResources().getString(R.string.I5));
                TabStyler.applyTabStyles(CuponDetailActivity.this, tabLayout, flags);

                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        TabStyler.setSelectedStyle(CuponDetailActivity.this, tab);
                        // Positions 0, 1 and 2 map to use_limit, content and notice. Any new tab
                        // needs a matching case here, or it will leave the previous text showing.
                        switch (tab.getPosition()) {
                            case 0:
                                contentText.setText(Html.fromHtml(couponBean.use_limit));
                                break;
                            case 1:
                                contentText.setText(Html.fromHtml(couponBean.content));
                                break;
                            case 2:
                                contentText.setText(Html.fromHtml(couponBean.notice));
                                break;
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        TabStyler.setUnselectedStyle(CuponDetailActivity.this, tab);
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                        // Reselecting only reapplies the selected style; the text stays as it is.
                        TabStyler.setSelectedStyle(CuponDetailActivity.this, tab);
                    }
                });
            }
        }, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This closes the detail screen when either the exchange screen or the coupon list returns
        // RESULT_OK under 10021. Other results keep it open.
        if(resultCode == RESULT_OK && requestCode == 10021){
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //加载menu文件到布局
        getMenuInflater().inflate(R.menu.f, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //得到当前被选择的item的id
        int id = item.getItemId();
        // The toolbar home button behaves like the back key.
        if(id == android.R.id.home){
            this.onBackPressed();
        }else if(id == R.id.If){
            // The coupon list reuses code 10021, so its RESULT_OK also closes this screen.
            jumpActivityForResult(MyCouponActivity.class, 10021, true);
        }
        // Returning true for every item, including unhandled ones, consumes the event so it is not
        // passed to the default handling.
        return true;
    }
}
