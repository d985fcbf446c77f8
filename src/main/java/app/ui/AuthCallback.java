package app.ui;

/**
 * Answer of the Taobao authorisation (LordelixApplication.showTaobaoLogin, which asks the user,
 * and checkLoginWithCallback, which only checks).
 */
public interface AuthCallback {

    void onAuthorized();

    /**
     * Not authorised: refused, failed or cancelled.
     */
    void onAuthDenied();
}
