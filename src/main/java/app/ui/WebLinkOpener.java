package app.ui;

import android.content.Context;
import android.text.TextUtils;

import com.lordelix.model.HotPic;

/**
 * Opens a plain web link from a list row the way the Douyin lists do: as a "web" navigation item
 * that needs a signed-in user; an empty link only tells the user that none came.
 */
public class WebLinkOpener {

    public static void open(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast("服务端未返回跳转链接");
            return;
        }
        HotPic hotPic = new HotPic();
        hotPic.link_type = "web";
        hotPic.need_login = "1";
        hotPic.url = url;
        HotPicJumper.jumpWithDefaults((BaseActivityContext) context, hotPic);
    }
}
