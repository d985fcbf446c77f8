/*
 * Handles the verification-code step of cancelling an account. It reads the chosen ids, an
 * optional reason and a mobile number from the launching intent. It requests an SMS code, then
 * submits the cancellation with that code and opens the result page. Two flags gate the flow:
 * canGetCode blocks new code requests while one is in flight or the countdown runs, and codeSent
 * blocks submit until a send has succeeded. A new CountDownTimer is built for each code request;
 * it starts only when the send succeeds and is cancelled on failure or when the activity is
 * destroyed.
 */
package com.lordelix.newversion.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;
import app.ui.ToastUtil;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;

import java.util.ArrayList;
import java.util.HashMap;

/*
* 注销流程-验证码
* 然后提交接口，接口成功跳转至 注销提示页面
*/

public class AccountWriteOffSMSActivity extends NetBaseAppCompatActivity {
    public ArrayList<String> ids;
    public String reason;
    public CommonTitleBar titleBar;
    public TextView codeButton; //验证码按钮
    public EditText codeInput; //验证码输入框
    public TextView mobileText; //手机号文本
    public CountDownTimer countDownTimer; //获取完倒计时
    public TextView serviceLink;   //联系客服
    /**
     * Cleared as soon as a request starts and set again only by the timer's onFinish or a failed
     * request, so taps during a request or a countdown are ignored.
     */
    public boolean canGetCode = true; //是否可以获取验证码
    /**
     * Set only after a successful send and never cleared here, so once one code has been sent,
     * submit accepts input even after the countdown ends.
     */
    public boolean codeSent = false; //是否已经获取验证码


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h);
        //设置StatusBar
        StatusBarUtil.applyTransparentStatusBar(this);

        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        codeButton = (TextView) findViewById(R.id.v6);
        codeInput = (EditText) findViewById(R.id.P1);
        mobileText = (TextView) findViewById(R.id.Je);
        serviceLink = findViewById(R.id.E6);
        serviceLink.setOnClickListener(view -> jumpToMyService(null));

        titleBar.setMiddleTitle("注销账号");

        reason = getIntent().getStringExtra("inputReason");
        // submit iterates this list directly, so the launching intent must supply "ids".
        ids = (ArrayList<String>) getIntent().getSerializableExtra("ids");

        mobileText.setText(getIntent().getStringExtra("mobile"));

        codeButton.setOnClickListener(view -> getCode());
        findViewById(R.id.Ut).setOnClickListener(view -> submit());
    }

    /*
    * 提交
    * */
    public final void submit() {
        if(!codeSent) {
            ToastUtil.showToast("请先获取验证码");
            return;
        }
        if(TextUtils.isEmpty(codeInput.getText().toString().trim())) {
            ToastUtil.showToast("请输入验证码");
            return;
        }

        // Joins ids with commas: the first id is appended bare because the buffer is still empty,
        // and each later id gets a leading comma. For example, ["2","5","7"] becomes "2,5,7", and
        // an empty list sends "".
        StringBuffer stringBuffer = new StringBuffer("");
        for(String id: ids) {
            if (!TextUtils.isEmpty(stringBuffer.toString())) id = "," + id;
            stringBuffer.append(id);
        }
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("cancel_type",stringBuffer.toString());
        // A null or empty reason leaves cancel_reason out of the request entirely.
        if(!TextUtils.isEmpty(reason)) hashMap.put("cancel_reason",reason);
        hashMap.put("mobile_valid_code",codeInput.getText().toString().trim());

        HttpHelper.post(this, Constant.getMemberServiceUrl()+"member_cancel_submit", new NetRequestCallback(this) {
            @Override
            public void successCallBack(String result) {
                super.successCallBack(result);
                Bundle bundle = new Bundle();
                bundle.putString("msg", result);
                // The server's response text is passed to the result page under "msg".
                jumpActivity(AccountWriteOffResultActivity.class, bundle, true);
                // Reports RESULT_OK to the caller before finishing, so the caller can tell that a
                // cancellation was submitted.
                setResult(RESULT_OK);
                finish();
            }
        },hashMap);
    }

    /*
    * 获取验证码
    * */
    public final void getCode() {
        // 倒计时或请求进行中时不重复发送
        if (!canGetCode) return;
        // Cleared before the network call, so a second tap while the send request is pending
        // cannot trigger a second send.
        canGetCode = false;
        // Runs for 60 s with 1 s ticks. The label shows whole seconds left, e.g. l = 45300 gives
        // "45秒".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                canGetCode = false;
                codeButton.setText(l / 1000 + "秒");
                codeButton.setTextColor(getResources().getColor(R.color.s));
            }

            @Override
            public void onFinish() {
                // The countdown has ended, so the button is enabled again and its label and colour
                // are restored.
                canGetCode = true;
                codeButton.setText("获取验证码" );
                codeButton.setTextColor(getResources().getColor(R.color.aq));
            }
        };

        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("apply_type","membercancel");

        HttpHelper.post(this, Constant.getMemberServiceUrl()+"send_mobile_valid_apply", new NetRequestCallback(this) {
            @Override
            public void successCallBack(String result) {
                super.successCallBack(result);
                codeSent = true;
                // The timer is started only here, so a failed send never changes the button text.
                countDownTimer.start();
                // The contact-service link is shown only after a code has been sent successfully.
                serviceLink.setVisibility(View.VISIBLE);
            }

            @Override
            public void requestFailure(String error) {
                super.requestFailure(error);
                // Re-enables the button and drops the timer, which was never started, so the next
                // tap builds a fresh one.
                canGetCode = true;
                countDownTimer.cancel();
                countDownTimer = null;
            }
        },hashMap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so that its ticks do not update views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
