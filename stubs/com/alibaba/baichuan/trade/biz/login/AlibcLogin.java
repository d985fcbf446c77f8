// Stand-in for the Alibaba trade SDK login (com.alibaba.baichuan.trade.biz.login.AlibcLogin): no
// Taobao account is signed in on this device.
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

/**
 * Taobao login state.
 */
public class AlibcLogin {
    /** code passed to onFailure when there is no signed-in account. */
    private static final int NOT_SIGNED_IN = -1;
    /** code passed to onFailure when the login cannot be shown (no Taobao app, no trade SDK). */
    private static final int LOGIN_CANCELLED = -2;

    private static final AlibcLogin instance = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return false;
    }

    /**
     * Nobody is signed in, so the logout reports onFailure.
     */
    public void logout(AlibcLoginCallback callback) {
        if (callback != null) {
            callback.onFailure(NOT_SIGNED_IN, "not signed in");
        }
    }

    /**
     * No login can be done here: the callback gets onFailure on the main thread, as for a login
     * the user cancelled.
     */
    public void showLogin(final AlibcLoginCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(LOGIN_CANCELLED, "login cancelled");
            }
        });
    }
}
