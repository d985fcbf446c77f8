/*
 * Confirm action of the share authorization dialog: starts the Taobao login with an
 * AuthResultCallback, which keeps this runnable to reach its ShareAuthDialogCallback's delegate
 * and goods.
 */
package app.ui;

import com.lordelix.base.util.DialogHelper;
import com.lordelix.common.LordelixApplication;

/**
 * 授权确认后执行淘宝授权
 */
public class AuthDialogRunnable implements DialogHelper.ActionCallback {

    public final ShareAuthDialogCallback shareCallback;

    public AuthDialogRunnable(ShareAuthDialogCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    @Override
    public void run() {
        LordelixApplication.showTaobaoLogin(new AuthResultCallback(this));
    }
}
