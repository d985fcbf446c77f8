/*
 * Dialog action for the authorize button of TaobaoAuthCallback's prompt: it opens Taobao login and
 * hands the outcome to an AuthResultCallback tied to the same goods item.
 */
package com.lordelix.base.activity;

import com.lordelix.base.util.DialogHelper;
import com.lordelix.common.LordelixApplication;

public class AuthGrantCallback implements DialogHelper.ActionCallback {
    final TaobaoAuthCallback owner;

    public AuthGrantCallback(TaobaoAuthCallback taobaoAuthCallback) {
        owner = taobaoAuthCallback;
    }

    @Override
    public void run() {
        // 授权
        LordelixApplication.showTaobaoLogin(new AuthResultCallback(this));
    }
}
