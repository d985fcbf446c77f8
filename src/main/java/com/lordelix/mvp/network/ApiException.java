package com.lordelix.mvp.network;

/**
 * A reply whose envelope reports failure: the server's info text, or a code when it sent none
 * (0 = status 0, 100 = success without data).
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code) {
        super("请求失败（" + code + "）");
        this.code = code;
    }

    public ApiException(String info) {
        super(info);
        this.code = -1;
    }

    public int getCode() {
        return code;
    }
}
