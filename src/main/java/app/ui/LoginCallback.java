package app.ui;

/**
 * Answer of the Taobao login gate (LordelixApplication.ensureTaobaoLogin). Callers go on either
 * way; only a fresh login clears the stored Taobao order-list cookie first.
 */
public interface LoginCallback {

    /**
     * The user has just logged in to Taobao.
     */
    void onLoginSuccess();

    /**
     * No new login took place: the user was already logged in, or the login failed or was
     * cancelled.
     */
    void onLoginSkipped();
}
