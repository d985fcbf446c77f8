/*
 * Runs the old-number check of a phone change: it masks the stored current number, requests an SMS
 * code for it and posts that code with the update id received from the first screen. The code
 * watcher keeps codeValid current, and submitVerify posts only when a code was requested and
 * codeValid is true. The server's reply decides the next move in handleCheckResult: go back,
 * finish with success, or open ModifyPhoneStep2Activity. Results for request code 10010 are passed
 * back up, so each screen in the chain closes with RESULT_OK.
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
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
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
 * 第一步（旧手机号验证）
 */
public class ModifyPhoneStep1OldPhoneActivity extends NetBaseAppCompatActivity {
    public static final String TAG = "ModifyPhoneStep1OldPhoneActivity";
    public static final int STEP_NEW_PHONE = 1;
    public static final int STEP_OLD_PHONE = 2;

    public CommonTitleBar titleBar;
    public TextView sendCodeButton;

    public TextView maskedPhoneView;
    public EditText codeInput;
    public TextView verifyButton;


    /**
     * Set by the code watcher; true only for a code longer than four characters typed after a
     * request.
     */
    public boolean codeValid = false;
    public boolean codeSent = false;
    public int step = STEP_NEW_PHONE;
    public boolean canResend = true;
    public CountDownTimer countDownTimer;
    public TextView helpLink;
    /**
     * Comes from the launching intent; the screen closes at once without it. The verify post and
     * the direct step-two link both carry it.
     */
    public String updateId;
    public String oldPhoneNumber;
    public String pendingPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bx);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        sendCodeButton = (TextView) findViewById(R.id.Fo);

        maskedPhoneView = findViewById(R.id.Ck);
        codeInput = findViewById(R.id.P1);
        verifyButton = (TextView) findViewById(R.id.Kh);


        helpLink = (TextView) findViewById(R.id.E6);

        titleBar.setMiddleTitle("验证旧手机号");
        String phoneNumber = PrefsUtil.getString("oldPhoneNumber");
        updateId = getIntent().getStringExtra("updateId");
        // Needs an 11-character stored number and a non-empty update id; otherwise an error is
        // shown and the screen closes before any listener is attached.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11 || TextUtils.isEmpty(updateId)) {
            show(R.string.z0);
            finish();
            return;
        } else {
            oldPhoneNumber = phoneNumber;
            // Keeps the first three and last three digits around five stars, e.g. 12345678901
            // becomes 123*****901; the full number stays in oldPhoneNumber for requests.
            maskedPhoneView.setText(phoneNumber.substring(0, 3) + "*****" + phoneNumber.substring(8));
        }
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The untrimmed length must exceed four, so "1234" keeps the button disabled while
                // "12345" enables it, and only after a code was requested.
                if (TextUtils.isEmpty(codeInput.getText().toString()) || codeInput.getText().toString().length() <= 4 || !codeSent) {
                    codeValid = false;
                    verifyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bq));
                    // Padding is re-applied because setting a background drawable can replace the
                    // view's padding.
                    verifyButton.setPadding(DensityUtil.dipToPx(ModifyPhoneStep1OldPhoneActivity.this, 10), DensityUtil.dipToPx(ModifyPhoneStep1OldPhoneActivity.this, 10),
                            DensityUtil.dipToPx(ModifyPhoneStep1OldPhoneActivity.this, 10), DensityUtil.dipToPx(ModifyPhoneStep1OldPhoneActivity.this, 10));
                } else {
                    codeValid = true;
                    verifyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cb));
                    verifyButton.setPadding(DensityUtil.dipToPx(ModifyPhoneStep1OldPhoneActivity.this, 10), DensityUtil.dipToPx(ModifyPhoneStep1OldPhoneActivity.this, 10),
                            DensityUtil.dipToPx(ModifyPhoneStep1OldPhoneActivity.this, 10), DensityUtil.dipToPx(ModifyPhoneStep1OldPhoneActivity.this, 10));
                }
            }
        });
        sendCodeButton.setOnClickListener(v -> {
            // onCreate always fills the masked text before this listener exists, so in practice
            // only a running countdown blocks a new request.
            if (TextUtils.isEmpty(maskedPhoneView.getText().toString().trim()) || !canResend) {
                show(R.string.R6);
            } else {
                requestCode();
            }
        });
        verifyButton.setOnClickListener(v -> submitVerify());
        // This link opens step two with the update id from the first screen, without posting a
        // code here.
        findViewById(R.id.Zh).setOnClickListener(v ->  {
            Bundle bundle = new Bundle();
            bundle.putString("updateId", updateId);

            jumpActivityForResult(ModifyPhoneStep2Activity.class, bundle, 10010, true);
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK from step two under 10010 is passed on to ModifyPhoneStep1Activity, which then
        // closes in turn.
        if (requestCode == 10010 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    public final void startCountDown() {
        canResend = false;
        // The interval is in seconds and the timer ticks once a second, so 59,400 ms remaining
        // shows "59秒".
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

    public final void submitVerify() {
        if (!codeSent || !codeValid) {
            show(R.string.X6);
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("op_type", "verify_old_mobile");
            param.put("mobile_valid_code", codeInput.getText().toString().trim());
            param.put("update_id", updateId);
            // update_id ties this code check to the change started by the new-number check.
            HttpHelper.post(this, Constant.getMemberServiceUrl() + "mobile_valid_edit_new", new NetRequestCallback(this) {
                @Override
                public void successCallBack(String resultBody) {
                    final ModifyMobileCheckResultBean resultBean = new Gson().fromJson(resultBody, ModifyMobileCheckResultBean.class);
                    // A non-empty msg is shown first; only the "确定" callback goes on to
                    // handleCheckResult, while the "知道了" callback is empty.
                    if (!TextUtils.isEmpty(resultBean.msg)) {
                        DialogHelper.showFourLineDialogConfirm( null, resultBean.msg,  "知道了",  "确定", ModifyPhoneStep1OldPhoneActivity.this, new DialogHelper.ActionCallback() {
                            @Override
                            public void run() {

                            }
                        }, new DialogHelper.ActionCallback() {
                            @Override
                            public void run() {
                                handleCheckResult(resultBean);
                            }
                        });
                    } else {
                        handleCheckResult(resultBean);
                    }
                }
            }, param);
        }

    }

    public final void handleCheckResult(ModifyMobileCheckResultBean resultBean) {
        // step arrives as a string; values other than "0", "1" and "2" leave the screen as it is.
        switch (resultBean.step) {
            case "0": //返回
                // Going back through onBackPressed also cancels the resend countdown.
                onBackPressed();
                break;
            case "1": //验证成功
                // Success is announced by a "modifyPhoneSuccess" broadcast and the preference
                // flag; RESULT_OK then closes this screen and, through 10010, the first screen.
                sendBroadcast(new Intent("modifyPhoneSuccess"));
                PrefsUtil.putBoolean("shouldJumpToPersonalInfoPage", true);
                setResult(RESULT_OK);
                finish();
                break;
            case "2": //需要进入第二步
                Bundle bundle = new Bundle();
                // Step two gets the update_id from this reply, not the one this screen was opened
                // with.
                bundle.putString("updateId", resultBean.update_id);
                jumpActivityForResult(ModifyPhoneStep2Activity.class, bundle, 10010, true);
                break;
            default:
        }
    }

    public final void requestCode() {
        codeInput.setText("");
        // Set as the request is issued; the countdown and the help link wait for the success
        // reply.
        codeSent = true;
        HashMap<String, String> param = new HashMap<>();
        param.put("op_type", "verify_old_mobile");
        param.put("op_mobile", oldPhoneNumber);
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "send_mobile_valid", new NetRequestCallback(this) {
            @Override
            public void successCallBack(String resultBody) {
                // The confirmation is formatted with the masked text, so the full number is not
                // displayed.
                ModifyPhoneStep1OldPhoneActivity.this.show(String.format(ModifyPhoneStep1OldPhoneActivity.this.getString(R.string.dk),
                        maskedPhoneView.getText().toString().trim()));
                startCountDown();
                helpLink.setVisibility(View.VISIBLE);
            }
        }, param);
    }
}
