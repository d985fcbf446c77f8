/*
 * Lets a user reset a password by phone. The screen reads the user name, uid, phone number and
 * optional security question from the launching intent, requests an SMS code while the send button
 * counts down, then posts the new password. A tap on the set button registers required-field rules
 * and runs the validator. Its onSuccess callback compares the two passwords before setPassword
 * sends the request, and a successful reset returns RESULT_OK and closes the screen. The countdown
 * is a Runnable reposted through one Handler, and it shares downCountSecondNum with requestCode.
 */
package com.lordelix.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;

import java.util.HashMap;
import java.util.Map;

import app.ui.ConfigManager;
import com.mobsandgeeks.saripaar.Validator;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Rules;

/**
 * @className:SetPasswordByPhoneNumberActivity
 * @description:手机号设置密码界面
 */
public class SetPasswordByPhoneNumberActivity extends NetBaseAppCompatActivity implements Validator.ValidationListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = SetPasswordByPhoneNumberActivity.class.getSimpleName();
    private CommonTitleBar titleBar;
    private EditText password;
    private CheckBox hideOrShowBtn;
    private EditText repassword;
    private CheckBox hideOrShowRepasswordBtn;
    private LinearLayout saftyQuestionFrame;
    private EditText saftyAnswer;
    private TextView saftyQuestion;
    private EditText code;
    private TextView sendCode, setPassword;
    private TextView phoneNumber;

    private Validator validator;
    private String phoneNum;
    private String name, question, uid;

    /**
     * Seconds left before another code may be requested. run counts it down and resets it to the
     * configured interval at zero, so each countdown starts from the full value.
     */
    private int downCountSecondNum = ConfigManager.getMobileCodeInterval();
    private Handler handler;
    /**
     * Made visible once a code request succeeds; a tap calls jumpToMyService with null.
     */
    TextView getService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = findViewById(R.id.Lv);
        password = findViewById(R.id.kk);
        hideOrShowBtn = findViewById(R.id.J8);
        repassword = findViewById(R.id.xo);
        hideOrShowRepasswordBtn = findViewById(R.id.K8);
        saftyQuestionFrame = findViewById(R.id.rq);
        saftyAnswer = findViewById(R.id.pq);
        saftyQuestion = findViewById(R.id.qq);
        code = findViewById(R.id.P1);
        sendCode = findViewById(R.id.Gr);
        setPassword = findViewById(R.id.Sr);
        phoneNumber = findViewById(R.id.Mk);
        getService = findViewById(R.id.E6);
        getService.setOnClickListener(v -> jumpToMyService(null));

        titleBar.setMiddleTitle(getResources().getString(R.string.w1));
        validator = new Validator(this);
        validator.setValidationListener(this);

        // The phone number and user name are required: if either extra is missing or empty, the
        // screen shows a message and finishes. The question extra is optional; without it the
        // answer row is hidden and setPasswordCheck adds no rule for the answer.
        phoneNum = getIntent().getStringExtra("input");
        name = getIntent().getStringExtra("name");
        uid = getIntent().getStringExtra("uid");
        question = getIntent().getStringExtra("question");
        if (TextUtils.isEmpty(question)) {
            saftyQuestionFrame.setVisibility(View.GONE);
        } else {
            saftyQuestion.setText(question);
        }

        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(name)) {
            phoneNumber.setText(phoneNum);
        } else {
            Toast.makeText(this, getString(R.string.z0), Toast.LENGTH_LONG).show();
            finish();
        }

        hideOrShowBtn.setOnCheckedChangeListener(this);
        hideOrShowRepasswordBtn.setOnCheckedChangeListener(this);

        handler = new Handler();
        setPassword.setOnClickListener(v -> setPasswordCheck());
        sendCode.setOnClickListener(v -> requestCode());
    }

    /**
     * 重新发送验证码
     */
    private void requestCode() {
        // The countdown starts before the request is sent and runs whether or not the request
        // succeeds. With a 60-second interval the button shows "60s" and stays unclickable until
        // run reaches zero.
        handler.postDelayed(run, 1000);
        sendCode.setText(downCountSecondNum + "s");
        sendCode.setClickable(false);
        Map<String, String> map = new HashMap<>();
        map.put("user_name", name);
        map.put("uid",uid);
        map.put("mobile", phoneNum);

        HttpHelper.post(this, Constant.getPublicServiceUrl() + "send_forgetpwd_mobile", new NetRequestCallback(this) {
            @Override
            public void successCallBack(String result) {
                getService.setVisibility(View.VISIBLE);
            }
        }, map);
    }


    /**
     * Sends the trimmed passwords and code with the user name and phone number; the answer is
     * added only when its trimmed text is non-empty. On success the screen finishes with RESULT_OK
     * so the caller can react to the reset.
     */
    private void setPassword() {
        Map<String, String> map = new HashMap<>();
        map.put("user_name", name);
        map.put("info", phoneNum);
        if (!TextUtils.isEmpty(saftyAnswer.getText().toString().trim())) {
            map.put("answer", saftyAnswer.getText().toString().trim());
        }
        map.put("pwd", password.getText().toString().trim());
        map.put("re_pwd", repassword.getText().toString().trim());
        map.put("code", code.getText().toString().trim());

        HttpHelper.post(this, Constant.getPublicServiceUrl() + "forgetpwd_reset_pwd", new NetRequestCallback(this) {
            @Override
            public void successCallBack(String result) {
                show(R.string.s4);
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, map);
    }

    /**
     * Rules are registered on each tap. validate() then reports through onFailure or onSuccess.
     */
    private void setPasswordCheck() {
        validator.put(password, Rules.required(getResources().getString(R.string.k3), false));
        validator.put(repassword, Rules.required(getResources().getString(R.string.p3), false));
        validator.put(code, Rules.required(getResources().getString(R.string.i3), false));
        if (!TextUtils.isEmpty(question)) {
            validator.put(saftyAnswer, Rules.required(getResources().getString(R.string.q3), false));
        }
        validator.validate();
    }

    /**
     * Ticks once a second. With an interval of 3, requestCode shows "3s" and run then shows "2s"
     * and "1s". At zero the label string replaces the count, the button becomes clickable again,
     * and the counter resets to the interval.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            downCountSecondNum = downCountSecondNum - 1;
            sendCode.setText(downCountSecondNum + "s");
            if (downCountSecondNum == 0) {
                handler.removeCallbacks(run);
                sendCode.setText(getResources().getString(R.string.J9));
                sendCode.setClickable(true);
                downCountSecondNum = ConfigManager.getMobileCodeInterval();
            } else {
                handler.postDelayed(run, 1000);
            }
        }
    };

    /**
     * Removes the pending tick so the runnable stops reposting itself when the user backs out
     * mid-countdown.
     */
    @Override
    public void onBackPressed() {
        handler.removeCallbacks(run);
        super.onBackPressed();
    }

    @Override
    public void preValidation() {

    }

    @Override
    public void onValidationCancelled() {

    }

    /**
     * Reached only after every registered rule passes. The passwords are compared as typed, before
     * trimming, and a mismatch puts focus and an error on the repeat field without sending a
     * request.
     */
    @Override
    public void onSuccess() {
        if (!password.getText().toString().equals(repassword.getText().toString())) {
            repassword.requestFocus();
            repassword.setError(getResources().getString(R.string.l3));
            return;
        }
        setPassword();
    }

    /**
     * Edit fields take focus and show the rule's message inline; any other view falls back to a
     * short toast.
     */
    @Override
    public void onFailure(View failedView, Rule<?> error) {
        String message = error.getFailureMessage();
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each checkbox controls only its own field: checked shows the characters, unchecked masks
     * them again.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.J8) {
            if (isChecked) {
                password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 把输入框变为可见密码模式
            } else {
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (buttonView.getId() == R.id.K8) {
            if (isChecked) {
                repassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 把输入框变为可见密码模式
            } else {
                repassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }
}
