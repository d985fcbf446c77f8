/*
 * Gives the user a search box for their own orders and keeps a history of past searches. Typing
 * switches the button label between the string resources c9 and cj. The keyboard search key or a
 * button tap then either leaves the screen (label cj) or runs a search. A search builds a
 * SearchResultBean of type "myOrder", opens results through SearchJumper and saves the bean under
 * historyKey. refreshHistory reads that history back into a SearchHistoryAdapter, both on start
 * and after clearing. The flag searchTriggered links the keyboard listener to the button listener.
 */
package com.lordelix.activity.personalCenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.view.ListViewInScrollView;
import com.lordelix.model.search.SearchResultBean;

import java.util.ArrayList;

import app.ui.SearchHistoryAdapter;
import com.lordelix.common2.SearchHistory;
import app.ui.SearchJumper;
import app.ui.StatusBarUtil;

public class OrderSearchActivity extends NetBaseAppCompatActivity {

    public ImageView searchIcon;
    public EditText searchInput;
    public TextView searchButton; //搜索按钮

    public ListViewInScrollView historyListView;
    public LinearLayout historyLayout; //历史记录 | 清除按钮
    public TextView clearHistoryButton; //清除按钮
    public String defaultKeyword = "";
    public String searchText;

    public LinearLayout historyHeaderView; //历史记录标题
    public SearchHistoryAdapter historyAdapter; //历史记录适配器
    /**
     * The same key is passed to saveSearchHistory, getSearchHistory and clearSearchHistory, so
     * changing it here changes all three together.
     */
    public String historyKey = "searchHistoryInMyOrder"; //我的订单搜索关键词历史记录key

    public String keyword; //关键词
    /**
     * Only the editor listener sets this to true, and the button listener resets it to false at
     * the end of every click.
     */
    public boolean searchTriggered = false; //是否已由软键盘触发搜索
    public long lastInputTime; //最后一次输入的时间

    public static final String TAG = "OrderSearchActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bb);
        // initView has to follow setContentView, because every findViewById lookup needs the
        // inflated layout.
        initView();
    }

    /**
     * The views are looked up before refreshHistory runs, because refreshHistory reads
     * historyListView and historyLayout; moving it above the lookups would throw on null.
     */
    private void initView() {

        StatusBarUtil.applyTransparentStatusBar(this);

        searchIcon = (ImageView) this.findViewById(R.id.dh);
        searchButton = (TextView) findViewById(R.id.Wo);
        searchInput = (EditText) this.findViewById(R.id.Ds);
        historyListView = (ListViewInScrollView) this.findViewById(R.id.V8);
        historyLayout = (LinearLayout) this.findViewById(R.id.C1);
        clearHistoryButton = (TextView) this.findViewById(R.id.E1);

        // 历史记录信息
        refreshHistory();

        searchInput.setHint("\u8bf7\u8f93\u5165\u8ba2\u5355\u53f7\u6216\u5546\u57ce\u540d\u79f0"); //设置搜索框提示语
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当s输入时
                keyword = s.toString();
                // Clearing the last character sets keyword to "" and the label to cj, which the
                // click handler treats as leaving the screen; any text gives c9, which it treats
                // as a search.
                if (!TextUtils.isEmpty(keyword)) {
                    searchButton.setText(getResources().getString(R.string.c9)); //设置搜索
                } else {
                    searchButton.setText(getResources().getString(R.string.cj)); //设置取消
                }
                lastInputTime = System.currentTimeMillis(); //最后一次输入时间
                // Every edit makes the history list visible again, whatever its earlier
                // visibility.
                historyListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 点击软键盘搜索
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions can arrive with a null KeyEvent, so the event is null-checked before
                // its key code is read; either trigger is handled the same way.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The flag is set before performClick because the click listener runs inside
                    // that call and reads it there. Returning true consumes the key.
                    searchTriggered = true; //事件已被触发
                    searchButton.performClick();
                    return true;
                }
                return false;
            }
        });

        // 点击搜索框左侧图标返回
        searchIcon.setOnClickListener(view -> onBackPressed());

        //点击搜索
        searchButton.setOnClickListener(view -> {

            //由于触发搜索的方法有两种:键盘敲击触发搜索事件/用户直接点击搜索按钮 重复触发保护.
            if (searchButton.getText().equals(getResources().getString(R.string.cj))) { //取消
                // With empty input the label is cj, so a keyboard search would otherwise close the
                // screen; only a real tap on the cj label goes back.
                if (!searchTriggered) {
                    onBackPressed();
                }
            } else { //搜索

                //获取并拼接搜索关键词关键词
                SearchResultBean searchBean = new SearchResultBean();
                searchBean.type = "myOrder"; //订单搜索复写type
                searchBean.text = keyword;
                SearchJumper.openSearchResult(OrderSearchActivity.this, searchBean);
                //将搜索关键词存储在历史
                SearchHistory.saveSearchHistory(searchBean, historyKey);
            }
            // Reset on every click so a later tap is not mistaken for a keyboard-triggered one.
            searchTriggered = false;
        });

        //清除历史搜索
        clearHistoryButton.setOnClickListener(view -> {
            //删除历史数据信息
            SearchHistory.clearSearchHistory(historyKey);
            //刷新历史数据包括UI
            refreshHistory();
        });

    }

    /**
     * 刷新历史数据
     */
    public final void refreshHistory() {
        ArrayList<SearchResultBean> historyList = SearchHistory.getSearchHistory(historyKey);
        // A null history becomes an empty list, so the size check and the adapter always get a
        // list.
        if(historyList == null) { //避免空指针
            historyList = new ArrayList<>();
        }
        // The adapter is rebuilt from the freshly read list on each call rather than updated in
        // place.
        historyAdapter = new SearchHistoryAdapter(this, historyList, historyKey, true);
        // The history block and its header are shown only when at least one entry exists; an empty
        // list hides the block.
        if (historyList.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            historyHeaderView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.w5, null);
            if (historyListView.getHeaderViewsCount() > 0) {
                historyListView.removeHeaderView(historyHeaderView);
            }
            historyListView.addHeaderView(historyHeaderView);
        } else {
            if (historyListView.getHeaderViewsCount() > 0) {
                historyListView.removeHeaderView(historyHeaderView);
            }
            historyLayout.setVisibility(View.GONE);
        }
        // The adapter is set after the header is added; older Android versions require headers to
        // be added before setAdapter.
        historyListView.setAdapter(historyAdapter);
    }
}
