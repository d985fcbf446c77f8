// Stand-in for the Alibaba trade SDK login callback
// (com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback).
package com.alibaba.baichuan.trade.biz.login;

/**
 * Outcome of a Taobao login or logout.
 */
public interface AlibcLoginCallback {
    void onSuccess(int code, String message, String userId);

    void onFailure(int code, String message);
}
