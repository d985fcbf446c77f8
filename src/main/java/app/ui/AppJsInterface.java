package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.lordelix.base.activity.SNSAppCompatActivity;
import com.lordelix.base.model.SNSBean;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.HotPic;

/**
 * The "AppJsInterface" object of the forum's article pages. The page can open an app link, share
 * the article (with the share data set by the article screen), report a post (the id is kept in
 * LordelixApplication.reportId and the screen's report panel is opened by broadcast) and scroll
 * the article's goods page to a goods entry (by broadcast to the article screen). Everything that
 * touches views runs on the UI thread. The WebView argument is not needed.
 */
public class AppJsInterface {
    public static final String ACTION_SHOW_EXPOSE_DIALOG = "com.lordelix.action.ACTION_SHOW_EXPOSE_DIALOG";
    public static final String ACTION_BBS_SCROLL_TO_GOODS = "com.lordelix.action.ACTION_BBS_SCROLL_TO_GOODS";

    private final Context context;
    private SNSBean snsBean;

    public AppJsInterface(Context context, WebView webView) {
        this.context = context;
    }

    public void setSNSBean(SNSBean snsBean) {
        this.snsBean = snsBean;
    }

    @JavascriptInterface
    public void hotPicJumper(String json) {
        final HotPic hotPic = new Gson().fromJson(json, HotPic.class);
        if (hotPic == null || TextUtils.isEmpty(hotPic.link_type) || !(context instanceof BaseActivityContext)) {
            return;
        }
        ((Activity) context).runOnUiThread(() -> HotPicJumper.jumpWithDefaults((BaseActivityContext) context, hotPic));
    }

    /**
     * Opens the share panel for the article; needs the share data and a logged-in user.
     */
    @JavascriptInterface
    public void openShareDock() {
        if (snsBean == null || !(context instanceof SNSAppCompatActivity)) {
            return;
        }
        final SNSAppCompatActivity activity = (SNSAppCompatActivity) context;
        activity.runOnUiThread(() -> {
            if (activity.isLogin(activity)) {
                activity.setShareData(snsBean);
                activity.showShare();
            }
        });
    }

    @JavascriptInterface
    public void exposePost(String postId) {
        LordelixApplication.reportId = postId;
        context.sendBroadcast(new Intent(ACTION_SHOW_EXPOSE_DIALOG));
    }

    @JavascriptInterface
    public void scrollToGoods(String json) {
        Intent intent = new Intent(ACTION_BBS_SCROLL_TO_GOODS);
        intent.putExtra("json", json);
        context.sendBroadcast(intent);
    }

    @JavascriptInterface
    public void closePage() {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(((Activity) context)::finish);
        }
    }
}
