/*
 * Runs a shop search screen that starts a shop_list request on every text change and on the
 * keyboard search action, then shows results, a no-result notice or saved history tags. Each
 * searchShops call bumps requestSeq, and its callbacks drop any reply whose captured number no
 * longer matches, so only the newest request updates shopList and the views. successCallBack sets
 * requestSucceeded and parses shopList, and requestFinish then picks showSearchResults or
 * showNoResultNotice. A search is stored in history only when a bean is passed, which happens from
 * the search action or a history tag but not from typing.
 */
package com.lordelix.newversion.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norvelix.android.base.widget.TabLayout;
import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.model.HotPic;
import com.lordelix.model.SystemConfigBean;
import com.lordelix.model.exchangeGift.ShopSimpleBean;
import com.lordelix.model.mallRebate.ShopListBean;
import com.lordelix.model.search.SearchResultBean;
import com.lordelix.newversion.model.SearchType;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import com.lordelix.base.adapter.BaseListAdapter;
import app.ui.ConfigManager;
import app.ui.ClipboardHelper;
import com.lordelix.common2.SearchHistory;
import app.ui.HotPicJumper;
import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.RequestCallback;
import app.ui.SearchResultAdapter;
import com.lordelix.base.common.PrefsUtil;
import app.ui.StatusBarUtil;
import app.ui.ToastUtil;

public class SearchWithHistoryWithRealTimeCheckActivity extends NetBaseAppCompatActivity {

    public String searchType;
    public String initialKeyword;
    /**
     * Key under which SearchHistory reads, saves and clears the tag list; every history call in
     * this class passes it.
     */
    public String historyKey = "searchHistoryInMallRebateTypeShop";
    public ArrayList<SearchResultBean> historyList;
    public HistoryTagAdapter historyAdapter;
    /**
     * The adapter is built over this exact list, so showSearchResults clears and refills it in
     * place; assigning a new list here would leave the adapter showing stale items.
     */
    public ArrayList<Pair<ItemType, Object>> resultItems = new ArrayList<>();
    public SearchResultAdapter resultAdapter;
    public ShopListBean shopList;
    /**
     * True only for the mall type when a saved HotPic exists; refreshHistory reads it to decide
     * whether the bottom entry may reappear when there is no history.
     */
    public boolean mallRebateEnabled = false;
    /**
     * Reset at the start of each searchShops call and set in successCallBack; requestFinish
     * renders only when it is true, so a failed request leaves the earlier result views unchanged.
     */
    public boolean requestSucceeded = false;
    /**
     * Incremented once per search and compared in every callback. Typing "ab" starts requests 1
     * and 2, and a late reply to request 1 sees requestSeq == 2 and is ignored.
     */
    private int requestSeq = 0;
    public HotPic oneClickRebatePic;

    public LayoutInflater layoutInflater;

    // UI references
    public TextView backButton;
    public EditText searchInput;
    public ImageView clearButton;
    public RecyclerView resultList;
    public TabLayout historyTabs;
    public LinearLayout historyLayout;
    public LinearLayout loadingLayout;
    public LinearLayout noResultLayout;
    public TextView noResultNotice1;
    public TextView noResultNotice2;
    public TextView mallRebateEntryTop;
    public TextView mallRebateEntryBottom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.B);
        StatusBarUtil.applyTransparentStatusBar(this);

        // Initialize UI references
        backButton = findViewById(R.id.Wo);
        searchInput = findViewById(R.id.Ds);
        clearButton = findViewById(R.id.Es);
        resultList = findViewById(R.id.gr);
        historyTabs = findViewById(R.id.Ou);
        historyLayout = findViewById(R.id.U8);
        loadingLayout = findViewById(R.id.wd);
        noResultLayout = findViewById(R.id.er);
        noResultNotice1 = findViewById(R.id.Uq);
        noResultNotice2 = findViewById(R.id.s2);
        mallRebateEntryTop = findViewById(R.id.ge);
        mallRebateEntryBottom = findViewById(R.id.he);

        searchType = getIntent().getStringExtra("type");
        initialKeyword = getIntent().getStringExtra("keyword");

        // Without a type the screen shows a message and closes; the return stops the rest of
        // setup, which calls searchType.equals and would throw on null.
        if (TextUtils.isEmpty(searchType)) {
            show(R.string.i0);
            finish();
            return;
        }

        // For the mall type the two entries follow the saved HotPic; for other types their
        // visibility is left as the layout sets it.
        if (searchType.equals(SearchType.MALL.getValue())) {
            oneClickRebatePic = (HotPic) PrefsUtil.getObject("mallOneClickRebate");

            if (oneClickRebatePic != null) {
                mallRebateEnabled = true;
                mallRebateEntryTop.setVisibility(View.VISIBLE);
                mallRebateEntryBottom.setVisibility(View.VISIBLE);
            } else {
                mallRebateEntryTop.setVisibility(View.GONE);
                mallRebateEntryBottom.setVisibility(View.GONE);
            }
        }

        layoutInflater = LayoutInflater.from(this);

        if (searchType.equals(SearchType.MALL.getValue())) {
            historyKey = "searchHistoryInMallRebateTypeShop";
            searchInput.setHint(R.string.i9);
        }

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The untrimmed text is tested, so input of only spaces passes here, trims to ""
                // and reaches the empty-keyword toast in searchShops. Typing passes a null bean,
                // so nothing is saved to history and no "at" parameter is sent.
                if (!TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                    searchShops(s.toString().trim(), null);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is null for plain IME actions, so it is null-checked before its key
                // code is read.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    SearchResultBean bean = null;
                    // A bean is built only for non-empty text, and searchShops then saves it with
                    // at=search; empty text passes null and gets the empty-keyword toast.
                    if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                        bean = new SearchResultBean();
                        bean.type = "shops";
                        bean.rebate_desc = getResources().getString(R.string.g4);
                        bean.text = searchInput.getText().toString().trim();
                        bean.isHistoryData = false;
                    }

                    searchShops(searchInput.getText().toString().trim(), bean);

                    // Hide keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            SearchWithHistoryWithRealTimeCheckActivity.this
                                    .getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });

        searchInput.requestFocus();

        resultList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        resultAdapter = new SearchResultAdapter(this, resultItems);
        resultList.setAdapter(resultAdapter);

        // History is shown before the keyword is set, because setText fires the watcher, whose
        // search then hides the history layout again.
        refreshHistory();

        if (!TextUtils.isEmpty(initialKeyword)) {
            // setText triggers onTextChanged, which runs searchShops for the keyword passed in the
            // intent.
            searchInput.setText(initialKeyword);
        }

        // Set up click listeners
        backButton.setOnClickListener(v -> onBackPressed());

        findViewById(R.id.E1).setOnClickListener(v -> {
            SearchHistory.clearSearchHistory(historyKey);
            refreshHistory();
        });

        clearButton.setOnClickListener(v -> {
            // Clearing the text also runs the watcher's empty branch; the result and no-result
            // views are hidden here, and refreshHistory brings the tags back.
            searchInput.setText("");
            clearButton.setVisibility(View.GONE);
            resultList.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.GONE);
            refreshHistory();
        });

        findViewById(R.id.d1).setOnClickListener(v -> {
            HashMap<String, String> map = new HashMap<>();
            // The last response's service message is forwarded under the MeiQiaPerTextContent key
            // only when it is non-empty; otherwise jumpToMyService gets an empty map.
            if (!TextUtils.isEmpty(shopList.keywords_not_find_service_msg)) {
                map.put("MeiQiaPerTextContent", shopList.keywords_not_find_service_msg);
            }
            jumpToMyService(map);
        });

        mallRebateEntryTop.setOnClickListener(v -> HotPicJumper.jumpWithDefaults(this, oneClickRebatePic));

        mallRebateEntryBottom.setOnClickListener(v -> HotPicJumper.jumpWithDefaults(this, oneClickRebatePic));
    }

    /**
     * Renders each history SearchResultBean as a tag showing its text, inflating a fresh view on
     * every getView call.
     */
    public class HistoryTagAdapter extends BaseListAdapter {

        public HistoryTagAdapter(Context context, ArrayList<? extends Object> dataList) {
            super(context, dataList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchResultBean bean = (SearchResultBean) items.get(position);
            View itemView = layoutInflater.inflate(R.layout.V1, parent, false);
            TextView tagText = itemView.findViewById(R.id.zu);

            tagText.setText(bean.text);

            return itemView;
        }
    }

    /**
     * Reloads the list from storage and builds a new adapter and selection listener on each call.
     * With entries it shows the tags and hides the bottom rebate entry; with none it hides the
     * tags and shows that entry again only when mallRebateEnabled is set.
     */
    public final void refreshHistory() {
        historyList = SearchHistory.getSearchHistory(historyKey);

        if (historyList != null && !historyList.isEmpty()) {
            historyAdapter = new HistoryTagAdapter(this, historyList);
            historyTabs.setAdapter(historyAdapter);
            historyTabs.setOnTagItemSelectedListener(new TabLayout.OnTagItemSelectedListener() {
                @Override
                public void onTagItemChanged(int selectedTagItemPos) {
                }

                @Override
                public void onTagItemSelected(boolean isSelected, int selectedTagItemPos) {
                    // Marking the bean as history makes searchShops send at=history and save the
                    // entry again.
                    SearchResultBean bean = historyList.get(selectedTagItemPos);
                    bean.isHistoryData = true;
                    searchShops(bean.text, bean);
                }
            });
            historyLayout.setVisibility(View.VISIBLE);
            mallRebateEntryBottom.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.GONE);
            if (mallRebateEnabled) {
                mallRebateEntryBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Checks the keyword, optionally saves the history bean, shows the loading view, then posts
     * the request; every visible outcome is decided in the callbacks.
     */
    public final void searchShops(String keyword, SearchResultBean historyBean) {
        requestSucceeded = false;

        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToast(R.string.L6);
            return;
        }

        if (historyBean != null) {
            // The entry is saved before the request is sent, so it is stored even if the request
            // later fails.
            SearchHistory.saveSearchHistory(historyBean, historyKey);
        }

        historyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        String url = Constant.getPublicServiceUrl() + "shop_list";
        // The number is captured in a final local so each callback can tell whether a newer search
        // has started since.
        final int seq = ++requestSeq;

        HashMap<String, String> map = new HashMap<>();
        // Always asks for the first page of up to 50 rows; no later pages are requested.
        map.put("page_index", "1");
        map.put("page_rows", "50");
        map.put("keywords", keyword);
        map.put("sp", "app_shop_android");

        // "at" tells the server whether the query came from a history tag or from the search
        // action; live typing sends no value.
        if (historyBean != null) {
            if (historyBean.isHistoryData) {
                map.put("at", "history");
            } else {
                map.put("at", "search");
            }
        }

        HttpHelper.post(this, url, new RequestCallback() {
            @Override
            public void requestFailure(String error) {
                // Stale replies return before touching any state, so an older failure cannot show
                // its toast over a newer search.
                if (seq != requestSeq) {
                    return;
                }
                requestSucceeded = false;
                ToastUtil.showToast(error);
            }

            @Override
            public void requestFinish() {
                if (seq != requestSeq) {
                    return;
                }
                loadingLayout.setVisibility(View.GONE);

                // After a failure only the loading view is hidden. A successful reply that parsed
                // to null shows a generic message instead of results.
                if (requestSucceeded) {
                    if (shopList != null) {
                        if (shopList.listdata != null && shopList.listdata.size() > 0) {
                            showSearchResults();
                        } else {
                            showNoResultNotice();
                        }
                    } else {
                        show(R.string.O1);
                    }
                }
            }

            @Override
            public void successCallBack(String json) {
                if (seq != requestSeq) {
                    return;
                }
                requestSucceeded = true;
                // Replaces the shared shopList, which the no-result notice and the service click
                // read later.
                shopList = new Gson().fromJson(json, ShopListBean.class);

                // Any server message is shown as a dialog here, before requestFinish renders the
                // list.
                if (shopList != null && shopList.new_message != null) {
                    showCommonAlertDialog(shopList.new_message);
                }
            }
        }, map);
    }

    public final void showNoResultNotice() {
        // The notice appears only when both notice texts and the service message are all present;
        // otherwise the method returns and the result and notice views keep their previous state.
        if (TextUtils.isEmpty(shopList.keywords_not_find_notice_1)
                || TextUtils.isEmpty(shopList.keywords_not_find_notice_2)
                || TextUtils.isEmpty(shopList.keywords_not_find_service_msg)) {
            return;
        }

        noResultNotice1.setText(shopList.keywords_not_find_notice_1);
        noResultNotice2.setText(shopList.keywords_not_find_notice_2);
        noResultLayout.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
    }

    public final void showSearchResults() {
        // Each shop is wrapped as a MallRebateSearchItem pair so the shared adapter can choose its
        // row type.
        resultItems.clear();

        for (ShopSimpleBean bean : shopList.listdata) {
            resultItems.add(new Pair<>(ItemType.MallRebateSearchItem, bean));
        }

        resultAdapter.notifyDataSetChanged();
        resultList.setVisibility(View.VISIBLE);
        mallRebateEntryBottom.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only check clipboard if no initial keyword was provided
        if (TextUtils.isEmpty(initialKeyword)) {
            fillFromClipboard();
        }
    }

    public final void fillFromClipboard() {
        SystemConfigBean sysConfig = ConfigManager.getSystemConfig();
        if (sysConfig != null
                && !TextUtils.isEmpty(sysConfig.is_check_pasteboard)
                && sysConfig.is_check_pasteboard.equals("1")) {
            String clipboardText = ClipboardHelper.getClipboardText();
            if (!TextUtils.isEmpty(clipboardText)) {
                if (!clipboardText.toLowerCase().startsWith("http://")
                        && !clipboardText.toLowerCase().startsWith("https://")) {
                    searchInput.setText(clipboardText);
                }
            }
        }
    }

}
