package app.ui;

import com.lordelix.model.HotPic;

/**
 * Navigation items built from a bare address the server hands out (e.g. the submit-info page of
 * a sign-in reply), for HotPicJumper.
 */
public class HotPicFactory {

    /**
     * A "web" item that opens the address in the app's web page.
     */
    public static HotPic fromUrl(String url) {
        HotPic hotPic = new HotPic();
        hotPic.link_type = "web";
        hotPic.url = url;
        return hotPic;
    }
}
