/*
 * Runs a search screen that suggests results while the user types and then hands the chosen
 * keyword to another screen. Each keystroke updates the shared fields nowSearchStr and
 * lastInputTime and rebuilds the result list. A task posted on a Handler every 500 ms sends a
 * query once typing has paused, through query, the list pager and loadMore to an HTTP post, or to
 * a locally built list for long keywords. Callbacks drop replies that belong to an earlier pager
 * or keyword. The action button either leaves the screen or saves a history record, opens the
 * result screen and finishes; the fromMallShop extra picks the history key, hint and target type.
 */
package com.lordelix.activity.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.view.ListViewInScrollView;
import com.lordelix.base.widget.xlistview.ListPager;
import com.lordelix.base.widget.xlistview.XListView;
import com.lordelix.model.HotPic;
import com.lordelix.model.SystemConfigBean;
import com.lordelix.model.search.SearchResultBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import app.ui.ConfigManager;
import app.ui.HotPicJumper;
import app.ui.HttpHelper;
import app.ui.RequestCallback;
import app.ui.SearchHistoryAdapter;
import com.lordelix.common2.SearchHistory;
import app.ui.StatusBarUtil;
import app.ui.TimeFormatter;

/**
 * @Descrip: 搜全网、搜店，首页的界面
 */
@Deprecated
public class GoodsSearchInFirstPageActivity extends NetBaseAppCompatActivity {
    /**
     * Log tag shared by every debug line in this class.
     */
    private static final String TAG = GoodsSearchInFirstPageActivity.class.getSimpleName();

    private ImageView backButton, clearButton;
    private TextView actionButton, clearHistoryButton;
    private EditText searchInput;
    private ListViewInScrollView historyList;
    private XListView resultListView;
    private LinearLayout historyContainer;
    private LinearLayout historyHeaderView;

    /**
     * List handed to resultAdapter and loadMoreAdapter in setupList; loadMore later reassigns this
     * field to the parsed or locally built list and passes it to onDataLoaded.
     */
    private ArrayList<SearchResultBean> resultList;
    /**
     * historyAdapter is rebuilt on each loadSearchHistory call; resultAdapter is rebuilt on each
     * setupList call, so both are replaced rather than updated in place.
     */
    private SearchHistoryAdapter historyAdapter;
    private SearchHistoryAdapter resultAdapter;
    /**
     * Pager replaced on every non-empty text change; loadMore compares against this reference to
     * tell whether a reply is still current.
     */
    private ListPager<SearchResultBean> loadMoreAdapter;

    /**
     * Hint shown while the box is empty; the action button also compares the hint against it so
     * that a plain prompt is never sent as a keyword.
     */
    private String defaultHint;
    /**
     * Storage key for search history; onCreate switches it to a separate key when the screen is
     * opened with fromMallShop, so the two entry points keep separate histories.
     */
    private String searchHistoryKey = "searchHistoryInFirstPage";
    /**
     * Key for a stored suggestion text; it is read once in onCreate and cleared on any text
     * change, on the clear button and after the action button runs.
     */
    private String clipBoardKey = "clipBoardKeyMain";
    /**
     * Raw "from" intent extra; the action button maps any non-empty value other than "main" to the
     * second target type.
     */
    private String from;
    /**
     * Intent extra compared against the literal "shopsType" to decide the from value in the mall
     * branch.
     */
    private String shopsType;
    private String clipBoardText = "";
    /**
     * Set by the keyboard search action just before it clicks the action button, so that a click
     * in the cancel state does not leave the screen; reset at the end of the click handler.
     */
    private boolean fromKeyboard = false;

    // 标记请求状态
    private boolean requestSuccess = false;

    // 是否从商城返利店铺进入
    private boolean fromMallShop = false;

    //这里的queryStr就是listview的查询关键字
    private String queryStr;

    //这里是来监听用户输入内容的
    private Handler handler;

    /**
     * Latest text in the input box, written by onTextChanged or by the stored suggestion in
     * onCreate, and read by searchTask and by the staleness check in loadMore.
     */
    private String nowSearchStr;
    // 正在进行搜索的
    private String queryingStr = "";
    // 上次输入的时间
    private long lastInputTime;

    // searchTask执行的条件是距离上次输入的时间大于0.5秒，且文本输入框内的关键字与正在进行搜索的不同，则执行搜索
    private Runnable searchTask = new Runnable() {
        @Override
        public void run() {
            // Worked case: the last key is pressed at t=1000 and the task ticks at t=1300, which
            // gives a gap of 300 and no query; at t=1800 the gap is 800, so the query runs. A
            // query therefore starts 500 to about 1000 ms after typing stops. lastInputTime starts
            // at 0, so the first tick always passes the time test.
            long currentTime = System.currentTimeMillis();
            Log.d(TAG, "mRunnable执行 - nowSearchStr: [" + nowSearchStr + "], queryingStr: [" + queryingStr + "], 时间差: " + (currentTime - lastInputTime));
            // 当文本框中的内容为空时，就不需要去请求数据了，OK
            // 当搜索关键字 == 上一个关键字，也不需要去查询
            // 当时间差不大于0.5, 不需要去查询
            if (!TextUtils.isEmpty(nowSearchStr) && !queryingStr.equals(nowSearchStr)
                    && currentTime - lastInputTime > 500) {
                Log.d(TAG, "条件满足，执行查询: " + nowSearchStr);
                // Recording the keyword before querying stops later ticks from sending the same
                // text again while it stays unchanged.
                queryingStr = nowSearchStr;
                // The task re-posts itself at the end of every run, whether or not this query
                // fired, so polling continues until onDestroy removes it.
                query(nowSearchStr);
            }
            // 重新开始定时查询
            // 【注意】：这里面的语句不论是否执行成功，都是要添加runnable的
            handler.postDelayed(searchTask, 500);
        }
    };

    /**
     * @param keyword
     * @return void
     * @description:设置查询关键字并触发列表加载
     */
    private void query(String keyword) {
        // loadMore reads the queryStr field, not this argument, so the field must be set before
        // the footer click that restarts the list load.
        Log.d(TAG, "query() 被调用，查询关键字: [" + keyword + "]");

        // 确保查询字符串被设置
        this.queryStr = keyword;
        // The list load is started indirectly by a simulated click on the XListView footer rather
        // than by calling loadMore directly.
        Log.d(TAG, "设置queryStr为: [" + this.queryStr + "]，准备触发搜索");

        //这里是为了重新开始查询
        resultListView.getFooterView().performClick();
    }

    /**
     * 加载更多数据
     *
     * @param pageNumber 页码参数
     */
    private void loadMore(int pageNumber) {
        // The page number is only logged; no page parameter is added to the request, so every call
        // asks for the same result set for queryStr.
        Log.d(TAG, "loadMore() 被调用，页码: " + pageNumber + ", 查询关键词: [" + queryStr + "]");

        // The only request parameter is the current queryStr under the key "keywords".
        HashMap<String, String> params = new HashMap<>();
        params.put("keywords", queryStr);
        // Captures the pager and keyword as they were when the request started; requestFinish
        // compares them against the live fields to discard replies for an older input.
        final ListPager<SearchResultBean> requestPager = loadMoreAdapter;
        final String requestKeyword = queryStr;

        Log.d(TAG, "API: " + "index_search" + ", fromMallShop = " + fromMallShop);
        Log.d(TAG, "完整请求URL: " + Constant.getPublicServiceUrl() + "index_search");

        // With an empty queryStr nothing is requested and the list is left as it was.
        if (!TextUtils.isEmpty(queryStr)) {
            // Mall entry: always sends a network request regardless of keyword length, and keeps
            // only results whose type is "shop".
            if (fromMallShop) {
                Log.d(TAG, "请求URL: " + Constant.getPublicServiceUrl() + "index_search");
                Log.d(TAG, "请求参数: " + params.toString());
                // requestSuccess is a shared field set by the success or failure callback and read
                // in requestFinish, so requestFinish must follow one of them.
                HttpHelper.post(GoodsSearchInFirstPageActivity.this, Constant.getPublicServiceUrl() + "index_search", new RequestCallback() {

                    @Override
                    public void successCallBack(String responseBody) {
                        Log.d(TAG, "返回数据长度: " + (responseBody != null ? responseBody.length() : 0));

                        // 标记请求成功
                        requestSuccess = true;

                        // A Gson parse error is caught and becomes an empty result list instead of
                        // propagating out of the callback.
                        try {
                            Type type = new TypeToken<ArrayList<SearchResultBean>>() {
                            }.getType();
                            ArrayList<SearchResultBean> responseList = new Gson().fromJson(responseBody, type);

                            Log.d(TAG, "JSON解析结果: " + (responseList != null ? "成功，条目数量: " + responseList.size() : "失败或为空"));

                            if (responseList != null) {
                                if (!fromMallShop) {
                                    resultList = responseList;
                                    Log.d(TAG, "使用全部搜索结果，数量: " + responseList.size());
                                } else {
                                    ArrayList<SearchResultBean> newResult = new ArrayList<>();
                                    for (SearchResultBean bean : responseList) {
                                        Log.d(TAG, "处理搜索结果项: type=" + bean.type + ", text=" + bean.text);
                                        // Filtering keeps input order; for example, a reply with
                                        // types shop, goods, shop yields two entries.
                                        if (bean.type.equals("shop"))
                                            newResult.add(bean);
                                    }

                                    resultList = newResult;
                                    Log.d(TAG, "筛选出商城结果数量: " + resultList.size());
                                }
                            } else {
                                resultList.clear();
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "JSON解析异常: " + e.getMessage());
                            // Any exception, not only a parse error, ends with an empty list, so
                            // the later onDataLoaded call still gets a non-null list.
                            resultList = new ArrayList();
                        }
                    }

                    @Override
                    public void requestFailure(String failureBody) {
                        Log.d(TAG, "失败原因: " + (failureBody != null ? failureBody : "未知错误"));
                        // 标记请求失败
                        requestSuccess = false;
                        // Calls the base callback's failure handling before resetting the list to
                        // empty.
                        super.requestFailure(failureBody);
                        resultList = new ArrayList();
                    }

                    @Override
                    public void requestFinish() {
                        Log.d(TAG, "最终请求状态: " + (requestSuccess ? "成功" : "失败"));
                        Log.d(TAG, "最终结果数量: " + (resultList != null ? resultList.size() : 0));
                        // The base finish handling runs before the staleness check, so it happens
                        // even for replies that are then dropped.
                        super.requestFinish();
                        // Worked case: a request for "ab" is in flight and the user types "abc";
                        // onTextChanged has called setupList, so loadMoreAdapter is a new object
                        // and nowSearchStr is "abc", and the "ab" reply is ignored.
                        if (requestPager != loadMoreAdapter || !requestKeyword.equals(nowSearchStr)) {
                            return;
                        }
                        // Hands the list, adapter and success flag to the pager, then swaps the
                        // history list for the result list.
                        loadMoreAdapter.onDataLoaded(resultList, GoodsSearchInFirstPageActivity.this, resultAdapter, requestSuccess);
                        resultListView.setVisibility(View.VISIBLE);
                        historyList.setVisibility(View.GONE);
                    }
                }, params);
            } else {
                // Main entry: the keyword length in UTF-8 bytes decides between a locally built
                // list and a network request.
                int textLength = 0;
                if (!TextUtils.isEmpty(queryStr)) {
                    textLength = queryStr.length();
                }

                // 计算关键词的UTF-8字节长度
                int byteLength = 0;
                try {
                    // UTF-8 counts bytes, not characters: 30 characters of three bytes each make
                    // 90 bytes and take the local path, while 89 ASCII characters make 89 bytes
                    // and go to the network.
                    byte[] bytes = queryStr.getBytes("utf-8");
                    byteLength = bytes.length;
                } catch (UnsupportedEncodingException e) {
                    // If the charset name were rejected, the character count stands in for the
                    // byte count.
                    byteLength = queryStr.length();
                }
                Log.d(TAG, "查询关键词: [" + queryStr + "]");
                Log.d(TAG, "关键词字节长度: " + byteLength);
                Log.d(TAG, "长度限制检查: " + (byteLength >= 90 ? "超过90字节，使用本地数据" : "未超过90字节，发送网络请求"));

                if (byteLength >= 90) {
                    // Long keywords are not sent to the server; suggestions come from the system
                    // config list or from five built-in options.
                    SystemConfigBean systemConfig = ConfigManager.getSystemConfig();
                    ArrayList<SearchResultBean> localResults = new ArrayList<>();

                    // 检查系统配置中的search_list是否存在，尝试替换关键词
                    if (systemConfig != null && systemConfig.index_search_list != null && !systemConfig.index_search_list.isEmpty()) {
                        Log.d(TAG, "使用系统配置的搜索列表，数量: " + systemConfig.index_search_list.size());
                        // The config list object itself is used and its entries' text is rewritten
                        // in place, so each entry's text is changed directly rather than on a
                        // copy.
                        localResults = systemConfig.index_search_list;
                        for (SearchResultBean bean : localResults) {
                            // 替换关键词占位符
                            String originalText = bean.text;
                            // Each "@keywords@" marker is replaced by the keyword; for example,
                            // "find @keywords@" with keyword "shoes" becomes "find shoes".
                            bean.text = bean.text.replace("@keywords@", queryStr);
                            Log.d(TAG, "替换关键词: [" + originalText + "] -> [" + bean.text + "]");
                        }
                    } else {
                        // 如果没有系统配置，创建默认的搜索选项
                        SearchResultBean taobaoOption = new SearchResultBean();
                        // Built-in fallback when the config has no list: five options, one for
                        // each of the literal types, each text embedding the keyword.
                        taobaoOption.type = "taobao";
                        taobaoOption.text = "搜索" + queryStr + "相关淘宝商品";
                        localResults.add(taobaoOption);
                        SearchResultBean shopOption = new SearchResultBean();
                        shopOption.type = "shops";
                        shopOption.text = "搜索" + queryStr + "相关商城";
                        localResults.add(shopOption);
                        SearchResultBean superOption = new SearchResultBean();
                        superOption.type = "super";
                        superOption.text = "搜索" + queryStr + "超级返商品";
                        localResults.add(superOption);
                        SearchResultBean umpOption = new SearchResultBean();
                        umpOption.type = "ump";
                        umpOption.text = "搜索" + queryStr + "9.9商品";
                        localResults.add(umpOption);
                        SearchResultBean couponOption = new SearchResultBean();
                        couponOption.type = "coupon";
                        couponOption.text = "搜索" + queryStr + "优惠券";
                        localResults.add(couponOption);
                        Log.d(TAG, "创建默认搜索选项，数量: " + localResults.size());
                    }
                    // The local path reports success as true and updates the list at once, without
                    // the pager or keyword staleness check that the network callbacks use.
                    resultList = localResults;
                    Log.d(TAG, "本地数据处理完成，结果数量: " + resultList.size());

                    // 使用本地数据更新界面
                    loadMoreAdapter.onDataLoaded(resultList, GoodsSearchInFirstPageActivity.this, resultAdapter, true);
                    resultListView.setVisibility(View.VISIBLE);
                    historyList.setVisibility(View.GONE);
                } else {
                    Log.d(TAG, "请求URL: " + Constant.getPublicServiceUrl() + "index_search");
                    Log.d(TAG, "请求参数: " + params.toString());
                    // Same request as the mall branch, but every returned entry is kept.
                    HttpHelper.post(GoodsSearchInFirstPageActivity.this, Constant.getPublicServiceUrl() + "index_search", new RequestCallback() {
                        @Override
                        public void successCallBack(String responseBody) {
                            Log.d(TAG, "返回数据长度: " + (responseBody != null ? responseBody.length() : 0));

                            // 标记请求成功
                            requestSuccess = true;

                            try {
                                Type type = new TypeToken<ArrayList<SearchResultBean>>() {
                                }.getType();
                                ArrayList<SearchResultBean> responseList = new Gson().fromJson(responseBody, type);

                                Log.d(TAG, "JSON解析结果: " + (responseList != null ? "成功，条目数量: " + responseList.size() : "失败或为空"));

                                if (responseList != null) {
                                    // Logs at most the first five entries; the count of the rest
                                    // is logged separately.
                                    for (int i = 0; i < responseList.size() && i < 5; i++) {
                                        SearchResultBean bean = responseList.get(i);
                                        Log.d(TAG, "搜索结果[" + i + "]: type=" + bean.type + ", text=" + bean.text);
                                    }
                                    if (responseList.size() > 5) {
                                        Log.d(TAG, "还有 " + (responseList.size() - 5) + " 个搜索结果...");
                                    }
                                    // Replaces resultList with the parsed list; a null parse
                                    // result goes to the else branch instead.
                                    resultList = responseList;
                                } else {
                                    resultList.clear();
                                }
                            } catch (Exception e) {
                                Log.d(TAG, "JSON解析异常: " + e.getMessage());
                                resultList = new ArrayList();
                            }
                        }

                        @Override
                        public void requestFailure(String failureBody) {
                            Log.d(TAG, "失败原因: " + (failureBody != null ? failureBody : "未知错误"));
                            // 标记请求失败
                            requestSuccess = false;
                            // Failure path mirrors the mall branch: the base handler runs, then
                            // the list becomes empty so requestFinish still has a list to show.
                            super.requestFailure(failureBody);
                            resultList = new ArrayList();
                        }

                        @Override
                        public void requestFinish() {
                            Log.d(TAG, "最终请求状态: " + (requestSuccess ? "成功" : "失败"));
                            Log.d(TAG, "最终结果数量: " + (resultList != null ? resultList.size() : 0));
                            super.requestFinish();
                            // Same staleness check as the mall branch: a reply is shown only if
                            // its pager is still current and its keyword still matches the input
                            // box.
                            if (requestPager != loadMoreAdapter || !requestKeyword.equals(nowSearchStr)) {
                                return;
                            }
                            loadMoreAdapter.onDataLoaded(resultList, GoodsSearchInFirstPageActivity.this, resultAdapter, requestSuccess);
                            resultListView.setVisibility(View.VISIBLE);
                            historyList.setVisibility(View.GONE);
                        }
                    }, params);
                }
            }

        }
    }

    /**
     * On each finger-down, hides the soft keyboard when the focused view is an EditText and the
     * touch falls outside it, then dispatches normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //这里来判断是否需要隐藏软件盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //隐藏软件盘
            View view = getCurrentFocus();
            // getCurrentFocus may return null; isShouldHideInput returns false for null, so the
            // InputMethodManager lookup and hide are skipped.
            if (isShouldHideInput(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            // Finger-down events always go through the base dispatch after the keyboard check, so
            // taps still reach their target.
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            // Other actions go straight to the window; only if no view consumes them does the
            // activity's onTouchEvent get the event.
            return true;
        }
        // Reached only for non-down events that no view in the window consumed.
        return onTouchEvent(ev);
    }

    /**
     * 判断用户是否点击了输入框以外的区域
     */
    @Override
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Only EditText views trigger hiding; for any other focused view or null the keyboard
        // stays as it is.
        if ((v != null) && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            // Bounds come from the view's position in the window plus its size; for example, a
            // view at (40, 200) sized 300 by 80 spans x 40 to 340 and y 200 to 280.
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside and
            // hides the keyboard.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Order matters here: views are bound before listeners reference them, history is loaded
     * before any stored suggestion hides it, and the polling task starts only after handler is
     * created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bb);

        StatusBarUtil.applyTransparentStatusBar(this);

        backButton = (ImageView) findViewById(R.id.dh);
        actionButton = (TextView) findViewById(R.id.Wo);
        searchInput = (EditText) findViewById(R.id.Ds);
        clearButton = (ImageView) findViewById(R.id.Es);
        historyList = (ListViewInScrollView) findViewById(R.id.V8);
        resultListView = (XListView) findViewById(R.id.fr);
        historyContainer = (LinearLayout) findViewById(R.id.C1);
        clearHistoryButton = (TextView) findViewById(R.id.E1);

        // 获取从哪个页面跳转过来的标识
        fromMallShop = getIntent().getBooleanExtra("fromMallShop", false);

        // Both extras may be absent; the click handler checks them with TextUtils.isEmpty before
        // comparing.
        from = getIntent().getStringExtra("from");
        shopsType = getIntent().getStringExtra("fromShopsType");

        // 根据不同来源设置不同的历史记录key和提示文本
        if (fromMallShop) {
            // Mall entry uses its own history key and hint resource; any other entry keeps the
            // default key.
            searchHistoryKey = "searchHistoryInMallRebateTypeShop";
            defaultHint = getString(R.string.i9);
        } else {
            defaultHint = getString(R.string.h9);
        }

        Log.d(TAG, "setHint before: hintText=" + defaultHint);
        // The hint is set before the stored suggestion check further down, which may replace it.
        searchInput.setHint(defaultHint);
        Log.d(TAG, "setHint after: hintText=" + defaultHint);

        // 加载搜索历史
        loadSearchHistory();

        // 设置搜索结果列表（初始化时不显示）
        resultListView.setVisibility(View.GONE);

        // 添加文本输入监听
        searchInput.addTextChangedListener(new TextWatcher() {
            // Only onTextChanged does work; the before and after hooks are empty.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(TAG, "文本变化: [" + s.toString() + "]");

                // Any edit, including the one that empties the box, discards the stored
                // suggestion.
                SearchHistory.clearClipBoardKey(clipBoardKey);

                // Button text switches between the string resources c9 and cj; the click handler
                // later tells its two modes apart by comparing against cj.
                nowSearchStr = s.toString();
                if (!TextUtils.isEmpty(nowSearchStr)) {
                    actionButton.setText(getResources().getString(R.string.c9));
                    historyContainer.setVisibility(View.GONE);
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    actionButton.setText(getResources().getString(R.string.cj));
                    clearButton.setVisibility(View.GONE);
                }

                // Stamps every change, including deletions, so searchTask waits for a pause after
                // any edit.
                lastInputTime = System.currentTimeMillis();
                if (TextUtils.isEmpty(s.toString())) {
                    resultListView.setVisibility(View.GONE);
                    historyList.setVisibility(View.VISIBLE);
                } else {
                    // A non-empty change rebuilds the list and pager, which both clears old
                    // results and makes in-flight replies stale.
                    setupList();
                    resultListView.setVisibility(View.VISIBLE);
                    historyList.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The search key on the soft keyboard, or Enter from a hardware key, is routed through the
        // action button so both paths share one handler.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // Set before the click so that, in cancel mode, pressing the key does not leave
                // the screen.
                fromKeyboard = true;
                actionButton.performClick();
                return true;
            }
            return false;
        });

        // 设置默认的搜索词
        if (!TextUtils.isEmpty(clipBoardText = SearchHistory.getClipBoardText(clipBoardKey))) {
            // A stored suggestion is shown as the hint, not as input text, so the action button
            // uses it through its fallback to the hint.
            searchInput.setHint(clipBoardText);
            actionButton.setText(getResources().getString(R.string.c9));
            historyContainer.setVisibility(View.GONE);
            // Because lastInputTime is still 0 and queryingStr is empty, the first searchTask tick
            // about 500 ms later queries this suggestion.
            nowSearchStr = clipBoardText;
            setupList();
            resultListView.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
        }

        // The Handler is bound to the main thread's Looper, so searchTask and the UI updates in
        // query run on the UI thread; the first run is posted 500 ms out.
        handler = new Handler();
        //这句话的作用是开启定时任务，定时查询
        handler.postDelayed(searchTask, 500);
        // 设置点击事件
        setClickListener();
    }


    @Override
    public void onDestroy() {
        if (handler != null) {
            // searchTask re-posts itself on every run, so it must be removed here or it would keep
            // running and holding this activity after it is destroyed.
            handler.removeCallbacks(searchTask);
        }
        super.onDestroy();
    }

    /**
     * Wires the four buttons; called once at the end of onCreate, after all the views are bound.
     */
    public void setClickListener() {
        // 返回按钮
        backButton.setOnClickListener(v -> onBackPressed());

        // 清除历史记录
        clearHistoryButton.setOnClickListener(v -> {
            // After clearing stored history, the list is reloaded so that the header and container
            // hide when nothing is left.
            SearchHistory.clearSearchHistory(searchHistoryKey);
            loadSearchHistory();
        });

        // 清除输入内容
        clearButton.setOnClickListener(v -> {
            // Clearing the suggestion key first keeps the hint reset below from being overridden
            // by a stored suggestion.
            SearchHistory.clearClipBoardKey(clipBoardKey);
            // Setting empty text fires onTextChanged, which switches the button to cancel mode and
            // shows the history list again.
            searchInput.setText("");
            clearButton.setVisibility(View.GONE);
            // 恢复默认hint
            searchInput.setHint(defaultHint);
        });

        // 搜索/取消按钮
        actionButton.setOnClickListener(v -> {
            // 获取当前搜索关键词，优先级：输入内容 > hint文本 > 空字符串
            Log.d(TAG, "按钮文本: [" + actionButton.getText() + "]");
            Log.d(TAG, "取消文本: [" + getResources().getString(R.string.cj) + "]");
            Log.d(TAG, "搜索文本: [" + getResources().getString(R.string.c9) + "]");
            // In cancel mode a tap leaves the screen, but a keyboard search action does nothing.
            if (actionButton.getText().equals(getResources().getString(R.string.cj))) {
                Log.d(TAG, "fromKeybord = " + fromKeyboard);
                if (!fromKeyboard)
                    onBackPressed();
            } else {
                // Keyword choice: trimmed input first, then the trimmed hint; a hint equal to
                // defaultHint gives an empty keyword. For example, empty input with a suggestion
                // hint of "lamp" searches "lamp".
                String keyword = searchInput.getText().toString().trim();
                Log.d(TAG, "输入框原始内容: [" + keyword + "]");

                // 如果输入框为空，使用hint文本作为关键词
                if (TextUtils.isEmpty(keyword)) {
                    keyword = searchInput.getHint().toString().trim();
                    Log.d(TAG, "输入框为空，获取提示文本: [" + keyword + "]");

                    // 如果hint文本是默认的提示文本，则关键词置为空
                    if (!TextUtils.isEmpty(keyword)) {
                        Log.d(TAG, "默认提示文本: [" + defaultHint + "]");
                        if (keyword.equals(defaultHint)) {
                            keyword = "";
                        }
                    }
                }
                Log.d(TAG, "最终搜索关键词: [" + keyword + "]");
                // Keywords that TimeFormatter.isUrl accepts are rejected with a message; the early
                // return also skips the fromKeyboard reset and suggestion clearing at the end.
                if (TimeFormatter.isUrl(keyword)) {
                    Log.d(TAG, "检测到URL，不支持搜索: [" + keyword + "]");
                    show("暂不支持网址链接搜索，可通过标题或相应关键词等");
                    return;
                }
                Log.d(TAG, "fromMallShop = " + fromMallShop);
                Log.d(TAG, "isFromIndex = " + from);
                Log.d(TAG, "shopsType = " + shopsType);
                // Mall entry always jumps, with type "shops"; the main entry jumps only when the
                // user is logged in.
                if (fromMallShop) {
                    Log.d(TAG, "搜索关键词: [" + keyword + "]");
                    Log.d(TAG, "来源: " + ((!TextUtils.isEmpty(shopsType) && shopsType.equals("shopsType")) ? shopsType : "main"));

                    // The jump descriptor uses link type "new_search" with a search nav shown, the
                    // category switch allowed and onlyShowTaobao set to false.
                    HotPic hotPic = new HotPic();
                    hotPic.link_type = "new_search";
                    hotPic.keyword = keyword;
                    hotPic.type = "shops";
                    hotPic.onlyShowTaobao = false;
                    hotPic.showSearchNav = true;
                    hotPic.cannotChangeTag = false;

                    // 根据来源设置不同的from参数
                    if (!TextUtils.isEmpty(shopsType) && shopsType.equals("shopsType")) {
                        // from becomes "shopsType" only when the extra equals that literal; any
                        // other value, or none, gives "main".
                        hotPic.from = shopsType;
                    } else {
                        hotPic.from = "main";
                    }

                    Log.d(TAG, "  - link_type: " + hotPic.link_type);
                    Log.d(TAG, "  - keyword: " + hotPic.keyword);
                    Log.d(TAG, "  - type: " + hotPic.type);
                    Log.d(TAG, "  - from: " + hotPic.from);
                    Log.d(TAG, "  - onlyShowTaobao: " + hotPic.onlyShowTaobao);

                    // 保存搜索历史
                    SearchResultBean searchRecord = new SearchResultBean();
                    searchRecord.type = "shops";
                    searchRecord.text = keyword;
                    searchRecord.isFrom = hotPic.from;
                    searchRecord.rebate_desc = getResources().getString(R.string.g4);
                    searchRecord.isHistoryData = false;
                    // History is saved before the jump, and finish closes this screen so back does
                    // not return to it.
                    SearchHistory.saveSearchHistory(searchRecord, searchHistoryKey);

                    HotPicJumper.jumpWithDefaults(GoodsSearchInFirstPageActivity.this, hotPic);
                    finish();
                } else {
                    Log.d(TAG, "搜索关键词: [" + keyword + "]");

                    // 根据from确定from参数
                    String from = "main";
                    // Main entry: a missing extra or "main" keeps "main"; any other value selects
                    // the second target type.
                    if (!TextUtils.isEmpty(GoodsSearchInFirstPageActivity.this.from) && !GoodsSearchInFirstPageActivity.this.from.equals("main")) {
                        from = "taobao";
                    }

                    boolean isLogin = isLogin(GoodsSearchInFirstPageActivity.this);
                    Log.d(TAG, "检查登录状态: " + isLogin);
                    // When the user is not logged in this branch does nothing more; the screen
                    // stays open and only the reset steps below run.
                    if (isLogin) {
                        HotPic hotPic = new HotPic();
                        hotPic.link_type = "new_search";
                        hotPic.keyword = keyword;
                        hotPic.type = "taobao";
                        hotPic.onlyShowTaobao = false;
                        hotPic.showSearchNav = true;
                        hotPic.cannotChangeTag = false;
                        hotPic.from = from;

                        Log.d(TAG, "  - link_type: " + hotPic.link_type);
                        Log.d(TAG, "  - keyword: " + hotPic.keyword);
                        Log.d(TAG, "  - type: " + hotPic.type);
                        Log.d(TAG, "  - from: " + hotPic.from);
                        Log.d(TAG, "  - onlyShowTaobao: " + hotPic.onlyShowTaobao);

                        // 保存搜索历史
                        SearchResultBean searchRecord = new SearchResultBean();
                        searchRecord.type = "taobao";
                        searchRecord.text = keyword;
                        searchRecord.isFrom = from;
                        searchRecord.isHistoryData = false;
                        // The record stores the resolved from value, so the history entry matches
                        // the screen that was opened.
                        SearchHistory.saveSearchHistory(searchRecord, searchHistoryKey);

                        HotPicJumper.jumpWithDefaults(GoodsSearchInFirstPageActivity.this, hotPic);
                        finish();
                    }
                }
            }
            // Runs after every outcome except a rejected URL, so the next tap in cancel mode can
            // leave the screen again.
            fromKeyboard = false;
            // 搜索完成后清除剪贴板
            SearchHistory.clearClipBoardKey(clipBoardKey);
        });
    }

    /**
     * 初始化搜索结果列表
     * 设置列表的适配器和加载更多监听器
     */
    private void setupList() {
        // A fresh list on every call, so results from the previous keyword are never shown under
        // the new one.
        resultList = new ArrayList<>();

        // The final false argument separates this result adapter from the history adapter built in
        // loadSearchHistory with true; both write to the same history key.
        resultAdapter = new SearchHistoryAdapter(GoodsSearchInFirstPageActivity.this, resultList, searchHistoryKey, false);
        resultListView.setPullLoadEnable(true);
        resultListView.setPullRefreshEnable(true);
        // Each load request from the pager is routed to loadMore; the 10000 argument is passed
        // through to ListPager as it stands.
        loadMoreAdapter = new ListPager<SearchResultBean>(resultList, resultListView, 10000) {

            @Override
            public void loadPage(int page) {
                Log.d(TAG, "onPage() 被调用，页码: " + page);
                loadMore(page);
            }
        };
        // The pager is both the XListView listener and the target of onDataLoaded, so replacing it
        // here also disconnects the previous one.
        resultListView.setXListViewListener(loadMoreAdapter);
        resultListView.setAdapter(resultAdapter);
    }

    /**
     * 加载搜索历史记录并设置历史记录适配器
     * 根据历史记录数量决定是否显示历史记录容器和表头
     */
    private void loadSearchHistory() {
        // A null history from storage is treated as empty.
        ArrayList<SearchResultBean> historyData = SearchHistory.getSearchHistory(searchHistoryKey);
        if (historyData == null) {
            historyData = new ArrayList<>();
        }

        historyAdapter = new SearchHistoryAdapter(GoodsSearchInFirstPageActivity.this, historyData, searchHistoryKey, true);

        if (historyData.size() > 0) {
            // Any existing header is removed before a new one is inflated, so repeated loads, such
            // as after clearing history, never stack headers.
            if (historyList.getHeaderViewsCount() > 0) {
                historyList.removeHeaderView(historyHeaderView);
            }

            historyContainer.setVisibility(View.VISIBLE);
            // A new header view is inflated on each non-empty load and its reference is kept for
            // the next removal.
            historyHeaderView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.w5, null);
            historyList.addHeaderView(historyHeaderView);
        } else {
            if (historyList.getHeaderViewsCount() > 0) {
                historyList.removeHeaderView(historyHeaderView);
            }
            historyContainer.setVisibility(View.GONE);
        }
        // The adapter is set after the header changes, whether or not the history is empty.
        historyList.setAdapter(historyAdapter);
    }

}
