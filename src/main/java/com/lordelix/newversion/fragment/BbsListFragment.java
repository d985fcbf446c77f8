package com.lordelix.newversion.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.R;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.http.HttpCallback;
import com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.LoadMoreHelper;
import app.ui.OnLoadingStateListener;
import app.ui.Refreshable;

/**
 * A paged forum list page (topic tab, my posts, my comments, follows/fans): an auto-loading list
 * with an empty text, loading page 1 when created and again on refresh. A page that fails to load
 * asks the hosting screen to show its refresh tip; a loaded page hides it.
 */
abstract class BbsListFragment<T> extends BaseFragment implements Refreshable {

    AutoLoadMoreRecyclerView recyclerView;
    TextView emptyView;
    final List<T> items = new ArrayList<>();
    LoadMoreHelper<AutoLoadMoreRecyclerView, T> loadMoreHelper;
    int pageSize = 20;

    abstract RecyclerView.Adapter createAdapter();

    abstract void loadPage(int page);

    abstract String emptyText();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.M2, container, false);
        recyclerView = (AutoLoadMoreRecyclerView) root.findViewById(R.id.recyclerView);
        emptyView = (TextView) root.findViewById(R.id.emptyView);
        emptyView.setText(emptyText());
        RecyclerView.Adapter adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        loadMoreHelper = new LoadMoreHelper<>(recyclerView, adapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int page) {
                loadPage(page);
            }
        }, pageSize, items);
        loadPage(1);
        return root;
    }

    @Override
    public void refresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            loadPage(1);
        }
    }

    void pageLoaded(int page, List<T> rows) {
        if (loadMoreHelper == null) {
            return;
        }
        loadMoreHelper.onPageLoaded(page, rows);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        reportLoadingState(false);
    }

    void pageFailed(int page) {
        if (loadMoreHelper == null) {
            return;
        }
        loadMoreHelper.onPageLoadFailed(page);
        if (page == 1) {
            reportLoadingState(true);
        }
    }

    /**
     * The reply to one page's request: rowsOf reads the page's rows from the answer (null when it
     * cannot); the rows go to the list, and a page without rows counts as failed.
     */
    abstract class PageCallback extends HttpCallback {
        final int page;
        List<T> rows;

        PageCallback(int page) {
            this.page = page;
        }

        abstract List<T> rowsOf(String json);

        @Override
        public void successCallBack(String json) {
            rows = rowsOf(json);
        }

        @Override
        public void requestFinish() {
            if (rows != null) {
                pageLoaded(page, rows);
            } else {
                pageFailed(page);
            }
        }
    }

    private void reportLoadingState(boolean showTip) {
        if (getActivity() instanceof OnLoadingStateListener) {
            ((OnLoadingStateListener) getActivity()).onLoadingStateChanged(showTip);
        }
    }
}
