/*
 * Asks the public service whether a newer app version exists. If the reply names a notice picture,
 * it makes sure the picture is on disk, then saves the reply under "versionUpdateBean" and
 * broadcasts ACTION_HAS_NEW_VERSION. Callers queue a check with startCheck or startCheckWithToast;
 * onHandleIntent reads the optional showToast flag and calls checkVersion. checkVersion first
 * clears cached update data when its version is already installed, then posts the current version
 * name. A missing picture is fetched by downloadNoticePic, which retries through the retryCount
 * field shared by every download in this service instance.
 */
package com.lordelix.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lordelix.R;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.AppUtils;
import com.lordelix.model.AppUpdateInfoBean;
import com.lordelix.model.VersionUpdateUIBean;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;

import app.ui.ApkFileVerifier;
import app.ui.DownloadCallback;
import app.ui.HttpHelper;
import app.ui.RequestCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.ToastUtil;
import com.lordelix.base.common.AppConfig;

public class VersionUpdateCheckService extends IntentService {

    public final static String ACTION_CHECK_VERSION = "com.lordelix.action.ACTING_CHECK_VERSION";
    /**
     * Never reset, so one service instance makes at most four download attempts in total. Four
     * failures in a row move the count from 0 to 3, and the fourth failure stops silently.
     */
    public int retryCount = 0;

    public VersionUpdateCheckService() {
        super("VersionUpdateCheckService");
    }

    /**
     * This sends no showToast extra, so onHandleIntent reads it as false.
     */
    public static void startCheck(Context context) {
        Intent intent = new Intent(context, VersionUpdateCheckService.class);
        intent.setAction(ACTION_CHECK_VERSION);
        context.startService(intent);
    }

    public static void startCheckWithToast(Context context, boolean showToast) {
        Intent intent = new Intent(context, VersionUpdateCheckService.class);
        intent.setAction(ACTION_CHECK_VERSION);
        intent.putExtra("showToast", showToast);
        context.startService(intent);
    }

    /**
     * 下载更新版本提示广告图
     */
    public final void downloadNoticePic(final VersionUpdateUIBean updateBean) {

        // The local file name is the URL text after its last '/', so ".../img/notice.png" is saved
        // as imageDir + "notice.png". If there is no '/', lastIndexOf gives -1 and the whole URL
        // is used. hasLocalNoticePic uses the same naming, which lets a later check find the file.
        ApkFileVerifier.downloadFile(updateBean.notice_pic_url, AppConfig.imageDir + updateBean.notice_pic_url.substring(updateBean.notice_pic_url.lastIndexOf("/") + 1), new DownloadCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String exception) {
                // Each retry calls downloadNoticePic again with the same bean. Once the retries
                // run out, the bean is neither saved nor broadcast.
                if (retryCount < 3) {
                    retryCount++;
                    downloadNoticePic(updateBean);
                }
            }

            @Override
            public void onSuccess(String localPath) {
                // picLoaded is set before the bean is saved, so whoever reads it later knows the
                // picture is already on disk.
                updateBean.picLoaded = true;
                PrefsUtil.putObject(updateBean, "versionUpdateBean");
                Intent intent = new Intent("com.lordelix.action.ACTION_HAS_NEW_VERSION");
                VersionUpdateCheckService.this.sendBroadcast(intent);
            }
        });
    }

    /**
     * 是否有可用的新版本
     */
    public final void checkVersion(final boolean showToast) {

        String apkJson = PrefsUtil.getString("updatingApkInfoBean");
        // The cached apk info is cleared whenever its versionCode equals the installed
        // version code.
        if (!android.text.TextUtils.isEmpty(apkJson)) {
            // Only non-empty stored text is parsed. If it parses to null, the entry is left as it
            // is.
            com.google.gson.Gson gson = new com.google.gson.Gson();
            AppUpdateInfoBean apkInfoBean = gson.fromJson(apkJson, AppUpdateInfoBean.class);
            if (apkInfoBean != null && apkInfoBean.versionCode == AppUtils.getVersionCode(this)) {
                //已安装最新版本,清除缓存的apk信息
                PrefsUtil.putString("updatingApkInfoBean", null);
            }
        }

        // The server gets the version name, not the version code, along with a fixed platform
        // value.
        HashMap<String, String> para = new HashMap<String, String>();
        para.put("app_version", AppUtils.getVersionName(this));
        para.put("system_type", "android");
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "check_version", new RequestCallback() {

            @Override
            public void requestFinish() {
                // super runs first. The finish action is broadcast whenever RequestCallback
                // reports the request finished, whether or not an update was found.
                super.requestFinish();
                Intent intent = new Intent("com.lordelix.ACTION_CHECKED_VERSION_API_FINISH.ACTION_CHECKED_TODAY");
                VersionUpdateCheckService.this.sendBroadcast(intent);
            }

            @Override
            public void successCallBack(String requestResult) {
                // A bare empty array cannot be mapped onto an object by Gson, so it is rewritten
                // as "{}". The bean then has no notice_pic_url and falls into the no-update
                // branch.
                if (requestResult.equals("[]")) {
                    requestResult = "{}";
                }
                Gson gson = new Gson();
                VersionUpdateUIBean updateBean = gson.fromJson(requestResult, VersionUpdateUIBean.class);
                // Only a reply with a non-empty picture URL counts as a new version; any other
                // reply is handled like no update.
                if (updateBean != null && !TextUtils.isEmpty(updateBean.notice_pic_url)) {

                    if (hasLocalNoticePic(updateBean.notice_pic_url)) {
                        updateBean.picLoaded = true;
                        PrefsUtil.putObject(updateBean, "versionUpdateBean");
                        Intent intent = new Intent("com.lordelix.action.ACTION_HAS_NEW_VERSION");
                        VersionUpdateCheckService.this.sendBroadcast(intent);
                    } else {
                        downloadNoticePic(updateBean);
                    }
                } else {
                    // The string resource is shown only when the caller asked for a toast.
                    if (showToast) ToastUtil.showToast(VersionUpdateCheckService.this.getString(R.string.M3));
                }
            }
        }, para);
    }

    /**
     * Builds the file path with the same last-'/' rule as downloadNoticePic and checks only that
     * the file exists, not what it contains.
     */
    public final boolean hasLocalNoticePic(String url) {
        String filePath = AppConfig.imageDir + url.substring(url.lastIndexOf("/") + 1);
        File file = new File(filePath);
        return file.exists();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CHECK_VERSION.equals(action)) {
                // Defaults to false when the extra is missing, as it is for startCheck.
                boolean showToast = intent.getBooleanExtra("showToast", false);
                checkVersion(showToast);
            }
        }
    }
}
