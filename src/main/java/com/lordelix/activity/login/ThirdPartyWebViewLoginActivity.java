/*
 * Shows a third-party platform's login page in a WebView and takes the logged-in user's data from
 * the page's JavaScript. onCreate reads the platform code and login URL from the intent, sets up
 * the WebView and registers AndroidJsInterface as "AppJsInterface". The WebViewClient records each
 * page URL in currentPageUrl. setUserInfo accepts calls only while that URL shares the login URL's
 * origin, builds a ThirdPartyLoginUserInfoBean and, on the UI thread, asks the server whether the
 * account is bound. The answer reaches handler, which either finishes with RESULT_OK after
 * starting auto-login or opens UnionLoginActivity.
 */
package com.lordelix.activity.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.BaseApplication;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.AppUtils;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.AccountBindStatusBean;
import com.lordelix.model.HotPic;
import com.lordelix.model.ThirdPartLoginUserBean;
import com.lordelix.model.ThirdPartyLoginUserInfoBean;
import com.lordelix.service.AutoLoginIntentService;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import app.ui.HotPicFactory;
import app.ui.HotPicJumper;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;
import app.ui.UserSession;

public class ThirdPartyWebViewLoginActivity extends NetBaseAppCompatActivity {

	public static final String TAG = "ThirdPartyWebViewLoginActivity";
	/**
	 * Message codes that the bind-status callback sends to handler; each one ends in a UI step
	 * that finishes this screen or stays with an error toast.
	 */
	private static final int MSG_WHAT_CHECK_REPORT = 1;
	private static final int MSG_WHAT_JUMP_TO_UNION_LOGIN = 2;
	private String thirdPartyNameCode;
	private String thirdPartyLoginUrl;
	/**
	 * Volatile because the WebViewClient writes it on the UI thread, while setUserInfo reads it on
	 * the WebView's JavaScript bridge thread.
	 */
	private volatile String currentPageUrl;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				// The account is already logged in: start auto-login, show a toast and report
				// RESULT_OK to the caller.
				case MSG_WHAT_CHECK_REPORT:
					AutoLoginIntentService.startAutoLogin();
					show(R.string.c4);
					setResult(Activity.RESULT_OK);
					finish();
					break;
				case MSG_WHAT_JUMP_TO_UNION_LOGIN:
					ThirdPartyLoginUserInfoBean userInfo = (ThirdPartyLoginUserInfoBean) msg.obj;
					// A message without a user object only shows an error toast, and the screen
					// stays open.
					if (userInfo != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("userInfo", userInfo);
						jumpActivity(UnionLoginActivity.class, bundle, false);
						finish();
					} else {
						show(R.string.z0);
					}
					break;
			}
			super.handleMessage(msg);
		}
	};
	private CommonTitleBar titleBar;
	private WebView webView;

	/**
	 * Matches scheme and host case-insensitively and the port exactly, ignoring path and query. A
	 * page on the same host in other letter case matches, but http against https does not. An
	 * explicit 443 does not match an omitted port, because getPort returns -1 then.
	 */
	private boolean isLoginOrigin(String url) {
		if (url == null || thirdPartyLoginUrl == null) {
			return false;
		}
		Uri page = Uri.parse(url);
		Uri login = Uri.parse(thirdPartyLoginUrl);
		return login.getHost() != null && login.getHost().equalsIgnoreCase(page.getHost())
				&& login.getScheme() != null && login.getScheme().equalsIgnoreCase(page.getScheme())
				&& login.getPort() == page.getPort();
	}

	/**
	 * 检查绑定账号状态
	 */
	private void checkThirdPartyAccountBindStatus(final ThirdPartyLoginUserInfoBean userInfo) {

		// Request fields come from the bridge's user data plus the device token.
		HashMap<String, String> params = new HashMap<>();
		params.put("nickname", userInfo.nickName);
		params.put("openid", userInfo.thirdPartyUid);
		params.put("site_id", userInfo.platfrom);
		params.put("system_type", "android");
		params.put("token", BaseApplication.deviceToken);

		HttpHelper.post(this, Constant.getPublicServiceUrl() + "check_sync_bind", new NetRequestCallback(this) {

			@Override
			public void successCallBack(String response) {
				// A bare alphanumeric body is itself the session key. A JSON body fails this
				// pattern because of its braces, so it is parsed as AccountBindStatusBean.
				if (response != null && response.matches("^[a-zA-Z0-9]+$")) {
					UserSession.setSessionKey(response);

					handler.sendEmptyMessage(MSG_WHAT_CHECK_REPORT);
					LordelixApplication.refreshLoginState();
				} else {
					AccountBindStatusBean account = new Gson().fromJson(response, AccountBindStatusBean.class);
					// When session_key is present, login completes whatever the type is; only
					// without it does type choose the next step.
					if (account != null && !TextUtils.isEmpty(account.type)) {
						if (!TextUtils.isEmpty(account.session_key)) {
							if (account.type.equals("bind")) {
								UserSession.setSessionKey(account.session_key);

								handler.sendEmptyMessage(MSG_WHAT_CHECK_REPORT);
								LordelixApplication.refreshLoginState();
							} else {
								UserSession.setSessionKey(account.session_key);

								handler.sendEmptyMessage(MSG_WHAT_CHECK_REPORT);
								LordelixApplication.refreshLoginState();
							}
						} else if (account.type.equals("need_submit_info") && !TextUtils.isEmpty(account.submit_info_url)) {
							HotPic hotPic = HotPicFactory.fromUrl(account.submit_info_url);
							HotPicJumper.jumpWithDefaults(ThirdPartyWebViewLoginActivity.this, hotPic);
						} else {
							Message msg = new Message();
							msg.what = MSG_WHAT_JUMP_TO_UNION_LOGIN;
							msg.obj = userInfo;
							handler.sendMessage(msg);
						}
					} else {
						// An unparsable body or an empty type falls through to binding through
						// UnionLoginActivity with the original user data.
						Message msg = new Message();
						msg.what = MSG_WHAT_JUMP_TO_UNION_LOGIN;
						msg.obj = userInfo;
						handler.sendMessage(msg);
					}
				}
			}
		}, params);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Reads the "platfrom" and "url" extras before super.onCreate. Only "taobao" and "alipay"
		// are swapped for resource strings; any other code goes into the title as given.
		thirdPartyNameCode = getIntent().getStringExtra("platfrom");
		thirdPartyLoginUrl = getIntent().getStringExtra("url");
		if (thirdPartyNameCode.equals("taobao")) {
			thirdPartyNameCode = getResources().getString(R.string.Ua);
		} else if (thirdPartyNameCode.equals("alipay")) {
			thirdPartyNameCode = getResources().getString(R.string.Ta);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bn);

		StatusBarUtil.applyTransparentStatusBar(this);

		// Without a platform name or URL there is nothing to load, so the screen closes before any
		// view is touched.
		if (TextUtils.isEmpty(thirdPartyNameCode) || TextUtils.isEmpty(thirdPartyLoginUrl)) {
			show(R.string.z0);
			finish();
			return;
		}

		titleBar = (CommonTitleBar) findViewById(R.id.Lv);
		webView = (WebView) findViewById(R.id.xy);

		titleBar.setMiddleTitle(String.format(getResources().getString(R.string.e), thirdPartyNameCode));

		AppUtils.appendUserAgent(webView, this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setBackgroundColor(Color.WHITE);

		// The page's script calls setUserInfo through this name.
		webView.addJavascriptInterface(new AndroidJsInterface(), "AppJsInterface");
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each navigation is loaded in this WebView, so onPageStarted keeps currentPageUrl
				// up to date.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				currentPageUrl = url;
				super.onPageStarted(view, url, favicon);
			}
		});

		// Set before loading so that a bridge call made before the first onPageStarted is checked
		// against the login URL.
		currentPageUrl = thirdPartyLoginUrl;
		webView.loadUrl(thirdPartyLoginUrl);
	}

	public class AndroidJsInterface {

		@JavascriptInterface
		public void setUserInfo(final String userInfo) {
			// Calls from pages on another origin are dropped silently.
			if (!isLoginOrigin(currentPageUrl)) {
				return;
			}
			ThirdPartLoginUserBean userInfoBean = new Gson().fromJson(userInfo, ThirdPartLoginUserBean.class);
			if (userInfoBean != null && userInfoBean.userName != null) {
				try {
					// The user name comes URL-encoded; decoding as UTF-8 turns "a%20b" into "a b".
					userInfoBean.userName = URLDecoder.decode(userInfoBean.userName, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if (userInfoBean != null) {
				final ThirdPartyLoginUserInfoBean user = new ThirdPartyLoginUserInfoBean();
				user.nickName = userInfoBean.userName;
				user.platfrom = userInfoBean.plateForm;
				// The page sends no gender or avatar, so fixed values are used.
				user.gender = "1";
				user.thirdPartyUid = userInfoBean.openId;
				user.headIcon = "";

				// Moves the network request off the bridge thread onto the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						runBindStatusCheck(ThirdPartyWebViewLoginActivity.this,user);
					}
				});
			} else {
				// A null parse result, such as from an empty string, ends the flow with an error
				// toast.
				show(R.string.P1);
				finish();
			}
		}
	}


	/**
	 * Static accessors give other code the private handler and a way to start the bind check.
	 */
	public static Handler getHandler(ThirdPartyWebViewLoginActivity activity) {
		return activity.handler;
	}

	public static void runBindStatusCheck(ThirdPartyWebViewLoginActivity activity, ThirdPartyLoginUserInfoBean userInfoBean) {
		activity.checkThirdPartyAccountBindStatus(userInfoBean);
	}
}
