package app.ui;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Receives the start and finish of a share, and the SHARE_MEDIA target the user selected.
 */
public interface ShareCallback {
    public void onStart();

    public void onFinish();

    public void onPlatformSelected(SHARE_MEDIA media);
}
