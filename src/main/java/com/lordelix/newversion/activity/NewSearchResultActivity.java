/*
 * Shows search results for one keyword as a swipeable page per search tag from the system config,
 * with a shared search box, a filter panel and a collection entry. onCreate reads the Intent
 * extras, wires the search box and the two filter grids, then builds one fragment per tag and
 * binds them to the pager and tab layout. A search re-runs the current page through
 * refreshWithParams with a "keyWord" parameter, and switching pages refreshes the new page when
 * its keyword differs from the box. The filter panel is opened through showFilterPanel, which
 * remembers the tag type and the fragment that confirmed prices and filters go back to. A receiver
 * registered in onCreate and unregistered in onDestroy shows a dot on the collection entry.
 */
package com.lordelix.newversion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lordelix.R;
import com.lordelix.View.ExpandableTabLayout;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.FilterBean;
import com.lordelix.model.FilterPriceBean;
import com.lordelix.model.SystemConfigBean;
import com.lordelix.newversion.fragment.NewGoodsSearchListFragment;
import com.lordelix.newversion.fragment.SuperRebateAndUMPListFragment;
import com.lordelix.newversion.fragment.SuperRebateListFragment;
import com.lordelix.newversion.model.CustomTablayoutTabTypeBean;
import com.lordelix.newversion.model.SearchTagBean;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.BaseRecyclerAdapter;
import app.ui.ConfigManager;
import app.ui.FilterAdapter;
import app.ui.ItemType;
import com.lordelix.common2.SearchHistory;
import com.lordelix.base.common.PrefsUtil;
import app.ui.StatusBarUtil;
import com.lordelix.base.adapter.BaseFragmentAdapter;
import app.ui.ToastUtil;
import com.lordelix.base.util.AppUtils;

/**
 * Keeps its state in public fields; tabTypes, fragments and the tab titles are built in the same
 * loop, so index i of each refers to the same search tag.
 */
public class NewSearchResultActivity extends NetBaseAppCompatActivity {
    public RelativeLayout headerLayout;
    public EditText searchInput;
    public ImageView clearButton;
    public TextView searchButton;
    public TextView collectionEntry;
    public ImageView collectionDot;
    public ExpandableTabLayout tabLayout;
    public BaseViewPager viewPager;
    
    public RelativeLayout filterPanel;
    public LinearLayout priceFilterLayout;
    public EditText minPriceInput;
    public EditText maxPriceInput;
    public TextView filterTip;
    public RecyclerView filterRecyclerView;
    public RecyclerView priceRecyclerView;
    
    /**
     * Stays null when the config has no search tags; doSearch reads it at the pager's current
     * position, so it must have been built in onCreate before a search runs.
     */
    public ArrayList<CustomTablayoutTabTypeBean> tabTypes;
    public BaseFragmentAdapter pagerAdapter;
    public ArrayList<BaseFragment> fragments;
    public FragmentManager fragmentManager;
    
    public String keyword;
    public String type;
    public String from;
    public String fromId;
    /**
     * Set to the position of the tag whose type equals the "type" extra, with the last match
     * winning; it stays 0 when none matches. Example: tags taobao, jd, super with type "jd" give
     * 1.
     */
    public int selectedTabIndex = 0;
    public boolean onlyShowTaobao = false;
    /**
     * Only used to turn off swiping on the pager, through setCanScroll(!cannotChangeTag).
     */
    public boolean cannotChangeTag = false;
    public boolean showNav = true;
    public String goodsId;
    public SystemConfigBean systemConfig;
    /**
     * Copy of the "type" extra, passed as the source to SearchHistory.recordSearch, with an empty
     * string in place of null.
     */
    public String sourceType;
    public static final String ACTION_SHOW_COLLECTION_DOT = "com.lordelix.action.ACTION_SHOW_COLLECTION_DOT";
    /**
     * Only shows the dot and does not write the "showCollectionDot" preference; that flag is read
     * once, near the end of onCreate.
     */
    public class CollectionDotReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // collectionDot is found before the receiver is registered, so it is set whenever a
            // broadcast can arrive.
            collectionDot.setVisibility(View.VISIBLE);
        }
    }

    public CollectionDotReceiver collectionDotReceiver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or every lookup returns
        // null.
        setContentView(R.layout.cr);
        StatusBarUtil.applyTransparentStatusBar(this);

        //初始化View
        headerLayout = findViewById(R.id.hr);
        searchInput = findViewById(R.id.Ds);
        clearButton = findViewById(R.id.Es);
        searchButton = findViewById(R.id.Wo);
        collectionEntry = findViewById(R.id.a2);
        collectionDot = findViewById(R.id.A4);
        tabLayout = findViewById(R.id.rx);
        viewPager = findViewById(R.id.ky);
        
        filterPanel = findViewById(R.id.L5);
        priceFilterLayout = findViewById(R.id.Nl);
        minPriceInput = findViewById(R.id.Aa);
        maxPriceInput = findViewById(R.id.za);
        filterTip = findViewById(R.id.Qr);
        filterRecyclerView = findViewById(R.id.M5);
        priceRecyclerView = findViewById(R.id.Sl);
        // Forces the collection entry visible whatever the layout declares.
        collectionEntry.setVisibility(View.VISIBLE);
        
        //获取传入参数
        keyword = getIntent().getStringExtra("keyword");
        type = getIntent().getStringExtra("type");
        from = getIntent().getStringExtra("from");
        fromId = getIntent().getStringExtra("from_id");
        onlyShowTaobao = getIntent().getBooleanExtra("onlyShowTaobao", false);
        showNav = getIntent().getBooleanExtra("showNav", true);
        cannotChangeTag = getIntent().getBooleanExtra("cannotChangeTag", false);
        goodsId = getIntent().getStringExtra("goodsId");
        sourceType = type;

        //初始化数据
        filterRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // filterItems is initialised where it is declared, before onCreate runs, and the adapter
        // keeps that same list, so showFilterPanel refills it in place and then notifies the
        // adapter.
        filterAdapter = new FilterAdapter(this, filterItems, false);
        filterRecyclerView.setAdapter(filterAdapter);
        filterAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder vh, int position) {
                // 区分选择和取消选择
                FilterBean item = (FilterBean) filterItems.get(position).second;
                // Flips the flag on the FilterBean itself, which is the same object held in the
                // tag's ext_filters list, so the choice remains when the panel is reopened until
                // doSearch or clearPriceFilter clears it.
                item.selected = !item.selected;
                filterAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder vh, int position) {
                return false;
            }
        });
        
        priceRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        priceFilterAdapter = new FilterAdapter(this, priceFilterItems, false);
        priceRecyclerView.setAdapter(priceFilterAdapter);
        priceFilterAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder vh, int position) {
                // A quick option only fills both price boxes with its min and max text; nothing is
                // applied until the confirm button is pressed.
                FilterPriceBean priceFilter = (FilterPriceBean) priceFilterItems.get(position).second;
                minPriceInput.setText(priceFilter.min);
                maxPriceInput.setText(priceFilter.max);
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder vh, int position) {
                return false;
            }
        });
        
        // Holds the config's own search_tags list, not a copy, so prices and filter choices
        // written into its beans are shared with that config object; null when there is no config.
        searchTags = ConfigManager.getSystemConfig() != null ? ConfigManager.getSystemConfig().search_tags : null;

        //初始化关键字搜索框，并保存搜索关键字
        if (!TextUtils.isEmpty(keyword)) {
            searchInput.setText(keyword);
            searchInput.setSelection(keyword.length());
            clearButton.setVisibility(View.VISIBLE);
            saveSearchKeyword(keyword);
            SearchHistory.recordSearch(keyword, type, TextUtils.isEmpty(sourceType)?"":sourceType);
        }

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action behaves like the search button: goodsId is emptied,
                // then doSearch runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    goodsId = "";
                    doSearch();
                    return true;
                }
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the clear button visible exactly while the box is non-empty.
                clearButton.setVisibility(TextUtils.isEmpty(searchInput.getText().toString()) ? View.GONE : View.VISIBLE);
            }
        });

        viewPager.setCanScroll(!cannotChangeTag);
        fragments = new ArrayList<BaseFragment>();
        fragmentManager = getSupportFragmentManager();
        systemConfig = ConfigManager.getSystemConfig();

        // Without config tags nothing below runs, leaving tabTypes and pagerAdapter null and
        // fragments empty.
        if (systemConfig != null && systemConfig.search_tags != null) {
            tabTypes = new ArrayList<>();
            final ArrayList<SearchTagBean> typeList = new ArrayList<>(systemConfig.search_tags);
            // typeList is a copy of the list held by systemConfig, so this clears and refills
            // only the copy with a single taobao tag.
            if (onlyShowTaobao) {
                typeList.clear();
                SearchTagBean tmpBean = new SearchTagBean();
                tmpBean.type = "taobao";
                tmpBean.title = "淘宝";
                typeList.add(tmpBean);
            }
            final ArrayList<String> tabTitleList = new ArrayList<>();
            int position = 0;
            for (SearchTagBean beans : typeList) {
                // equals on the tag type tolerates a null "type" extra, which simply never
                // matches.
                if (beans.type.equals(type)) {
                    selectedTabIndex = position;
                }
                position++;

                tabTitleList.add(beans.title);

                CustomTablayoutTabTypeBean tabTypeBean = new CustomTablayoutTabTypeBean();
                tabTypeBean.selected = false;
                tabTypeBean.type_format = "text";
                tabTypeBean.type_name = beans.title;
                tabTypeBean.type_id = beans.type;
                tabTypes.add(tabTypeBean);

                // The "super" tag gets SuperRebateAndUMPListFragment with the keyword under
                // "keyWord", "at" set to "search" and the order button on; the same bundle is
                // passed to newInstance and then set again with setArguments.
                if (beans.type.equals("super")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("keyWord", keyword);
                    bundle.putString("at", "search");
                    bundle.putBoolean("showOrderBtn", true);
                    Fragment superRebateListFragment = SuperRebateAndUMPListFragment.newInstance(bundle);
                    superRebateListFragment.setArguments(bundle);
                    fragments.add((BaseFragment)superRebateListFragment);
                } else {
                    NewGoodsSearchListFragment commonFragment = new NewGoodsSearchListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", beans.type);
                    // Passes an empty string rather than null when no goodsId was supplied.
                    bundle.putString("goodsId", !TextUtils.isEmpty(goodsId) ? goodsId : "");
                    bundle.putString("keyWord", keyword);
                    bundle.putString("from", from);
                    bundle.putString("from_id", fromId);
                    commonFragment.setArguments(bundle);
                    fragments.add(commonFragment);
                }
            }
            // The adapter receives the same fragments list, so page positions match list indices
            // and tabTypes entries.
            pagerAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
            pagerAdapter.setTitles(tabTitleList);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setAllTypeShowButtonVisable(false);
            tabLayout.bindViewPager(viewPager, tabTypes);

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Reselecting the first tab calls onResume on its fragment directly, outside
                    // the normal lifecycle.
                    if (tab.getPosition() == 0) {
                        fragments.get(0).onResume();
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {}

                @Override
                public void onTabReselected(TabLayout.Tab tab) {}
            });

            // The first page is chosen before the page-change listener is attached, so the opening
            // selection does not trigger the refresh in onPageSelected.
            viewPager.setCurrentItem(selectedTabIndex);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
                @Override
                public void onPageScrollStateChanged(int state) {}

                @Override
                public void onPageSelected(int position) {
                    // Reads the keyword the page last loaded; for a fragment of neither checked
                    // type it stays empty, so such a page counts as needing a refresh.
                    final BaseFragment commonListFragment = fragments.get(position);
                    String key = "";
                    if (commonListFragment instanceof NewGoodsSearchListFragment) {
                        key = ((NewGoodsSearchListFragment) commonListFragment).getKeyword();
                    } else if (commonListFragment instanceof SuperRebateListFragment){
                        key = ((SuperRebateListFragment) commonListFragment).getKeywordText();
                    }
                    // Refreshes only when the page's keyword is empty or differs from the trimmed
                    // box text, and that text has at least two characters. Example: box "tea" over
                    // a page showing "coffee" refreshes with keyWord "tea"; box "a" does nothing.
                    if (TextUtils.isEmpty(key) || (!TextUtils.isEmpty(key) && !key.equals(searchInput.getText().toString().trim()))) {
                        if (!TextUtils.isEmpty(searchInput.getText().toString().trim()) && searchInput.getText().toString().trim().length() >= 2) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("keyWord", searchInput.getText().toString().trim());
                            fragments.get(viewPager.getCurrentItem()).refreshWithParams(params);
                        }
                    }
                }
            });
        }

        // Hides only the tab strip; the pager and its pages stay in place.
        tabLayout.setVisibility(showNav ? View.VISIBLE : View.GONE);

        collectionDotReceiver = new CollectionDotReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SHOW_COLLECTION_DOT);
        // Registered through AppUtils.registerNotExported, so the receiver is not exported to
        // other apps.
        AppUtils.registerNotExported(NewSearchResultActivity.this, collectionDotReceiver, intentFilter);
        // The persisted flag decides whether the dot shows when the screen opens.
        collectionDot.setVisibility(PrefsUtil.getBoolean("showCollectionDot") ? View.VISIBLE : View.GONE);
        
        setClickListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; both happen once per activity instance.
        unregisterReceiver(collectionDotReceiver);
    }

    public ArrayList<SearchTagBean> searchTags;
    public void setClickListener() {
        // The view with this id acts like the back key.
        findViewById(R.id.dh).setOnClickListener(view -> {
            onBackClick(view);
        });

        searchButton.setOnClickListener(view -> {
            goodsId = "";
            doSearch();
        });

        clearButton.setOnClickListener(v -> {
            searchInput.setText("");
            clearButton.setVisibility(View.GONE);
        });
        
        // 收藏入口点击事件
        collectionEntry.setOnClickListener(view -> {
            // Clears the persisted flag as well as hiding the dot, so it stays hidden the next
            // time the screen opens.
            collectionDot.setVisibility(View.GONE);
            PrefsUtil.putBoolean("showCollectionDot", false);
            jumpActivity(CollectionMainActivity.class, true);
        });
        
        // 筛选面板点击事件
        filterPanel.setOnClickListener(view -> {
            // A tap on the panel's own area closes it without applying anything.
            filterPanel.setVisibility(View.GONE);
        });
        
        findViewById(R.id.K5).setOnClickListener(view -> {
            // 阻止点击事件传播
        });

        // Empties the price box, then clearPriceFilter resets the stored prices and filter choices
        // for the tag the panel was opened for.
        findViewById(R.id.Go).setOnClickListener(view -> {
            maxPriceInput.setText("");
            maxPriceInput.setText("");
            clearPriceFilter();
        });

        // Confirm closes the panel, gathers the FilterBeans marked selected in the current grid
        // and hands them, with the price text, to the fragment that opened the panel.
        findViewById(R.id.p2).setOnClickListener(view -> {
            filterPanel.setVisibility(View.GONE);
            // 保存筛选条件
            ArrayList<FilterBean> selectedFilters = new ArrayList<>();
            for (Pair<ItemType, Object> item : filterItems) {
                FilterBean filterItem = (FilterBean) item.second;
                if (filterItem.selected) {
                    selectedFilters.add(filterItem);
                }
            }

            // Prices are saved on the matching tag as typed text, so showFilterPanel puts them
            // back into the boxes next time.
            for (SearchTagBean bean : searchTags) {
                if (bean.type.equals(selectedType)) {
                    bean.highPrice = maxPriceInput.getText().toString();
                    bean.lowPrice = minPriceInput.getText().toString();
                }
            }



            goodsListFragment.setPriceFilter(minPriceInput.getText().toString(),
                    maxPriceInput.getText().toString(), selectedFilters);
            // Drops the fragment reference once the filter is applied; only showFilterPanel sets
            // it again.
            goodsListFragment = null;
        });
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Hides the keyboard, saves the trimmed text and records it in SearchHistory with the current
     * tab's type_id as source, even when it is empty. Only a non-empty key clears the filters and
     * reloads the current page.
     */
    public final void doSearch() {
        hideSoftKeyboard();

        String searchKey = searchInput.getText().toString().trim();
        LordelixApplication.saveSearchKey(searchKey);

        int currentPos = viewPager.getCurrentItem();
        String typeId = tabTypes.get(currentPos).type_id;
        SearchHistory.recordSearch(searchKey, "", TextUtils.isEmpty(typeId)?"":typeId);

        if (!TextUtils.isEmpty(searchKey)) {
            if (searchTags != null) {
                // Resets prices and filter choices on every tag, not just the selected one;
                // maxPriceInput receives the just-emptied highPrice, so both boxes end up empty.
                for (SearchTagBean bean : searchTags) {
                    bean.highPrice = "";
                    bean.lowPrice = "";
                    minPriceInput.setText("");
                    maxPriceInput.setText(bean.highPrice);
                    if (bean.ext_filters != null) {
                        for (FilterBean ext : bean.ext_filters) {
                            ext.selected = false;
                        }
                    }
                }
                filterAdapter.notifyDataSetChanged();
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("keyWord", searchKey);
            // Sends a "clearAllFilter" broadcast and also puts clearAllFilter=1 into the
            // parameters handed to the current page.
            sendBroadcast(new Intent("clearAllFilter"));
            params.put("clearAllFilter", "1");

            // Refreshes only when there are at least as many fragments as the pager has child
            // views.
            if (fragments.size() >= viewPager.getChildCount()) {
                fragments.get(viewPager.getCurrentItem()).refreshWithParams(params);
            }
        }
    }

    /**
     * Does nothing until showFilterPanel has set selectedType; then only the tag of that type has
     * its prices and extra filters reset, and the loop stops at the first match.
     */
    public final void clearPriceFilter() {
        if (!TextUtils.isEmpty(selectedType)) {
            if (searchTags != null) {
                for (SearchTagBean bean : searchTags) {
                    if (bean.type.equals(selectedType)) {
                        bean.highPrice = "";
                        bean.lowPrice = "";
                        minPriceInput.setText("");
                        maxPriceInput.setText(bean.highPrice);
                        if (bean.ext_filters != null) {
                            for (FilterBean ext : bean.ext_filters) {
                                ext.selected = false;
                            }
                        }
                        filterAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else {
                // This branch runs only when the config had no search tags.
                ToastUtil.showToast("获取系统参数失败");
            }
        }
    }

    /**
     * Keeps up to 20 keywords, newest first, in the "newSearchAllKeys" preference joined by
     * "##&&##". Example: stored "a##&&##b" and key "b" give [a, b], then [a], then [b, a], saved
     * as "b##&&##a".
     */
    public final void saveSearchKeyword(String key) {
        if (!TextUtils.isEmpty(key)) {
            String searchKeys = PrefsUtil.getString("newSearchAllKeys");
            if (TextUtils.isEmpty(searchKeys)) {
                // 第一条搜过的数据
                PrefsUtil.putString("newSearchAllKeys", key);
            } else {
                // 有过搜索记录了
                ArrayList<String> searchList = new ArrayList<>();
                String[] existKeys = searchKeys.split("##&&##");
                for (String item : existKeys) {
                    searchList.add(item);
                }
                // Removing before inserting at the front moves a repeated keyword to the top
                // instead of storing it twice.
                searchList.remove(key);
                searchList.add(0, key);
                // At most one keyword is added per call, so dropping the last entry once brings a
                // full list back to 20.
                if(searchList.size() > 20) {
                    searchList.remove(searchList.get(searchList.size()-1));
                }
                // 再拼在一起
                StringBuffer sb = new StringBuffer("");
                for (String item : searchList) {
                    if (TextUtils.isEmpty(sb.toString())) {
                        sb.append(item);
                    } else {
                        sb.append("##&&##" + item);
                    }
                }
                PrefsUtil.putString("newSearchAllKeys", sb.toString());
            }
        }
    }

    /**
     * Set by showFilterPanel and read by the confirm button and clearPriceFilter to find the tag
     * whose prices to update.
     */
    public String selectedType = null;
    public NewGoodsSearchListFragment goodsListFragment = null;
    /**
     * Opens the panel for the first tag whose type equals the argument; if no tag matches, nothing
     * changes and the panel stays hidden.
     */
    public void showFilterPanel(String type, NewGoodsSearchListFragment fragment) {
        // 从系统配置里找对应的TYPE的配置信息
        if (searchTags != null) {
            for (SearchTagBean bean : searchTags) {
                if (bean.type.equals(type)) {
                    selectedType = type;
                    goodsListFragment = fragment;
                    filterPanel.setVisibility(View.VISIBLE);

                    // 处理价格筛选项
                    if (!TextUtils.isEmpty(bean.price_filter)) {
                        if(bean.price_filter.equals("1")) {
                            priceFilterLayout.setVisibility(View.VISIBLE);
                            minPriceInput.setText(bean.lowPrice);
                            maxPriceInput.setText(bean.highPrice);
                        } else {
                            priceFilterLayout.setVisibility(View.GONE);
                        }
                    } else {
                        priceFilterLayout.setVisibility(View.GONE);
                    }
                    
                    // 处理筛选项
                    filterItems.clear();
                    if (bean.ext_filters != null) {
                        for (FilterBean filter : bean.ext_filters) {
                            filterItems.add(new Pair(ItemType.GoodsSearchFilterItem, filter));
                        }
                        filterAdapter.notifyDataSetChanged();
                        filterTip.setVisibility(filterItems.size() > 0 ? View.VISIBLE : View.GONE);
                    } else {
                        filterTip.setVisibility(View.GONE);
                    }
                    
                    // 处理快捷选项
                    priceFilterItems.clear();
                    if (bean.price_quick_filters != null) {
                        for (FilterPriceBean priceFilter : bean.price_quick_filters) {
                            priceFilterItems.add(new Pair(ItemType.GoodsSearchPriceFilterItem, priceFilter));
                        }
                        priceFilterAdapter.notifyDataSetChanged();
                        priceRecyclerView.setVisibility(priceFilterItems.size() > 0 ? View.VISIBLE : View.GONE);
                    } else {
                        priceRecyclerView.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        } else {
            ToastUtil.showToast("获取系统参数失败");
        }
    }

    /**
     * Both lists are shared with their adapters and refilled in place by showFilterPanel.
     */
    public ArrayList<Pair<ItemType, Object>> filterItems = new ArrayList<>();
    public ArrayList<Pair<ItemType, Object>> priceFilterItems = new ArrayList<>();
    public FilterAdapter filterAdapter;
    public FilterAdapter priceFilterAdapter;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, if the focused view is an EditText and the touch falls outside it,
        // the keyboard is hidden before normal dispatch continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = this.getCurrentFocus();

            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns false for a null focus or any non-EditText view, so the keyboard is left alone
        // then.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Strict comparisons mean a touch exactly on the edge counts as outside. Example: a
            // field at left 40, top 200, 600 wide and 100 high covers x 40 to 640 and y 200 to
            // 300; a touch at (300, 250) keeps the keyboard, one at (300, 350) hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
