/*
 * Passes the gift type response body to the gift fragment's setupTabs. Failures get JsonCallback's
 * default handling.
 */
package com.lordelix.fragment.exchangeGift;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;

class GiftTypeCallback extends JsonCallback {
    final GiftFragment outerFragment;

    GiftTypeCallback(GiftFragment fragment, DialogView dialogView) {
        super(dialogView);
        outerFragment = fragment;
    }

    @Override
    public void successCallBack(String json) {
        outerFragment.setupTabs(json);
    }
}
