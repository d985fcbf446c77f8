/*
 * Shows the user's rebate totals and payout account, and submits a rebate withdrawal for the
 * amount typed in. onCreate binds the views, then loadData posts to "withdraw_add" and hands the
 * parsed RebateBean to bindRebateInfo to fill the screen. onResume calls loadData again, so the
 * figures are refetched whenever the screen returns to the foreground. Typing in the amount field
 * sets canSubmit through onTextChanged, and the submit click checks that flag before
 * submitWithdraw posts to "withdraw_add_submit". Failures from either request are matched against
 * string codes, and each known code opens a dialog that leads to the matching account-setup
 * screen.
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
import com.lordelix.model.personalCenter.RebateBean;
import com.google.gson.Gson;

import java.util.HashMap;

import app.ui.DensityUtil;
import app.ui.HotPicJumper;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;

import org.json.JSONObject;

/**
 * 返利申请
 */
public class RebateAddActivity extends NetBaseAppCompatActivity implements TextWatcher, View.OnFocusChangeListener, WithdrawGetCheckCodeDialog.CheckCodeListener {


    public static final String TAG = "RebateAddActivity";

    public CommonTitleBar titleBar;
    public TextView rebateAmountView;//返利总额（元）
    public TextView withdrawableAmountView;//本次可提现金额
    public TextView realNameView;
    public TextView idCardNoView;
    public TextView accountTypeView;
    public TextView accountIdView;
    public EditText amountInput;
    public TextView submitButton;
    public TextView noticeView;
    public TextView noticeLinkView;

    /**
     * Written only by onTextChanged: true while the trimmed amount is non-empty. It starts false,
     * so the submit button does nothing until the user types something.
     */
    public boolean canSubmit = false;
    /**
     * Target of the notice link click. It is replaced on every bindRebateInfo and is null when the
     * response has no notice.
     */
    public HotPic noticeLink = null;


    /**
     * Required by CheckCodeListener. The entered code is ignored here.
     */
    @Override
    public void onCheckCodeInput(String code) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dt);
        StatusBarUtil.applyTransparentStatusBar(this);

        titleBar = findViewById(R.id.Lv);
        rebateAmountView = findViewById(R.id.gn);//返利总额（元）
        withdrawableAmountView = findViewById(R.id.cz);//本次可提现金额
        realNameView = findViewById(R.id.Um);
        idCardNoView = findViewById(R.id.r9);
        accountTypeView = findViewById(R.id.v);
        accountIdView = findViewById(R.id.s);
        amountInput = findViewById(R.id.ao);
        submitButton = findViewById(R.id.an);
        noticeView = findViewById(R.id.wi);
        noticeLinkView = findViewById(R.id.yi);

        titleBar.setMiddleTitle(getResources().getString(R.string.U7));

        loadData();
        bindSubmitClick();
        amountInput.addTextChangedListener(this);

        // Before the first successful load, or when the response has no link, noticeLink is null
        // and the click is ignored.
        noticeLinkView.setOnClickListener(v -> {
            if (noticeLink != null) {
                HotPicJumper.jumpWithDefaults(this, noticeLink);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }


    public void bindSubmitClick() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked on the client. Any non-blank text, for example "abc",
                // is sent and left for the server to accept or reject.
                if (!isSubmittable(RebateAddActivity.this)) {
                    return;
                }
                submitWithdraw();
            }
        });
    }


    public void bindRebateInfo(RebateBean rebateBean) {
        // The server value is appended after a yuan sign and a space, so an amount_rebate of 12.50
        // shows as "￥ 12.50".
        rebateAmountView.setText("￥ "+rebateBean.amount_rebate);
        withdrawableAmountView.setText("￥ "+rebateBean.amount_rebate_can_withdraw);
        realNameView.setText(rebateBean.realname);
        idCardNoView.setText(rebateBean.id_card_no);
        // Only the exact value "alipay" is labelled as Alipay. Every other account type is shown
        // as a bank.
        if (rebateBean.account_type.equals("alipay")){
            accountTypeView.setText("支付宝");
        }else{
            accountTypeView.setText("银行");
        }
        accountIdView.setText(rebateBean.account_id);

        // The notice is visible only when a notice object exists with a non-empty msg. Otherwise
        // it is hidden and its old text is left in place.
        this.noticeView.setVisibility(rebateBean.notice != null && !TextUtils.isEmpty(rebateBean.notice.msg) ? View.VISIBLE : View.GONE);

        if (rebateBean.notice != null && !TextUtils.isEmpty(rebateBean.notice.msg)) {
            noticeView.setText(rebateBean.notice.msg);
        }

        // The link view shows only when the link has a non-empty title. noticeLink below is still
        // stored when the title is empty, but the hidden view cannot be clicked.
        noticeLinkView.setVisibility(rebateBean.notice != null && rebateBean.notice.link != null && !TextUtils.isEmpty(rebateBean.notice.link.title) ? View.VISIBLE : View.GONE);

        if (rebateBean.notice != null && rebateBean.notice.link != null && !TextUtils.isEmpty(rebateBean.notice.link.title)) {
            noticeLinkView.setText(rebateBean.notice.link.title);
        }

        this.noticeLink = rebateBean.notice != null ? rebateBean.notice.link : null;

    }

    public void submitWithdraw() {
        // The request body carries only the device type and the trimmed amount text.
        HashMap<String, String> kv = new HashMap<>();
        kv.put("device_type", "app");

        kv.put("amount", amountInput.getText().toString().trim());


        // On success the screen closes and returns to the one beneath it.
        HttpHelper.post(RebateAddActivity.this, Constant.getMemberServiceUrl() + "withdraw_add_submit", new NetRequestCallback(RebateAddActivity.this) {
            @Override
            public void successCallBack(String json) {
                finish();
            }

            @Override
            public void requestFailure(String result) {
                // The failure result may be a JSON body. If status is 0 and data is
                // "alipay_account_not_set", the server's info text is shown with a jump to
                // DrawingAccountActivity, and the return skips the plain-code checks below. A
                // result that is not valid JSON throws inside the try and falls through to those
                // checks.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status", 0);
                    String data = jsonObject.optString("data");
                    String info = jsonObject.optString("info", "");
                    if (status == 0 && "alipay_account_not_set".equals(data)) {
                        DialogHelper.showIconDialog(R.mipmap.o1, info, getResources().getString(R.string.dp), RebateAddActivity.this, new DialogHelper.ActionCallback() {
                            @Override
                            public void run() {
                                try {
                                    jumpActivity(DrawingAccountActivity.class, true);
                                } catch (Exception e) {
                                }
                            }
                        });
                        return;
                    }
                } catch (Exception e) {
                }

                // Otherwise the result is compared as a plain code string. Four known codes each
                // point to a setup screen, and any other text is shown as it is in a dialog whose
                // button does nothing.
                if (result.equals("securityinfo_quest_empty")) {
                    DialogHelper.showIconDialog(R.mipmap.o1, "为了您的账户安全，申请提现前必须先设置密保问题及答案！", getResources().getString(R.string.dp), RebateAddActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            jumpActivity(PersonalSecurityActivity.class, true);
                        }
                    });
                } else if (result.equals("mobile_not_check")) {
                    DialogHelper.showIconDialog(R.mipmap.o1, "为了您的账户安全，申请提现前必须先绑定手机！", getResources().getString(R.string.dp), RebateAddActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            jumpActivity(BindingPhoneActivity.class, true);
                        }
                    });
                } else if (result.equals("alipay_account_not_set")) {
                    DialogHelper.showIconDialog(R.mipmap.o1, "请您先绑定收款支付宝账号！", getResources().getString(R.string.dp), RebateAddActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            jumpActivity(DrawingAccountActivity.class, true);
                        }
                    });
                } else if (result.equals("baseinfo_not_enough")) {
                    DialogHelper.showIconDialog(R.mipmap.o1, "您还没有完善联系信息，请设置后再进行体现！", getResources().getString(R.string.dp), RebateAddActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            jumpActivity(ContactInfoActivity.class, true);
                        }
                    });
                } else {
                    DialogHelper.showIconDialog(R.mipmap.o1, result, getResources().getString(R.string.dp), RebateAddActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {

                        }
                    });
                }
            }

            @Override
            public void requestSuccess(String json) {

                // A response that reaches requestSuccess can still report status 0 with
                // "alipay_account_not_set". That case is caught here first, and the return keeps
                // super.requestSuccess from running for it. Every other response, including one
                // that fails to parse, goes on to the base handling.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.optInt("status", 0);
                    String data = jsonObject.optString("data");
                    String info = jsonObject.optString("info", "");
                    if (status == 0 && "alipay_account_not_set".equals(data)) {
                        DialogHelper.showIconDialog(R.mipmap.o1, info, getResources().getString(R.string.dp), RebateAddActivity.this, new DialogHelper.ActionCallback() {
                            @Override
                            public void run() {
                                jumpActivity(DrawingAccountActivity.class, true);
                            }
                        });
                        return;
                    }
                } catch (Exception ignored) {
                }
                super.requestSuccess(json);
            }


        }, kv);
    }


    public void loadData() {
        HashMap<String, String> kv = new HashMap<>();
        // Unlike the submit request, this request also sends v2 = "1".
        kv.put("device_type", "app");
        kv.put("v2","1");
        HttpHelper.post(RebateAddActivity.this, Constant.getMemberServiceUrl() + "withdraw_add", new NetRequestCallback(RebateAddActivity.this) {
            @Override
            public void successCallBack(String json) {
                // Gson maps the response fields onto RebateBean. It returns null for empty input,
                // and that case leaves the views unchanged.
                RebateBean model = new Gson().fromJson(json, RebateBean.class);
                if (model != null) {
                    bindRebateInfo(model);
                }
            }

            @Override
            public void requestFailure(String errorMessage) {
                // Codes 001 to 006 each open a two-button dialog. The first callback just closes
                // this screen. The second opens a setup screen with withdrawType "rebate" and then
                // closes this one. Codes 001 and 002 go to PersonalEmailActivity, 003 to
                // PersonalSecurityActivity, 004 and 005 to BindingPhoneActivity, and 006 to
                // DrawingAccountActivity.
                if (errorMessage.equals("Error_Code:001")) {
                    DialogHelper.showIconDialogTwoButtons(R.mipmap.o1, getResources().getString(R.string.z5), getResources().getString(R.string.A5), getResources().getString(R.string.l2), RebateAddActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("withdrawType", "rebate");
                            jumpActivity(PersonalEmailActivity.class, bundle, true);
                            finish();
                        }
                    });
                } else if (errorMessage.equals("Error_Code:002")) {
                    DialogHelper.showIconDialogTwoButtons(R.mipmap.o1, getResources().getString(R.string.s5), getResources().getString(R.string.A5), getResources().getString(R.string.l2), RebateAddActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("withdrawType", "rebate");
                            jumpActivity(PersonalEmailActivity.class, bundle, true);
                            finish();
                        }
                    });
                } else if (errorMessage.equals("Error_Code:003")) {
                    DialogHelper.showIconDialogTwoButtons(R.mipmap.o1, getResources().getString(R.string.C5), getResources().getString(R.string.A5), getResources().getString(R.string.l2), RebateAddActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("withdrawType", "rebate");
                            jumpActivity(PersonalSecurityActivity.class, bundle, true);
                            finish();
                        }
                    });
                } else if (errorMessage.equals("Error_Code:004")) {
                    DialogHelper.showIconDialogTwoButtons(R.mipmap.o1, getResources().getString(R.string.B5), getResources().getString(R.string.A5), getResources().getString(R.string.l2), RebateAddActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("withdrawType", "rebate");
                            jumpActivity(BindingPhoneActivity.class, bundle, true);
                            finish();
                        }
                    });
                } else if (errorMessage.equals("Error_Code:005")) {
                    DialogHelper.showIconDialogTwoButtons(R.mipmap.o1, getResources().getString(R.string.t5), getResources().getString(R.string.A5), getResources().getString(R.string.l2), RebateAddActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("withdrawType", "rebate");
                            jumpActivity(BindingPhoneActivity.class, bundle, true);
                            finish();
                        }
                    });
                } else if (errorMessage.equals("Error_Code:006")) {
                    DialogHelper.showIconDialogTwoButtons(R.mipmap.o1, getResources().getString(R.string.D5), getResources().getString(R.string.A5), getResources().getString(R.string.l2), RebateAddActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("withdrawType", "rebate");
                            jumpActivity(DrawingAccountActivity.class, bundle, true);
                            finish();
                        }
                    });
                } else {
                    // Connection failures are recognised by these two Chinese phrases and go to
                    // the base error dialog, whose retry reaches regetDataByErrorDialog and
                    // reloads. Any other message is shown through show().
                    if (errorMessage.contains("网络连接失败") || errorMessage.contains("网络开小差啦")) {
                        showServerError(RebateAddActivity.this, errorMessage);
                    } else {
                        show(errorMessage);
                    }
                }
            }
        }, kv);

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This reads the field instead of s and trims it, so input made only of spaces counts as
        // empty and disables submitting.
        if (TextUtils.isEmpty(amountInput.getText().toString().trim())) {
            canSubmit = false;
            // Setting a background drawable can replace the view's padding with the drawable's own
            // padding. Each branch therefore sets 10dp on all four sides again right after.
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bq));
            submitButton.setPadding(DensityUtil.dipToPx(RebateAddActivity.this, 10.0F), DensityUtil.dipToPx(RebateAddActivity.this, 10.0F), DensityUtil.dipToPx(RebateAddActivity.this, 10.0F), DensityUtil.dipToPx(RebateAddActivity.this, 10.0F));

        } else {
            canSubmit = true;
            submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cb));
            submitButton.setPadding(DensityUtil.dipToPx(RebateAddActivity.this, 10.0F), DensityUtil.dipToPx(RebateAddActivity.this, 10.0F), DensityUtil.dipToPx(RebateAddActivity.this, 10.0F), DensityUtil.dipToPx(RebateAddActivity.this, 10.0F));

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * A static accessor for canSubmit, used by the click listener in bindSubmitClick.
     */
    public static boolean isSubmittable(RebateAddActivity activity) {
        return activity.canSubmit;
    }


    public static void showServerError(final RebateAddActivity mActivity, String errorMessage) {
        // Shows the base class's server-error dialog, which offers a retry.
        mActivity.showGetServerDataErrorDialog(errorMessage);
    }


    /**
     * 点击重试事件
     */
    @Override
    public void regetDataByErrorDialog() {
        // A retry repeats the same withdraw_add request that onCreate and onResume make.
        loadData();
    }


}
