/*
 * Builds the order screen for exchanging one gift, named by the "id" intent extra, paid with
 * score, rebate or jifenbao as picked on three tabs. onCreate reads the id and starts loadData.
 * Its response fills exchangeDetail and the default province, city and district, then
 * bindGiftDetail attaches text watchers and shows the receiver-address or electronic-account form
 * that need_info asks for. Tab changes set exchangeType and the shown price and balance, and
 * checkEligibility and validateForm then decide canSubmit and the submit button's look. Submitting
 * asks for an SMS code in a dialog and only then posts the order that submitExchange builds.
 */
package com.lordelix.activity.exchangeGift;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.activity.personalCenter.BindingPhoneActivity;
import com.lordelix.activity.personalCenter.PersonalEmailActivity;
import com.lordelix.activity.personalCenter.PersonalSecurityActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.model.PlaceItemBean;
import com.lordelix.model.exchangeGift.GiftExchangeDetailInfoBean;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import app.ui.DensityUtil;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;
import com.lordelix.common2.TabStyler;

/**
 * 兑换礼物提交订单
 */

public class ToExchangeGiftActivity extends NetBaseAppCompatActivity implements TextWatcher {
    final static String TAG = ToExchangeGiftActivity.class.getSimpleName();

    private CommonTitleBar titleBar;
    private TabLayout tabLayout;

    private String giftId;
    private ImageView headerIcon;
    private TextView giftTitleView;
    private ImageView plusIcon;

    //购买数量
    private TextView exchangeCountView;

    private ImageView minusIcon;

    //兑换方式
    private TextView typeLabel;
    //兑换单价
    private TextView unitPriceView;
    //用户相应账户金额
    private TextView userAmountView, amountLabel;

    //收货信息
    private LinearLayout infoLayout;
    private CheckBox sameAsRealnameCheckBox;
    //收货人姓名
    private EditText nameInput;

    private LinearLayout provinceLayout;
    TextView provinceView;
    private LinearLayout cityLayout;
    TextView cityView;
    private LinearLayout districtLayout;
    TextView districtView;

    //收货地址
    private EditText addressInput;

    //邮编、手机号
    private EditText postcodeInput, phoneInput;

    private LinearLayout accountLayout;
    private TextView accountNameView;
    private EditText accountInput, accountConfirmInput;
    private TextView accountLabel;

    //提交按钮
    private TextView submitButton;

    private EditText notesInput, accountNotesInput;

    /**
     * Parsed response of the gifts_exchange request; it stays null until loadData succeeds.
     * showProvincePicker, fillAddressFromProfile, submitExchange and the submit listener read it
     * without a null check, so they rely on the load having finished.
     */
    GiftExchangeDetailInfoBean exchangeDetail;
    /**
     * City and district choices for the pickers; set from the response or the profile, then
     * replaced by loadSubPlaces whenever a higher level is picked.
     */
    ArrayList<PlaceItemBean> cityList, districtList;

    /**
     * Ids of the selected region levels, sent as lprovince, lcity and larea. They are set by the
     * response, the profile fill, the pickers and loadSubPlaces; resetAddressFields leaves them
     * untouched.
     */
    String provinceId, cityId, districtId;
    //是否可提交兑换
    private boolean canSubmit = false;
    //默认兑换类型是消费积分兑换
    String exchangeType = "s";
    //手机兑换验证码
    String mobileValidCode = "";


    /**
     * Opens the detail screen of the same gift, passing giftId under the same "id" key this
     * activity reads.
     */
    private void openGiftDetail(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("id", giftId);
        jumpActivity(GiftDetailActivity.class, bundle, true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view is looked up before any network call, so that loadData's callbacks and the
        // listeners always find them bound.
        setContentView(R.layout.activity_to_exchange_gift);
        StatusBarUtil.applyTransparentStatusBar(this);

        //titleBar
        titleBar = findViewById(R.id.title_bar);
        //兑换方式
        tabLayout = findViewById(R.id.tab_layout);
        //礼物缩略图
        headerIcon = findViewById(R.id.gift_icon);
        //礼物标题
        giftTitleView = findViewById(R.id.gift_title);
        //购买数量加号
        plusIcon = findViewById(R.id.count_plus);
        //购买数量
        exchangeCountView = findViewById(R.id.exchange_count);
        //购买数量减号
        minusIcon = findViewById(R.id.count_minus);
        //兑换方式
        typeLabel = findViewById(R.id.exchange_type_label);
        //兑换单价
        unitPriceView = findViewById(R.id.unit_price);
        //用户所拥有的账户数量，比如所拥有的消费积分，红包，积分宝
        userAmountView = findViewById(R.id.user_amount);
        //显示用户拥有的账号名，消费积分、红包、积分宝
        amountLabel = findViewById(R.id.user_amount_label);
        //收货信息布局
        infoLayout = findViewById(R.id.receiver_info_layout);
        //与实名信息同步复选框
        sameAsRealnameCheckBox = findViewById(R.id.sync_realname_checkbox);
        //收货人姓名
        nameInput = findViewById(R.id.receiver_name);
        //选择省份布局
        provinceLayout = findViewById(R.id.province_layout);
        //选择省份
        provinceView = findViewById(R.id.province);
        //选择城市布局
        cityLayout = findViewById(R.id.city_layout);
        //选择城市
        cityView = findViewById(R.id.city);
        //选择地区布局
        districtLayout = findViewById(R.id.district_layout);
        //选择地区
        districtView = findViewById(R.id.district);
        //收货地址
        addressInput = findViewById(R.id.receiver_address);
        //邮编
        postcodeInput = findViewById(R.id.receiver_postcode);
        //手机号
        phoneInput = findViewById(R.id.receiver_phone);

        accountLayout = findViewById(R.id.account_layout);
        //电子账户名称
        accountNameView = findViewById(R.id.account_name);
        //电子账户
        accountInput = findViewById(R.id.account_input);
        //确认电子账户标签
        accountLabel = findViewById(R.id.account_confirm_label);
        //确认电子账户
        accountConfirmInput = findViewById(R.id.account_confirm_input);
        //提交按钮
        submitButton = findViewById(R.id.submit_button);

        //加入备注
        notesInput = findViewById(R.id.receiver_notes);
        accountNotesInput = findViewById(R.id.account_notes);

        //标题
        title = getResources().getString(R.string.exchange_gift_title);
        titleBar.setMiddleTitle(title);

        // The gift id is the one required input. Without it no tabs are built and no request is
        // made, and the activity finishes after a message; setClickListener still runs in both
        // branches.
        giftId = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(giftId)) {
            // Tabs are created before the request, so the default first tab already exists when
            // bindGiftDetail fills in the score values.
            initTabs();
            loadData();
        } else {
            //不合法的参数，退出本页面
            show(R.string.invalid_parameter);
            finish();
        }
        setClickListener();
    }


    /**
     * Re-evaluates, for the current exchangeType, whether the stored balance covers one unit and
     * which extra form to show. Both forms are hidden first, so switching tabs never leaves the
     * previous type's form visible. If the balance parsed as a double is at least the unit price,
     * for example amount_score "300" against score "250", need_info "1" shows the address form,
     * "2" the account form, and "0" enables submit at once. A short balance only shows the
     * matching not-enough message.
     */
    private void checkEligibility() {
        infoLayout.setVisibility(View.GONE);
        accountLayout.setVisibility(View.GONE);

        if (exchangeDetail != null) {
            //判断兑换类型
            if (exchangeType.equals("s")) {
                //判断用户账户余额
                if (Double.parseDouble(exchangeDetail.amount_score) >= Double.parseDouble(exchangeDetail.score)) {
                    //是否需要完善信息，0不需要，1需要完善收货信息，2需要完善电子帐户信息
                    if (exchangeDetail.need_info.equals("1")) {
                        infoLayout.setVisibility(View.VISIBLE);
                    } else if (exchangeDetail.need_info.equals("2")) {
                        accountLayout.setVisibility(View.VISIBLE);
                    } else if (exchangeDetail.need_info.equals("0")) {
                        //用户无需完善信息，可以直接兑换
                        canSubmit = true;
                        //修改提交按钮状态
                        setSubmitEnabled(true);
                    }
                } else {
                    //用户没有足够的消费积分
                    show(getResources().getString(R.string.score_not_enough));
                }
            } else if (exchangeType.equals("r")) {
                // Rebate payment compares amount_rebate with price, and only for one unit; the
                // quantity is weighed later in hasEnoughBalance.
                if (Double.parseDouble(exchangeDetail.amount_rebate) >= Double.parseDouble(exchangeDetail.price)) {
                    //是否需要完善信息，0不需要，1需要完善收货信息，2需要完善电子帐户信息
                    if (exchangeDetail.need_info.equals("1")) {
                        infoLayout.setVisibility(View.VISIBLE);
                    } else if (exchangeDetail.need_info.equals("2")) {
                        accountLayout.setVisibility(View.VISIBLE);
                    } else if (exchangeDetail.need_info.equals("0")) {
                        //用户无需完善信息，可以直接兑换
                        canSubmit = true;
                        //修改提交按钮状态
                        setSubmitEnabled(true);
                    }
                } else {
                    //用户没有足够的余额
                    show(getResources().getString(R.string.rebate_not_enough));
                }
            } else if (exchangeType.equals("j")) {
                // Jifenbao payment pairs amount_jifenbao with the jifenbao price field and follows
                // the same need_info rules as the other two types.
                if (Double.parseDouble(exchangeDetail.amount_jifenbao) >= Double.parseDouble(exchangeDetail.jifenbao)) {
                    //是否需要完善信息，0不需要，1需要完善收货信息，2需要完善电子帐户信息
                    if (exchangeDetail.need_info.equals("1")) {
                        infoLayout.setVisibility(View.VISIBLE);
                    } else if (exchangeDetail.need_info.equals("2")) {
                        accountLayout.setVisibility(View.VISIBLE);
                    } else if (exchangeDetail.need_info.equals("0")) {
                        //用户无需完善信息，可以直接兑换
                        canSubmit = true;
                        //修改提交按钮状态
                        setSubmitEnabled(true);
                    }
                } else {
                    //用户没有足够的余额
                    show(getResources().getString(R.string.jifenbao_not_enough));
                }
            }

        } else {
            //数据错误
            show(R.string.data_error);
        }
    }


    /**
     * Builds the order request from the gift id, the payment type, the quantity as shown and the
     * SMS code kept by sendMobileValidCode, so it has to run after that dialog has set
     * mobileValidCode. Only the fields of the current need_info are added: the address fields for
     * "1", the account fields for "2", and none for "0".
     */
    void submitExchange() {
        HashMap<String, String> pMap = new HashMap<>();
        pMap.put("id", giftId);
        pMap.put("new201507", "1");
        pMap.put("t", exchangeType);
        pMap.put("exchange_count", exchangeCountView.getText().toString());
        //短信验证码
        pMap.put("mobile_valid_code", mobileValidCode);

        if (exchangeDetail.need_info.equals("1")) {
            //收货信息
            pMap.put("lname", nameInput.getText().toString().trim());
            pMap.put("lphone", phoneInput.getText().toString().trim());
            pMap.put("lpostcode", postcodeInput.getText().toString().trim());
            pMap.put("laddress", addressInput.getText().toString().trim());
            // Region ids come from the fields, not from the visible texts, so they reflect the
            // last picker choice, the profile fill or the defaults from the response.
            pMap.put("lprovince", provinceId);
            pMap.put("lcity", cityId);
            pMap.put("larea", districtId);
            // Notes are added only when non-empty, so otherwise the request carries no notes key
            // at all.
            if (!TextUtils.isEmpty(notesInput.getText().toString())) {
                //备注
                pMap.put("notes", notesInput.getText().toString());
            }
        } else if (exchangeDetail.need_info.equals("2")) {
            //电子账户信息
            pMap.put("account", accountInput.getText().toString().trim());
            // The account is sent trimmed, while its confirmation is sent exactly as typed.
            pMap.put("account_y", accountConfirmInput.getText().toString());
            if (!TextUtils.isEmpty(accountNotesInput.getText().toString())) {
                //备注
                pMap.put("notes", accountNotesInput.getText().toString());
            }
        }

        // The callback overrides nothing, so both success and failure are left to
        // NetRequestCallback's own handling.
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "gifts_exchange_submit", new NetRequestCallback(this) {

        }, pMap);
    }


    /**
     * 兑换礼品之前先输入短信验证码
     */
    private void sendMobileValidCode() {
        // Shows the verify-code dialog for the profile's mobile number; the second callback asks
        // for an SMS, and the first receives the code the user types.
        DialogHelper.showVerifyCodeDialog(exchangeDetail.mobile, null, this, new DialogHelper.StringCallback() {
            @Override
            public void onSelect(String result) {
                // The code is stored before the emptiness check, so a dismissed or empty entry
                // leaves mobileValidCode empty and nothing is submitted.
                mobileValidCode = result;

                //用户确认发送
                if (!TextUtils.isEmpty(mobileValidCode)) {
                    //提交兑换
                    submitExchange();
                }
            }
        }, new DialogHelper.ActionCallback() {
            @Override
            public void run() {
                //发送短信验证码
                HashMap<String, String> pMap = new HashMap<>();
                // Posts the code request with apply_type "gift"; its response is left to the
                // callback's default handling.
                pMap.put("apply_type", "gift");
                HttpHelper.post(ToExchangeGiftActivity.this, Constant.getMemberServiceUrl() + "send_mobile_valid_apply", new NetRequestCallback(ToExchangeGiftActivity.this) {

                }, pMap);
            }
        });
    }


    /**
     * 读取子节点
     *
     * @param level 层级，1省，2市
     */
    void loadSubPlaces(final int level) {
        // Fetches the children of the chosen province (level 1) or city (level 2) and makes the
        // first child the new default, so picking a province resets both city and district without
        // the user opening those pickers. For any other level the map stays empty and the request
        // carries no pid.
        HashMap<String, String> pMap = new HashMap<>();
        if (level == 1) {
            pMap.put("pid", provinceId);
        } else if (level == 2) {
            pMap.put("pid", cityId);
        }

        HttpHelper.post(this, Constant.getMemberServiceUrl() + "get_sub_network", new NetRequestCallback(this) {
            @Override
            public void successCallBack(String result) {
                Type type = new TypeToken<ArrayList<PlaceItemBean>>() {
                }.getType();
                // The response is parsed as a JSON array of PlaceItemBean through the TypeToken
                // type above.
                ArrayList<PlaceItemBean> places = new Gson().fromJson(result, type);

                // A null or empty result leaves the current lists and selections unchanged.
                if (places != null && !places.isEmpty()) {
                    if (level == 1) {
                        cityList = places;

                        //设置缺省城市和id
                        cityView.setText(cityList.get(0).title);
                        cityId = cityList.get(0).id;
                        // Chaining to level 2 fetches the districts of the new default city, so
                        // one province pick makes two requests in turn: province, then its first
                        // city, then that city's first district.
                        loadSubPlaces(2);
                    } else if (level == 2) {
                        districtList = places;

                        //设置缺省地区和id
                        districtView.setText(districtList.get(0).title);
                        // The district is the lowest level, so no further request follows.
                        districtId = districtList.get(0).id;

                    }
                }
            }
        }, pMap);
    }


    /**
     * Builds the three payment tabs in the fixed order score, rebate, jifenbao. Both switch
     * statements below map positions 0, 1 and 2 to "s", "r" and "j" by that order, so reordering
     * the tabs means changing both switches.
     */
    private void initTabs() {
        ArrayList<String> tabTitles = new ArrayList<>();
        //标签标题
        tabTitles.add(getResources().getString(R.string.tab_score));
        tabTitles.add(getResources().getString(R.string.tab_rebate));
        tabTitles.add(getResources().getString(R.string.tab_jifenbao));

        //设置标签
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(getResources().getString(R.string.tab_score));
        tabLayout.addTab(tab);

        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText(getResources().getString(R.string.tab_rebate));
        tabLayout.addTab(tab1);

        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText(getResources().getString(R.string.tab_jifenbao));
        tabLayout.addTab(tab2);

        //初始化tab状态，并设置标题
        TabStyler.applyTabStyles(this, tabLayout, tabTitles);

        // The listener is attached after the tabs are added, so TabLayout's automatic selection of
        // the first added tab reaches no listener; the score defaults come from bindGiftDetail
        // instead.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //设定当前选项状态
                TabStyler.setSelectedStyle(ToExchangeGiftActivity.this, tab);


                //设置相应变量
                updateTabInfo(tab);

                // exchangeType is set after updateTabInfo, which reads only the tab position, and
                // before checkEligibility, which reads exchangeType; running it after
                // checkEligibility would check the previous type's balance.
                switch (tab.getPosition()) {
                    case 0:
                        exchangeType = "s";
                        break;
                    case 1:
                        exchangeType = "r";
                        break;
                    case 2:
                        exchangeType = "j";
                        break;
                }
                checkEligibility();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //设定当前选项状态
                TabStyler.setUnselectedStyle(ToExchangeGiftActivity.this, tab);
            }

            // Reselecting repeats the whole selection path, so tapping the current tab reads the
            // price and balance again and re-runs both checks.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //设定当前选项状态
                TabStyler.setSelectedStyle(ToExchangeGiftActivity.this, tab);
                //设置相应变量
                updateTabInfo(tab);


                switch (tab.getPosition()) {
                    case 0:
                        exchangeType = "s";
                        break;
                    case 1:
                        exchangeType = "r";
                        break;
                    case 2:
                        exchangeType = "j";
                        break;
                }
                checkEligibility();
            }
        });


        // Checking the box copies the profile address into the form. Unchecking clears it, which
        // empties the region texts and so disables submit through validateForm.
        sameAsRealnameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //同步实名信息
                if (isChecked) {
                    fillAddressFromProfile();
                } else {
                    //清空收货地址信息
                    resetAddressFields();
                }
            }
        });
    }


    /**
     * 清空收货地址信息
     */
    void resetAddressFields() {
        // Clearing the texts fires the text watchers, so validateForm disables submit when
        // need_info is "1". The region ids are not cleared, but validateForm judges the region
        // texts, so the user must pick again before submitting.
        nameInput.setText("");
        addressInput.setText("");
        postcodeInput.setText("");
        phoneInput.setText("");
        provinceView.setText("");
        cityView.setText("");
        districtView.setText("");

        // Hints stand in for the cleared region texts, so the empty pickers still prompt the user.
        provinceView.setHint(getResources().getString(R.string.select_province_hint));
        cityView.setHint(getResources().getString(R.string.select_city_hint));
        districtView.setHint(getResources().getString(R.string.select_district_hint));
    }


    /**
     * Copies name, address, postcode, mobile and the saved region from exchangeDetail, but only
     * while the checkbox is checked; the call from bindGiftDetail therefore leaves the form empty
     * when the box starts unchecked.
     */
    void fillAddressFromProfile() {

        if (sameAsRealnameCheckBox.isChecked()) {
            //根据Bean填写相应的字段
            nameInput.setText(exchangeDetail.realname);
            if (!TextUtils.isEmpty(exchangeDetail.realname)) {
                // Moves the cursor to the end of the filled-in name; skipped when the name is
                // empty.
                nameInput.setSelection(exchangeDetail.realname.length());
            }
            addressInput.setText(exchangeDetail.address);
            postcodeInput.setText(exchangeDetail.postcode);
            phoneInput.setText(exchangeDetail.mobile);
            provinceId = exchangeDetail.addr_province_id;
            cityId = exchangeDetail.addr_city_id;
            districtId = exchangeDetail.addr_district_id;
            // The city and district lists are reset to the profile's lists, so the pickers match
            // the restored province rather than one picked earlier.
            cityList = exchangeDetail.city_list;
            districtList = exchangeDetail.district_list;
            //读取对应的省份、城市、地区
            for (PlaceItemBean placeItemBean : exchangeDetail.province_list) {
                // The ids and lists are reset from the profile above, and the shown titles are
                // set here. Without a matching id a view keeps its current text.
                if (placeItemBean.id.equals(exchangeDetail.addr_province_id)) {
                    provinceView.setText(placeItemBean.title);
                    break;
                }
            }

            // The same lookup for the city in city_list; each loop matches by exact id equality
            // and stops at the first hit.
            for (PlaceItemBean placeItemBean : exchangeDetail.city_list) {
                if (placeItemBean.id.equals(exchangeDetail.addr_city_id)) {
                    cityView.setText(placeItemBean.title);
                    break;
                }
            }

            for (PlaceItemBean placeItemBean : exchangeDetail.district_list) {
                if (placeItemBean.id.equals(exchangeDetail.addr_district_id)) {
                    districtView.setText(placeItemBean.title);
                    break;
                }
            }
        }
    }

    /**
     * 验证SubmitButton是否可以用
     */
    private void validateForm() {
        // Enables submit only when every field shown for the current need_info is non-empty and
        // hasEnoughBalance holds. Region fields are judged by their visible texts, not by their
        // ids. A need_info other than "0", "1" or "2" leaves the button as it was, and a missing
        // exchangeDetail or need_info shows an error message and disables it.
        if (exchangeDetail != null && !TextUtils.isEmpty(exchangeDetail.need_info)) {
            //判断是否需要填写收货信息，0不需要，1需要完善收货信息，2需要完善电子帐户信息
            if (exchangeDetail.need_info.equals("1")) {
                //判断收货信息是否填写完整，同时兑换单价不能为空，用户账户余额不小于单价乘以数量
                if (!TextUtils.isEmpty(nameInput.getText().toString())
                        && !TextUtils.isEmpty(addressInput.getText().toString())
                        && !TextUtils.isEmpty(postcodeInput.getText().toString())
                        && !TextUtils.isEmpty(phoneInput.getText().toString())
                        && !TextUtils.isEmpty(provinceView.getText().toString())
                        && !TextUtils.isEmpty(cityView.getText().toString())
                        && !TextUtils.isEmpty(districtView.getText().toString())
                        && !TextUtils.isEmpty(unitPriceView.getText().toString())
                        && !TextUtils.isEmpty(userAmountView.getText().toString())
                        && hasEnoughBalance()
                        ) {
                    //满足提交条件
                    setSubmitEnabled(true);
                } else {
                    //不满足提交条件
                    setSubmitEnabled(false);
                }
            } else if (exchangeDetail.need_info.equals("2")) {
                //判断电子账户信息是否填写完整，同时兑换单价不能为空，用户账户余额不小于单价乘以数量
                if (!TextUtils.isEmpty(accountInput.getText().toString())
                        && !TextUtils.isEmpty(accountConfirmInput.getText().toString())
                        && !TextUtils.isEmpty(unitPriceView.getText().toString())
                        && !TextUtils.isEmpty(userAmountView.getText().toString())
                        && hasEnoughBalance()
                        ) {
                    //满足提交条件
                    setSubmitEnabled(true);
                } else {
                    //不满足提交条件
                    setSubmitEnabled(false);
                }
            } else if (exchangeDetail.need_info.equals("0")) {
                //无需完善信息，只判断单价及账户余额
                if (!TextUtils.isEmpty(unitPriceView.getText().toString())
                        && !TextUtils.isEmpty(userAmountView.getText().toString())
                        && hasEnoughBalance()
                        ) {
                    //满足提交条件
                    setSubmitEnabled(true);
                } else {
                    //不满足提交条件
                    setSubmitEnabled(false);
                }
            }
        } else {
            //对不起，数据错误，请重试或联系客服。
            show("对不起，数据错误，请重试或联系客服。");
            setSubmitEnabled(false);
        }
    }


    /**
     * Checks the shown balance against the shown unit price times the shown quantity. For example,
     * balance "120", price "50" and count "2" give 120 ≥ 100 and pass, while count "3" gives 150
     * and fails. Any text that won't parse, such as "N/A" from updateTabInfo or an empty count,
     * throws NumberFormatException and counts as not enough.
     */
    private boolean hasEnoughBalance() {
        try {
            return Double.parseDouble(userAmountView.getText().toString().trim()) >= Double.parseDouble(unitPriceView.getText().toString().trim()) * Integer.parseInt(exchangeCountView.getText().toString().trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }


    /**
     * 设置提交状态
     *
     * @param isEnabled 是否可提交
     */
    private void setSubmitEnabled(boolean isEnabled) {
        // canSubmit and the button's look change together here, so every caller of this method
        // also changes whether the submit listener acts.
        canSubmit = isEnabled;
        if (isEnabled) {
            submitButton.setBackgroundResource(R.drawable.submit_enabled_bg);
        } else {
            submitButton.setBackgroundResource(R.drawable.submit_disabled_bg);
        }
        // Padding is re-applied after each background swap, because setting a background resource
        // can replace a view's padding with the drawable's own; 20dp across and 5dp up and down
        // are converted to pixels for this screen.
        submitButton.setPadding(DensityUtil.dipToPx(ToExchangeGiftActivity.this, 20.0F), DensityUtil.dipToPx(ToExchangeGiftActivity.this, 5.0F), DensityUtil.dipToPx(ToExchangeGiftActivity.this, 20.0F), DensityUtil.dipToPx(ToExchangeGiftActivity.this, 5.0F));
    }


    /**
     * Maps tab positions 0, 1 and 2 to the score, price and jifenbao unit fields and to the
     * matching amount_ balance fields, showing "N/A" when data is missing or empty. That text
     * makes hasEnoughBalance fail, so validateForm, run at the end, keeps submit disabled.
     */
    void updateTabInfo(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            //兑换方式提示
            typeLabel.setText(getResources().getString(R.string.exchange_type_score));
            //兑换单价
            if (exchangeDetail != null && !TextUtils.isEmpty(exchangeDetail.score)) {
                unitPriceView.setText(exchangeDetail.score);
            } else {
                unitPriceView.setText("N/A");
            }
            //账户选项标签
            amountLabel.setText(getResources().getString(R.string.my_score));
            //账户数量
            if (exchangeDetail != null && !TextUtils.isEmpty(exchangeDetail.amount_score)) {
                userAmountView.setText(exchangeDetail.amount_score);
            } else {
                userAmountView.setText("N/A");
            }
        } else if (tab.getPosition() == 1) {
            //兑换方式提示
            typeLabel.setText(getResources().getString(R.string.exchange_type_rebate));
            //兑换单价
            if (exchangeDetail != null && !TextUtils.isEmpty(exchangeDetail.price)) {
                unitPriceView.setText(exchangeDetail.price);
            } else {
                unitPriceView.setText("N/A");
            }
            //账户选项标签
            amountLabel.setText(getResources().getString(R.string.my_rebate));
            //账户数量
            if (exchangeDetail != null && !TextUtils.isEmpty(exchangeDetail.amount_rebate)) {
                userAmountView.setText(exchangeDetail.amount_rebate);
            } else {
                userAmountView.setText("N/A");
            }
        } else if (tab.getPosition() == 2) {
            //兑换方式提示
            typeLabel.setText(getResources().getString(R.string.exchange_type_jifenbao));
            //兑换单价
            if (exchangeDetail != null && !TextUtils.isEmpty(exchangeDetail.jifenbao)) {
                unitPriceView.setText(exchangeDetail.jifenbao);
            } else {
                unitPriceView.setText("N/A");
            }
            //账户选项标签
            amountLabel.setText(getResources().getString(R.string.my_jifenbao));
            //账户数量
            if (exchangeDetail != null && !TextUtils.isEmpty(exchangeDetail.amount_jifenbao)) {
                userAmountView.setText(exchangeDetail.amount_jifenbao);
            } else {
                userAmountView.setText("N/A");
            }
        }

        //判断提交按钮是否可以点击
        validateForm();
    }

    /**
     * Called from the load response. Text watchers are attached only here, after exchangeDetail
     * exists, so typing before the data arrives cannot reach validateForm and its data-error path.
     * The price and balance shown first are the score ones, matching the default tab and
     * exchangeType "s".
     */
    void bindGiftDetail() {
        //礼物标题
        giftTitleView.setText(exchangeDetail.title);
        //根据实名信息填充
        //与实名信息同步
        nameInput.addTextChangedListener(this);
        // Every address, region, account and count view reports to onTextChanged, so edits, picker
        // choices and plus or minus taps all re-run validateForm.
        addressInput.addTextChangedListener(this);
        postcodeInput.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);
        provinceView.addTextChangedListener(this);
        cityView.addTextChangedListener(this);
        districtView.addTextChangedListener(this);

        //电子账户
        accountInput.addTextChangedListener(this);
        accountConfirmInput.addTextChangedListener(this);
        //数量
        exchangeCountView.addTextChangedListener(this);


        //单价
        unitPriceView.setText(exchangeDetail.score);
        //账户数量
        userAmountView.setText(exchangeDetail.amount_score);
        //是否需要完善信息，收货信息0不需要，1需要完善收货信息，2需要完善电子帐户信息
        if (exchangeDetail.need_info.equals("1")) {
            //显示收货信息输入栏目
            infoLayout.setVisibility(View.VISIBLE);
            //填入相应值
            fillAddressFromProfile();
        } else if (exchangeDetail.need_info.equals("2")) {
            //显示电子帐户信息输入
            infoLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.VISIBLE);
            // The account label and hints come from info_account_name; the confirm label and hint
            // add the confirm_prefix string in front of it.
            accountNameView.setText(exchangeDetail.info_account_name);
            accountInput.setHint(exchangeDetail.info_account_name);
            accountLabel.setText(getResources().getString(R.string.confirm_prefix) + exchangeDetail.info_account_name);
            accountConfirmInput.setHint(getResources().getString(R.string.confirm_prefix) + exchangeDetail.info_account_name);
        } else if (exchangeDetail.need_info.equals("0")) {
            //用户不需要完善信息，可以直接提交
            canSubmit = true;
            infoLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
            setSubmitEnabled(false);
        }

        //判断相应的值，是否需要提交
        checkEligibility();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {//验证提交按钮是否可以点击
        // Each text change re-runs validateForm; beforeTextChanged and afterTextChanged do
        // nothing.
        validateForm();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void showDistrictPicker() {
        showPicker(3, getResources().getString(R.string.select_district), districtList);
    }

    private void showCityPicker() {
        showPicker(2, getResources().getString(R.string.select_city), cityList);
    }

    /**
     * The province picker uses the response's province_list directly, while the city and district
     * pickers use the fields that loadSubPlaces or the profile fill may have replaced.
     */
    private void showProvincePicker() {
        showPicker(1, getResources().getString(R.string.select_province), exchangeDetail.province_list);
    }

    /**
     * @param type     类型，1省，2市，3区县
     * @param title    标题
     * @param listData 数据列表
     */
    private void showPicker(final int type, String title, final ArrayList<PlaceItemBean> listData) {
        // Each picker reports its choice as one "id:title" string, split on ":" into the id at
        // index 0 and the shown title at index 1; for example "12:Name" sets the id "12" and the
        // text "Name".
        if (type == 1) {
            DialogHelper.showPlatformPicker(title, listData, this, new DialogHelper.StringCallback() {
                @Override
                public void onSelect(String result) {
                    String[] resultList = result.split(":");

                    provinceView.setText(resultList[1]);
                    // Passing type 1 as the level makes loadSubPlaces fetch this province's
                    // cities, then the districts of its first city.
                    provinceId = resultList[0];

                    //选中省份后更新城市列表
                    loadSubPlaces(type);
                }
            });
        } else if (type == 2) {
            DialogHelper.showPlatformPicker(title, listData, this, new DialogHelper.StringCallback() {
                @Override
                public void onSelect(String result) {
                    String[] resultList = result.split(":");

                    cityView.setText(resultList[1]);
                    // Type 2 fetches only the districts of the chosen city; the province is kept.
                    cityId = resultList[0];

                    //选中城市后更新地区
                    loadSubPlaces(type);
                }
            });
        } else if (type == 3) {
            DialogHelper.showPlatformPicker(title, listData, this, new DialogHelper.StringCallback() {
                @Override
                public void onSelect(String result) {
                    String[] resultList = result.split(":");

                    districtView.setText(resultList[1]);
                    // The district is the last level, so picking it sends no request.
                    districtId = resultList[0];
                }
            });
        }
    }

    /**
     * Requests the exchange details for giftId. On success it stores the parsed details and
     * defaults and hands off to bindGiftDetail; on failure it either offers to complete a missing
     * account setting or finishes the activity.
     */
    private void loadData() {
        HashMap<String, String> pMap = new HashMap<>();
        pMap.put("id", giftId);
        pMap.put("new201507", "1");
        //加入收货信息及电子账户信息
        pMap.put("v2", "1");

        HttpHelper.post(this, Constant.getMemberServiceUrl() + "gifts_exchange", new NetRequestCallback(this) {

            @Override
            public void requestFailure(String result) {
                if (result.indexOf("Error_Code:001") >= 0
                        || result.indexOf("Error_Code:002") >= 0
                        || result.indexOf("Error_Code:003") >= 0
                        || result.indexOf("Error_Code:004") >= 0
                        || result.indexOf("Error_Code:005") >= 0) {

                    //多个错误码同时出现时，以最后一个为准
                    String message = "";
                    // The message checks run in code order, so the highest code present wins; a
                    // text holding both 002 and 004 shows the phone-not-set message.
                    if (result.indexOf("Error_Code:001") >= 0) {
                        message = "邮箱未设置";
                    }

                    if (result.indexOf("Error_Code:002") >= 0) {
                        message = "邮箱未绑定";
                    }

                    if (result.indexOf("Error_Code:003") >= 0) {
                        message = "密保未设置";
                    }

                    if (result.indexOf("Error_Code:004") >= 0) {
                        message = "手机未设置";
                    }

                    if (result.indexOf("Error_Code:005") >= 0) {
                        message = "手机未绑定";
                    }

                    // Both buttons finish this activity: cancel does so at once, while go-setting
                    // first opens the matching settings screen.
                    DialogHelper.showIconDialogTwoButtons(R.mipmap.dialog_warning, message, getResources().getString(R.string.dialog_cancel), getResources().getString(R.string.dialog_go_setting), ToExchangeGiftActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, new DialogHelper.ActionCallback() {
                        // The settings target has its own priority: phone codes first, then 003,
                        // then the email codes. With 001 and 003 both present, the message and the
                        // target both point to the security screen.
                        @Override
                        public void run() {
                            //去设置
                            if (result.indexOf("Error_Code:004") >= 0
                                    || result.indexOf("Error_Code:005") >= 0
                                    ) {
                                //跳转到手机设置
                                jumpActivity(BindingPhoneActivity.class, true);
                            } else if (result.indexOf("Error_Code:003") >= 0) {
                                jumpActivity(PersonalSecurityActivity.class, true);
                            } else if (result.indexOf("Error_Code:001") >= 0
                                    || result.indexOf("Error_Code:002") >= 0
                                    ) {
                                //跳转到邮箱设置
                                jumpActivity(PersonalEmailActivity.class, true);
                            }
                            finish();
                        }
                    });
                } else {
                    // Any other failure gets the default handling and then finishes, so the screen
                    // is never left open without exchangeDetail.
                    super.requestFailure(result);
                    finish();
                }
            }

            @Override
            public void successCallBack(String result) {

                exchangeDetail = new Gson().fromJson(result, GiftExchangeDetailInfoBean.class);

                // The lists and region ids are copied into fields before bindGiftDetail, because
                // the pickers and submitExchange read these fields rather than exchangeDetail.
                cityList = exchangeDetail.city_list;
                districtList = exchangeDetail.district_list;

                //设置缺省省，市，区
                provinceId = exchangeDetail.addr_province_id;
                cityId = exchangeDetail.addr_city_id;
                districtId = exchangeDetail.addr_district_id;

                bindGiftDetail();
            }
        }, pMap);
    }

    /**
     * Attaches the region pickers, the title link, the quantity buttons and the submit button. The
     * province picker and submit read exchangeDetail, so they assume the load has finished.
     */
    public void setClickListener() {

        districtLayout.setOnClickListener((v) -> {
            showDistrictPicker();
        });

        provinceLayout.setOnClickListener((v) -> {
            showProvincePicker();
        });

        cityLayout.setOnClickListener((v) -> {
            showCityPicker();
        });

        giftTitleView.setOnClickListener((v) -> {
            openGiftDetail(v);
        });


        //减号监听
        minusIcon.setOnClickListener((v) -> {
            // The quantity stays between 1 and 1000. Minus lowers it by one while it is above 1
            // and greys its icon on reaching 1; for example 2 becomes 1 and the minus icon turns
            // disabled, and a further tap only sets the icon again.
            if (Integer.parseInt(exchangeCountView.getText().toString()) > 1) {
                exchangeCountView.setText(String.valueOf(Integer.parseInt(exchangeCountView.getText().toString()) - 1));
                if (Integer.parseInt(exchangeCountView.getText().toString()) == 1) {
                    minusIcon.setImageDrawable(getResources().getDrawable(R.mipmap.minus_disabled));
                }
            } else {
                minusIcon.setImageDrawable(getResources().getDrawable(R.mipmap.minus_disabled));
            }
        });

        //加号监听
        plusIcon.setOnClickListener((v) -> {
            // Plus raises the quantity while it is below 1000, re-enables the minus icon and greys
            // its own icon on reaching 1000; for example 999 becomes 1000 and the plus icon turns
            // disabled.
            if (Integer.parseInt(exchangeCountView.getText().toString()) < 1000) {
                exchangeCountView.setText(String.valueOf(Integer.parseInt(exchangeCountView.getText().toString()) + 1));
                minusIcon.setImageDrawable(getResources().getDrawable(R.mipmap.minus_enabled));
                if (Integer.parseInt(exchangeCountView.getText().toString()) >= 1000) {
                    plusIcon.setImageDrawable(getResources().getDrawable(R.mipmap.plus_disabled));
                }
            } else {
                plusIcon.setImageDrawable(getResources().getDrawable(R.mipmap.plus_disabled));
            }
        });

        submitButton.setOnClickListener((v) -> {
            // Taps do nothing unless canSubmit has been set by setSubmitEnabled or
            // checkEligibility.
            if (canSubmit) {

                //判断如果输入了电子账户，需要验证两次输入的账户是否一致
                boolean canGo = true;
                //是否需要完善信息，0不需要，1需要完善收货信息，2需要完善电子帐户信息
                if (exchangeDetail.need_info.equals("2") && !accountInput.getText().toString().equals(accountConfirmInput.getText().toString())) {
                    // For need_info "2" the two account entries must match exactly, spaces
                    // included, before the SMS dialog opens.
                    canGo = false;
                    show(R.string.account_not_match);
                }

                // On success it goes to sendMobileValidCode, which submits only after a non-empty
                // code is entered.
                if (canGo) {
                    //输入短信验证码后提交
                    sendMobileValidCode();
                }
            }
        });

    }
}
