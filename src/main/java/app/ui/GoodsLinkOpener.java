package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.base.util.PageJumperAlertDialogUtil;
import com.lordelix.newversion.model.JumpAlertDialogBean;

/**
 * Opens a goods card's shop link the way the goods lists do: the server's click action (a jump
 * with an alert) when there is one, else the click URL in the in-app web page, which needs a
 * signed-in user. With neither, nothing opens.
 */
public class GoodsLinkOpener {

    public static void open(Activity activity, JumpAlertDialogBean clickAction, String clickUrl) {
        if (clickAction != null) {
            PageJumperAlertDialogUtil.dispatchJumpAlert(activity, clickAction);
        } else if (!TextUtils.isEmpty(clickUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", UrlEncoder.encode(clickUrl));
            ((LoginChecker) activity).jumpActivity(CustomWebViewActivity.class, bundle, true);
        }
    }
}
