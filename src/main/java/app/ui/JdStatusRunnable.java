/*
 * Acts on one SDK status reported through JdOpenAppListener, and runs through the host's
 * postRunnable.
 */
package app.ui;

import com.lordelix.base.common.PrefsUtil;

public class JdStatusRunnable implements Runnable {

    public final JdOpenAppListener listener;
    public final int status;
    public final String url;

    public JdStatusRunnable(JdOpenAppListener listener, int status, String url) {
        this.listener = listener;
        this.status = status;
        this.url = url;
    }

    @Override
    public void run() {
        // Statuses 2, 3 and 4 reopen the item's url in the web view via showWebView. 0 and 8 store
        // a marker under the showTaobaoJdBackDialog preference, and -1100 shows a network-error
        // toast. Any other value does nothing.
        if (status == 3) {
            HotPicJumper.showWebView(listener.context, listener.pic, listener.urlNotRedirect);
        } else if (status == 4) {
            HotPicJumper.showWebView(listener.context, listener.pic, listener.urlNotRedirect);
        } else if (status == 2) {
            HotPicJumper.showWebView(listener.context, listener.pic, listener.urlNotRedirect);
        } else if (status == 0 || status == 8) {
            PrefsUtil.putString("showTaobaoJdBackDialog", "jingdong");
        } else if (status == -1100) {
            ToastUtil.showToast("网络异常");
        }
    }
}
