package app.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.lordelix.model.HotPic;

/**
 * The "AppJsInterface" object of the pages that show server HTML in a plain WebView (message
 * detail, mall detail, plain web page). A page can open an app link (a hot pic as JSON) or
 * close itself; both run on the UI thread. The WebView argument is not needed.
 */
public class JsBridge {
    private final Activity activity;

    public JsBridge(Activity activity, WebView webView) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void hotPicJumper(final String json) {
        final HotPic hotPic = new Gson().fromJson(json, HotPic.class);
        if (hotPic == null || TextUtils.isEmpty(hotPic.link_type) || !(activity instanceof BaseActivityContext)) {
            return;
        }
        activity.runOnUiThread(() -> HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, hotPic));
    }

    @JavascriptInterface
    public void closePage() {
        activity.runOnUiThread(activity::finish);
    }
}
