package com.lordelix.activity.personalCenter;

import android.view.View;
import android.widget.BaseAdapter;

import com.lordelix.base.api.BaseRequestCallback;
import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.model.PageInfoBean;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The reply to one page of a member list (withdrawal records, score details), read as a B: the
 * page's rows go to the screen's pager, and a list left without rows shows the screen's empty
 * view, where it has one.
 */
class PageListCallback<B, T> extends BaseRequestCallback {

    /**
     * Reads one part (the rows, the page info) of the answer.
     */
    interface Part<B, R> {
        R of(B bean);
    }

    private final Class<B> beanClass;
    private final Part<B, ArrayList<T>> rowsOf;
    private final Part<B, PageInfoBean> pageOf;
    private final FootPager<T> pager;
    private final BaseAdapter adapter;
    private final View emptyView;
    private ArrayList<T> rows;
    private PageInfoBean page;

    PageListCallback(Class<B> beanClass, Part<B, ArrayList<T>> rowsOf, Part<B, PageInfoBean> pageOf,
                     FootPager<T> pager, BaseAdapter adapter, View emptyView) {
        this.beanClass = beanClass;
        this.rowsOf = rowsOf;
        this.pageOf = pageOf;
        this.pager = pager;
        this.adapter = adapter;
        this.emptyView = emptyView;
    }

    @Override
    public void successCallBack(String json) {
        B bean = new Gson().fromJson(json, beanClass);
        if (bean != null) {
            rows = rowsOf.of(bean);
            page = pageOf.of(bean);
        }
    }

    @Override
    public void requestFinish() {
        int total = rows != null && page != null ? page.totalRows : 0;
        pager.onDataLoaded(rows, adapter, total, rows != null);
        if (emptyView != null) {
            emptyView.setVisibility(pager.items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
