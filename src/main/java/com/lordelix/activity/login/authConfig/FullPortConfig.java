/*
 * Builds the full-screen portrait login authorization page on the verify helper. configAuthPage
 * installs a click listener that reacts to control codes and replaces earlier custom views with a
 * switch-method button that closes the page. It then fills a UI config builder with colours,
 * images, animations, orientation and whichever of the two agreement links pass validateUrl, and
 * hands the result to the helper. The constructor stores the URLs unchecked; they are only
 * validated when configAuthPage runs.
 */
package com.lordelix.activity.login.authConfig;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lordelix.R;
import com.lordelix.activity.login.LoginActivity;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMCustomInterface;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏竖屏样式配置
 */
public class FullPortConfig extends BaseUIConfig {
    private final String TAG = "全屏竖屏样式";
    /**
     * Raw value from the constructor; it is only checked in configAuthPage, and an invalid one
     * just leaves its link out of the page.
     */
    private String userAgreementUrl;
    private String privacyPolicyUrl;

    /**
     * The user agreement and privacy policy links. Either may be null or invalid.
     */
    public FullPortConfig(Activity activity, UMVerifyHelper authHelper, String userAgreementUrl, String privacyPolicyUrl) {
        super(activity, authHelper);
        this.userAgreementUrl = userAgreementUrl;
        this.privacyPolicyUrl = privacyPolicyUrl;
    }
    
    /**
     * 验证URL格式是否合法
     * @param url 需要验证的URL
     * @return 如果URL合法返回去除首尾空白的URL，否则返回null
     */
    private String validateUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        
        // 简单的URL验证：检查是否包含协议
        String trimmedUrl = url.trim();
        if (!trimmedUrl.startsWith("http://") && !trimmedUrl.startsWith("https://")) {
            return null;
        }
        
        // 检查URL基本格式
        try {
            // A string that java.net.URL cannot parse makes it throw MalformedURLException, which
            // is turned into null here instead of escaping.
            java.net.URL urlObj = new java.net.URL(trimmedUrl);
            String protocol = urlObj.getProtocol();
            if ("http".equals(protocol) || "https".equals(protocol)) {
                return trimmedUrl;
            } else {
                return null;
            }
        } catch (java.net.MalformedURLException e) {
            return null;
        }
    }

    @Override
    public void configAuthPage() {
        try {
            //设置授权页点击事件监听
            mAuthHelper.setUIClickListener(new UMAuthUIControlClickListener() {
                @Override
                public void onClick(String code, Context context, String jsonStr) {
                    try {
                        // Only 700002 reads jsonStr, so the other codes work with any payload. A
                        // null code fails in the switch and is caught below.
                        switch (code) {
                            case "700000":
                                mAuthHelper.quitLoginPage();
                                break;
                            case "700001":
                                break;
                            case "700002":
                                // A missing or non-boolean isChecked key throws JSONException,
                                // caught below, so no toast is shown in that case.
                                boolean isChecked = new JSONObject(jsonStr).getBoolean("isChecked");
                                if (!isChecked) {
                                    Toast.makeText(mContext, "同意服务条款才可以登录", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case "700003":
                                break;
                            case "700004":
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Registrations made earlier, by XML or by view, are removed before switch_msg is
            // added, so the custom views come only from this call.
            mAuthHelper.removeAuthRegisterXmlConfig();
            mAuthHelper.removeAuthRegisterViewConfig();
            //自定义切换到其他方式按钮
            mAuthHelper.addAuthRegistViewConfig("switch_msg", new UMAuthRegisterViewConfig.Builder()
                    .setView(initSwitchView(350))
                    .setRootViewId(0)
                    .setCustomInterface(new UMCustomInterface() {
                        @Override
                        public void onClick(Context context) {
                            try {
                                // 离开loginActivity的时候取消loading
                                if (mActivity instanceof LoginActivity) {
                                    ((LoginActivity) mActivity).dismmisLoadingDialog();
                                }
                                // 关闭授权页
                                mAuthHelper.quitLoginPage();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .build());

            // Android 8.0 上跟随下层页面方向，其他版本使用传感器竖屏
            int orientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            UMAuthUIConfig.Builder builder = new UMAuthUIConfig.Builder();
            builder.setNavColor(mActivity.getResources().getColor(R.color.az))
                    .setNavText("示例商城")
                    .setNavTextColor(mActivity.getResources().getColor(R.color.l))
                    .setWebNavColor(mActivity.getResources().getColor(R.color.av));

            // 验证URL格式是否合法
            String validAgreementUrl = validateUrl(userAgreementUrl);
            // Both URLs are validated before either reaches the builder, so a malformed link is
            // dropped instead of being passed on.
            String validPolicyUrl = validateUrl(privacyPolicyUrl);
            
            // Worked cases: both valid sets both links in one chain; agreement valid and policy
            // null sets only the first link; both null sets neither.
            if (!TextUtils.isEmpty(validAgreementUrl) && !TextUtils.isEmpty(validPolicyUrl)) {
                try {
                    builder.setAppPrivacyOne("《用户协议》", validAgreementUrl)
                            .setAppPrivacyTwo("《隐私政策》", validPolicyUrl);
                } catch (Exception e) {
                    // A failure here may come after setAppPrivacyOne already took effect, so the
                    // builder can hold the first link without the second.
                    e.printStackTrace();
                    // 如果设置URL失败，继续不设置协议链接
                }
            } else {
                // 即使只有一个URL有效，也设置有效的
                if (!TextUtils.isEmpty(validAgreementUrl)) {
                    try {
                        builder.setAppPrivacyOne("《用户协议》", validAgreementUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(validPolicyUrl)) {
                    try {
                        builder.setAppPrivacyTwo("《隐私政策》", validPolicyUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Image, button background and animation names are plain strings rather than resource
            // ids, so a misspelt name is not caught at compile time.
            builder.setAppPrivacyColor(Color.GRAY, Color.parseColor("#FB4F4D"))
                    .setSwitchAccHidden(true)//隐藏切换其他号码按钮
                    .setLogBtnToastHidden(true)
                    .setStatusBarColor(Color.TRANSPARENT)//状态栏颜色
                    .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)//状态栏布局标志
                    .setSloganText("    ")//slogan文本设置
                    .setPrivacyState(false)//隐私条款状态
                    .setUncheckedImgPath("ic_radio_uncheck_circle")//选择框
                    .setCheckedImgPath("icon_selected_pink")//选择框选中
                    .setLightColor(true)
                    .setWebNavTextSize(20)
                    .setAuthPageActIn("in_activity", "out_activity")
                    .setAuthPageActOut("in_activity", "out_activity")
                    .setVendorPrivacyPrefix("《")
                    .setVendorPrivacySuffix("》")
                    .setLogoImgPath("ic_launcher")
                    .setLogBtnBackgroundPath("ic_red_shadow_btn_bg")
                    .setScreenOrientation(orientation)
                    .setLogBtnMarginLeftAndRight(15);

            // create runs only after every option is set; an exception at any earlier step in this
            // try skips it, leaving the click listener and switch view already registered while no
            // UI config is applied.
            mAuthHelper.setAuthUIConfig(builder.create());
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
