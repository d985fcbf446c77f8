// Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils.http, served by no registry).
// A finished request: the decoded result (String body or downloaded File), status and headers.
package com.lidroid.xutils.http;

import org.apache.http.Header;

public final class ResponseInfo<T> {
    public final T result;
    public final boolean resultFormCache;
    public final int statusCode;
    private final Header[] headers;

    public ResponseInfo(int statusCode, Header[] headers, T result, boolean resultFormCache) {
        this.statusCode = statusCode;
        this.headers = headers == null ? new Header[0] : headers;
        this.result = result;
        this.resultFormCache = resultFormCache;
    }

    public Header[] getAllHeaders() {
        return headers;
    }
}
