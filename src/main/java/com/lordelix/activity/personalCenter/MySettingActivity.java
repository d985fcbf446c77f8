/*
 * Settings screen: wires the controls for cache and cookie clearing, logout, account cancellation,
 * policy links, the order-return notice switch and a manual version check, and drives a
 * self-update flow for the app's APK. The update state is an AppUpdateInfoBean persisted as a
 * string under the prefs key "updatingApkInfoBean" and read back with Gson. downloadUpdateApk,
 * checkUpdateStatus, installApkFile and installSavedApk all read or rewrite that one record, so
 * each step sees the last one's download id, file path, md5 and install-attempt count.
 * checkUpdateStatus runs when a new-version broadcast reaches ReportCheckResultReceiver, and
 * onResume retries the install after the user returns from the unknown-sources settings page. Both
 * receivers are registered in onCreate and unregistered in onDestroy.
 */
package com.lordelix.activity.personalCenter;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.View.EnviromentChangeView;
import com.lordelix.activity.mallRebate.RebateHistoryActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.AppUtils;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.AppUpdateInfoBean;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.model.HotPic;
import com.lordelix.model.SystemConfigBean;
import com.lordelix.model.VersionUpdateButtonBean;
import com.lordelix.model.VersionUpdateUIBean;
import com.lordelix.newversion.activity.AccountWriteOffResultActivity;
import com.lordelix.newversion.activity.AccountWriteOffRuleActivity;
import com.lordelix.newversion.activity.personalcenter.HelpCenterActivity;
import com.lordelix.newversion.model.AccountWriteOffPageBean;
import com.lordelix.service.VersionUpdateCheckService;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import app.ui.ApkFileVerifier;
import app.ui.ConfigManager;
import app.ui.HotPicJumper;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.StatusBarUtil;
import app.ui.ToastUtil;
import app.ui.UserSession;
import app.ui.VersionUpdateDialog;
import com.lordelix.base.common.AppConfig;

public class MySettingActivity extends NetBaseAppCompatActivity {

    public static final String TAG = "MySettingActivity";
    public RelativeLayout clearCookieLayout;
    public ImageView orderNoticeSwitch;
    /**
     * Copied from the launching intent's "allow_order_return_notice" extra; only the exact value
     * "1" makes the notice switch start selected.
     */
    public String allowOrderReturnNotice;
    /**
     * Set when the user picks the authorize button in the unknown-sources dialog; onResume then
     * retries the saved install once and clears it.
     */
    public boolean awaitingInstallPermission = false;

    public CommonTitleBar titleBar;

    public TextView cacheSizeText;

    public TextView versionText;

    public RelativeLayout clearCacheLayout;

    public RelativeLayout personalInfoLayout;

    public RelativeLayout RebatenLayout;

    public RelativeLayout HelpCenterLayout;

    public EnviromentChangeView environmentChangeView;

    public TextView collectionText;

    public TextView sharingText;

    public TextView policyText;

    public TextView cancelAccountView;

    /**
     * Filled by the about_us response in loadData; it stays null until that request succeeds, so
     * an early tap passes null to the next screen.
     */
    public String aboutContent;

    public TextView aboutText;

    /**
     * Created during construction, so its delayed tasks run on the thread that built the activity;
     * the cache-clear click uses it for a 5 second delay.
     */
    public Handler handler = new Handler();

    public String versionName;

    /**
     * Hides the loading dialog that the version-check click shows.
     */
    public MyReceiver myReceiver;

    /**
     * Re-runs checkUpdateStatus when a new version is announced.
     */
    public ReportCheckResultReceiver reportReceiver;

    /**
     * Holds the raw help_doc response text once loadHelpDoc succeeds.
     */
    public String helpDocContent;

    /**
     * onCreate adds exactly one title-bar menu item, so index 0 is the only value that does
     * anything here.
     */
    private void handleTitleBarMenu(int index) {
        if (index == 0) {
            jumpActivity(PersonalOrderActivity.class, true);
        }
    }

    /**
     * Drops every WebView cookie and confirms with a toast; the toast is shown right away and does
     * not wait for the removal to finish.
     */
    private void onClearCookiesClick(View view) {
        CookieSyncManager.createInstance(MySettingActivity.this);
        CookieManager.getInstance().removeAllCookie();
        ToastUtil.showToast("商城Cookies清除完成");
    }

    private void onOrderNoticeClick(View view) {
        toggleOrderReturnNotice();
    }

    private void onCancelAccountClick(View view) {
        cancelAccount();
    }

    /**
     * Counts the attempt and persists it before trying, so an install that is refused, unavailable
     * or throws still counts toward the limit in checkUpdateStatus. Example: a bean at 4 attempts
     * passes the check there (4 <= 4), this call raises it to 5, and the next check offers the
     * website instead.
     */
    private void installApkFile(AppUpdateInfoBean appUpdateInfoBean) {
        appUpdateInfoBean.installTryTimes++;
        PrefsUtil.putString("updatingApkInfoBean", appUpdateInfoBean.toString());

        try {
            File file = new File(appUpdateInfoBean.filePath);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            Uri contentUri;

            // The authority is the package name plus ".fileprovider", which must match a
            // FileProvider declared for this app; getUriForFile throws when the file lies outside
            // its configured paths, and the catch below absorbs that.
            contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
            // From API 26 the app needs the per-app install-unknown-apps permission; without it,
            // the dialog leads to the settings page and this attempt ends, with onResume retrying
            // later.
            if (currentapiVersion >= Build.VERSION_CODES.O) {
                boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
                if (!hasInstallPermission) {
                    String message = "请授予示例商城app安装应用程序的权限，拒绝将无法安装更新程序";
                    showUnknownSourcesDialog(message);
                    return;
                }
            }
            // Starts the installer only if some activity can handle the intent; if none matches,
            // nothing visible happens, but the attempt has already been counted.
            List<ResolveInfo> list = getPackageManager().queryIntentActivities(install, 0);
            if (list.size() > 0) {
                //跳出安装界面
                startActivityForResult(install, 2981);//这句会自动调用安装界面安装，如果手机没有可以跳转的界面，则不进入
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    /**
     * Reloads the persisted update record and installs from it; a missing or empty record, or one
     * that parses to null, does nothing.
     */
    private void installSavedApk() {
        String apkLoadingInfoBean = PrefsUtil.getString("updatingApkInfoBean", null);
        if (!TextUtils.isEmpty(apkLoadingInfoBean)) {
            Gson gson = new Gson();
            AppUpdateInfoBean appUpdateInfoBean = gson.fromJson(apkLoadingInfoBean, AppUpdateInfoBean.class);
            if (appUpdateInfoBean != null) {
                installApkFile(appUpdateInfoBean);
            }
        }
    }


    /**
     * Only the install button gets a callback; the give-up button passes nothing, so the record is
     * left as it is and later checks can offer it again.
     */
    private void showApkReadyDialog() {
        DialogHelper.showTripleButtonDialog(this, "新版本应用程序的安装包已经为您准备好了，快安装吧！", "放弃安装", "立即安装", null, new DialogHelper.ActionCallback() {
            @Override
            public void run() {
                installSavedApk();
            }
        });
    }

    /**
     * Posts the session key to the logout endpoint. On success it clears the session and user
     * vars, blanks the stored password, re-sets the system config to its current value, starts an
     * Alibc logout if one is active, broadcasts a tab change and a reset-info action, then
     * finishes. logoutAlibc and clearWebCache at the end run right after posting, so they happen
     * whether or not the request later succeeds.
     */
    public void logout() {
        HashMap<String, String> params = new HashMap<>();
        params.put("session_key", UserSession.getLoginStatus().sessionKey);
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "logout", new NetRequestCallback(this) {

            @Override
            public void requestFailure(String errorCode) {
                super.requestFailure(errorCode);
            }

            @Override
            public void successCallBack(String response) {
                UserSession.clear();
                UserSession.saveUserVars(null);
                PrefsUtil.putString("userPwd", "");
                Intent intent = new Intent("com.lordelix.action.ACTION_TAB_CHANGE");
                intent.putExtra("tabId", R.id.pu);
                // Stores the config it just read back into ConfigManager.
                ConfigManager.setSystemConfig(ConfigManager.getSystemConfig());

                // log out of alibc
                if (AlibcLogin.getInstance().isLogin()) {
                    AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int code, String message, String accessToken) {

                        }

                        @Override
                        public void onFailure(int code, String message) {

                        }
                    });
                }

                // Sent after the Alibc logout has only been started; receivers do not wait for its
                // callbacks.
                sendBroadcast(intent);
                Intent resetInfoIntent = new Intent("com.lordelix.action.ACTION_SET_INFO_TO_DEFAULT");
                sendBroadcast(resetInfoIntent);
                // finish() only schedules the close, so the order cache below is still cleared in
                // this same callback.
                finish();

                // 删除该用户的订单首页缓存
                PrefsUtil.putString("myOrderFirstPageBean", null);
            }
        }, params);

        logoutAlibc();
        clearWebCache();
    }

    /**
     * Asks the server whether this account may be cancelled and routes by the answer. is_allow "1"
     * with a non-empty H5_url and at least one reason opens the rule page with url, reasons and
     * mobile. Any other is_allow with non-empty text opens the result page with that text as
     * "msg". A null bean, an allowed answer with no reasons, or a refusal with no text all end in
     * the same error toast.
     */
    public final void cancelAccount() {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_type", "app");
        HttpHelper.post(MySettingActivity.this, Constant.getMemberServiceUrl() + "member_cancel_apply", new NetRequestCallback(this) {

            @Override
            public void requestFailure(String errorCode) {
                super.requestFailure(errorCode);
            }

            @Override
            public void successCallBack(String response) {
                super.successCallBack(response);

                AccountWriteOffPageBean accountWriteOffResultBean = new Gson().fromJson(response, AccountWriteOffPageBean.class);
                if (accountWriteOffResultBean != null) {
                    if (!TextUtils.isEmpty(accountWriteOffResultBean.is_allow) && accountWriteOffResultBean.is_allow.equals("1")) {
                        if (!TextUtils.isEmpty(accountWriteOffResultBean.H5_url) && accountWriteOffResultBean.reason_list !=null && accountWriteOffResultBean.reason_list.size()>0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url",accountWriteOffResultBean.H5_url);
                            bundle.putSerializable("reasons",accountWriteOffResultBean.reason_list);
                            bundle.putString("mobile",accountWriteOffResultBean.mobile);

                            jumpActivity(AccountWriteOffRuleActivity.class,bundle,true);
                        } else {
                            ToastUtil.showToast("参数错误，请重试");
                        }

                    } else {
                        if (!TextUtils.isEmpty(accountWriteOffResultBean.text)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("msg",accountWriteOffResultBean.text);
                            jumpActivity(AccountWriteOffResultActivity.class,bundle,true);
                        } else {
                            ToastUtil.showToast("参数错误，请重试");
                        }
                    }
                } else {
                    ToastUtil.showToast("参数错误，请重试");
                }

            }
        }, params);
    }

    /**
     * Fires at the same time as loadData; the two responses may arrive in either order.
     */
    public void loadHelpDoc() {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_type", "app");
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "help_doc", new NetRequestCallback(this) {
            @Override
            public void successCallBack(String response) {
                helpDocContent = response;
            }
        }, params);
    }

    /**
     * Calls the Alibc logout whether or not a session is active and ignores both outcomes; logout
     * calls it as well as its own conditional Alibc logout.
     */
    public final void logoutAlibc() {
        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int code, String message, String userId) {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    /**
     * The registered action is the two constants joined, "…API_FINISH.ACTION_CHECKED_TODAY", so a
     * sender must use that exact combined string for the dialog to close.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            dismmisLoadingDialog();
        }
    }

    /**
     * Any exception from checkUpdateStatus, such as a dialog failing on a closing activity, is
     * swallowed so the broadcast cannot crash the app.
     */
    public class ReportCheckResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                checkUpdateStatus();
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Both receivers are registered unconditionally in onCreate, so unregistering them here pairs
     * with that registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
        unregisterReceiver(reportReceiver);
    }


    /**
     * With redownloadIfExist false, any non-null bean is downloaded again. With true, the earlier
     * download is looked up by its stored id and only two cases start a new one: status FAILED, or
     * SUCCESSFUL with a file that fails ApkFileVerifier.verify. Paused, pending and running
     * downloads are left alone, and if no row matches the id, nothing happens.
     */
    public final void downloadUpdateApk(AppUpdateInfoBean appUpdateInfoBean, Boolean redownloadIfExist) {

        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        if (appUpdateInfoBean != null) {
            // when checking an existing download, only download again if it failed or is invalid
            boolean shouldDownloadApk = !redownloadIfExist;

            // check status with download manager
            if (redownloadIfExist) {
                DownloadManager.Query query = new DownloadManager.Query();

                //设置查询条件
                query.setFilterById(appUpdateInfoBean.downloadManagerId);
                Cursor cursor = dm.query(query);
                // moveToFirst is false when the download manager has no row for the stored id,
                // which leaves shouldDownloadApk false.
                if (cursor != null && cursor.moveToFirst()) {
                    //下载状态
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    //失败原因
                    int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                    switch (status) {
                        case DownloadManager.STATUS_FAILED:
                            //下载失败

                            shouldDownloadApk = true;
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            break;
                        case DownloadManager.STATUS_PENDING:
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            //下载中
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            //下载完成  安装apk
                            boolean apkFileVerified = ApkFileVerifier.verify(appUpdateInfoBean.filePath, appUpdateInfoBean.md5);
                            if (!apkFileVerified) {
                                shouldDownloadApk = true;
                            } else {
                                // Marks the verified file ready and saves it before calling
                                // checkUpdateStatus, so that call takes its readyToInstall branch
                                // and shows the install dialog instead of coming back here.
                                appUpdateInfoBean.downloadStatus = "readyToInstall";
                                PrefsUtil.putString("updatingApkInfoBean", appUpdateInfoBean.toString());
                                checkUpdateStatus();
                            }
                            break;
                    }
                }
            }


            // 开始下载
            if (shouldDownloadApk) {
                //删除原来的安装文件
                File apkStorageFolder = new File(AppUtils.getApkDownloadDir());
                if (apkStorageFolder.isDirectory()) {
                    File[] children = apkStorageFolder.listFiles();
                    if (children != null) {
                        for (File child : children) {
                            if (child.isFile()) {
                                if (child.getName().contains(appUpdateInfoBean.apkUrl.substring(appUpdateInfoBean.apkUrl.lastIndexOf("/") + 1))) {
                                    child.delete();
                                }
                            }
                        }
                    }
                }
                // nextInt(99999) gives a prefix from 0 to 99998, so repeated downloads of one URL
                // usually get different names, e.g. "4821_app-release.apk".
                Random random = new Random();
                int num = random.nextInt(99999);
                String apkFileName = num + "_" + appUpdateInfoBean.apkUrl.substring(appUpdateInfoBean.apkUrl.lastIndexOf("/") + 1);
                /* 创建request　*/
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(appUpdateInfoBean.apkUrl));

                // The download goes to the public "lordelix" folder, but filePath below is built
                // from AppUtils.getApkDownloadDir(). That directory must name the same folder and
                // end with a separator, or verification and install will look in the wrong place.
                request.setDestinationInExternalPublicDir("lordelix", apkFileName);

                //设置Notification的标题
                request.setTitle("示例商城app最新版本安装包");
                //设置Notification的描述
                request.setDescription("正在为您下载示例商城app更新包");
                // 只在下载完成后显示通知栏提示
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);

                request.setMimeType("application/vnd.android.package-archive");

                // The new download id and path replace the old ones in the persisted record, so
                // the next status check queries this download.
                appUpdateInfoBean.downloadManagerId = dm.enqueue(request);
                appUpdateInfoBean.filePath = AppUtils.getApkDownloadDir() + apkFileName;
                PrefsUtil.putString("updatingApkInfoBean", appUpdateInfoBean.toString());
            }
        }
    }

    /**
     * The image directory and the ImageLoader disk cache are cleared at once, on the click itself;
     * the dialog, toast and emptied size label only follow 5 seconds later through handler.
     */
    public void setupClearCacheClick() {
        clearCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDialog().show();
                //这里是做清理缓存的地方
                ApkFileVerifier.clearDirectory(AppConfig.imageDir);
                ImageLoader.getInstance().getDiskCache().clear();


                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createDialog().dismiss();
                        show("数据清除完成");
                        // The label is emptied rather than set to a zero size.
                        cacheSizeText.setText("");
                    }
                }, 5000);

            }
        });
    }


    /**
     * With no saved download, it only shows the version-update dialog, once per app process
     * through the static versionUpdateDialogShown flag and only after its picture has loaded.
     * Otherwise it syncs the saved record with the latest versionUpdateBean and then either offers
     * the install, downloads again, checks the running download, or after too many attempts points
     * to the website.
     */
    public final void checkUpdateStatus() {


        String apkLoadingInfoBean = PrefsUtil.getString("updatingApkInfoBean", null);

        VersionUpdateUIBean versionUpdateUIBean = (VersionUpdateUIBean) PrefsUtil.getObject("versionUpdateBean");
        if (TextUtils.isEmpty(apkLoadingInfoBean)) {

            if (versionUpdateUIBean != null && versionUpdateUIBean.picLoaded) {
                try {
                    if (!LordelixApplication.versionUpdateDialogShown) {
                        VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog(MySettingActivity.this, versionUpdateUIBean);
                        versionUpdateDialog.show();
                        // The flag is set only after show() returns; if show throws, the flag
                        // stays false and a later call can try again.
                        LordelixApplication.versionUpdateDialogShown = true;
                    }
                } catch (RuntimeException ignored) {

                }
            }
            return;
        }
        Gson gson = new Gson();
        AppUpdateInfoBean appUpdateInfoBean = gson.fromJson(apkLoadingInfoBean, AppUpdateInfoBean.class);
        if (appUpdateInfoBean != null && versionUpdateUIBean != null) {
            // A non-empty md5 from the latest update info replaces the saved one, so verification
            // checks against the newest expected value.
            if (!TextUtils.isEmpty(versionUpdateUIBean.md5)) {
                if (!versionUpdateUIBean.md5.equals(appUpdateInfoBean.md5)) {
                    appUpdateInfoBean.md5 = versionUpdateUIBean.md5;
                    PrefsUtil.putString("updatingApkInfoBean", appUpdateInfoBean.toString());
                }
            }


            if (versionUpdateUIBean.notice_buttons != null) {
                for (VersionUpdateButtonBean button : versionUpdateUIBean.notice_buttons) {
                    if (button != null && button.action != null
                            && !TextUtils.isEmpty(button.action.link_type)) {
                        // Each update or force_update button with a non-empty url overwrites
                        // apkUrl, so with several such buttons the last one wins.
                        if (button.action.link_type.equals("update") || button.action.link_type.equals("force_update")) {
                            // change current appUpdateInfoBean's apkUrl for update
                            if (!TextUtils.isEmpty(button.action.url)) {
                                appUpdateInfoBean.apkUrl = button.action.url;
                                PrefsUtil.putString("updatingApkInfoBean", appUpdateInfoBean.toString());
                            }
                        }
                    }
                }
            }
        }

        // Allows attempts while the count is at most 4; counts come from installApkFile and from
        // failed verifications below, so the fifth counted attempt moves later checks to the
        // website branch.
        if (appUpdateInfoBean.installTryTimes <= 4) {
            if (!TextUtils.isEmpty(appUpdateInfoBean.downloadStatus) && appUpdateInfoBean.downloadStatus.equals("readyToInstall")) {
                boolean apkFileVerified = ApkFileVerifier.verify(appUpdateInfoBean.filePath, appUpdateInfoBean.md5);
                if (apkFileVerified) {
                    showApkReadyDialog();
                } else {
                    // re-download
                    downloadUpdateApk(appUpdateInfoBean, false);
                    appUpdateInfoBean.installTryTimes++;
                    PrefsUtil.putString("updatingApkInfoBean", appUpdateInfoBean.toString());
                }
            } else {
                // check the status of the current download
                downloadUpdateApk(appUpdateInfoBean, true);
            }
        } else {
            // more than 4 install attempts failed, offer the download from the official website
            if (!TextUtils.isEmpty(appUpdateInfoBean.downloadH5Url)) {
                // Only the go-to-website button has a callback; it opens downloadH5Url in whatever
                // app handles the link.
                DialogHelper.showTripleButtonDialog(this, "示例商城app更新失败了，去官网下载更新吧！", "取消", "去官网更新", null, new DialogHelper.ActionCallback() {
                    @Override
                    public void run() {
                        openUrl(appUpdateInfoBean.downloadH5Url);
                    }
                });
            }
        }
    }

    /**
     * If parsing or starting the view intent throws, for example when no app can open the link,
     * the exception is printed and nothing opens.
     */
    public final void openUrl(String link) {
        try {
            Uri uri = Uri.parse(link);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * The authorize button sets awaitingInstallPermission before opening this package's
     * unknown-sources settings page, so onResume retries the saved install when the user comes
     * back.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void showUnknownSourcesDialog(String message) {
        DialogHelper.showTripleButtonDialog(this, message, "拒绝", "去授权", null, new DialogHelper.ActionCallback() {
            @Override
            public void run() {
                awaitingInstallPermission = true;
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1973);
            }
        });
    }


    /**
     * Stores the raw about_us response for the click that passes it on as "content".
     */
    public void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_type", "app");
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "about_us", new NetRequestCallback(this) {
            @Override
            public void successCallBack(String response) {
                aboutContent = response;
            }
        }, params);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cm);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        cacheSizeText = (TextView) findViewById(R.id.Yf);
        versionText = (TextView) findViewById(R.id.hy);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.V3);
        personalInfoLayout = (RelativeLayout) findViewById(R.id.Y9);
        RebatenLayout = (RelativeLayout) findViewById(R.id.c);
        HelpCenterLayout = (RelativeLayout) findViewById(R.id.j2);
        environmentChangeView = (EnviromentChangeView) findViewById(R.id.q1);
        collectionText = (TextView) findViewById(R.id.c9);
        sharingText = (TextView) findViewById(R.id.nl);
        policyText = (TextView) findViewById(R.id.b9);
        cancelAccountView = (TextView) findViewById(R.id.L2);
        aboutText = (TextView) findViewById(R.id.Ad);
        clearCookieLayout = (RelativeLayout) findViewById(R.id.G1);
        orderNoticeSwitch = (ImageView) findViewById(R.id.ym);

        titleBar.setMiddleTitle("设置");
        ArrayList<CommonTitleBarMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new CommonTitleBarMenuItem(R.mipmap.a3, getString(R.string.O4)));
        titleBar.setMenuItems(menuItems);
        titleBar.setTitleBarMenuItemClickListener(index -> {
            handleTitleBarMenu(index);
        });

        Intent intent = getIntent();
        allowOrderReturnNotice = intent.getStringExtra("allow_order_return_notice");


        // Both requests are sent without waiting; their results land in aboutContent and
        // helpDocContent whenever they arrive.
        loadData();
        loadHelpDoc();

        setupClearCacheClick();
        versionName = AppUtils.getVersionName(this);
        versionText.setText(versionName);

        // Sizes the image disk cache: bytes are divided by 1024 with integer division, then shown
        // in whole KB below 1024, otherwise as MB with two decimals. Example: 3,670,016 bytes
        // becomes 3584 KB, 3584 / 1024 = 3.5, shown as "3.50 M"; 1,500 bytes shows "1k".
        File diskCache = ImageLoader.getInstance().getDiskCache().getDirectory();
        long cacheSize = 0L;

        if (diskCache != null && diskCache.isDirectory()) {
            cacheSize = ApkFileVerifier.getDirectorySize(diskCache);
        }

        cacheSize = cacheSize / 1024;


        if (cacheSize < 1024) {
            cacheSizeText.setText(String.valueOf(cacheSize) + "k");
        } else {
            DecimalFormat df = new DecimalFormat("##0.00");
            String fileSizeString = df.format(cacheSize * 1d / 1024d);
            cacheSizeText.setText(fileSizeString + " M");
        }

        //刷新一下config数据
        LordelixApplication.refreshSystemConfig(null);

        myReceiver = new MyReceiver();
        IntentFilter hideLoadingFilter = new IntentFilter();
        hideLoadingFilter.addAction("com.lordelix.ACTION_CHECKED_VERSION_API_FINISH" + ".ACTION_CHECKED_TODAY");
        // Both receivers go through AppUtils.registerNotExported, and onDestroy removes them.
        AppUtils.registerNotExported(MySettingActivity.this, myReceiver, hideLoadingFilter);

        reportReceiver = new ReportCheckResultReceiver();
        IntentFilter reportReceiverFilter = new IntentFilter();
        reportReceiverFilter.addAction("com.lordelix.action.ACTION_HAS_NEW_VERSION");
        AppUtils.registerNotExported(MySettingActivity.this, reportReceiver, reportReceiverFilter);

        if (!TextUtils.isEmpty(allowOrderReturnNotice) && allowOrderReturnNotice.equals("1")) {
            orderNoticeSwitch.setSelected(true);
        } else {
            orderNoticeSwitch.setSelected(false);
        }
        // Shows the loading dialog and starts the version check; MyReceiver closes the dialog when
        // the finish broadcast arrives.
        findViewById(R.id.gy).setOnClickListener(v-> {
            showLoadingDialog();
            VersionUpdateCheckService.startCheckWithToast(this, true);
        });
        findViewById(R.id.i5).setOnClickListener(v-> {
            logout();
        });
        // Passes aboutContent, which may still be null if the about_us request has not finished.
        findViewById(R.id.c).setOnClickListener(v-> {
            Bundle bundle = new Bundle();
            bundle.putString("content", aboutContent);
            bundle.putString("title", getString(R.string.s));
            jumpActivity(RebateHistoryActivity.class, bundle, true);
        });
        // Each link button reads the current system config at click time and opens its URL as a
        // web HotPic; with a null config or empty URL this one does nothing.
        findViewById(R.id.Y9).setOnClickListener(v-> {
            SystemConfigBean systemConfigBean = ConfigManager.getSystemConfig();
            if (systemConfigBean != null && !TextUtils.isEmpty(systemConfigBean.personal_info_collection_list_url)) {
                HotPic hotPic = new HotPic();
                hotPic.link_type = "web";
                hotPic.url = systemConfigBean.personal_info_collection_list_url;
                HotPicJumper.jumpWithDefaults(this, hotPic);
            }
        });
        findViewById(R.id.pv).setOnClickListener(v-> {
            SystemConfigBean systemConfigBean = ConfigManager.getSystemConfig();
            // Unlike the other link buttons, this one tells the user with a toast when its URL is
            // not configured.
            if (systemConfigBean != null && !TextUtils.isEmpty(systemConfigBean.third_party_info_sharing_list_url)) {
                HotPic hotPic = new HotPic();
                hotPic.link_type = "web";
                hotPic.url = systemConfigBean.third_party_info_sharing_list_url;
                HotPicJumper.jumpWithDefaults(this, hotPic);
            } else {
                show("第三方信息共享清单链接未配置");
            }

        });
        findViewById(R.id.j2).setOnClickListener(v-> {
            jumpActivity(HelpCenterActivity.class, true);
        });
        // Same pattern as the collection-list button: an empty private_policy_url makes the tap do
        // nothing.
        findViewById(R.id.Ib).setOnClickListener(v-> {
            SystemConfigBean systemConfigBean = ConfigManager.getSystemConfig();
            if (systemConfigBean != null && !TextUtils.isEmpty(systemConfigBean.private_policy_url)) {
                HotPic hotPic = new HotPic();
                hotPic.link_type = "web";
                hotPic.url = systemConfigBean.private_policy_url;
                HotPicJumper.jumpWithDefaults(this, hotPic);
            }
        });
        findViewById(R.id.Lr).setOnClickListener(v-> {
            SystemConfigBean systemConfigBean = ConfigManager.getSystemConfig();
            if (systemConfigBean != null && !TextUtils.isEmpty(systemConfigBean.user_contract_url)) {
                HotPic hotPic = new HotPic();
                hotPic.link_type = "web";
                hotPic.url = systemConfigBean.user_contract_url;
                HotPicJumper.jumpWithDefaults(this, hotPic);
            }
        });
        findViewById(R.id.Wy).setOnClickListener(v-> {
            onCancelAccountClick(v);

        });
        findViewById(R.id.G1).setOnClickListener(v-> {
            onClearCookiesClick(v);

        });
        findViewById(R.id.ym).setOnClickListener(v-> onOrderNoticeClick(v));
    }

    /**
     * Sends the inverse of the switch's current state and flips the switch only after the server
     * reports success, so a failed request leaves it unchanged. Example: a selected switch sends
     * "0" and becomes unselected on success.
     */
    public final void toggleOrderReturnNotice() {
        HashMap<String, String> params = new HashMap<>();
        String value = "0";

        if (orderNoticeSwitch.isSelected()) {
            value = "0";
        } else {
            value = "1";
        }
        params.put("value", value);

        HttpHelper.post(this, Constant.getMemberServiceUrl() + "set_allow_order_return_notice", new NetRequestCallback(this) {
            public void successCallBack(String response) {
                super.successCallBack(response);
                orderNoticeSwitch.setSelected(!orderNoticeSwitch.isSelected());
            }
        }, params);
    }

    /**
     * Removes all cookies, deletes the two WebView database files, then recursively deletes the
     * two WebView cache folders if they exist.
     */
    public final void clearWebCache() {
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // WebView 缓存文件
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + "/webcache");

        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");

        // 删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteRecursively(webviewCacheDir);
        }
        // 删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteRecursively(appCacheDir);
        }

    }

    /**
     * Deletes depth first: each child is deleted before its parent directory, because File.delete
     * does not remove a directory that still has entries. Return values are ignored, so a file
     * that cannot be deleted stays silently.
     */
    public final void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    //递归删除目录中的子目录下
                    deleteRecursively(files[i]);
                }
            }
            file.delete();
        }
    }

    /**
     * Runs on each return to the screen, but only retries the install when the authorize button
     * was used; the flag is cleared after the attempt.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (awaitingInstallPermission) {
            installSavedApk();
            awaitingInstallPermission = false;
        }
    }
}
