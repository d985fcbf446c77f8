package com.lordelix.activity.taobaoRebate;

import android.content.Context;

import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.taobaoRebate.FootPrintBean;

import java.util.ArrayList;

/**
 * The footprint list's pager under the name MyFootPrintActivity gives it (its list adapter is
 * footprint.FootPrintAdapter, which shadows this package's FootPrintAdapter there); every page
 * request is also passed on to the activity's loader.
 */
class FootPrintPager extends FootPager<FootPrintBean> {
    final MyFootPrintActivity activity;

    FootPrintPager(MyFootPrintActivity activity, Context context, ArrayList<FootPrintBean> items,
                   XListViewWithOutFoot listView, int pageSize) {
        super(context, items, listView, pageSize);
        this.activity = activity;
    }

    @Override
    protected void loadPage(int nextPage) {
        // The superclass runs first, then the activity loads the same page.
        super.loadPage(nextPage);
        this.activity.loadFootPrints(nextPage);
    }
}
