/*
 * Base activity that adds network-driven behaviour on top of BaseAppCompatActivity: a lazily
 * created loading dialog, a font scale pinned to 1.0, an optional centered action-bar title, and
 * push-token setup once the "lawDialogPoped" flag is set. On resume, if enabled, it waits 500 ms,
 * posts the pending clipboard content to the goods_url_change service, and branches on the
 * returned type to show a search-platform dialog, a goods or detail dialog, or a jump.
 * Goods-opening paths check login; when the user is not logged in, they keep the pending goods or
 * click URL in currentBean or currentClickUrl and register a LoginStateReceiver that replays the
 * action after the login broadcast. Taobao goods go through TaobaoAuthCallback before
 * share_channel_detail is requested. Resume can also show a one-time back prompt for Taobao or JD.
 */
package com.lordelix.base.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.login.LoginActivity;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.activity.taobaoRebate.RealTimeOrderCheckActivity;
import com.lordelix.base.common.BaseApplication;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.util.DebugLog;
import com.lordelix.common.LordelixApplication;
import com.lordelix.kt.activity.BindMobileNumberActivity;
import com.lordelix.kt.activity.ShareInfoEidtActivity;
import com.lordelix.model.ClipboardContentCheckResultBean;
import com.lordelix.model.HotPic;
import com.lordelix.model.SystemConfigBean;
import com.lordelix.model.VersionUpdateUIBean;
import com.lordelix.newversion.model.ShareEarnDetailBean;
import com.google.gson.Gson;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.HashMap;

import app.ui.ApkFileVerifier;
import app.ui.BaseActivityContext;
import app.ui.ClipboardHelper;
import app.ui.ConfigManager;
import app.ui.DensityUtil;
import app.ui.DownloadCallback;
import app.ui.HotPicJumper;
import app.ui.HttpHelper;
import app.ui.LoadingDialog;
import app.ui.LoadingDialogView;
import app.ui.LoginCallback;
import app.ui.NetRequestCallback;
import app.ui.RequestCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.ToastUtil;
import app.ui.UrlEncoder;
import app.ui.VersionUpdateDialog;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.util.AppUtils;

/**
 * Subclasses tune behaviour through the protected fields, which must be set before they are read:
 * title in onCreate, loadingDialogCancelable when the dialog is first created, and the clipboard
 * and back-prompt flags on each resume.
 */
public class NetBaseAppCompatActivity extends BaseAppCompatActivity implements LoadingDialogView {
    public final static String TAG = NetBaseAppCompatActivity.class.getSimpleName();

    /**
     * Read only when createDialog first builds the dialog; changing it afterwards does not affect
     * an existing dialog.
     */
    protected boolean loadingDialogCancelable = true;
    /**
     * Shared loading dialog, created by createDialog and reused by the show and dismiss methods
     * and by the version-update download callbacks.
     */
    public Dialog mAlertDialog;

    /**
     * When true, onResume reads the stored "showTaobaoJdBackDialog" type and may show the back
     * prompt.
     */
    protected boolean showTaobaoOrJdBackDialog = true;

    //标题
    protected String title = "";
    /**
     * Set only by initActionBar, which onCreate calls when title is non-empty.
     */
    protected ActionBar actionBar;

    // 剪切板检查结果处理回调
    protected DialogHelper.ActionCallback clipboardContentCheckCallback = null;

    private String clipboardText;
    /**
     * Gates the delayed clipboard check in onResume; that check also requires the "lawDialogPoped"
     * preference.
     */
    protected boolean needCheckClipBoardContent = true;
    /**
     * Passed as the last argument of the search-platform dialog in openSearchTypeDialog.
     */
    protected boolean showOtherSearchBtn = true;
    public static boolean isCheckingClipbroadText = false;


    // 通过转链方式处理剪切板内容
    public final void convertClipboardUrl(final DialogHelper.ActionCallback actionCallback) {
        // Empty or null pending content skips the request entirely.
        String clipboardContentToCheck = LordelixApplication.getClipboardContentToCheck();
        if (!TextUtils.isEmpty(clipboardContentToCheck)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("content", clipboardContentToCheck);
            HttpHelper.postWithTimeout(this, Constant.getPublicServiceUrl() + "goods_url_change", new RequestCallback() {
                @Override
                public void requestFailure(String error) {
                    // The clipboard is cleared on any failure; a dialog with a no-op OK action
                    // appears only when the error text is non-empty.
                    ClipboardHelper.copyText("");
                    if (!TextUtils.isEmpty(error)) {
                        DialogHelper.showThreeLineDialog(null, error, "确定", NetBaseAppCompatActivity.this, new DialogHelper.ActionCallback() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }

                @Override
                public void successCallBack(String content) {
                    super.successCallBack(content);

                    DebugLog.info("TAG", content);
                    // Gson yields null for an empty body, which skips all handling; otherwise the
                    // checked content is recorded through saveRemovedClipboardContent before
                    // branching.
                    ClipboardContentCheckResultBean checkResult = new Gson().fromJson(content, ClipboardContentCheckResultBean.class);
                    if (checkResult != null) {
                        LordelixApplication.saveRemovedClipboardContent(clipboardContentToCheck);
                        String key = checkResult.type;
                        // type must be non-null here, because a String switch on null throws
                        // NullPointerException; unknown types fall to default and do nothing.
                        switch (key) {
                            case "text":
                                // No callback is passed, so the search dialog builds and performs
                                // the search jump itself.
                                openSearchTypeDialog(checkResult.title, checkResult.org_content, checkResult.goods_id, checkResult.shop_type, NetBaseAppCompatActivity.this, null);
                                break;
                            case "link_type":
                                HotPicJumper.jumpWithDefaults(NetBaseAppCompatActivity.this, checkResult.params);
                                break;
                            case "goods":
                                // The clipboard is not cleared here; both buttons of the promotion
                                // dialog clear it.
                                showGoodsDialog(clipboardContentToCheck, checkResult);
                                break;
                            case "detail":
                                // Unlike the goods case, the clipboard is cleared before the
                                // detail dialog opens.
                                ClipboardHelper.copyText("");

                                showDetailDialog(clipboardContentToCheck, checkResult);
                                break;
                            case "ad":
                                // The original text becomes the action keyword; an action with an
                                // image is shown through showHotPicAction, otherwise the keyword
                                // is recorded as shown and the jump happens directly. The
                                // clipboard is cleared afterwards even when action is null.
                                if (checkResult.action != null) {
                                    checkResult.action.keyword = checkResult.org_content;

                                    if (!TextUtils.isEmpty(checkResult.action.img)) {
                                        LordelixApplication.showHotPicAction(checkResult.action, NetBaseAppCompatActivity.this, null);
                                    } else {
                                        LordelixApplication.saveShownClipboardText(checkResult.action.keyword);
                                        HotPicJumper.jumpWithDefaults(NetBaseAppCompatActivity.this, checkResult.action);
                                    }
                                }

                                ClipboardHelper.copyText("");
                                break;
                            default:
                                break;
                        }
                    }
                }
            }, params, 3, 10);
        }

    }



    /**
     * Counts failed picture downloads in showVersionUpdateDialog across calls on this instance;
     * after 3 retries the loading dialog is dismissed instead.
     */
    private int retryTimes = 0;

    // 判断图片是不是已经缓存了
    private boolean isPicCached(String picName) {
        String appImageDir = AppConfig.imageDir;

        // Keeps only the last path segment, e.g. "a/b/c.png" becomes imageDir + "c.png", and
        // reports whether that file exists.
        String cachePicName = appImageDir + picName.substring(picName.lastIndexOf("/") + 1);
        File picFile = new File(cachePicName);
        // 判断文件是不是存在
        if (picFile.exists()) {
            return true;
        }
        return false;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // 使用android自动缩放功能的时候，字体不能进行缩放
        super.attachBaseContext(withNormalFontScale(newBase));
    }

    /**
     * Sets fontScale to 1.0 on the base configuration and builds a new context from it, so
     * attachBaseContext gives this activity text sizes that ignore the system font-size setting.
     */
    public static Context withNormalFontScale(Context newBase) {
        Configuration config = newBase.getResources().getConfiguration();
        config.fontScale = 1.0f;
        return newBase.createConfigurationContext(config);
    }

    /**
     * Downloads the notice picture into imageDir under its last path segment. On success the
     * update dialog is shown with picLoaded set and the loading dialog is dismissed; on failure
     * the method calls itself again while retryTimes is below 3, then only dismisses. mAlertDialog
     * must already exist, because both paths dismiss it.
     */
    private void showVersionUpdateDialog(final VersionUpdateUIBean versionUpdateUIBean) {
        ApkFileVerifier.downloadFile(versionUpdateUIBean.notice_pic_url, AppConfig.imageDir
                + versionUpdateUIBean.notice_pic_url.substring(versionUpdateUIBean.notice_pic_url.lastIndexOf("/") + 1), new DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String error) {
                if (retryTimes < 3) {
                    retryTimes++;
                    showVersionUpdateDialog(versionUpdateUIBean);
                } else {
                    mAlertDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String path) {
                versionUpdateUIBean.picLoaded = true;
                VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog(NetBaseAppCompatActivity.this, versionUpdateUIBean);
                versionUpdateDialog.show();
                mAlertDialog.dismiss();
            }
        });
    }

    @Override
    public Dialog createDialog() {
        // Built once; later calls return the same instance.
        if (mAlertDialog == null) {
            mAlertDialog = new LoadingDialog(this, R.style.an, loadingDialogCancelable);
        }
        return mAlertDialog;
    }

    /**
     * Resolves BaseApplication.deviceToken: keeps a value that is already set, else reads the
     * "token" preference, else asks the push agent for its registration id and stores it only when
     * non-empty, so an empty id is asked for again on the next call.
     */
    private void initPushToken() {
        if (TextUtils.isEmpty(BaseApplication.deviceToken)) {
            String deviceToken = PrefsUtil.getString("token");
            if (TextUtils.isEmpty(deviceToken)) {
                BaseApplication.deviceToken = PushAgent.getInstance(this).getRegistrationId();
                if (!TextUtils.isEmpty(BaseApplication.deviceToken)) {
                    PrefsUtil.putString("token", BaseApplication.deviceToken);
                }
            } else {
                BaseApplication.deviceToken = PrefsUtil.getString("token");
            }
        }
    }

    @Override
    public void showLoadingDialog() {
        // Creates the dialog if needed, so show never runs on a null field.
        createDialog();
        mAlertDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing loading dialog and unregisters a login receiver that never got
        // its broadcast.
        super.onDestroy();
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        if (loginStateReceiver != null) {
            unregisterReceiver(loginStateReceiver);
            loginStateReceiver = null;
        }
    }

    public void showGetServerDataErrorDialog(String content) {
        // content must be non-null. The exact not-logged-in message opens login and leaves this
        // screen. Any other message shows a two-button dialog whose text is the network-failure
        // message when that exact string arrives, or the R.string.cr resource otherwise; the first
        // action goes back and the second calls regetDataByErrorDialog.
        if (content.equals("您尚未登录，不能使用此功能")) {
            jumpActivity(LoginActivity.class, false);
            onBackPressed();
        } else {
            String defaultContent = getString(R.string.cr);
            if ("网络连接失败，请查看网络连接".equals(content)) {
                defaultContent = "网络连接失败，请查看网络连接";
            }
            DialogHelper.showIconDialogTwoButtons(R.mipmap.o1, defaultContent, getString(R.string.cj),
                    getString(R.string.D8), NetBaseAppCompatActivity.this, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            onBackPressed();
                        }
                    }, new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                            regetDataByErrorDialog();
                        }
                    });
        }
    }

    @Override
    public void showBindPhoneDialog() {
        // Opens the bind-mobile activity rather than showing a dialog.
        jumpActivity(BindMobileNumberActivity.class, true);
    }

    @Override
    public void dismmisLoadingDialog() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // title has to be assigned before this method runs, for example in a field initializer, or
        // no action bar setup happens.
        if (!TextUtils.isEmpty(title)) {
            initActionBar();
        }

        // Push setup waits for the "lawDialogPoped" preference, the same flag that gates the
        // clipboard check on resume.
        if (PrefsUtil.getBoolean("lawDialogPoped")) {
            // 友盟推送token初始化
            initPushToken();
        }
    }

    /**
     * Pending goods replayed by LoginStateReceiver after login; openGoodsAfterLogin sets it and
     * nulls currentClickUrl, and openGoodsUrl does the reverse.
     */
    private ClipboardContentCheckResultBean.GoodsData currentBean;
    /**
     * Pending URL for the receiver; when non-empty it takes priority over currentBean.
     */
    private String currentClickUrl;
    /**
     * At most one login receiver is registered at a time; it is cleared in its own onReceive and
     * in onDestroy.
     */
    private LoginStateReceiver loginStateReceiver;

    @Override
    protected void onResume() {
        super.onResume();

        // 在onResume的时候，延迟检测剪切板内容，把检测到的结果显示成对话框
        if (needCheckClipBoardContent && PrefsUtil.getBoolean("lawDialogPoped")) {
            // The check is posted on the content view with a 500 ms delay and runs on the main
            // thread.
            getWindow().getDecorView().findViewById(android.R.id.content).postDelayed(new Runnable() {
                @Override
                public void run() {
                    convertClipboardUrl(clipboardContentCheckCallback);
                }
            }, 500);
        }

        if (showTaobaoOrJdBackDialog) {
            // The back type comes from the "showTaobaoJdBackDialog" preference and must be
            // non-null, since it is switched on and compared below; only "taobao" and "jingdong"
            // get tip text from the system config, and other values leave content empty.
            final String backType = PrefsUtil.getString("showTaobaoJdBackDialog");

            SystemConfigBean systemConfigBean = ConfigManager.getSystemConfig();
            String content = "";
            if (systemConfigBean != null && systemConfigBean.app_back_tips != null) {
                switch (backType) {
                    case "taobao":
                        content = systemConfigBean.app_back_tips.taobao_back_tips;
                        break;
                    case "jingdong":
                        content = systemConfigBean.app_back_tips.jingdong_back_tips;
                        break;
                }
            }

            // The prompt shows only for taobao or jingdong, and only when the matching dont-show
            // preference is false; e.g. "taobao" with dontShowTaobaoBackAlertDialog false shows
            // it, while "jingdong" with its flag true does not.
            boolean showDialog = backType.equals("taobao") && !PrefsUtil.getBoolean("dontShowTaobaoBackAlertDialog");
            if (backType.equals("jingdong") && !PrefsUtil.getBoolean("dontShowJingDongBackAlertDialog")) {
                showDialog = true;
            }
            if (showDialog && !TextUtils.isEmpty(backType)) {
                DialogHelper.showBackConfirmDialog(this, backType, content, new DialogHelper.ActionCallback() {
                    @Override
                    public void run() {

                    }
                }, new DialogHelper.ActionCallback() {
                    @Override
                    public void run() {
                        // The confirm action opens real-time order checking for Taobao or the
                        // personal order list for JD; the other action does nothing.
                        switch (backType) {
                            case "taobao":
                                jumpActivity(RealTimeOrderCheckActivity.class, true);
                                break;
                            case "jingdong":
                                jumpActivity(PersonalOrderActivity.class, true);
                                break;
                        }
                    }
                });
                // Clearing the preference makes the prompt one-time: the next resume reads an
                // empty type and shows nothing.
                PrefsUtil.putString("showTaobaoJdBackDialog", "");
            }
        }
    }

    /**
     * Both actions clear the clipboard and need checkResult.goods_data to be non-null. The first
     * records the converted share_url as copied text when present and opens the goods after login
     * with Taobao authorization; the second goes through checkLoginThenOpenGoods.
     */
    public final void showDetailDialog(String clipboardContent, final ClipboardContentCheckResultBean checkResult) {
        DialogHelper.showGoodsDialog(this,
                checkResult,
                new DialogHelper.ActionCallback() {
                    @Override
                    public void run() {
                        ClipboardHelper.copyText("");

                        // 把转链后的分享链接当做缓存文案
                        if (checkResult != null && checkResult.goods_data != null && !TextUtils.isEmpty(checkResult.goods_data.share_url)) {
                            LordelixApplication.recordCopiedText(checkResult.goods_data.share_url);
                        }
                        openGoodsAfterLogin(checkResult.goods_data);
                    }
                }, new DialogHelper.ActionCallback() {
                    @Override
                    public void run() {
                        ClipboardHelper.copyText("");
                        checkLoginThenOpenGoods(checkResult.goods_data);
                    }
                });

    }


    public final void checkLoginThenOpenGoods(final ClipboardContentCheckResultBean.GoodsData goods_data) {
        // Goods without need_taobao_login equal to "1" open at once. Otherwise Taobao login is
        // ensured only when isLogin returns true, and both the success and the skip outcome open
        // the goods.
        if (TextUtils.isEmpty(goods_data.need_taobao_login) || !goods_data.need_taobao_login.equals("1")) {
            openGoodsUrl(goods_data);
        } else {
            if (isLogin(NetBaseAppCompatActivity.this)) {
                LordelixApplication.ensureTaobaoLogin(new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        openGoodsUrl(goods_data);
                    }

                    @Override
                    public void onLoginSkipped() {
                        openGoodsUrl(goods_data);
                    }
                });
            }

        }
    }

    public final void showGoodsDialog(String clipboardContent, final ClipboardContentCheckResultBean checkResult) {

        // Both actions clear the clipboard; the second opens click_url, passed through
        // UrlEncoder.encode, as a web page that needs login.
        String leftBtnText = getResources().getString(R.string.c2);


        DialogHelper.showPromotionDialog(
                this,
                checkResult.title,
                checkResult.message,
                checkResult.hightlighttext,
                checkResult.logo,
                getResources().getString(R.string.q5),
                leftBtnText,
                new DialogHelper.ActionCallback() {
                    @Override
                    public void run() {
                        ClipboardHelper.copyText("");
                    }
                }, new DialogHelper.ActionCallback() {
                    @Override
                    public void run() {


                        ClipboardHelper.copyText("");
                        HotPic hotPic = new HotPic();
                        hotPic.link_type = "web";
                        hotPic.need_login = "1";
                        hotPic.url = UrlEncoder.encode(checkResult.click_url);

                        HotPicJumper.jumpWithDefaults(NetBaseAppCompatActivity.this, hotPic);
                    }
                });

    }

    public final void openGoodsAfterLogin(ClipboardContentCheckResultBean.GoodsData goods_data) {
        // Logged-in users go straight to openGoodsWithAuth. Otherwise isLogin is called, a
        // receiver is registered if none exists, and goods_data is kept as the pending item so the
        // receiver calls this method again after the login broadcast; currentClickUrl is nulled so
        // that the goods, not an older URL, is replayed.
        if (isLogined(this)) {
            SystemConfigBean systemConfigBean = ConfigManager.getSystemConfig();

            openGoodsWithAuth(goods_data);

        } else {
            IntentFilter filter=new IntentFilter();
            // 请求登录
            isLogin(NetBaseAppCompatActivity.this);

            if (loginStateReceiver == null) {
                loginStateReceiver = new LoginStateReceiver();
                // 注册登录广播
                filter.addAction("com.lordelix.action.ACTION_USER_LOGINED");
                AppUtils.registerNotExported(NetBaseAppCompatActivity.this, loginStateReceiver, filter);
            }

            currentBean = goods_data;
            currentClickUrl = null;
        }
    }

    /**
     * One-shot: it unregisters itself on the first broadcast, then opens the pending URL if there
     * is one, otherwise the pending goods. Replaying goods re-enters openGoodsAfterLogin, which
     * registers a fresh receiver if the user is still not logged in.
     */
    public class LoginStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 注销登陆广播
            unregisterReceiver(this);
            // The field is cleared only if it still points at this receiver, so a newer receiver
            // is not lost.
            if (loginStateReceiver == this) {
                loginStateReceiver = null;
            }

            // 用户登录成功，重新打开当前的URL
            if (!TextUtils.isEmpty(currentClickUrl)) {
                openWebUrl(currentClickUrl);
            } else if (currentBean != null){
                openGoodsAfterLogin(currentBean);
            }
        }
    }


    public final void openGoodsUrl(ClipboardContentCheckResultBean.GoodsData goods_data) {
        // An empty click_url does nothing. Taobao goods need app login: without it the URL becomes
        // the pending action for the receiver; with it the URL opens as a login-required web page
        // and a "search" footprint carrying the goods JSON is posted. Other types post the
        // footprint first and then jump through jumpWithTaobaoLogin.
        if (!TextUtils.isEmpty(goods_data.click_url)) {
            if (!TextUtils.isEmpty(goods_data.type) && goods_data.type.equals("taobao")) {
                if (!isLogined(NetBaseAppCompatActivity.this)) {
                    IntentFilter filter=new IntentFilter();
                    // 请求登录
                    isLogin(NetBaseAppCompatActivity.this);

                    if (loginStateReceiver == null) {
                        loginStateReceiver = new LoginStateReceiver();
                        // 注册登录广播
                        filter.addAction("com.lordelix.action.ACTION_USER_LOGINED");
                        AppUtils.registerNotExported(NetBaseAppCompatActivity.this, loginStateReceiver, filter);
                    }

                    currentClickUrl = goods_data.click_url;
                    currentBean = null;
                } else {
                    openWebUrl(goods_data.click_url);
                    // 上报足迹
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "search");
                    params.put("goods", new Gson().toJson(goods_data));
                    // The empty subclass leaves the response to the base NetRequestCallback
                    // behaviour.
                    HttpHelper.post(NetBaseAppCompatActivity.this, Constant.getMemberServiceUrl() + "set_footprint", new NetRequestCallback(this) {
                    }, params);
                }
            } else {
                // 上报足迹
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "search");
                params.put("goods", new Gson().toJson(goods_data));
                HttpHelper.post(NetBaseAppCompatActivity.this, Constant.getMemberServiceUrl() + "set_footprint", new NetRequestCallback(this) {
                }, params);

                // 其他链接，以需要登录的网页打开
                HotPic hotPic = new HotPic();
                hotPic.url = goods_data.click_url;
                hotPic.link_type = "web";
                hotPic.need_login = "1";
                HotPicJumper.jumpWithTaobaoLogin(this, hotPic, false);
            }
        }


    }

    // 需要授权访问
    public final void openGoodsWithAuth(ClipboardContentCheckResultBean.GoodsData goodsData) {
        // 如果是淘宝，需要进行授权判断
        if (!TextUtils.isEmpty(goodsData.type) && goodsData.type.equals("taobao")) {

            // TaobaoAuthCallback opens the share detail on authorization or shows the authorize
            // prompt; other platforms request the share detail directly.
            LordelixApplication.checkLoginWithCallback(new TaobaoAuthCallback(this, goodsData));
        } else {
            openShareChannelDetail(goodsData.type, goodsData.click_url, goodsData.coupon);
        }
    }


    public final void openShareChannelDetail(String type, String clickUrl, String coupon) {
        // coupon is sent only for "jingdong"; e.g. type "taobao" sends click_url alone.
        HashMap<String, String> params = new HashMap<>();
        params.put("click_url", clickUrl);
        if ("jingdong".equals(type)) {
            params.put("coupon", coupon);
        }
        HttpHelper.post(this,
                Constant.getMemberServiceUrl() + "share_channel_detail",
                new NetRequestCallback(NetBaseAppCompatActivity.this) {
                    @Override
                    public void successCallBack(String content) {
                        super.successCallBack(content);

                        ShareEarnDetailBean shareEarnDetailBean = new Gson().fromJson(content, ShareEarnDetailBean.class);
                        if (shareEarnDetailBean != null) {

                            // A non-empty authorize_url opens as a login-required web page in
                            // place of the share editor; otherwise the bean is passed as "bean" to
                            // ShareInfoEidtActivity.
                            if (!TextUtils.isEmpty(shareEarnDetailBean.authorize_url)) {
                                HotPic hotPic = new HotPic();
                                hotPic.link_type = "web";
                                hotPic.need_login = "1";
                                hotPic.url = shareEarnDetailBean.authorize_url;
                                HotPicJumper.jumpWithDefaults(NetBaseAppCompatActivity.this, hotPic);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bean", shareEarnDetailBean);
                                jumpActivity(ShareInfoEidtActivity.class, bundle, true);
                            }

                        } else {
                            // A null parse result only shows a failure toast.
                            ToastUtil.showToast("获取数据失败");
                        }
                    }
                }, params);
    }

    /**
     * Wraps the URL in a login-required web HotPic; used for logged-in Taobao goods and for the
     * pending URL replayed after login.
     */
    public final void openWebUrl(String url) {
        HotPic hotPic = new HotPic();
        hotPic.url = url;
        hotPic.link_type = "web";
        hotPic.need_login = "1";
        HotPicJumper.jumpWithDefaults(this, hotPic);
    }


    // 弹出搜索平台选择对话框
    public final void openSearchTypeDialog(final String title, final String orgContent, final String goodsId, final String shop_type, final Activity activity, final DialogHelper.ActionCallback actionCallback) {

        // 传入的店铺类型作为对话框默认选中的类型
        if (!TextUtils.isEmpty(shop_type)) {
            PrefsUtil.putString("defaultSearchType4Dialog", shop_type);
        }

        DialogHelper.showSearchPlatformDialogInternal(title, activity, new DialogHelper.ActionCallback() {
            @Override
            public void run() {
                ClipboardHelper.copyText("");
            }
        }, new DialogHelper.StringCallback() {
            @Override
            public void onSelect(String type) {
                // On a platform choice the clipboard is cleared only if it still holds text; the
                // cancel action clears it unconditionally.
                String targetClipboardContent = ClipboardHelper.getClipboardText();
                if (targetClipboardContent != null && targetClipboardContent.length() > 0) {
                    ClipboardHelper.copyText("");
                }

                // 传入callback时直接执行，不需要判断类型
                if (actionCallback != null) {
                    actionCallback.run();
                    return;
                }


                // Builds a new_search jump with title as keyword and the chosen platform as type;
                // goodsId is added only when present.
                HotPic searchAction = new HotPic();
                searchAction.link_type = "new_search";
                searchAction.keyword = title;
                searchAction.type = type;
                if (!TextUtils.isEmpty(goodsId)) {
                    searchAction.goodsId = goodsId;
                }

                // 记录此类型
                if (!TextUtils.isEmpty(shop_type)) {
                    // The stored default is shop_type when given, otherwise the user's pick; e.g.
                    // no shop type and a pick of "taobao" stores "taobao".
                    PrefsUtil.putString("defaultSearchType4Dialog", shop_type);
                } else {
                    PrefsUtil.putString("defaultSearchType4Dialog", type);
                }


                // The flag tells the app that the next search came from the clipboard; activity
                // must implement BaseActivityContext, or the cast throws ClassCastException.
                LordelixApplication.searchFromClipboard = true;
                HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, searchAction);

            }
        }, showOtherSearchBtn);

    }

    /**
     * Works on the platform ActionBar and needs title set first; when the bar exists, it shows the
     * title, logo and custom view area.
     */
    public void initActionBar() {
        actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle(title);
            actionBar.setDisplayShowCustomEnabled(true);

            actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.color.b));
            actionBar.setLogo(R.mipmap.a);
            actionBar.setHomeButtonEnabled(true);
        }

        // 设置标题在屏幕居中

        int actionBarTitleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        // The title view is looked up through the framework's action_bar_title id; if it is not
        // found, only the action bar settings above apply.
        TextView titleView = (TextView) findViewById(actionBarTitleId);
        if (titleView == null) {
            return;
        }
        titleView.setTextColor(getResources().getColor(android.R.color.white));
        titleView.setTextSize(22);

        DisplayMetrics dm = DensityUtil.getDisplayMetrics(this);
        // Width is screen width minus 100 dp, centered; e.g. on a 1080 px screen where 100 dp is
        // 300 px, the title is 780 px wide.
        titleView.setWidth(dm.widthPixels - DensityUtil.dipToPx(this, 100.0f));
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Called by the retry action of showGetServerDataErrorDialog; it does nothing unless a
     * subclass overrides it.
     */
    public void regetDataByErrorDialog() {

    }

}
