package com.lordelix.activity.taobaoRebate;

import android.content.Context;

import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.taobaoRebate.FootPrintBean;

import java.util.ArrayList;

/**
 * The footprint list's pager under the name MyFootPrintActivity gives it (its list adapter is
 * footprint.FootPrintAdapter, which shadows this package's pager of the same name there).
 */
class FootPrintPager extends FootPrintAdapter {

    FootPrintPager(MyFootPrintActivity activity, Context context, ArrayList<FootPrintBean> items,
                   XListViewWithOutFoot listView, int pageSize) {
        super(activity, context, items, listView, pageSize);
    }
}
