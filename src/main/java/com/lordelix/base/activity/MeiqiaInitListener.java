/*
 * Handles the outcome of a client-info request by either showing a failure message on the given
 * activity or opening the conversation screen. The code and message passed to onFailure are not
 * shown to the user.
 */
package com.lordelix.base.activity;

import android.os.Bundle;

import com.lordelix.R;
import com.lordelix.common.LordelixApplication;
import com.meiqia.core.callback.OnClientInfoCallback;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

/**
 * onFailure reports failure to the user. onSuccess opens the conversation screen with customizedId
 * in the bundle.
 */
class MeiqiaInitListener implements OnClientInfoCallback {

    final BaseActivity activity;

    MeiqiaInitListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String message) {
        activity.show(R.string.meichatSetUserInfoFailure);
    }

    @Override
    public void onSuccess() {
        Bundle bundle = new Bundle();
        // The static customizedId is read when success arrives, not when the listener is built.
        bundle.putString("customizedId", LordelixApplication.customizedId);
        activity.jumpActivity(MQConversationActivity.class, bundle, false);
    }
}
