package com.lordelix.base.activity;

import android.os.Bundle;

import com.lordelix.R;
import com.lordelix.common.LordelixApplication;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

/**
 * a(int, String) reports failure to the user. a() opens the conversation screen with customizedId
 * in the bundle.
 */
class MeiqiaInitListener implements com.meiqia.core.b.a_2 {

    final BaseActivity activity;

    MeiqiaInitListener(BaseActivity context) {
        this.activity = context;
    }

    @Override
    public void a(int i, String s) {
        activity.show(R.string.meichatSetUserInfoFailure);
    }

    @Override
    public void a() {
        Bundle bundle = new Bundle();
        bundle.putString("customizedId", LordelixApplication.customizedId);
        activity.jumpActivity(MQConversationActivity.class, bundle, false);
    }
}
