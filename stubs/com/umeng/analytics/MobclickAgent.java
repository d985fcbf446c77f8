// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): no analytics account
// or service here, so page and session events are dropped.
package com.umeng.analytics;

import android.content.Context;

/**
 * Session and page statistics. Nothing is recorded or sent; every call returns at once.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
