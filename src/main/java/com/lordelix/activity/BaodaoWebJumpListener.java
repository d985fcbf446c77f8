package com.lordelix.activity;

import android.os.Bundle;

import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.base.util.DialogUtils;

/**
 * On confirm, opens CustomWebViewActivity with the URL taken from the activity's loaded data.
 */
class BaodaoWebJumpListener implements DialogUtils.ConfirmListener {
    final FirstPageActivity activity;

    BaodaoWebJumpListener(FirstPageActivity firstPageActivity) {
        activity = firstPageActivity;
    }

    @Override
    public void onConfirm() {
        Bundle bundle=new Bundle();
        // The web screen reads the address under the "url" key, so data must already be set.
        bundle.putString("url", activity.data.baodao_confirm_url);
        activity.jumpActivity(CustomWebViewActivity.class,bundle,true);
    }
}
