// Stand-in for the Alibaba e-commerce trade SDK (com.alibaba.baichuan.android.trade.AlibcTradeSDK):
// the trade SDK is never set up here (no app key, no SDK), so start-up reports failure and there is
// nothing to release.
package com.alibaba.baichuan.android.trade;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

/**
 * Lifecycle of the trade SDK. The name destory (sic) is the SDK's own.
 */
public class AlibcTradeSDK {
    /** code passed to onFailure: the trade SDK is not available in this build. */
    private static final int SDK_NOT_AVAILABLE = -1;

    /**
     * The SDK cannot start: the callback gets onFailure on the main thread.
     */
    public static void asyncInit(Application application, final AlibcTradeInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(SDK_NOT_AVAILABLE, "trade SDK not available (no app key)");
            }
        });
    }

    /**
     * Releases what the trade SDK holds; here it holds nothing.
     */
    public static void destory() {
    }
}
