/*
 * Drives a search screen that fetches live suggestions as the user types and sends a confirmed
 * search to a destination chosen by the system config's default_search_type. Each non-blank edit
 * posts the trimmed text to index_search_new, and the returned list replaces the result area with
 * the suggestion list. The search button, the keyboard search/Enter key and the clipboard check
 * all end in searchByConfiguredType, which builds a HotPic and jumps to it, or first asks the
 * taobao_search_goods service for one. The tabs come from the config's search_tags, and tabTypes,
 * the tab titles and fragments are built in the same loop so a pager position indexes all three
 * alike.
 */
package com.lordelix.newversion.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lordelix.R;
import com.lordelix.View.ExpandableTabLayout;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.HotPic;
import com.lordelix.model.SystemConfigBean;
import com.lordelix.newversion.fragment.NewGoodsSearchListFragment;
import com.lordelix.newversion.fragment.NewGoodsSearchTagFragment;
import com.lordelix.newversion.fragment.SuperRebateListFragment;
import com.lordelix.newversion.model.CustomTablayoutTabTypeBean;
import com.lordelix.newversion.model.NewSearchResultBean;
import com.lordelix.newversion.model.SearchTagBean;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import com.lordelix.base.adapter.BaseListAdapter;
import app.ui.ClipboardHelper;
import com.lordelix.common2.SearchHistory;
import app.ui.ConfigManager;
import app.ui.HotPicJumper;
import app.ui.HttpHelper;
import app.ui.ImageLoader3;
import app.ui.NetRequestCallback;
import app.ui.RequestCallback;
import app.ui.StatusBarUtil;
import com.lordelix.base.adapter.BaseFragmentAdapter;

public class NewSearchActivity extends NetBaseAppCompatActivity {

    public static final String TAG = "NewSearchActivity";

    public EditText searchInput;

    public ImageView clearButton;

    public TextView searchButton;

    public ListView suggestionList;

    public SuggestionAdapter suggestionAdapter;

    /**
     * Suggestion data shown by suggestionAdapter; each successful suggestion request replaces the
     * whole list.
     */
    public ArrayList<NewSearchResultBean> results;

    public LayoutInflater inflater;

    /**
     * Key passed to SearchHistory.clearClipBoardKey on every edit of the search box.
     */
    public String clipBoardKey = "clipBoardKeyMain";

    public String lastKeyword = "";

    public long lastInputTime;

    public String keyword;

    /**
     * Guard for requestSearch. While one suggestion request is in flight, later keystrokes are
     * dropped rather than queued, so the list can reflect an earlier keyword.
     */
    public boolean searching = false;

    public String sourceFrom;

    public ImageLoader3 imageLoader;

    /**
     * Trimmed text of the latest search: set from the intent, by each non-blank edit and by the
     * search button.
     */
    public String currentKeyword;

    public LinearLayout resultLayout;

    public ExpandableTabLayout tabLayout;

    public BaseViewPager viewPager;

    public BaseFragmentAdapter tabAdapter;

    public ArrayList<BaseFragment> fragments;

    public FragmentManager fragmentManager;

    /**
     * Tab descriptors in the same order as fragments; stays null when the config has no
     * search_tags.
     */
    public ArrayList<CustomTablayoutTabTypeBean> tabTypes;

    public SystemConfigBean systemConfig;

    /**
     * Read once by requestSearch to send "history" instead of "search", then reset to false.
     */
    public boolean fromHistory = false;

    public boolean pendingSearch = false;

    public boolean showTabs = true;

    public NewSearchActivity(){
        results = new ArrayList<>();
    }

    /**
     * Runs the configured search on whatever text ClipboardHelper returns; onCreate registers it
     * as the clipboard check callback.
     */
    private void searchWithDefault(){
        searchByConfiguredType(ClipboardHelper.getClipboardText());
    }

    public final void searchByConfiguredType(String text){
        // Without a config or a default type, the method returns before the suggestion list is
        // hidden.
        if(null == systemConfig || TextUtils.isEmpty(systemConfig.default_search_type)) {
            return;
        }
        HotPic hotPic = new HotPic();
        hotPic.keyword = text;
        switch (systemConfig.default_search_type) {
            case "taobao":
                hotPic.link_type = "new_search";
                // Uses the current tab's type_id only when tabTypes covers the current pager
                // position. For example, with two tabs and page 1 selected, the second tab's
                // type_id is used; with no tabs it falls back to "taobao".
                if(null != tabTypes && viewPager.getCurrentItem() < tabTypes.size()){
                    hotPic.type = tabTypes.get(viewPager.getCurrentItem()).type_id;
                }else{
                    hotPic.type = "taobao";
                }

                HotPicJumper.jumpWithDefaults(this,hotPic);
                break;
            case "shop":
                hotPic.link_type = "shop_search";
                HotPicJumper.jumpWithDefaults(this,hotPic);
                break;
            case "taobaoS8":
                HashMap<String,String> map = new HashMap<>();
                map.put("keywords",text);
                map.put("sp",sourceFrom);
                map.put("at","search");
                map.put("mobile_system","android");
                // Here the jump target comes from the server: the response is parsed into a
                // HotPic, and a null parse shows an error message instead. A failed request does
                // nothing.
                HttpHelper.post(this,Constant.getPublicServiceUrl()+"taobao_search_goods",new NetRequestCallback(this){
                    @Override
                    public void successCallBack(String response) {
                        Gson gson = new Gson();
                        HotPic hotPic = gson.fromJson(response,HotPic.class);
                        if(null != hotPic){
                            HotPicJumper.jumpWithDefaults(NewSearchActivity.this,hotPic);
                        }else {
                            NewSearchActivity.this.show(R.string.z0);
                        }
                    }

                    @Override
                    public void requestFailure(String errorMsg) {

                    }
                },map);
                break;
        }
        suggestionList.setVisibility(View.GONE);
    }

    public final void requestSearch(String key){
        if(!searching){
            searching = true;
            HashMap<String,String> map = new HashMap<>();
            // "sp" is sent only when a source was passed in the intent.
            map.put("keywords",key);
            map.put("at",fromHistory?"history":"search");
            if(!TextUtils.isEmpty(sourceFrom)){
                map.put("sp",sourceFrom);
            }
            fromHistory = false;
            HttpHelper.post(this,Constant.getPublicServiceUrl()+"index_search_new",new RequestCallback() {
                @Override
                public void requestFinish() {
                    super.requestFinish();
                    // searching is cleared here, so the next keystroke after this request finishes
                    // can start a new one.
                    searching = false;
                }

                @Override
                public void requestFailure(String errorMsg) {

                }

                @Override
                public void successCallBack(String response) {
                    super.successCallBack(response);
                    Type listType = new TypeToken<ArrayList<NewSearchResultBean>>() {}.getType();
                    Gson gson = new Gson();
                    // The response must be a JSON array of NewSearchResultBean; the parsed list
                    // becomes the adapter's data and the suggestions replace the result layout.
                    results = gson.fromJson(response,listType);
                    suggestionAdapter.setItems(results);
                    suggestionList.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                }
            },map);
        }
    }

    /**
     * Renders one suggestion row per NewSearchResultBean: image, text and rebate description, with
     * a click that opens the suggestion's action.
     */
    public class SuggestionAdapter extends BaseListAdapter
    {

        public SuggestionAdapter(Context context, ArrayList<NewSearchResultBean> array) {
            super(context, array);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final NewSearchResultBean result = (NewSearchResultBean)items.get(position);
            // A new row is inflated on every call; convertView is not reused.
            View contentView = NewSearchActivity.this.inflater.inflate(R.layout.n2,parent,false);
            RelativeLayout layoutMain = (RelativeLayout)contentView.findViewById(R.id.Sa);
            layoutMain.setOnClickListener(view -> onSuggestionClick(result,view));
            ImageView imageView = (ImageView)contentView.findViewById(R.id.e9);
            NewSearchActivity.this.imageLoader.displayImage(imageView,result.img);
            TextView textView = (TextView)contentView.findViewById(R.id.Hv);
            textView.setText(result.text);
            TextView rebate = (TextView)contentView.findViewById(R.id.Hn);
            rebate.setText(result.rebate_desc);
            return contentView;
        }

        private void onSuggestionClick(NewSearchResultBean result,View view){
            // Suggestions without an action ignore the click. Otherwise the result's type is
            // copied onto the action, and its use_new_style is filled from the result only when
            // the action's own value is empty.
            if(null != result.action){
                result.action.type = result.type;
                if(TextUtils.isEmpty(result.action.use_new_style)){
                    result.action.use_new_style = result.use_new_style;
                }
                HotPicJumper.jumpWithDefaults(NewSearchActivity.this, result.action);
            }
        }
    }

    /**
     * 判断是否需要隐藏键盘
     */
    @Override
    public boolean isShouldHideInput(View v, MotionEvent ev) {
        // Only a focused EditText can ask for the keyboard to close; a null or other focused view
        // returns false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = v.getHeight() + top;
            int right = v.getWidth() + left;
            // The checks are strict, so a touch exactly on the box's edge counts as outside and
            // hides the keyboard.
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch-down outside the focused EditText the keyboard is closed first, and the event
        // is then dispatched normally, so the touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cq);
        StatusBarUtil.applyTransparentStatusBar(this);
        searchInput = (EditText)findViewById(R.id.Ds);
        clearButton = (ImageView)findViewById(R.id.Es);
        searchButton = (TextView)findViewById(R.id.Wo);
        suggestionList = (ListView)findViewById(R.id.gr);
        tabLayout = (ExpandableTabLayout)findViewById(R.id.rx);
        viewPager = (BaseViewPager)findViewById(R.id.ky);
        resultLayout = (LinearLayout)findViewById(R.id.Yd);
        // Turns on the inherited clipboard check and routes its callback to a search on the
        // clipboard text.
        needCheckClipBoardContent = true;
        clipboardContentCheckCallback = () -> searchWithDefault();
        systemConfig = ConfigManager.getSystemConfig();

        inflater = LayoutInflater.from(this);
        viewPager.setCanScroll(true);
        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        systemConfig = ConfigManager.getSystemConfig();
        if(null != systemConfig && null != systemConfig.search_tags) {
            tabTypes = new ArrayList<>();
            ArrayList<SearchTagBean> searchTagBeans = systemConfig.search_tags;
            ArrayList<String> titles = new ArrayList<>();
            for (SearchTagBean bean : searchTagBeans) {
                // Tags without a title are skipped for all three lists together, so tabTypes,
                // titles and fragments keep the same indices.
                if(TextUtils.isEmpty(bean.title)){
                    continue;
                }
                titles.add(bean.title);
                CustomTablayoutTabTypeBean tabTypeBean = new CustomTablayoutTabTypeBean();
                tabTypeBean.selected = false;
                tabTypeBean.type_format = "text";
                tabTypeBean.type_name = bean.title;
                tabTypeBean.type_id = bean.type;
                tabTypes.add(tabTypeBean);
                fragments.add(NewGoodsSearchTagFragment.newInstance(bean.type));
            }
            tabAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
            tabAdapter.setTitles(titles);
            viewPager.setAdapter(tabAdapter);

            tabLayout.setAllTypeShowButtonVisable(false);
            tabLayout.bindViewPager(viewPager, tabTypes);
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Selecting the first tab calls that fragment's onResume directly each time.
                    if(tab.getPosition() == 0){
                        fragments.get(0).onResume();
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    BaseFragment fragment = fragments.get(position);
                    String currentKey = "";
                    if(fragment instanceof NewGoodsSearchListFragment){
                        currentKey = ((NewGoodsSearchListFragment)fragment).getKeyword();
                    }else if(fragment instanceof SuperRebateListFragment){
                        currentKey = ((SuperRebateListFragment)fragment).getKeywordText();
                    }

                    // Taken together, this is true whenever the page's keyword differs from the
                    // trimmed input, including when it is empty. A fragment of neither known class
                    // always counts as empty.
                    if(TextUtils.isEmpty(currentKey) || (!TextUtils.isEmpty(currentKey) && !currentKey.equals(searchInput.getText().toString().trim())))
                    {
                        // Refreshes only for at least two characters: with input "ab" and an empty
                        // page keyword, the page gets keyWord=ab; with input "a", nothing happens.
                        if (!TextUtils.isEmpty(searchInput.getText().toString().trim()) && searchInput.getText().toString().trim().length() >= 2) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("keyWord", searchInput.getText().toString().trim());
                            // The page is looked up by the pager's current item rather than by
                            // position.
                            fragments.get(viewPager.getCurrentItem()).refreshWithParams(map);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        tabLayout.setVisibility(showTabs?View.VISIBLE:View.GONE);

        // The adapter must exist before any text reaches searchInput, since the suggestion
        // callback writes into it.
        suggestionAdapter = new SuggestionAdapter(this,results);
        suggestionList.setAdapter(suggestionAdapter);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // lastInputTime and keyword are updated on each change. The list is shown for any
                // non-empty text, including whitespace, which afterTextChanged then hides again.
                SearchHistory.clearClipBoardKey(clipBoardKey);
                keyword = sequence.toString();
                if(!TextUtils.isEmpty(keyword)){
                    clearButton.setVisibility(View.VISIBLE);
                }else{
                    clearButton.setVisibility(View.GONE);
                }
                lastInputTime = System.currentTimeMillis();
                if(TextUtils.isEmpty(sequence.toString())){
                    suggestionList.setVisibility(View.GONE);
                }else{
                    suggestionList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearButton.setVisibility(TextUtils.isEmpty(searchInput.getText().toString())?View.GONE:View.VISIBLE);
                // Whitespace-only input such as "  " starts no request and brings the result
                // layout back.
                if(!TextUtils.isEmpty(editable.toString().trim())){
                    currentKeyword = editable.toString().trim();
                    requestSearch(editable.toString().trim());
                }else {
                    suggestionList.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Search or Enter reuses the search button's handler, and returning true consumes
                // the key.
                if(actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent !=null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    searchButton.performClick();
                    return true;
                }
                return false;
            }
        });

        // sourceFrom is read before the intent keyword is put into the box, because that setText
        // fires the watcher, and the first request includes "sp".
        sourceFrom = getIntent().getStringExtra("from");
        currentKeyword = getIntent().getStringExtra("key");
        if(!TextUtils.isEmpty(currentKeyword)){
            searchInput.setText(currentKeyword);
        }

        imageLoader = new ImageLoader3();

        setClickListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen resets it to the result layout with the suggestions hidden,
        // and focuses the search box.
        resultLayout.setVisibility(View.VISIBLE);
        suggestionList.setVisibility(View.GONE);
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();

        showKeyboardDelayed();

    }

    public final void showKeyboardDelayed(){
        // The TimerTask runs on the Timer's own thread about 300 ms after scheduling.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchInput,InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        },300);
    }

    public void setClickListener(){
        findViewById(R.id.dh).setOnClickListener(view -> onBackPressed());
        searchButton.setOnClickListener(view -> {
            // A blank or whitespace-only input is neither saved nor searched.
            currentKeyword = searchInput.getText().toString().trim();
            if(!TextUtils.isEmpty(currentKeyword)){
                LordelixApplication.saveSearchKey(currentKeyword);
                searchByConfiguredType(currentKeyword);
            }
        });
        // Clearing the text fires the watcher, which hides the clear button and the suggestions
        // and shows the result layout.
        clearButton.setOnClickListener(view -> searchInput.setText(""));
    }
}
