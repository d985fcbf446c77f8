/*
 * Final registration step. It takes the phone number and verified code from its intent and closes
 * at once if either is missing. It enables a register button once the password field has text and
 * lets a checkbox toggle whether the password is shown. Registering posts the number, code and
 * password. On success it stores the returned session key, starts auto-login, refreshes config,
 * clears the stored spread info, and finishes with RESULT_OK for the caller.
 */
package com.lordelix.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.common.LordelixApplication;
import com.lordelix.service.AutoLoginIntentService;

import java.util.HashMap;
import java.util.Map;

import app.ui.DensityUtil;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.StatusBarUtil;
import app.ui.UserSession;

@Deprecated
public class SetPasswordActivity extends NetBaseAppCompatActivity implements TextWatcher, View.OnClickListener {

    private TextView regist;
    private EditText password;
    /**
     * Kept in step with whether the password field is empty; regist() returns early while it is
     * false.
     */
    private boolean canRegist = false;
    private String phoneNumber;
    private String code;
    private CheckBox hideOrShowBtn;
    private CommonTitleBar titleBar;
    private boolean isHidden = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        needCheckClipBoardContent = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.D);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        password = (EditText) findViewById(R.id.kk);
        regist = (TextView) findViewById(R.id.no);
        hideOrShowBtn = (CheckBox) findViewById(R.id.J8);
        titleBar.setMiddleTitle(getResources().getString(R.string.r8));
        phoneNumber = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        // Both extras are required because the register request sends them; without them the
        // screen shows a toast and closes before any listener is attached.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(code)) {
            show(R.string.x0);
            finish();
            return;
        }
        password.addTextChangedListener(this);
        regist.setOnClickListener(this);
        hideOrShowBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                // Checked shows the plain text; unchecked masks it again.
                password.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());

            }
        });
    }

    /**
     * 10 dp of padding is reapplied after each background swap, as on the registration screen.
     */
    private void changeRegistBtnStatus() {
        int dip = DensityUtil.dipToPx(this, 10);
        if (canRegist) {
            regist.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.cb));
        } else {
            regist.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.bq));
        }
        regist.setPadding(dip, dip, dip, dip);
    }

    private void regist() {
        if (!canRegist) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", phoneNumber);
        params.put("code", code);
        // The screen has a single field, so the same trimmed value is sent both as the password
        // and as its confirmation.
        params.put("user_pwd", password.getText().toString().trim());
        params.put("confirm_pwd", password.getText().toString().trim());
        // spread_info is added only when the application has a non-empty value.
        String spreadInfo = LordelixApplication.getSpreadInfo();
        if (!TextUtils.isEmpty(spreadInfo)) {
            params.put("spread_info", spreadInfo);
        }
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "register",
                new NetRequestCallback(SetPasswordActivity.this) {

                    @Override
                    public void successCallBack(String json) {
                        // The response body is stored as the session key before auto-login starts.
                        UserSession.setSessionKey(json);
                        AutoLoginIntentService.startAutoLogin();
                        LordelixApplication.refreshSystemConfig(null);
                        // Cleared after a successful registration so the stored spread info is not
                        // sent with a later request.
                        PrefsUtil.putString("SpreadBean", "");
                        // RegisteActivityNew finishes itself when it receives this RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, params);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts the raw length before trimming, so a single space also enables the button.
        if (s.toString().length() == 0) {
            canRegist = false;
            changeRegistBtnStatus();
        } else {
            canRegist = true;
            changeRegistBtnStatus();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the register button has this activity as its click listener; other ids fall
        // through.
        switch (view.getId()) {
            case R.id.no:
                regist();
                break;
            default:
                break;
        }

    }

}
