// Stand-in for the Umeng share SDK entry point (com.umeng.socialize.UMShareAPI): no share or
// sign-in service is configured here, so every third-party sign-in fails with an error callback.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Platform-app checks and third-party sign-in.
 */
public class UMShareAPI {
    /** action value passed to UMAuthListener for an authorization. */
    static final int ACTION_AUTHORIZE = 0;
    /** action value passed to UMAuthListener for a profile fetch. */
    static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /**
     * Results of platform screens are not awaited: no share or sign-in is ever handed to one.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Whether the platform's own app is installed on this device.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String packageName = packageOf(platform);
        if (packageName == null) {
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
     * Third-party authorization. It never succeeds here: onStart, then onError.
     */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        failAuth(activity, platform, ACTION_AUTHORIZE, listener);
    }

    /**
     * Third-party profile fetch. It never succeeds here: onStart, then onError.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        failAuth(activity, platform, ACTION_GET_PROFILE, listener);
    }

    private void failAuth(Activity activity, final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Throwable error = new Throwable(failureMessage(activity, platform));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, action, error);
            }
        });
    }

    /**
     * The reason a share or sign-in through the platform did not go through.
     */
    String failureMessage(Activity activity, SHARE_MEDIA platform) {
        if (platform == null) {
            return "未选择分享平台";
        }
        if (!isInstall(activity, platform)) {
            return "未安装客户端";
        }
        return "服务不可用";
    }

    private static String packageOf(SHARE_MEDIA platform) {
        if (platform == null) {
            return null;
        }
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            case SINA:
                return "com.sina.weibo";
            default:
                return null;
        }
    }
}
