package app.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.lordelix.base.model.SNSBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.HashMap;

/**
 * Shares through the share SDK (a link with title, text and picture; or a picture; or a text) and
 * tells the server of a finished share.
 */
public class ShareHelper {

    /**
     * Shares shareData's link (shareUrl, shareTitle, shareContent, sharePicUrl) to platform; the
     * outcome goes to listener (onShareSuccess / onShareFailed / onShareCancel).
     */
    public static void share(Activity activity, SNSBean shareData, SHARE_MEDIA platform, final ShareActionListener listener) {
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(webOf(activity, shareData))
                .setCallback(outcomeTo(listener))
                .share();
    }

    /**
     * As above, with the outcome told to a ShareCallback: a failure to onStart, a success to
     * onPlatformSelected(platform) and a cancel to onFinish (TaoLiJinMainActivity shows its
     * messages from these).
     */
    public static void share(Activity activity, SNSBean shareData, SHARE_MEDIA platform, final ShareCallback callback) {
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(webOf(activity, shareData))
                .setCallback(outcomeTo(callback == null ? null : new ShareActionListener() {
                    @Override
                    public void setShareData(SNSBean data) {
                    }

                    @Override
                    public void showShare() {
                    }

                    @Override
                    public void onShareSuccess(SHARE_MEDIA media) {
                        callback.onPlatformSelected(media);
                    }

                    @Override
                    public void onShareFailed() {
                        callback.onStart();
                    }

                    @Override
                    public void onShareCancel() {
                        callback.onFinish();
                    }
                }))
                .share();
    }

    /**
     * Shares the picture file at imagePath, or, when imagePath is empty, the text.
     */
    public static void share(Activity activity, SHARE_MEDIA platform, final ShareActionListener listener,
                             String imagePath, String text) {
        ShareAction action = new ShareAction(activity).setPlatform(platform);
        if (!TextUtils.isEmpty(imagePath)) {
            action.withMedia(new UMImage(activity, new File(imagePath)));
        } else {
            action.withText(text);
        }
        action.setCallback(outcomeTo(listener)).share();
    }

    /** Tells listener how the share ended. */
    private static UMShareListener outcomeTo(final ShareActionListener listener) {
        return new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA media) {
                }

                @Override
                public void onResult(SHARE_MEDIA media) {
                    if (listener != null) {
                        listener.onShareSuccess(media);
                    }
                }

                @Override
                public void onError(SHARE_MEDIA media, Throwable t) {
                    if (listener != null) {
                        listener.onShareFailed();
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA media) {
                    if (listener != null) {
                        listener.onShareCancel();
                    }
                }
            };
    }

    private static UMWeb webOf(Activity activity, SNSBean shareData) {
        UMImage thumb = TextUtils.isEmpty(shareData.sharePicUrl) ? null : new UMImage(activity, shareData.sharePicUrl);
        return new UMWeb(shareData.shareUrl, shareData.shareTitle, shareData.shareContent, thumb);
    }

    /**
     * Tells the server of a share to platform: posts to callbackUrl with its "GHSHAREWEBID" replaced
     * by the platform's channel tag (weixin, tqf, sqq, qzone, tsina). Nothing is sent without a
     * callbackUrl.
     */
    public static void reportShare(Activity activity, SHARE_MEDIA platform, String callbackUrl) {
        if (TextUtils.isEmpty(callbackUrl)) {
            return;
        }
        HttpHelper.post(activity, callbackUrl.replace("GHSHAREWEBID", channelOf(platform)),
                new RequestCallback(false), new HashMap<String, String>());
    }

    public static void postShareCallback(Activity activity, SHARE_MEDIA platform, String callbackUrl) {
        reportShare(activity, platform, callbackUrl);
    }

    private static String channelOf(SHARE_MEDIA platform) {
        if (platform == null) {
            return "";
        }
        switch (platform) {
            case WEIXIN:
                return "weixin";
            case WEIXIN_CIRCLE:
                return "tqf";
            case QQ:
                return "sqq";
            case QZONE:
                return "qzone";
            case SINA:
                return "tsina";
            default:
                return platform.toString().toLowerCase();
        }
    }
}
