/*
 * Final step of password recovery: it reads the member key and verification code passed by either
 * find-password screen, collects the new password twice and posts all four values to
 * forgetpwd_reset_pwd_new. If either extra is missing or empty, the screen shows a message and
 * finishes before any click handler is attached. After a successful reset, confirming the dialog
 * sets RESULT_OK and finishes, and the calling screen then closes itself in its onActivityResult.
 */
package com.lordelix.newversion.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;

import java.util.HashMap;
import java.util.Map;

import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;

public class SetNewPasswordActivity extends NetBaseAppCompatActivity {

    public static final String TAG = SetNewPasswordActivity.class
            .getSimpleName();
    public CommonTitleBar titleBar;
    public EditText newPasswordEdit;
    public EditText confirmPasswordEdit;
    public String memberKey;
    public String verificationCode;
    public String newPassword;
    public String confirmPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.C);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = findViewById(R.id.Lv);
        newPasswordEdit = findViewById(R.id.Dh);
        confirmPasswordEdit = findViewById(R.id.Qm);


        titleBar.setMiddleTitle(getString(R.string.C8));

        // These extra keys match the ones the email and phone screens put into their Bundle.
        verificationCode = getIntent().getStringExtra("code");
        memberKey = getIntent().getStringExtra("info");

        // Returning right after finish keeps the submit handler from ever being wired up without a
        // member key and code.
        if (TextUtils.isEmpty(verificationCode) || TextUtils.isEmpty(memberKey)) {
            show(R.string.A0);
            finish();
            return;
        }
        // Checks run in this order, so a mismatch is reported before an empty field. New "abc"
        // with an empty confirmation is reported as a mismatch, and two empty fields pass equals
        // and get the new-password message.
        findViewById(R.id.Ut).setOnClickListener(v -> {
            newPassword = newPasswordEdit.getText().toString();
            confirmPassword = confirmPasswordEdit.getText().toString();
            if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword) || !newPassword.equals(confirmPassword)) {
                if (!newPassword.equals(confirmPassword)) {
                    show("\u65b0\u5bc6\u7801\u548c\u786e\u8ba4\u5bc6\u7801\u4e0d\u4e00\u81f4");
                } else if (TextUtils.isEmpty(newPassword)) {
                    show("\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801");
                } else if (TextUtils.isEmpty(confirmPassword)) {
                    show("\u8bf7\u8f93\u5165\u786e\u8ba4\u5bc6\u7801");
                }
            } else {
                setPassword();
            }
        });
    }




    //重置密码
    public final void setPassword() {
        Map<String, String> params = new HashMap<>();
        params.put("member_key", memberKey);
        params.put("code", verificationCode);
        // pwd and re_pwd are equal here, because the click handler calls setPassword only after
        // equals succeeds.
        params.put("pwd", newPassword);
        params.put("re_pwd", confirmPassword);

        HttpHelper.post(this, Constant.getPublicServiceUrl() + "forgetpwd_reset_pwd_new", new NetRequestCallback(this) {
            @Override
            public void successCallBack(String result) {

                // The dialog shows the text from getInfo on the callback. Its action sets
                // RESULT_OK before finishing, and that result is what makes the find-password
                // screen close.
                DialogHelper.showIconDialog(R.mipmap.o1, getInfo(), getResources().getString(R.string.dp), SetNewPasswordActivity.this, new DialogHelper.ActionCallback() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK);
                        finish();
                    }
                });

            }
        }, params);

    }

}
