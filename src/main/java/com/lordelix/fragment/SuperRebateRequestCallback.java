package com.lordelix.fragment;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;

/**
 * Passes the raw response to onTypesLoaded. Failures keep JsonCallback's own handling.
 */
class SuperRebateRequestCallback extends JsonCallback {
    final SuperRebateFragment outerFragment;

    SuperRebateRequestCallback(SuperRebateFragment superrebatefragment, DialogView dialogview) {
        super(dialogview);
        outerFragment = superrebatefragment;
    }

    @Override
    public void successCallBack(String s) {
        outerFragment.onTypesLoaded(s);
    }
}
