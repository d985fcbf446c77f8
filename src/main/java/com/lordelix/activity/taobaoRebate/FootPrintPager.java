/*
 * Pager of the MyFootPrintActivity footprint list. Each page it asks for is first handled by
 * FootPager. Then the activity fetches the same page number through loadFootPrints, so the base
 * class has handled the page before the request starts.
 */
package com.lordelix.activity.taobaoRebate;

import android.content.Context;

import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.taobaoRebate.FootPrintBean;

import java.util.ArrayList;

class FootPrintPager extends FootPager<FootPrintBean> {
    final MyFootPrintActivity activity;

    FootPrintPager(MyFootPrintActivity activity, Context context, ArrayList list, XListViewWithOutFoot listView, int pageSize) {
        super(context, list, listView, pageSize);
        this.activity = activity;
    }

    @Override
    protected void loadPage(int nextPage) {
        super.loadPage(nextPage);
        this.activity.loadFootPrints(nextPage);
    }
}
