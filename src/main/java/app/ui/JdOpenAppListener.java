/*
 * Receives status reports from the Kepler SDK call started in HotPicJumper.openJDSdk. It passes
 * each status and url, with the item and urlNotRedirect it keeps, to a JdStatusRunnable through
 * the host's postRunnable.
 */
package app.ui;

import com.lordelix.model.HotPic;
import com.kepler.jd.Listener.OpenAppAction;

/**
 * 京东appSDK 打开监听类
 */
public class JdOpenAppListener implements OpenAppAction {

    public final BaseActivityContext context;
    public final HotPic pic;
    public final boolean urlNotRedirect;

    public JdOpenAppListener(BaseActivityContext context, HotPic pic, boolean urlNotRedirect) {
        this.context = context;
        this.pic = pic;
        this.urlNotRedirect = urlNotRedirect;
    }

    @Override
    public void onStatus(final int state, String url) {
        context.postRunnable(new JdStatusRunnable(this, state, url));
    }
}
