/*
 * Holds the verify helper, the activity and its application context that every login page config
 * shares. It also provides the shared pieces: a factory that builds the full-screen portrait
 * config, a centered switch-method text view, and a release step that detaches listeners and
 * custom views from the helper. Subclasses supply configAuthPage and may override the empty
 * onResume.
 */
package com.lordelix.activity.login.authConfig;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.umverify.UMVerifyHelper;

import app.ui.DensityUtil;

/**
 * 基础UI配置类
 */
public abstract class BaseUIConfig implements AuthPageConfig {
    public UMVerifyHelper mAuthHelper;
    public Activity mActivity;
    public Context mContext;
    
    public BaseUIConfig(Activity activity, UMVerifyHelper authHelper) {
        this.mActivity = activity;
        // The application context outlives the activity; it is used to build the switch view and,
        // in subclasses, to show toasts.
        this.mContext = activity.getApplicationContext();
        this.mAuthHelper = authHelper;
    }
    
    /**
     * 工厂方法，创建全屏竖屏UI配置
     */
    public static AuthPageConfig init(Activity activity, UMVerifyHelper authHelper, String userAgreementUrl, String privacyPolicyUrl) {
        try {
            // Any exception during construction yields null, so callers must check the result
            // before calling configAuthPage.
            return new FullPortConfig(activity, authHelper, userAgreementUrl, privacyPolicyUrl);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * 初始化切换按钮视图
     */
    public View initSwitchView(int marginTopDp) {
        try {
            TextView switchView = new TextView(mContext);
            // Width wraps the text and height is fixed at 50dp; marginTopDp, converted to pixels,
            // pushes the view down from the top of its parent.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dipToPx(mContext,50));
            layoutParams.setMargins(0, DensityUtil.dipToPx(mContext, marginTopDp), 0, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            switchView.setText("切换到其他方式");
            switchView.setTextColor(Color.BLACK);
            switchView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            switchView.setLayoutParams(layoutParams);
            return switchView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * 释放资源
     */
    @Override
    public void release() {
        // All four calls share one try, so a failure in an early call skips the removals after it.
        try {
            mAuthHelper.setAuthListener(null);
            mAuthHelper.setUIClickListener(null);
            mAuthHelper.removeAuthRegisterViewConfig();
            mAuthHelper.removeAuthRegisterXmlConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 页面恢复时调用
     */
    @Override
    public void onResume() {
        // 子类可以重写此方法实现特定的恢复逻辑
    }
}
