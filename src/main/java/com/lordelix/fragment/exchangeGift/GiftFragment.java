/*
 * Builds a tabbed gift-category screen. It fetches the category list from the public service, then
 * creates one list page for "all" plus one page per category; each page is given the screen's type
 * and its own category id. A TabLayout is linked to a ViewPager over those pages. The type comes
 * from the arguments, is overridden by saved state, and is saved again in onSaveInstanceState. An
 * empty or null category list shows a message instead of tabs.
 */
package com.lordelix.fragment.exchangeGift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.lordelix.R;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.model.exchangeGift.GiftTypeBean;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.LoadingDialogView;
import app.ui.LoginChecker;
import app.ui.NetRequestCallback;
import com.lordelix.common2.TabStyler;
import com.lordelix.base.adapter.BaseFragmentAdapter;

/**
 * 礼品分类页
 *
 */
public class GiftFragment extends BaseFragment {
    private TabLayout tabLayout;
    BaseViewPager viewPager;
    /**
     * Defaults to "all" and is passed unchanged to every child page, which uses it to choose the
     * list endpoint.
     */
    private String type = "all";

    private BaseFragmentAdapter pagerAdapter;
    private ArrayList<BaseFragment> fragments;
    private FragmentManager fragmentManager;

    private ArrayList<GiftTypeBean> typeList;

    public GiftFragment(){
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if(args != null){
            // An argument bundle without "type" sets this to null rather than keeping the default.
            type = args.getString("type");
        }
        // Saved state wins over the arguments because it holds the last value written in
        // onSaveInstanceState.
        if(savedInstanceState != null) {//恢复保存的类型
            type = savedInstanceState.getString("type");
        }
        View view = inflater.inflate(R.layout.a1, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.wu);

        viewPager = (BaseViewPager) view.findViewById(R.id.ky);
        viewPager.setCanScroll(true);

        fragments = new ArrayList<>();
        // The child manager ties the pages to this fragment rather than to the activity.
        fragmentManager = getChildFragmentManager();
        // Tabs appear only after the response arrives; until then the pager has no adapter.
        loadGiftTypes();

        //从父布局中移除
        ViewGroup parent = (ViewGroup) view.getParent();
        // Detaches the view if it already has a parent, since a view can have only one parent when
        // the container adds it.
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("type", type);
    }

    private void loadGiftTypes(){
        HashMap<String,String> params = new HashMap<>();
        HttpHelper.post(
                getActivity(),
                Constant.getPublicServiceUrl()+ "gifts_type",
                new NetRequestCallback((LoadingDialogView) getActivity()){

                    @Override
                    public void successCallBack(String json){
                        setupTabs(json);
                    }
                }, params
        );
    }


    /**
     * Runs on each successful category response; the fragments list is created in onCreateView and
     * is only appended to here.
     */
    void setupTabs(String json) {
        //json 分析
        Gson gson = new Gson();
        // TypeToken keeps the element type so that Gson builds GiftTypeBean objects instead of
        // generic maps.
        Type typeOfT = new TypeToken<ArrayList<GiftTypeBean>>(){}.getType();
        typeList = gson.fromJson(json,typeOfT);
        ArrayList<String> titles = new ArrayList<>();
        // Gson returns null for empty JSON, so both an empty body and an empty array end in the
        // message branch.
        if(typeList != null && typeList.size()>0){
            //全部选项
            titles.add(getResources().getString(R.string.ad));
            // Index 0 is the "all" page with id "all", so tab i above 0 maps to typeList[i-1]; for
            // example, three categories give four tabs.
            GiftSubTypeFragment fragment = new GiftSubTypeFragment();
            Bundle args = new Bundle();
            args.putString("type", type);
            args.putString("id", "all");
            fragment.setArguments(args);
            fragments.add(fragment);
            //分类选项
            for (GiftTypeBean typeBean : typeList) {
                titles.add(typeBean.type_name);
                GiftSubTypeFragment typeFragment = new GiftSubTypeFragment();
                Bundle typeArgs = new Bundle();
                typeArgs.putString("type", type);
                typeArgs.putString("id", typeBean.type_id);
                typeFragment.setArguments(typeArgs);
                fragments.add(typeFragment);
            }

            // Titles and fragments are built in the same order, so each title lines up with its
            // page.
            pagerAdapter = new BaseFragmentAdapter(fragmentManager,fragments);
            pagerAdapter.setTitles(titles);
            // 给ViewPager设置适配器
            viewPager.setAdapter(pagerAdapter);
            // 将TabLayout和ViewPager进行关联，让两者联动起来
            tabLayout.setupWithViewPager(viewPager);

            //自定义tab
            TabStyler.applyTabStyles(getActivity(),tabLayout,titles);
            // Keeps the pager page and the selected and unselected tab styles in step with tab
            // selection.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    //将viewpager 的当前页设置为当前选中的tab
                    viewPager.setCurrentItem(tab.getPosition());
                    TabStyler.setSelectedStyle(getActivity(),tab);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    TabStyler.setUnselectedStyle(getActivity(),tab);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    TabStyler.setSelectedStyle(getActivity(),tab);
                }
            });
            // Starts on the "all" page.
            viewPager.setCurrentItem(0);
        }else{
            ((LoginChecker)getActivity()).show(R.string.z0);
        }
    }
}
