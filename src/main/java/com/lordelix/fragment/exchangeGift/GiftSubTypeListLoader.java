package com.lordelix.fragment.exchangeGift;

import android.content.Context;

import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.exchangeGift.GiftBean;

import java.util.ArrayList;

/**
 * Base loadPage runs first, then the fragment requests page i. Results return through
 * GiftListRequestCallback.
 */
class GiftSubTypeListLoader extends FootPager<GiftBean> {
    final GiftSubTypeFragment outerFragment;

    GiftSubTypeListLoader(GiftSubTypeFragment giftsubtypefragment, Context context, ArrayList arraylist, XListViewWithOutFoot xlistviewwithoutfoot, int i) {
        super(context, arraylist, xlistviewwithoutfoot, i);
        outerFragment = giftsubtypefragment;
    }

    @Override
    protected void loadPage(int i) {
        super.loadPage(i);
        outerFragment.loadPage(i);
    }
}
