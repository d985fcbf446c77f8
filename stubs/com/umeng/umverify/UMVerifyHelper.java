// Stand-in for the Umeng one-tap phone verify SDK (com.umeng.umverify.UMVerifyHelper): no carrier
// verify service is available here, so the one-tap login page is never shown; the helper only
// keeps what the app configures for it.
package com.umeng.umverify;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Listeners, added views and styling of the one-tap login page.
 */
public class UMVerifyHelper {
    private UMTokenResultListener authListener;
    private UMAuthUIControlClickListener uiClickListener;
    private final Map<String, UMAuthRegisterViewConfig> registeredViews = new LinkedHashMap<>();
    private UMAuthUIConfig authUIConfig;

    public void setAuthListener(UMTokenResultListener listener) {
        this.authListener = listener;
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void addAuthRegistViewConfig(String viewId, UMAuthRegisterViewConfig config) {
        registeredViews.put(viewId, config);
    }

    /**
     * Drops every view added with addAuthRegistViewConfig.
     */
    public void removeAuthRegisterViewConfig() {
        registeredViews.clear();
    }

    /**
     * Views added from XML layouts; the app adds none, so there is nothing to drop.
     */
    public void removeAuthRegisterXmlConfig() {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        this.authUIConfig = config;
    }

    /**
     * Closes the one-tap login page; it is never open here.
     */
    public void quitLoginPage() {
    }
}
