/*
 * Collects a withdrawal account's details from the launching intent's extras, confirms a phone
 * number with an SMS code, and posts everything to the member service. onCreate reads the extras,
 * loadData decides how the phone number is shown (from the "mobile_hide" extra or by fetching
 * personal_info), and bindListeners wires the send-code and submit buttons. The shared mobile
 * field is set by loadData, the personal_info reply and a successful code request, and
 * submitAccount later sends it. After a successful submit the activity may open a follow-up screen
 * picked by withdrawType, then broadcasts successAction and finishes. The TextWatcher keeps
 * isCodeFilled in step with the code field, and that flag gates submitting.
 */
package com.lordelix.activity.personalCenter;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.model.personalCenter.PersonalInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.ui.ConfigManager;
import app.ui.DensityUtil;
import app.ui.HttpHelper;
import app.ui.JsonCallback;
import app.ui.StatusBarUtil;

/**
 * 修改提现账号提交
 */
public class AccountSubmitActivity extends NetBaseAppCompatActivity implements TextWatcher {
    public static final String TAG = "AccountSubmitActivity";
    /**
     * Action of the broadcast sent after a successful submit; a receiver must register for this
     * exact string to hear it.
     */
    private final String successAction="account_submit_success";
    private boolean isCodeFilled = false;//验证码是否已填写
    /**
     * True once a number is already known, either from the "mobile_hide" extra or from
     * personal_info; while false, the send-code button first checks the typed number's length.
     */
    private boolean isMobileVerified = false;;//是否已有绑定手机号
    private TextView sendCodeButton, submitButton,mobileHideView,serviceLink;
    private CommonTitleBar titleBar;
    private EditText codeInput, mobileEdit;//验证码,手机号码
    /**
     * Countdown length in seconds, read once when the activity is constructed; the send-code
     * handler multiplies it by 1000 for the CountDown timer.
     */
    private int mSeconds =ConfigManager.getMobileCodeInterval();
    /**
     * Copies of intent extras; getString gives null for an absent key, and submitAccount skips
     * null or empty values, so missing extras are simply left out of the request.
     */
    private String accountName, payNumber, accountBank, bankBranch, bankNumber,provinceId,cityId,areaId,autoWithdrawal,idCardNumber,withdrawType;
    /**
     * mobile is the number currently treated as the user's; mobileCheckedValue mirrors the checked
     * flag, where "1" selects the read-only display.
     */
    private String mobile,mobileHide,mobileChecked,mobileCheckedValue;

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        setContentView(R.layout.d);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        mobileHideView = (TextView) this.findViewById(R.id.Mk);
        sendCodeButton = (TextView)this.findViewById(R.id.Jr);
        codeInput = (EditText)this.findViewById(R.id.t1);
        submitButton = (TextView)this.findViewById(R.id.d2);
        mobileEdit= (EditText) this.findViewById(R.id.Hk);
        serviceLink= (TextView) this.findViewById(R.id.E6);

        titleBar.setMiddleTitle("修改提现账号提交");
        BaseBundle extras = getIntent().getExtras();
        accountName =extras.getString("accountName");
        payNumber = extras.getString("payNumber");
        accountBank = extras.getString("accountBank");
        bankBranch = extras.getString("bankBranch");
        bankNumber = extras.getString("bankNumber");
        provinceId=extras.getString("provinceId");
        cityId=extras.getString("cityId");
        areaId=extras.getString("areaId");
        autoWithdrawal=extras.getString("autoWithdrawal");
        idCardNumber=extras.getString("idCardNumber");
        withdrawType=extras.getString("withdrawType");
        // loadData runs before the listeners are bound, but its network path fills mobile only
        // when personal_info answers; until then the submit handler returns early because mobile
        // is empty.
        loadData();
        bindListeners();
        // The activity is its own TextWatcher, so every edit of the code field runs onTextChanged
        // and updates isCodeFilled.
        codeInput.addTextChangedListener(this);

        // serviceLink is made visible in sendMobileCode once a code request succeeds.
        serviceLink.setOnClickListener(v->jumpToMyService(null) );
    }

    /**
     * Takes the number from the "mobile_hide" extra when present; otherwise asks personal_info for
     * the full number and applies the same display rules in the callback.
     */
    public void loadData() {
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        String tempMobile=bundle.getString("mobile_hide");
        String tempMobileChecked=bundle.getString("mobile_checked");
        if(!TextUtils.isEmpty(tempMobile)){
            //编辑绑定手机号
            mobile=tempMobile;
            mobileHide=tempMobile;
            mobileCheckedValue=tempMobileChecked;
            // A checked flag of "1" shows the number in the read-only text view and disables the
            // edit field; any other value, null included, leaves it editable. Both cases count as
            // a known number.
            if("1".equals(tempMobileChecked)){
                mobileHideView.setText(tempMobile);
                mobileHideView.setVisibility(View.VISIBLE);
                mobileEdit.setVisibility(View.GONE);
                mobileEdit.setEnabled(false);
            }else{
                mobileEdit.setText(tempMobile);
                mobileEdit.setVisibility(View.VISIBLE);
                mobileHideView.setVisibility(View.GONE);
                mobileEdit.setEnabled(true);
            }
            isMobileVerified=true;
            // Returning here skips the personal_info request entirely.
            return;
        }
        //绑定手机号
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "app");
        //1 显示完整手机号
        params.put("is_show_mobile", "1");
        // The request is asynchronous; the callbacks below update the views and fields later, on
        // reply.
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "personal_info", new JsonCallback(this) {
            @Override
            public void requestFailure(String result) {
                super.requestFailure(result);

            }

            @Override
            public void successCallBack(String result) {
                // The callback string is the PersonalInfo JSON body.
                PersonalInfo info = new Gson().fromJson(result, PersonalInfo.class);
                // Three outcomes: a number with flag "1" is read-only; a number with any other
                // flag is editable; no number leaves an empty editable field and isMobileVerified
                // false, so send-code will check the typed length.
                mobile=info.mobile;
                mobileChecked=info.mobile_checked;
                mobileCheckedValue=mobileChecked;
                if(!TextUtils.isEmpty(mobile)){
                    if("1".equals(mobileChecked)){
                        mobileHideView.setText(mobile);
                        mobileHideView.setVisibility(View.VISIBLE);
                        mobileEdit.setVisibility(View.GONE);
                        mobileEdit.setEnabled(false);
                        isMobileVerified=true;
                    }else{
                        mobileEdit.setVisibility(View.VISIBLE);
                        mobileHideView.setVisibility(View.GONE);
                        mobileEdit.setText(mobile);
                        mobileEdit.setEnabled(true);
                        isMobileVerified=true;
                    }
                }else{
                    mobileEdit.setVisibility(View.VISIBLE);
                    mobileHideView.setVisibility(View.GONE);
                    mobileEdit.setEnabled(true);
                    isMobileVerified=false;
                }

            }

        }, params);
    }

    /**
     * Both handlers choose the number with the same visible-and-enabled test used in submitAccount
     * and sendMobileCode, so all three agree on which number counts.
     */
    public void bindListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // isCodeFilled tracks whether the code field has non-blank text. Both it and a
                // known number are required before anything is sent.
                if (!isCodeFilled || TextUtils.isEmpty(mobile)) {
                    return;
                }
                //手机号长度须为11，或为带*的隐藏手机号
                String sendmobile = mobile;
                // The edit field overrides mobile only when it is both visible and enabled, which
                // are the editable branches of loadData; in the read-only branch mobile is kept.
                if(mobileEdit.getVisibility() == View.VISIBLE && mobileEdit.isEnabled()){
                    sendmobile = mobileEdit.getText().toString().trim();
                }
                if (TextUtils.isEmpty(sendmobile)) {
                    return;
                }
                // Rejections here are silent. A typed 10-digit value returns, an 11-character
                // value passes, and any value containing "*" passes whatever its length.
                if(sendmobile.length() != 11 && !sendmobile.contains("*")){
                    return;
                }
                submitAccount();
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With no known number, the typed text must be exactly 11 characters; otherwise
                // the J6 string is shown and no timer starts.
                if (!isMobileVerified) {
                    String mobile = mobileEdit.getText().toString();
                    if(TextUtils.isEmpty(mobile) || mobile.length() != 11){
                        show(R.string.J6);
                        return;
                    }else{
                        // The countdown starts before the request is sent, so the button stays
                        // locked for the whole interval even if the request fails. If mSeconds
                        // were 60, the timer would run 60000 ms with a tick every 1000 ms.
                        new CountDown(mSeconds * 1000, 1000L).start();
                        sendMobileCode();
                        return;
                    }
                }
                new CountDown(mSeconds * 1000, 1000L).start();
                sendMobileCode();

            }
        });

    }


    /**
     * 提交提现账号
     */
    public void submitAccount() {
        // Each optional field is added only when non-empty, so the server receives only the keys
        // the user actually has.
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "app");
        if (!TextUtils.isEmpty(accountName)) {
            params.put("realname", accountName);
        }
        String mobileValid = codeInput.getText().toString().trim();
        if (!TextUtils.isEmpty(mobileValid)) {
            //短信验证码
            params.put("mobile_valid", mobileValid);
        }
        // The number is chosen the same way as in the submit handler, trimmed here.
        String sendmobile = mobile;
        if(mobileEdit.getVisibility() == View.VISIBLE && mobileEdit.isEnabled()){
            sendmobile = mobileEdit.getText().toString().trim();
        }
        if (!TextUtils.isEmpty(sendmobile)) {
            //手机号码
            params.put("mobile", sendmobile);
        }
        //是否自动提现
        if (!TextUtils.isEmpty(autoWithdrawal)) {
            params.put("auto_withdrawal", autoWithdrawal);
        }
        //身份证号
        if (!TextUtils.isEmpty(idCardNumber)) {
            params.put("id_card_no", idCardNumber);
        }
        // The branch depends only on payNumber being non-null: any non-null payNumber selects type
        // "0" and is sent as account_id, otherwise the bank fields are added one by one.
        if (payNumber != null) {
            //账户类型（0支付宝账户，1银行账号）
            params.put("account_type", "0");
            params.put("account_id", payNumber);
        } else {
            //账户类型（0支付宝账户，1银行账号）
            params.put("account_type", "1");
            if (!TextUtils.isEmpty(accountBank)) {
                //银行名称
                params.put("bank_name", accountBank);
            }
            if (!TextUtils.isEmpty(bankBranch)) {
                //支行名称
                params.put("bank_branch", bankBranch);
            }
            if (!TextUtils.isEmpty(bankNumber)) {
                //如果type为1时，此字段为银行卡号，默认为支付宝账号
                params.put("account_id", bankNumber);
            }
            if(!TextUtils.isEmpty(provinceId)){
                //开户行所在省份
                params.put("province", provinceId);
            }
            if(!TextUtils.isEmpty(cityId)){
                //开户行所在城市
                params.put("city", cityId);
            }
        }
        //跳过key或value为null的参数
        Map<String, String> nonNullParams = new HashMap<String, String>();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // A HashMap accepts null keys and values, so this copy keeps only entries where both are
        // set, and the request below is sent with the copy.
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getKey() != null && entry.getValue() != null) {
                nonNullParams.put(entry.getKey(), entry.getValue());
            }
        }
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "accountinfo_submit", new JsonCallback(this) {

            @Override
            public void requestFailure(String result) {
                super.requestFailure(result);

            }

            @Override
            public void successCallBack(String result) {
                // An empty or unmatched withdrawType opens no screen, but the broadcast and finish
                // below still run.
                if(!TextUtils.isEmpty(withdrawType)){
                    switch (withdrawType) {
                        case "promotion":
                            AccountSubmitActivity.this.jumpActivity(PromotionAddActivity.class, true);
                            break;
                        case "jifenbao":
                            AccountSubmitActivity.this.jumpActivity(JifenbaoAddActivity.class, true);
                            break;
                        case "rebate":
                            AccountSubmitActivity.this.jumpActivity(RebateAddActivity.class, true);
                            break;
                    }
                }

                //通知提现账号提交成功
                Intent intent=new Intent();
                // The broadcast goes out before finish, so listeners hear of the change whether or
                // not a follow-up screen was opened.
                intent.setAction(successAction);
                AccountSubmitActivity.this.sendBroadcast(intent);
                AccountSubmitActivity.this.finish();
            }

        }, nonNullParams);

    }

    /**
     * Sends the SMS code to the same number submitAccount would use, although here the typed text
     * is not trimmed.
     */
    public void sendMobileCode() {
        String tmobile=mobile;
        if(mobileEdit.getVisibility() == View.VISIBLE && mobileEdit.isEnabled()){
            tmobile = mobileEdit.getText().toString();
        }
        // Held in a final local so the success callback can store exactly the number the code was
        // sent to.
        final String sendmobile = tmobile;
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_type", "app");
        params.put("apply_type", "account");
        params.put("mobile", sendmobile);

        HttpHelper.post(
                this,
                Constant.getMemberServiceUrl() + "send_mobile_valid_apply",
                new JsonCallback(this) {
                    @Override
                    public void requestFailure(String result) {
                        super.requestFailure(result);

                    }

                    @Override
                    public void successCallBack(String result) {
                        // Storing the number means a later submit sends the number that received
                        // the code; the service link is revealed only on this success path.
                        mobile=sendmobile;
                        serviceLink.setVisibility(View.VISIBLE);
                    }

                }, params);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than the callback's text; a code of only spaces counts as
        // empty.
        String code = codeInput.getText().toString().trim();
        if (!TextUtils.isEmpty(code)) {
            isCodeFilled = true;
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.D0));
            // The padding of 10 dp per side is set again after every background swap, because a
            // drawable background that carries its own padding replaces the view's padding.
            submitButton.setPadding(DensityUtil.dipToPx(this,10.0F),DensityUtil.dipToPx(this,10.0F),DensityUtil.dipToPx(this,10.0F),DensityUtil.dipToPx(this,10.0F));
        } else {
            isCodeFilled = false;
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bq));
            submitButton.setPadding(DensityUtil.dipToPx(this,10.0F),DensityUtil.dipToPx(this,10.0F),DensityUtil.dipToPx(this,10.0F),DensityUtil.dipToPx(this,10.0F));
        }

    }

    /**
     * Inner, not static, so it can restyle sendCodeButton: each tick locks the button and shows
     * the remaining seconds, and onFinish unlocks and restores it.
     */
    public class CountDown extends CountDownTimer {
        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            // Restores the label, clickability, color and background that onTick replaced, with 5
            // dp padding set again after the background swap.
            sendCodeButton.setText("发送验证码");
            sendCodeButton.setClickable(true);
            sendCodeButton.setTextColor(AccountSubmitActivity.this.getResources().getColor(R.color.cd));
            sendCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ca));
            sendCodeButton.setPadding(DensityUtil.dipToPx(AccountSubmitActivity.this,5.0F),DensityUtil.dipToPx(AccountSubmitActivity.this,5.0F),DensityUtil.dipToPx(AccountSubmitActivity.this,5.0F),DensityUtil.dipToPx(AccountSubmitActivity.this,5.0F));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setClickable(false);
            sendCodeButton.setTextColor(AccountSubmitActivity.this.getResources().getColor(R.color.bj));
            sendCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cn));
            sendCodeButton.setPadding(DensityUtil.dipToPx(AccountSubmitActivity.this,5.0F),DensityUtil.dipToPx(AccountSubmitActivity.this,5.0F),DensityUtil.dipToPx(AccountSubmitActivity.this,5.0F),DensityUtil.dipToPx(AccountSubmitActivity.this,5.0F));
            // Integer division drops the fraction: 59800 ms left shows 59.
            sendCodeButton.setText(millisUntilFinished / 1000L + "秒后再次发送");
        }
    }

}
