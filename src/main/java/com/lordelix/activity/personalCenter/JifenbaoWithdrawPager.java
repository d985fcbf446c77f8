package com.lordelix.activity.personalCenter;

import android.content.Context;

import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.personalCenter.JifenbaoWithdrawBean;

import java.util.ArrayList;

/**
 * Pager of the JifenbaoWithdrawActivity list; each page request is passed on to the activity.
 */
class JifenbaoWithdrawPager extends FootPager<JifenbaoWithdrawBean> {

    final JifenbaoWithdrawActivity activity;

    JifenbaoWithdrawPager(JifenbaoWithdrawActivity activity, Context context, ArrayList<JifenbaoWithdrawBean> list, XListViewWithOutFoot listView, int pageSize) {
        super(context, list, listView, pageSize);
        this.activity = activity;
    }

    @Override
    protected void loadPage(int pageIndex) {
        // The base class handles the page first, then the activity fetches the same page.
        super.loadPage(pageIndex);
        activity.loadPage(pageIndex);
    }
}
