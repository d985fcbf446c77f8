/*
 * Lets the user search forum posts by keyword and shows the results as a paged list. A search
 * starts from the keyboard action or the search button, and both call searchPosts with page 1,
 * while LoadMoreHelper calls searchPosts with later page numbers. Each request answers through one
 * callback: successCallBack stores the page in postList and sets loaded, and requestFinish then
 * uses loaded to choose between the error view, the empty view and passing the page to
 * LoadMoreHelper. The items list is shared by the adapter and LoadMoreHelper, so results reach the
 * screen through the helper, not through direct adapter updates.
 */
package com.lordelix.newversion.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import app.ui.LoadMoreHelper;
import com.lordelix.R;
import com.lordelix.base.activity.SNSAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.http.HttpCallback;
import com.lordelix.base.http.HttpClient;
import com.lordelix.base.model.SNSBean;
import com.lordelix.base.model.ShareDashLastBtnTypeEnum;
import app.ui.ToastUtil;
import com.lordelix.newversion.adapter.ArticleItemType;
import com.lordelix.newversion.adapter.bbs.BBSArticleAdapter;
import com.lordelix.newversion.model.bbs.AlertMessageBean;
import com.lordelix.newversion.model.bbs.BBSArticleListItemBean;
import com.lordelix.newversion.model.bbs.BBSIndexNewBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * bbs搜索页面
 */
public class BBSSearchActivity extends SNSAppCompatActivity implements BBSArticleAdapter.OnShareListener {

    private EditText searchInput;
    private ImageView clearButton;
    private ImageView searchIcon;
    private AutoLoadMoreRecyclerView recyclerView;
    private RelativeLayout errorLayout;
    private LinearLayout emptyLayout;
    private LinearLayout loadingLayout;
    private BBSArticleAdapter adapter;
    /**
     * Holds only the posts from the latest parsed response; each page overwrites it, and
     * requestFinish reads it.
     */
    private ArrayList<BBSArticleListItemBean> postList;
    /**
     * Page size sent as page_rows and also given to LoadMoreHelper, so both sides agree on how
     * many rows make a full page.
     */
    private int pageRows = 20;
    /**
     * Set false at the start of every search and true only after a response parses to a non-null
     * bean; requestFinish reads it to decide between success and failure.
     */
    private boolean loaded = false;


    /**
     * Backing list shared by the adapter and LoadMoreHelper; each entry pairs a view type with its
     * post.
     */
    private ArrayList<Pair<ArticleItemType, Object>> items = new ArrayList<>();
    private LoadMoreHelper loadMoreHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r);
        app.ui.StatusBarUtil.applyTransparentStatusBar(this);

        recyclerView = findViewById(R.id.ze);
        errorLayout = findViewById(R.id.Zo);
        emptyLayout = findViewById(R.id.I6);
        loadingLayout = findViewById(R.id.Ye);

        searchInput = findViewById(R.id.Us);
        clearButton = findViewById(R.id.Vs);
        searchIcon = findViewById(R.id.vr);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button whenever the untrimmed text is non-empty, so input made
                // only of spaces still shows it.
                clearButton.setVisibility(TextUtils.isEmpty(searchInput.getText().toString()) ? View.GONE : View.VISIBLE);
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hides the soft keyboard on any editor action, even when blank input means no
                // search is made; returning true consumes the action.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    searchPosts(1);
                }
                return true;
            }
        });

        // The loading view starts hidden and is shown only when the user starts a page-1 search.
        loadingLayout.setVisibility(View.GONE);

        adapter = new BBSArticleAdapter(this, items, this);
        recyclerView.setAdapter(adapter);
        // LoadMoreHelper calls back with the next page number, which becomes page_index in
        // searchPosts.
        loadMoreHelper = new LoadMoreHelper<>(recyclerView, adapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int currentPage) {
                searchPosts(currentPage);
            }

        }, pageRows, items);


        // Focus is requested before showKeyboardDelayed so the keyboard attaches to this input.
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        showKeyboardDelayed();

        findViewById(R.id.g1).setOnClickListener(view -> onBackPressed());

        // Runs the same search as the editor action, except that blank input gives a toast instead
        // of doing nothing, and the keyboard is left as it is.
        findViewById(R.id.rr).setOnClickListener(view -> {
            if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                loadingLayout.setVisibility(View.VISIBLE);
                searchPosts(1);
            } else {
                ToastUtil.showToast("请输入标题/内容");
            }
        });

        // This id is the same view as clearButton; clearing the text fires afterTextChanged, which
        // hides the button again.
        findViewById(R.id.Vs).setOnClickListener(view -> {
            searchInput.setText("");
        });
    }

    /**
     * Does nothing when the trimmed keywords are empty, so loaded stays false and LoadMoreHelper
     * gets no reply for that page.
     */
    private void searchPosts(int page) {
        loaded = false;
        if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("page_index", String.valueOf(page));
            params.put("page_rows", String.valueOf(pageRows));
            // Keywords are sent trimmed, so "  cat " is sent as "cat".
            params.put("keywords", searchInput.getText().toString().trim());

            HttpClient.request(this, Constant.getPublicServiceUrl() + "bbs_index_new", new HttpCallback() {
                @Override
                public void requestFinish() {
                    // Hides the loading view for every page, including pages that LoadMoreHelper
                    // requested.
                    loadingLayout.setVisibility(View.GONE);
                    super.requestFinish();
                    // Only the first page controls the error and empty views; a failed page 3, for
                    // example, leaves them as they are and only reports the failure to
                    // LoadMoreHelper.
                    if (page == 1) {
                        if (!loaded) {
                            errorLayout.setVisibility(View.VISIBLE);
                        } else {
                            errorLayout.setVisibility(View.GONE);
                            recyclerView.setEmptyView(emptyLayout);
                        }
                    }

                    // Each post is wrapped as a BBSArticleItemView pair before the list is passed
                    // to LoadMoreHelper with its page number.
                    if (loaded) {
                        ArrayList<Pair<ArticleItemType, Object>> pairs = new ArrayList<>();
                        for (BBSArticleListItemBean post : postList) {
                            pairs.add(new Pair<ArticleItemType, Object>(ArticleItemType.BBSArticleItemView, post));
                        }
                        loadMoreHelper.onPageLoaded(page, pairs);
                    } else {
                        loadMoreHelper.onPageLoadFailed(page);
                    }
                }


                @Override
                public void requestFailure(String msg) {
                    super.requestFailure(msg);
                    BBSSearchActivity.this.show(msg);
                    loaded = false;
                }

                @Override
                public void successCallBack(final String json) {
                    super.successCallBack(json);
                    // A null parse result leaves loaded false, so requestFinish treats the request
                    // as failed.
                    BBSIndexNewBean indexBean = new Gson().fromJson(json, BBSIndexNewBean.class);
                    if (indexBean != null) {
                        postList = indexBean.post_list;

                        // A message attached to the response is shown as a dialog whether or not
                        // the response has posts.
                        final AlertMessageBean alertMessageBean = indexBean.new_message;
                        if (alertMessageBean != null) {
                            showAlert(alertMessageBean);
                        }
                        loaded = true;
                    }
                }
            }, params);
        }
    }


    /**
     * Synchronized on the activity, so two callers cannot enter it at the same time.
     */
    private synchronized void showAlert(AlertMessageBean alertMessageBean) {
        showCommonAlertDialog(alertMessageBean);
    }

    private void showKeyboardDelayed() {
        // Waits 300 ms, then forces the keyboard to show and toggles it with SHOW_FORCED.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 300);
    }

    /**
     * Shares only when given a bean and the user is logged in, and stores the share data before
     * triggering the Expose last-button action.
     */
    @Override
    public void onShare(SNSBean snsBean) {
        if (snsBean != null) {
            if (isLogin(this)) {
                setShareData(snsBean);
                onLastButtonClick(ShareDashLastBtnTypeEnum.Expose);
            }
        }
    }
}
