/*
 * Adapts an xUtils string callback to a RequestListener for signed posts. Start maps to
 * requestStart and a reply body to requestSuccess. An HTTP failure reaches requestFailure only as
 * a generic message, while its detail is logged. requestFinish always follows success or failure,
 * so a progress dialog closes after the result is handled.
 */
package com.lordelix.base.api;

import com.lordelix.base.listener.RequestListener;
import com.lordelix.base.util.DebugLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class SignedRequestCallback extends RequestCallBack<String> {
    final RequestListener listener;

    SignedRequestCallback(RequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        listener.requestStart();
    }

    @Override
    public void onSuccess(ResponseInfo<String> result) {
        DebugLog.error("result", result.result);
        listener.requestSuccess(result.result);
        listener.requestFinish();
    }

    @Override
    public void onFailure(HttpException exception, String strMsg) {
        DebugLog.error("请求失败:", strMsg);
        listener.requestFailure("请求失败！");
        listener.requestFinish();
    }
}
