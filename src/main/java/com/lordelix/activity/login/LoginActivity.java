package com.lordelix.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import app.ui.DensityUtil;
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
    private AuthPageConfig authPageConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContentView());

        SystemConfigBean config = ConfigManager.getSystemConfig();
        authHelper = new UMVerifyHelper();
        authPageConfig = BaseUIConfig.init(this, authHelper,
                config == null ? null : config.user_contract_url, config == null ? null : config.private_policy_url);
        if (authPageConfig != null) {
            authPageConfig.configAuthPage();
        }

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
        String info = accountEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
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
        params.put("token", BaseApplication.deviceToken);
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "login", new NetRequestCallback(this) {
            @Override
            public void successCallBack(String response) {
                onLoginResult(new Gson().fromJson(response, LoginResultBean.class));
            }
        }, params);
    }

    private void onLoginResult(LoginResultBean result) {
        if (result == null || TextUtils.isEmpty(result.session_key)) {
            show("登录失败，请稍后再试");
            return;
        }
        UserSession.setSessionKey(result.session_key);
        LordelixApplication.refreshLoginState();
        AutoLoginIntentService.startAutoLogin();
        setResult(RESULT_OK);
        // A user without a bound phone is asked for it on the submit-info page first.
        if ("1".equals(result.need_submit_info) && !TextUtils.isEmpty(result.submit_info_url)) {
            HotPicJumper.jumpWithDefaults(this, HotPicFactory.fromUrl(result.submit_info_url));
        } else {
            openDestination();
        }
        finish();
    }

    /**
     * The screen the login gate stopped on its way, handed over as "destIntent".
     */
    private void openDestination() {
        Intent destIntent = getIntent().getParcelableExtra("destIntent");
        if (destIntent != null) {
            startActivity(destIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK
                && (requestCode == REQUEST_REGISTER || requestCode == REQUEST_WEB_THIRD_PARTY_LOGIN)) {
            setResult(RESULT_OK);
            openDestination();
            finish();
        }
    }

    // ************************ views ************************//

    private View buildContentView() {
        int dp15 = DensityUtil.dipToPx(this, 15);
        ScrollView scrollView = new ScrollView(this);
        scrollView.setFitsSystemWindows(true);
        scrollView.setBackgroundColor(Color.WHITE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp15, 0, dp15, dp15);
        scrollView.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout titleBar = new RelativeLayout(this);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(this, 48)));
        TextView back = newText("返回", 15, Color.DKGRAY);
        back.setOnClickListener(v -> onBackPressed());
        titleBar.addView(back, alignedParams(RelativeLayout.ALIGN_PARENT_LEFT));
        TextView title = newText("登录", 18, Color.BLACK);
        titleBar.addView(title, alignedParams(RelativeLayout.CENTER_IN_PARENT));
        TextView register = newText("注册", 15, Color.DKGRAY);
        register.setOnClickListener(v -> jumpActivityForResult(RegisteActivityNew.class, REQUEST_REGISTER, false));
        titleBar.addView(register, alignedParams(RelativeLayout.ALIGN_PARENT_RIGHT));

        accountEdit = newEdit("用户名/手机号", InputType.TYPE_CLASS_TEXT);
        root.addView(accountEdit, rowParams(30));
        pwdEdit = newEdit("密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(pwdEdit, rowParams(10));
        showPwdBox = new CheckBox(this);
        showPwdBox.setText("显示密码");
        root.addView(showPwdBox, rowParams(5));

        loginBtn = newText("登录", 16, Color.WHITE);
        loginBtn.setGravity(Gravity.CENTER);
        loginBtn.setBackgroundResource(R.drawable.cb);
        loginBtn.setPadding(0, DensityUtil.dipToPx(this, 10), 0, DensityUtil.dipToPx(this, 10));
        root.addView(loginBtn, rowParams(20));

        RelativeLayout links = new RelativeLayout(this);
        root.addView(links, rowParams(15));
        TextView forget = newText("忘记密码？", 14, Color.GRAY);
        forget.setOnClickListener(v -> jumpActivity(FindPasswordByPhoneActivity.class, false));
        links.addView(forget, alignedParams(RelativeLayout.ALIGN_PARENT_LEFT));
        TextView phoneRegister = newText("手机号快速注册", 14, Color.GRAY);
        phoneRegister.setOnClickListener(v -> jumpActivityForResult(RegisteActivityNew.class, REQUEST_REGISTER, false));
        links.addView(phoneRegister, alignedParams(RelativeLayout.ALIGN_PARENT_RIGHT));

        addThirdPartyLogins(root);

        TextView agreement = newText("登录即表示同意《用户协议》", 12, Color.GRAY);
        agreement.setGravity(Gravity.CENTER);
        agreement.setOnClickListener(v -> jumpActivity(RegistRuleActivity.class, false));
        root.addView(agreement, rowParams(30));
        return scrollView;
    }

    /**
     * One entry per configured third-party type, as on the register screen; none without config.
     */
    private void addThirdPartyLogins(LinearLayout root) {
        ArrayList<String> types = ConfigManager.getThirdPartyLoginTypes();
        if (types == null || types.isEmpty()) {
            return;
        }
        TextView header = newText("其他方式登录", 13, Color.GRAY);
        header.setGravity(Gravity.CENTER);
        root.addView(header, rowParams(40));
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER);
        root.addView(row, rowParams(10));
        for (String type : types) {
            final View.OnClickListener listener;
            final String name;
            switch (type) {
                case "qq":
                    name = "QQ";
                    listener = v -> oauthVerify(SHARE_MEDIA.QQ);
                    break;
                case "weibo":
                    name = "微博";
                    listener = v -> oauthVerify(SHARE_MEDIA.SINA);
                    break;
                case "weixin":
                    name = "微信";
                    listener = v -> oauthVerify(SHARE_MEDIA.WEIXIN);
                    break;
                case "taobao":
                    name = "淘宝";
                    listener = v -> oauthVerify("taobao");
                    break;
                case "alipay":
                    name = "支付宝";
                    listener = v -> oauthVerify("alipay");
                    break;
                default:
                    continue;
            }
            TextView entry = newText(name, 14, Color.DKGRAY);
            entry.setPadding(DensityUtil.dipToPx(this, 12), 0, DensityUtil.dipToPx(this, 12), 0);
            entry.setOnClickListener(listener);
            row.addView(entry);
        }
    }

    private TextView newText(String text, int sp, int color) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    private EditText newEdit(String hint, int inputType) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        edit.setSingleLine(true);
        edit.setInputType(inputType);
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return edit;
    }

    private RelativeLayout.LayoutParams alignedParams(int rule) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(rule, RelativeLayout.TRUE);
        return params;
    }

    private LinearLayout.LayoutParams rowParams(int marginTopDp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil.dipToPx(this, marginTopDp);
        return params;
    }
}
