// Stand-in for the Alibaba trade SDK start-up callback
// (com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback).
package com.alibaba.baichuan.android.trade.callback;

/**
 * Outcome of starting the trade SDK.
 */
public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
