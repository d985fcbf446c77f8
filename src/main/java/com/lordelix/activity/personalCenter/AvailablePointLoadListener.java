/*
 * Foot-style pager for the available-point detail list: when a page is needed, it runs FootPager's
 * own loadPage first and then asks AvailablePointActivity to fetch the score report for that page
 * index.
 */
package com.lordelix.activity.personalCenter;

import android.content.Context;

import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.personalCenter.DetailScoreBean;

import java.util.ArrayList;

class AvailablePointLoadListener extends FootPager<DetailScoreBean> {

    final AvailablePointActivity availablePointActivity;

    AvailablePointLoadListener(AvailablePointActivity availablePointActivity, Context context, ArrayList<DetailScoreBean> list, XListViewWithOutFoot footHolder, int pageRows) {
        super(context, list, footHolder, pageRows);
        this.availablePointActivity = availablePointActivity;
    }


    @Override
    protected void loadPage(int page_index) {
        super.loadPage(page_index);
        availablePointActivity.loadScoreReport(page_index);
    }

}
