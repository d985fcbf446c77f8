package com.lordelix.activity.login.authConfig;

/**
 * 友盟智能认证页面配置接口
 */
public interface AuthPageConfig {
    /**
     * 配置授权页面
     */
    void configAuthPage();
    
    /**
     * 页面恢复时调用
     */
    void onResume();
    
    /**
     * 释放资源
     */
    void release();
}
