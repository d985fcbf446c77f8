/*
 * Abstract base activity that keeps a share listener, which shows status messages and reports each
 * finished share through the ConfirmCallback methods.
 */
package com.lordelix.base.activity;

import com.lordelix.base.listener.ConfirmCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 分享 activity 的基类
 */

public abstract class SNSActivity extends NetBaseActivity implements ConfirmCallback {

    private SocializeListeners.SnsPostListener shareListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {
            show("开始分享");
        }

        @Override
        public void onComplete(SHARE_MEDIA media, int eCode, SocializeEntity entity) {
            // Only code 200 counts as success and passes the media's string form to onConfirmText.
            // Any other code calls onConfirm and then asks the user to retry later.
            if (eCode == 200) {
                show("分享成功");
                onConfirmText(media.toString());
            } else {
                onConfirm();
                show("本次分享没有成功，请稍后再试");
            }
        }
    };

}
