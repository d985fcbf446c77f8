/*
 * Hosts two fragments, a goods list at index 0 and a live list at index 1, in a BaseViewPager with
 * setCanScroll(false), and switches between them from two tab TextViews. onCreate binds the views,
 * marks the goods tab selected, builds the fragment adapter with two titles, then calls loadData
 * and setClickListener. loadData fetches the first page of douyin_list only to read rule_url,
 * which decides whether the rule button is visible and which page it opens.
 */
package com.lordelix.newversion.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.model.HotPic;
import com.lordelix.newversion.fragment.TiktokGoodsFragment;
import com.lordelix.newversion.fragment.TiktokLiveFragment;
import com.lordelix.newversion.model.DouYinPageBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.HotPicJumper;
import app.ui.RequestCallback;
import app.ui.StatusBarUtil;
import com.lordelix.base.adapter.BaseFragmentAdapter;

/**
 * 抖音页面
 */
public class TikTokMainActivity extends NetBaseAppCompatActivity {
    public TextView ruleButton;
    public TextView goodsTab,liveTab;
    public BaseViewPager viewPager;
    public BaseFragmentAdapter pagerAdapter;
    public FragmentManager fragmentManager;
    /**
     * Order matters: index 0 is the goods fragment and index 1 the live fragment, matching the
     * setCurrentItem calls in the tab listeners.
     */
    public ArrayList<BaseFragment> fragments = new ArrayList<>();
    /**
     * Null until loadData receives a response; while null or empty, tapping the rule button does
     * nothing.
     */
    public String ruleUrl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiktok_main);
        StatusBarUtil.applyTransparentStatusBar(this);
        ruleButton = (TextView) findViewById(R.id.ruleButton);
        goodsTab = (TextView) findViewById(R.id.goodsTab);
        liveTab = (TextView) findViewById(R.id.liveTab);
        viewPager = (BaseViewPager) findViewById(R.id.viewPager);
        // Only the selected state is set here; tab backgrounds are changed just in the click
        // listeners.
        goodsTab.setSelected(true);
        fragmentManager = getSupportFragmentManager();
        fragments.add(TiktokGoodsFragment.newInstance());
        fragments.add(TiktokLiveFragment.newInstance());
        ArrayList<String> titles = new ArrayList<>();
        titles.add("抖音好物");
        titles.add("抖音直播");
        pagerAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
        pagerAdapter.setTitles(titles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCanScroll(false);
        loadData();
        setClickListener();
    }

    public final void setClickListener(){
        findViewById(R.id.back).setOnClickListener(v -> {
            onBackClicked(v);
        });

        // Each tab marks itself selected with the selected background, resets the other tab, and
        // jumps to its page without a smooth scroll.
        goodsTab.setOnClickListener(v -> {
            goodsTab.setSelected(true);
            goodsTab.setBackground(getResources().getDrawable(R.drawable.tab_selected_bg));
            liveTab.setSelected(false);
            liveTab.setBackground(getResources().getDrawable(R.drawable.tab_unselected_bg));
            viewPager.setCurrentItem(0,false);

        });

        liveTab.setOnClickListener(v -> {
            liveTab.setSelected(true);
            liveTab.setBackground(getResources().getDrawable(R.drawable.tab_selected_bg));
            goodsTab.setSelected(false);
            goodsTab.setBackground(getResources().getDrawable(R.drawable.tab_unselected_bg));
            viewPager.setCurrentItem(1,false);
        });

        // Opens ruleUrl as a web link titled 规则 through HotPicJumper, and only when ruleUrl is
        // non-empty.
        ruleButton.setOnClickListener(v->{
            if(!TextUtils.isEmpty(ruleUrl)) {
                HotPic hotPic = new HotPic();
                hotPic.link_type = "web";
                hotPic.title = "规则";
                hotPic.url = ruleUrl;
                HotPicJumper.jumpWithDefaults(this, hotPic);
            }
        });
    }

    private void onBackClicked(View v){
        onBackPressed();
    }

    public final void loadData() {
        HashMap<String, String> map = new HashMap<>();
        // Always the first page of 10 rows; only rule_url is taken from the response here.
        map.put("page_index", "1");
        map.put("page_rows", "10");
        HttpHelper.post(this, Constant.getPublicServiceUrl() + "douyin_list", new RequestCallback() {
            @Override
            public void requestFinish() {

            }

            @Override
            public void successCallBack(String result) {
                Gson gson = new Gson();
                DouYinPageBean bean = gson.fromJson(result, DouYinPageBean.class);
                if (bean != null) {
                    ruleUrl = bean.rule_url;
                    // Hidden for a null or empty rule_url, shown otherwise.
                    ruleButton.setVisibility(TextUtils.isEmpty(ruleUrl) ? View.GONE : View.VISIBLE);
                }

            }

            // Failure and finish do nothing, so after a failed request ruleUrl stays null and the
            // button keeps its visibility from the layout.
            @Override
            public void requestFailure(String error) {

            }
        }, map);
    }
}
