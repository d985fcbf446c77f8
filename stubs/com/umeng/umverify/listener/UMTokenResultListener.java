// Stand-in for the Umeng one-tap phone verify SDK token callback
// (com.umeng.umverify.listener.UMTokenResultListener). The app only clears it
// (UMVerifyHelper.setAuthListener(null)) and never asks for a token, so no callback is declared.
package com.umeng.umverify.listener;

/**
 * Receives the result of a one-tap login token request.
 */
public interface UMTokenResultListener {
}
