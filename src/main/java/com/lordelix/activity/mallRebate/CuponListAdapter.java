package com.lordelix.activity.mallRebate;

import com.lordelix.base.widget.xlistview.ListPager;
import com.lordelix.base.widget.xlistview.XListView;
import com.lordelix.model.mallRebate.CuponBean;

import java.util.ArrayList;

/**
 * Pager of the coupon list; each page request goes to the activity's loadPage.
 */
class CuponListAdapter extends ListPager<CuponBean> {
    final CuponListActivity activity;

    CuponListAdapter(CuponListActivity activity, ArrayList<CuponBean> items, XListView listView, int pageSize) {
        super(items, listView, pageSize);
        this.activity = activity;
    }

    @Override
    protected void loadPage(int page) {
        activity.loadPage(page);
    }
}
