// Stand-in for the Alibaba trade SDK page callback
// (com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback).
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

/**
 * Outcome of opening a Taobao page through the trade SDK.
 */
public interface AlibcTradeCallback {
    void onTradeSuccess(AlibcTradeResult result);

    void onFailure(int code, String message);
}
