package com.lordelix.activity.personalCenter;

import android.content.Context;

import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.personalCenter.WithdrawBean;

import java.util.ArrayList;

/**
 * Pager of the RebateWithdrawActivity list; each page request is passed on to the activity.
 */
class RebateWithdrawListAdapter extends FootPager<WithdrawBean> {

    final RebateWithdrawActivity activity;

    RebateWithdrawListAdapter(RebateWithdrawActivity activity, Context context, ArrayList<WithdrawBean> list, XListViewWithOutFoot listView, int pageSize) {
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
