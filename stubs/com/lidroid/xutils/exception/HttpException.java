// Stand-in for xUtils 2's HttpException (com.lidroid.xutils.exception, served by no registry).
// The failure HttpUtils hands to RequestCallBack.onFailure: an I/O error, or an HTTP status of 300 or
// more (then getExceptionCode() is the status).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
