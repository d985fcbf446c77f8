/*
 * Shows a goods page: one request fetches the page-level data, which fills a carousel banner, up
 * to two ad images and one tab per type entry, each tab backed by a TiktokGoodsListFragment for
 * that type id. The request callback and setupTabs use the views, image loader and empty fragments
 * list that createView assigns, so createView has to run before initData2. setupTabs fills titles
 * and fragments side by side, so index i of each refers to the same tab. The ViewPager adapter
 * reads fragments and the indicator navigator reads titles through getTitles. A search button
 * opens NewSearchActivity with type "douyin".
 */
package com.lordelix.newversion.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.fragment.BaseLazyLoadFragment;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.base.widget.RoundLayout;
import com.lordelix.model.HotPic;
import com.lordelix.newversion.activity.NewSearchActivity;
import com.lordelix.newversion.model.TiktokGoodsPageBean;
import com.lordelix.newversion.model.TypeAndTypeNameBean;
import com.google.gson.Gson;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.ui.BaseActivityContext;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import app.ui.HotPicJumper;
import app.ui.HttpHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import app.ui.ImageLoader3;
import app.ui.PageHost;
import com.stx.xhb.xbanner.transformers.Transformer;
import app.ui.RequestCallback;
import com.lordelix.base.adapter.BaseFragmentAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class TiktokGoodsFragment extends BaseLazyLoadFragment implements PageHost {
    /**
     * Tab labels, kept index-aligned with fragments because setupTabs appends to both in the same
     * loop; the navigator's getCount and title views read it.
     */
    public ArrayList<String> titles = new ArrayList<>();

    /**
     * Type entries from the response; when null, setupTabs still builds the pager and navigator,
     * but with zero tabs.
     */
    public ArrayList<TypeAndTypeNameBean> typeList;
    public BaseViewPager viewPager;
    public MagicIndicator magicIndicator;
    public FragmentManager fragmentManager;
    public BaseFragmentAdapter pagerAdapter;
    /**
     * Created empty in createView and filled by setupTabs with one list fragment per type entry.
     */
    public ArrayList<BaseFragment> fragments;
    public XBanner banner;
    public RoundLayout bannerContainer;
    public TextView titleView;
    public ImageView adImageLeft;
    public RoundLayout adContainerLeft;
    public ImageView adImageRight;
    public RoundLayout adContainerRight;
    public ImageLoader3 imageLoader;

    /**
     * Root of the inflated layout; every view field is looked up from it in createView.
     */
    public View rootView22;
    public ArrayList<String> getTitles(){
        return titles;
    }

    public XBanner getBanner(){
        return banner;
    }

    public RoundLayout getBannerContainer(){
        return bannerContainer;
    }

    public BaseViewPager getViewPager(){
        return viewPager;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getAdImageLeft() {
        return adImageLeft;
    }

    public RoundLayout getAdContainerLeft() {
        return adContainerLeft;
    }

    public ImageView getAdImageRight() {
        return adImageRight;
    }

    public RoundLayout getAdContainerRight() {
        return adContainerRight;
    }

    public ImageLoader3 getImageLoader() {
        return imageLoader;
    }

    /**
     * Takes no arguments, unlike the list fragment, because this page always requests type 0
     * itself.
     */
    public static TiktokGoodsFragment newInstance() {
        return new TiktokGoodsFragment();
    }

    /**
     * Left empty; the request is made from initData2 instead.
     */
    @Override
    public void onFirstShow() {
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData2() {

        // Asks for page 1 with 10 rows and type_id 0; the callback reads only type_list, hotpics
        // and ad2_list from the reply, never its goods rows.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("page_index", String.valueOf(1));
        param.put("page_rows", String.valueOf(10));
        param.put("type_id", String.valueOf(0));
        HttpHelper.post(getContext(), Constant.getPublicServiceUrl() + "douyin_hot_goods_list", new RequestCallback() {
            @Override
            public void requestFailure(String error) {
                // The reply can arrive after the fragment has left its activity, so a null
                // activity just drops the error; the cast requires the host to be a
                // NetBaseAppCompatActivity.
                if (getActivity() != null)
                    ((NetBaseAppCompatActivity)getActivity()).show(error);
            }

            @Override
            public void successCallBack(String result) {
                final TiktokGoodsPageBean pageBean = new Gson().fromJson(result, TiktokGoodsPageBean.class);
                // A null parse result skips every UI update, including setupTabs, so the page is
                // left with no tabs.
                if (pageBean != null) {
                    typeList =  pageBean.type_list;

                    //轮播图
                    final ArrayList<HotPic> hotPics = pageBean.hotpics;
                    // The banner container is shown only when there is at least one picture, and
                    // hidden otherwise.
                    if (hotPics != null && hotPics.size() > 0) {
                        getBannerContainer().setVisibility(View.VISIBLE);
                        getBanner().loadImage(new XBanner.XBannerAdapter() {
                            @Override
                            public void loadBanner(XBanner banner, Object model, View view, int position) {
                                // Positions are looked up in pageBean.hotpics, the same list given
                                // to setBannerData below, so banner position and list index match.
                                HotPic hotPic = pageBean.hotpics.get(position);
                                if (hotPic != null)
                                    getImageLoader().displayImage((ImageView) view, hotPic.img);
                            }
                        });

                        getBanner().setOnItemClickListener(new XBanner.OnItemClickListener() {
                            @Override
                            public void onItemClick(XBanner banner, Object model, View view, int position) {
                                // A null entry in the list is ignored on click rather than
                                // jumping.
                                HotPic hotPic = pageBean.hotpics.get(position);
                                if (hotPic != null)
                                    HotPicJumper.jumpWithDefaults((BaseActivityContext) getActivity(), hotPic);
                            }
                        });

                        // Auto-play is enabled only for two or more pictures; with exactly one
                        // there is nothing to cycle to.
                        getBanner().setAutoPlayAble(pageBean.hotpics.size() > 1);
                        getBanner().setBannerData(pageBean.hotpics);
                        getBanner().setPageTransformer(Transformer.Alpha);
                    } else
                        getBannerContainer().setVisibility(View.GONE);

                    ArrayList<HotPic> ad2List = pageBean.ad2_list;
                    // With one or more ads, the title and left slot are shown and entry 0 goes on
                    // the left; entry 1, if present, goes on the right.
                    if (ad2List != null && ad2List.size() > 0) {
                        getTitleView().setVisibility(View.VISIBLE);
                        getAdContainerLeft().setVisibility(View.VISIBLE);
                        getImageLoader().displayImage(getAdImageLeft(), pageBean.ad2_list.get(0).img);
                        getAdImageLeft().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The entry is read again from pageBean at click time; it is the
                                // same list that was used to load the image.
                                HotPic hotPic = pageBean.ad2_list.get(0);
                                if (hotPic != null)
                                    HotPicJumper.jumpWithDefaults((BaseActivityContext) getActivity(), hotPic);
                            }
                        });
                        //如果有两个广告，则显示右边图片
                        if (pageBean.ad2_list.size() > 1) {
                            getAdContainerRight().setVisibility(View.VISIBLE);
                            getImageLoader().displayImage(getAdImageRight(), pageBean.ad2_list.get(1).img);
                            getAdImageRight().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HotPic hotPic = pageBean.ad2_list.get(1);
                                    if (hotPic != null)
                                        HotPicJumper.jumpWithDefaults((BaseActivityContext) getActivity(), hotPic);
                                }
                            });
                        } else {
                            // With exactly one ad, the right image gets no click handler; its
                            // container's visibility is not changed on this path.
                            getAdImageRight().setOnClickListener(null);
                        }
                    } else {
                        // An empty or missing ad list hides the title and both ad slots.
                        getTitleView().setVisibility(View.GONE);
                        getAdContainerLeft().setVisibility(View.GONE);
                        getAdContainerRight().setVisibility(View.GONE);
                    }

                    // Tabs are built only after a non-null parse, so a failed request leaves the
                    // pager without an adapter.
                    setupTabs();
                }
            }
        }, param);
    }

    /**
     * Appends one title and one list fragment per type entry, then creates a fresh adapter over
     * fragments and a navigator that reads titles. Both lists are only appended to here.
     */
    public final void setupTabs() {
        if(typeList != null){
            for (TypeAndTypeNameBean bean : typeList) {
                titles.add(bean.type_name);
                // Each tab's fragment receives that entry's type_id, which it sends as type_id
                // when it loads its own pages.
                fragments.add(TiktokGoodsListFragment.newInstance(bean.type_id));
            }
        }
        // fragmentManager is the child manager from createView, so the tab pages are owned by this
        // fragment.
        pagerAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The count equals fragments.size() because both lists grow together in setupTabs.
                return getTitles().size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is a custom layout holding a text view and an icon; the icon marks
                // the selected tab.
                CommonPagerTitleView titleView = new CommonPagerTitleView(getContext());
                titleView.setContentView(R.layout.T5);
                TextView tv = (TextView) titleView.findViewById(R.id.Hv);
                tv.setText(getTitles().get(index));
                final ImageView indicatorIcon = (ImageView) titleView.findViewById(R.id.U9);

                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) { }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // Hides the icon but keeps its space, so the title's width does not change
                        // when selection moves.
                        indicatorIcon.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        indicatorIcon.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) { }
                });
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is captured per title, so tapping the third title (index 2)
                        // moves the pager to page 2.
                        getViewPager().setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No sliding indicator is drawn; the visible selection is the icon toggled above.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // Forwards the pager's scroll and page-selection events to the indicator, which drives the
        // onSelected and onDeselected callbacks; taps go the other way through the click listener
        // above.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * 创建主界面
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView22 = inflater.inflate(R.layout.w1, container, false);
        viewPager = (BaseViewPager) rootView22.findViewById(R.id.ky);
        magicIndicator = (MagicIndicator) rootView22.findViewById(R.id.Ud);
        banner = (XBanner) rootView22.findViewById(R.id.F);
        bannerContainer = (RoundLayout) rootView22.findViewById(R.id.G);
        titleView = (TextView) rootView22.findViewById(R.id.xe);
        adContainerLeft = (RoundLayout) rootView22.findViewById(R.id.Rk);
        adImageLeft = (ImageView) rootView22.findViewById(R.id.Qk);
        adContainerRight = (RoundLayout) rootView22.findViewById(R.id.Tk);
        adImageRight = (ImageView) rootView22.findViewById(R.id.Sk);
        // A single loader instance is shared by the banner adapter and both ad images.
        imageLoader = new ImageLoader3();
        viewPager.setCanScroll(true);
        // A child manager is used so the tab fragments are nested under this fragment rather than
        // under the activity.
        fragmentManager = getChildFragmentManager();
        fragments = new ArrayList<>();

        // The search button is wired once, when the view is created.
        rootView22.findViewById(R.id.ia).setOnClickListener(this::openSearch);
        return rootView22;
    }

    private void openSearch(View view) {
        Intent intent = new Intent(getContext(), NewSearchActivity.class);
        // The extra tells the search screen to search in the "douyin" scope.
        intent.putExtra("type", "douyin");
        getActivity().startActivity(intent);
    }
}
