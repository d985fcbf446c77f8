/*
 * Lets the user view, change and submit the withdrawal account, either the account typed into
 * alipayForm (account type "0") or a bank card (account type "1"). onCreate binds the views,
 * listeners, text watchers and a broadcast receiver, and each onResume calls loadData. The
 * accountinfo_edit response fills accountInfo, bankNames and provinceItems, and when a real name
 * is saved it masks the stored details through fillAccountInfo. The realname checkbox switches
 * between masked and full details, and the full details appear only after a verify-code request
 * succeeds. Province and city pickers set provinceId and cityId through loadPlaces, and the submit
 * button posts an accountinfo_submit check that, on success, opens AccountSubmitActivity with the
 * collected bundle.
 */
package com.lordelix.activity.personalCenter;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.model.HotPic;
import com.lordelix.model.PlaceItemBean;
import com.lordelix.model.SystemConfigBean;
import com.lordelix.model.personalCenter.AccountBean;
import com.lordelix.model.personalCenter.AccountInfoBean;
import com.lordelix.model.personalCenter.ProvinceBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import app.ui.ConfigManager;
import app.ui.DensityUtil;
import app.ui.HotPicJumper;
import app.ui.HttpHelper;
import app.ui.JsonCallback;
import app.ui.StatusBarUtil;
import com.lordelix.base.util.AppUtils;

/**
 * 提现账号
 *
 * @Description: 修改提现账号
 */
public class DrawingAccountActivity extends NetBaseAppCompatActivity implements TextWatcher {

    /**
     * Closes this screen when a broadcast carrying submitSuccessAction arrives; it is registered
     * in onCreate and unregistered in onDestroy, so those two calls must stay paired.
     */
    private Recevier receiver;
    /**
     * Saved details from the last accountinfo_edit response. It is null until loadData succeeds,
     * so listeners that run earlier take their null branches, and each later success replaces it.
     */
    AccountInfoBean accountInfo;
    /**
     * Names from the response's bank_list, used by the bank picker dialog and MeunAdapter; null
     * until loadData succeeds.
     */
    private String[] bankNames;
    /**
     * Read once from the launching intent's "withdrawType" extra and passed unchanged into every
     * bundle this screen sends on; it is null when the extra is absent.
     */
    private String withdrawType;
    /**
     * Id of the chosen province, taken from the saved account or from the picker's "id:title"
     * text. A bank submit requires it, and loadPlaces(1) sends it as pid.
     */
    private String provinceId;
    /**
     * Id of the chosen city, set from the saved account, from the picker, or from the first city
     * of a level 1 response while firstLoad is true; a bank submit requires it.
     */
    private String cityId;
    private String areaId;
    private PopupWindow popupWindow;
    private CommonTitleBar titleBar;
    private EditText realnameInput;
    private RelativeLayout alipayTab;
    private RelativeLayout bankTab;
    private TextView alipayTabLabel;
    private TextView bankTabLabel;
    private LinearLayout alipayForm;
    private LinearLayout bankForm;
    private EditText alipayAccountInput;
    private TextView submitButton;
    private TextView realnameText;
    private ImageView realnameCheckbox;
    private LinearLayout realnameInputLayout;
    private TextView realnameHintText;
    private LinearLayout extraLayout;
    private EditText bankNameInput;
    private RelativeLayout bankPickerRow;
    private EditText bankBranchInput;
    private TextView provinceText;
    private TextView cityText;
    /**
     * Built on the first click of bankPickerRow and reused afterwards, so the list it shows is the
     * bankNames array present at that first click.
     */
    private AlertDialog bankDialog;

    /**
     * Province entries, rebuilt from province_list on each loadData success; the list stays empty
     * when the response has no province_list.
     */
    private ArrayList<PlaceItemBean> provinceItems;
    /**
     * Cities of the current province, replaced by each level 1 response from loadPlaces and
     * offered by the city picker.
     */
    private ArrayList<PlaceItemBean> cityItems;
    private ArrayList<PlaceItemBean> areaItems;

    /**
     * The masked and plain mobile numbers are copied in fillAccountInfo. The verify dialog shows
     * mobileHide, and the code check sends mobile as op_mobile.
     */
    private String mobileHide;
    private String mobile;
    private TextView bankCardNumberText;
    private LinearLayout bankCardLayout;
    private TextView bankNameText;
    private LinearLayout alipayLayout;
    private TextView alipayAccountText;
    private TextView idCardHideText;
    private EditText idCardInput;
    private TextView accountHideText;
    private EditText bankAccountInput;
    /**
     * The receiver's IntentFilter in onCreate holds only this action, so a broadcast with this
     * action string closes the screen.
     */
    private final String submitSuccessAction = "account_submit_success";
    private TextView agreementText;
    /**
     * Becomes true on any edit in the watched inputs and in submitAccount; this class never sets
     * it back to false.
     */
    boolean modified = false;
    /**
     * Decides whether a level 1 loadPlaces response preselects its first city. Restoring the saved
     * bank data clears it, and picking a province sets it again.
     */
    boolean firstLoad = true;
    public static final String TAG = "DrawingAccountActivity";

    /**
     * 绑定各种监听器
     */
    public void bindClickListeners() {
        //实名认证的opt后面的图标点击
        realnameCheckbox.setOnClickListener(new View.OnClickListener() {

            // A selected realnameCheckbox means masked values are on screen; fillAccountInfo and
            // the masking branch below both leave it selected. A click while selected asks for a
            // verify code and shows the full values only after the server accepts it. A click
            // while unselected masks again without any request.
            @Override
            public void onClick(View v) {
                if (realnameCheckbox.isSelected()) {
                    // The dialog takes two callbacks. Going by their use here, the first receives
                    // the typed code and posts it to accountinfo_check_show, and the second asks
                    // the server to send a code.
                    DialogHelper.showVerifyCodeDialog(mobileHide, "", DrawingAccountActivity.this,
                            new DialogHelper.StringCallback() {
                                @Override
                                public void onSelect(String verifycode) {
                                    //提交验证码
                                    HashMap<String, String> params = new HashMap<>();
                                    // The code is checked against the plain mobile number that
                                    // fillAccountInfo stored earlier.
                                    params.put("mobile_valid", verifycode);
                                    params.put("op_mobile", mobile);
                                    HttpHelper.post(DrawingAccountActivity.this, Constant.getMemberServiceUrl() + "accountinfo_check_show", new JsonCallback(DrawingAccountActivity.this) {
                                        @Override
                                        public void successCallBack(String json) {
                                            // The response body is not read. Success alone reveals
                                            // the plain values that accountInfo already holds from
                                            // loadData.
                                            super.successCallBack(json);
                                            //验证通过后展示完整的账户信息
                                            realnameText.setText(accountInfo.realname);
                                            //根据是否有隐藏的身份证号码切换显示
                                            if (!TextUtils.isEmpty(accountInfo.id_card_no_hide)) {
                                                // In this unmasked branch idCardHideText shows the
                                                // plain id_card_no, while the matching branch in
                                                // fillAccountInfo shows id_card_no_hide.
                                                idCardHideText.setVisibility(View.VISIBLE);
                                                idCardInput.setVisibility(View.GONE);
                                                idCardHideText.setText(accountInfo.id_card_no);
                                                accountHideText.setVisibility(View.GONE);
                                            } else {
                                                idCardHideText.setVisibility(View.GONE);
                                                idCardInput.setVisibility(View.VISIBLE);
                                                // When no masked ID exists, the ID input stays
                                                // editable and is prefilled with the saved plain
                                                // number, if any.
                                                if (!TextUtils.isEmpty(accountInfo.id_card_no)) {
                                                    idCardInput.setText(accountInfo.id_card_no);
                                                }
                                                if (!TextUtils.isEmpty(accountInfo.account_id_hide)) {
                                                    accountHideText.setVisibility(View.VISIBLE);
                                                } else {
                                                    accountHideText.setVisibility(View.GONE);
                                                }
                                            }

                                            // Both number views get the plain account_id whichever
                                            // one is visible, so this step needs no account type
                                            // check.
                                            bankCardNumberText.setText(accountInfo.account_id);
                                            alipayAccountText.setText(accountInfo.account_id);
                                            // Clearing the selection sends the next click down the
                                            // masking branch.
                                            realnameCheckbox.setSelected(false);
                                        }
                                    }, params);
                                }
                            },
                            new DialogHelper.ActionCallback() {
                                @Override
                                public void run() {
                                    //发送验证码
                                    HashMap<String, String> params = new HashMap<>();
                                    // This request only triggers sending a code and has no success
                                    // override, so any result handling comes from JsonCallback
                                    // itself.
                                    params.put("apply_type", "accountInfo");
                                    HttpHelper.post(DrawingAccountActivity.this, Constant.getMemberServiceUrl() + "send_mobile_valid_apply", new JsonCallback(DrawingAccountActivity.this) {
                                    }, params);
                                }
                            }
                    );
                } else {
                    //展示隐藏后的账户信息
                    realnameText.setText(accountInfo.realname_hide);
                    //根据是否有隐藏的身份证号码切换显示
                    if (!TextUtils.isEmpty(accountInfo.id_card_no_hide)) {
                        // These steps are the same as in fillAccountInfo: the masked ID is shown
                        // read-only, or the input is shown when no masked ID exists.
                        idCardHideText.setVisibility(View.VISIBLE);
                        idCardInput.setVisibility(View.GONE);
                        idCardHideText.setText(accountInfo.id_card_no_hide);
                        accountHideText.setVisibility(View.GONE);
                    } else {
                        idCardHideText.setVisibility(View.GONE);
                        idCardInput.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(accountInfo.id_card_no)) {
                            idCardInput.setText(accountInfo.id_card_no);
                        }
                        if (!TextUtils.isEmpty(accountInfo.account_id_hide)) {
                            accountHideText.setVisibility(View.VISIBLE);
                        } else {
                            accountHideText.setVisibility(View.GONE);
                        }
                    }

                    // Both number views go back to the masked account_id_hide.
                    bankCardNumberText.setText(accountInfo.account_id_hide);
                    alipayAccountText.setText(accountInfo.account_id_hide);
                    // Selected again, so the next click asks for a fresh verify code.
                    realnameCheckbox.setSelected(true);
                }
            }
        });
        //支付宝的标签
        alipayTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //切换提现方式到支付宝
                if (alipayForm.getVisibility() != View.VISIBLE) {
                    // The visibility check makes a click on the already active tab do nothing.
                    // Otherwise the forms swap, and the tab labels swap drawables ax and aw and
                    // colours l and am; the bank tab mirrors this.
                    bankForm.setVisibility(View.GONE);
                    alipayForm.setVisibility(View.VISIBLE);
                    bankTabLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.ax));
                    bankTabLabel.setTextColor(getResources().getColor(R.color.l));
                    alipayTabLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.aw));
                    alipayTabLabel.setTextColor(getResources().getColor(R.color.am));
                }
            }
        });
        //银行卡的标签
        bankTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //切换提现方式为银行卡
                if (bankForm.getVisibility() != View.VISIBLE) {
                    // This runs each time the bank form goes from hidden to shown, including
                    // through bankTab.performClick in fillAccountInfo when the saved type is "1".
                    alipayForm.setVisibility(View.GONE);
                    bankForm.setVisibility(View.VISIBLE);
                    alipayTabLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.ax));
                    alipayTabLabel.setTextColor(getResources().getColor(R.color.l));
                    bankTabLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.aw));
                    bankTabLabel.setTextColor(getResources().getColor(R.color.am));
                    //填充银行账号信息
                    if (accountInfo != null) {
                        // Saved values are copied only when non-empty, so an empty saved field
                        // leaves whatever the input already holds.
                        if (!TextUtils.isEmpty(accountInfo.bank_name)) {
                            bankNameInput.setText(accountInfo.bank_name);
                        }
                        if (!TextUtils.isEmpty(accountInfo.bank_branch)) {
                            bankBranchInput.setText(accountInfo.bank_branch);
                        }
                        if (!TextUtils.isEmpty(accountInfo.account_id)) {
                        }
                        // A province is restored only when both its id and its name exist.
                        // firstLoad is cleared before loadPlaces(1), so the later, asynchronous
                        // response loads cityItems without replacing the saved city set in the
                        // next block.
                        if (!TextUtils.isEmpty(accountInfo.province_id) && !TextUtils.isEmpty(accountInfo.province_name)) {
                            provinceText.setText(accountInfo.province_name);
                            provinceId = accountInfo.province_id;
                            firstLoad = false;
                            loadPlaces(1);
                        }
                        // A city is restored only when both its id and its name exist; otherwise
                        // cityId keeps its earlier value.
                        if (!TextUtils.isEmpty(accountInfo.city_id) && !TextUtils.isEmpty(accountInfo.city_name)) {
                            cityText.setText(accountInfo.city_name);
                            cityId = accountInfo.city_id;
                        }
                    }
                }
            }
        });
        //提交按钮
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the saved account has a real name, the name is whatever realnameText shows
                // at that moment, which is realname_hide unless the code check has unmasked it.
                // Otherwise the name is the trimmed realnameInput text.
                String userName;
                // Final so the success callbacks can add to it before passing it to
                // AccountSubmitActivity.
                final Bundle bundle = new Bundle();
                //第一步拿用户名
                if (accountInfo != null && !accountInfo.realname.equals("")) {
                    //证明已经接入实名认证了
                    userName = realnameText.getText().toString().trim();
                    bundle.putString("accountName", userName);
                } else {
                    userName = realnameInput.getText().toString().trim();
                    bundle.putString("accountName", userName);
                }
                bundle.putString("withdrawType", withdrawType);
                //拿身份证号码
                String idCardNum = null;
                if (idCardInput.getVisibility() == View.VISIBLE) {
                    //证明可以输入身份证号码
                    idCardNum = idCardInput.getText().toString().trim();
                    if (TextUtils.isEmpty(idCardNum) && accountInfo != null) {
                        idCardNum = accountInfo.id_card_no;
                    }
                } else if (accountInfo != null) {
                    //身份证号码输入框隐藏时取已保存的身份证号码
                    if (!TextUtils.isEmpty(accountInfo.id_card_no_hide)) {
                        idCardNum = accountInfo.id_card_no_hide;
                    } else {
                        idCardNum = accountInfo.id_card_no;
                    }
                }
                bundle.putString("idCardNumber", idCardNum);
                // Both mobile entries are null when no account has loaded yet.
                bundle.putString("mobile_hide", accountInfo != null ? accountInfo.mobile_hide : null);
                bundle.putString("mobile_checked", accountInfo != null ? accountInfo.mobile_checked : null);
                // The visible form picks the account type: alipayForm sends account_type "0", and
                // the bank form sends "1".
                if (alipayForm.getVisibility() == View.VISIBLE) {
                    //用户的支付宝账号
                    final String accountNumber = alipayAccountInput.getText().toString().trim();
                    bundle.putString("payNumber", accountNumber);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("device_type", "app");
                    params.put("realname", userName);
                    params.put("account_type", "0");
                    params.put("account_id", accountNumber);
                    // Every submit in this class sends act "check"; the screen moves on only from
                    // the success callback.
                    params.put("act", "check");
                    params.put("id_card_no", idCardNum);


                    // Only success is overridden here, so a failed check leaves the user on this
                    // screen with whatever JsonCallback does on failure.
                    HttpHelper.post(DrawingAccountActivity.this, Constant.getMemberServiceUrl() + "accountinfo_submit", new JsonCallback(DrawingAccountActivity.this) {
                        @Override
                        public void successCallBack(String json) {
                            //界面跳转
                            jumpActivity(AccountSubmitActivity.class, bundle, true);
                        }
                    }, params);

                } else {
                    //用户银行卡的账号
                    if (!TextUtils.isEmpty(provinceId) && !TextUtils.isEmpty(cityId)
                            &&
                            !TextUtils.isEmpty(bankBranchInput.getText().toString())) {
                        // This branch runs only when provinceId, cityId and the branch text are
                        // all non-empty; the bank name and the account number are not tested here.
                        final String bankName = bankNameInput.getText().toString().trim();
                        final String bankBranch = bankBranchInput.getText().toString().toString();
                        final String bankNumber = bankAccountInput.getText().toString().trim();

                        HashMap<String, String> params = new HashMap<>();
                        params.put("device_type", "app");
                        params.put("realname", userName);
                        params.put("account_type", "1");
                        params.put("bank_name", bankName);
                        params.put("bank_branch", bankBranch);
                        params.put("account_id", bankNumber);
                        params.put("province", provinceId);
                        params.put("city", cityId);
                        params.put("act", "check");

                        // idCardNum is recomputed with the same rules as above, so it matches the
                        // value already in the bundle.
                        if (idCardInput.getVisibility() == View.VISIBLE) {
                            //证明可以输入身份证号码
                            idCardNum = idCardInput.getText().toString().trim();
                            if (TextUtils.isEmpty(idCardNum) && accountInfo != null) {
                                idCardNum = accountInfo.id_card_no;
                            }
                        } else if (accountInfo != null) {
                            //身份证号码输入框隐藏时取已保存的身份证号码
                            if (!TextUtils.isEmpty(accountInfo.id_card_no_hide)) {
                                idCardNum = accountInfo.id_card_no_hide;
                            } else {
                                idCardNum = accountInfo.id_card_no;
                            }
                        }
                        params.put("id_card_no", idCardNum);

                        // The bank fields go into the bundle only after the check succeeds, so
                        // AccountSubmitActivity receives the values that were sent.
                        HttpHelper.post(DrawingAccountActivity.this, Constant.getMemberServiceUrl() + "accountinfo_submit", new JsonCallback(DrawingAccountActivity.this) {
                            @Override
                            public void successCallBack(String json) {
                                //界面跳转到银行卡转账页面
                                bundle.putString("accountBank", bankName);
                                bundle.putString("bankNumber", bankNumber);
                                bundle.putString("provinceId", provinceId);
                                bundle.putString("bankBranch", bankBranch);
                                bundle.putString("cityId", cityId);
                                bundle.putString("areaId", areaId);
                                jumpActivity(AccountSubmitActivity.class, bundle, true);
                            }
                        }, params);

                    } else {
                        // A missing province, city or branch shows the R.string.cz message and
                        // sends no request.
                        show(R.string.cz);
                    }
                }
            }
        });
        //开户银行选择（弹出选择对话框）
        bankPickerRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is created lazily on the first click. Later clicks dismiss and reshow
                // the same instance instead of rebuilding it.
                if (bankDialog == null) {
                    bankDialog = new AlertDialog.Builder(DrawingAccountActivity.this)
                            .setTitle("请选择开户银行")
                            .setItems(bankNames, new DialogInterface.OnClickListener() {
                                // bankNames is read when the item is clicked. Writing the name
                                // into bankNameInput also fires the text watcher, which restyles
                                // the submit button.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //把选中的银行填入输入框
                                    bankNameInput.setText(bankNames[which]);
                                }
                            }).create();
                    bankDialog.show();
                } else {
                    // Dismissing first means a dialog that is still showing is closed before it is
                    // shown again.
                    bankDialog.dismiss();
                    bankDialog.show();
                }
            }
        });

        // The province picker uses provinceItems, which is null until loadData succeeds.
        provinceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示省份选择
                showProvincePicker();
            }
        });

        // The city picker uses cityItems, which stays null until a level 1 loadPlaces response
        // arrives.
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示城市选择
                showCityPicker();
            }
        });
    }

    /**
     * 填充显示账户信息
     *
     * @param accountInfo
     */

    public void fillAccountInfo(AccountInfoBean accountInfo) {
        //证明有原来保存的用户信息
        realnameCheckbox.setSelected(true);
        // loadData calls this only when the saved real name is non-empty, so every resume with
        // saved data returns the screen to its masked state.
        mobile = accountInfo.mobile;
        mobileHide = accountInfo.mobile_hide;
        //替换界面展示
        realnameInput.setVisibility(View.GONE);
        // The free-text name input and its hint give way to the read-only masked name and the
        // checkbox that can unmask it.
        realnameHintText.setVisibility(View.GONE);
        realnameText.setVisibility(View.VISIBLE);
        realnameCheckbox.setVisibility(View.VISIBLE);
        realnameText.setText(accountInfo.realname_hide);
        realnameInputLayout.setVisibility(View.GONE);

        // For a saved bank card, performClick runs the bank tab listener, which switches forms and
        // restores the bank fields and city list; once the bank form is visible, later calls do
        // nothing there.
        if (accountInfo.account_type.equals("1")) {  //银行卡
            bankTab.performClick();
        }

        // Only one of bankCardLayout and alipayLayout is shown, chosen by account_type, and only
        // when account_id is non-empty; otherwise both keep their current visibility.
        if (!TextUtils.isEmpty(accountInfo.account_id)) {
            if (accountInfo.account_type.equals("1")) {
                bankCardLayout.setVisibility(View.VISIBLE);
                alipayLayout.setVisibility(View.GONE);
                bankCardNumberText.setText(accountInfo.account_id_hide);
            } else {
                bankCardLayout.setVisibility(View.GONE);
                alipayLayout.setVisibility(View.VISIBLE);
                alipayAccountText.setText(accountInfo.account_id_hide);
            }
        }
        // bankNameText is set whatever the account type is.
        bankNameText.setText(accountInfo.bank_name);

        //根据是否有隐藏的身份证号码切换显示
        if (!TextUtils.isEmpty(accountInfo.id_card_no_hide)) {
            // With a masked ID, the number is shown read-only and accountHideText is hidden.
            // Without one, the input is editable and prefilled, and accountHideText appears only
            // when a masked account id exists.
            idCardHideText.setVisibility(View.VISIBLE);
            idCardInput.setVisibility(View.GONE);
            idCardHideText.setText(accountInfo.id_card_no_hide);
            accountHideText.setVisibility(View.GONE);
        } else {
            idCardHideText.setVisibility(View.GONE);
            idCardInput.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(accountInfo.id_card_no)) {
                idCardInput.setText(accountInfo.id_card_no);
            }
            if (!TextUtils.isEmpty(accountInfo.account_id_hide)) {
                accountHideText.setVisibility(View.VISIBLE);
            } else {
                accountHideText.setVisibility(View.GONE);
            }
        }
    }

    private void setupAgreementText() {

        // Both spans below use fixed character offsets into this text, so changing the wording
        // means moving them too.
        SpannableString ss = new SpannableString("接相关部门要求，提现需实名，认证由国家认证机构进行，本平台不会也无权明文保存您的身份信息敬请放心！查看详情>>\n\n");
        // 设置文字的单击事件
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                // 获取实名认证通知网页地址
                SystemConfigBean systemConfigBean = ConfigManager.getSystemConfig();
                if (systemConfigBean != null && !TextUtils.isEmpty(systemConfigBean.realname_auth_notice_url)) {
                    HotPic hotPic = new HotPic();
                    // The URL is wrapped in a HotPic of link type "web" with need_login "0" and
                    // handed to HotPicJumper.
                    hotPic.link_type = "web";
                    hotPic.url = systemConfigBean.realname_auth_notice_url;
                    hotPic.need_login = "0";
                    HotPicJumper.jumpWithTaobaoLogin(DrawingAccountActivity.this, hotPic, false);
                }
            }
        };

        // 设置链接文字颜色
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.am));
        // Characters 49 to 54 (the end index 55 is exclusive) become clickable, and the span after
        // it colours the same six characters with R.color.am.
        ss.setSpan(clickable, 49, 55, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(span, 49, 55, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementText.setText(ss);
        // Without LinkMovementMethod the ClickableSpan would receive no touches.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showCityPicker() {
        // Type 2 selects the city branch of showPlacePicker.
        showPlacePicker(2, getResources().getString(R.string.E9), cityItems);
    }

    private void showProvincePicker() {
        // Type 1 selects the province branch of showPlacePicker.
        showPlacePicker(1, getResources().getString(R.string.F9), provinceItems);
    }

    /**
     * Type 1 handles provinces and type 2 cities; any other type shows nothing.
     */
    private void showPlacePicker(final int type, String title, ArrayList<PlaceItemBean> items) {
        if (type == 1) {
            DialogHelper.showPlatformPicker(title, items, DrawingAccountActivity.this, new DialogHelper.StringCallback() {
                @Override
                public void onSelect(String text) {
                    // The picker returns "id:title". For example, "12:Foo" sets the id to "12" and
                    // shows "Foo". Text with no colon leaves parts with one element, and
                    // parts[1] then throws.
                    String[] parts = text.split(":");
                    provinceText.setText(parts[1]);
                    provinceId = parts[0];
                    // Setting firstLoad makes the coming level 1 response preselect the first city
                    // of the new province and replace the old cityId.
                    firstLoad = true;
                    loadPlaces(type);

                }
            });
        } else if (type == 2) {
            DialogHelper.showPlatformPicker(title, items, DrawingAccountActivity.this, new DialogHelper.StringCallback() {
                @Override
                public void onSelect(String text) {
                    // The picker text is split on ":" as in the province branch, with the id first
                    // and the title second.
                    String[] parts = text.split(":");
                    cityText.setText(parts[1]);
                    cityId = parts[0];
                    // loadPlaces(2) posts the chosen cityId as pid.
                    loadPlaces(type);
                }
            });
        }
    }

    /**
     * @Description: 显示文字
     */

    public class MeunAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count follows bankNames, so the adapter can only be used after loadData has
            // filled it.
            return bankNames.length;
        }

        @Override
        public Object getItem(int position) {
            return bankNames[position];
        }

        @Override
        public long getItemId(int position) {
            // The row position itself serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row from R.layout.M3 is inflated on each call and filled with the bank name
            // at that position.
            View rowView = getLayoutInflater().inflate(
                    R.layout.M3, null);
            TextView contentText = rowView
                    .findViewById(R.id.te);

            contentText.setText(bankNames[position]);
            return rowView;
        }

    }

    public void loadData() {

        // "device_type" "app" is also sent by each submit request in this class.
        HashMap<String, String> params = new HashMap<>();
        params.put("device_type", "app");
        //这个参数表明我们请求的是v2接口
        params.put("v2", "1");

        // Called on every resume, so the screen reloads whenever the user returns to it.
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "accountinfo_edit", new JsonCallback(this) {
            @Override
            public void requestFailure(String message) {
                // Codes 001 to 005 each show a two-button dialog. The first callback only finishes
                // this screen; the second opens another screen with withdrawType and then
                // finishes. This override does not call super, so any other message gets no
                // handling here.
                if (message.equals("Error_Code:001")) {
                    DialogHelper.showIconDialogTwoButtons(
                            R.mipmap.o1,
                            getResources().getString(R.string.z5),
                            getResources().getString(R.string.A5),
                            getResources().getString(R.string.l2),
                            DrawingAccountActivity.this,
                            new DialogHelper.ActionCallback() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            },
                            new DialogHelper.ActionCallback() {
                                @Override
                                public void run() {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("withdrawType", withdrawType);
                                    // Codes 001 and 002 lead to PersonalEmailActivity.
                                    jumpActivity(PersonalEmailActivity.class, bundle, true);
                                    finish();
                                }
                            }
                    );
                }
                if (message.equals("Error_Code:002")) {
                    DialogHelper.showIconDialogTwoButtons(
                            R.mipmap.o1,
                            getResources().getString(R.string.s5),
                            getResources().getString(R.string.A5),
                            getResources().getString(R.string.l2),
                            DrawingAccountActivity.this,
                            new DialogHelper.ActionCallback() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            },
                            new DialogHelper.ActionCallback() {
                                @Override
                                public void run() {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("withdrawType", withdrawType);
                                    jumpActivity(PersonalEmailActivity.class, bundle, true);
                                    finish();
                                }
                            }
                    );
                }
                if (message.equals("Error_Code:003")) {
                    DialogHelper.showIconDialogTwoButtons(
                            R.mipmap.o1,
                            getResources().getString(R.string.C5),
                            getResources().getString(R.string.A5),
                            getResources().getString(R.string.l2),
                            DrawingAccountActivity.this,
                            new DialogHelper.ActionCallback() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            },
                            new DialogHelper.ActionCallback() {
                                @Override
                                public void run() {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("withdrawType", withdrawType);
                                    // Code 003 leads to PersonalSecurityActivity.
                                    jumpActivity(PersonalSecurityActivity.class, bundle, true);
                                    finish();
                                }
                            }
                    );

                }
                if (message.equals("Error_Code:004")) {//如果用户没有绑定手机
                    DialogHelper.showIconDialogTwoButtons(
                            R.mipmap.o1,
                            getResources().getString(R.string.B5),
                            getResources().getString(R.string.A5),
                            getResources().getString(R.string.l2),
                            DrawingAccountActivity.this,
                            new DialogHelper.ActionCallback() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            },
                            new DialogHelper.ActionCallback() {
                                @Override
                                public void run() {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("withdrawType", withdrawType);
                                    // Codes 004 and 005 lead to BindingPhoneActivity.
                                    jumpActivity(BindingPhoneActivity.class, bundle, true);
                                    finish();
                                }
                            }
                    );
                }
                if (message.equals("Error_Code:005")) {//如果用户没有绑定手机
                    DialogHelper.showIconDialogTwoButtons(
                            R.mipmap.o1,
                            getResources().getString(R.string.t5),
                            getResources().getString(R.string.A5),
                            getResources().getString(R.string.l2),
                            DrawingAccountActivity.this,
                            new DialogHelper.ActionCallback() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            },
                            new DialogHelper.ActionCallback() {
                                @Override
                                public void run() {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("withdrawType", withdrawType);
                                    jumpActivity(BindingPhoneActivity.class, bundle, true);
                                    finish();
                                }
                            }
                    );
                }
            }

            @Override
            public void successCallBack(String json) {
                // The whole response is parsed into AccountBean. A null result leaves accountInfo,
                // bankNames and the province list unchanged.
                AccountBean bean = new Gson().fromJson(json, AccountBean.class);
                if (bean != null) {
                    // accountInfo is replaced on each success, even with null, and is only shown
                    // masked when a real name is saved.
                    accountInfo = bean.accountinfo;
                    if (accountInfo != null && !accountInfo.realname.equals("")) {
                        fillAccountInfo(accountInfo);
                    }
                    //银行列表
                    bankNames = bean.bank_list;
                    //填充省份菜单
                    provinceItems = new ArrayList<>();
                    // Each province keeps only its id and title, which is what the picker needs.
                    ArrayList<ProvinceBean> province_list = bean.province_list;
                    if (province_list != null) {
                        for (ProvinceBean provinceBean : province_list) {
                            PlaceItemBean item = new PlaceItemBean();
                            item.title = provinceBean.title;
                            item.id = provinceBean.id;
                            provinceItems.add(item);
                        }
                    }
                }
            }

        }, params);

    }

    /**
     * Level 1 sends provinceId as pid, and level 2 sends cityId; any other level posts without a
     * pid.
     */
    private void loadPlaces(final int level) {
        HashMap<String, String> params = new HashMap<>();
        if (level == 1) {
            params.put("pid", provinceId);
        } else if (level == 2) {
            params.put("pid", cityId);
        }

        //可以填入条件获取市级或者区级地址
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "get_sub_network", new JsonCallback(this) {
            @Override
            public void successCallBack(String json) {
                // TypeToken keeps the generic element type, which Gson needs to build
                // PlaceItemBean objects instead of maps.
                Type listType = new TypeToken<ArrayList<PlaceItemBean>>() {
                }.getType();
                ArrayList<PlaceItemBean> places = new Gson().fromJson(json, listType);

                if (places != null) {
                    if (level == 1) {
                        // Only level 1 responses are stored, replacing cityItems for the city
                        // picker.
                        cityItems = places;
                        // Only while firstLoad is true is the first city in the list preselected.
                        // Restoring a saved province clears the flag, and choosing a province sets
                        // it back, so a newly chosen province preselects its own first city.
                        if (firstLoad && !cityItems.isEmpty()) {

                            cityText.setText(cityItems.get(0).title);
                            cityId = cityItems.get(0).id;
                        }
                    }
                }
            }
        }, params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view must be looked up before showIdCardInput, bindClickListeners and the watcher
        // setup below, since they all use these fields.
        setContentView(R.layout.ao);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        realnameInput = (EditText) findViewById(R.id.t);
        alipayTab = (RelativeLayout) findViewById(R.id.qz);
        alipayTabLabel = (TextView) findViewById(R.id.oz);
        bankTab = (RelativeLayout) findViewById(R.id.dw);
        bankTabLabel = (TextView) findViewById(R.id.dv);
        alipayForm = (LinearLayout) findViewById(R.id.pz);
        bankForm = (LinearLayout) findViewById(R.id.ds);
        alipayAccountInput = (EditText) findViewById(R.id.ok);
        bankNameInput = (EditText) findViewById(R.id.r);
        bankAccountInput = (EditText) findViewById(R.id.D);
        submitButton = (TextView) findViewById(R.id.rk);
        realnameText = (TextView) findViewById(R.id.Tx);
        realnameCheckbox = (ImageView) findViewById(R.id.Ys);
        realnameInputLayout = (LinearLayout) findViewById(R.id.Vy);
        realnameHintText = (TextView) findViewById(R.id.dy);
        extraLayout = (LinearLayout) findViewById(R.id.C);
        bankPickerRow = (RelativeLayout) findViewById(R.id.E);
        bankBranchInput = (EditText) findViewById(R.id.du);
        provinceText = (TextView) findViewById(R.id.pm);
        cityText = (TextView) findViewById(R.id.B1);
        bankCardLayout = (LinearLayout) findViewById(R.id.dx);
        bankNameText = (TextView) findViewById(R.id.dt);
        bankCardNumberText = (TextView) findViewById(R.id.n1);
        alipayLayout = (LinearLayout) findViewById(R.id.mz);
        alipayAccountText = (TextView) findViewById(R.id.nz);
        idCardHideText = (TextView) findViewById(R.id.r9);
        idCardInput = (EditText) findViewById(R.id.s9);
        accountHideText = (TextView) findViewById(R.id.q9);
        agreementText = (TextView) findViewById(R.id.Wm);
        //标题
        titleBar.setMiddleTitle(getResources().getString(R.string.S9));

        // withdrawType is read before any listener can pass it on.
        withdrawType = getIntent().getStringExtra("withdrawType");
        //展示身份证输入
        showIdCardInput();
        //绑定各种单机控件
        bindClickListeners();
        //对输入的表单进行监听
        realnameInput.addTextChangedListener(this);
        // The same TextWatcher, this activity, watches all five inputs, so an edit in any of them
        // restyles the submit button.
        alipayAccountInput.addTextChangedListener(this);
        bankNameInput.addTextChangedListener(this);
        bankAccountInput.addTextChangedListener(this);
        idCardInput.addTextChangedListener(this);
        receiver = new Recevier();
        IntentFilter filter = new IntentFilter();
        filter.addAction(submitSuccessAction);
        // The receiver is registered as not exported, so the finishing broadcast is meant to come
        // from inside the app.
        AppUtils.registerNotExported(DrawingAccountActivity.this, receiver, filter);
        setupAgreementText();
    }

    public class Recevier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Whatever the intent holds, the screen closes, since the filter admits only
            // submitSuccessAction.
            finish();
        }

    }

    @Override
    public void onDestroy() {
        // The unregister must match the register in onCreate; Android throws if asked to
        // unregister a receiver that is not registered.
        super.onDestroy();
        //取消广播
        unregisterReceiver(receiver);
    }

    //界面每次打开都进行数据的刷新
    @Override
    public void onResume() {
        super.onResume();
        // loadData runs after the first onCreate as well, because onResume follows it.
        loadData();
    }

    private void showIdCardInput() {
        // Default state before data arrives: the masked ID text hidden and the input shown.
        idCardHideText.setVisibility(View.GONE);
        idCardInput.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Any text change marks the form modified and gives the submit button the D0 background.
        modified = true;
        submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.D0));
        // The padding is set after the background because setting a background drawable can
        // replace the view's padding with the drawable's own; each side gets 10 dp converted to
        // pixels.
        submitButton.setPadding(DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F));
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    private void submitAccount() {
        // Runs only when a saved account_id exists. It resubmits the saved account details
        // directly, without reading any input on screen.
        if (!TextUtils.isEmpty(accountInfo.account_id)) {
            modified = true;
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.D0));
            submitButton.setPadding(DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F));
            final Bundle bundle = new Bundle();
            bundle.putString("accountName", accountInfo.realname);
            // Unlike the submit button, this bundle always takes the plain saved name and ID
            // number.
            bundle.putString("idCardNumber", accountInfo.id_card_no);
            bundle.putString("withdrawType", withdrawType);
            bundle.putString("mobile_hide", accountInfo.mobile_hide);
            bundle.putString("mobile_checked", accountInfo.mobile_checked);
            // account_type "0" posts the saved account id; every other value is sent as a bank
            // card with type "1".
            if (accountInfo.account_type.equals("0")) {  //支付宝账号
                bundle.putString("payNumber", accountInfo.account_id);
                HashMap<String, String> params = new HashMap<>();
                params.put("device_type", "app");
                params.put("realname", accountInfo.realname);
                params.put("account_type", "0");
                params.put("account_id", accountInfo.account_id);
                params.put("act", "check");

                HttpHelper.post(DrawingAccountActivity.this, Constant.getMemberServiceUrl() + "accountinfo_submit", new JsonCallback(DrawingAccountActivity.this) {
                    @Override
                    public void successCallBack(String json) {
                        jumpActivity(AccountSubmitActivity.class, bundle, true);
                    }
                }, params);
            } else {//银行卡账号
                HashMap<String, String> params = new HashMap<>();
                params.put("device_type", "app");
                params.put("realname", accountInfo.realname);
                params.put("account_type", "1");
                params.put("bank_name", accountInfo.bank_name);
                params.put("bank_branch", accountInfo.bank_branch);
                params.put("account_id", accountInfo.account_id);
                params.put("province", accountInfo.province_id);
                params.put("city", accountInfo.city_id);
                params.put("act", "check");

                // The bank fields are put into the bundle only after success, as in the submit
                // button's bank branch; here accountBank receives bank_branch.
                HttpHelper.post(DrawingAccountActivity.this, Constant.getMemberServiceUrl() + "accountinfo_submit", new JsonCallback(DrawingAccountActivity.this) {
                    @Override
                    public void successCallBack(String json) {
                        //界面跳转到银行卡转账页面
                        bundle.putString("accountBank", accountInfo.bank_branch);
                        bundle.putString("bankNumber", accountInfo.account_id);
                        bundle.putString("provinceId", accountInfo.province_id);
                        bundle.putString("bankBranch", accountInfo.bank_branch);
                        bundle.putString("cityId", accountInfo.city_id);
                        bundle.putString("areaId", areaId);
                        jumpActivity(AccountSubmitActivity.class, bundle, true);
                    }
                }, params);
            }
        }
    }
}
