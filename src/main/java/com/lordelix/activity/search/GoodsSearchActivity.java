/*
 * Runs a debounced goods search. SearchTextWatcher records each keystroke in keyword and
 * lastInputTime, and SearchQueryPoller, reposted through handler every 500 ms, calls query2 once
 * the text has been idle; query2 stores the query and clicks the result list's footer, while the
 * pagers' loadPage overrides route page requests back to loadPage. loadPage picks an endpoint by
 * sourceType and posts the request, and SearchRequestCallback fills the list for that source and
 * hands it to the matching pager. While the input is empty, historyList shows the comma-separated
 * history kept in the searchHistory preference.
 */
package com.lordelix.activity.search;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.lordelix.R;
import app.ui.SearchHistoryAdapter;
import com.lordelix.adapter.ninepointnine.NinePointNineAdapter;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.widget.xlistview.ListPager;
import com.lordelix.base.widget.xlistview.XListView;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lordelix.model.search.SearchResultBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.lordelix.base.common.Constant;

public class GoodsSearchActivity extends NetBaseActivity {
    public static final String TAG = GoodsSearchActivity.class.getSimpleName();

    SearchView searchView;

    @ViewInject(R.id.historyList)
    ListView historyList;

    /**
     * Created in onCreate and null before that, hence the check in onDestroy; it carries pollTask
     * every 500 ms.
     */
    Handler handler;

    /**
     * Latest input text, written by SearchTextWatcher; it is null until the first change, which
     * TextUtils.isEmpty in the poller accepts.
     */
    String keyword;

    @ViewInject(R.id.rightBtn)
    TextView rightButton;

    /**
     * Time of the last keystroke in milliseconds; the poller waits until more than 500 ms have
     * passed since it.
     */
    long lastInputTime;
    /**
     * Starts empty so the first non-empty keyword always differs and gets queried; it is updated
     * before each query so the same text is not sent again.
     */
    String lastQuery = "";

    /**
     * Page size used both by the pagers and as page_rows in each request.
     */
    private int pageRows = 10;

    /**
     * Chooses the list, adapter and endpoint: superRebate or ninePointNine use the nine-point-nine
     * list and main uses the shop list, while any other value builds no list.
     */
    String sourceType = "superRebate";

    /**
     * Set by SearchRequestCallback, true after a parsed response and false after a failure, and
     * passed to the pager's onDataLoaded.
     */
    boolean hasResponse = false;

    /**
     * Reposts itself through handler, so this one instance keeps polling until onDestroy removes
     * it.
     */
    Runnable pollTask = new SearchQueryPoller(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = getResources().getString(R.string.search);
        super.onCreate(savedInstanceState);
        // The from extra overrides the default source only when it is non-empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("from")))
            sourceType = getIntent().getStringExtra("from");

        setContentView(R.layout.activity_goods_search);

        // Injection has to follow setContentView, since the annotated views are looked up in that
        // layout; the annotated fields stay null until this runs.
        ViewUtils.inject(this);

        searchHistory = PrefsUtil.getString("searchHistory");

        loadHistory();

        searchResultList.setVisibility(View.GONE);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        initListView();

        handler = new Handler();
        // The first poll runs 500 ms after creation, and each run schedules the next.
        handler.postDelayed(pollTask, 500);

        actionBar.hide();

    }

    @Override
    protected void onDestroy() {
        // Removing the callback stops the self-rescheduling poll from running after the activity
        // is gone.
        if (handler != null)
            handler.removeCallbacks(pollTask);
        super.onDestroy();
    }

    @OnClick({R.id.backBtn, R.id.rightBtn})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.rightBtn:
                // The button reads cancel while the input is empty (set by SearchTextWatcher), so
                // in that case it just goes back; otherwise it opens the taobaoRebate search
                // activity that has the same simple name.
                if (rightButton.getText().equals(getResources().getString(R.string.cancel))) {
                    onBackPressed();
                } else {
                    jumpActivity(com.lordelix.activity.taobaoRebate.GoodsSearchActivity.class, false);
                }
                break;
        }
    }

    @ViewInject(R.id.shearchInput)
    private EditText searchInput;

    @ViewInject(R.id.searchResultList)
    XListView searchResultList;

    private String query;
    private String searchHistory;

    ArrayList<NinePointNineBean> ninePointNineList;
    NinePointNineAdapter ninePointNineAdapter;
    ListPager<NinePointNineBean> ninePointNineLoadListener;

    ArrayList<SearchResultBean> shopResultList;
    SearchHistoryAdapter shopAdapter;
    ListPager<SearchResultBean> shopLoadListener;

    /**
     * 启动listView
     */
    final void initListView() {
        // The two goods sources build the nine-point-nine list and pager here, "main" the shop
        // list. The method runs on every non-empty keystroke, so each call replaces the list,
        // adapter and pager.
        if (sourceType.equalsIgnoreCase("superRebate") || sourceType.equalsIgnoreCase("ninePointNine")) {
            ninePointNineList = new ArrayList<>();
            ninePointNineAdapter = new NinePointNineAdapter(this, ninePointNineList);

            searchResultList.setPullLoadEnable(true);
            searchResultList.setPullRefreshEnable(true);
            ninePointNineLoadListener = new NinePointNineLoadListener(this, ninePointNineList, searchResultList, pageRows);
            searchResultList.setXListViewListener(ninePointNineLoadListener);

            searchResultList.setAdapter(ninePointNineAdapter);
        } else if (sourceType.equalsIgnoreCase("main")) {
            shopResultList = new ArrayList<>();
            shopAdapter = new SearchHistoryAdapter(this, shopResultList, "searchHistoryInFirstPage", false);

            searchResultList.setPullLoadEnable(true);
            searchResultList.setPullRefreshEnable(true);
            shopLoadListener = new ListPager<SearchResultBean>(shopResultList, searchResultList, pageRows) {
                @Override
                protected void loadPage(int page) {
                    GoodsSearchActivity.this.loadPage(page);
                }
            };
            searchResultList.setXListViewListener(shopLoadListener);

            searchResultList.setAdapter(shopAdapter);
        }
    }

    /**
     * Stores the query first, because loadPage reads this field for the keywords parameter, then
     * clicks the result list's footer instead of calling loadPage directly.
     */
    void query2(String query) {
        DebugLog.error(TAG, "query(" + query + ")");

        this.query = query;

        searchResultList.getFooterView().performClick();
    }

    /**
     * Endpoint by source: ninePointNine gives ump, main gives index_search, and anything else,
     * including the default superRebate, gives super. For example, page 2 at the default size
     * sends page_index 2 and page_rows 10 to the public service URL plus that name.
     */
    void loadPage(int page) {
        String api = "super";
        if (sourceType.equalsIgnoreCase("ninePointNine"))
            api = "ump";
        else if (sourceType.equalsIgnoreCase("main")) {
            api = "index_search";
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("keywords", query);
        map.put("page_index", String.valueOf(page));
        map.put("page_rows", String.valueOf(pageRows));

        NetRequest.post(this, Constant.getPublicServiceUrl() + api, new SearchRequestCallback(this), map);
    }

    /**
     * 加载历史
     */
    final void loadHistory() {
        // Re-read on every call so a cleared history is picked up; the value is a comma-separated
        // list, so "a,b" gives two rows.
        searchHistory = PrefsUtil.getString("searchHistory");
        String[] items = searchHistory.split(",");

        // The clear-all footer is added only when history exists, so the reload after a clear adds
        // none.
        if (!TextUtils.isEmpty(searchHistory)) {
            TextView footView = new TextView(this);
            footView.setText(R.string.clearAllHistoryRecords);
            footView.setClickable(true);
            footView.setTextColor(getResources().getColor(R.color.defaultTextColor));
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            footView.setLayoutParams(layoutParams);

            footView.setOnClickListener(new ClearHistoryClickListener(this, footView));

            historyList.addFooterView(footView);
        }

        historyList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, items));

        // The listener gets the same array as the adapter, so list positions map straight to
        // entries.
        historyList.setOnItemClickListener(new HistoryItemClickListener(this, items));
    }
}
