/*
 * Single-method callback that receives a SHARE_MEDIA value through onShare.
 */
package app.ui;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface ShareCallback2 {
    void onShare(SHARE_MEDIA share_media);
}
