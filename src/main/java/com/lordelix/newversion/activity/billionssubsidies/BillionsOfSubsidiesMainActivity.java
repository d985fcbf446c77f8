/*
 * Loads the subsidies landing page with one POST request, parses the JSON reply into pageBean with
 * Gson, and then bindPageData fills the banner, up to four ad images and one goods-list tab per
 * category. onCreate has to finish first: it looks up every view, sizes the ad images and creates
 * the fragments list and fragmentManager that bindPageData uses, and only then calls loadData.
 * Collapsing or expanding the app bar turns list refresh off or on in every tab fragment. A search
 * sends the current tab's category code, the typed keyword and the whole category list to the
 * search activity.
 */
package com.lordelix.newversion.activity.billionssubsidies;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.base.widget.rollingdisplayview.PicRollingDisplayView;
import com.lordelix.base.widget.rollingdisplayview.PositionIndicatorView;
import com.lordelix.model.HotPic;
import com.lordelix.newversion.fragment.BillionsOfSubsidiesGoodsListFragment;
import com.lordelix.newversion.model.billionssubsidies.BillionsOfSubsidiesPageBean;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.ui.HttpHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import app.ui.DensityUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.lordelix.base.adapter.BaseFragmentAdapter;
import app.ui.ToastUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import app.ui.HotPicJumper;
import app.ui.ImageLoader3;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;

public class BillionsOfSubsidiesMainActivity extends NetBaseAppCompatActivity {
    public RelativeLayout backLayout;//返回按钮

    /**
     * Stays null until the request succeeds; bindPageData and startSearch both check for null
     * before using it.
     */
    public BillionsOfSubsidiesPageBean pageBean;

    public EditText searchEdit;//搜索输入框
    public ImageView clearButton;//清空输入框文本按钮
    public AppBarLayout appBarLayout;//上方图片上拉的伸缩布局容器
    public RelativeLayout bannerLayout;//banner容器
    public PicRollingDisplayView bannerView;//banner
    public PositionIndicatorView bannerIndicator;//banner指示器
    public LinearLayout firstAdsLayout;//第一排广告位容器
    public ImageView firstAdImage;//第一排第一个广告b位
    public ImageView secondAdImage;//第一排第二个广告位
    public LinearLayout secondAdsLayout;//第二排广告位容器
    public ImageView thirdAdImage;//第二排第一个广告b位
    public ImageView fourthAdImage;//第二排第二个广告位
    public MagicIndicator magicIndicator;
    public BaseViewPager viewPager;

    /**
     * Holds one fragment per type_list entry, in the same order, so pager index i matches
     * type_list.get(i); startSearch depends on that match.
     */
    public ArrayList<BaseFragment> fragments;
    public BaseFragmentAdapter pagerAdapter;
    public FragmentManager fragmentManager;

    private void onBannerPageChanged(int page) {

    }

    /**
     * The clicked item is cast to HotPic, so the entries of banner_list given to setPicList need
     * to be HotPic instances.
     */
    private void onBannerClick(PicRollingDisplayView.RollingPicItem rollingPicItem) {
        HotPicJumper.jumpWithDefaults(this,(HotPic) rollingPicItem);
    }

    /**
     * AppBarLayout reports offset 0 only when the header is fully expanded and a negative value as
     * it collapses. Refresh is on only at 0, so a list can start refreshing only while the whole
     * header is showing. Every fragment added by bindPageData is a
     * BillionsOfSubsidiesGoodsListFragment, so the cast holds.
     */
    private void onAppBarOffset(AppBarLayout appBarLayout, int offset) {
        if (offset == 0) {
            for (BaseFragment fragment : fragments) {
                ((BillionsOfSubsidiesGoodsListFragment) fragment).setRefreshEnabled(true);
            }
        } else {
            for (BaseFragment fragment : fragments) {
                ((BillionsOfSubsidiesGoodsListFragment) fragment).setRefreshEnabled(false);
            }
        }
    }

    /**
     * Does nothing when pageBean is null. Each section is shown or hidden from the data first, and
     * its images and listeners are bound only when it ends up visible. The app bar offset listener
     * depends on the fragments this method adds.
     */
    public final void bindPageData() {
        if (pageBean != null) {
            // The first ad row needs at least two ads. With three ads, the first row shows ads 0
            // and 1 and the second row stays hidden.
            firstAdsLayout.setVisibility(pageBean.two_ads != null && pageBean.two_ads.size() >= 2 ? View.VISIBLE : View.GONE);
            if (firstAdsLayout.getVisibility() == View.VISIBLE) {
                new ImageLoader3().displayImage(firstAdImage, pageBean.two_ads.get(0).img);
                new ImageLoader3().displayImage(secondAdImage, pageBean.two_ads.get(1).img);
                firstAdImage.setOnClickListener(v -> onFirstAdClick(v));
                secondAdImage.setOnClickListener(v -> onSecondAdClick(v));
            }
            // The second row needs exactly four ads, so a list of five leaves it hidden even
            // though ads 2 and 3 exist.
            secondAdsLayout.setVisibility(pageBean.two_ads != null && pageBean.two_ads.size() == 4 ? View.VISIBLE : View.GONE);
            if (secondAdsLayout.getVisibility() == View.VISIBLE) {
                new ImageLoader3().displayImage(thirdAdImage, pageBean.two_ads.get(2).img);
                new ImageLoader3().displayImage(fourthAdImage, pageBean.two_ads.get(3).img);
                thirdAdImage.setOnClickListener(v -> onThirdAdClick(v));
                fourthAdImage.setOnClickListener(v -> onFourthAdClick(v));
            }
            // A null or empty banner_list hides the banner, and in that case rolling never starts.
            bannerLayout.setVisibility(pageBean.banner_list != null && !pageBean.banner_list.isEmpty() ? View.VISIBLE : View.GONE);
            if (bannerLayout.getVisibility() == View.VISIBLE) {
                bannerView.setItemOnClickListener(rollingPicItem -> onBannerClick(rollingPicItem));
                bannerView.setOnPageChangedListener(page -> onBannerPageChanged(page));
                // The indicator is attached and then given the same list as the banner so both
                // count the same pages. Rolling starts only after the pictures are set.
                bannerView.setPositionIndicatorView(bannerIndicator);
                bannerView.setPicList(pageBean.banner_list, true);
                bannerIndicator.setData(pageBean.banner_list);//将数据传给指示器
                bannerView.startRolling();
            }
            // Builds one tab per category, passing the category code to its fragment under "id".
            // When type_list is null, no tabs and no adapter are created.
            if (pageBean.type_list != null) {
                for (BillionsOfSubsidiesPageBean.Tag tag : pageBean.type_list) {
                    BillionsOfSubsidiesGoodsListFragment fragment = new BillionsOfSubsidiesGoodsListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", tag.code);
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                }
                // The adapter is created only after the loop, so it gets the full fragment list at
                // once.
                pagerAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
                viewPager.setAdapter(pagerAdapter);
                CommonNavigator commonNavigator = new CommonNavigator(this);
                commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        // This matches the number of fragments because both come from the same
                        // type_list.
                        return pageBean.type_list.size();
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, int index) {
                        ColorTransitionPagerTitleView commonPagerTitleView = new ColorTransitionPagerTitleView(context);
                        commonPagerTitleView.setNormalColor(Color.parseColor("#333333"));
                        commonPagerTitleView.setSelectedColor(Color.parseColor("#FF2740"));
                        commonPagerTitleView.setText(pageBean.type_list.get(index).title);
                        // Each title captures its own index, so tapping it switches the pager to
                        // the matching fragment.
                        commonPagerTitleView.setOnClickListener(v -> onTabClick(index, v));
                        return commonPagerTitleView;
                    }

                    private void onTabClick(int index, View v) {
                        viewPager.setCurrentItem(index);
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        LinePagerIndicator indicator = new LinePagerIndicator(context);
                        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                        // The line is 36dp wide and 2dp high, converted to pixels for this screen.
                        indicator.setLineWidth(DensityUtil.dipToPx(BillionsOfSubsidiesMainActivity.this, 36.0F));
                        indicator.setLineHeight(DensityUtil.dipToPx(BillionsOfSubsidiesMainActivity.this, 2.0F));
                        indicator.setColors(Color.parseColor("#FF2740"));
                        return indicator;
                    }
                });
                magicIndicator.setNavigator(commonNavigator);
                // Keeps the tab strip's selection and indicator in step with pager swipes.
                ViewPagerHelper.bind(magicIndicator, viewPager);
            }
        }
    }

    /**
     * Reads two_ads when the click happens. These listeners are set only when the row is visible,
     * so the index exists in the list.
     */
    private void onFirstAdClick(View v) {
        HotPicJumper.jumpWithDefaults(BillionsOfSubsidiesMainActivity.this,pageBean.two_ads.get(0));
    }

    private void onSecondAdClick(View v) {
        HotPicJumper.jumpWithDefaults(BillionsOfSubsidiesMainActivity.this,pageBean.two_ads.get(1));
    }

    private void onThirdAdClick(View v) {
        HotPicJumper.jumpWithDefaults(BillionsOfSubsidiesMainActivity.this,pageBean.two_ads.get(2));
    }

    private void onFourthAdClick(View v) {
        HotPicJumper.jumpWithDefaults(BillionsOfSubsidiesMainActivity.this,pageBean.two_ads.get(3));
    }

    /**
     * Empty input shows a toast and stops. Input typed before the page data arrives is dropped
     * silently. The current pager item is used as an index into type_list, which relies on tabs
     * and categories sharing the same order.
     */
    public final void startSearch() {
        if (TextUtils.isEmpty(searchEdit.getText().toString())) {
            ToastUtil.showToast("请输入想搜索的商品的关键字");
            return;
        }
        if (pageBean == null || pageBean.type_list == null) {
            return;
        }
        hideSoftKeyboard();
        Bundle bundle = new Bundle();
        bundle.putString("currentTypeId", pageBean.type_list.get(viewPager.getCurrentItem()).code);
        bundle.putString("keyword", searchEdit.getText().toString());
        // Passes the whole category list so the search page can rebuild the same tabs.
        bundle.putSerializable("catList", pageBean.type_list);
        jumpActivity(BillionsOfSubsidiesSearchActivity.class, bundle, false);
    }

    /**
     * Any editor action starts a search, whatever actionId is. Returning true consumes the event.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        startSearch();
        return true;
    }

    /**
     * Asks only for the first page, 30 rows. On success the reply replaces pageBean, and the
     * callback then binds the page.
     */
    public final void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page_index", String.valueOf(1));
        params.put("page_rows", String.valueOf(30));
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "by_butie_index", new NetRequestCallback(this) {
            @Override
            public void successCallBack(String result) {
                pageBean = new Gson().fromJson(result, BillionsOfSubsidiesPageBean.class);
                pageBean.type_list = pageBean.type_list;
                bindPageData();
            }
        }, params);
    }

    /**
     * Views are looked up and listeners registered before loadData, because the request callback
     * calls bindPageData, which uses all of them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billions_of_subsidies_main);
        StatusBarUtil.applyTransparentStatusBar(this);
        backLayout = (RelativeLayout) findViewById(R.id.back);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        clearButton = (ImageView) findViewById(R.id.clear);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is visible only while the box holds text.
                clearButton.setVisibility(!TextUtils.isEmpty(searchEdit.getText().toString()) ? View.VISIBLE : View.GONE);
            }
        });
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
        // Hides the button at once. Setting the text to empty also fires afterTextChanged, which
        // hides it again.
        clearButton.setOnClickListener(v -> {
            searchEdit.setText("");
            clearButton.setVisibility(View.GONE);
        });
        backLayout.setOnClickListener(v -> onBackPressed());

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        bannerLayout = (RelativeLayout) findViewById(R.id.banner_layout);
        bannerView = (PicRollingDisplayView) findViewById(R.id.banner);
        bannerIndicator = (PositionIndicatorView) findViewById(R.id.banner_indicator);
        firstAdsLayout = (LinearLayout) findViewById(R.id.first_ads_layout);
        firstAdImage = (ImageView) findViewById(R.id.first_ad);
        secondAdImage = (ImageView) findViewById(R.id.second_ad);
        secondAdsLayout = (LinearLayout) findViewById(R.id.second_ads_layout);
        thirdAdImage = (ImageView) findViewById(R.id.third_ad);
        fourthAdImage = (ImageView) findViewById(R.id.fourth_ad);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (BaseViewPager) findViewById(R.id.view_pager);

        // Each ad takes half the screen width minus 13dp. For example, if the screen is 1080 px
        // wide and 13dp converts to 39 px, each image is 540 - 39 = 501 px wide.
        int width = DensityUtil.getScreenWidth(this) / 2 - DensityUtil.dipToPx(this, 13.0F);
        // This cast needs each ad image's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) firstAdImage.getLayoutParams();
        params.width = width;
        firstAdImage.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) secondAdImage.getLayoutParams();
        params.width = width;
        secondAdImage.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) thirdAdImage.getLayoutParams();
        params.width = width;
        thirdAdImage.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) fourthAdImage.getLayoutParams();
        params.width = width;
        fourthAdImage.setLayoutParams(params);

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> onAppBarOffset(appBarLayout, offset));

        // Both must exist before loadData runs, since bindPageData adds fragments to this list and
        // builds the adapter with this manager.
        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();

        viewPager.setCanScroll(true);

        loadData();
    }
}
