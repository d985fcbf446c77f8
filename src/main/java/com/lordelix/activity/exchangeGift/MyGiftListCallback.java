/*
 * Handles the gift-list response for MyGiftListActivity. On success it parses MyGiftListBean,
 * writes the total into a styled label, and replaces or clears the gift list. On failure it shows
 * the empty view. requestFinish then gives the pager the list, adapter, total and success flag.
 */
package com.lordelix.activity.exchangeGift;

import android.text.Html;

import com.lordelix.R;
import com.lordelix.base.api.JsonCallback;
import com.lordelix.base.listener.DialogView;
import com.lordelix.model.exchangeGift.MyGiftListBean;
import com.google.gson.Gson;

class MyGiftListCallback extends JsonCallback {
    final MyGiftListActivity activity;

    MyGiftListCallback(MyGiftListActivity activity, DialogView dialogView) {
        super(dialogView);
        this.activity = activity;
    }

    @Override
    public void successCallBack(String result) {
        // requestSuccess is true after a success and false after a failure. requestFinish passes it on
        // to onDataLoaded.
        activity.requestSuccess = true;
        Gson gson = new Gson();
        activity.listBean = gson.fromJson(result, MyGiftListBean.class);
        // A null listBean leaves gifts and the count label as they were.
        if (activity.listBean != null) {
            if (activity.listBean.page != null) {
                // totalRows is wrapped in a colored font tag, put into the haveGiftsNum format and
                // rendered with Html.fromHtml.
                activity.totalCountView.setText(Html.fromHtml(String.format(activity.getResources().getString(R.string.haveGiftsNum),
                        "<font color ='#F7913F'>" + activity.listBean.page.totalRows + "</font>")));
            }
            if (activity.listBean.listdata != null) {
                activity.gifts = activity.listBean.listdata;
            } else {
                // With no listdata the current list is emptied in place, so the pager receives an
                // empty list.
                activity.gifts.clear();
            }
        }
    }

    @Override
    public void requestFailure(String result) {
        super.requestFailure(result);
        activity.requestSuccess = false;
        // The empty view is attached only here, on failure.
        activity.listView.setEmptyView(activity.emptyView);
    }

    @Override
    public void requestFinish() {
        super.requestFinish();
        // Runs after both success and failure; without listBean or its page the total is 0.
        activity.listViewPager.onDataLoaded(activity.gifts, activity.adapter,
                activity.listBean != null && activity.listBean.page != null ? activity.listBean.page.totalRows : 0,
                activity.requestSuccess);
    }
}
