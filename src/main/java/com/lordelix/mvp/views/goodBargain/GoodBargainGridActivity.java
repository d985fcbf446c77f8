package com.lordelix.mvp.views.goodBargain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lordelix.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lordelix.base.widget.xlistview.GridPager;
import com.lordelix.model.PageInfoBean;
import com.lordelix.mvp.network.ApiClient;
import com.lordelix.mvp.presenter.goodbargain.GoodBargainPresenter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A good-bargain screen with one paged grid (the topics, a topic's products): its pager asks for
 * page 1 on start and for the next page on a pull-up; the grid shows the empty view without rows.
 */
abstract class GoodBargainGridActivity<T> extends GoodBargainBaseActivity {

    PullToRefreshGridView gridView;
    private LinearLayout emptyLayout;

    final ArrayList<T> items = new ArrayList<>();
    private BaseAdapter gridAdapter;
    private GridPager<T> gridLoader;
    GoodBargainPresenter presenter;

    /**
     * Page size sent as page_rows.
     */
    int pageRows = 10;
    int pageIndex = 1;

    /**
     * The screen's layout: a PullToRefreshGridView gridView and an empty view emptyView.
     */
    abstract int layoutRes();

    abstract BaseAdapter createGridAdapter();

    abstract GridPager<T> createGridLoader();

    /**
     * Sends the request of one page; params hold page_index and page_rows.
     */
    abstract void requestPage(HashMap<String, String> params);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new GoodBargainPresenter(this, ApiClient.getInstance());
        // A refresh starts the pager at page 1, so the first answer replaces the list.
        gridLoader.onRefresh();
    }

    @Override
    public View createContentView() {
        View content = LayoutInflater.from(this).inflate(layoutRes(), null);
        emptyLayout = (LinearLayout) content.findViewById(R.id.emptyView);
        gridView = (PullToRefreshGridView) content.findViewById(R.id.gridView);
        gridAdapter = createGridAdapter();
        gridLoader = createGridLoader();
        gridView.setAdapter(gridAdapter);
        return content;
    }

    /**
     * Requests one page; the screen's pager calls it for refresh and more.
     */
    void loadData(int pageNum) {
        this.pageIndex = pageNum;
        HashMap<String, String> params = new HashMap<>();
        params.put("page_index", String.valueOf(pageIndex));
        params.put("page_rows", String.valueOf(pageRows));
        requestPage(params);
    }

    /**
     * Hands the rows of the answered page to the pager.
     */
    void showPage(ArrayList<T> rows, PageInfoBean page) {
        int totalRows = page == null ? 0 : page.totalRows;
        boolean hasNextPage = page != null && pageIndex < page.totalPages;
        gridLoader.onDataLoaded(rows, gridAdapter, totalRows, hasNextPage);
        gridView.setEmptyView(emptyLayout);
    }

    @Override
    public void onReload() {
        showContent();
        loadData(pageIndex);
    }
}
