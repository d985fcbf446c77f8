/*
 * Pages the user's gift list: when FootPager asks for a page, this adapter runs the base page
 * handling first and then has MyGiftListActivity load that page.
 */
package com.lordelix.activity.exchangeGift;

import android.content.Context;

import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.exchangeGift.MyGiftBean;

import java.util.ArrayList;

class MyGiftAdapter extends FootPager<MyGiftBean> {
    final MyGiftListActivity activity;

    MyGiftAdapter(MyGiftListActivity activity, Context context,
                  ArrayList<MyGiftBean> list,
                  XListViewWithOutFoot listView,
                  int pageSize) {
        // The list, list view and pageSize all go to FootPager; this class keeps only the
        // activity.
        super(context, list, listView, pageSize);
        this.activity = activity;
    }

    @Override
    protected void loadPage(int page) {
        super.loadPage(page);
        activity.loadGifts(page);
    }
}
