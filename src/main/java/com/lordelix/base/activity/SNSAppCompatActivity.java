/*
 * Base activity that turns a SNSBean into a full-screen share dialog. When the user picks a
 * platform, it tags the share link for that platform and hands it to ShareHelper. setShareData
 * must run first: it stores the bean and keeps its shareUrl, and the WeChat URL (falling back to
 * shareUrl), as templates. Each later onShare call therefore rewrites from the placeholder
 * version, not from the previous platform's result. showShare checks the data, asks for storage
 * permission, and only on grant builds the dialog from the current title, content, reward flag and
 * last-button type. A successful share is reported to the bean's callbackUrl; failure and cancel
 * only show a message.
 */
package com.lordelix.base.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;

import com.lordelix.R;
import com.lordelix.base.model.SNSBean;
import com.lordelix.base.model.ShareDashLastBtnTypeEnum;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.ui.DensityUtil;
import app.ui.PermissionCallback;
import app.ui.ShareActionListener;
import app.ui.ShareCallback2;
import app.ui.ShareDialog;
import app.ui.ShareHelper;

/**
 * 集成几个分享功能的SNS支持的基类
 *
 */
public class SNSAppCompatActivity extends NetBaseAppCompatActivity implements ShareActionListener, ShareCallback2 {
    public final int styleOne = 1;
    public final int styleTwo = 2;
    public final int styleThree = 3;
    /**
     * Default dialog texts. setDialogText replaces them, and showDialog reads them each time it
     * builds a dialog, so a change only affects dialogs opened afterwards.
     */
    public String dialogTitle = "分享到";
    public String dialogContent = "分享给好友来禾米一起省钱，还可获得而外奖励。";
    public boolean rewardVisible = false;


    /**
     * Both templates still contain the placeholder GHSHAREWEBID; onShare writes the replaced
     * result into shareData.shareUrl and never changes these. For example, a template ending in
     * from=GHSHAREWEBID becomes from=sqq for QQ.
     */
    public String shareUrlTemplate;
    public String weixinShareUrlTemplate;


    /**
     * 分享数据
     */
    public SNSBean shareData;


    public ShareDialog shareDialog;
    /**
     * Role of the dialog's last button, starting as RewardRule; onLastButtonClick replaces it and
     * reopens the dialog with the new role.
     */
    public ShareDashLastBtnTypeEnum lastButtonType = ShareDashLastBtnTypeEnum.RewardRule;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the Umeng share API so platform share and login flows
        // that return through onActivityResult can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public SNSAppCompatActivity() {
    }


    /**
     * 打开分享窗口
     */
    public static void openShareDialog(SNSAppCompatActivity activity) {
        activity.showDialog();
    }

    @Override
    public void onShare(SHARE_MEDIA platform) {
        // Tags by platform: SINA tsina, WEIXIN weixin, WEIXIN_CIRCLE tqf, QQ sqq, QZONE qzone;
        // both WeChat targets use the WeChat template. Any other platform does nothing. Requires
        // that setShareData ran with a non-null bean, since shareData and both templates are read
        // here.
        switch (platform) {
            case SINA:
                shareData.shareUrl = shareUrlTemplate.replace("GHSHAREWEBID", "tsina");
                ShareHelper.share(SNSAppCompatActivity.this, shareData, SHARE_MEDIA.SINA, SNSAppCompatActivity.this);

                // onShareStarted runs right after ShareHelper.share returns; it is empty in this
                // class.
                onShareStarted();

                break;
            case WEIXIN:
                shareData.shareUrl = weixinShareUrlTemplate.replace("GHSHAREWEBID", "weixin");
                ShareHelper.share(SNSAppCompatActivity.this, shareData, SHARE_MEDIA.WEIXIN, SNSAppCompatActivity.this);

                onShareStarted();

                break;
            case WEIXIN_CIRCLE:
                shareData.shareUrl = weixinShareUrlTemplate.replace("GHSHAREWEBID", "tqf");
                ShareHelper.share(SNSAppCompatActivity.this, shareData, SHARE_MEDIA.WEIXIN_CIRCLE, SNSAppCompatActivity.this);

                onShareStarted();


                break;
            case QQ:
                shareData.shareUrl = shareUrlTemplate.replace("GHSHAREWEBID", "sqq");
                ShareHelper.share(SNSAppCompatActivity.this, shareData, SHARE_MEDIA.QQ, SNSAppCompatActivity.this);

                onShareStarted();
                break;
            case QZONE:
                shareData.shareUrl = shareUrlTemplate.replace("GHSHAREWEBID", "qzone");
                ShareHelper.share(SNSAppCompatActivity.this, shareData, SHARE_MEDIA.QZONE, SNSAppCompatActivity.this);

                onShareStarted();
                break;
            default:
                break;
        }
    }

    /**
     * 设置分享面板文本
     *
     * @param title   标题
     * @param content 内容
     */
    public void setDialogText(String title, String content) {
        // A null or empty argument keeps the current text, so either part can be changed alone.
        if (!TextUtils.isEmpty(title)) dialogTitle = title;
        if (!TextUtils.isEmpty(content)) dialogContent = content;
    }

    public void setRewardVisible(boolean visible) {
        rewardVisible = visible;
        // Changing the reward flag also starts the whole share flow at once, including the data
        // check and the permission request.
        showShare(); //直接弹窗显示
    }

    /**
     * 设置分享数据
     *
     * @param shareData 分享数据
     */
    @Override
    public void setShareData(SNSBean shareData) {
        // A null bean is ignored and the previous data and templates stay in place.
        if (shareData != null) {
            SNSAppCompatActivity.this.shareData = shareData;
            // The template keeps the URL as given here, because onShare later overwrites
            // shareData.shareUrl with a platform-tagged copy.
            shareUrlTemplate = new String(shareData.shareUrl);

            //取微信专用分享链接【shareUrl】
            String targetWeixinShareUrl = !TextUtils.isEmpty(SNSAppCompatActivity.this.shareData.weixinShareUrl) ? SNSAppCompatActivity.this.shareData.weixinShareUrl : shareUrlTemplate;
            // An empty or missing weixinShareUrl falls back to shareUrl. SNSBean.fromJson yields
            // an empty string for a missing key, so the fallback applies in that case too.
            weixinShareUrlTemplate = new String(targetWeixinShareUrl);
        }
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
    public void onShareStarted() {

    }

    @Override
    public void onLastButtonClick(ShareDashLastBtnTypeEnum dashLastBtnTypeEnum) {
        lastButtonType = dashLastBtnTypeEnum;
        // Stores the chosen role and runs showShare again, so a new ShareDialog is built with that
        // role.
        showShare();
    }

    @Override
    public void onShareSuccess(SHARE_MEDIA share_media) {
        shareToMedia(share_media);
    }

    private void shareToMedia(SHARE_MEDIA share_media) {
        // Reports the successful platform to the bean's callbackUrl through ShareHelper.
        ShareHelper.reportShare(this, share_media, shareData.callbackUrl);
    }

    @Override
    public void showShare() {
        // Without data the flow stops with a message, before any permission request.
        if (shareData == null) {
            show("请先设置分享数据");
            return;
        }

        //1.获取动态权限
        requestWriteExternalStoragePermission(20012, "禾米网app需要存储器读写权限，请授予权限", new PermissionCallback() {
            @Override
            public void onPermissionGranted(int requestCode) {
                // The dialog opens only from the granted callback; 20012 is the request code
                // passed for this permission request.
                openShareDialog(SNSAppCompatActivity.this);
            }
        });
    }

    private void showDialog() {
        // A new ShareDialog is built on each call from the current shareData, lastButtonType,
        // texts and reward flag, and is kept in shareDialog.
        shareDialog = new ShareDialog(SNSAppCompatActivity.this, R.style.t, SNSAppCompatActivity.this, shareData, lastButtonType);
        shareDialog.setDialogText(dialogTitle, dialogContent);
        shareDialog.setRewardVisible(rewardVisible);
        shareDialog.show();

        //全屏显示
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        int screenWidth = DensityUtil.getDisplayMetrics(SNSAppCompatActivity.this).widthPixels;
        int screenHeight = DensityUtil.getDisplayMetrics(SNSAppCompatActivity.this).heightPixels;
        lp.width = screenWidth;
        lp.height = screenHeight;
        shareDialog.getWindow().setAttributes(lp);
    }

}
