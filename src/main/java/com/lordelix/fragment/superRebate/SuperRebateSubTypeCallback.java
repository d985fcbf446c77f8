/*
 * Handles one page reply for a type. successCallBack or requestFailure records the outcome on the
 * fragment. requestFinish then hands the page, the total row count and that outcome to the
 * fragment's listPagingListener. On page 1 it also rebuilds the brand headers. requestFinish reads
 * loadSucceeded and typeAndGoodsBean, so it relies on one of the other two having run first.
 */
package com.lordelix.fragment.superRebate;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lordelix.model.superRebate.SuperRebateTypeAndGoodsListBean;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Reply of "super" for one type: the page of goods goes to the pager, and on page 1 the type's
 * brands (type_store_list) are put above the list.
 */
class SuperRebateSubTypeCallback extends BaseRequestCallback {
    final SuperRebateSubTypeFragment fragment;
    final int requestPage;
    /**
     * Stays null after a failure, or when the reply has no listdata; onDataLoaded then receives
     * null.
     */
    ArrayList<NinePointNineBean> pageGoods;

    SuperRebateSubTypeCallback(SuperRebateSubTypeFragment fragment, int requestPage) {
        this.fragment = fragment;
        this.requestPage = requestPage;
    }

    @Override
    public void successCallBack(String result) {
        fragment.loadSucceeded = true;
        // Replaces the fragment's last reply. A reply that parses to null leaves pageGoods null.
        fragment.typeAndGoodsBean = new Gson().fromJson(result, SuperRebateTypeAndGoodsListBean.class);
        if (fragment.typeAndGoodsBean != null) {
            pageGoods = fragment.typeAndGoodsBean.listdata;
            if (pageGoods == null) {
                fragment.listView.setEmptyView(fragment.emptyView);
            }
            // Brands are taken only from a page 1 reply that carries them; otherwise the previous
            // brandPrivilegeList stays.
            if (requestPage == 1 && fragment.typeAndGoodsBean.type_store_list != null) {
                fragment.brandPrivilegeList = fragment.typeAndGoodsBean.type_store_list;
            }
        }
    }

    @Override
    public void requestFailure(String errorMsg) {
        fragment.loadSucceeded = false;
        super.requestFailure(errorMsg);
    }

    @Override
    public void requestFinish() {
        super.requestFinish();
        // A failure leaves typeAndGoodsBean from the previous reply, so total can come from it.
        // There is 0 only when there is no reply or no page.
        int total = fragment.typeAndGoodsBean != null && fragment.typeAndGoodsBean.page != null
                ? fragment.typeAndGoodsBean.page.totalRows : 0;
        fragment.listPagingListener.onDataLoaded(pageGoods, fragment.goodsAdapter, total, fragment.loadSucceeded);
        if (requestPage == 1) {
            // Runs on page 1 whether the request succeeded or not.
            fragment.addBrandHeaders();
        }
    }
}
