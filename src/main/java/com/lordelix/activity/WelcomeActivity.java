/*
 * Runs the launch screen. After the policy dialog is accepted (or was accepted before), startup
 * goes in this order: initialise the app, ask the link SDK for install parameters, fetch the
 * server config 500 ms later, possibly auto-login, then route. Routing opens a saved shared goods
 * item, a HotPic built from link parameters (sent through MyHandler), or Main/Guide. A link-SDK
 * error instead shows a splash ad. Two static CountDownTimers and their finished flags decide
 * which of the ad callbacks, skip button, ad timer or five-second fallback timer navigates. Each
 * of these paths sends a first-time user to Guide and a returning user to Main.
 */
package com.lordelix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.common.BaseApplication;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.HotPic;
import com.lordelix.model.SystemConfigBean;
import com.lordelix.model.UserLoginStatusBean;
import com.lordelix.newversion.activity.GoodsDetailActivity;
import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.newversion.model.SpreadInfoBean;
import com.lordelix.service.AutoLoginIntentService;
import com.google.gson.Gson;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import app.ui.BaseActivityContext;
import app.ui.HotPicJumper;
import app.ui.HttpHelper;
import com.lordelix.base.listener.ImageLoader;
import app.ui.ImageLoader3;
import app.ui.RequestCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.StatusBarUtil;
import app.ui.UserSession;

/**
 * Launch activity that ends by finishing itself once it has started the next screen. Static fields
 * keep the views and timers reachable from the anonymous callbacks, which outlive individual
 * calls.
 */
public class WelcomeActivity extends NetBaseActivity {
    private static final String TAG2 = WelcomeActivity.class.getSimpleName();
    private static final boolean DEBUG = false;
    /**
     * Preference flag that splits first launch from later ones: when it is false the code writes
     * true and opens GuideActivity, so from then on every path opens MainActivity.
     */
    private static final String LUNCHED_BEFORE_KEY = "lunchedBefore53";
    /**
     * The ad callbacks reach the activity and views only through these weak references and check
     * each get() for null, so a pending request or timer does not keep a finished activity alive.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<TextView> skipViewRef;
    private WeakReference<ImageView> adImageRef;
    private ImageView logoView;
    /**
     * Assigned in onCreate and read through the static getters when the link listener falls back
     * to the splash ad.
     */
    private static ImageView adImageView;
    private static TextView skipView;
    /**
     * adTimer counts the three seconds an ad is shown, and splashTimer is the five-second fallback
     * if the ad never arrives. Both are static, so showSplashAd cancels a previous splashTimer
     * before it creates a new one.
     */
    private static CountDownTimer adTimer;
    private static CountDownTimer splashTimer;
    /**
     * Set true inside onFinish, so the load and click callbacks can tell whether a timer has
     * already navigated and must not navigate again.
     */
    private static boolean adTimerFinished;
    private static boolean splashTimerFinished;
    private static boolean startupPhase;
    private int delayMillis = 1500;
    private MyHandler jumpHandler;
    /**
     * Shared by getInstallParams, onNewIntent and handleLastSharedOrLink. Any of them can trigger
     * an error, which shows the ad, or parameters, which route through handleDeepLinkParams.
     */
    private UMLinkListener linkListener = new UMLinkListener() {
        @Override
        public void onError(String message) {
            if (DEBUG) {
                Log.i(TAG2, "友盟智能超链错误 : " + message);
            }

            // A link error is the only path that starts the splash ad, with the views saved in
            // onCreate.
            showSplashAd(WelcomeActivity.this, getAdImageView(), getSkipView());
        }

        @Override
        public void onInstall(HashMap<String, String> params, Uri uri) {
            // Install parameters and link parameters take the same route. A null map falls back to
            // Main or Guide.
            handleDeepLinkParams(params);
        }

        @Override
        public void onLink(String path, HashMap<String, String> params) {
            if (DEBUG) {
                Log.i(TAG2, new Gson().toJson(params));
            }
            handleDeepLinkParams(params);
        }
    };

    /**
     * Starts the open-ad request and, right after it, the five-second fallback timer. The response
     * callbacks race that timer, and each callback returns early if splashTimer has already
     * finished. Navigation here uses the application context, so FLAG_ACTIVITY_NEW_TASK is
     * required.
     */
    private void showSplashAd(final Activity activity, final ImageView adImage, final TextView skipView) {
        final Context context = activity.getApplicationContext();
        activityRef = new WeakReference<>(activity);
        adImageRef = new WeakReference<>(adImage);
        skipViewRef = new WeakReference<>(skipView);

        String getOpenAdUrl = Constant.getPublicServiceUrl() + "get_open_ad";
        HttpHelper.post(context, getOpenAdUrl, new RequestCallback() {

            @Override
            public void successCallBack(String result) {
                super.successCallBack(result);

                final HotPic hotPic = new Gson().fromJson(result, HotPic.class);
                // A null parse result or an empty image URL means there is no ad, so the code
                // navigates at once instead of waiting the full five seconds.
                if (hotPic == null || TextUtils.isEmpty(hotPic.img)) {
                    // Only navigates while the fallback is still pending. If the fallback already
                    // fired, it has done the navigation and finished the activity.
                    if (splashTimer != null && !splashTimerFinished) {
                        splashTimer.cancel();
                        if (PrefsUtil.getBoolean(LUNCHED_BEFORE_KEY)) {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            PrefsUtil.putBoolean(LUNCHED_BEFORE_KEY, true);
                            Intent intent = new Intent(context, GuideActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }

                        // The activity may already be collected, in which case there is nothing
                        // left to finish.
                        Activity activity = activityRef.get();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                    return;
                }

                // With no view there is nothing to show the ad in. The fallback timer, which is
                // still running, then performs the navigation.
                final ImageView imageView = adImageRef.get();
                if (imageView == null) {
                    return;
                }

                // The image result decides the flow: a failure navigates at once, and a success
                // replaces the fallback with the three-second ad timer.
                new ImageLoader3().displayImage(imageView, hotPic.img, new ImageLoader() {

                    @Override
                    public void onLoadFailed(ImageView view, String url) {
                        // If the fallback already fired, it has navigated.
                        if (splashTimer == null || splashTimerFinished) {
                            return;
                        }
                        // Cancelled before navigating so the fallback cannot start a second Main
                        // or Guide screen.
                        splashTimer.cancel();
                        if (PrefsUtil.getBoolean(LUNCHED_BEFORE_KEY)) {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            PrefsUtil.putBoolean(LUNCHED_BEFORE_KEY, true);
                            Intent intent = new Intent(context, GuideActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }

                        Activity activity = activityRef.get();
                        if (activity != null) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onLoadComplete(final ImageView view, String url, Bitmap bitmap) {
                        // The fallback may have fired while the image was downloading. In that
                        // case the screen is already gone and the ad is not shown.
                        if (splashTimer == null || splashTimerFinished) {
                            return;
                        }
                        // From here adTimer owns the ad display time instead of the fallback.
                        splashTimer.cancel();
                        // Tapping the ad stops the ad timer so it cannot navigate as well, then
                        // jumps to the ad's target and finishes.
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (adTimer != null && !adTimerFinished) {
                                    adTimer.cancel();
                                }
                                Activity activity = activityRef.get();
                                if (activity != null) {
                                    HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, hotPic);

                                    activity.finish();
                                }
                            }
                        });
                        // 上报广告展示
                        String displayReportUrl = hotPic.record_url + "/type/display";
                        // Reports the display with a fire-and-forget post. The empty callback
                        // ignores the result, and navigation does not wait for it.
                        HttpHelper.post(context, displayReportUrl, new RequestCallback() {
                        }, null);
                        TextView skipView = skipViewRef.get();
                        if (skipView != null) {
                            skipView.setVisibility(View.VISIBLE);
                            // Skip does the same first-launch routing as the timers, after
                            // cancelling adTimer so the countdown cannot fire later.
                            skipView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (adTimer != null && !adTimerFinished) {
                                        adTimer.cancel();
                                    }
                                    if (PrefsUtil.getBoolean(LUNCHED_BEFORE_KEY)) {
                                        Intent intent = new Intent(context, MainActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } else {
                                        PrefsUtil.putBoolean(LUNCHED_BEFORE_KEY, true);
                                        Intent intent = new Intent(context, GuideActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                    Activity activity = activityRef.get();
                                    if (activity != null) {
                                        activity.finish();
                                    }
                                }
                            });
                        }
                        // Reset before the new timer starts, so the click handlers'
                        // adTimerFinished checks follow this timer and not one from an earlier
                        // run.
                        adTimerFinished = false;
                        // 3000 ms total with a tick every second. onTick updates the skip label
                        // and onFinish navigates unless a click has cancelled the timer.
                        adTimer = new CountDownTimer(3000, 1000) {
                            @Override
                            public void onFinish() {
                                adTimerFinished = true;
                                if (PrefsUtil.getBoolean(LUNCHED_BEFORE_KEY)) {
                                    Intent intent = new Intent(context, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } else {
                                    PrefsUtil.putBoolean(LUNCHED_BEFORE_KEY, true);
                                    Intent intent = new Intent(context, GuideActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                                Activity activity = activityRef.get();
                                if (activity != null) {
                                    activity.finish();
                                }
                            }

                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (skipView != null) {
                                    // The +1 rounds the label up. For example, 2995 ms left gives 2 + 1 =
                                    // "跳过3s", and 999 ms left gives "跳过1s".
                                    skipView.setText("跳过" + (millisUntilFinished / 1000 + 1) + "s");
                                }
                            }
                        }.start();
                    }
                });
            }
        }, null);

        //开启第二个定时器 主要是防止广告加载失败
        if (splashTimer != null) {
            // A static timer left from an earlier call would otherwise also navigate.
            splashTimer.cancel();
        }
        splashTimerFinished = false;
        // Fallback for when the ad request or image never reports back: after 5000 ms it routes to
        // Main or Guide. The empty onTick is enough because only the finish matters.
        splashTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onFinish() {
                splashTimerFinished = true;
                if (PrefsUtil.getBoolean(LUNCHED_BEFORE_KEY)) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    PrefsUtil.putBoolean(LUNCHED_BEFORE_KEY, true);
                    Intent intent = new Intent(context, GuideActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }
        };
        splashTimer.start();
    }

    /**
     * Static so the link listener can reach the views found in onCreate.
     */
    private static ImageView getAdImageView() {
        return adImageView;
    }

    private static TextView getSkipView() {
        return skipView;
    }

    /**
     * Public accessors let other classes cancel, replace or query the timers and their finished
     * flags.
     */
    public static CountDownTimer getAdTimer() {
        return adTimer;
    }

    public static void setAdTimer(CountDownTimer adTimer) {
        WelcomeActivity.adTimer = adTimer;
    }

    public static CountDownTimer getSplashTimer() {
        return splashTimer;
    }


    public static boolean isAdTimerFinished() {
        return adTimerFinished;
    }

    public static void setAdTimerFinished(boolean adTimerFinished) {
        WelcomeActivity.adTimerFinished = adTimerFinished;
    }

    public static boolean isSplashTimerFinished() {
        return splashTimerFinished;
    }

    public static void setSplashTimerFinished(boolean splashTimerFinished) {
        WelcomeActivity.splashTimerFinished = splashTimerFinished;
    }


    /**
     * True only while startMainFlow runs initHandlerAndService, and false at every other moment.
     */
    public static boolean isStartupPhase() {
        return startupPhase;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are looked up before the early finish below, so the static fields always hold
        // this instance's views.
        setContentView(R.layout.c0);

        StatusBarUtil.applyTransparentStatusBar(this);
        logoView = (ImageView) findViewById(R.id.Pk);
        adImageView = (ImageView) findViewById(R.id.ad);
        skipView = (TextView) findViewById(R.id.T2);

        // 被带到前台且没有链接数据时直接结束
        if (this.getIntent().getData() == null && (this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Without link data, being brought to the front means an existing task is reused, so
            // this screen closes instead of restarting startup.
            this.finish();
            return;
        }

        // Until the policy flag is stored, startup waits on the dialog: one callback finishes the
        // activity and the other continues with initLinkAndDelay.
        if (!PrefsUtil.getBoolean("lawDialogPoped")) {
            LordelixApplication.urlDialogShown = true;
            DialogHelper.showPolicyDialog(this, new DialogHelper.ActionCallback() {
                @Override
                public void run() {
                    WelcomeActivity.this.finish();
                }
            }, new DialogHelper.ActionCallback() {
                @Override
                public void run() {
                    initLinkAndDelay();
                }
            }, "", true);
        } else {
            initLinkAndDelay();
        }
    }

    private void initLinkAndDelay() {
        // App initialisation runs only here, so it happens after the dialog has been passed.
        LordelixApplication.getInstance().initApp();

        // The listener may answer before or after the config fetch below.
        MobclickLink.getInstallParams(this, DEBUG, linkListener);
        // The config fetch is posted 500 ms later on the logo view's queue rather than run
        // straight away.
        logoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchSystemConfig();
            }
        }, 500);
    }

    /**
     * Left empty so the back key cannot leave the launch screen during startup.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent that reaches the existing instance is handed to the link SDK with the same
        // listener.
        MobclickLink.handleUMLinkURI(WelcomeActivity.this, intent.getData(), linkListener);

    }

    /**
     * Turns link parameters into a HotPic and opens it. With no parameters it falls back to Main
     * or Guide. Relies on jumpHandler having been created by initHandlerAndService.
     */
    private void handleDeepLinkParams(HashMap<String, String> params) {

        if (params != null) {
            HotPic hotPic = new HotPic();
            hotPic.spread_info = params.get("spread_info");
            // Only a non-empty, digits-only value is parsed. For example "3600" becomes 3600,
            // while "" or "-5" leaves spread_expire at its default.
            if (params.containsKey("spread_expire") && !TextUtils.isEmpty(params.get("spread_expire")) && TextUtils.isDigitsOnly(params.get("spread_expire"))) {
                hotPic.spread_expire = Integer.parseInt(params.get("spread_expire"));
            }
            hotPic.about_id = params.get("about_id");
            hotPic.link_type = params.get("link_type");
            hotPic.need_login = params.get("need_login");
            hotPic.url = params.get("url");
            hotPic.need_taobao_login = params.get("need_taobao_login");

            //保存推广信息
            SpreadInfoBean spreadInfoBean = new SpreadInfoBean();
            // Stores the spread data with the time it was saved, so it can be read later from
            // preferences under SpreadBean.
            spreadInfoBean.spread_info = hotPic.spread_info;
            spreadInfoBean.spread_expire = hotPic.spread_expire;
            spreadInfoBean.savedTime = System.currentTimeMillis();
            PrefsUtil.putString("SpreadBean", spreadInfoBean.toString());

            // Marks the HotPic as coming from link parameters before it is handed to the handler.
            hotPic.openByMW = true;

            Message message = new Message();
            message.obj = hotPic;
            message.what = 1;
            // The handler may not exist yet if parameters arrive before startMainFlow.
            // initHandlerAndService later replaces it with a new instance.
            if (jumpHandler == null) {
                jumpHandler = new MyHandler();
            }
            // Routing goes through MyHandler after 100 ms, where any login that is needed happens
            // before the jump.
            jumpHandler.sendMessageDelayed(message, 100);
        } else {
            jumpToMainOrGuide();
        }
    }

    private void onSplashIdle() {
    }

    /**
     * Same routing as the ad paths, but it uses the activity's own jumpActivity and finish.
     */
    private void jumpToMainOrGuide() {
        if (PrefsUtil.getBoolean(LUNCHED_BEFORE_KEY)) {
            jumpActivity(MainActivity.class, false);
            finish();
        } else {
            PrefsUtil.putBoolean(LUNCHED_BEFORE_KEY, true);
            jumpActivity(GuideActivity.class, false);
            finish();
        }
    }

    /**
     * Prepares the handler that receives link messages, clears any earlier login-status listener
     * and refreshes the user session.
     */
    private void initHandlerAndService() {
        jumpHandler = new MyHandler();
        AutoLoginIntentService.clearLoginStatusListener();
        UserSession.refresh();

        pendingFlag = true;
    }

    /**
     * Server config decides the login state. A failed request goes straight to auto-login, and
     * success merges the config and then routes.
     */
    private void fetchSystemConfig() {
        HashMap<String, String> paramsMap = new HashMap<>();
        String getConfigUrl = Constant.getPublicServiceUrl() + "get_config";
        HttpHelper.post(this, getConfigUrl, new RequestCallback() {
            @Override
            public void requestFailure(String error) {
                super.requestFailure(error);
                if (DEBUG) {
                    Log.i(WelcomeActivity.class.getSimpleName(), "=== get_config接口请求失败: " + error + "，尝试调用auto_login ===");
                }
                tryAutoLogin();
            }

            @Override
            public void successCallBack(String result) {
                super.successCallBack(result);

                SystemConfigBean systemConfigBean = new Gson().fromJson(result, SystemConfigBean.class);
                if (systemConfigBean != null) {

                    // Only "1" and "0" change the state. Any other value, or a null one, leaves
                    // the current login flags as they are.
                    if (systemConfigBean.is_logined != null) {
                        if ("1".equals(systemConfigBean.is_logined)) {
                            LordelixApplication.isUserLogined = true;
                            LordelixApplication.broadcastLoginStatus(true);
                        } else if ("0".equals(systemConfigBean.is_logined)) {
                            UserSession.setSessionKey(null);
                        }
                    }
                    LordelixApplication.mergeSystemConfig(systemConfigBean);
                }
                // The application-wide flag is checked here, so it may have been set earlier as
                // well as by this response.
                if (!LordelixApplication.isUserLogined) {
                    tryAutoLogin();
                } else {
                    startMainFlow();
                }
            }
        }, paramsMap);
    }

    /**
     * Auto-login runs only with a stored session key. Without one, startup goes straight to the
     * main flow.
     */
    private void tryAutoLogin() {
        // 自动登录(获取配置失败或未登录)
        UserLoginStatusBean loginStatus = UserSession.getLoginStatus();
        if (loginStatus != null && !TextUtils.isEmpty(loginStatus.sessionKey)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("session_key", loginStatus.sessionKey);
            params.put("system_type", "android");
            params.put("token", BaseApplication.deviceToken);
            String getAutoLoginUrl = Constant.getPublicServiceUrl() + "auto_login";
            HttpHelper.post(this, getAutoLoginUrl, new RequestCallback(false) {
                @Override
                public void requestFailure(String error) {
                    if (DEBUG) {
                        Log.i(WelcomeActivity.class.getSimpleName(), "=== auto_login接口请求失败: " + error + " ===");
                    }
                    // The session key is kept when the error is one of these two network-failure
                    // messages, so a later attempt can reuse it. Other failures drop it.
                    if (!error.equals("网络连接失败，请查看网络连接")
                            && !error.equals("网络开小差啦，请重试呦。。。")) {
                        UserSession.setSessionKey(null);
                    }
                    // Success and failure both continue into the main flow. Only the stored
                    // session state differs.
                    startMainFlow();
                }

                @Override
                public void successCallBack(String result) {
                    // The key read before the request is written back and a logged-in broadcast is
                    // sent.
                    UserSession.setSessionKey(loginStatus.sessionKey);
                    LordelixApplication.broadcastLoginStatus(true);
                    startMainFlow();
                }
            }, params);
        } else {
            startMainFlow();
        }
    }

    /**
     * Every branch of config and login ends here, and only afterwards is link or shared data
     * handled.
     */
    private void startMainFlow() {
        startupPhase = true;
        initHandlerAndService();
        startupPhase = false;

        handleLastSharedOrLink();
    }

    /**
     * A pending shared goods item (type and id both non-empty) takes priority over link data.
     * Otherwise the current intent's data goes to the link SDK.
     */
    private void handleLastSharedOrLink() {
        String lastSharedGoodsType = PrefsUtil.getString("lastSharedGoodsType");
        String lastSharedGoodsId = PrefsUtil.getString("lastSharedGoodsId");

        if (!TextUtils.isEmpty(lastSharedGoodsType) && !TextUtils.isEmpty(lastSharedGoodsId)) {

            Bundle bundle = new Bundle();
            bundle.putString("id", lastSharedGoodsId);
            bundle.putString("goodsType", lastSharedGoodsType);
            // Cleared before the jump so the shared item opens only once.
            PrefsUtil.putString("lastSharedGoodsType", "");
            PrefsUtil.putString("lastSharedGoodsId", "");
            jumpActivity(GoodsDetailActivity.class, bundle, false);
            finish();
        } else {
            MobclickLink.handleUMLinkURI(this, getIntent().getData(), linkListener);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Denied permissions only set up the handler and session; no navigation starts from here.
        initHandlerAndService();
    }

    /**
     * An empty link type is set to "main" before jumping. backToMainPage is stored as true and the
     * activity finishes.
     */
    private void jumpToHotPic(HotPic hotPic) {
        if (TextUtils.isEmpty(hotPic.link_type)) {
            hotPic.link_type = "main";
        }

        HotPicJumper.jumpWithDefaults(this, hotPic);

        PrefsUtil.putBoolean("backToMainPage", true);
        finish();
    }

    /**
     * Receives HotPic routing messages from handleDeepLinkParams. It is an inner class, so it
     * calls this activity's jumpToHotPic.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 carries a HotPic, and other messages are ignored.
            if (msg.what == 1) {
                final HotPic hotPic = (HotPic) msg.obj;
                // When login is needed it first runs the auto-login service. Success and failure
                // both still open the target.
                if (HotPicJumper.needsLogin(hotPic)) {
                    AutoLoginIntentService.startAutoLoginWithListener(new AutoLoginIntentService.LoginStatusListener() {
                        @Override
                        public void onLoginSuccess() {
                            jumpToHotPic(hotPic);
                        }

                        @Override
                        public void onLoginFailure() {
                            jumpToHotPic(hotPic);
                        }
                    });
                } else {
                    jumpToHotPic(hotPic);
                }
            }
        }
    }
}
