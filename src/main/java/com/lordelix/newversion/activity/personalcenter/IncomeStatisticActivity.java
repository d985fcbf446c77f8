/*
 * Loads an income summary from the member service "member_stc_index" and builds a three-tab pager
 * of order lists. onCreate binds the views, sets up the pager and the balance link, then calls
 * loadData. The JSON success callback parses the response into IncomeStatisticsIndexBean and
 * passes it to applyIndexBean. That method fills the three totals and stores status_list. It then
 * creates three IncomeStatisticFragment instances that differ only in their "type" argument ("",
 * "share", "self"). Finally it binds the tab titles to the pager through a MagicIndicator
 * navigator. Tabs and fragments exist only after a non-null response.
 */
package com.lordelix.newversion.activity.personalcenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.activity.personalCenter.AccontBalanceActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.newversion.fragment.IncomeStatisticFragment;
import com.lordelix.newversion.model.presonalcenter.IncomeStatisticsIndexBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.ui.DensityUtil;
import app.ui.HttpHelper;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import app.ui.JsonCallback;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import app.ui.StatusBarUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.lordelix.base.adapter.BaseFragmentAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import app.ui.ToastUtil;

/**
 * 收入统计页面
 */
public class IncomeStatisticActivity extends NetBaseAppCompatActivity {

    public CommonTitleBar titleBar;
    public TextView amountTotalText;
    public TextView rebateWaitText;
    public TextView withdrawText;

    public MagicIndicator indicator;
    public BaseViewPager viewPager;

    /**
     * Kept in the same order as fragments, so index i in both refers to the same tab; the
     * navigator's tab count comes from this list.
     */
    public ArrayList<String> tabTitles = new ArrayList<>();
    public BaseFragmentAdapter pagerAdapter;

    /**
     * Empty until applyIndexBean runs with a non-null response.
     */
    public ArrayList<BaseFragment> fragments;
    public FragmentManager fragmentManager;

    /**
     * Taken from status_list in the response; null until applyIndexBean receives a non-null bean.
     */
    public HashMap<String, String> statusList;

    /**
     * Returns the stored map, which is null before the data has loaded.
     */
    public HashMap<String, String> getStatusList() {
        return statusList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.bi);
        StatusBarUtil.applyTransparentStatusBar(this);

        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        amountTotalText = (TextView) findViewById(R.id.Mw);
        rebateWaitText = (TextView) findViewById(R.id.fx);
        withdrawText = (TextView) findViewById(R.id.Qw);
        indicator = (MagicIndicator) findViewById(R.id.Ud);
        viewPager = (BaseViewPager) findViewById(R.id.ky);

        titleBar.setBGPic(R.drawable.z6);

        viewPager.setCanScroll(true);
        viewPager.setReMeasure(true);
        fragments = new ArrayList<BaseFragment>();

        findViewById(R.id.gx).setOnClickListener(v -> {
            jumpActivity(AccontBalanceActivity.class, true);
        });

        loadData();
    }

    public final void loadData() {
        // Posts with no parameters; on success the base JsonCallback handler runs first, then the
        // body is parsed here.
        HttpHelper.post(this, Constant.getMemberServiceUrl() + "member_stc_index", new JsonCallback(this) {
            @Override
            public void successCallBack(String result) {
                super.successCallBack(result);

                IncomeStatisticsIndexBean indexBean = new Gson().fromJson(result,
                    IncomeStatisticsIndexBean.class);

                applyIndexBean(indexBean);
            }
        }, null);
    }

    public final void applyIndexBean(IncomeStatisticsIndexBean indexBean) {
        // A null bean leaves the page without tabs or fragments and only shows a toast.
        if (indexBean != null) {
            this.statusList = indexBean.status_list;
            amountTotalText.setText(indexBean.amount_total);
            rebateWaitText.setText(indexBean.rebate_wait);
            withdrawText.setText(indexBean.total_withdraw_amount);

            BaseFragment fragment1 = new IncomeStatisticFragment();
            Bundle args1 = new Bundle();
            // An empty type is the first, all-orders tab; "share" and "self" below match the
            // second and third titles.
            args1.putString("type", "");
            // All three fragments receive the same status map and use search_min_order_date as
            // their start time.
            args1.putSerializable("statusList", statusList);
            args1.putString("startTime", indexBean.search_min_order_date);
            fragment1.setArguments(args1);
            fragments.add(fragment1);

            BaseFragment fragment2 = new IncomeStatisticFragment();
            Bundle args2 = new Bundle();
            args2.putString("type", "share");
            args2.putSerializable("statusList", statusList);
            args2.putString("startTime", indexBean.search_min_order_date);
            fragment2.setArguments(args2);
            fragments.add(fragment2);

            BaseFragment fragment3 = new IncomeStatisticFragment();
            Bundle args3 = new Bundle();
            args3.putString("type", "self");
            args3.putSerializable("statusList", statusList);
            args3.putString("startTime", indexBean.search_min_order_date);
            fragment3.setArguments(args3);
            fragments.add(fragment3);

            fragmentManager = getSupportFragmentManager();
            pagerAdapter = new BaseFragmentAdapter(fragmentManager, fragments);

            // Full-width spaces on both sides of each title widen the tab text.
            tabTitles.add("　全部订单　");
            tabTitles.add("　推广订单　");
            tabTitles.add("　自购订单　");

            pagerAdapter.setTitles(tabTitles);
            viewPager.setAdapter(pagerAdapter);

            CommonNavigator tabNavigator = new CommonNavigator(this);
            tabNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // The tab count follows tabTitles, so it matches the three fragments.
                    return tabTitles.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    // MODE_EXACTLY draws the line at the fixed width set here instead of the
                    // title's width. The 30dp by 1.5dp size is converted to pixels for the screen
                    // density.
                    indicator.setLineWidth(DensityUtil.dipToPx(IncomeStatisticActivity.this, 30f));
                    indicator.setLineHeight(DensityUtil.dipToPx(IncomeStatisticActivity.this, 1.5f));
                    indicator.setColors(Color.parseColor("#FF5077"));
                    return null;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                    titleView.setNormalColor(Color.parseColor("#333333"));
                    titleView.setSelectedColor(Color.parseColor("#FF5077"));
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    // Each title view keeps its own index, so tapping a title moves the pager to
                    // that page.
                    titleView.setText(tabTitles.get(index));
                    titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return titleView;
                }
            });

            indicator.setNavigator(tabNavigator);
            // Binding sends the pager's scroll and selection events to the indicator, so the
            // highlighted title follows swipes.
            ViewPagerHelper.bind(indicator, viewPager);
        } else {
            // Shown when the response could not be turned into a bean.
            ToastUtil.showToast("获取数码失败");
        }
    }
}
