package com.lordelix.mvp.views.goodBargain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lordelix.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lordelix.mvp.goodBargain.adapter.BargainAdapter;
import com.lordelix.mvp.models.goodBargain.BargainItemBean;
import com.lordelix.mvp.models.goodBargain.GoodBargainListBean;
import com.lordelix.mvp.network.ApiClient;
import com.lordelix.mvp.presenter.goodbargain.GoodBargainPresenter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Good-bargain home: a paged grid of topics; a topic opens its detail screen.
 */
public class GoodBargainMainActivity extends GoodBargainBaseActivity {

    private PullToRefreshGridView gridView;
    private LinearLayout emptyLayout;

    private ArrayList<BargainItemBean> bargains = new ArrayList<>();
    private BargainAdapter bargainAdapter;
    private GoodBargainMainAdapter gridLoader;
    private GoodBargainListBean listBean;
    private GoodBargainPresenter presenter;

    /**
     * Page size sent as page_rows.
     */
    private int pageRows = 10;
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new GoodBargainPresenter(this, ApiClient.getInstance());
        // A refresh starts the pager at page 1, so the first answer replaces the list.
        gridLoader.onRefresh();
    }

    @Override
    public View createCustomTitleView() {
        return createTitleBar(R.string.goodbargainMain);
    }

    @Override
    public View createContentView() {
        View content = LayoutInflater.from(this).inflate(R.layout.activity_good_bargain_main, null);
        emptyLayout = (LinearLayout) content.findViewById(R.id.emptyView);
        gridView = (PullToRefreshGridView) content.findViewById(R.id.gridView);
        bargainAdapter = new BargainAdapter(this, bargains);
        gridLoader = new GoodBargainMainAdapter(this, this, bargains, gridView, pageRows);
        gridView.setAdapter(bargainAdapter);
        return content;
    }

    /**
     * Requests one page of topics; GoodBargainMainAdapter calls it for refresh and more.
     */
    void loadData(int pageNum) {
        this.pageIndex = pageNum;
        HashMap<String, String> params = new HashMap<>();
        params.put("page_index", String.valueOf(pageIndex));
        params.put("page_rows", String.valueOf(pageRows));
        presenter.loadGoodBargainList(params);
    }

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
        listBean = (GoodBargainListBean) result;
    }

    @Override
    public void onLoadComplete() {
        int totalRows = listBean.page == null ? 0 : listBean.page.totalRows;
        boolean hasNextPage = listBean.page != null && pageIndex < listBean.page.totalPages;
        gridLoader.onDataLoaded(listBean.listdata, bargainAdapter, totalRows, hasNextPage);
        gridView.setEmptyView(emptyLayout);
    }

    @Override
    public void onReload() {
        showContent();
        loadData(pageIndex);
    }
}
