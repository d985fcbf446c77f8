/*
 * Handles the gift list request for one gift sub-type page. Success sets loadSuccess, parses the
 * body into listBean and, when list data is present, replaces gifts with it. Failure clears gifts
 * and shows the empty view. In requestFinish, the paginator gets the gifts, the adapter, the total
 * row count and the success flag.
 */
package com.lordelix.fragment.exchangeGift;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.model.exchangeGift.GiftListBean;
import com.google.gson.Gson;

class GiftListRequestCallback extends BaseRequestCallback
{

    GiftListRequestCallback(GiftSubTypeFragment fragment)
    {
        super();
        outerFragment = fragment;
    }

    @Override
    public void requestSuccess(String json)
    {
        outerFragment.loadSuccess = true;
        Gson gson = new Gson();
        outerFragment.listBean = gson.fromJson(json, GiftListBean.class);
        // When listdata is null, gifts keeps its previous list, and the paginator then receives
        // those items.
        if(outerFragment.listBean != null && outerFragment.listBean.listdata != null)
            outerFragment.gifts = outerFragment.listBean.listdata;
    }

    @Override
    public void requestFailure(String msg)
    {
        outerFragment.loadSuccess = false;
        super.requestFailure(msg);
        outerFragment.gifts.clear();
        outerFragment.listView.setEmptyView(outerFragment.emptyView);
    }

    @Override
    public void requestFinish()
    {
        super.requestFinish();
        // The total row count falls back to 0 when listBean or its page info is missing.
        outerFragment.paginator.onDataLoaded(outerFragment.gifts, outerFragment.giftAdapter,
                outerFragment.listBean != null && outerFragment.listBean.page != null ? outerFragment.listBean.page.totalRows : 0,
                outerFragment.loadSuccess);
    }

    final GiftSubTypeFragment outerFragment;
}
