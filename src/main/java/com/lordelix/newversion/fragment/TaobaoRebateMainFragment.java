/*
 * Builds a scrolling home page: a header with a banner, four nav entries and a search box, above a
 * paged list of ad and goods rows fetched from the "taobao_index" endpoint. initData2 reads the
 * screen width, sizes every header view in proportion to a 720-pixel-wide design, wires one shared
 * items list into both the adapter and LoadMoreHelper, and requests page 1. LoadMoreHelper
 * requests later pages through loadIndexPage. Each response is parsed into the shared
 * indexPageBean field and turned into typed (ItemType, Object) rows; page 1 also fills the header
 * and caches the bean. Search reads the box or its hint, checks login, then asks a config endpoint
 * which search page to open.
 */
package com.lordelix.newversion.fragment;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.lordelix.R;
import com.lordelix.View.EnviromentChangeView;
import com.lordelix.View.LordelixEditText;
import com.lordelix.View.ThirdPartTokenView;
import com.lordelix.View.UmengTokenView;
import com.lordelix.base.activity.BaseAppCompatActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseLazyLoadFragment;
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;
import com.lordelix.base.widget.rollingdisplayview.PositionIndicatorView;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.HotPic;
import com.lordelix.model.SystemConfigBean;
import com.lordelix.model.TwinCellsBean;
import com.lordelix.model.TwinCellsListBean;
import com.lordelix.model.taobaoRebate.TaobaoIndexPageNewBean;
import com.lordelix.model.taobaoRebate.TaobaoRebateListItemBean;
import com.lordelix.newversion.model.NewSearchConfigBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.BaseActivityContext;
import app.ui.ConfigManager;
import app.ui.DensityUtil;
import com.lordelix.base.common.PrefsUtil;
import app.ui.HotPicJumper;
import app.ui.HttpHelper;
import app.ui.ImageLoader3;
import app.ui.ItemAdapter;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.LoadingDialogView;
import app.ui.LoginChecker;
import app.ui.NetRequestCallback;
import app.ui.RequestCallback;

/**
 * Pages arrive as network callbacks that write indexPageBean and dataLoaded, and the list-building
 * callback reads both, so those two fields are the state shared between request, failure and
 * finish handling.
 */
public class TaobaoRebateMainFragment extends BaseLazyLoadFragment {


    // 设计图各尺寸参考值
    public int bannerDesignHeight = 480;
    public int unusedDesignHeight = 316;
    /**
     * Every design value is scaled as screenWidth * value / designWidth in integer arithmetic,
     * multiplying first. On a 1080-pixel screen the banner becomes 1080 * 480 / 720 = 720 pixels
     * tall.
     */
    public int designWidth = 720;
    /**
     * Nav icons are square; on a 1080-pixel screen both sides become 1080 * 114 / 720 = 171
     * pixels.
     */
    public int iconDesignSize = 114;
    /**
     * Used for the height of both spacer views; on a 1080-pixel screen that is 105 pixels each.
     */
    public int dividerDesignHeight = 70;
    public int searchDesignHeight = 90;
    /**
     * Applied on both sides of the search box, so its width is screenWidth minus twice the scaled
     * margin: 1080 - 2 * 78 = 924 on a 1080-pixel screen.
     */
    public int searchDesignMargin = 52;
    public int searchIconDesignHeight = 80;
    /**
     * With a 1080-pixel screen the search icon is 237 by 120 pixels.
     */
    public int searchIconDesignWidth = 158;
    public int scanIconDesignHeight = 160;
    /**
     * On a 1080-pixel screen the scan icon is 183 by 240 pixels, with a 48-pixel left margin.
     */
    public int scanIconDesignWidth = 122;
    public int scanIconDesignMarginLeft = 32;
    /**
     * Scaled to 15 pixels on a 1080-pixel screen and used as the scan icon's bottom margin.
     */
    public int scanIconDesignMarginBottom = 10;

    // 基本视图
    public View rootView;//总视图
    public EnviromentChangeView environmentChangeView;
    public UmengTokenView umengTokenView;
    public ThirdPartTokenView thirdPartTokenView;
    public AutoLoadMoreRecyclerView recyclerView;

    public RelativeLayout emptyLayout;
    public ProgressBar loadingProgress;
    public LinearLayout retryLayout;
    public TextView retryButton;
    public ImageView backToTopButton;
    public ImageView serviceButton;

    // Header部分
    public View headerView;
    public LinearLayout hideKeyboardLayout;//可点击隐藏软键盘部分
    public LinearLayout navLayoutOne;//模块一
    public ImageView navIconOne;//模块一 图标
    public TextView navTextOne;//模块一 文字
    public LinearLayout navLayoutTwo;
    public ImageView navIconTwo;
    public TextView navTextTwo;
    public LinearLayout navLayoutThree;
    public ImageView navIconThree;
    public TextView navTextThree;
    public LinearLayout navLayoutFour;
    public ImageView navIconFour;
    public TextView navTextFour;
    public RelativeLayout bannerContainer;
    public ImageView bannerImage;//广告栏图片
    public PicRollingDisplayView rollingDisplayView;
    public PositionIndicatorView positionIndicatorView;
    public View leftSpacer;
    public View rightSpacer;
    public RelativeLayout searchContainer;
    public ImageView searchIcon;
    public ImageView hiddenStateIcon;
    public LordelixEditText searchEditText;
    public ImageView clearButton;
    public ImageView scanIcon;

    // 模块一到模块四的控件，便于循环设置显示内容
    public ArrayList<LinearLayout> navLayouts = new ArrayList<>();
    /**
     * initHeader fills navLayouts, navIcons and navTexts in the order one to four, so index i in
     * each list is the same nav entry and matches position i of taobao_index_nav. They are empty
     * until initHeader runs, so bindHeaderData cannot run before it.
     */
    public ArrayList<ImageView> navIcons = new ArrayList<>();
    public ArrayList<TextView> navTexts = new ArrayList<>();


     // 各控件尺寸计算
    public int screenWidth; // 窗口总宽度
    /**
     * Computed once in initHeader and applied to all four nav icons.
     */
    public int iconSize;

    // 主列表
    public ItemAdapter adapter;
    /**
     * The same list object is given to both ItemAdapter and LoadMoreHelper, and showIndexPage
     * appends to it directly, so changes from any of these are what the adapter renders.
     */
    public ArrayList<Pair<ItemType, Object>> items = new ArrayList<>();
    public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> loadMoreHelper;

    // 图片加载工具
    public ImageLoader3 imageLoader;

    //首页的所有数据模块
    public TaobaoIndexPageNewBean indexPageBean;

    /**
     * Read from the "clipBoardKeyMain" preference at init; the text watcher, the clear button and
     * openSearchGoodsPage each remove that preference key.
     */
    public String clipBoardKey;

    // 是否已完成初始化
    public boolean initialized = false;


    public SystemConfigBean systemConfig;
    public InputMethodManager inputMethodManager;
    /**
     * The default hint text; search treats a hint equal to it as no keyword at all.
     */
    public String searchHint;
    /**
     * Handed to LoadMoreHelper as its page size, while each request asks the server for pageSize *
     * 2 rows, i.e. 40.
     */
    public int pageSize = 20;

    // 请求数据是否成功的标识，false则请求不成功，true则请求成功。
    public boolean dataLoaded = true;


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the fragment's own frame is bound here; the list header is inflated separately in
        // initHeader, once the screen width is known.
        rootView = inflater.inflate(R.layout.T, container, false);
        environmentChangeView = rootView.findViewById(R.id.q1);
        umengTokenView = rootView.findViewById(R.id.yx);
        thirdPartTokenView = rootView.findViewById(R.id.rv);
        recyclerView = rootView.findViewById(R.id.Wc);
        serviceButton = rootView.findViewById(R.id.Mf);
        backToTopButton = rootView.findViewById(R.id.i7);
        emptyLayout = rootView.findViewById(R.id.so);
        loadingProgress = rootView.findViewById(R.id.xd);
        retryLayout = rootView.findViewById(R.id.ro);
        retryButton = rootView.findViewById(R.id.qo);

        // The retry, back-to-top and service buttons are wired here because they live in the root
        // layout rather than in the header.
        retryButton.setOnClickListener(view -> onRetryClick(view));
        backToTopButton.setOnClickListener(view -> onBackToTopClick(view));
        serviceButton.setOnClickListener(view -> onServiceClick(view));

        return rootView;
    }

    /**
     * The order matters: screenWidth must be set before initHeader, because every header size is
     * derived from it, and the adapter and LoadMoreHelper must exist before the first
     * loadIndexPage, whose finish callback hands rows to the helper.
     */
    @Override
    public void initData2() {
        imageLoader = new ImageLoader3();

        // 初始化各个尺寸变量
        screenWidth = DensityUtil.getDisplayMetrics(getActivity()).widthPixels;

        // If screenWidth were 0 here, every scaled size in the header would come out as 0.
        initHeader();

        adapter = new ItemAdapter(getActivity(), items);
        // LoadMoreHelper calls onPageLoad with the next page number as the user scrolls, and that
        // page is fetched through the same loadIndexPage as page 1.
        loadMoreHelper = new LoadMoreHelper<>(recyclerView, adapter, new LoadMoreHelper.PageLoadListener() {
            @Override
            public void onPageLoad(int page) {
                loadIndexPage(page);
            }
        }, pageSize, items);

        recyclerView.setAdapter(adapter);
        recyclerView.addHeaderView(headerView);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stays 0 for any other layout manager, which keeps the back-to-top button hidden.
                int firstVisibleItem = 0;
                RecyclerView.LayoutManager layoutManager = TaobaoRebateMainFragment.this.recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    firstVisibleItem = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    int[] firstPositions = new int[gridLayoutManager.getSpanCount()];
                    gridLayoutManager.findFirstVisibleItemPositions(firstPositions);
                    // For a staggered grid only the first span's position is used.
                    firstVisibleItem = firstPositions[0];
                }
                // The button appears once the first visible adapter position is 2 or more and
                // hides again at positions 0 and 1.
                if (firstVisibleItem > 1) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
            }
        });

        // Only read inside the header's click listener, so it just has to be set before the user
        // can tap.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        systemConfig = ConfigManager.getSystemConfig();
        searchHint = getString(R.string.Ma);
        clipBoardKey = PrefsUtil.getString("clipBoardKeyMain");

        // 加载具体数据
        loadIndexPage(1);

        // Set only after views, adapter and the first request are in place; reloadIfReady checks
        // it, so an early reload request does nothing.
        initialized = true;

        // onPageReady has an empty body, so this call has no effect.
        onPageReady();
    }

    public final void onPageReady() {


    }

    // 初始化列表头部视图
    public final void initHeader() {
        // Inflated without a parent; it becomes the list's header through addHeaderView in
        // initData2.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.K5, null);
        //广告图片
        bannerImage = headerView.findViewById(R.id.Ew);
        //点击隐藏软键盘的区域
        hideKeyboardLayout = headerView.findViewById(R.id.bq);
        hideKeyboardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard only while the input method is active, using the search box's
                // window token.
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
            }
        });
        searchEditText = headerView.findViewById(R.id.Yq);
        searchEditText.setAutoFillClipboardConent(false);
        //输入内容监听
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the box has text.
                if (!TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                // Any edit to the box, including setText("") from the clear button, removes the
                // "clipBoardKeyMain" preference.
                PrefsUtil.remove("clipBoardKeyMain");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //点击软键盘上面的搜索
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the "none" and "search" IME actions trigger a search, and empty text is
                // ignored. Returning true consumes every action, even when no search runs.
                if (actionId == EditorInfo.IME_ACTION_NONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 判断输入框内容是否为空
                    String s = searchEditText.getText().toString();
                    if (!TextUtils.isEmpty(s)) {
                        search();
                    }
                }
                return true;
            }
        });

        // Assigned after the watcher above is attached; the watcher only reads it on a later text
        // change.
        clearButton=headerView.findViewById(R.id.Es);
        // 设置广告栏的大小
        bannerContainer = headerView.findViewById(R.id.Aw);
        // Full screen width, with height scaled from the design: 720 pixels on a 1080-pixel
        // screen.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerContainer.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth * bannerDesignHeight / designWidth;
        bannerContainer.setLayoutParams(layoutParams);

        // 设置下面模块一至模块四的大小
        navLayoutOne = headerView.findViewById(R.id.zg);
        navIconOne = headerView.findViewById(R.id.Kg);
        iconSize = screenWidth * iconDesignSize / designWidth;
        LinearLayout.LayoutParams layoutParamsIcon = (LinearLayout.LayoutParams) navIconOne.getLayoutParams();
        layoutParamsIcon.width = iconSize;
        layoutParamsIcon.height = iconSize;
        navIconOne.setLayoutParams(layoutParamsIcon);

        navLayoutTwo = headerView.findViewById(R.id.oh);
        navIconTwo = headerView.findViewById(R.id.Mg);
        LinearLayout.LayoutParams layoutParamsIcon1 = (LinearLayout.LayoutParams) navIconTwo.getLayoutParams();
        layoutParamsIcon1.width = iconSize;
        layoutParamsIcon1.height = iconSize;
        navIconTwo.setLayoutParams(layoutParamsIcon1);

        navLayoutThree = headerView.findViewById(R.id.Wg);
        navIconThree = headerView.findViewById(R.id.Lg);
        LinearLayout.LayoutParams layoutParamsIcon2 = (LinearLayout.LayoutParams) navIconThree.getLayoutParams();
        layoutParamsIcon2.width = iconSize;
        layoutParamsIcon2.height = iconSize;
        navIconThree.setLayoutParams(layoutParamsIcon2);

        navLayoutFour = headerView.findViewById(R.id.gg);
        navIconFour = headerView.findViewById(R.id.Jg);
        LinearLayout.LayoutParams layoutParamsIcon3 = (LinearLayout.LayoutParams) navIconFour.getLayoutParams();
        layoutParamsIcon3.width = iconSize;
        layoutParamsIcon3.height = iconSize;
        navIconFour.setLayoutParams(layoutParamsIcon3);

        leftSpacer = headerView.findViewById(R.id.y0);
        // One height is shared by both spacer views, each stretched to the full screen width.
        int dividerHeight = screenWidth * dividerDesignHeight / designWidth;
        LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) leftSpacer.getLayoutParams();
        dividerParams.width = screenWidth;
        dividerParams.height = dividerHeight;
        leftSpacer.setLayoutParams(dividerParams);

        rightSpacer = headerView.findViewById(R.id.x0);
        LinearLayout.LayoutParams rightDividerParams = (LinearLayout.LayoutParams) rightSpacer.getLayoutParams();
        rightDividerParams.width = screenWidth;
        rightDividerParams.height = dividerHeight;
        rightSpacer.setLayoutParams(rightDividerParams);

        RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) bannerImage.getLayoutParams();
        // Matches the banner container's scaled height, so the image fills it vertically.
        bannerParams.height = screenWidth * bannerDesignHeight / designWidth;
        bannerImage.setLayoutParams(bannerParams);

        searchContainer = headerView.findViewById(R.id.ra);
        LinearLayout.LayoutParams searchParams = (LinearLayout.LayoutParams) searchContainer.getLayoutParams();
        int searchMargin = screenWidth * searchDesignMargin / designWidth;
        int searchHeight = screenWidth * searchDesignHeight / designWidth;
        // Example on 1080 pixels: margin 78 and height 135, so the width is 924 and the box sits
        // centred with 78 pixels on each side.
        searchParams.width = screenWidth - (searchMargin * 2);
        searchParams.height = searchHeight;
        searchParams.setMargins(searchMargin, 0, searchMargin, 0);
        searchContainer.setLayoutParams(searchParams);

        searchIcon = headerView.findViewById(R.id.Tq);
        hiddenStateIcon = headerView.findViewById(R.id.Xq);
        RelativeLayout.LayoutParams searchIconParams = (RelativeLayout.LayoutParams) searchIcon.getLayoutParams();
        int searchIconWidth = screenWidth * searchIconDesignWidth / designWidth;
        int searchIconHeight = screenWidth * searchIconDesignHeight / designWidth;
        // Vertical gap that centres the icon inside the box: (135 - 120) / 2 = 7 on a 1080-pixel
        // screen, with integer division dropping the half pixel.
        int searchIconPadding = (searchHeight - searchIconHeight) / 2;
        searchIconParams.width = searchIconWidth;
        searchIconParams.height = searchIconHeight;
        // Reuses that gap plus 2 pixels as the icon's right margin, 9 pixels in the example.
        searchIconParams.setMargins(0, 0, searchIconPadding + 2, 0);
        searchIcon.setLayoutParams(searchIconParams);

        scanIcon = headerView.findViewById(R.id.ya);
        LinearLayout.LayoutParams scanIconParams = (LinearLayout.LayoutParams) scanIcon.getLayoutParams();
        int scanIconWidth = screenWidth * scanIconDesignWidth / designWidth;
        int scanIconHeight = screenWidth * scanIconDesignHeight / designWidth;
        int scanIconMarginLeft = screenWidth * scanIconDesignMarginLeft / designWidth;
        int scanIconMarginBottom = screenWidth * scanIconDesignMarginBottom / designWidth;
        scanIconParams.width = scanIconWidth;
        scanIconParams.height = scanIconHeight;
        scanIconParams.setMargins(scanIconMarginLeft, 0, 0, scanIconMarginBottom);
        scanIcon.setLayoutParams(scanIconParams);

        // 设置下面模块一至模块四的4个文字控件
        navTextOne = headerView.findViewById(R.id.lh);
        navTextTwo = headerView.findViewById(R.id.nh);
        navTextThree = headerView.findViewById(R.id.mh);
        navTextFour = headerView.findViewById(R.id.kh);

        // The add order fixes index 0 to module one through index 3 to module four, which
        // bindHeaderData and openNavItem depend on.
        navLayouts.add(navLayoutOne);
        navLayouts.add(navLayoutTwo);
        navLayouts.add(navLayoutThree);
        navLayouts.add(navLayoutFour);

        navIcons.add(navIconOne);
        navIcons.add(navIconTwo);
        navIcons.add(navIconThree);
        navIcons.add(navIconFour);

        navTexts.add(navTextOne);
        navTexts.add(navTextTwo);
        navTexts.add(navTextThree);
        navTexts.add(navTextFour);

        // 点击模块一到模块四的逻辑
        navLayoutOne.setOnClickListener(view -> onNavOneClick(view));
        navLayoutTwo.setOnClickListener(view -> onNavTwoClick(view));
        navLayoutThree.setOnClickListener(view -> onNavThreeClick(view));
        navLayoutFour.setOnClickListener(view -> onNavFourClick(view));

        // Unlike the keyboard action, the icon runs search even with an empty box, so a
        // non-default hint can still be searched.
        searchIcon.setOnClickListener(view -> onSearchClick(view));
        clearButton.setOnClickListener(view -> onClearClick(view));
    }


    /**
     * 搜索淘宝
     */
    public final void search() {
        //先从控件中取出来搜索的内容，如果为空，则取出hint里面的内容
        String keyword = searchEditText.getText().toString().trim();
        // With an empty box the hint is used as the keyword instead.
        if (TextUtils.isEmpty(keyword)) {

            keyword = searchEditText.getHint().toString().trim();
            // A hint equal to the default searchHint is treated as no keyword, so only a hint that
            // differs from it is ever searched.
            if (!TextUtils.isEmpty(keyword) && keyword.equals(searchHint)) {
                keyword = "";
            }
        }

        if (!TextUtils.isEmpty(keyword)) {
            //检查是否登录
            if (((BaseAppCompatActivity) getActivity()).isLogin(getContext())) {
                // Copied into an effectively final local so the anonymous callback can capture it.
                String finalKeyword = keyword;
                //发起请求，获取搜索页配置
                HttpHelper.post(getActivity(), Constant.getMemberServiceUrl() + "taobao_serach_config",
                        new NetRequestCallback((LoadingDialogView) getActivity()) {
                            @Override
                            public void successCallBack(String data) {
                                NewSearchConfigBean configBean = new Gson().fromJson(data, NewSearchConfigBean.class);

                                if (configBean != null) {
                                    // Only is_search_new equal to "1" opens the new search page,
                                    // and only show_nav equal to "1" shows its nav. A missing or
                                    // other value, or a null parsed bean, falls back to
                                    // openSearchGoodsPage.
                                    if (!TextUtils.isEmpty(configBean.is_search_new) && configBean.is_search_new.equals("1")) {
                                        //使用新版搜索
                                        openNewSearchPage(finalKeyword, !TextUtils.isEmpty(configBean.show_nav) && configBean.show_nav.equals("1"));
                                    } else {
                                        openSearchGoodsPage(finalKeyword);
                                    }
                                } else {
                                    openSearchGoodsPage(finalKeyword);
                                }
                            }
                        }, null);
            }
        }
    }

    /**
     * 打开新版搜索
     *
     * @param keyword 搜索关键字
     * @param showSearchNav 是否展示导航
     */
    public final void openNewSearchPage(String keyword, boolean showSearchNav) {
        // Builds a jump target in a HotPic with link type "new_search", restricted to the taobao
        // type and carrying the keyword and nav flag, and lets HotPicJumper route it.
        HotPic pic = new HotPic();
        pic.link_type = "new_search";
        pic.type = "taobao";
        pic.keyword = keyword;
        pic.onlyShowTaobao = true;
        pic.showSearchNav = showSearchNav;
        HotPicJumper.jumpWithDefaults((BaseActivityContext) getActivity(),pic);
    }

    public final void openSearchGoodsPage(String keyword) {
        // Clears the stored clipboard key before searching, as the clear button and text watcher
        // also do.
        PrefsUtil.remove("clipBoardKeyMain");

        // Fixed request fields plus the keyword; the server's answer is parsed as a HotPic jump
        // target.
        HashMap<String, String> params = new HashMap<>();
        params.put("keywords", keyword);
        params.put("sp", "app_taobao_android");
        params.put("at", "search");
        params.put("mobile_system", "android");
        HttpHelper.post(getActivity(), Constant.getPublicServiceUrl() + "taobao_search_goods",
                new NetRequestCallback((LoadingDialogView) getActivity()) {
                    @Override
                    public void successCallBack(String data) {
                        HotPic pic = new Gson().fromJson(data, HotPic.class);
                        // A null parse result shows a message instead of jumping.
                        if (pic != null) {
                            HotPicJumper.jumpWithDefaults((BaseActivityContext) getActivity(),pic);
                        } else {
                            ((LoginChecker)getActivity()).show(R.string.z0);
                        }
                    }
                }, params);
    }

    /**
     * 加载淘宝首页数据
     */
    public final void loadIndexPage(final int pageIndex) {
        // page_index is 1-based: 1 is sent by the initial load, retry and reload, and
        // LoadMoreHelper supplies later numbers.
        HashMap<String, String> params = new HashMap<>();
        params.put("page_index", String.valueOf(pageIndex));
        // Requests twice the helper's page size, e.g. 40 rows with pageSize 20.
        params.put("page_rows", String.valueOf(pageSize * 2));


        HttpHelper.post(getActivity(), Constant.getPublicServiceUrl() + "taobao_index", new RequestCallback() {
            @Override
            public void requestFailure(String errorMsg) {
                // Marks the load failed so requestFinish shows the error state instead of building
                // rows.
                dataLoaded = false;
                showErrorState();
            }

            @Override
            public void requestFinish() {
                super.requestFinish();
                // When it runs, requestFinish acts on whatever dataLoaded and indexPageBean hold,
                // building rows only when the flag is true.
                if (dataLoaded) {
                    emptyLayout.setVisibility(View.GONE);

                    ArrayList<Pair<ItemType, Object>> pageItems = new ArrayList<>();

                    // Header binding and the new_data modules belong only to page 1; later pages
                    // add goods rows only.
                    if (pageIndex == 1) {
                        bindHeaderData();

                        if (indexPageBean.new_data != null && !indexPageBean.new_data.isEmpty()) {
                            for (TaobaoRebateListItemBean itemBean : indexPageBean.new_data) {
                                // Each module needs a non-null type: onePicAd becomes one ad row,
                                // twoPicAd one row holding a two-element list, and hotRebate an
                                // optional title, its goods as two-column rows, then a blank gap.
                                // Any other type adds nothing.
                                if (itemBean.type.equals("onePicAd")) {
                                    pageItems.add(new Pair(ItemType.TaobaoRebateOneAdPicItem, itemBean.data));
                                } else if (itemBean.type.equals("twoPicAd")) {
                                    // data1 and data2 are packed in that order into one row, so
                                    // the row's view gets both pictures at once.
                                    ArrayList<Object> twoItems = new ArrayList<>();
                                    twoItems.add(itemBean.data1);
                                    twoItems.add(itemBean.data2);
                                    pageItems.add(new Pair(ItemType.TaobaoRebateTwoAdPicItem, twoItems));
                                } else if (itemBean.type.equals("hotRebate")) {
                                    if (!TextUtils.isEmpty(itemBean.title)) {
                                        pageItems.add(new Pair(ItemType.TaobaoRebateTitleWiteBgItem, itemBean.title));
                                    }

                                    // A null result from the conversion adds no goods rows, but
                                    // the module's gap row below is still added.
                                    ArrayList<TwinCellsBean> twinGoods = new TwinCellsListBean().changeToTwinCellsList(itemBean.datas);

                                    if (twinGoods != null) {
                                        for (TwinCellsBean twinCellsBean : twinGoods) {
                                            pageItems.add(new Pair(ItemType.TaobaoRebateTwoAdPicWiteBgItem, twinCellsBean));
                                        }
                                    }

                                    // Added after every hotRebate module, even one with no title
                                    // or goods.
                                    pageItems.add(new Pair(ItemType.CommonBlankGap, null));
                                }
                            }
                        }

                    }

                    // Example for page 1 with new_data [onePicAd, hotRebate titled "x"] and
                    // goods_datas present: OneAdPic, TitleWiteBg "x", its twin rows,
                    // CommonBlankGap, PostOrder title, then the goods twin rows.
                    if (indexPageBean.goods_datas != null) {
                        if (pageIndex == 1) {
                            //加入最下方的标题
                            pageItems.add(new Pair(ItemType.TaobaoRebatePostOrderItem, ""));
                        }

                        ArrayList<TwinCellsBean> twinGoods = new TwinCellsListBean().changeToTwinCellsList(indexPageBean.goods_datas);

                        if (twinGoods != null) {
                            for (TwinCellsBean twinCellsBean : twinGoods) {
                                pageItems.add(new Pair(ItemType.TaobaoRebateTwoGoodsItem, twinCellsBean));
                            }
                        }

                    }

                    // Hands the page number and its new rows to LoadMoreHelper, which shares the
                    // items list with the adapter.
                    loadMoreHelper.onPageLoaded(pageIndex, pageItems);
                } else {
                    showErrorState();
                }
            }

            @Override
            public void successCallBack(String data) {

                // Overwrites the shared field, so the bean always belongs to the latest response
                // parsed.
                indexPageBean = new Gson().fromJson(data, TaobaoIndexPageNewBean.class);
                // A null parse counts as a failure. A successful parse sets the flag back to true
                // after an earlier failure.
                dataLoaded = indexPageBean != null;
                if (pageIndex == 1) {

                    // Only page 1 is cached, so the stored bean always holds header and module
                    // data, never a later goods page alone.
                    cacheIndexPage();
                }
            }
        }, params);
    }

    /**
     * 点击模块一
     *
     * @param view
     */
    private void onNavOneClick(View view) {
        // The four nav handlers differ only in the index they pass, 0 to 3.
        openNavItem(0);
    }

    /**
     * 点击模块二
     *
     * @param view
     */
    private void onNavTwoClick(View view) {
        openNavItem(1);
    }

    /**
     * 点击模块三
     *
     * @param view
     */
    private void onNavThreeClick(View view) {
        openNavItem(2);
    }

    /**
     * 点击模块四
     *
     * @param view
     */
    private void onNavFourClick(View view) {
        openNavItem(3);
    }

    /**
     * 点击搜索
     *
     * @param view
     */
    private void onSearchClick(View view) {
        search();
    }

    /**
     * 点击清空文本
     *
     * @param view
     */
    private void onClearClick(View view) {
        // Removing the key, emptying the box, restoring the default hint and saving an empty
        // string as the removed clipboard content together reset the box to its initial state.
        PrefsUtil.remove("clipBoardKeyMain");
        //清空输入框的文字
        searchEditText.setText("");
        clearButton.setVisibility(View.GONE);
        searchEditText.setHint(searchHint);
        LordelixApplication.saveRemovedClipboardContent("");
    }

    /**
     * 点击失败加载重新加载。
     *
     * @param view 重新加载按钮
     */
    private void onRetryClick(View view) {
        // Swaps the error overlay for the spinner before re-requesting; the overlay stays until a
        // successful finish hides it.
        showLoadingState();

        loadIndexPage(1);
    }

    /**
     * 自动回到RecyclerView最顶端
     *
     * @param view
     */
    private void onBackToTopClick(View view) {
        // Jumps to position 0 without animation; the scroll listener then hides this button.
        recyclerView.scrollToPosition(0);
    }

    /**
     * 点击我的服务之后，跳转到我的服务页面
     *
     * @param view
     */
    private void onServiceClick(View view) {
        ((NetBaseAppCompatActivity) getActivity()).jumpToMyService(null);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only delegates to the base class; visibility changes trigger no loading here.
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 重新加载界面的逻辑。
     */
    public void reloadIfReady() {
        // Ignored until initData2 has finished. Otherwise it refetches page 1 and calls
        // clearLastText on the search box.
        if (initialized) {
            loadIndexPage(1);
            searchEditText.clearLastText();
        }
    }


    /**
     * 缓存首页数据
     */
    public final void cacheIndexPage() {
        // Stored under the preference key "TaobaoRebatePageBean"; a null bean writes nothing.
        if (indexPageBean != null) {
            PrefsUtil.putObject(indexPageBean, "TaobaoRebatePageBean");
        }
    }

    /**
     * 显示首页数据。
     * 即绑定数据到界面的列表上面
     *
     * @param pageIndex 页数，只有第一页的时候显示头部数据
     */
    public final void showIndexPage(int pageIndex) {
        // Appends rows straight to items and notifies the adapter, bypassing LoadMoreHelper; the
        // list is not cleared first, so rows add to whatever is already there.
        if (indexPageBean != null) {
            emptyLayout.setVisibility(View.GONE);

            // Same rule as in loadIndexPage: the header is filled only for page 1.
            if (pageIndex == 1) {
                //显示模块一到模块四的内容
                bindHeaderData();
            }
            //显示列表中模块的内容
            if (indexPageBean.new_data != null && !indexPageBean.new_data.isEmpty()) {
                // 按模块类型{onePicAd，twoPicAd，hotRebate}分别处理
                for (TaobaoRebateListItemBean itemBean : indexPageBean.new_data) {
                    // Module types map to rows exactly as in loadIndexPage's finish callback.
                    if (itemBean.type.equals("onePicAd")) {
                        Pair pair = new Pair(ItemType.TaobaoRebateOneAdPicItem, itemBean.data);
                        // 显示列表中的内容
                        items.add(pair);
                    } else if (itemBean.type.equals("twoPicAd")) {
                        ArrayList<Object> twoItems = new ArrayList<>();
                        twoItems.add(itemBean.data1);
                        twoItems.add(itemBean.data2);
                        Pair pair = new Pair(ItemType.TaobaoRebateTwoAdPicItem, twoItems);
                        // 显示列表中的内容
                        items.add(pair);
                    } else if (itemBean.type.equals("hotRebate")) {
                        // 说明是热门返利的模块
                        if (!TextUtils.isEmpty(itemBean.title)) {
                            Pair pair = new Pair(ItemType.TaobaoRebateTitleWiteBgItem, itemBean.title);
                            // 显示列表中的内容
                            items.add(pair);
                        }
                        // 将数据转换为双列列表
                        ArrayList<TwinCellsBean> twinGoods = new TwinCellsListBean().changeToTwinCellsList(itemBean.datas);

                        if (twinGoods != null) {
                            for (TwinCellsBean twinCellsBean : twinGoods) {
                                Pair pair = new Pair(ItemType.TaobaoRebateTwoAdPicWiteBgItem, twinCellsBean);
                                // 显示列表中的内容
                                items.add(pair);
                            }
                        }

                        Pair pair = new Pair(ItemType.CommonBlankGap, null);
                        // 显示列表中的内容
                        items.add(pair);
                    }
                }
            }
            //显示商品列表
            if (indexPageBean.goods_datas != null) {
                if (pageIndex == 1) {
                    //加入最下方的标题
                    Pair pair = new Pair(ItemType.TaobaoRebatePostOrderItem, "");
                    // 显示列表中的内容
                    items.add(pair);
                }

                ArrayList<TwinCellsBean> twinGoods = new TwinCellsListBean().changeToTwinCellsList(indexPageBean.goods_datas);

                if (twinGoods != null) {
                    for (TwinCellsBean twinCellsBean : twinGoods) {
                        Pair pair = new Pair(ItemType.TaobaoRebateTwoGoodsItem, twinCellsBean);
                        // 显示列表中的内容
                        items.add(pair);
                    }
                }
            }

            // A full refresh is used because rows were appended without per-item notifications.
            adapter.notifyDataSetChanged();
            hideKeyboardLayout.setVisibility(View.VISIBLE);

        } else {
            // A null bean shows the retry overlay instead of rows.
            showErrorState();
        }
    }

    /**
     * 显示加载失败的状态
     */
    public final void showErrorState() {

        // Error state: overlay and retry visible, spinner hidden.
        emptyLayout.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
    }

    /**
     * 显示加载中的状态
     */
    public final void showLoadingState() {

            // Loading state: overlay and spinner visible, retry hidden.
            emptyLayout.setVisibility(View.VISIBLE);
            retryLayout.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);

    }

    /**
     * 根据indexPageBean 显示头部的数据
     * 包括
     * 1 顶部广告位图片
     * 2 顶部下面4张模块图文
     * 3 搜索控件的边距设置
     **/
    public final void bindHeaderData() {

        //设置广告位图片
        if (indexPageBean.taobao_index_ads != null && !TextUtils.isEmpty(indexPageBean.taobao_index_ads.img)) {
            // Falls back to the bundled image when the ad object is missing or its image URL is
            // empty.
            imageLoader.displayImage(bannerImage, indexPageBean.taobao_index_ads.img);
        } else {
            bannerImage.setImageResource(R.mipmap.U9);
        }
        //显示模块一至模块四的图片和文字
        if (indexPageBean.taobao_index_nav != null && !indexPageBean.taobao_index_nav.isEmpty()) {
            //先设置模块都不可见
            for (int i = 0; i < 4; i++) {
                // Hides all four entries first, so entries shown by a previous bind disappear if
                // the new data no longer fills them. When the nav list is null or empty this block
                // is skipped and earlier visibility stays as it was.
                navIcons.get(i).setVisibility(View.GONE);
                navTexts.get(i).setVisibility(View.GONE);
                navLayouts.get(i).setVisibility(View.GONE);
            }

            for (int i = 0; i < indexPageBean.taobao_index_nav.size(); i++) {
                //这里防止超过四个指定的模块
                if (i >= 4) {
                    // Entries past the fourth are skipped, since only four slots exist.
                    continue;
                }

                //内容非空也就是非空广告位才显示
                if (!TextUtils.isEmpty(indexPageBean.taobao_index_nav.get(i).img)
                        && !TextUtils.isEmpty(indexPageBean.taobao_index_nav.get(i).title)) {
                    //控件都设置为可见
                    navLayouts.get(i).setVisibility(View.VISIBLE);
                    // An entry is shown only when both its image and title are non-empty; a blank
                    // entry leaves a hidden slot at its index rather than shifting later entries
                    // forward.
                    navIcons.get(i).setVisibility(View.VISIBLE);
                    navTexts.get(i).setVisibility(View.VISIBLE);
                    //设置对应的图标和文字
                    imageLoader.displayImage(navIcons.get(i), indexPageBean.taobao_index_nav.get(i).img);
                    navTexts.get(i).setText(indexPageBean.taobao_index_nav.get(i).title);
                }
            }
        }

        //设置搜索框的边距
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchEditText.getLayoutParams();
        // 服务端要求隐藏图标时
        if (!TextUtils.isEmpty(indexPageBean.is_hidden_icon) && indexPageBean.is_hidden_icon.equals("1")) {
            // A hidden-icon flag of "1" swaps the scan icon for the alternate icon and narrows the
            // box's left margin to 30dp; any other value keeps the scan icon and a 45dp margin.
            // The right margin is 10dp in both cases.
            scanIcon.setVisibility(View.GONE);
            hiddenStateIcon.setVisibility(View.VISIBLE);
            params.setMargins(DensityUtil.dipToPx(getActivity(), 30f), 0, DensityUtil.dipToPx(getActivity(), 10f), 0);
            searchEditText.setLayoutParams(params);
        } else {
            scanIcon.setVisibility(View.VISIBLE);
            hiddenStateIcon.setVisibility(View.GONE);
            params.setMargins(DensityUtil.dipToPx(getActivity(), 45f), 0, DensityUtil.dipToPx(getActivity(), 10f), 0);
            searchEditText.setLayoutParams(params);
        }

    }


    /**
     * 打开首页小图的第index个图
     *
     * @param index 索引（0至3）
     */
    public final void openNavItem(int index) {
        // Does nothing until page data is present, and when index is past the end of the nav list;
        // otherwise the list element at that index is passed to HotPicJumper.
        if (indexPageBean != null && indexPageBean.taobao_index_nav != null && indexPageBean.taobao_index_nav.size() > index) {
            // 跳转到对应的页面
            HotPicJumper.jumpWithDefaults((BaseActivityContext) getActivity(),indexPageBean.taobao_index_nav.get(index));
        }
    }


}
