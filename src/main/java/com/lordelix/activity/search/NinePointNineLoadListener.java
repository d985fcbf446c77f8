/*
 * Pager for the nine-point-nine results in GoodsSearchActivity; each page the list asks for is
 * forwarded to the activity's loadPage, which builds and posts the request for the current query.
 */
package com.lordelix.activity.search;

import com.lordelix.base.widget.xlistview.ListPager;
import com.lordelix.base.widget.xlistview.XListView;
import com.lordelix.model.ninePointNine.NinePointNineBean;

import java.util.ArrayList;

class NinePointNineLoadListener extends ListPager<NinePointNineBean> {
    final GoodsSearchActivity goodsSearchActivity;

    NinePointNineLoadListener(GoodsSearchActivity goodsSearchActivity, ArrayList<NinePointNineBean> list, XListView listView, int pageRows) {
        super(list, listView, pageRows);
        this.goodsSearchActivity = goodsSearchActivity;
    }

    @Override
    protected void loadPage(int page) {
        goodsSearchActivity.loadPage(page);
    }
}
