package com.lordelix.base.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lidroid.xutils.http.RequestParams;
import com.lordelix.base.common.Constant;
import com.lordelix.model.HotPic;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import app.ui.HttpHelper;
import app.ui.ToastUtil;

/**
 * App-wide helpers: version, installed apps, dates, web view agent and storage paths.
 */
public final class AppUtils {

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app behind the hot pic's scheme link (app_url, else url). When no app takes the
     * link, onFailure runs if given.
     */
    public static void launchAppByScheme(Activity activity, HotPic hotPic, DialogHelper.ActionCallback onFailure) {
        String scheme = hotPic == null ? null : (!TextUtils.isEmpty(hotPic.app_url) ? hotPic.app_url : hotPic.url);
        boolean started = false;
        if (activity != null && !TextUtils.isEmpty(scheme)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                try {
                    activity.startActivity(intent);
                    started = true;
                } catch (Exception e) {
                    started = false;
                }
            }
        }
        if (!started && onFailure != null) {
            onFailure.run();
        }
    }

    /**
     * Opens the public account page at url inside WeChat; without WeChat a toast says so.
     */
    public static void openWeixinPublicAccount(Activity activity, String url) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, Constant.WEIXIN_APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast("请您先安装微信");
            return;
        }
        OpenWebview.Req req = new OpenWebview.Req();
        req.url = url;
        api.sendReq(req);
    }

    /**
     * Adds the app's own tag to the web view's user agent, e.g.
     * "... Hemi/2.1.0/Android33/Xiaomi-M2012K11AC". A second call adds nothing.
     */
    public static void appendUserAgent(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        String agent = settings.getUserAgentString();
        String tag = "Hemi/" + getVersionName(context) + "/Android" + Build.VERSION.SDK_INT + "/"
                + Build.MANUFACTURER + "-" + Build.MODEL;
        if (agent == null) {
            settings.setUserAgentString(tag);
        } else if (!agent.contains(tag)) {
            settings.setUserAgentString(agent + " " + tag);
        }
    }

    /**
     * Registers a receiver of the app's own broadcasts, closed to other apps where the platform
     * has the flag (API 33 and later).
     */
    public static Intent registerNotExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }

    /**
     * Adds the common request parameters (HttpHelper.buildCommonParams) to an upload's body.
     */
    public static void addCommonParams(Context context, RequestParams params) {
        for (Map.Entry<String, String> entry : HttpHelper.buildCommonParams(context).entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getCurrentDate() {
        return formatDate(System.currentTimeMillis());
    }

    /**
     * Epoch milliseconds as "yyyy-MM-dd".
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Epoch milliseconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * An amount with two decimals: "12.5" gives "12.50". Text that is not a number comes back
     * as it is; null gives "".
     */
    public static String formatMoney(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "";
        }
        try {
            return new BigDecimal(amount.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /**
     * Where update packages are downloaded: the public "lordelix" folder, with a trailing "/".
     */
    public static String getApkDownloadDir() {
        return AppVersionUtils.getRootPath() + File.separator;
    }
}
