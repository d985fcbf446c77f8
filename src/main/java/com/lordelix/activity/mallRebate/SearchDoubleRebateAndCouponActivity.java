/*
 * Provides a search box for one of four shop areas, chosen by the "type" intent extra. Each type
 * sets its own hint and its own history key, so every area keeps a separate stored search history.
 * Typing switches the right button between search and cancel. Pressing search saves a
 * SearchResultBean under the history key and opens the result screen. The history list, with its
 * header and clear button, is rebuilt on create, on resume and after clearing.
 */
package com.lordelix.activity.mallRebate;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import app.ui.SearchHistoryAdapter;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.view.ListViewInScrollView;
import com.lordelix.common2.SearchHistory;
import com.lordelix.common2.SearchResultNavigator;
import com.lordelix.model.search.SearchResultBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class SearchDoubleRebateAndCouponActivity extends NetBaseActivity {

    @ViewInject(R.id.rightBtn)
    TextView rightButton;

    @ViewInject(R.id.shearchInput)
    private EditText searchInput;

    @ViewInject(R.id.historyList)
    private ListViewInScrollView historyList;

    @ViewInject(R.id.cleanFrame)
    private LinearLayout cleanFrame;

    private String searchType;
    private String historyKey;
    private SearchHistoryAdapter recordAdapter;
    private LinearLayout headerView;
    /**
     * True while the trimmed input is non-empty; it decides the right button's label and is reset
     * after each right-button click.
     */
    boolean searchPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.title = " ";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shop_and_coupon);
        ViewUtils.inject(this);
        actionBar.hide();
        searchType = getIntent().getStringExtra("type");
        // A missing extra or any value other than these four shows an error and finishes, so
        // historyKey is only set for the accepted types.
        if (!TextUtils.isEmpty(searchType) && (searchType.equals("doubleRebate") || searchType.equals("coupon") || searchType.equals("super") || searchType.equals("ump"))) {

            if (searchType.equals("doubleRebate")) {//从返利商城进来的搜索框
                searchInput.setHint(R.string.searchHintDoubleRebate);
                historyKey = "searchHistoryInMallRebateTypeDoubleRebate";
            } else if (searchType.equals("coupon")) {//从优惠券商城进来的搜索框
                searchInput.setHint(R.string.searchHintCoupon);
                historyKey = "searchHistoryInMallRebateTypeCoupon";
            } else if (searchType.equals("super")) {//从超级返利进来的搜索框
                searchInput.setHint(R.string.searchHintSuperRebate);
                historyKey = "searchHistoryInSuperRebate";
            }else if (searchType.equals("ump")) {//从9.9包邮进来的搜索框
                searchInput.setHint(R.string.searchHintNinePointNine);
                historyKey = "searchHistoryInNinePointNime";
            }
            refreshHistory();
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Whitespace-only input counts as empty, so typing only spaces keeps the
                    // button on cancel.
                    searchPending = TextUtils.isEmpty(s.toString().trim()) ? false : true;
                    rightButton.setText(searchPending ? getResources().getString(R.string.search) : getResources().getString(R.string.cancel));
                }
            });

            searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
            actionBar.hide();
        } else {
            show(R.string.error);
            finish();
        }
    }

    @OnClick({R.id.clearBtn,R.id.backBtn,R.id.rightBtn})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.backBtn://返回按钮
                this.onBackPressed();
                break;
            case R.id.rightBtn:
                // The button's current label picks the action: the cancel label goes back, and any
                // other label runs a search with the trimmed input.
                if(rightButton.getText().equals(getResources().getString(R.string.cancel))){
                    if(!searchPending){
                        onBackPressed();
                    }
                }else {
                    // Each branch builds the bean with its own type and rebate description, then
                    // saves it to history before navigating, so the entry exists when this screen
                    // resumes.
                    if(searchType.equals("doubleRebate")) {
                        SearchResultBean bean = new SearchResultBean();
                        bean.type = "doubleRebate";
                        bean.rebate_desc = getResources().getString(R.string.doubleRebate);
                        bean.text = searchInput.getText().toString().trim();
                        SearchHistory.saveSearchHistory(bean, historyKey);
                        SearchResultNavigator.jumpToSearchResult(this, bean);
                    }else if(searchType.equals("coupon")){
                        SearchResultBean bean = new SearchResultBean();
                        bean.type = "coupon";
                        bean.rebate_desc = getResources().getString(R.string.doubleRebate);
                        bean.text = searchInput.getText().toString().trim();
                        SearchHistory.saveSearchHistory(bean, historyKey);
                        SearchResultNavigator.jumpToSearchResult(this, bean);
                    }else if(searchType.equals("super")){
                        SearchResultBean bean = new SearchResultBean();
                        bean.type = "super";
                        bean.rebate_desc = getResources().getString(R.string.superRebateType);
                        bean.text = searchInput.getText().toString().trim();
                        SearchHistory.saveSearchHistory(bean, historyKey);
                        SearchResultNavigator.jumpToSearchResult(this, bean);
                    }else if(searchType.equals("ump")){
                        SearchResultBean bean = new SearchResultBean();
                        bean.type = "ump";
                        bean.rebate_desc = getResources().getString(R.string.ump);
                        bean.text = searchInput.getText().toString().trim();
                        SearchHistory.saveSearchHistory(bean, historyKey);
                        SearchResultNavigator.jumpToSearchResult(this, bean);
                    }
                }
                // Cleared whether or not a search ran, though the button label stays as the text
                // watcher last set it.
                searchPending = false;
                break;
            case R.id.clearBtn:
                // Only the history under this screen's key is removed, and the list is rebuilt at
                // once so the header and clear button disappear.
                SearchHistory.clearSearchHistory(historyKey);
                refreshHistory();
                break;
        }
    }

    /**
     * 刷新历史纪录
     */
    private void refreshHistory() {
        // Removing the old header first keeps repeated refreshes from stacking several title
        // headers on the list.
        if (historyList.getHeaderViewsCount() > 0) {
            historyList.removeHeaderView(headerView);
        }
        // The adapter is detached so the header can be removed and re-added before the new adapter
        // is attached.
        historyList.setAdapter(null);
        ArrayList<SearchResultBean> list = SearchHistory.getSearchHistory(historyKey);
        // A null result from storage is treated as an empty history.
        if (list == null) {
            list = new ArrayList<SearchResultBean>();
        }
        recordAdapter = new SearchHistoryAdapter(this, list, historyKey, true);
        // The clear button and the title header appear only when at least one record exists.
        if (list.size() > 0) {
            cleanFrame.setVisibility(View.VISIBLE);
            headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.sublayout_search_records_list_title, null);
            historyList.addHeaderView(headerView);
        } else {
            cleanFrame.setVisibility(View.GONE);
        }
        historyList.setAdapter(recordAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here picks up entries saved just before the result screen opened; on first
        // start this runs in addition to the call in onCreate.
        refreshHistory();
    }

}
