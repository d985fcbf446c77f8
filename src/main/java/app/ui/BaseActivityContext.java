package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;

/**
 * The screen a hot pic jump (HotPicJumper, LinkJumper) starts from. The web page screens override
 * the web view members; on other screens a link opens the web page screen, and there is no page
 * to run script in or to share a picture from.
 */
public interface BaseActivityContext {

    void doJump(Intent intent, boolean needLogin);

    void doCloseCurrentPage();

    void doJumpToMyService(HashMap<String, String> params);

    void doSendBroadcast(Intent intent);

    void postRunnable(Runnable runnable);

    default Activity getActivity() {
        return (Activity) this;
    }

    default void showToast(String message) {
        ToastUtil.showToast(message);
    }

    /**
     * Opens the link in the app's web page screen.
     */
    default void loadUrlInWebView(String url) {
        Intent intent = new Intent();
        intent.setClassName(getActivity(), "com.lordelix.activity.CustomWebViewActivity");
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        doJump(intent, false);
    }

    /**
     * Runs script in the screen's web page; a screen without one has nothing to run it in.
     */
    default void evaluateJavascriptOnUi(String javascript) {
    }

    default void openInSystemBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        doJump(intent, false);
    }

    /**
     * Closes the dialogs the screen has open before it leaves for another app; BaseAppCompatActivity
     * closes the one DialogHelper shows.
     */
    default void dismissDialogs() {
    }

    /**
     * Saves a picture from the screen's web page and shares it; only web page screens have one.
     */
    default void saveShareImage(String imageData, String shareType) {
    }
}
