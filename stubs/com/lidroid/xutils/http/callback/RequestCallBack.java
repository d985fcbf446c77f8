// Stand-in for xUtils 2's RequestCallBack (com.lidroid.xutils.http.callback, served by no registry).
// HttpUtils calls these on the main thread: onStart, then onLoading while bytes move, then onSuccess
// or onFailure (onCancelled instead when a request is cancelled).
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    private Object userTag;

    public RequestCallBack() {
    }

    public RequestCallBack(Object userTag) {
        this.userTag = userTag;
    }

    public Object getUserTag() {
        return userTag;
    }

    public void onStart() {
    }

    public void onCancelled() {
    }

    /**
     * total is -1 when the length is unknown.
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
