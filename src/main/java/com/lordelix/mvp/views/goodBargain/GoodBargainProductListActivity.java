package com.lordelix.mvp.views.goodBargain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lordelix.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lordelix.mvp.goodBargain.adapter.GoodBargainProductAdapter;
import com.lordelix.mvp.models.goodBargain.GoodBargainProductBean;
import com.lordelix.mvp.models.goodBargain.GoodBargainProductListBean;
import com.lordelix.mvp.network.ApiClient;
import com.lordelix.mvp.presenter.goodbargain.GoodBargainPresenter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The products of one good-bargain topic (intent key "id"), a paged grid.
 */
public class GoodBargainProductListActivity extends GoodBargainBaseActivity {

    private PullToRefreshGridView gridView;
    private LinearLayout emptyLayout;

    private ArrayList<GoodBargainProductBean> products = new ArrayList<>();
    private GoodBargainProductAdapter productAdapter;
    private GoodBargainProductListAdapter gridLoader;
    private GoodBargainProductListBean listBean;
    private GoodBargainPresenter presenter;

    /**
     * Page size sent as page_rows.
     */
    private int pageRows = 10;
    private int pageIndex = 1;
    /**
     * The topic whose products are listed, from the intent key "id".
     */
    private String topicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topicId = getIntent().getStringExtra("id");
        presenter = new GoodBargainPresenter(this, ApiClient.getInstance());
        // A refresh starts the pager at page 1, so the first answer replaces the list.
        gridLoader.onRefresh();
    }

    @Override
    public View createCustomTitleView() {
        return createTitleBar(R.string.goodbargainProductList);
    }

    @Override
    public View createContentView() {
        View content = LayoutInflater.from(this).inflate(R.layout.activity_good_bargain_product_list, null);
        emptyLayout = (LinearLayout) content.findViewById(R.id.emptyView);
        gridView = (PullToRefreshGridView) content.findViewById(R.id.gridView);
        productAdapter = new GoodBargainProductAdapter(this, products);
        gridLoader = new GoodBargainProductListAdapter(this, this, products, gridView, pageRows);
        gridView.setAdapter(productAdapter);
        return content;
    }

    /**
     * Requests one page of products; GoodBargainProductListAdapter calls it for refresh and more.
     */
    void loadData(int pageNum) {
        this.pageIndex = pageNum;
        HashMap<String, String> params = new HashMap<>();
        params.put("page_index", String.valueOf(pageIndex));
        params.put("page_rows", String.valueOf(pageRows));
        params.put("id", topicId);
        presenter.loadGoodBargainProductList(params);
    }

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
        listBean = (GoodBargainProductListBean) result;
    }

    @Override
    public void onLoadComplete() {
        int totalRows = listBean.page == null ? 0 : listBean.page.totalRows;
        boolean hasNextPage = listBean.page != null && pageIndex < listBean.page.totalPages;
        gridLoader.onDataLoaded(listBean.listdata, productAdapter, totalRows, hasNextPage);
        gridView.setEmptyView(emptyLayout);
    }

    @Override
    public void onReload() {
        showContent();
        loadData(pageIndex);
    }
}
