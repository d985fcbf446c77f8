package com.lordelix.fragment.exchangeGift;

import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;

/**
 * Hands the raw gift type JSON to showGiftTypes. Failures are left to JsonCallback.
 */
class GiftTypeCallback extends JsonCallback {
    final GiftFragment outerFragment;

    GiftTypeCallback(GiftFragment giftfragment, DialogView dialogview) {
        super(dialogview);
        outerFragment = giftfragment;
    }

    @Override
    public void successCallBack(String s) {
        outerFragment.setupTabs(s);
    }
}
