/*
 * Activity layer that holds share data, shows a full-screen share dialog and shares to one of five
 * platforms through ShareHelper. It reports success, failure or cancel with toasts. setShareData
 * must come first. It stores the data and keeps the URL template in shareUrl, which onShare fills
 * for each platform, and showShare only shows a prompt while no data is set. After a success,
 * shareToMedia posts to the data's callbackUrl.
 */
package com.lordelix.base.activity;

import android.content.Intent;
import android.view.WindowManager;

import com.lordelix.R;
import com.lordelix.base.model.SNSBean;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.ui.DensityUtil;
import app.ui.ShareActionListener;
import app.ui.ShareCallback2;
import app.ui.ShareDialog;
import app.ui.ShareHelper;

public abstract class LordelixSNSActivity extends LordelixNetBaseActivity implements ShareActionListener, ShareCallback2 {
    //友盟分享相关
    public SNSBean shareData;
    public ShareDialog shareDialog;
    public String shareUrl;

    @Override
    public void onShare(SHARE_MEDIA shareMedia) {
        // Each case fills the GHSHAREWEBID placeholder in the saved template with that platform's
        // token and writes the result into shareData.shareUrl. For example, "?from=GHSHAREWEBID"
        // becomes "?from=qzone" for QZONE. Reading from shareUrl keeps the placeholder available
        // for the next share. Platforms without a case share nothing.
        switch (shareMedia) {
            case WEIXIN:
                shareData.shareUrl = shareUrl.replace("GHSHAREWEBID", "weixin");
                ShareHelper.share(this, shareData, SHARE_MEDIA.WEIXIN, this);
                break;
            case WEIXIN_CIRCLE:
                shareData.shareUrl = shareUrl.replace("GHSHAREWEBID", "tqf");
                ShareHelper.share(this, shareData, SHARE_MEDIA.WEIXIN_CIRCLE, this);
                break;
            case QQ:
                shareData.shareUrl = shareUrl.replace("GHSHAREWEBID", "sqq");
                ShareHelper.share(this, shareData, SHARE_MEDIA.QQ, this);
                break;
            case QZONE:
                shareData.shareUrl = shareUrl.replace("GHSHAREWEBID", "qzone");
                ShareHelper.share(this, shareData, SHARE_MEDIA.QZONE, this);
                break;
            case SINA:
                shareData.shareUrl = shareUrl.replace("GHSHAREWEBID", "tsina");
                ShareHelper.share(this, shareData, SHARE_MEDIA.SINA, this);
                break;
        }

    }

    @Override
    public void onShareSuccess(SHARE_MEDIA platform) {
        show("分享成功");
        shareToMedia(platform);

    }

    @Override
    public void onShareFailed() {
        show("本次分享没有成功，请稍后再试");

    }

    @Override
    public void onShareCancel() {
        show("分享取消了");

    }

    @Override
    public void setShareData(SNSBean shareData) {
        if (shareData != null) {
            this.shareData = shareData;
            // The template is kept apart from shareData because onShare overwrites
            // shareData.shareUrl. A null argument leaves the earlier data in place.
            shareUrl = new String(shareData.shareUrl);
        }
    }

    @Override
    public void showShare() {
        if (shareData == null) {
            show("请先设置分享数据");
        } else {
            showShareDialog();

        }

    }

    public void showShareDialog() {
        // A new dialog is built on every call. Once it is showing, its window is stretched to the
        // display's full pixel width and height.
        shareDialog = new ShareDialog(this, R.style.t, this, shareData);
        shareDialog.show();
        WindowManager.LayoutParams dialogWindowAttr = shareDialog.getWindow().getAttributes();
        int width = DensityUtil.getDisplayMetrics(this).widthPixels;
        int height = DensityUtil.getDisplayMetrics(this).heightPixels;
        dialogWindowAttr.width = width;
        dialogWindowAttr.height = height;
        shareDialog.getWindow().setAttributes(dialogWindowAttr);

    }

    //分享成功后，通过callbackUrl回调
    public final void shareToMedia(SHARE_MEDIA platform) {
        // The post uses the callbackUrl of whatever data is set at the time of the callback.
        ShareHelper.postShareCallback(this, platform, shareData.callbackUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the share SDK so it can complete shares that went through
        // another app's screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
