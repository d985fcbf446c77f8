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

    public static String stringSlotOne;
    public static String stringSlotTwo;
    public static String stringSlotThree;

    public static BaseApplication getInstance2() {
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
        // instance, and so getInstance2(), stays null until onCreate runs.
        instance = this;

        initialize();
    }

    public final void initialize() {
    }
}
