/*
 * Parses the JSON array returned by a goods search into SearchResultBean items and stores them on
 * the owning activity, then hands them to the activity's result listener and swaps the visible
 * list from history to results. On success the parsed list is kept whole, or, when the activity
 * came from a mall shop, filtered down to entries whose type is "shop". On failure the list
 * becomes a new empty one. requestFinish reads the list and the pendingSearch flag that either
 * handler left on the activity.
 */
package com.lordelix.activity.search;

import android.view.View;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.model.search.SearchResultBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class SearchResultCallback extends BaseRequestCallback
{
    private final GoodsSearchInFirstPageActivity activity;

    SearchResultCallback(GoodsSearchInFirstPageActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void successCallBack(String result)
    {
        activity.pendingSearch = true;
        Gson gson = new Gson();
        ArrayList<SearchResultBean> tmpList = gson.fromJson(result, new TypeToken<ArrayList<SearchResultBean>>()
        {
        }.getType());
        // A reply of the JSON literal null parses to null, so the existing list is cleared instead
        // of replaced.
        if (tmpList != null)
            if (activity.fromMallShop)
            {
                ArrayList<SearchResultBean> list = new ArrayList<>();
                for (SearchResultBean searchResultBean : tmpList)
                {
                    // Only entries typed "shop" survive: a reply with two goods and one shop
                    // leaves a one-item list.
                    if (searchResultBean.type.equals("shop"))
                    {
                        list.add(searchResultBean);
                    }
                }
                activity.resultList = list;
            } else
            {
                activity.resultList = tmpList;
            }
        else
            activity.resultList.clear();
    }

    @Override
    public void requestFailure(String msg)
    {
        activity.pendingSearch = false;
        super.requestFailure(msg);
        // Replaced with a new empty list so requestFinish has a non-null list to pass on.
        activity.resultList = new ArrayList<>();
    }

    @Override
    public void requestFinish()
    {
        super.requestFinish();
        // The listener gets pendingSearch as well, which is true after a success and false after a
        // failure.
        activity.resultLoadListener.onResultLoaded(activity.resultList, activity, activity.resultAdapter, activity.pendingSearch);
        activity.searchResultList.setVisibility(View.VISIBLE);
        activity.historyList.setVisibility(View.GONE);
    }
}
