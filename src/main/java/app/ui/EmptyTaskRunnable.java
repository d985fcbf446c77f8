/*
 * Cancel action of the share authorization dialog; run does nothing, so dismissing the dialog
 * requests no share details.
 */
package app.ui;

import com.lordelix.base.util.DialogHelper;

/**
 * 授权对话框取消回调
 */
public class EmptyTaskRunnable implements DialogHelper.ActionCallback {

    public final ShareAuthDialogCallback shareCallback;

    public EmptyTaskRunnable(ShareAuthDialogCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    @Override
    public void run() {
        // 取消授权，不做任何事
    }
}
