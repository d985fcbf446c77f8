/*
 * Footer pager for a gift sub-type list. Each page request first runs FootPager's own loadPage and
 * then has the fragment fetch the same page number.
 */
package com.lordelix.fragment.exchangeGift;

import android.content.Context;

import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.exchangeGift.GiftBean;

import java.util.ArrayList;

class GiftSubTypeListLoader extends FootPager<GiftBean> {
    final GiftSubTypeFragment outerFragment;

    GiftSubTypeListLoader(GiftSubTypeFragment fragment, Context context, ArrayList items, XListViewWithOutFoot listView, int pageSize) {
        super(context, items, listView, pageSize);
        outerFragment = fragment;
    }

    @Override
    protected void loadPage(int page) {
        super.loadPage(page);
        outerFragment.loadPage(page);
    }
}
