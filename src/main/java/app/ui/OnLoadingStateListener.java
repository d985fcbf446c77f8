package app.ui;

/**
 * The screen hosting the forum list pages (forum home, my articles). A page reports here whether
 * the screen's "tap to refresh" tip should show: true when its list could not be loaded.
 */
public interface OnLoadingStateListener {

    void onLoadingStateChanged(boolean isDisplayed);
}
