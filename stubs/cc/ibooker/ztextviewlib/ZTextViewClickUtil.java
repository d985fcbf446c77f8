// Stand-in for ztextviewlib's ZTextViewClickUtil (cc.ibooker.ztextviewlib, served by no registry):
// tells a double tap apart from a single one.
package cc.ibooker.ztextviewlib;

public class ZTextViewClickUtil {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * True when this click comes less than half a second after the last one counted.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
