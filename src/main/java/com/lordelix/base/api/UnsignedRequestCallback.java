package com.lordelix.base.api;

import com.lordelix.base.listener.RequestListener;
import com.lordelix.base.util.DebugLog;

/**
 * Forwards request events to the listener. requestFinish is called after requestSuccess or
 * requestFailure returns, so any dialog closes after the result is handled.
 */
final class UnsignedRequestCallback extends com.lidroid.xutils.d.a.d<String> {
    final RequestListener listener;

    UnsignedRequestCallback(RequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void a() {
        listener.requestStart();
    }

    @Override
    public void a(com.lidroid.xutils.d.e<String> result) {
        DebugLog.error("result", result.a);
        listener.requestSuccess(result.a);
        listener.requestFinish();
    }

    @Override
    public void a(com.lidroid.xutils.c.b_2 exception, String strMsg) {
        DebugLog.error("请求失败:", strMsg);
        // The listener gets fixed text, and strMsg only reaches the log.
        listener.requestFailure("请求失败！");
        listener.requestFinish();
    }
}
