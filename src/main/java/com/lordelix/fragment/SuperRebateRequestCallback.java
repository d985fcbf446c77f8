/*
 * Passes a successful response body of the super rebate types request straight to the fragment's
 * onTypesLoaded. Failures get JsonCallback's default handling.
 */
package com.lordelix.fragment;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;

class SuperRebateRequestCallback extends JsonCallback {
    final SuperRebateFragment outerFragment;

    SuperRebateRequestCallback(SuperRebateFragment fragment, DialogView dialogView) {
        super(dialogView);
        outerFragment = fragment;
    }

    @Override
    public void successCallBack(String json) {
        outerFragment.onTypesLoaded(json);
    }
}
