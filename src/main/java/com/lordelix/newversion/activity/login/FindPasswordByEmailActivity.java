/*
 * Lets a user who forgot their password request an email verification code, check it, and then
 * hand off to SetNewPasswordActivity to choose a new password. Tapping the send button saves the
 * address, starts a one-second countdown on the main-thread Handler and posts the address to
 * send_forgetpwd_email_valid. Tapping submit posts the address and code to forgetpwd_new, and
 * success starts SetNewPasswordActivity for a result. When that screen returns RESULT_OK, this one
 * closes too. The countdown depends on handler, which is only created in onCreate.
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

public class FindPasswordByEmailActivity extends NetBaseAppCompatActivity {

    public static final String TAG = FindPasswordByEmailActivity.class
            .getSimpleName();
    public CommonTitleBar titleBar;
    public EditText codeEdit;
    public TextView sendCodeButton;
    public TextView submitButton;
    /**
     * email and code are filled from the inputs on each tap and read later by the request methods
     * and their callbacks, so they hold the text as it was at tap time.
     */
    public String email;
    public String code;
    public EditText emailEdit;
    public TextView serviceView;

    /**
     * Any RESULT_OK closes this screen, whatever the request code. SetNewPasswordActivity returns
     * it after a confirmed reset, so the recovery flow unwinds back to whoever opened this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            onBackPressed();
        }
    }

    /**
     * Removing countdownTask first stops the Handler from running it after the screen is gone,
     * where it would still update sendCodeButton.
     */
    @Override
    public void onBackPressed() {
        handler.removeCallbacks(countdownTask);
        super.onBackPressed();
    }

    //获取验证码的等待时间
    public int countdown = ConfigManager.getEmailCodeInterval();
    public Handler handler;
    /**
     * Ticks once a second: it decrements countdown, shows it on the button and reschedules itself
     * until zero, then restores the button label and re-enables clicks. With an interval of 60,
     * requestCode shows 60s, the first tick one second later shows 59s, and the 60th tick reaches
     * 0.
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
                countdown = 90;
            } else {
                handler.postDelayed(countdownTask, 1000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aq);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = findViewById(R.id.Lv);
        codeEdit = findViewById(R.id.P1);
        sendCodeButton = findViewById(R.id.Gr);
        submitButton = findViewById(R.id.Sr);
        emailEdit = findViewById(R.id.E4);
        serviceView = findViewById(R.id.E6);


        titleBar.setMiddleTitle(getString(R.string.h1));

        // A no-argument Handler binds to the looper of the thread running onCreate, the main
        // thread, so countdownTask can touch views directly.
        handler = new Handler();
        serviceView.setOnClickListener(v -> jumpToMyService(null));
        submitButton.setOnClickListener(v -> {
            email = emailEdit.getText().toString();
            code = codeEdit.getText().toString();
            // Only emptiness is checked here; the address format is left to the server.
            if (TextUtils.isEmpty(email) || TextUtils.isEmpty(code)) {
                show("\u8bf7\u8f93\u5165\u90ae\u7bb1\u5730\u5740\u548c\u9a8c\u8bc1\u7801");
            } else {
                verifyCode();
            }
        });

        sendCodeButton.setOnClickListener(v -> {
            email = emailEdit.getText().toString();
            if (!TextUtils.isEmpty(email)) {
                requestCode();
            } else {
                show("\u8bf7\u8f93\u5165\u90ae\u7bb1\u5730\u5740");
            }
        });

        // Switches to phone recovery: the phone screen is started, then this one closes through
        // onBackPressed, which also cancels a running countdown.
        findViewById(R.id.tw).setOnClickListener(v -> {
            jumpActivity(FindPasswordByPhoneActivity.class, false);
            onBackPressed();
        });
    }


    //获取验证码
    public final void requestCode() {
        // The countdown starts and the button is disabled before the request goes out, and neither
        // callback stops it, so the user waits out the full interval whether sending succeeds or
        // fails.
        handler.postDelayed(countdownTask, 1000);
        sendCodeButton.setText(countdown + "s");
        sendCodeButton.setClickable(false);
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "send_forgetpwd_email_valid", new NetRequestCallback(this) {
            @Override
            public void successCallBack(String result) {
                // The service link is revealed only once the server reports that a code was sent.
                serviceView.setVisibility(View.VISIBLE);
            }

            @Override
            public void requestFailure(String info) {
                // On failure the dialog shows the server's message; its first action switches to
                // phone recovery and closes this screen, and its second action is empty.
                DialogHelper.showFourLineDialog("\u6e29\u99a8\u63d0\u793a", info, "\u901a\u8fc7\u624b\u673a\u627e\u56de", "\u8fd4\u56de", FindPasswordByEmailActivity.this, new DialogHelper.ActionCallback() {
                    @Override
                    public void run() {
                        jumpActivity(FindPasswordByPhoneActivity.class, false);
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
        // The address goes out as member_key, the same key the phone screen uses for a number, so
        // forgetpwd_new accepts either kind of identifier.
        params.put("member_key", email);
        params.put("code", code);

        HttpHelper.post(this, Constant.getPublicServiceUrl() + "forgetpwd_new", new NetRequestCallback(this) {
            @Override
            public void successCallBack(String result) {

                // The verified identifier and code are forwarded so SetNewPasswordActivity can
                // send them again with the new password. The 10010 request code is not checked by
                // onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putString("code", code);
                bundle.putString("info", email);
                jumpActivityForResult(SetNewPasswordActivity.class, bundle, 10010, false);
            }

            @Override
            public void requestFailure(String info) {
                // The failure dialog's callback is empty, so the inputs stay as they are for
                // another attempt.
                DialogHelper.showIconDialog(R.mipmap.o1, info, getResources().getString(R.string.dp), FindPasswordByEmailActivity.this, new DialogHelper.ActionCallback() {
                    @Override
                    public void run() {

                    }
                });
            }
        }, params);

    }

}
