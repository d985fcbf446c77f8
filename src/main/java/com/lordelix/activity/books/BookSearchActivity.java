/*
 * Search entry screen for books. A TextWatcher keeps isEmptyInput in step with the input and
 * switches the right button between search and cancel. Submitting, from either the keyboard's
 * search action or the button, saves the query under historyKey and opens the results through
 * SearchResultNavigator. Saved queries are listed below the input and reloaded on create, on
 * resume and after clearing.
 */
package com.lordelix.activity.books;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import app.ui.SearchHistoryAdapter;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.view.ListViewInScrollView;
import com.lordelix.common2.SearchHistory;
import com.lordelix.common2.SearchResultNavigator;
import com.lordelix.model.search.SearchResultBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class BookSearchActivity extends NetBaseActivity implements TextWatcher {

    @ViewInject(R.id.rightBtn)
    TextView searchButton;

    @ViewInject(R.id.shearchInput)
    EditText searchInput;

    @ViewInject(R.id.historyList)
    private ListViewInScrollView historyList;

    @ViewInject(R.id.cleanFrame)
    private LinearLayout cleanFrame;

    @ViewInject(R.id.historyTitleFrame)
    private LinearLayout historyTitleFrame;

    private SearchHistoryAdapter historyAdapter;

    /**
     * Starts true to match the empty input box; only onTextChanged changes it afterwards.
     */
    private boolean isEmptyInput = true;

    /**
     * The same key string as BookSearchResultActivity's historyKey, so both screens read and write
     * one history list.
     */
    private String historyKey = "searchHistoryInBook";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = getResources().getString(R.string.search);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_search);
        ViewUtils.inject(this);
        searchInput.setHint(R.string.pleaseInputBookNameHint);
        // The action bar is hidden; this layout supplies its own back, search and clear buttons.
        actionBar.hide();
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action is consumed (returns true) even when the input is empty, so
                // nothing else handles it. Any other action returns false and passes on.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    if (!isEmptyInput) {
                        SearchResultBean searchResultBean=new SearchResultBean();
                        searchResultBean.type="book";
                        searchResultBean.text=searchInput.getText().toString();
                        SearchHistory.saveSearchHistory(searchResultBean, historyKey);
                        SearchResultNavigator.jumpToSearchResult(BookSearchActivity.this, searchResultBean);
                    }
                    return true;
                }
                return false;
            }
        });
        loadHistory();
    }

    @OnClick(value = {R.id.rightBtn, R.id.backBtn, R.id.clearBtn})
    public void click(View btn) {
        switch (btn.getId()) {
            case R.id.backBtn://返回
                onBackPressed();
                break;
            case R.id.rightBtn:
                // With text, the button searches. With empty input it reads cancel and simply
                // leaves the screen.
                if (!isEmptyInput) {
                    DebugLog.error("********","start AAAAAAAAAAA");
                    SearchResultBean searchResultBean=new SearchResultBean();
                    searchResultBean.type="book";
                    searchResultBean.text=searchInput.getText().toString();
                    SearchHistory.saveSearchHistory(searchResultBean, historyKey);
                    SearchResultNavigator.jumpToSearchResult(this, searchResultBean);
                } else {
                    onBackPressed();
                }
                break;
            case R.id.clearBtn:
                // Reloading after clearing rebuilds the adapter from the now-empty history, which
                // hides the title and clear frames.
                SearchHistory.clearSearchHistory(historyKey);
                loadHistory();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a zero-length string counts as empty. A single space still switches the button to
        // search and allows submitting.
        if (!TextUtils.isEmpty(s.toString())) {
            searchButton.setText(getResources().getString(R.string.search));
            isEmptyInput = false;
        } else {
            searchButton.setText(getResources().getString(R.string.cancel));
            isEmptyInput = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume picks up queries saved meanwhile, such as those from the results
        // screen under the same key.
        loadHistory();
    }

    private void loadHistory() {
        ArrayList<SearchResultBean> historyBeans = SearchHistory.getSearchHistory(historyKey);
        // A null history is treated as an empty list, so the adapter and size check below always
        // get a list.
        if (historyBeans == null) {
            historyBeans = new ArrayList<>();
        }
        historyAdapter = new SearchHistoryAdapter(this, historyBeans, historyKey, true);
        // The history title and clear frames are shown only when at least one saved query exists.
        if (historyBeans.size() > 0) {
            cleanFrame.setVisibility(View.VISIBLE);
            historyTitleFrame.setVisibility(View.VISIBLE);
        } else {
            cleanFrame.setVisibility(View.GONE);
            historyTitleFrame.setVisibility(View.GONE);
        }
        historyList.setAdapter(historyAdapter);
    }

}
