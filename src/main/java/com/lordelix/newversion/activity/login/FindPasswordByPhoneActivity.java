/*
 * Lets a user who forgot their password request an SMS verification code for a phone number, check
 * it, and then continue to SetNewPasswordActivity. Both buttons accept only a number of exactly 11
 * characters. The send button starts a one-second countdown on the main-thread Handler and posts
 * the number to send_forgetpwd_mobile_valid. Submit posts the number and code to forgetpwd_new
 * and, on success, starts SetNewPasswordActivity for a result. A returned RESULT_OK closes this
 * screen, and onBackPressed always cancels the pending countdown first.
 */
package com.lordelix.newversion.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;

import java.util.HashMap;
import java.util.Map;

import app.ui.ConfigManager;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;

public class FindPasswordByPhoneActivity extends NetBaseAppCompatActivity {

    public static final String TAG = FindPasswordByPhoneActivity.class
            .getSimpleName();
    public CommonTitleBar titleBar;
    public EditText codeEdit;
    public TextView sendCodeButton;
    public TextView submitButton;
    /**
     * phone and code are captured from the inputs when a button is tapped and read afterwards by
     * the requests and their success callback.
     */
    public String phone;
    public String code;
    public EditText phoneEdit;
    public TextView serviceView;

    /**
     * Closes this screen on any RESULT_OK regardless of request code, so a completed reset in
     * SetNewPasswordActivity returns the user past this screen as well.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            onBackPressed();
        }
    }

    /**
     * Without removing countdownTask, the Handler would keep ticking after the screen closes and
     * keep updating sendCodeButton.
     */
    @Override
    public void onBackPressed() {
        handler.removeCallbacks(countdownTask);
        super.onBackPressed();
    }

    //获取验证码的等待时间
    public int countdown = ConfigManager.getMobileCodeInterval();
    public Handler handler;
    /**
     * Each tick shows the remaining seconds and reposts itself one second later until countdown
     * reaches 0. At that point the label is restored, clicks are allowed again and countdown is
     * reloaded from the configured mobile interval, so the next request starts a full wait. For
     * example, with an interval of 30 the button reads 30s, then 29s, down to 0.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            sendCodeButton.setText(countdown + "s");
            if (countdown == 0) {
                handler.removeCallbacks(countdownTask);
                sendCodeButton.setText(getResources().getString(R.string.J9));
                sendCodeButton.setClickable(true);
                countdown = ConfigManager.getMobileCodeInterval();
            } else {
                handler.postDelayed(countdownTask, 1000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The inherited flag is set before super.onCreate runs, so it already holds false while
        // the base class's onCreate executes.
        this.needCheckClipBoardContent = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ar);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = findViewById(R.id.Lv);
        codeEdit = findViewById(R.id.P1);
        sendCodeButton = findViewById(R.id.Gr);
        submitButton = findViewById(R.id.Sr);
        phoneEdit = findViewById(R.id.Mk);
        serviceView = findViewById(R.id.E6);


        titleBar.setMiddleTitle(getString(R.string.h1));
        // Built here on the main thread's looper; countdownTask and onBackPressed both use it, so
        // they rely on onCreate having run.
        handler = new Handler();
        serviceView.setOnClickListener(v -> jumpToMyService(null));
        submitButton.setOnClickListener(v -> {
            phone = phoneEdit.getText().toString();
            code = codeEdit.getText().toString();
            // Length is checked as a plain character count: "1380013800" (10 chars) is rejected,
            // and any 11 characters pass, digits or not.
            if (TextUtils.isEmpty(phone) || phone.length() != 11 || TextUtils.isEmpty(code)) {
                show("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801\u548c\u9a8c\u8bc1\u7801");
            } else {
                verifyCode();
            }
        });


        sendCodeButton.setOnClickListener(v -> {
            phone = phoneEdit.getText().toString();
            // Uses the same 11-character rule as submit, so a code can only be requested for a
            // number that submit would also accept.
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                requestCode();
            } else {
                show("\u8bf7\u6b63\u786e\u8f93\u5165\u624b\u673a\u53f7\u7801");
            }
        });

        // Switches to email recovery, then closes this screen, which also cancels any running
        // countdown.
        findViewById(R.id.sw).setOnClickListener(v -> {
            jumpActivity(FindPasswordByEmailActivity.class, false);
            onBackPressed();

        });
    }


    //获取验证码
    public final void requestCode() {
        // The button is locked and the countdown begins before the response arrives. A failed send
        // does not cancel it, so the user still waits out the interval.
        handler.postDelayed(countdownTask, 1000);
        sendCodeButton.setText(countdown + "s");
        sendCodeButton.setClickable(false);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "send_forgetpwd_mobile_valid", new NetRequestCallback(this) {
            @Override
            public void successCallBack(String result) {
                // The service link appears only after the server confirms the SMS was sent.
                serviceView.setVisibility(View.VISIBLE);
            }

            @Override
            public void requestFailure(String info) {
                // On failure the dialog shows the server's message and offers email recovery,
                // which opens the email screen and closes this one; the other action is empty.
                DialogHelper.showFourLineDialog("\u6e29\u99a8\u63d0\u793a", info, "\u901a\u8fc7\u90ae\u7bb1\u627e\u56de", "\u8fd4\u56de", FindPasswordByPhoneActivity.this, new DialogHelper.ActionCallback() {
                    @Override
                    public void run() {
                        jumpActivity(FindPasswordByEmailActivity.class, false);
                        onBackPressed();
                    }
                }, new DialogHelper.ActionCallback() {
                    @Override
                    public void run() {

                    }
                });
            }
        }, params);
    }

    //校验验证码
    public final void verifyCode() {
        Map<String, String> params = new HashMap<>();
        // The number is sent under member_key, the same key the email screen uses, so one server
        // endpoint checks both kinds of identifier.
        params.put("member_key", phone);
        params.put("code", code);

        HttpHelper.post(this, Constant.getPublicServiceUrl() + "forgetpwd_new", new NetRequestCallback(this) {
            @Override
            public void successCallBack(String result) {

                // The Bundle carries the number and the code to SetNewPasswordActivity, which
                // needs both for the final reset call.
                Bundle bundle = new Bundle();
                bundle.putString("info", phone);
                bundle.putString("code", code);
                jumpActivityForResult(SetNewPasswordActivity.class, bundle, 10010, false);
            }

            @Override
            public void requestFailure(String info) {
                // The failure dialog's callback is empty, so the entered number and code remain
                // for a retry.
                DialogHelper.showIconDialog(R.mipmap.o1, info, getResources().getString(R.string.dp), FindPasswordByPhoneActivity.this, new DialogHelper.ActionCallback() {
                    @Override
                    public void run() {

                    }
                });
            }
        }, params);

    }

}
