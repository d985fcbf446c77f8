/*
 * Drives a withdrawal request for the jifenbao balance. loadData posts to "withdraw_add_jifenbao"
 * and fills balances, identity fields and an optional notice with a link, or maps known error
 * codes to dialogs that finish the screen or send the user to a setup screen. It runs from both
 * onCreate and onResume, so a fresh start requests twice. Typing in the amount field sets
 * amountEntered and restyles the submit button. Submitting posts the trimmed amount to
 * "withdraw_add_jifenbao_submit", and server refusals become dialogs that lead to the screen where
 * the missing prerequisite can be set.
 */
package com.lordelix.activity.personalCenter;

import android.os.Bundle;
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
import com.lordelix.base.util.DialogHelper;
import com.lordelix.dialog.WithdrawGetCheckCodeDialog;
import com.lordelix.model.HotPic;
import com.lordelix.model.personalCenter.JifenbaoBean;
import com.google.gson.Gson;

import java.util.HashMap;

import app.ui.DensityUtil;
import app.ui.HttpHelper;
import app.ui.HotPicJumper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;

import org.json.JSONObject;

/**
 * Of the implemented callbacks, only onTextChanged does any work; the focus, check-code and other
 * text-watcher methods are empty.
 */
public class JifenbaoAddActivity extends NetBaseAppCompatActivity implements
        TextWatcher, View.OnFocusChangeListener, WithdrawGetCheckCodeDialog.CheckCodeListener {

    public static final String TAG = JifenbaoAddActivity.class.getSimpleName();

    public CommonTitleBar titleBar;
    public TextView totalAmountText;
    public TextView withdrawableAmountText;
    public TextView realNameText;
    public TextView idCardText;
    public TextView accountText;
    public EditText amountInput;
    public TextView submitButton;
    public TextView withdrawTipText;
    public TextView noticeText;
    public TextView noticeLinkText;

    /**
     * True while the trimmed amount text is non-empty. Only onTextChanged changes it, and
     * onSubmitClick checks it before any request is sent.
     */
    public boolean amountEntered = false;

    /**
     * The link from the most recent notice, or null when there is none. The click handler reads it
     * at tap time, so the latest loadData result wins.
     */
    public HotPic noticeLink = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = (CommonTitleBar)findViewById(R.id.Lv);
        totalAmountText = (TextView)findViewById(R.id.gn);
        withdrawableAmountText = (TextView)findViewById(R.id.cz);
        realNameText = (TextView)findViewById(R.id.Um);
        idCardText = (TextView)findViewById(R.id.r9);
        accountText = (TextView)findViewById(R.id.s);
        amountInput = (EditText)findViewById(R.id.ao);
        submitButton = (TextView)findViewById(R.id.an);
        withdrawTipText = (TextView)findViewById(R.id.v);
        noticeText = (TextView)findViewById(R.id.wi);
        noticeLinkText = (TextView)findViewById(R.id.yi);
        titleBar.setMiddleTitle(getResources().getString(R.string.P3));
        // onResume calls loadData again, so on first start this request and the one from onResume
        // are both sent.
        loadData();
        bindSubmitListener();
        amountInput.addTextChangedListener(this);
        // The lambda copies the field into a local before the null check. A tap does nothing until
        // a load has supplied a link.
        noticeLinkText.setOnClickListener(view -> {
            HotPic link = noticeLink;
            if (link != null) {
                HotPicJumper.jumpWithDefaults(this, link);
            }
        });
    }

    private void onSubmitClick(View view) {
        // Taps on an empty field are ignored. No numeric check is made here, so the server decides
        // whether the amount is valid.
        if (amountEntered == true) {
            submitWithdraw();
        }
    }

    /**
     *绑定按钮事件
     */
    public void bindSubmitListener() {
        submitButton.setOnClickListener(view -> onSubmitClick(view));
    }

    /**
     * 填写返利的各种信息
     */
    public void fillWithdrawInfo(JifenbaoBean bean) {
        totalAmountText.setText("￥ " + bean.amount_jifenbao);
        withdrawableAmountText.setText("￥ " + bean.amount_jifenbao_can_withdraw);
        realNameText.setText(bean.realname);
        idCardText.setText(bean.id_card_no);
        accountText.setText(bean.account_id);
        // The notice line is shown only when both the notice and its msg are present. Otherwise it
        // becomes GONE and keeps its previous text.
        noticeText.setVisibility((bean.notice != null && !TextUtils.isEmpty(bean.notice.msg)) ? View.VISIBLE : View.GONE);
        if (bean.notice != null && !TextUtils.isEmpty(bean.notice.msg)) {
            noticeText.setText(bean.notice.msg);

        }
        // The link line needs a notice, a link and a non-empty title all at once. Missing any of
        // them hides it.
        noticeLinkText.setVisibility((bean.notice == null || bean.notice.link == null || TextUtils.isEmpty(bean.notice.link.title)) ? View.GONE : View.VISIBLE);
        if (bean.notice != null) {
            if (bean.notice.link != null) {
                if (!TextUtils.isEmpty(bean.notice.link.title)) {
                    noticeLinkText.setText(bean.notice.link.title);
                }
            }
        }
        // The link is stored even when its title is empty. In that case the line is GONE, so it
        // cannot be tapped anyway.
        noticeLink = bean.notice != null ? bean.notice.link : null;
    }

    /**
     * 提交提现申请
     */
    public void submitWithdraw() {
        HashMap<String, String> params = new HashMap();
        params.put("device_type", "app");
        // The amount is sent as the raw trimmed string with no parsing or formatting.
        params.put("amount", amountInput.getText().toString().trim());
        String serviceUrl = Constant.getMemberServiceUrl() + "withdraw_add_jifenbao_submit";
        HttpHelper.post(this, serviceUrl, new NetRequestCallback(this) {

            // The response is checked for the missing-account case before the base callback
            // handles it. A matching body, for example
            // {"status":0,"data":"alipay_account_not_set","info":"..."}, shows info in a dialog
            // whose action opens DrawingAccountActivity, and it skips super.
            @Override
            public void requestSuccess(String JSON){
                try {
                    JSONObject object = new JSONObject(JSON);
                    int status = object.optInt("status", 0);
                    String data = object.optString("data");
                    String info = object.optString("info", "");
                    if (status == 0 && "alipay_account_not_set".equals(data)) {
                        DialogHelper.showIconDialog(R.mipmap.o1, info, JifenbaoAddActivity.this.getResources().getString(R.string.dp), JifenbaoAddActivity.this, new DialogHelper.ActionCallback() {
                            @Override
                            public void run() {
                                jumpActivity(DrawingAccountActivity.class, true);
                            }
                        });
                        return;
                    }
                }
                catch (Exception e) {
                }
                // Reached when the body is not JSON, or does not match; parse errors are
                // swallowed, so default handling still runs.
                super.requestSuccess(JSON);
            }


            @Override
            public void requestFailure(String JSON) {
                try {
                    JSONObject object = new JSONObject(JSON);
                    int status = object.optInt("status", 0);
                    String data = object.optString("data");
                    String info = object.optString("info", "");
                    if (status == 0 && "alipay_account_not_set".equals(data)) {
                        DialogHelper.showIconDialog(R.mipmap.o1, info, JifenbaoAddActivity.this.getResources().getString(R.string.dp), JifenbaoAddActivity.this, new DialogHelper.ActionCallback() {
                            @Override
                            public void run() {
                                jumpActivity(DrawingAccountActivity.class, true);
                            }
                        });
                        return;
                    }
                }
                catch (Exception e) {
                }
                // Each known code shows a fixed message. Its action opens the matching setup
                // screen: security questions, phone binding, payout account or contact info.
                if (JSON.equals("securityinfo_quest_empty")) {
                    DialogHelper.showIconDialog(R.mipmap.o1, "为了您的账户安全，申请提现前必须先设置密保问题及答案！", JifenbaoAddActivity.this.getResources().getString(R.string.dp), JifenbaoAddActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            jumpActivity(PersonalSecurityActivity.class, true);
                        }
                    });
                }
                else if (JSON.equals("mobile_not_check")) {
                    DialogHelper.showIconDialog(R.mipmap.o1, "为了您的账户安全，申请提现前必须先绑定手机！", JifenbaoAddActivity.this.getResources().getString(R.string.dp), JifenbaoAddActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            jumpActivity(BindingPhoneActivity.class, true);
                        }
                    });
                }
                else if (JSON.equals("alipay_account_not_set")) {
                    DialogHelper.showIconDialog(R.mipmap.o1, "请您先绑定收款支付宝账号！", JifenbaoAddActivity.this.getResources().getString(R.string.dp), JifenbaoAddActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            jumpActivity(DrawingAccountActivity.class, true);
                        }
                    });
                }
                else if (JSON.equals("baseinfo_not_enough")) {
                    DialogHelper.showIconDialog(R.mipmap.o1, "您还没有完善联系信息，请设置后再进行体现！", JifenbaoAddActivity.this.getResources().getString(R.string.dp), JifenbaoAddActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            jumpActivity(ContactInfoActivity.class, true);
                        }
                    });
                }
                else {
                    // Any unrecognised failure text is shown verbatim, and its dialog action does
                    // nothing.
                    DialogHelper.showIconDialog(R.mipmap.o1, JSON, JifenbaoAddActivity.this.getResources().getString(R.string.dp), JifenbaoAddActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        }, params);
    }

    /**
     * Sends "v2"=1 along with the device type. On success Gson maps the body onto JifenbaoBean,
     * and the null check covers a body that yields no object, such as an empty one.
     */
    public void loadData() {
        final HashMap<String, String> params = new HashMap();
        params.put("device_type", "app");
        params.put("v2", "1");
        String serviceUrl = Constant.getMemberServiceUrl() + "withdraw_add_jifenbao";
        HttpHelper.post(this, serviceUrl, new NetRequestCallback(this) {

            @Override
            public void successCallBack(String JSON){
                Gson gson = new Gson();
                JifenbaoBean jifenbaoBean = gson.fromJson(JSON, JifenbaoBean.class);
                if (jifenbaoBean != null) {
                    fillWithdrawInfo(jifenbaoBean);
                }
            }

            @Override
            public void requestFailure(String errorMessage) {
                // Each Error_Code:00x shows a two-button dialog. One button calls a finishOnCode
                // helper; the other opens a setup screen with withdrawType "jifenbao" and
                // finishes. 001 and 002 go to the email screen, 003 to security, 004 and 005 to
                // phone binding, and 007 to the payout account.
                if (errorMessage.equals("Error_Code:001")) {
                    DialogHelper.showIconDialogTwoButtons(R.mipmap.o1, getResources().getString(R.string.z5), getResources().getString(R.string.A5), getResources().getString(R.string.l2), JifenbaoAddActivity.this, () -> finishOnCode1(), new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("withdrawType", "jifenbao");
                            jumpActivity(PersonalEmailActivity.class, bundle, true);
                            finish();
                        }
                    });
                }
                else if (errorMessage.equals("Error_Code:002")) {
                    DialogHelper.showIconDialogTwoButtons(R.mipmap.o1, getResources().getString(R.string.s5), getResources().getString(R.string.A5), getResources().getString(R.string.l2), JifenbaoAddActivity.this, () -> finishOnCode2(), new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("withdrawType", "jifenbao");
                            jumpActivity(PersonalEmailActivity.class, bundle, true);
                            finish();
                        }
                    });
                }
                else if (errorMessage.equals("Error_Code:003")) {
                    DialogHelper.showIconDialogTwoButtons(R.mipmap.o1, getResources().getString(R.string.C5), getResources().getString(R.string.A5), getResources().getString(R.string.l2), JifenbaoAddActivity.this, () -> finishOnCode3(), new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("withdrawType", "jifenbao");
                            jumpActivity(PersonalSecurityActivity.class, bundle, true);
                            finish();
                        }
                    });
                }
                else if (errorMessage.equals("Error_Code:004")) {
                    DialogHelper.showIconDialogTwoButtons(R.mipmap.o1, getResources().getString(R.string.B5), getResources().getString(R.string.A5), getResources().getString(R.string.l2), JifenbaoAddActivity.this, () -> finishOnCode4(), new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("withdrawType", "jifenbao");
                            jumpActivity(BindingPhoneActivity.class, bundle, true);
                            finish();
                        }
                    });
                }
                else if (errorMessage.equals("Error_Code:005")) {
                    DialogHelper.showIconDialogTwoButtons(R.mipmap.o1, getResources().getString(R.string.t5), getResources().getString(R.string.A5), getResources().getString(R.string.l2), JifenbaoAddActivity.this, () -> finishOnCode5(), new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("withdrawType", "jifenbao");
                            jumpActivity(BindingPhoneActivity.class, bundle, true);
                            finish();
                        }
                    });
                }
                else if (errorMessage.equals("Error_Code:007")) {
                    DialogHelper.showIconDialogTwoButtons(R.mipmap.o1, getResources().getString(R.string.u5), getResources().getString(R.string.A5), getResources().getString(R.string.l2), JifenbaoAddActivity.this, () -> finishOnCode7(), new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("withdrawType", "jifenbao");
                            jumpActivity(DrawingAccountActivity.class, bundle, true);
                            finish();
                        }
                    });
                }
                else {
                    // Error_Code:006 and any other message have no branch and fall through to the
                    // inherited show.
                    show(errorMessage);
                }
            }

            // These helpers are identical and only end the activity. They exist so each error
            // branch can pass its own lambda.
            private void finishOnCode1() {
                finish();
            }

            private void finishOnCode2() {
                finish();
            }

            private void finishOnCode3() {
                finish();
            }

            private void finishOnCode4() {
                finish();
            }

            private void finishOnCode5() {
                finish();
            }

            private void finishOnCode7() {
                finish();
            }
        },params);
    }

    /**
     * Reloading here refreshes the balances and notice each time the screen returns to the
     * foreground, for example after a setup screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * 实现文本框的改变监听
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the EditText instead of s, and trims it, so an amount made only of spaces counts
        // as empty and disables submit.
        if (!TextUtils.isEmpty(amountInput.getText().toString().trim())) {
            amountEntered = true;
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cb));
            // Setting a background drawable can replace the view's padding with the drawable's
            // own. Both branches therefore reapply 10dp on every side afterwards.
            submitButton.setPadding(DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F));
        }
        else {
            amountEntered = false;
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bq));
            submitButton.setPadding(DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F), DensityUtil.dipToPx(this, 10.0F));
        }
    }

    /**
     * Empty; required only by WithdrawGetCheckCodeDialog.CheckCodeListener, and nothing here opens
     * that dialog.
     */
    @Override
    public void onCheckCodeInput(String code) {
    }

    /**
     * beforeTextChanged, afterTextChanged and onFocusChange are empty stubs required by the
     * implemented interfaces.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
