/*
 * Fills GoodBargainGridActivity's hooks for the topic grid: its layout, a BargainAdapter over the
 * shared items, the pager, and page requests through loadGoodBargainList. onSuccess keeps the
 * decoded GoodBargainListBean and onLoadComplete hands its listdata and page info to showPage.
 */
package com.lordelix.mvp.views.goodBargain;

import android.view.View;
import android.widget.BaseAdapter;

import com.lordelix.R;
import com.lordelix.base.widget.xlistview.GridPager;
import com.lordelix.mvp.goodBargain.adapter.BargainAdapter;
import com.lordelix.mvp.models.goodBargain.BargainItemBean;
import com.lordelix.mvp.models.goodBargain.GoodBargainListBean;

import java.util.HashMap;

/**
 * Good-bargain home: a paged grid of topics; a topic opens its detail screen.
 */
public class GoodBargainMainActivity extends GoodBargainGridActivity<BargainItemBean> {

    private GoodBargainListBean listBean;

    @Override
    public View createCustomTitleView() {
        return createTitleBar(R.string.goodbargainMain);
    }

    @Override
    int layoutRes() {
        return R.layout.activity_good_bargain_main;
    }

    @Override
    BaseAdapter createGridAdapter() {
        return new BargainAdapter(this, items);
    }

    @Override
    GridPager<BargainItemBean> createGridLoader() {
        // The pager shares items with the adapter and gets pageRows, so its page size matches the
        // page_rows sent.
        return new GoodBargainMainAdapter(this, this, items, gridView, pageRows);
    }

    @Override
    void requestPage(HashMap<String, String> params) {
        presenter.loadGoodBargainList(params);
    }

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
        listBean = (GoodBargainListBean) result;
    }

    @Override
    public void onLoadComplete() {
        showPage(listBean.listdata, listBean.page);
    }
}
