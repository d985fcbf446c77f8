/*
 * Shared base for third-party sign-in screens, with two routes. The string form of oauthVerify
 * asks the server for a sign-in URL and opens it in a web view activity for result. The
 * SHARE_MEDIA form runs the social SDK's authorization, fetches the profile, and turns it into a
 * ThirdPartyLoginUserInfoBean. It then posts that bean to check_sync_bind, whose reply stores a
 * session key and leaves, opens a submit-info page, or hands the profile to UnionLoginActivity.
 * The canOauthProcess flag blocks a second authorization until the chain ends in an error, a
 * cancel, an empty nickname, or the bind request finishing.
 */
package com.lordelix.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.BaseApplication;
import com.lordelix.base.common.Constant;
import com.lordelix.model.AccountBindStatusBean;
import com.lordelix.model.HotPic;
import com.lordelix.model.ThirdPartyLoginUserInfoBean;
import com.lordelix.service.ReportCheckIntentService;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import app.ui.ActivityStackManager;
import app.ui.HotPicJumper;
import app.ui.HotPicFactory;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.UserSession;

import org.json.JSONObject;

/**
 * @className:ThirdPartyLoginBaseActivity
 * @description:三方登录页面，提供公共方法
 */
public class ThirdPartyLoginBaseActivity extends NetBaseAppCompatActivity {
    public static final String TAG = ThirdPartyLoginBaseActivity.class.getSimpleName();
    private String openId;
    private UMShareAPI mShareAPI;
    /**
     * True while no SDK authorization chain is running. oauthVerify clears it, and the error,
     * cancel, empty-nickname and request-finish paths set it again.
     */
    private boolean canOauthProcess = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        this.needCheckClipBoardContent = false;
        super.onCreate(savedInstanceState);
        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the SDK, which needs them to deliver the callbacks for
        // authorizations started by doOauthVerify.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Server-driven route: sync_login returns the URL to load. The URL and the platform name go to
     * ThirdPartyWebViewLoginActivity under request code 10021, and this route leaves
     * canOauthProcess untouched.
     */
    public void oauthVerify(String plateFromName) {
        Map<String, String> map = new HashMap<>();
        map.put("platefrom", plateFromName);
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "sync_login", new NetRequestCallback(this) {
            @Override
            public void successCallBack(String result) {
                Bundle bundle = new Bundle();
                bundle.putString("url", result);
                bundle.putString("platfrom", plateFromName);
                jumpActivityForResult(ThirdPartyWebViewLoginActivity.class, bundle, 10021, false);
            }
        }, map);
    }

    /**
     * Calls made while a chain is running are ignored, so repeated taps start only one
     * authorization.
     */
    public void oauthVerify(SHARE_MEDIA media) {
        if (canOauthProcess) {
            canOauthProcess = false;
            mShareAPI.doOauthVerify(this, media, umAuthListener);
        }
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        // Authorization alone does not end the chain: the flag stays cleared while the profile is
        // fetched through umGetUserInfoListener.
        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
            show("授权成功");
            mShareAPI.getPlatformInfo(ThirdPartyLoginBaseActivity.this, share_media, umGetUserInfoListener);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            show("授权失败");
            canOauthProcess = true;
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            show("授权被取消");
            canOauthProcess = true;
        }
    };


    private UMAuthListener umGetUserInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
            show("获取用户信息成功");
            // Some platforms return the whole profile as a JSON string under "result". When it is
            // present, the parsed fields replace the original map.
            String result = map.get("result");
            if (!TextUtils.isEmpty(result)) {
                map = sinaUserInfoResultToMap(result);
            }
            ThirdPartyLoginUserInfoBean thirdPartyLoginUserInfoBean = generateUserInfoFromThirdPartyInfo(share_media, map);
            // A nickname is required to go on. Without one the flag is reset and a message shown,
            // so the user can start again.
            if (!TextUtils.isEmpty(thirdPartyLoginUserInfoBean.nickName)) {
                checkThirdPartyAccountBindStatus(thirdPartyLoginUserInfoBean);
            } else {
                canOauthProcess = true;
                show(R.string.P1);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            show("获取用户信息失败");
            canOauthProcess = true;
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            show("获取用户信息被取消");
            canOauthProcess = true;
        }
    };


    //生成用户数据
    public static ThirdPartyLoginUserInfoBean generateUserInfoFromThirdPartyInfo(SHARE_MEDIA media, Map<String, String> map) {
        // Keys match case-insensitively, and several names feed one field. "nickname" or
        // "screen_name" sets the nickname, and "gender" or "sex" sets the gender. When both names
        // of a pair are present, the one visited last in the map's iteration order wins.
        ThirdPartyLoginUserInfoBean thirdPartyLoginUserInfoBean = new ThirdPartyLoginUserInfoBean();
        String uid = "";
        String openid = "";
        String unionid = "";
        for (String key : map.keySet()) {
            if (key.equalsIgnoreCase("profile_image_url")) {
                thirdPartyLoginUserInfoBean.headIcon = map.get(key);
            }
            if (key.equalsIgnoreCase("nickname")) {
                thirdPartyLoginUserInfoBean.nickName = map.get(key);
            }
            if (key.equalsIgnoreCase("gender")) {
                thirdPartyLoginUserInfoBean.gender = map.get(key);
            }

            if (key.equalsIgnoreCase("profile_image_url")) {
                thirdPartyLoginUserInfoBean.headIcon = map.get(key);
            }
            if (key.equalsIgnoreCase("screen_name")) {
                thirdPartyLoginUserInfoBean.nickName = map.get(key);
            }
            if (key.equalsIgnoreCase("gender")) {
                thirdPartyLoginUserInfoBean.gender = map.get(key);
            }
            if (key.equalsIgnoreCase("sex")) {
                thirdPartyLoginUserInfoBean.gender = map.get(key);
            }
            if (key.equalsIgnoreCase("uid")) {
                uid = map.get(key);
            }
            if (key.equalsIgnoreCase("unionid")) {
                unionid = map.get(key);
            }

            if (key.equalsIgnoreCase("openid")) {
                openid = map.get(key);
            }
        }
        // The platform decides which id becomes thirdPartyUid: QQ uses openid, SINA uses uid, and
        // WEIXIN uses unionid while keeping openid as weixin_openid. For example, a WEIXIN map
        // with openid o1 and unionid u1 gives platfrom weixin, thirdPartyUid u1 and weixin_openid
        // o1. Any other media leaves platfrom and thirdPartyUid unset.
        switch (media) {
            case QQ:
                thirdPartyLoginUserInfoBean.platfrom = "qq";
                thirdPartyLoginUserInfoBean.thirdPartyUid = openid;
                break;
            case WEIXIN:
                thirdPartyLoginUserInfoBean.platfrom = "weixin";
                thirdPartyLoginUserInfoBean.thirdPartyUid = unionid;
                thirdPartyLoginUserInfoBean.weixin_openid = openid;
                break;
            case SINA:
                thirdPartyLoginUserInfoBean.platfrom = "sina";
                thirdPartyLoginUserInfoBean.thirdPartyUid = uid;
                break;
        }
        thirdPartyLoginUserInfoBean.formateData();
        return thirdPartyLoginUserInfoBean;
    }

    //sina返回的数据需要特殊处理
    private static Map<String, String> sinaUserInfoResultToMap(String result) {
        // Returns null for an empty string or for text that does not parse as JSON. Otherwise it
        // copies idstr under the key uid and the other fields under their own names, skipping
        // empty values, so generateUserInfoFromThirdPartyInfo finds them by the keys it already
        // looks for.
        if ("".equals(result))
            return null;
        try {
            JSONObject object = new JSONObject(result);
            Map<String, String> map = new HashMap<>();
            String uid = object.optString("idstr");
            if (!TextUtils.isEmpty(uid)) {
                map.put("uid", uid);
            }
            String followers_count = object.optString("followers_count");
            if (!TextUtils.isEmpty(followers_count)) {
                map.put("followers_count", followers_count);
            }
            String profile_image_url = object.optString("profile_image_url");
            if (!TextUtils.isEmpty(profile_image_url)) {
                map.put("profile_image_url", profile_image_url);
            }
            String screen_name = object.optString("screen_name");
            if (!TextUtils.isEmpty(screen_name)) {
                map.put("screen_name", screen_name);
            }
            String gender = object.optString("gender");
            if (!TextUtils.isEmpty(gender)) {
                map.put("gender", gender);
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks the server whether this third-party account is already linked. openid carries
     * thirdPartyUid, so for WEIXIN it holds the unionid and the openid travels as weixin_openid.
     * The device token and the "android" system type are always sent; the avatar only when known.
     */
    private void checkThirdPartyAccountBindStatus(ThirdPartyLoginUserInfoBean thirdPartyLoginUserInfoBean) {
        Map<String, String> map = new HashMap<>();
        map.put("nickname", thirdPartyLoginUserInfoBean.nickName);
        map.put("openid", thirdPartyLoginUserInfoBean.thirdPartyUid);
        if (!TextUtils.isEmpty(thirdPartyLoginUserInfoBean.weixin_openid)) {
            map.put("weixin_openid", thirdPartyLoginUserInfoBean.weixin_openid);
        }
        map.put("site_id", thirdPartyLoginUserInfoBean.platfrom);

        map.put("system_type", "android");
        map.put("token", BaseApplication.deviceToken);
        if (!TextUtils.isEmpty(thirdPartyLoginUserInfoBean.headIcon))
            map.put("avatar", thirdPartyLoginUserInfoBean.headIcon);
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "check_sync_bind", new NetRequestCallback(this) {
            // Re-enables SDK authorization once the bind request ends.
            @Override
            public void requestFinish() {
                canOauthProcess = true;
            }

            @Override
            public void successCallBack(String result) {
                //返回纯字母数字时即为session key
                if (result != null && result.matches("^[a-zA-Z0-9]+$")) {
                    UserSession.setSessionKey(result);
                    // Sign-in is complete: the key is stored, the report check service started,
                    // and the screen closes with RESULT_OK; any exception from leaving is ignored.
                    ReportCheckIntentService.start(ThirdPartyLoginBaseActivity.this);
                    setResult(Activity.RESULT_OK);
                    try {
                        onBackPressed();
                    } catch (Exception e) {

                    }
                    return;
                }
                // Any other reply is parsed as an AccountBindStatusBean. With a non-empty type and
                // session key, the user is signed in as above whether or not the type is bind.
                // Without a session key, need_submit_info with a URL opens that page. Any other
                // case, including an empty type or a null bean, removes LoginActivity from the
                // stack and opens UnionLoginActivity with the profile under userInfo.
                AccountBindStatusBean accountBindStatusBean = new Gson().fromJson(result, AccountBindStatusBean.class);
                if (accountBindStatusBean != null && !TextUtils.isEmpty(accountBindStatusBean.type)) {
                    if (!TextUtils.isEmpty(accountBindStatusBean.session_key)) {
                        if (accountBindStatusBean.type.equals("bind")) {
                            UserSession.setSessionKey(accountBindStatusBean.session_key);
                            ReportCheckIntentService.start(ThirdPartyLoginBaseActivity.this);
                            setResult(Activity.RESULT_OK);
                            try {
                                onBackPressed();
                            } catch (Exception e) {

                            }

                        } else {
                            UserSession.setSessionKey(accountBindStatusBean.session_key);
                            ReportCheckIntentService.start(ThirdPartyLoginBaseActivity.this);
                            setResult(Activity.RESULT_OK);
                            try {
                                onBackPressed();
                            } catch (Exception e) {

                            }
                        }
                    } else {
                        if (accountBindStatusBean.type.equals("need_submit_info")) {
                            if (!TextUtils.isEmpty(accountBindStatusBean.submit_info_url)) {
                                setResult(Activity.RESULT_OK);
                                // The submit-info URL becomes a HotPic opened through
                                // HotPicJumper. RESULT_OK is set, but no onBackPressed follows, so
                                // this screen stays open beneath the page.
                                HotPic hotPic = HotPicFactory.fromUrl(accountBindStatusBean.submit_info_url);
                                HotPicJumper.jumpWithDefaults(ThirdPartyLoginBaseActivity.this, hotPic);

                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("userInfo", thirdPartyLoginUserInfoBean);
                                ActivityStackManager.removeActivity(LoginActivity.class.getCanonicalName());
                                jumpActivity(UnionLoginActivity.class, bundle, false);
                                setResult(Activity.RESULT_OK);
                                try {
                                    onBackPressed();
                                } catch (Exception e) {

                                }

                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("userInfo", thirdPartyLoginUserInfoBean);
                            ActivityStackManager.removeActivity(LoginActivity.class.getCanonicalName());
                            jumpActivity(UnionLoginActivity.class, bundle, false);
                            setResult(Activity.RESULT_OK);
                            try {
                                onBackPressed();
                            } catch (Exception e) {

                            }

                        }

                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfo", thirdPartyLoginUserInfoBean);
                    ActivityStackManager.removeActivity(LoginActivity.class.getCanonicalName());
                    jumpActivity(UnionLoginActivity.class, bundle, false);
                    setResult(Activity.RESULT_OK);
                    try {
                        onBackPressed();
                    } catch (Exception e) {

                    }
                }
            }
        }, map);
    }

}
