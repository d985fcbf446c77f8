/*
 * Keeps a page counter and the list's gesture state in step with loads. onRefresh and onLoadMore
 * each disable the other gesture. onDataLoaded clears items when refreshing, appends the page, and
 * stops the running indicator through setupFooterMode. It then sets the footer and pull-load from
 * whether the page was full.
 */
package com.lordelix.base.widget.xlistview;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Pages data into an XListView. loadPage does the fetch and onDataLoaded takes the result.
 */
public class ListPager<T> implements XListView.LoadListener {
    public boolean refreshing;
    public ArrayList<T> items;
    public XListView listView;
    public int page = 0; // 当前页
    public int pageSize; // 每页个数
    public boolean hasNextPage = true;

    public ListPager(ArrayList<T> items, XListView listView, int pageSize) {
        super();
        refreshing = false;
        this.items = items;
        this.listView = listView;
        this.pageSize = pageSize;
        this.listView.hideRefreshTime();
    }

    /**
     * Pull-load is off during a refresh, and items are cleared when the result arrives so page 1
     * replaces the list.
     */
    @Override
    public void onRefresh() {
        listView.setPullLoadEnable(false);
        page = 1;
        setRefreshing(true);
        loadPage(page);
    }

    @Override
    public void onLoadMore() {
        listView.setPullRefreshEnable(false);
        setRefreshing(false);
        // Without a next page, the same page is requested again.
        if (hasNextPage) {
            page++;
            loadPage(page);
        } else {
            loadPage(page);
        }
    }

    protected void loadPage(int targetPage) {
    }

    /**
     * result must not be null, since its size is read directly.
     */
    public void onDataLoaded(ArrayList<T> result, Context context, BaseAdapter listAdapter, boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
        if (refreshing) {
            items.clear();
        }
        if (result.size() == 0) {
            listView.getFooterView().setVisibility(View.GONE);
            listView.setPullLoadEnable(false);
        } else {
            items.addAll(result);
            listView.getFooterView().setVisibility(View.VISIBLE);
            listView.setPullLoadEnable(true);
        }
        setupFooterMode(listView);
        // This decides the final footer and pull-load state, overriding both the earlier branch
        // and setupFooterMode: with pageSize 10, 10 rows keep loading on and 4 rows turn it off.
        if (result.size() < pageSize) {
            listView.getFooterView().setVisibility(View.GONE);
            listView.setPullLoadEnable(false);
        } else {
            listView.getFooterView().setVisibility(View.VISIBLE);
            listView.setPullLoadEnable(true);
        }
        listAdapter.notifyDataSetChanged();
    }

    public void setupFooterMode(XListView listView) {
        // Stops the running indicator and re-enables the gesture that onRefresh or onLoadMore
        // turned off.
        if (refreshing) {
            listView.stopRefreshing();
            listView.setPullLoadEnable(true);
        } else {
            listView.stopLoadMore();
            listView.setPullRefreshEnable(true);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void clearItems() {
        items.clear();
    }
}
