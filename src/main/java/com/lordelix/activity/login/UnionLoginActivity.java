/*
 * Second step of third-party login, for accounts not yet bound: the user either verifies a phone
 * number by SMS code to create an account (tab 0) or enters an existing name and password (tab 1).
 * The third-party identity arrives as the "userInfo" extra. A Saripaar Validator holds the
 * required-field rules for the visible tab, and the tab click handlers swap those rules. Confirm
 * runs validate, and onSuccess calls bindUser, which posts to the endpoint for the current tab.
 * getCode asks for an SMS code; on success, handler and run show a one-second countdown on the
 * button until it can be pressed again.
 */
package com.lordelix.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.BaseApplication;
import com.lordelix.base.common.Constant;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.ThirdPartyLoginUserInfoBean;
import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.service.AutoLoginIntentService;

import java.util.HashMap;

import com.mobsandgeeks.saripaar.Validator;
import app.ui.HttpHelper;
import app.ui.ConfigManager;
import app.ui.NetRequestCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.StatusBarUtil;
import app.ui.UserSession;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Rules;

/**
 * 第三方登录后绑定新用户或已有账号
 */
public class UnionLoginActivity extends NetBaseAppCompatActivity implements Validator.ValidationListener {

	public static final String TAG = "UnionLoginActivity";
	private EditText phoneInput, code, loginName, loginPwd;
	private CheckBox hideOrShowBtn;
	private TextView confirm, newUserTab, oldUserTab, line, getCode;
	private RelativeLayout newUserTabFrame, oldUserTabFrame, phoneCheckFrame;
	private LinearLayout oldUserFrame;
	private LinearLayout newUserFrame;
	/**
	 * 0 selects the new-user form, 1 the existing-account form; it picks both the extra checks on
	 * confirm and the endpoint in bindUser.
	 */
	private int tabPosition = 0;
	private CommonTitleBar titleBar;
	private Validator validator;
	private Handler handler;
	/**
	 * Seconds left before another code can be requested; reset to the configured interval each
	 * time the countdown ends.
	 */
	private int downCountSecondNum = ConfigManager.getMobileCodeInterval();
	TextView getService;
	/**
	 * Each tick subtracts one and shows the value. With an interval of 60, the label reads "60s"
	 * on success, "59s" a second later, and so on to "1s". The tick that reaches 0 restores the
	 * label and makes the button clickable again.
	 */
	private Runnable run = new Runnable() {
		@Override
		public void run() {
			downCountSecondNum -= 1;
			getCode.setText("" + downCountSecondNum + "s");
			if (downCountSecondNum == 0) {
				handler.removeCallbacks(run);
				getCode.setText(getResources().getString(R.string.J9));
				getCode.setClickable(true);
				downCountSecondNum = ConfigManager.getMobileCodeInterval();
			} else {
				handler.postDelayed(run, 1000);
			}
		}
	};
	private ThirdPartyLoginUserInfoBean userInfoBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a0);

		StatusBarUtil.applyTransparentStatusBar(this);

		titleBar = (CommonTitleBar) findViewById(R.id.Lv);

		newUserFrame = (LinearLayout) findViewById(R.id.Jh);
		phoneInput = (EditText) findViewById(R.id.zh);

		oldUserFrame = (LinearLayout) findViewById(R.id.oj);
		loginName = (EditText) findViewById(R.id.Kd);
		loginPwd = (EditText) findViewById(R.id.Ld);
		hideOrShowBtn = (CheckBox) findViewById(R.id.J8);
		confirm = (TextView) findViewById(R.id.p2);

		newUserTabFrame = (RelativeLayout) findViewById(R.id.Th);
		oldUserTabFrame = (RelativeLayout) findViewById(R.id.hu);
		newUserTab = (TextView) findViewById(R.id.Sh);
		oldUserTab = (TextView) findViewById(R.id.Zt);
		line = (TextView) findViewById(R.id.Jc);

		phoneCheckFrame = (RelativeLayout) findViewById(R.id.Fk);
		code = (EditText) findViewById(R.id.P1);
		getCode = (TextView) findViewById(R.id.v6);
		getService = (TextView) findViewById(R.id.E6);

		getService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToMyService(null);
			}
		});

		newUserTab.setText(getResources().getString(R.string.b));
		oldUserTab.setText(getResources().getString(R.string.c));

		titleBar.setMiddleTitle("验证手机号");

		// If the extra is missing, the activity closes here, before handler and the validator
		// exist.
		userInfoBean = (ThirdPartyLoginUserInfoBean) getIntent().getSerializableExtra("userInfo");
		if (userInfoBean == null) {
			show(R.string.z0);
			finish();
			return;
		}

		validator = new Validator(this);
		validator.setValidationListener(this);

		// Starting rules match tab 0: phone and code are required.
		validator.put(phoneInput, Rules.required(getResources().getString(R.string.m3), false));
		validator.put(code, Rules.required(getResources().getString(R.string.E6), false));

		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneInput.setHint(getString(R.string.R6));

		// Created on the main thread, so the countdown ticks can update getCode directly.
		handler = new Handler();

		hideOrShowBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the password as plain text.
				loginPwd.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
			}
		});

		// 验证内容
		confirm.setOnClickListener(view -> {
			// These checks only mark fields with errors. validate() runs either way, and onFailure
			// or onSuccess decides the outcome.
			if (tabPosition == 0) {
				if (!TextUtils.isDigitsOnly(phoneInput.getText().toString().trim())) {
					phoneInput.requestFocus();
					phoneInput.setError(getResources().getString(R.string.w3));
				}
				if (TextUtils.isEmpty(code.getText().toString().trim())) {
					code.requestFocus();
					code.setError(getResources().getString(R.string.E6));
				}
			} else {
				String name = loginName.getText().toString();
				if (name.contains("@")) {
					if (name.lastIndexOf(".") <= name.indexOf("@")) {
						loginName.requestFocus();
						loginName.setError(getResources().getString(R.string.v3));
					}
				}
			}
			validator.validate();
		});

		// 切换老用户
		oldUserTabFrame.setOnClickListener(view -> {
			// Rules follow the visible form: name and password become required, and the phone and
			// code rules are dropped.
			tabPosition = 1;
			newUserTab.setBackgroundResource(R.drawable.ax);
			oldUserTab.setBackgroundResource(R.drawable.aw);
			oldUserFrame.setVisibility(View.VISIBLE);
			newUserFrame.setVisibility(View.GONE);
			validator.put(loginName, Rules.required(getResources().getString(R.string.j3), false));
			validator.put(loginPwd, Rules.required(getResources().getString(R.string.k3), false));
			validator.removeRulesFor(phoneInput);
			validator.removeRulesFor(code);
		});
		// 切换新用户
		newUserTabFrame.setOnClickListener(view -> {
			tabPosition = 0;
			newUserTab.setBackgroundResource(R.drawable.aw);
			oldUserTab.setBackgroundResource(R.drawable.ax);
			newUserFrame.setVisibility(View.VISIBLE);
			oldUserFrame.setVisibility(View.GONE);

			// Puts a required rule back on the phone field and drops the name and password rules.
			validator.put(phoneInput, Rules.required(getResources().getString(R.string.r3), false));
			validator.removeRulesFor(loginName);
			validator.removeRulesFor(loginPwd);
		});
		// 获取验证码
		getCode.setOnClickListener(view -> {
			// With an empty phone field, the tap does nothing.
			if (!TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
				getCode();
			}
		});
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		HashMap<String, String> params = new HashMap<>();
		params.put("mobile", phoneInput.getText().toString().trim());
		params.put("type", "bind");
		HttpHelper.post(this, Constant.getPublicServiceUrl() + "send_mobile_valid", new NetRequestCallback(this) {
			@Override
			public void requestFailure(String error) {
				super.requestFailure(error);
				// On failure, any typed code is cleared.
				code.setText("");
			}

			@Override
			public void successCallBack(String response) {
				// Starts the countdown and disables the button until run reaches 0.
				handler.postDelayed(run, 1000);
				getCode.setText("" + downCountSecondNum + "s");
				getCode.setClickable(false);
				getService.setVisibility(View.VISIBLE);
			}
		}, params);
	}

	@Override
	public void onDestroy() {

		// handler is null if onCreate finished early. Otherwise pending ticks are removed so run
		// does not touch views after destroy.
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacks(run);
		}
	}

	@Override
	public void preValidation() {

	}

	@Override
	public void onFailure(View failedView, Rule<?> error) {
		String message = error.getFailureMessage();

		// Shows the rule's message on the failing field, or as a toast for other views.
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess() {
		bindUser();
	}

	@Override
	public void onValidationCancelled() {

	}

	/**
	 * 绑定用户
	 */
	private void bindUser() {
		HashMap<String, String> params = new HashMap<>();

		String apiUrl;
		// The new-user call sends phone, code and any spread_info; the old-user call sends name
		// and password.
		if (tabPosition == 0) {
			params.put("info", phoneInput.getText().toString().trim());
			params.put("code", code.getText().toString().trim());

			String spreadInfo = LordelixApplication.getSpreadInfo();
			if (!TextUtils.isEmpty(spreadInfo)) {
				params.put("spread_info", spreadInfo);
			}

			apiUrl = "bind_new_user";
		} else {
			params.put("info", loginName.getText().toString().trim());
			params.put("pwd", loginPwd.getText().toString().trim());

			apiUrl = "bind_old_user";
		}
		// Both endpoints receive the third-party identity; weixin_openid is sent only when
		// present.
		params.put("open_id", userInfoBean.thirdPartyUid);
		if (!TextUtils.isEmpty(userInfoBean.weixin_openid)) {
			params.put("weixin_openid", userInfoBean.weixin_openid);
		}
		params.put("nick_name", userInfoBean.nickName);
		params.put("site_id", userInfoBean.platfrom);

		params.put("token", BaseApplication.deviceToken);

		HttpHelper.post(this, Constant.getPublicServiceUrl() + apiUrl, new NetRequestCallback(this) {

			@Override
			public void successCallBack(String response) {
				// Any non-empty body is taken as the new session key. The "SpreadBean" preference
				// is cleared, so the spread data goes with this bind only.
				if (response != null && !TextUtils.isEmpty(response)) {
					UserSession.setSessionKey(response);
					LordelixApplication.refreshLoginState();
					AutoLoginIntentService.startAutoLogin();
					PrefsUtil.putString("SpreadBean", "");
					finish();
					jumpActivity(MainActivity.class, false);
				} else {
					show(R.string.z0);
					finish();
				}
			}
		}, params);
	}


	/**
	 * Static accessors expose the private countdown state, code field, password field, handler and
	 * runnable to other code.
	 */
	public static int getDownCountSecondNum(UnionLoginActivity activity) {
		return activity.downCountSecondNum;
	}

	public static EditText getCodeInput(UnionLoginActivity activity) {
		return activity.code;
	}

	public static TextView getCodeButton(UnionLoginActivity activity) {
		return activity.getCode;
	}

	public static Handler getHandler(UnionLoginActivity activity) {
		return activity.handler;
	}

	public static Runnable getRunnable(UnionLoginActivity activity) {
		return activity.run;
	}

	public static EditText getLoginPwd(UnionLoginActivity activity) {
		return activity.loginPwd;
	}

	public static void setDownCountSecondNum(UnionLoginActivity activity, int downCountSecondNum) {
		activity.downCountSecondNum = downCountSecondNum;
	}
}
