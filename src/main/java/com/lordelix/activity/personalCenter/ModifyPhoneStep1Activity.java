/*
 * Runs the first screen of a phone-number change: the user enters a new 11-digit number, requests
 * an SMS code for it, and submits both to the member service. requestCode marks a code as sent
 * and, on a successful reply, starts a resend countdown. onTextChanged recomputes inputValid after
 * every edit, and the submit methods post only when codeSent and inputValid are both true. A
 * successful new-number check stores the number in preferences and opens
 * ModifyPhoneStep1OldPhoneActivity with request code 10010; an OK result from that screen closes
 * this one too. The step field picks between the new-number form and an old-number form that
 * applyStep can switch to, where submitOldPhone posts the old-number check.
 */
package com.lordelix.activity.personalCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.model.personalCenter.ModifyMobileCheckResultBean;
import com.google.gson.Gson;

import java.util.HashMap;

import app.ui.ConfigManager;
import app.ui.DensityUtil;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.StatusBarUtil;

/**
 * 修改手机号第一步（新手机号验证）
 */
public class ModifyPhoneStep1Activity extends NetBaseAppCompatActivity implements TextWatcher, View.OnClickListener {
    public static final String TAG = "ModifyPhoneStep1Activity";
    public static final int STEP_NEW_PHONE = 1;
    public static final int STEP_OLD_PHONE = 2;

    public CommonTitleBar titleBar;
    public TextView sendCodeButton;

    public EditText newPhoneInput;
    public EditText codeInput;
    public TextView submitButton;

    public TextView myServiceLink;
    public LinearLayout newPhoneLayout;//第一步和第二步界面交换使用
    public TextView verifyOldButton;


    /**
     * True only when onTextChanged last found every field the current step needs filled in; both
     * submit methods check it together with codeSent.
     */
    public boolean inputValid = false;
    /**
     * Set by requestCode when a code request is posted, and cleared by applyStep so a code
     * requested for the other step is not counted.
     */
    public boolean codeSent = false;
    /**
     * Either STEP_NEW_PHONE or STEP_OLD_PHONE; decides which number requestCode sends to and which
     * checks onTextChanged applies.
     */
    public int step = STEP_NEW_PHONE;
    /**
     * Cleared while the resend countdown runs and set again when it finishes; the send-code click
     * is rejected while it is false.
     */
    public boolean canResend = true;
    public CountDownTimer countDownTimer;
    public String oldPhoneNumber;
    /**
     * Filled only after the server accepts the new number, so applyStep can put it back into the
     * input when returning to the new-number step.
     */
    public String newPhoneNumber;
    public TextView codeSentHint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bw);
        StatusBarUtil.applyTransparentStatusBar(this);

        titleBar = findViewById(R.id.Lv);
        sendCodeButton = findViewById(R.id.Fo);

        newPhoneInput = findViewById(R.id.Ck);
        codeInput = findViewById(R.id.P1);
        submitButton = findViewById(R.id.Le);

        myServiceLink = findViewById(R.id.r2);
        newPhoneLayout = findViewById(R.id.Qh);
        verifyOldButton = findViewById(R.id.Mt);
        codeSentHint = findViewById(R.id.E6);
        codeSentHint.setOnClickListener(v -> jumpToMyService(null));
        titleBar.setMiddleTitle(getResources().getString(R.string.r4));
        // The current number must already be in preferences under "oldPhoneNumber"; if it is
        // missing or not exactly 11 characters, an error is shown and the screen closes before any
        // listener is attached.
        String phoneNumber = PrefsUtil.getString("oldPhoneNumber");
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            show(R.string.z0);
            finish();
            return;
        } else {
            oldPhoneNumber = phoneNumber;
        }
        sendCodeButton.setOnClickListener(this);
        // Both inputs share this activity as their watcher, so an edit in either field re-runs the
        // whole validation in onTextChanged.
        newPhoneInput.addTextChangedListener(this);
        codeInput.addTextChangedListener(this);
        submitButton.setOnClickListener(this);
        verifyOldButton.setOnClickListener(this);
        myServiceLink.setOnClickListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10010 is the request code used to open the old-number screen; an OK from that chain
        // means the change is complete, so the result is passed on and this screen closes as well.
        if (requestCode == 10010 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The timer is cancelled on back so its ticks stop writing to the send button of a closing
        // screen.
        super.onBackPressed();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Clears both flags and the code field, so the user must request and enter a fresh code for
     * the step being shown.
     */
    public final void applyStep(int step) {
        codeSent = false;
        inputValid = false;
        if (step == STEP_OLD_PHONE) {
            newPhoneLayout.setVisibility(View.GONE);
            verifyOldButton.setVisibility(View.VISIBLE);
            String oldNumber = PrefsUtil.getString("oldPhoneNumber");
            // Masks the stored number to its first three and last three digits around four stars,
            // e.g. 12345678901 becomes 123****901; substring(8) relies on the 11-character length
            // checked in onCreate.
            newPhoneInput.setText(String.format(getString(R.string.p4), oldNumber.substring(0, 3) + "****" + oldNumber.substring(8)));
            newPhoneInput.setEnabled(false);
        } else if (step == STEP_NEW_PHONE) {
            newPhoneInput.setEnabled(true);
            newPhoneLayout.setVisibility(View.VISIBLE);
            verifyOldButton.setVisibility(View.GONE);
            // Restores the accepted new number; before a successful check newPhoneNumber is null,
            // which leaves the field empty.
            newPhoneInput.setText(newPhoneNumber);
        }
        codeInput.setText("");
        this.step = step;
    }


    public final void startCountDown() {
        canResend = false;
        // The configured interval is in seconds and the timer ticks once a second; each tick shows
        // the whole seconds left, truncated, so 59,400 ms remaining shows "59秒".
        countDownTimer = new CountDownTimer(ConfigManager.getMobileCodeInterval() * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
            }

            public void onFinish() {
                canResend = true;
                sendCodeButton.setText("重新获取验证码");
            }
        }.start();
    }

    public final void submitNewPhone() {
        // Without a requested code and a passing onTextChanged check, only a message is shown and
        // nothing is posted.
        if (!codeSent || !inputValid) {
            show(R.string.X6);
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("op_type", "verify_new_mobile");
            param.put("op_mobile", newPhoneInput.getText().toString().trim());
            param.put("mobile_valid_code", codeInput.getText().toString().trim());
            HttpHelper.post(this, Constant.getMemberServiceUrl() + "mobile_valid_edit_new", new NetRequestCallback(this) {
                @Override
                public void successCallBack(String resultBody) {
                    // The number is read from the field again when the reply arrives and saved to
                    // preferences, where submitOldPhone reads it back as new_mobile.
                    ModifyPhoneStep1Activity.this.newPhoneNumber = newPhoneInput.getText().toString().trim();
                    PrefsUtil.putString("newMobileNumber", ModifyPhoneStep1Activity.this.newPhoneNumber);
                    ModifyMobileCheckResultBean resultBean = new Gson().fromJson(resultBody, ModifyMobileCheckResultBean.class);
                    Bundle bundle = new Bundle();
                    // The server's update_id is handed to the old-number screen, which closes at
                    // once without it.
                    bundle.putString("updateId", resultBean.update_id);
                    ModifyPhoneStep1Activity.this.jumpActivityForResult(ModifyPhoneStep1OldPhoneActivity.class, bundle, 10010, true);
                }
            }, param);
        }
    }

    public final void submitOldPhone() {
        if (!codeSent || !inputValid) {
            show(R.string.X6);
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("op_type", "verify_old_mobile");
            // The new number comes from preferences, written by submitNewPhone's success handler;
            // the old number is the one checked in onCreate.
            param.put("new_mobile", PrefsUtil.getString("newMobileNumber"));
            param.put("op_mobile", oldPhoneNumber);
            param.put("mobile_valid_code", codeInput.getText().toString().trim());
            HttpHelper.post(this, Constant.getMemberServiceUrl() + "mobile_valid_edit", new NetRequestCallback(this) {
                @Override
                public void successCallBack(String resultBody) {
                    ModifyPhoneStep1Activity.this.show(R.string.q4);
                    // Success is recorded only as a preference flag; the screen then closes
                    // without setting a result.
                    PrefsUtil.putBoolean("shouldJumpToPersonalInfoPage", true);
                    ModifyPhoneStep1Activity.this.finish();
                }
            }, param);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (step == STEP_NEW_PHONE) {
            // New-number step: valid only with an 11-character trimmed number, a non-empty code
            // and a code already requested; each branch sets the matching button background.
            if (TextUtils.isEmpty(newPhoneInput.getText().toString().trim()) || newPhoneInput.getText().toString().trim().length() != 11) {
                inputValid = false;
                submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bq));
                // Padding is set again after each background change because a new background
                // drawable can replace the view's padding with its own.
                submitButton.setPadding(DensityUtil.dipToPx(this, 10), DensityUtil.dipToPx(this, 10),
                        DensityUtil.dipToPx(this, 10), DensityUtil.dipToPx(this, 10));
            } else if (TextUtils.isEmpty(codeInput.getText().toString().trim()) || !codeSent) {
                inputValid = false;
                submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bq));
                submitButton.setPadding(DensityUtil.dipToPx(this, 10), DensityUtil.dipToPx(this, 10),
                        DensityUtil.dipToPx(this, 10), DensityUtil.dipToPx(this, 10));
            } else {
                inputValid = true;
                submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cb));
                submitButton.setPadding(DensityUtil.dipToPx(this, 10), DensityUtil.dipToPx(this, 10),
                        DensityUtil.dipToPx(this, 10), DensityUtil.dipToPx(this, 10));
            }
        }
        if (step == STEP_OLD_PHONE) {
            // The old-number step ignores the number field and needs only a non-empty code after a
            // request.
            if (TextUtils.isEmpty(codeInput.getText().toString().trim()) || !codeSent) {
                inputValid = false;
                verifyOldButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bq));
                verifyOldButton.setPadding(DensityUtil.dipToPx(this, 10), DensityUtil.dipToPx(this, 10),
                        DensityUtil.dipToPx(this, 10), DensityUtil.dipToPx(this, 10));
            } else {
                inputValid = true;
                verifyOldButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cb));
                verifyOldButton.setPadding(DensityUtil.dipToPx(this, 10), DensityUtil.dipToPx(this, 10),
                        DensityUtil.dipToPx(this, 10), DensityUtil.dipToPx(this, 10));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Fo: //发送验证码
                // An empty number or a running countdown blocks the request; the 11-digit check
                // happens later, in requestCode.
                if (TextUtils.isEmpty(newPhoneInput.getText().toString().trim()) || !canResend) {
                    show(R.string.R6);
                } else {
                    requestCode();
                }
                break;
            case R.id.Mt: //验证手机号
                submitOldPhone();
                break;
            case R.id.Le: //提交验证
                submitNewPhone();
                break;
            case R.id.r2: //联系客服
                jumpToMyService(null);
                break;
        }

    }

    public final void requestCode() {
        // The old-number step sends to the stored number; the new-number step swaps in the typed
        // one after a length check, so a 10-digit entry shows an error and posts nothing.
        String phoneNumber = oldPhoneNumber;
        if (step == STEP_NEW_PHONE) {
            if (newPhoneInput.getText().toString().trim().length() != 11) {
                show(R.string.J6);
                return;
            }
            phoneNumber = newPhoneInput.getText().toString().trim();
        }
        // Clearing the code field discards any code typed for an earlier request.
        codeInput.setText("");
        // Set as the request is issued, not when it succeeds; only the success handler starts the
        // countdown and shows the hint.
        codeSent = true;
        HashMap<String, String> param = new HashMap<>();
        if (step == STEP_NEW_PHONE) {
            param.put("op_type", "verify_new_mobile");
        }
        if (step == STEP_OLD_PHONE) {
            param.put("op_type", "verify_old_mobile");
        }
        param.put("op_mobile", phoneNumber);
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "send_mobile_valid", new NetRequestCallback(this) {
            @Override
            public void successCallBack(String resultBody) {
                // Only a successful send shows the confirmation, starts the resend countdown and
                // reveals the hint that opens jumpToMyService.
                ModifyPhoneStep1Activity.this.show(String.format(ModifyPhoneStep1Activity.this.getString(R.string.dk),
                        newPhoneInput.getText().toString().trim()));
                startCountDown();
                codeSentHint.setVisibility(View.VISIBLE);
            }
        }, param);
    }
}
