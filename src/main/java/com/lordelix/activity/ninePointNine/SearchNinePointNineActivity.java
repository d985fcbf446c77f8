/*
 * Searches 9.9 items by keyword. It accepts only the "ump" type and shows saved search history
 * until a search runs, then swaps to a paged result list. The right button either leaves the
 * screen or saves the query to history and runs search. A KeywordsReceiver broadcast also runs
 * search. Each search builds a fresh list, adapter and SearchResultPager, and pages are requested
 * through loadPage. History is stored under historyKey through SearchHistory and redrawn by
 * refreshHistory.
 */
package com.lordelix.activity.ninePointNine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.adapter.ninepointnine.NinePointNineAdapter;
import app.ui.SearchHistoryAdapter;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.view.ListViewInScrollView;
import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.common2.SearchHistory;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lordelix.model.ninePointNine.NinePointNineTypeListBean;
import com.lordelix.model.search.SearchResultBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.AppUtils;

/**
 * 搜索界面
 */
public class SearchNinePointNineActivity extends NetBaseActivity{

    @ViewInject(R.id.rightBtn)
    TextView rightBtn;
    @ViewInject(R.id.shearchInput)
    private EditText searchInput;
    @ViewInject(R.id.searchHistory)
    ScrollView searchHistory;
    @ViewInject(R.id.historyList)
    private ListViewInScrollView historyList;
    @ViewInject(R.id.cleanFrame)
    LinearLayout cleanFrame;
    @ViewInject(R.id.listView)
    XListViewWithOutFoot resultList;
    @ViewInject(R.id.emptyViews)
    LinearLayout emptyView;


    FootPager<NinePointNineBean> loadMoreListener;
    NinePointNineAdapter    resultAdapter;
    ArrayList<NinePointNineBean> results;
    NinePointNineTypeListBean typeList;
    private String type;
    /**
     * 搜索历史
     */
    private String historyKey;
    private SearchHistoryAdapter historyAdapter;
    private LinearLayout historyHeader;

    private KeywordsReceiver keywordsReceiver;
    /**
     * 搜索条目数
     */
    private int pageSize = 20;

    boolean searching = false;

    /**
     * When set, one press of the right button while it reads cancel does not leave the screen.
     * Every right button press clears it again.
     */
    boolean cancelClicked = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_nine_point_nine);
        ViewUtils.inject(this);
        type = getIntent().getStringExtra("type");
        // Any type other than "ump", including a missing one, ends the screen before history,
        // listeners or the receiver are set up.
        if (TextUtils.isEmpty(type) || !type.equals("ump")) {
            show(R.string.error);
            finish();
            return;
        }
        // After the check above this always holds, so historyKey is set for the rest of the
        // screen's life.
        if (type.equals("ump")) {
            searchInput.setHint(R.string.searchHintNinePointNine);
            historyKey = "searchHistoryInNinePointNime";
        }
        refreshHistory();
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        keywordsReceiver = new KeywordsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SearchHistoryAdapter.sourceKey);
        // Registered for the history adapter's broadcast action, so that broadcasts carrying
        // "keywords" run a search. It is unregistered in onDestroy.
        AppUtils.registerNotExported(SearchNinePointNineActivity.this, keywordsReceiver, filter);
    }
    @OnClick({R.id.backBtn, R.id.rightBtn, R.id.clearBtn})
    public void click(View view) {
        switch (view.getId()) {
            // 清除历史
            case R.id.clearBtn:
                SearchHistory.clearSearchHistory(historyKey);
                refreshHistory();
                break;
            case R.id.backBtn:
                onBackPressed();
                break;
                // 取消或者搜索
            case R.id.rightBtn:
                // The button acts as cancel only when its text equals the cancel string. Any other
                // label treats the press as a search.
                if (rightBtn.getText().equals(getResources().getString(R.string.cancel))) {
                    if (!cancelClicked) {
                        onBackPressed();
                    }
                } else {
                    // 记录历史
                    SearchResultBean searchResultBean = new SearchResultBean();
                    searchResultBean.type = "ump";
                    searchResultBean.rebate_desc = getResources().getString(R.string.ump);
                    // Whitespace is trimmed both for the saved history entry and for the query
                    // sent, so the two hold the same text.
                    searchResultBean.text = searchInput.getText().toString().trim();
                    SearchHistory.saveSearchHistory(searchResultBean, historyKey);
                    emptyView.setVisibility(View.GONE);
                    search(searchInput.getText().toString().trim());
                }
                cancelClicked = false;
                break;
        }
    }

    final void refreshHistory() {
        // Each refresh first removes the previous header, so at most one header is present before
        // a new one is added.
        if (historyList.getHeaderViewsCount() > 0) {
            historyList.removeHeaderView(historyHeader);
        }
        ArrayList<SearchResultBean> history = SearchHistory.getSearchHistory(historyKey);
        // A null history is treated as an empty one.
        if (history == null) {
            history = new ArrayList<>();
        }
        historyAdapter = new SearchHistoryAdapter(this, history, historyKey, true);
        if (history.size() > 0) {
            cleanFrame.setVisibility(View.VISIBLE);
            //Header
            historyHeader = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.sublayout_search_records_list_title, null);
            //搜索 顶部 样式
            TextView colorBlock = (TextView) historyHeader.findViewById(R.id.titileColorBlock);
            //搜索颜色
            colorBlock.setBackgroundColor(getResources().getColor(R.color.ninePointNimeActionBarBgColorPink));
            if (historyList.getHeaderViewsCount() > 0) {
                historyList.removeHeaderView(historyHeader);
            }
            // A new header is inflated on every refresh that has history. It is added before
            // setAdapter because ListView on older platform versions requires headers to be added
            // before the adapter.
            historyList.addHeaderView(historyHeader);
        } else {
            if (historyList.getHeaderViewsCount() > 0) {
                historyList.removeHeaderView(historyHeader);
            }
            cleanFrame.setVisibility(View.GONE);
        }
        historyList.setAdapter(historyAdapter);
    }

    /**
     * onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void search(String keywords) {
        // The history panel and result list swap visibility, and the list, adapter and pager are
        // rebuilt from scratch, so each search discards earlier results.
        searchHistory.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        results = new ArrayList<>();
        //列表样式 适配器
        resultAdapter = new NinePointNineAdapter(this, results);
        resultList.setPullLoadEnable(true);
        // 适配器 加载更多
        loadMoreListener = new SearchResultPager(
                this, this, results, resultList, pageSize, keywords);
        // The pager shares the same results list the adapter shows, along with the page size of 20
        // and the keywords. resetList runs only after both listener and adapter are attached.
        resultList.setXListViewListener(loadMoreListener);
        resultList.setAdapter(resultAdapter);
        loadMoreListener.resetList();

    }
    final void loadPage(int pageNum, String keywords) {
        // Example: pageNum 3 and keywords "tea" post keywords=tea, page_index=3 and page_rows=20
        // to the ump endpoint, the same one the main screen uses for categories.
        // SearchRequestCallback handles the reply.
        HashMap<String, String> params = new HashMap<>();
        // 搜索关键词
        params.put("keywords", keywords);
        // 搜索页码
        params.put("page_index", String.valueOf(pageNum));
        // 每页搜索条目数
        params.put("page_rows", String.valueOf(pageSize));
        NetRequest.post(
                this,
                Constant.getPublicServiceUrl() + "ump",
                new SearchRequestCallback(this),
                params);

    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 参数错误时提前结束，接收器未注册
        if (keywordsReceiver != null) {
            unregisterReceiver(keywordsReceiver);
        }
    }

    /**
     * 广播监听
     */
    class KeywordsReceiver  extends BroadcastReceiver {

        /**
         * Fills the input with the broadcast "keywords" extra, puts the cursor at its end and runs
         * a fresh search. Unlike the right button, this path does not save the keywords to
         * history.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //关键词
            String keywords = intent.getStringExtra("keywords");
            //上次 搜索关键词显示
            searchInput.setText(keywords);
            //定位
            searchInput.setSelection(searchInput.getText().length());
            //查询
            search(keywords);
        }
    }

}
