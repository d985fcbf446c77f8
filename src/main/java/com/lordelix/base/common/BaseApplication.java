package com.lordelix.base.common;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import app.ui.BaseContextInitializer;

/**
 * 应用主入口
 *
 */
public class BaseApplication extends MultiDexApplication {
    public static final String TAG = "BaseApplication";
    public static BaseApplication instance;

    /**
     * Push device token (Umeng), sent as "token" with every request.
     */
    public static String deviceToken;
    /**
     * Phone maker's push token and its type, shown by the test menu.
     */
    public static String thirdPartToken;
    public static String thirdPartTokenType;

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * BaseContextInitializer runs after the base context is attached, before onCreate.
     */
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        BaseContextInitializer.attach(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance, and so getInstance(), stays null until onCreate runs.
        instance = this;

        initialize();
    }

    public final void initialize() {
    }
}
