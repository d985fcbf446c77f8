/*
 * Fills GoodBargainGridActivity's hooks for the product grid of one topic: each page request adds
 * the topic id to page_index and page_rows and goes through loadGoodBargainProductList. onSuccess
 * keeps the decoded GoodBargainProductListBean and onLoadComplete hands its listdata and page info
 * to showPage.
 */
package com.lordelix.mvp.views.goodBargain;

import android.view.View;
import android.widget.BaseAdapter;

import com.lordelix.R;
import com.lordelix.base.widget.xlistview.GridPager;
import com.lordelix.mvp.goodBargain.adapter.GoodBargainProductAdapter;
import com.lordelix.mvp.models.goodBargain.GoodBargainProductBean;
import com.lordelix.mvp.models.goodBargain.GoodBargainProductListBean;

import java.util.HashMap;

/**
 * The products of one good-bargain topic (intent key "id"), a paged grid.
 */
public class GoodBargainProductListActivity extends GoodBargainGridActivity<GoodBargainProductBean> {

    private GoodBargainProductListBean listBean;

    @Override
    public View createCustomTitleView() {
        return createTitleBar(R.string.goodbargainProductList);
    }

    @Override
    int layoutRes() {
        return R.layout.activity_good_bargain_product_list;
    }

    @Override
    BaseAdapter createGridAdapter() {
        return new GoodBargainProductAdapter(this, items);
    }

    @Override
    GridPager<GoodBargainProductBean> createGridLoader() {
        // The pager shares items with the adapter and gets pageRows, so its page size matches the
        // page_rows sent.
        return new GoodBargainProductListAdapter(this, this, items, gridView, pageRows);
    }

    /**
     * The topic whose products are listed is the intent key "id".
     */
    @Override
    void requestPage(HashMap<String, String> params) {
        // The id is read from the intent for every page, so a refresh, the next page and a reload
        // all ask for the same topic.
        params.put("id", getIntent().getStringExtra("id"));
        presenter.loadGoodBargainProductList(params);
    }

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
        listBean = (GoodBargainProductListBean) result;
    }

    @Override
    public void onLoadComplete() {
        showPage(listBean.listdata, listBean.page);
    }
}
