package com.lordelix.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alipay.euler.andfix.patch.PatchManager;
import com.google.gson.Gson;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.login.KeplerApiManager;
import com.lordelix.base.common.BaseApplication;
import com.lordelix.base.common.Constant;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.model.HotPic;
import com.lordelix.model.SystemConfigBean;
import com.lordelix.model.UserLoginStatusBean;
import com.lordelix.model.ninePointNine.NinePointNineTypeBean;
import com.lordelix.newversion.model.SpreadInfoBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

import app.ui.AuthCallback;
import app.ui.BaseActivityContext;
import app.ui.ConfigManager;
import app.ui.HotPicJumper;
import app.ui.HttpHelper;
import app.ui.LoginCallback;
import app.ui.RequestCallback;
import app.ui.SystemConfigListener;
import app.ui.ToastUtil;
import app.ui.UserSession;

/**
 * The application: start-up of the services (image loader, hot-fix patches, push, the Taobao trade
 * SDK, JD Kepler), the system config, the login state the screens share, the clipboard records of
 * the clipboard check, and the openers for Taobao and WeChat.
 */
public class LordelixApplication extends BaseApplication {
    public static final String TAG = "LordelixApplication";

    /**
     * Sent when the user is signed in; screens that waited for a login go on.
     */
    public static final String ACTION_USER_LOGINED = "com.lordelix.action.ACTION_USER_LOGINED";
    /**
     * Sent when the user accepts the privacy policy; the services start then.
     */
    public static final String ACTION_UMENG_SDK_INIT = "com.lordelix.action.ACTION_UMENG_SDK_INIT";

    private static final String TAOBAO_PACKAGE = "com.taobao.taobao";

    private static final String SPREAD_BEAN_KEY = "SpreadBean";
    private static final String REMOVED_CLIPBOARD_KEY = "removedClipboardContent";
    private static final String SHOWN_CLIPBOARD_KEY = "shownClipboardText";
    private static final String COPIED_TEXT_KEY = "copiedText";
    private static final String SEARCH_KEY_KEY = "lastSearchKey";

    /**
     * A Taobao page was handed to the Taobao app; CustomTBAuthWebViewActivity closes on resume.
     */
    public static boolean isInBackground = false;
    /**
     * The server said the user is signed in (get_config, auto_login).
     */
    public static boolean isUserLogined = false;
    /**
     * The privacy policy dialog was shown during this start, so MainActivity does not check the
     * policy version again.
     */
    public static boolean urlDialogShown = false;
    /**
     * The version-update dialog was shown in this run.
     */
    public static boolean versionUpdateDialogShown = false;
    /**
     * The user closed the notice bar of the home page.
     */
    public static boolean noticeBarClosed = false;
    /**
     * The inbox holds an unread message.
     */
    public static boolean hasUnreadMessage = false;
    /**
     * The JD Kepler SDK started; JD links open through it, otherwise in the web view.
     */
    public static boolean isKeplerInited = false;
    /**
     * MainActivity's login tip was closed.
     */
    public static boolean loginTipClosed = false;
    /**
     * The goods search was started from the clipboard dialog (sent as from=clipboard).
     */
    public static boolean searchFromClipboard = false;
    /**
     * Debuggable build.
     */
    public static boolean debugEnabled = false;
    /**
     * The launch picture's jump, waiting for a tap on the main page.
     */
    public static HotPic pendingHotPic;
    public static ArrayList<NinePointNineTypeBean> ninePointNineTypes;
    /**
     * Id of the BBS post the report panel reports.
     */
    public static String reportId;
    /**
     * Customised id handed to the customer-service chat.
     */
    public static String customizedId;
    /**
     * Hot-fix patches (HotFixIntentService adds and removes them).
     */
    public static PatchManager patchManager;

    private boolean servicesStarted = false;
    private boolean superRebatePageShown = false;
    private long taskTimerStart = 0;
    private long taskBrowseMillis = 0;

    public static LordelixApplication getInstance() {
        return (LordelixApplication) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        debugEnabled = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            imageLoader.destroy();
        }
        imageLoader.init(new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build());

        patchManager = new PatchManager(this);

        BroadcastReceiver policyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initApp();
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_UMENG_SDK_INIT);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(policyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(policyReceiver, filter);
        }
        if (PrefsUtil.getBoolean("lawDialogPoped")) {
            initApp();
        }
    }

    /**
     * Starts the services that may run only after the privacy policy was accepted: push, the
     * Taobao trade SDK and JD Kepler. Runs once per application.
     */
    public void initApp() {
        if (servicesStarted) {
            return;
        }
        servicesStarted = true;
        PushAgent.getInstance(this).onAppStart();
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                DebugLog.info(TAG, "Taobao trade SDK ready");
            }

            @Override
            public void onFailure(int code, String msg) {
                DebugLog.error(TAG, "Taobao trade SDK not started: " + code + " " + msg);
            }
        });
        KeplerApiManager.asyncInitSdk(this, Constant.KEPLER_APP_KEY, Constant.KEPLER_APP_SECRET, new AsyncInitListener() {
            @Override
            public void onSuccess() {
                isKeplerInited = true;
            }

            @Override
            public void onFailure() {
                isKeplerInited = false;
            }
        });
    }

    // ************************ system config ************************//

    /**
     * Merges a config into the stored one: every field the new config sets (different from a
     * fresh SystemConfigBean) replaces the stored value, the others stay.
     */
    public static void mergeSystemConfig(SystemConfigBean config) {
        if (config == null) {
            return;
        }
        SystemConfigBean stored = ConfigManager.getSystemConfig();
        if (stored == null) {
            ConfigManager.setSystemConfig(config);
            return;
        }
        SystemConfigBean defaults = new SystemConfigBean();
        for (Field field : SystemConfigBean.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(config);
                Object defaultValue = field.get(defaults);
                if (value != null && !value.equals(defaultValue)) {
                    field.set(stored, value);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        ConfigManager.setSystemConfig(stored);
    }

    /**
     * Loads get_config again and merges it; is_logined "1" marks the user signed in, "0" forgets
     * the session key. The listener (may be null) hears the merged config or the failure.
     */
    public static void refreshSystemConfig(final SystemConfigListener listener) {
        HttpHelper.post(getInstance(), Constant.getPublicServiceUrl() + "get_config", new RequestCallback(false) {
            @Override
            public void successCallBack(String result) {
                SystemConfigBean config = new Gson().fromJson(result, SystemConfigBean.class);
                if (config != null) {
                    if ("1".equals(config.is_logined)) {
                        broadcastLoginStatus(true);
                    } else if ("0".equals(config.is_logined)) {
                        isUserLogined = false;
                        UserSession.setSessionKey(null);
                    }
                    mergeSystemConfig(config);
                }
                if (listener != null) {
                    listener.OnLoaded(config != null ? ConfigManager.getSystemConfig() : null);
                }
            }

            @Override
            public void requestFailure(String msg) {
                if (listener != null) {
                    listener.onError();
                }
            }
        }, new HashMap<String, String>());
    }

    // ************************ login state ************************//

    /**
     * Records the login state; a login is announced to the screens waiting for it.
     */
    public static void broadcastLoginStatus(boolean logined) {
        isUserLogined = logined;
        if (logined) {
            Intent intent = new Intent(ACTION_USER_LOGINED);
            intent.setPackage(getInstance().getPackageName());
            getInstance().sendBroadcast(intent);
        }
    }

    /**
     * Takes the login state from the stored session, after a login stored a new session key.
     */
    public static void refreshLoginState() {
        UserLoginStatusBean status = UserSession.getLoginStatus();
        broadcastLoginStatus(status != null && status.isLogined);
    }

    /**
     * The referral (spread) info of the link the app was installed or opened from, while it is
     * valid: spread_expire is the number of seconds it stays valid after it was saved, 0 for no
     * limit. Expired info is forgotten. Null when there is none.
     */
    public static String getSpreadInfo() {
        String stored = PrefsUtil.getString(SPREAD_BEAN_KEY);
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        SpreadInfoBean bean = new Gson().fromJson(stored, SpreadInfoBean.class);
        if (bean == null || TextUtils.isEmpty(bean.spread_info)) {
            return null;
        }
        if (bean.spread_expire > 0
                && System.currentTimeMillis() - bean.savedTime > bean.spread_expire * 1000L) {
            PrefsUtil.putString(SPREAD_BEAN_KEY, "");
            return null;
        }
        return bean.spread_info;
    }

    // ************************ clipboard records ************************//

    /**
     * Clipboard text the clipboard check has already handled.
     */
    public static void saveRemovedClipboardContent(String content) {
        PrefsUtil.putString(REMOVED_CLIPBOARD_KEY, content);
    }

    public static String getRemovedClipboardContent() {
        return PrefsUtil.getString(REMOVED_CLIPBOARD_KEY);
    }

    /**
     * Clipboard text already offered to the user.
     */
    public static void saveShownClipboardText(String text) {
        PrefsUtil.putString(SHOWN_CLIPBOARD_KEY, text);
    }

    /**
     * Text the app itself put on the clipboard (share links).
     */
    public static void recordCopiedText(String text) {
        PrefsUtil.putString(COPIED_TEXT_KEY, text);
    }

    /**
     * The last search key, which the clipboard check does not offer back.
     */
    public static void saveSearchKey(String key) {
        PrefsUtil.putString(SEARCH_KEY_KEY, key);
    }

    /**
     * The clipboard text, unless it is empty or one of the texts recorded above; null then.
     */
    public static String getClipboardContentToCheck() {
        ClipboardManager clipboard = (ClipboardManager) getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(getInstance());
        String content = text != null ? text.toString().trim() : "";
        if (TextUtils.isEmpty(content)
                || content.equals(getRemovedClipboardContent())
                || content.equals(PrefsUtil.getString(SHOWN_CLIPBOARD_KEY))
                || content.equals(PrefsUtil.getString(COPIED_TEXT_KEY))
                || content.equals(PrefsUtil.getString(SEARCH_KEY_KEY))) {
            return null;
        }
        return content;
    }

    /**
     * Shows the action's picture; a tap follows the action. The keyword counts as shown.
     */
    public static void showHotPicAction(final HotPic action, final Activity activity, DialogHelper.ActionCallback onClose) {
        saveShownClipboardText(action.keyword);
        DialogHelper.showAdImageDialog(action.img, activity, onClose, new DialogHelper.ActionCallback() {
            @Override
            public void run() {
                HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, action);
            }
        });
    }

    // ************************ Taobao ************************//

    /**
     * Makes sure the user is signed in to Taobao. A login done now reports onLoginSuccess; an
     * existing login, a failed or a cancelled one report onLoginSkipped, and the caller goes on.
     */
    public static void ensureTaobaoLogin(final LoginCallback callback) {
        if (AlibcLogin.getInstance().isLogin()) {
            callback.onLoginSkipped();
            return;
        }
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int code, String message, String userId) {
                callback.onLoginSuccess();
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onLoginSkipped();
            }
        });
    }

    /**
     * Asks the user to sign in to Taobao.
     */
    public static void showTaobaoLogin(final AuthCallback callback) {
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int code, String message, String userId) {
                callback.onAuthorized();
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onAuthDenied();
            }
        });
    }

    /**
     * Tells whether the user is signed in to Taobao, without asking.
     */
    public static void checkLoginWithCallback(AuthCallback callback) {
        if (AlibcLogin.getInstance().isLogin()) {
            callback.onAuthorized();
        } else {
            callback.onAuthDenied();
        }
    }

    /**
     * Opens a Taobao url through the trade SDK: in the given web view when inWebView is set, else
     * in the Taobao app. When the SDK cannot, the web view shows the url itself.
     */
    public static void openTaobaoPageWithAuth(Activity activity, final String url, boolean inWebView,
                                              final WebView webView, WebChromeClient chromeClient,
                                              WebViewClient webViewClient) {
        final WebView targetView = inWebView ? webView : null;
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(inWebView ? OpenType.Auto : OpenType.Native);
        showParams.setClientType("taobao");
        AlibcTrade.openByUrl(activity, "", url, targetView, webViewClient, chromeClient, showParams,
                null, new HashMap<String, String>(), new TaobaoOpenCallback(targetView, url));
    }

    public static void openTaobaoOrderList(Activity activity) {
        openTaobaoPage(activity, new AlibcMyOrdersPage(0, true), "orderList");
    }

    public static void openTaobaoCart(Activity activity) {
        openTaobaoPage(activity, new AlibcMyCartsPage(), "cart");
    }

    /**
     * Starts the Taobao app.
     */
    public static void openTaobaoHome(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(TAOBAO_PACKAGE);
        if (intent == null) {
            ToastUtil.showToast("请先安装手机淘宝app");
            return;
        }
        activity.startActivity(intent);
    }

    private static void openTaobaoPage(Activity activity, AlibcBasePage page, String bizCode) {
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(OpenType.Native);
        showParams.setClientType("taobao");
        AlibcTrade.openByBizCode(activity, page, null, new WebViewClient(), new WebChromeClient(), bizCode,
                showParams, null, new HashMap<String, String>(), new TaobaoOpenCallback(null, null));
    }

    /**
     * Outcome of opening a Taobao page: when it could not be opened, a given web view shows the url,
     * otherwise the user is told.
     */
    private static class TaobaoOpenCallback implements AlibcTradeCallback {
        private final WebView webView;
        private final String url;

        TaobaoOpenCallback(WebView webView, String url) {
            this.webView = webView;
            this.url = url;
        }

        @Override
        public void onTradeSuccess(AlibcTradeResult result) {
        }

        @Override
        public void onFailure(int code, String msg) {
            DebugLog.error(TAG, "Taobao page not opened: " + code + " " + msg);
            if (webView != null && !TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            } else {
                ToastUtil.showToast("请先安装手机淘宝app");
            }
        }
    }

    // ************************ WeChat ************************//

    /**
     * Opens the WeChat mini program the HotPic names (user_name, path). Without WeChat, or when
     * WeChat refuses the request, onFailed runs (may be null).
     */
    public static void openWeixinMiniProgram(HotPic hotPic, DialogHelper.ActionCallback onFailed) {
        IWXAPI api = WXAPIFactory.createWXAPI(getInstance(), Constant.WEIXIN_APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast("请您先安装微信");
            if (onFailed != null) {
                onFailed.run();
            }
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = hotPic.user_name;
        req.path = hotPic.path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        if (!api.sendReq(req) && onFailed != null) {
            onFailed.run();
        }
    }

    // ************************ misc ************************//

    /**
     * Request urls are used as given.
     */
    public static String passThrough(String url) {
        return url;
    }

    /**
     * Unread messages of the customer-service chat. No chat SDK is part of this app, so none.
     */
    public int getUnreadCount() {
        return 0;
    }

    /**
     * Whether the super rebate page is the one showing; the browse task counts only while it is.
     */
    public void setMainPageState(boolean superRebateShown) {
        if (superRebatePageShown && !superRebateShown && taskTimerStart > 0) {
            taskBrowseMillis += SystemClock.elapsedRealtime() - taskTimerStart;
            taskTimerStart = 0;
        }
        superRebatePageShown = superRebateShown;
    }

    /**
     * Starts timing the browse task of the super rebate page (link super_index_task).
     */
    public void startTaskTimer() {
        taskBrowseMillis = 0;
        taskTimerStart = SystemClock.elapsedRealtime();
        superRebatePageShown = true;
    }
}
