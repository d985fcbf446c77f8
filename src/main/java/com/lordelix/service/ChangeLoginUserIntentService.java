/*
 * Switches the signed-in account: on ACTION_LOGOUT it ends the current server session, wipes local
 * user state, then logs in again with the static loginToken. When a session key exists, logout
 * posts to logout, and on success it clears the session, the saved password, the system config,
 * the cached order page and the WebView data before calling evalLogin. With no session key it
 * clears only the session locally and calls evalLogin directly. A successful eval_login stores the
 * token as the session key and starts AutoLoginIntentService.
 */
package com.lordelix.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lordelix.base.common.Constant;
import com.lordelix.model.UserLoginStatusBean;

import java.io.File;
import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.RequestCallback;
import app.ui.ToastUtil;
import app.ui.ConfigManager;
import app.ui.UserSession;
import com.lordelix.base.common.PrefsUtil;

/**
 * 登出后，登录另外一个用户。
 */
public class ChangeLoginUserIntentService extends IntentService {
    public static final String ACTION_LOGOUT = "com.lordelix.service.action.LOGOUT";
    /**
     * Sent as login_token by evalLogin and stored as the session key once it succeeds.
     */
    public static String loginToken;

    public ChangeLoginUserIntentService() {
        super("LogoutIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if(intent!=null){
            final String action = intent.getAction();
            if(ACTION_LOGOUT.equals(action)){
                logout();
            }
        }
    }

    public final void logout(){
        UserLoginStatusBean bean = UserSession.getLoginStatus();
        if(bean==null||TextUtils.isEmpty(bean.sessionKey)){
            UserSession.clear();
            UserSession.setSessionKey(null);
            evalLogin();
            return ;
        }

        HashMap<String,Object> map = new HashMap<>();
        map.put("session_key", UserSession.getLoginStatus().sessionKey);
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "logout", new RequestCallback() {

            // On logout failure nothing is cleared and evalLogin is not called.
            @Override
            public void requestFailure(String result) {
                super.requestFailure(result);
            }

            @Override
            public void successCallBack(String result) {
                UserSession.clear();
                UserSession.setSessionKey(null);
                PrefsUtil.putString("userPwd","");
                ConfigManager.setSystemConfig(null);
                // 清除缓存数据
                PrefsUtil.putString("myOrderFirstPageBean",null);
                // 清除WebView里面的缓存
                invokeClearWebData(ChangeLoginUserIntentService.this);

                invokeEvalLogin(ChangeLoginUserIntentService.this);
            }

        },map);
    }

    public final void clearWebData(){

        // The sync manager is created before CookieManager is used, then all WebView cookies are
        // removed.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        try{
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // One cache folder sits under the app files directory and one under the cache directory;
        // each is deleted only if present.
        File webCacheDir = new File(getFilesDir().getAbsolutePath()+"/webcache");
        File webViewCacheDir = new File(getCacheDir().getAbsolutePath()+"/webviewCache");

        if(webViewCacheDir.exists()){
            deleteRecursively(webViewCacheDir);
        }

        if(webCacheDir.exists()){
            deleteRecursively(webCacheDir);
        }

    }

    /**
     * Depth first: a directory's children are removed before the directory itself, because
     * File.delete fails on a non-empty directory.
     */
    public final void deleteRecursively(File file){
        if(file.exists()){
            if(file.isFile()){
                file.delete();
            }else if(file.isDirectory()){
                File[] files = file.listFiles();
                for(int i=0;i<files.length;i++){
                    deleteRecursively(files[i]);
                }
            }
            file.delete(); //如要保留文件夹，只删除文件，请注释这行
        }

    }

    public static String getLoginToken() {
        return loginToken;
    }

    public static void setLoginToken(Context context,String loginToken) {
    }

    public final void evalLogin(){
        HashMap<String,Object> map = new HashMap<>();
        map.put("login_token",loginToken);
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "eval_login", new RequestCallback() {
            @Override
            public void requestFailure(String result) {
                ToastUtil.showToast(result);
            }

            @Override
            public void successCallBack(String result) {
                // The token that was sent becomes the new session key, then startAutoLogin runs
                // the normal auto-login flow.
                UserSession.setSessionKey(getLoginToken());
                ToastUtil.showToast("登录成功！");

                AutoLoginIntentService.startAutoLogin();
            }
        },map);
    }

    /**
     * 清除WebView缓存
     */
    public static void invokeClearWebData(ChangeLoginUserIntentService changeLoginUserIntentService){
        changeLoginUserIntentService.clearWebData();
    }

    /**
     * 调用eval_login切换用户
     */
    public static void invokeEvalLogin(ChangeLoginUserIntentService changeLoginUserIntentService){
        changeLoginUserIntentService.evalLogin();
    }
}
