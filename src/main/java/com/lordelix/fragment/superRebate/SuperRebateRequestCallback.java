/*
 * Handles the super response for SuperRebateAllTypeFragment. It parses the reply with Gson into
 * the fragment's fields and clears the loading flag, then on finish passes the goods to the pager
 * and rebuilds the headers.
 */
package com.lordelix.fragment.superRebate;

import android.view.View;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.model.superRebate.SuperRebateTypeAndGoodsListBean;
import com.google.gson.Gson;

class SuperRebateRequestCallback extends BaseRequestCallback {
    final SuperRebateAllTypeFragment fragment;
    final int requestPage;

    SuperRebateRequestCallback(SuperRebateAllTypeFragment fragment, int requestPage) {
        this.fragment = fragment;
        this.requestPage = requestPage;
    }

    @Override
    public void successCallBack(String result) {
        // Both success and failure clear loading so loadData accepts the next request.
        fragment.loadSucceeded=true;
        fragment.loading=false;
        Gson gson = new Gson();
        fragment.typeAndGoodsBean = gson.fromJson(result, SuperRebateTypeAndGoodsListBean.class);
        // An unparsed reply changes none of the list fields. A null count keeps the previous
        // countBean, missing listdata clears the goods and shows the empty view, and missing
        // seckill_list empties the flash-sale items.
        if(fragment.typeAndGoodsBean!=null) {
            if (fragment.typeAndGoodsBean.count!=null) {
                fragment.countBean = fragment.typeAndGoodsBean.count;
            }
            if (fragment.typeAndGoodsBean.listdata != null) {
                fragment.listData = fragment.typeAndGoodsBean.listdata;
            }else{
                fragment.listData.clear();
                fragment.listView.setEmptyView(fragment.emptyView);
            }
            if(fragment.typeAndGoodsBean.seckill_list!=null){
                fragment.panicBuyingGoods = fragment.typeAndGoodsBean.seckill_list;
            }else{
                fragment.panicBuyingGoods.clear();
            }
        }
    }

    @Override
    public void requestFailure(String errorMsg) {
        fragment.loadSucceeded=false;
        fragment.loading=false;
        super.requestFailure(errorMsg);
    }

    @Override
    public void requestFinish() {
        super.requestFinish();
        // Only a page-one load detaches the tracked headers; showHeaders then adds a new set.
        if (requestPage == 1) {
            for (View view : fragment.headerViews) {
                fragment.listView.removeHeaderView(view);
            }
        }
        // When typeAndGoodsBean is null the pager gets 0 total rows; the success flag comes from
        // this response's loadSucceeded.
        fragment.listPagingListener.onDataLoaded(fragment.listData, fragment.goodsAdapter, fragment.typeAndGoodsBean != null ? fragment.typeAndGoodsBean.page.totalRows : 0, fragment.loadSucceeded);
        fragment.showHeaders();
    }
}
