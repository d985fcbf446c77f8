/*
 * Give-up action of the authorization prompt; it ignores its argument and does nothing.
 */
package com.lordelix.base.activity;

import com.lordelix.base.util.DialogHelper;

public class NoOpCallback implements DialogHelper.ActionCallback {
    public NoOpCallback(TaobaoAuthCallback taobaoAuthCallback) {
    }

    @Override
    public void run() {
        // 放弃
    }
}
