/*
 * Receives the result of the Taobao login started by AuthGrantCallback. On success it clears the
 * stored order-list cookie and opens the share detail for the original goods through the chain
 * AuthGrantCallback to TaobaoAuthCallback; denial does nothing.
 */
package com.lordelix.base.activity;

import app.ui.AuthCallback;
import com.lordelix.base.common.PrefsUtil;

public class AuthResultCallback implements AuthCallback {
    private final AuthGrantCallback owner;

    public AuthResultCallback(AuthGrantCallback authGrantCallback) {
        owner = authGrantCallback;
    }

    @Override
    public void onAuthorized() {
        // 清除授权后的cookie
        PrefsUtil.putString("taobaoOrderListPageCookie",
                "");

        owner.owner.activity.openShareChannelDetail(owner.owner.data.type,
                owner.owner.data.click_url,
                owner.owner.data.coupon);
    }

    @Override
    public void onAuthDenied() {

    }
}
