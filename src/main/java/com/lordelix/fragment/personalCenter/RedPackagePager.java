/*
 * Connects the footer-style pager to RedPackageFragment, so each page load also triggers the
 * fragment's own fetch for that page number.
 */
package com.lordelix.fragment.personalCenter;

import android.content.Context;

import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.personalCenter.RedPackageInfoBean;

import java.util.ArrayList;

class RedPackagePager extends FootPager<RedPackageInfoBean>{
    final RedPackageFragment fragment;

    RedPackagePager(RedPackageFragment fragment, Context context, ArrayList<RedPackageInfoBean> datas, XListViewWithOutFoot listView, int pageSize) {
        super(context, datas, listView, pageSize);
        this.fragment = fragment;
    }

    @Override
    protected void loadPage(int currentPage) {
        super.loadPage(currentPage);
        // Runs after FootPager's own loadPage step, so the fragment fetch comes last.
        fragment.loadData(currentPage);
    }

    @Override
    public void onRefresh() {
        // Only delegates; no extra refresh work is added here.
        super.onRefresh();
    }
}
