/*
 * Gson type token that captures ArrayList<GiftTypeBean>, so a JSON array parses into typed beans
 * instead of raw maps.
 */
package com.lordelix.fragment.exchangeGift;

import com.lordelix.model.exchangeGift.GiftTypeBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class GiftTypeListToken extends TypeToken<ArrayList<GiftTypeBean>> {
    final GiftFragment outerFragment;

    GiftTypeListToken(GiftFragment fragment) {
        super();
        outerFragment = fragment;
    }
}
