/*
 * Provides a goods search screen for one of three goods types, opened from one of three allowed sp
 * channels. Any other intent extras close the screen at once. The goods type chooses the hint
 * text, the history storage key and the clipboard key. Saved history is shown while the input is
 * empty. Each search stores the keyword in history, then either creates the single result fragment
 * inside the view pager or refreshes the existing one with the new keyword and searchType.
 * onNewIntent feeds new keywords into the same path. Touches outside the focused EditText hide the
 * soft keyboard.
 */
package com.lordelix.newversion.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.base.view.ListViewInScrollView;
import com.lordelix.model.search.SearchResultBean;
import com.lordelix.newversion.fragment.SuperRebateAndUMPListFragment;
import com.lordelix.newversion.fragment.TmallCouponListFragment;
import com.lordelix.newversion.fragment.UMPListFragment;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.SearchHistoryAdapter;
import com.lordelix.common2.SearchHistory;
import app.ui.StatusBarUtil;
import com.lordelix.base.adapter.BaseFragmentAdapter;
import app.ui.TimeFormatter;
import app.ui.TouchHideHandler;

/**
 * title：商品搜索页
 */

public class GoodsSearchPageActivity extends NetBaseAppCompatActivity implements TouchHideHandler {
    public ImageView backButton;//搜索栏布局回退按钮
    public TextView searchButton;//搜索框旁的搜索按钮
    public EditText searchInput;//输入框
    public ImageView clearButton;//清除输入内容的按钮x
    public ScrollView historyScrollView;//历史列表的滚动容器
    public ListViewInScrollView historyList;//历史列表
    public LinearLayout historyContainer;//历史容器
    public TextView clearHistoryButton;//清除历史纪录的按钮

    /**
     * Compared by value in the search click handler, to tell this default hint apart from
     * clipboard text placed in the hint.
     */
    public String defaultHint = "";// 默认的搜索提示语

    public String goodsType;//商品类型
    public String sp;//渠道
    public String keyWord;//搜索关键字，由intent传入
    /**
     * Read from the "at" extra, set to "search" when the user searches, and passed to the result
     * fragment under "at".
     */
    public String searchType;//搜索类型，主动搜索时为search
    /**
     * Chosen per goods type in onCreate. tmallCoupon and ump have different history keys but share
     * the same clipboard key.
     */
    public String historyKey;//历史纪录的key，由goodsType决定
    public String clipBoardKey;
    public String clipBoardText;//剪贴板文字

    public BaseViewPager viewPager;//用来放置搜索结果的页类，作为子fragment使用
    public BaseFragmentAdapter pagerAdapter;//pager adapter
    public ArrayList<BaseFragment> fragments = new ArrayList<>();//搜索结果fragment集合

    public SearchHistoryAdapter adapter;//历史列表adapter
    public FragmentManager fragmentManager;//fragment管理
    /**
     * Created on the first search only; every later search reuses it through refreshWithParams.
     */
    public BaseFragment currentFragment = null;//当前搜索结果fragment
    /**
     * Re-inflated on each refreshHistory when history exists, and remembered so the next refresh
     * can remove it from the list.
     */
    public LinearLayout headerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bc);
        StatusBarUtil.applyTransparentStatusBar(this);
        backButton = findViewById(R.id.dh);
        searchButton = findViewById(R.id.Wo);
        searchInput = findViewById(R.id.Ds);
        clearButton = findViewById(R.id.Es);
        historyScrollView = findViewById(R.id.Wq);
        historyList = findViewById(R.id.V8);
        historyContainer = findViewById(R.id.C1);
        clearHistoryButton = findViewById(R.id.E1);
        viewPager = findViewById(R.id.ky);

        goodsType = getIntent().getStringExtra("goodsType");
        sp = getIntent().getStringExtra("sp");
        searchType = getIntent().getStringExtra("at");
        keyWord = getIntent().getStringExtra("keyWord");
        //如果搜索关键字不为空，默认放入到输入框
        searchInput.setText(keyWord);
        if (!TextUtils.isEmpty(keyWord)) {
            searchInput.setSelection(keyWord.length());
        }

        fragmentManager = getSupportFragmentManager();

        //只允许super、tmallCoupon、ump三种类型进行搜索
        if (TextUtils.isEmpty(goodsType) || !(goodsType.equals("super") || goodsType.equals("tmallCoupon") || goodsType.equals("ump"))) {
            // An unsupported goods type shows a message and finishes. The return skips all setup,
            // so historyKey and the listeners are never set.
            show(R.string.z0);
            finish();
            return;
        }

        //只允许指定渠道进入
        if (TextUtils.isEmpty(sp) || !(sp.equals("app_super_android") || sp.equals("app_ticketsift_android") || sp.equals("app_9_android"))) {
            // The same check applied to the sp channel: only the three listed values may continue.
            show(R.string.z0);
            finish();
            return;
        }

        //不同平台的参数配置
        if (goodsType.equals("tmallCoupon")) {
            // For example, goodsType "ump" gets the hint from R.string.j9, history key
            // "searchHistoryInNinePointNime" and clipboard key "clipBoardKeyMain".
            defaultHint = getString(R.string.m9);
            historyKey = "searchHistoryInTmallCoupon";
            clipBoardKey = "clipBoardKeyMain";
        } else if (goodsType.equals("super")) {
            defaultHint = getString(R.string.l9);
            historyKey = "searchHistoryInSuperRebate";
            clipBoardKey = "clipBoardKeySuperRebate";
        } else if (goodsType.equals("ump")) {
            defaultHint = getString(R.string.j9);
            historyKey = "searchHistoryInNinePointNime";
            clipBoardKey = "clipBoardKeyMain";
        }
        searchInput.setHint(defaultHint);
        //初始化历史纪录
        refreshHistory();

        //搜索关键字
        searchButton.setText(getResources().getString(R.string.c9));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed text hides the history and shows the clear button. Empty text shows the
                // history again and reloads it, so entries saved by earlier searches appear. Both
                // branches set the same button text, and every edit clears the stored clipboard
                // value.
                if (!TextUtils.isEmpty(s.toString())) {
                    searchButton.setText(getResources().getString(R.string.c9));
                    historyScrollView.setVisibility(View.GONE);
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    searchButton.setText(getResources().getString(R.string.c9));
                    historyScrollView.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.GONE);
                    refreshHistory();
                }
                //编辑输入框时清除掉原来的剪贴板值
                SearchHistory.clearClipBoardKey(clipBoardKey);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //监听点击软键盘上的搜索按钮
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action, or a hardware Enter key when an event is
                // present. It then reuses the search button's click handler through performClick.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    searchType = "search";
                    searchButton.performClick();
                    return true;
                }
                return false;
            }
        });

        /*
         如果外界有传递过来的keyword，则直接搜索；否则若有剪贴板数据则设为hint，并延时弹出软键盘
         */
        if (!TextUtils.isEmpty(keyWord)) {
            // A keyword passed in the intent is searched at once and the keyboard is not opened;
            // otherwise the stored clipboard text, if any, replaces the default hint.
            saveHistoryAndSearch(keyWord);
        } else {
            clipBoardText = SearchHistory.getClipBoardText(clipBoardKey);
            if (!TextUtils.isEmpty(clipBoardText)) {
                searchInput.setHint(clipBoardText);
            }
            // The focus request and keyboard are posted with a 100 ms delay rather than run during
            // onCreate.
            searchInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchInput.setFocusableInTouchMode(true);
                    searchInput.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) searchInput.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(searchInput, 0);
                }
            }, 100);
        }

        backButton.setOnClickListener(view -> {
            onBackPressed();
        });

        //点击搜索
        searchButton.setOnClickListener(view -> {
            //由于有默认提示语，故而在此处要判断
            String key = searchInput.getText().toString().trim();
            // Empty input falls back to the hint. For example, an empty box whose hint is
            // clipboard text "abc" searches "abc". If the hint is still defaultHint, the key
            // becomes "" and the user is asked for a keyword.
            if (TextUtils.isEmpty(key)) {
                key = searchInput.getHint().toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    if (key.equals(defaultHint)) {
                        //在这种情况下包含的是默认提示语
                        key = "";
                    }
                }
            }
            //是链接的情况
            if (TimeFormatter.isUrl(key)) {
                // The URL check runs before the empty check, and both stop before history is
                // saved.
                show("暂不支持网址链接搜索，可通过标题或相应关键词等");
                return;
            }
            //关键字为空的时候，提示
            if (TextUtils.isEmpty(key)) {
                show("请输入关键字");
                return;
            }
            searchType = "search";
            saveHistoryAndSearch(key);
        });

        //清空历史搜索纪录的按钮
        clearHistoryButton.setOnClickListener(view -> {
            // The stored history for this goods type is cleared, then reloaded; with an empty
            // list, refreshHistory hides the container.
            SearchHistory.clearSearchHistory(historyKey);
            refreshHistory();
        });

        clearButton.setOnClickListener(view -> {
            // Setting empty text also runs the watcher's empty branch, which shows and reloads the
            // history.
            searchInput.setText("");
            //隐藏掉清除按钮
            clearButton.setVisibility(View.GONE);
            //清除掉剪贴板hint缓存
            SearchHistory.clearClipBoardKey(clipBoardKey);
            //同时将hint恢复成默认的
            searchInput.setHint(defaultHint);
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // goodsType, sp, historyKey, clipBoardKey and the existing fragment keep the values chosen
        // in onCreate. A new keyWord only reloads that fragment.
        keyWord = intent.getStringExtra("keyWord");
        searchType = intent.getStringExtra("at");
        // An empty keyword in the new intent still replaces searchType but starts no search.
        if (!TextUtils.isEmpty(keyWord)) {
            saveHistoryAndSearch(keyWord);
        }
    }

    /**
     * 点击软键盘外的区域关闭键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down event is checked. If the focused view is an EditText and the touch
        // falls outside it, the keyboard is hidden before normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isShouldHideInput returns false for a null view.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            // Events other than ACTION_DOWN go to the window first, and reach onTouchEvent only
            // when no view consumed them.
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断是否应该隐藏键盘
     *
     * @return true：应该隐藏键盘
     * false：不应该隐藏
     */
    @Override
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // The focused EditText's rectangle comes from its window location and size, and the
        // comparisons are strict. For example, a field at (40,100) sized 600x80 keeps the keyboard
        // only for 40<x<640 and 100<y<180; a touch exactly on an edge hides it.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * 搜索前保存历史
     *
     * @param key 待搜索的关键字
     */
    public void saveHistoryAndSearch(String key) {
        //搜索时将当前的剪贴板hint清除
        SearchHistory.clearClipBoardKey(clipBoardKey);
        // The history entry records the goods type, a type-specific rebate description and the
        // key. It is flagged as history data and saved under historyKey before the results are
        // shown.
        SearchResultBean resultBean = new SearchResultBean();
        if (goodsType.equals("tmallCoupon")) {
            resultBean.type = "tmallCoupon";
            resultBean.rebate_desc = getResources().getString(R.string.lb);
        } else if (goodsType.equals("ump")) {
            resultBean.type = "ump";
            resultBean.rebate_desc = getResources().getString(R.string.d5);
        } else if (goodsType.equals("super")) {
            resultBean.type = "super";
            resultBean.rebate_desc = getResources().getString(R.string.Ba);
        }
        resultBean.text = key;
        //标记为历史数据
        resultBean.isHistoryData = true;
        SearchHistory.saveSearchHistory(resultBean, historyKey);
        showResultFragment(key);
    }

    /**
     * 更新历史列表
     */
    public final void refreshHistory() {
        // Drops the header from the previous call, so at most one title header sits above the
        // history entries.
        if (historyList.getHeaderViewsCount() > 0) {
            historyList.removeHeaderView(headerLayout);
        }

        ArrayList<SearchResultBean> list = SearchHistory.getSearchHistory(historyKey);
        if (list == null) {
            list = new ArrayList<>();
        }
        adapter = new SearchHistoryAdapter(this, list, historyKey, true);
        // The adapter is detached before the header is added and attached again at the end, so the
        // header goes in while the list has no adapter.
        historyList.setAdapter(null);
        if (list.size() > 0) {
            historyContainer.setVisibility(View.VISIBLE);
            headerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.w5, null);
            TextView titleText = headerLayout.findViewById(R.id.Gv);
            titleText.setBackgroundColor(getResources().getColor(R.color.ca));
            if (historyList.getHeaderViewsCount() > 0) {
                historyList.removeHeaderView(headerLayout);
            }
            historyList.addHeaderView(headerLayout);
        } else {
            if (historyList.getHeaderViewsCount() > 0) {
                historyList.removeHeaderView(headerLayout);
            }
            historyContainer.setVisibility(View.GONE);
        }
        historyList.setAdapter(adapter);
    }

    /**
     * 根据不同的场景显示不同的tab结果项
     */
    public final void showResultFragment(String firstKey) {
        //仅展示搜索结果的fragment
        Bundle bundle = new Bundle();
        bundle.putString("goodsType", goodsType);
        bundle.putString("sp", sp);
        bundle.putString("keyWord", firstKey);
        bundle.putString("at", searchType);
        // Only the super goods type asks the result fragment for the order-flow button.
        if (goodsType.equals("super")) {
            //超级省钱顶部需要有下单流程按钮
            bundle.putBoolean("showOrderBtn", true);
        }
        // The first search picks the fragment class from goodsType and puts it in the pager as its
        // only page. Later searches send just keyWord and at to the existing fragment, so
        // goodsType, sp and showOrderBtn stay as first given.
        if (currentFragment == null) {
            if (goodsType.equals("tmallCoupon")) {
                currentFragment = TmallCouponListFragment.newInstance(bundle);
            } else if (goodsType.equals("ump")) {
                currentFragment = UMPListFragment.newInstance(bundle);
            } else if (goodsType.equals("super")) {
                currentFragment = SuperRebateAndUMPListFragment.newInstance(bundle);
            }
            if (currentFragment != null) {
                viewPager.setVisibility(View.VISIBLE);
                currentFragment.setArguments(bundle);
                fragments.add(currentFragment);
                pagerAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
                viewPager.setAdapter(pagerAdapter);
            }
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("keyWord", firstKey);
            params.put("at", searchType);
            currentFragment.refreshWithParams(params);
        }
    }
}
