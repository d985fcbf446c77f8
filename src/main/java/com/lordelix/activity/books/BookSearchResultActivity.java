/*
 * Shows paged book search results for a keyword. onCreate pre-fills the input from the "keyWord"
 * extra. setupList then builds a fresh list, adapter and BookSearchResultListAdapter pager, and
 * performs a click on the list footer. Each page request in loadPage reads the current input text.
 * A new search from the right button therefore saves the query and rebuilds the list with the new
 * text.
 */
package com.lordelix.activity.books;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.book.BookSearchAdapter;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.widget.xlistview.ListPager;
import com.lordelix.base.widget.xlistview.XListView;
import com.lordelix.common2.SearchHistory;
import com.lordelix.model.book.BookBean;
import com.lordelix.model.search.SearchResultBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import com.lordelix.base.common.Constant;

public class BookSearchResultActivity extends NetBaseActivity implements TextWatcher {

    @ViewInject(R.id.rightBtn)
    private TextView searchButton;

    @ViewInject(R.id.shearchInput)
    private EditText searchInput;

    @ViewInject(R.id.searchResultList)
    XListView resultList;

    @ViewInject(R.id.emptyView)
    LinearLayout emptyView;

    private String keyWord;

    ArrayList<BookBean> books;

    BookSearchAdapter adapter;

    ListPager<BookBean> pageLoader;

    /**
     * Mirrors whether the input has text. It starts true and is set false in onCreate only when a
     * keyword extra is present.
     */
    private boolean isEmpty = true;

    private String historyKey = "searchHistoryInBook";

    /**
     * Twenty rows per page, sent as page_rows and given to the pager.
     */
    private int pageRows = 20;

    boolean loaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = getResources().getString(R.string.search);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_search_result);
        ViewUtils.inject(this);
        actionBar.hide();
        keyWord = getIntent().getStringExtra("keyWord");
        if (!TextUtils.isEmpty(keyWord)) {
            searchInput.setText(keyWord);
            searchInput.setSelection(keyWord.length());
            searchButton.setText(getResources().getString(R.string.search));
            isEmpty = false;
        }
        // The watcher is attached after setText, so the pre-fill never reaches onTextChanged. That
        // is why the button text and isEmpty are set by hand above.
        searchInput.addTextChangedListener(this);
        setupList();
    }

    final void loadPage(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page_rows", String.valueOf(pageRows));
        params.put("page_index", String.valueOf(page));
        // The keyword is re-read and trimmed on every page request. For example, "  java " is sent
        // as "java", and edits made after the search take effect on the next page.
        keyWord = searchInput.getText().toString().trim();
        params.put("keywords", keyWord);
        String path = Constant.getPublicServiceUrl() + "books_search";
        NetRequest.post(this, path, new BookSearchResultCallback(this), params);
    }

    @OnClick(value = {R.id.backBtn, R.id.rightBtn})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.rightBtn:
                if (!isEmpty) {
                    SearchResultBean searchResultBean=new SearchResultBean();
                    searchResultBean.type="book";
                    searchResultBean.text=searchInput.getText().toString();
                    SearchHistory.saveSearchHistory(searchResultBean, historyKey);
                    // Runs setupList again, so books, adapter and pager are all replaced and the
                    // earlier results are dropped.
                    setupList();
                } else {
                    onBackPressed();
                }
                break;
        }
    }

    //初始化列表
    private void setupList(){
        // A new list per search; the adapter and pager below are built on this same instance.
        books = new ArrayList<>();
        adapter = new BookSearchAdapter(this, books, false);
        adapter.setFromSearch("BookSearchResultActivity");
        // Detaches any empty view left from an earlier search before the new list is set up.
        resultList.setEmptyView(null);
        resultList.setPullLoadEnable(true);
        resultList.setPullRefreshEnable(true);
        pageLoader = new BookSearchResultListAdapter(this, books, resultList, pageRows);
        resultList.setXListViewListener(pageLoader);
        resultList.setAdapter(adapter);
        // Fires the footer's click handling right after setup, the same action a user tapping the
        // footer would take.
        resultList.getFooterView().performClick();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s.toString())) {
            searchButton.setText(getResources().getString(R.string.search));
            isEmpty = false;
        } else {
            searchButton.setText(getResources().getString(R.string.cancel));
            isEmpty = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
