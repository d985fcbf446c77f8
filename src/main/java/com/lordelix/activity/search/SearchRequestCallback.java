/*
 * Handles the response to a search page request for GoodsSearchActivity. successCallBack parses
 * the body into the list field that matches sourceType, and requestFailure replaces both lists
 * with empty ones. requestFinish passes the list and the hasResponse flag to that source's pager
 * and swaps the history list for the results.
 */
package com.lordelix.activity.search;

import android.view.View;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.model.search.SearchResultBean;
import com.lordelix.model.superRebate.SuperRebateTypeAndGoodsListBean;
import com.google.gson.Gson;

import java.util.ArrayList;

class SearchRequestCallback extends BaseRequestCallback {
    final GoodsSearchActivity goodsSearchActivity;

    SearchRequestCallback(GoodsSearchActivity goodsSearchActivity) {
        this.goodsSearchActivity = goodsSearchActivity;
    }

    /**
     * Receives the envelope's data; a refused request goes to requestFailure instead.
     */
    @Override
    public void successCallBack(String response) {
        goodsSearchActivity.hasResponse = true;

        Gson gson = new Gson();

        if (goodsSearchActivity.sourceType.equalsIgnoreCase("superRebate") || goodsSearchActivity.sourceType.equalsIgnoreCase("ninePointNine")) {
            // A parse that yields null leaves the current list unchanged, while a body without
            // listdata empties it.
            SuperRebateTypeAndGoodsListBean goodsList = gson.fromJson(response, SuperRebateTypeAndGoodsListBean.class);
            if (goodsList != null) {
                if (goodsList.listdata != null) {
                    goodsSearchActivity.ninePointNineList = goodsList.listdata;
                } else
                    goodsSearchActivity.ninePointNineList.clear();
            }
        } else if (goodsSearchActivity.sourceType.equalsIgnoreCase("main")) {
            // SearchResultListType supplies the generic ArrayList<SearchResultBean> type that Gson
            // needs to build typed elements from a JSON array.
            ArrayList<SearchResultBean> results = gson.fromJson(response, new SearchResultListType(this).getType());
            if (results != null) {
                goodsSearchActivity.shopResultList = results;
            } else
                goodsSearchActivity.shopResultList.clear();
        }
    }

    @Override
    public void requestFailure(String error) {
        // Cleared before delegating, so requestFinish reports the request to the pager as failed.
        goodsSearchActivity.hasResponse = false;
        super.requestFailure(error);

        // Fresh empty lists give requestFinish something non-null to hand to the pager for either
        // source.
        goodsSearchActivity.ninePointNineList = new ArrayList<>();
        goodsSearchActivity.shopResultList = new ArrayList<>();
    }

    @Override
    public void requestFinish() {
        super.requestFinish();

        // Reads the flag and list left by successCallBack or requestFailure; a sourceType outside
        // the three names updates no pager.
        if (goodsSearchActivity.sourceType.equalsIgnoreCase("superRebate") || goodsSearchActivity.sourceType.equalsIgnoreCase("ninePointNine")) {
            goodsSearchActivity.ninePointNineLoadListener.onDataLoaded(goodsSearchActivity.ninePointNineList, goodsSearchActivity, goodsSearchActivity.ninePointNineAdapter, goodsSearchActivity.hasResponse);
        } else if (goodsSearchActivity.sourceType.equalsIgnoreCase("main")) {
            goodsSearchActivity.shopLoadListener.onDataLoaded(goodsSearchActivity.shopResultList, goodsSearchActivity, goodsSearchActivity.shopAdapter, goodsSearchActivity.hasResponse);
        }

        // Results are shown even when the page came back empty or failed.
        goodsSearchActivity.searchResultList.setVisibility(View.VISIBLE);
        goodsSearchActivity.historyList.setVisibility(View.GONE);
    }
}
