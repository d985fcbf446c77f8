/*
 * Restores a user's server session in the background from the locally stored login status. The
 * static start methods send one of three actions to onHandleIntent. The two plain auto-login
 * actions first check the session through if_login and fall back to auto_login, differing only in
 * whether ReportCheckIntentService is started on success, while the local-cache action goes
 * straight to auto_login. Results go to the static LoginStatusListener, which every call shares
 * until it is cleared. The retry counters are instance fields reset at the start of each plain
 * auto-login.
 */
package com.lordelix.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.lordelix.base.common.BaseApplication;
import com.lordelix.base.common.Constant;
import com.lordelix.model.UserLoginStatusBean;

import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.RequestCallback;
import app.ui.UserSession;
import com.lordelix.base.common.PrefsUtil;

public class AutoLoginIntentService extends IntentService {

    public static final String TAG = "AutoLoginIntentService";
    /**
     * Retries after network-type failures of if_login and auto_login; each stops at 3, so a step
     * makes at most four requests.
     */
    public int ifLoginRetryCount = 0;
    public int autoLoginRetryCount = 0;

    // 自动登陆，并且及时上报检测标识，一般情况都调用这个。
    public static final String ACTION_AUTOLOGIN = "com.lordelix.service.action.AUTOLOGIN";
    // 自动登陆，不进行上报检测，某些场景不希望程序跳出时上报检测则可以调用这个
    public static final String ACTION_AUTOLOGIN_WITHOUT_REPORTCHECK = "com.lordelix.service.action.ACTION_AUTOLOGIN_WITHOUT_REPORTCHECK";
    // 自动登陆，，提供监听器
    public static LoginStatusListener loginStatusListener = null;
    // 自动登陆，从本地缓存登录
    public static final String ACTION_AUTOLOGIN_WITH_LOCAL_CACHE_DATA = "com.lordelix.service.action.ACTION_AUTOLOGIN_WITH_LOCAL_CACHE_DATA";
    /**
     * autoLoginWithLocalCache skips while this is true and sets it false after success or a
     * non-network failure.
     */
    public static boolean autoLoginInProgress = false;

    public AutoLoginIntentService() {
        super("AutoLoginIntentService");
    }

    public static void startAutoLogin() {
        Intent intent = new Intent(BaseApplication.getInstance(),AutoLoginIntentService.class);
        intent.setAction(ACTION_AUTOLOGIN);
        BaseApplication.getInstance().startService(intent);
    }

    /**
     * The listener is stored statically before the intent is sent, so it replaces any earlier one
     * and stays set until clearLoginStatusListener.
     */
    public static void startAutoLoginWithListener(LoginStatusListener listener){
        loginStatusListener = listener;
        startAutoLogin();
    }

    public static void startAutoLoginWithoutReportCheck(){
        Intent intent = new Intent(BaseApplication.getInstance(),AutoLoginIntentService.class);
        intent.setAction(ACTION_AUTOLOGIN_WITHOUT_REPORTCHECK);
        BaseApplication.getInstance().startService(intent);
    }

    public static void startAutoLoginWithLocalCache(){
        Intent intent = new Intent(BaseApplication.getInstance(), AutoLoginIntentService.class);
        intent.setAction(ACTION_AUTOLOGIN_WITH_LOCAL_CACHE_DATA);
        BaseApplication.getInstance().startService(intent);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_AUTOLOGIN.equals(action)) {
                // Both counters are reset so each new request gets a fresh budget of three retries
                // per step.
                ifLoginRetryCount = 0;
                autoLoginRetryCount = 0;
                ifLogin(true);
            }else if (ACTION_AUTOLOGIN_WITHOUT_REPORTCHECK.equals(action)){
                ifLoginRetryCount = 0;
                autoLoginRetryCount = 0;
                ifLogin(false);
            } else if (ACTION_AUTOLOGIN_WITH_LOCAL_CACHE_DATA.equals(action)) {
                autoLoginWithLocalCache();
            }
        }
    }

    public final void ifLogin(final boolean isFromReportCheck) {
        final UserLoginStatusBean bean = UserSession.getLoginStatus();
        // With no stored login status nothing is sent and no listener is called.
        if (bean != null) {
            HashMap<String, Object> map = new HashMap<>();
            String url = Constant.getPublicServiceUrl() + "if_login";
            HttpHelper.post(this, url, new RequestCallback(false) {

                @Override
                public void requestFailure(String result) {
                    // Only these two message strings count as network trouble and are retried; any
                    // other failure moves on to autoLogin with the stored bean. Trace: failures
                    // with the count at 0, 1 and 2 raise it to 3 and resend, and the fourth
                    // failure calls onLoginFailure.
                    if(result.equals("网络连接失败，请查看网络连接")||result.equals("网络开小差啦，请重试呦。。。")){
                        if(ifLoginRetryCount<3){
                            ifLoginRetryCount+=1;
                            ifLogin(isFromReportCheck);
                        }else{
                            if(getLoginStatusListener()!=null){
                                getLoginStatusListener().onLoginFailure();
                            }
                        }
                    }else{
                        autoLogin(bean, isFromReportCheck);
                    }
                }

                @Override
                public void requestFinish() {
                }

                @Override
                public void successCallBack(String result) {
                    // The session key is re-read from UserSession rather than taken from bean; the
                    // report check runs only on the ACTION_AUTOLOGIN path.
                    UserSession.setSessionKey(UserSession.getLoginStatus().sessionKey);
                    if (isFromReportCheck) {
                        ReportCheckIntentService.start(BaseApplication.getInstance());
                    }
                    if(getLoginStatusListener()!=null){
                        getLoginStatusListener().onLoginSuccess();
                    }
                }
            }, map);


        }

    }

    public final void autoLogin(final UserLoginStatusBean bean, final boolean isFromReportCheck) {
        // Without a stored session key there is nothing to renew, so failure is reported at once.
        if (TextUtils.isEmpty(bean.sessionKey)) {
            if(loginStatusListener!=null){
                loginStatusListener.onLoginFailure();
            }
            return ;
        }
        HashMap<String, Object> map = new HashMap<>();
        String url = Constant.getPublicServiceUrl() + "auto_login";
        map.put("session_key", bean.sessionKey);
        map.put("system_type", "android");
        map.put("token", BaseApplication.deviceToken);
        HttpHelper.post(BaseApplication.getInstance(), url, new RequestCallback(false) {
            @Override
            public void successCallBack(String result) {

                UserSession.setSessionKey(bean.sessionKey);
                if (isFromReportCheck) {
                    ReportCheckIntentService.start(BaseApplication.getInstance());
                }
                // Records the time of the last successful auto-login in epoch milliseconds.
                PrefsUtil.putLong("lastAutoLoginTime",System.currentTimeMillis());
                if(getLoginStatusListener()!=null){
                    getLoginStatusListener().onLoginSuccess();
                }
            }

            @Override
            public void requestFailure(String result) {
                // Network failures are retried as in ifLogin; any other failure drops the session
                // key, and this branch calls no listener.
                if(result.equals("网络连接失败，请查看网络连接")||result.equals("网络开小差啦，请重试呦。。。")){
                    if(autoLoginRetryCount < 3){
                        autoLoginRetryCount +=1;
                        autoLogin(bean, isFromReportCheck);
                    }else{
                        if(getLoginStatusListener()!=null){
                            getLoginStatusListener().onLoginFailure();
                        }
                    }
                }else{
                    UserSession.setSessionKey(null);
                }
            }
        }, map);

    }


    public interface LoginStatusListener{
        public void onLoginSuccess();
        public void onLoginFailure();
    }

    public static LoginStatusListener getLoginStatusListener() {
        return loginStatusListener;
    }

    public static void clearLoginStatusListener() {
        loginStatusListener = null;
    }

    public static void setAutoLoginInProgress(boolean autoLoginInProgress) {
        AutoLoginIntentService.autoLoginInProgress = autoLoginInProgress;
    }

    /**
     * 从本地恢复数据
     */
    public final void autoLoginWithLocalCache() {
        final UserLoginStatusBean userLoginStatusBean = UserSession.getLoginStatus();

        if (userLoginStatusBean == null) {
            return;
        }

        // Skips when a restore is already flagged as running or the cached status already says
        // logged in.
        if (autoLoginInProgress || userLoginStatusBean.isLogined) {
            return;
        }
        if(TextUtils.isEmpty(userLoginStatusBean.sessionKey)){
            return ;
        }
        HashMap<String, Object> map = new HashMap<>();
        String url = Constant.getPublicServiceUrl() + "auto_login";
        map.put("session_key", userLoginStatusBean.sessionKey);
        map.put("system_type", "android");
        map.put("token", BaseApplication.deviceToken);
        HttpHelper.post(BaseApplication.getInstance(), url, new RequestCallback(false) {
            @Override
            public void successCallBack(String result) {

                UserSession.setSessionKey(userLoginStatusBean.sessionKey);
                PrefsUtil.putLong("lastAutoLoginTime", System.currentTimeMillis());
                setAutoLoginInProgress(false);
            }

            @Override
            public void requestFailure(String result) {
                // Network failures leave the session and the in-progress flag unchanged and are
                // not retried; other failures clear the session key.
                if (!result.equals("网络连接失败，请查看网络连接") && !result.equals("网络开小差啦，请重试呦。。。")) {
                    UserSession.setSessionKey(null);
                    setAutoLoginInProgress(false);
                }

            }
        }, map);
    }
}
