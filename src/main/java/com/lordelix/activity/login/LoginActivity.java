/*
 * Drives sign-in with account and password. The button checks both fields, then posts them with
 * the device token to the login service. onLoginResult stores the returned session key, refreshes
 * the app's login state and starts auto login, and sets RESULT_OK before the page finishes. It
 * then opens either the submit-info page or the "destIntent" carried in the starting intent.
 * Register and web third-party login come back through onActivityResult to the same ending. The
 * auth page config is created in onCreate, resumed in onResume and released in onDestroy.
 */
package com.lordelix.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordelix.R;
import com.lordelix.activity.login.authConfig.AuthPageConfig;
import com.lordelix.activity.login.authConfig.BaseUIConfig;
import com.lordelix.base.common.BaseApplication;
import com.lordelix.base.common.Constant;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.LoginResultBean;
import com.lordelix.model.SystemConfigBean;
import com.lordelix.newversion.activity.login.FindPasswordByPhoneActivity;
import com.lordelix.service.AutoLoginIntentService;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.umverify.UMVerifyHelper;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.ConfigManager;
import app.ui.HotPicFactory;
import app.ui.HotPicJumper;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.UserSession;

/**
 * 登录：用户名或手机号加密码（login: info, pwd），也可手机号注册、找回密码或第三方账号登录。
 * The one-tap carrier page (authConfig) is styled for the verify helper, but the verify service
 * of this build offers no carrier environment, so the form below is the way in.
 * On success the session key is stored, the login broadcast goes out, the caller gets RESULT_OK
 * and a "destIntent" handed over by the login gate is started.
 */
public class LoginActivity extends ThirdPartyLoginBaseActivity {
    public static final String TAG = "LoginActivity";
    /**
     * RegisteActivityNew answers RESULT_OK once the new user is logged in; 10021 is the web
     * third-party login started by oauthVerify(String).
     */
    private static final int REQUEST_REGISTER = 10010;
    private static final int REQUEST_WEB_THIRD_PARTY_LOGIN = 10021;

    private EditText accountEdit;
    private EditText pwdEdit;
    private CheckBox showPwdBox;
    private TextView loginBtn;
    private UMVerifyHelper authHelper;
    /**
     * Null when BaseUIConfig.init returns none; each use below checks for null first.
     */
    private AuthPageConfig authPageConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        // The config may be absent; then both agreement links go to the auth page as null.
        SystemConfigBean config = ConfigManager.getSystemConfig();
        authHelper = new UMVerifyHelper();
        authPageConfig = BaseUIConfig.init(this, authHelper,
                config == null ? null : config.user_contract_url, config == null ? null : config.private_policy_url);
        if (authPageConfig != null) {
            authPageConfig.configAuthPage();
        }

        // Switches between plain and masked password text, then puts the cursor back at the end of
        // the text.
        showPwdBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            pwdEdit.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            pwdEdit.setSelection(pwdEdit.getText().length());
        });
        loginBtn.setOnClickListener(v -> login());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (authPageConfig != null) {
            authPageConfig.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (authPageConfig != null) {
            authPageConfig.release();
        }
        super.onDestroy();
    }

    private void login() {
        // Both fields are trimmed, so a password of only spaces counts as empty and surrounding
        // spaces are never sent.
        String info = accountEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        // The first empty field gets focus and an inline error; nothing is sent until both are
        // filled.
        if (TextUtils.isEmpty(info)) {
            accountEdit.requestFocus();
            accountEdit.setError("请输入用户名或手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            pwdEdit.requestFocus();
            pwdEdit.setError("请输入密码");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("info", info);
        params.put("pwd", pwd);
        // The device token is whatever BaseApplication holds at the moment of the tap.
        params.put("token", BaseApplication.deviceToken);
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "login", new NetRequestCallback(this) {
            @Override
            public void successCallBack(String response) {
                // Gson yields null for an empty reply, which onLoginResult treats as a failed
                // login.
                onLoginResult(new Gson().fromJson(response, LoginResultBean.class));
            }
        }, params);
    }

    private void onLoginResult(LoginResultBean result) {
        // A reply without a session key counts as failed even when it parsed.
        if (result == null || TextUtils.isEmpty(result.session_key)) {
            show("登录失败，请稍后再试");
            return;
        }
        // The key is stored before the state refresh and auto login are started.
        UserSession.setSessionKey(result.session_key);
        LordelixApplication.refreshLoginState();
        AutoLoginIntentService.startAutoLogin();
        // RESULT_OK is set before finish(), so the caller receives it on either path below.
        setResult(RESULT_OK);
        // A user without a bound phone is asked for it on the submit-info page first.
        if ("1".equals(result.need_submit_info) && !TextUtils.isEmpty(result.submit_info_url)) {
            // On this path the submit-info page opens instead of destIntent, so the screen the
            // gate stopped is not started.
            HotPicJumper.jumpWithDefaults(this, HotPicFactory.fromUrl(result.submit_info_url));
        } else {
            openDestination();
        }
        // The login page closes on every successful path, including the submit-info one.
        finish();
    }

    /**
     * The screen the login gate stopped on its way, handed over as "destIntent".
     */
    private void openDestination() {
        // When the caller passed no destIntent, nothing is started and only the result reaches the
        // caller.
        Intent destIntent = getIntent().getParcelableExtra("destIntent");
        if (destIntent != null) {
            startActivity(destIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful register or web third-party login ends the page here; cancels and
        // other request codes leave it open.
        if (resultCode == RESULT_OK
                && (requestCode == REQUEST_REGISTER || requestCode == REQUEST_WEB_THIRD_PARTY_LOGIN)) {
            // No session is stored on this path; it only passes RESULT_OK on and opens the
            // destination.
            setResult(RESULT_OK);
            openDestination();
            finish();
        }
    }

    // ************************ views ************************//

    private void initViews() {
        // The layout must be set before the lookups below, or findViewById returns null.
        setContentView(R.layout.P1);
        accountEdit = (EditText) findViewById(R.id.account_input);
        pwdEdit = (EditText) findViewById(R.id.password_input);
        showPwdBox = (CheckBox) findViewById(R.id.J8);
        loginBtn = (TextView) findViewById(R.id.submit_button);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        // The register button and the phone-register entry both use REQUEST_REGISTER, so their
        // results end the same way.
        findViewById(R.id.registBtn).setOnClickListener(v -> jumpActivityForResult(RegisteActivityNew.class, REQUEST_REGISTER, false));
        findViewById(R.id.forget_password).setOnClickListener(v -> jumpActivity(FindPasswordByPhoneActivity.class, false));
        findViewById(R.id.phone_register).setOnClickListener(v -> jumpActivityForResult(RegisteActivityNew.class, REQUEST_REGISTER, false));
        findViewById(R.id.agreement).setOnClickListener(v -> jumpActivity(RegistRuleActivity.class, false));
        // oauthVerify takes a SHARE_MEDIA for QQ, Weibo and WeChat, and a plain name string for
        // taobao and alipay.
        findViewById(R.id.j).setOnClickListener(v -> oauthVerify(SHARE_MEDIA.QQ));
        findViewById(R.id.Ey).setOnClickListener(v -> oauthVerify(SHARE_MEDIA.SINA));
        findViewById(R.id.Fy).setOnClickListener(v -> oauthVerify(SHARE_MEDIA.WEIXIN));
        findViewById(R.id.Qu).setOnClickListener(v -> oauthVerify("taobao"));
        findViewById(R.id.bm).setOnClickListener(v -> oauthVerify("alipay"));

        // One entry per configured third-party type, as on the register screen; none without config.
        ArrayList<String> types = ConfigManager.getThirdPartyLoginTypes();
        // With no configured types, views nv and ov are hidden, and the buttons keep the
        // visibility the layout gives them.
        if (types == null || types.isEmpty()) {
            findViewById(R.id.nv).setVisibility(View.GONE);
            findViewById(R.id.ov).setVisibility(View.GONE);
            return;
        }
        // Each listed type makes its button visible. An unknown name matches no case and is
        // skipped, and a button whose type is not listed keeps the layout's visibility.
        for (String type : types) {
            switch (type) {
                case "qq":
                    findViewById(R.id.j).setVisibility(View.VISIBLE);
                    break;
                case "weibo":
                    findViewById(R.id.Ey).setVisibility(View.VISIBLE);
                    break;
                case "weixin":
                    findViewById(R.id.Fy).setVisibility(View.VISIBLE);
                    break;
                case "taobao":
                    findViewById(R.id.Qu).setVisibility(View.VISIBLE);
                    break;
                case "alipay":
                    findViewById(R.id.bm).setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
