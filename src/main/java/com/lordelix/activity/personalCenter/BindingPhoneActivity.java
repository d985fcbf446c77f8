/*
 * Drives a phone-binding screen in three modes, chosen from the server's mobile_info reply:
 * entering and binding a new number, verifying the number already on file, or showing a verified
 * number with a button to change it. loadData runs on create and on every resume, parses the reply
 * into userInfo and passes it to updatePhoneState, which sets bindType, canSubmit and which views
 * are visible. Typing in either input calls updateSubmitButton, which recomputes canSubmit; that
 * flag gates both the submit and the modify buttons. Sending a code posts to send_mobile_valid and
 * starts a one-second countdown on handler that keeps canSend false until it reaches zero.
 * Submitting posts the code to mobile_valid_edit and closes the screen on success.
 */
package com.lordelix.activity.personalCenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.model.UserPhoneInfoBean;
import com.google.gson.Gson;

import java.util.HashMap;

import app.ui.DensityUtil;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.StatusBarUtil;

/**
 * 绑定手机
 */
public class BindingPhoneActivity extends NetBaseAppCompatActivity implements TextWatcher {

    //绑定 - 变量 - 表明是要绑定手机
    public static final int TYPE_BIND = 1;
    //验证已有手机号
    public static final int TYPE_VERIFY = 2;
    //已经绑定成功
    public static final int TYPE_BOUND = 3;



    public CommonTitleBar titleBar;//标题栏
    public TextView submitButton;//提交按钮
    public TextView sendCodeButton;//发送验证码
    public EditText mobileEdit;//填写号码
    public EditText codeEdit;//验证码

    public TextView mobileText;//手机号

    public TextView modifyButton;//修改手机号
    public RelativeLayout boundLayout;

    public TextView hintText;//提示文本

    public ImageView clearIcon;

    public UserPhoneInfoBean userInfo;//用户信息

    /**
     * Seconds left before another code can be requested; countdownTask lowers it and puts it back
     * to 60 when it reaches zero.
     */
    public int countdown = 60;
    /**
     * Read by both the submit and the modify click listeners; set by updatePhoneState and
     * updateSubmitButton.
     */
    public boolean canSubmit = false;//不可以点击确定
    /**
     * Cleared as soon as a code is sent and set again only when the countdown finishes, so
     * repeated taps cannot start a second countdown chain.
     */
    public boolean canSend = true;//可以点击发送验证码

    /**
     * Holds one of the TYPE_ constants, set by updatePhoneState; it picks the op_type and which
     * number is posted when sending or submitting.
     */
    public int bindType = TYPE_BIND;//默认用户未绑定手机

    /**
     * Copied from is_check on each load; the value "1" sends the modify button to the auditing
     * screen instead of the change flow.
     */
    public String status="0";//默认未审核

    /**
     * Copied from update_id on each load and handed to the auditing screen; if it is empty, a
     * message is shown instead of navigating.
     */
    public String updateId=null;


    /**
     * Adds no message handling; it is used only to post countdownTask with a delay, on the thread
     * that builds the activity.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    //倒计时计划任务
    public Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            // Starting from 60, the first run after one second shows 59 through R.string.k8; the
            // sixtieth run reaches 0, restores the button's text, colour and background, and
            // resets to 60 so the next send counts a full minute again.
            countdown --;
            if (countdown == 0) {
                //倒计时结束
                sendCodeButton.setText(getResources().getString(R.string.B8));
                sendCodeButton.setTextColor(getResources().getColor(R.color.cd));
                sendCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ca));
                sendCodeButton.setPadding(DensityUtil.dipToPx(BindingPhoneActivity.this, 5),DensityUtil.dipToPx(BindingPhoneActivity.this, 5),DensityUtil.dipToPx(BindingPhoneActivity.this, 5),DensityUtil.dipToPx(BindingPhoneActivity.this, 5));
                canSend = true;
                countdown = 60;
            } else {
                //倒计时没结束
                handler.postDelayed(countdownTask,  1000);
                sendCodeButton.setText(String.format(getResources().getString(R.string.k8), String.valueOf(countdown)));
            }
        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        submitButton = (TextView) findViewById(R.id.n0);
        sendCodeButton = (TextView) findViewById(R.id.Fo);
        mobileEdit = (EditText) findViewById(R.id.Ck);
        codeEdit = (EditText) findViewById(R.id.P1);
        clearIcon = (ImageView) findViewById(R.id.Nk);
        mobileText = (TextView) findViewById(R.id.Mk);
        modifyButton = (TextView) findViewById(R.id.Bx);
        boundLayout = (RelativeLayout) findViewById(R.id.oa);
        hintText = (TextView) findViewById(R.id.E6);
        titleBar.setMiddleTitle(getResources().getString(R.string.bm));
        // Both inputs share this activity as their watcher, so a change in either one goes through
        // onTextChanged.
        mobileEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);


        // onResume follows onCreate, so the first time the screen is shown this request is made
        // twice.
        loadData();

        //提交绑定 / 验证


        submitButton.setOnClickListener(v -> {
            if (canSubmit) {
                //向后台发起绑定 / 验证请求
                HashMap params = new HashMap();
                // In verify mode the posted number is the one the server returned; in bind mode it
                // is the trimmed number the user typed.
                if (bindType == TYPE_VERIFY) {
                    params.put("op_type", "verify");
                    params.put("op_mobile", userInfo.mobile);
                }
                else if (bindType == TYPE_BIND) {
                    params.put("op_type", "bind");
                    params.put("op_mobile", mobileEdit.getText().toString().trim());
                }
                params.put("mobile_valid_code", codeEdit.getText().toString().trim());

                HttpHelper.post(BindingPhoneActivity.this, Constant.getMemberServiceUrl() + "mobile_valid_edit", new NetRequestCallback(BindingPhoneActivity.this) {
                    @Override
                    public void successCallBack(String requestResult) {
                        // Only success closes the screen; failures are left to
                        // NetRequestCallback's default handling.
                        BindingPhoneActivity.this.finish();
                    }
                }, params);
            }
        });

        // Acts only when canSubmit is true. A pending review opens the auditing screen with
        // updateId under request code 10010; otherwise the change flow starts.
        modifyButton.setOnClickListener(v -> {
            if (canSubmit) {//能修改
                if(status.equals("1")) {//有更改未审核的状态
                    if (!TextUtils.isEmpty(updateId)) {
                        Bundle args = new Bundle();
                        args.putString("updateId", updateId);
                        jumpActivityForResult(ModifyPhoneStepAuditingActivity.class, args, 10010, true);
                    }
                    else{
                        show("审核记录id丢失");
                    }
                }else {//修改手机号
                    // Saves the current number under oldPhoneNumber in preferences before the
                    // first change step opens.
                    PrefsUtil.putString("oldPhoneNumber", userInfo.mobile);
                    jumpActivity(ModifyPhoneStep1Activity.class, true);
                }
            }
        });

        sendCodeButton.setOnClickListener(v -> {
            // userInfo stays null until the first mobile_info reply arrives, so taps made before
            // then are ignored.
            if (canSend && userInfo != null) {
                //去掉可以点击的标志符
                canSend = false;

                //向后台发起发送验证码指令
                HashMap params = new HashMap();
                // This default is overwritten in verify and bind modes; in the bound mode it is
                // the only field sent, with no op_mobile.
                params.put("op_type", "verify");


                if (bindType == TYPE_VERIFY) {
                    params.put("op_type", "verify");
                    params.put("op_mobile", userInfo.mobile);
                }
                else if (bindType == TYPE_BIND) {
                    params.put("op_type", "bind");
                    params.put("op_mobile", mobileEdit.getText().toString().trim());
                }

                HttpHelper.post(BindingPhoneActivity.this, Constant.getMemberServiceUrl() + "send_mobile_valid", new NetRequestCallback(BindingPhoneActivity.this) {
                    @Override
                    public void successCallBack(String requestResult) {
                        if (bindType == TYPE_VERIFY) {
                            // R.string.dk is filled with the number the code was sent to; the hint
                            // text appears only after a successful send.
                            show(String.format(getString(R.string.dk),userInfo.mobile));
                        } else if (bindType == TYPE_BIND) {
                            show(String.format(getString(R.string.dk),mobileEdit.getText().toString().trim()));
                        }
                        hintText.setVisibility(View.VISIBLE);
                    }
                }, params);

                //启动倒计时定时器60s
                handler.postDelayed(countdownTask, 1000);
                sendCodeButton.setTextColor(getResources().getColor(R.color.bj));
                sendCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cn));
                // The padding is set again after the background, because setting a background
                // drawable can replace the view's padding with the drawable's own.
                sendCodeButton.setPadding(DensityUtil.dipToPx(this, 5),DensityUtil.dipToPx(this, 5),DensityUtil.dipToPx(this, 5),DensityUtil.dipToPx(this, 5));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before finishing so that it closes this screen only once; otherwise
        // the phone state is reloaded.
        if (PrefsUtil.getBoolean("shouldJumpToPersonalInfoPage")) {
            PrefsUtil.putBoolean("shouldJumpToPersonalInfoPage", false);
            finish();
        }
        else {
            loadData();
        }
    }

    //更新用户手机
    public final void loadData() {
        HashMap params = new HashMap();

        HttpHelper.post(this, Constant.getMemberServiceUrl() + "mobile_info", new NetRequestCallback(this) {
            @Override
            public void successCallBack(String requestResult) {
                // A null parse result, such as from an empty body, shows R.string.z0 and closes
                // the screen.
                userInfo = new Gson().fromJson(requestResult, UserPhoneInfoBean.class);
                if (userInfo != null) {
                    status=userInfo.is_check;
                    updateId=userInfo.update_id;
                    updatePhoneState();
                }
                else {
                    show(R.string.z0);
                    BindingPhoneActivity.this.finish();
                }
            }

            // The empty override means a failed load leaves the screen in whatever state it
            // already had.
            @Override
            public void requestFailure(String requestResult) {
            }
        }, params);
    }

    //更新用户手机绑定状态
    public final void updatePhoneState() {
        // An empty number selects bind mode and leaves the input views as they are; any non-empty
        // number hides the input and shows the text label.
        if (TextUtils.isEmpty(userInfo.mobile)) {
            //手机号为空  则绑定手机号
            bindType = TYPE_BIND;
        }
        else {
            mobileText.setVisibility(View.VISIBLE);
            mobileEdit.setVisibility(View.GONE);
            // Only a mobile_checked of exactly "1" counts as verified; canSubmit is set here so
            // that the modify button works without any typing.
            if (!TextUtils.isEmpty(userInfo.mobile_checked) && userInfo.mobile_checked.equals("1")) {
                //已经验证通过 --- 只显示修改手机按钮
                bindType = TYPE_BOUND;
                canSubmit = true;
                // Shows the mobile_dis form of the number rather than mobile, followed by a grey
                // bold status suffix rendered through Html.fromHtml.
                Spanned mobile = Html.fromHtml(userInfo.mobile_dis + " " + "<font color=#AAAAAA><b>(已绑定)</b></font>");
                mobileText.setText(mobile);

                modifyButton.setVisibility(View.VISIBLE);
                modifyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bx));
                modifyButton.setPadding(DensityUtil.dipToPx(this, 10),DensityUtil.dipToPx(this, 10),DensityUtil.dipToPx(this, 10),DensityUtil.dipToPx(this, 10));
                boundLayout.setVisibility(View.GONE);
            }
            else
            {
                //点击发送验证码时，发出的验证请求  绑定(1)手机号时 op_type=bind。点击发送验证码时，验证（2）手机号时 op_type=验证
                bindType = TYPE_VERIFY;
                Spanned mobile = Html.fromHtml(userInfo.mobile_dis + " " + "<font color=#AAAAAA><b>(未绑定)</b></font>");
                mobileText.setText(mobile);
            }
        }

        // Any non-empty server message is shown in a dialog whose callback does nothing.
        if (!TextUtils.isEmpty(userInfo.msg)) {
            DialogHelper.showThreeLineDialog(null,  userInfo.msg, "知道了", this, new DialogHelper.ActionCallback() {
                @Override
                public void run() {

                }
            });
        }
    }




    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Skipped until the first load has set userInfo, because bindType is not meaningful before
        // then.
        if (userInfo != null) {
            updateSubmitButton();
        }
    }

    /**
     * In bind mode submitting needs a trimmed number of exactly 11 characters plus a non-empty
     * code, so 10 digits keeps it disabled. Verify mode needs only the code. Bound mode always
     * allows it and leaves the styling alone.
     */
    public final void updateSubmitButton() {
        switch (bindType) {
            case TYPE_BIND:
                if (!TextUtils.isEmpty(mobileEdit.getText().toString().trim()) && mobileEdit.getText().toString().trim().length() == 11 && !TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                    canSubmit = true;
                    submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cb));
                    submitButton.setPadding(DensityUtil.dipToPx(this, 10),DensityUtil.dipToPx(this, 10),DensityUtil.dipToPx(this, 10),DensityUtil.dipToPx(this, 10));
                }
                else {
                    canSubmit = false;
                    submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bq));
                    submitButton.setPadding(DensityUtil.dipToPx(this, 10),DensityUtil.dipToPx(this, 10),DensityUtil.dipToPx(this, 10),DensityUtil.dipToPx(this, 10));
                }
                break;
            case TYPE_VERIFY:
                if (!TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                    canSubmit = true;
                    submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cb));
                    submitButton.setPadding(DensityUtil.dipToPx(this, 10),DensityUtil.dipToPx(this, 10),DensityUtil.dipToPx(this, 10),DensityUtil.dipToPx(this, 10));
                }
                else {
                    canSubmit = false;
                    submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bq));
                    submitButton.setPadding(DensityUtil.dipToPx(this, 10),DensityUtil.dipToPx(this, 10),DensityUtil.dipToPx(this, 10),DensityUtil.dipToPx(this, 10));
                }
                break;
            case TYPE_BOUND:
                canSubmit = true;
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
