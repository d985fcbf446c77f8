/*
 * Runs the registration screen: four fields carry required rules set once in onCreate, the
 * register button validates them, and a successful validation leads to a password match check and
 * a register request. Leaving a non-empty name field sends a name check whose reply is only
 * logged. The icon buttons start third-party login through the base class's oauthVerify instead. A
 * successful registration stores the reply as the session key, starts auto login and returns
 * RESULT_OK to the caller.
 */
package com.lordelix.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordelix.R;
import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.util.DebugLog;
import com.lordelix.common.LordelixApplication;
import com.lordelix.service.AutoLoginIntentService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Rules;
import com.mobsandgeeks.saripaar.Validator;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import com.lordelix.base.common.BaseApplication;
import com.lordelix.base.common.Constant;
import app.ui.UserSession;

/**
 * 注册界面
 */
public class RegisteActivity extends ThirdPartyLoginBaseActivity implements Validator.ValidationListener {
	public static final String TAG = RegisteActivity.class.getSimpleName();
	@ViewInject(R.id.taobao)
	private ImageView taobao;
	@ViewInject(R.id.alipay)
	private ImageView alipay;
	@ViewInject(R.id.QQ)
	private ImageView qq;
	@ViewInject(R.id.weiBo)
	private ImageView weiBo;
	@ViewInject(R.id.weixin)
	private ImageView weixin;
	@ViewInject(R.id.phoneOrEmail)
	private EditText phoneOrEmail;
	@ViewInject(R.id.registBtn)
	private TextView registBtn;
	@ViewInject(R.id.registPwd)
	private EditText registPwd;
	@ViewInject(R.id.registRePwd)
	private EditText registRePwd;
	@ViewInject(R.id.registName)
	EditText registName;

	public void onCreate(android.os.Bundle savedInstanceState) {
		// Assigned before super.onCreate so the title is set when the base class's onCreate runs.
		title = getResources().getString(R.string.registTitle);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registe);
		ViewUtils.inject(this);

		registName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Fires only on focus loss with text present, so moving past an empty field sends
				// nothing.
				if (!hasFocus && !TextUtils.isEmpty(registName.getText().toString())) {
					checkUserName();
				}

			}
		});

		validator = new Validator(this);
		validator.setValidationListener(this);

		// Rules are put once here and reused by every validate call from the register button.
		validator.put(registName, 
				Rules.required(getResources().getString(R.string.inputCheckFailureUserName), false));
		validator.put(phoneOrEmail,
				Rules.required(getResources().getString(R.string.inputCheckFailurePhoneOrEmail), false));
		validator.put(registPwd,
				Rules.required(getResources().getString(R.string.inputCheckFailurePassword), false));
		validator.put(registRePwd,
				Rules.required(getResources().getString(R.string.inputCheckFailureRePassword), false));

	};

	@OnClick({ R.id.QQ, R.id.weiBo, R.id.taobao, R.id.alipay, R.id.weixin, R.id.registBtn })
	public void click(View v) {
		switch (v.getId()) {
		// QQ also shows a toast after starting the login; Taobao and Alipay are passed by name
		// string rather than as SHARE_MEDIA values.
		case R.id.QQ:
			oauthVerify(SHARE_MEDIA.QQ);
			show(R.string.jumpToQQClient);
			break;
		case R.id.weiBo:
			oauthVerify(SHARE_MEDIA.SINA);
			break;
		case R.id.taobao:
			oauthVerify("taobao");
			break;
		case R.id.alipay:
			oauthVerify("alipay");
			break;
		case R.id.weixin:
			oauthVerify(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.registBtn:
			// Validation results arrive in onSuccess or onFailure below.
			validator.validate();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_regist, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both the home arrow and item1 just go back.
		switch (item.getItemId()) {
		case android.R.id.home:
			this.onBackPressed();
			break;
		case R.id.item1:
			this.onBackPressed();
			break;
		default:
			break;
		}
		return true;
	}

	private Validator validator;

	@Override
	public void preValidation() {
	}

	@Override
	public void onSuccess() {
		regist();
	}

	@Override
	public void onFailure(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();

		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

	public void onValidationCancelled() {
	}

	private void regist() {
		// Emptiness and equality are checked on untrimmed text while trimmed values are sent: "abc
		// " and "abc" mismatch and stop here, but "abc " twice passes and sends "abc".
		if (TextUtils.isEmpty(registPwd.getText().toString()) || TextUtils.isEmpty(registRePwd.getText().toString())||!registPwd.getText().toString().equals(registRePwd.getText().toString())) {
			// 密码不匹配
			Toast.makeText(this, getResources().getString(R.string.inputCheckFailurePasswordsNotMatch), Toast.LENGTH_LONG)
					.show();
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("email", phoneOrEmail.getText().toString().trim());
		params.put("user_name", registName.getText().toString().trim());
		params.put("user_pwd", registPwd.getText().toString().trim());
		params.put("confirm_pwd", registRePwd.getText().toString().trim());
		// The device token kept on BaseApplication is read at send time and goes with the request.
		params.put("token", BaseApplication.deviceToken);

		NetRequest.post(this, Constant.getPublicServiceUrl() + "register", new JsonCallback(this) {
			@Override
			public void successCallBack(String result) {
				// The whole reply string, not a parsed field, is stored as the session key before
				// auto login starts.
				UserSession.setSessionKey(result);
				AutoLoginIntentService.startAutoLogin();
				setResult(RESULT_OK);
				finish();
			}
		}, params);
	}

	/**
	 * Posts the trimmed name to checkusername; a successful reply is only logged, so nothing on
	 * screen changes.
	 */
	final void checkUserName() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_name", registName.getText().toString().trim());

		NetRequest.post(this, Constant.getPublicServiceUrl() + "checkusername", new JsonCallback(this) {
			@Override
			public void successCallBack(String result) {
				DebugLog.info(TAG, "result=" + result);
			}
		}, params);
	}
}
