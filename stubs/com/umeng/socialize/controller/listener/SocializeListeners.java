// Stand-in for the old (4.x) Umeng share SDK listeners
// (com.umeng.socialize.controller.listener.SocializeListeners): only SnsPostListener.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/**
 * Holder of the old share callbacks.
 */
public class SocializeListeners {

    /**
     * Share progress of the old API. eCode 200 means the share went through.
     */
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA media, int eCode, SocializeEntity entity);
    }
}
