/*
 * Shows the mall rebate tab page, a swipeable pager with three fragments (all malls, coupons, more
 * rebates) linked to a TabLayout, plus a search title and a right button. A tap on the search
 * title opens a different search screen depending on searchType. CuponReceiver moves the pager to
 * the coupon page when ACTION_CHANGE_TAB_TO_CUPON arrives, for example when the group switches
 * here with showCupon set. onCreate builds the pager and registers that receiver, and onDestroy
 * unregisters it. Back does not close the page; it broadcasts a tab change to the first page,
 * which the hosting group handles.
 */
package com.lordelix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.mallRebate.SearchDoubleRebateAndCouponActivity;
import com.lordelix.activity.mallRebate.ShopListByTypeActivity;
import com.lordelix.activity.search.GoodsSearchInFirstPageActivity;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.adapter.BaseFragmentAdapter;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.common2.TabStyler;
import com.lordelix.fragment.mallRebate.MallRebateAllMallFragment;
import com.lordelix.fragment.mallRebate.MallRebateCuponFragment;
import com.lordelix.fragment.mallRebate.MallRebateMoreRebateFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import com.lordelix.base.util.AppUtils;

public class MallRebateActivity extends NetBaseActivity {

    @ViewInject(R.id.title)
    private TextView titleView;
    @ViewInject(R.id.tabView)
    private TabLayout tabLayout;
    @ViewInject(R.id.viewPager)
    BaseViewPager viewPager;
    @ViewInject(R.id.searchTitle)
    TextView searchView;

    private BaseFragmentAdapter adapter;
    private ArrayList<BaseFragment> fragments;
    private FragmentManager fragmentManager;

    private CuponReceiver cuponReceiver;

    /**
     * Read by the search click: 0 opens goods search, 1 coupon search, 2 double-rebate search, and
     * any other value makes the tap do nothing. It is package-visible, so other classes in the
     * package can change it.
     */
    int searchType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_rebate);
        ViewUtils.inject(this);

        titleView.setText(getResources().getString(R.string.mallRebate));

        // 设置滑动
        viewPager.setCanScroll(true);

        fragments = new ArrayList<BaseFragment>();
        // Must be set before initTabs, which passes it to the adapter.
        fragmentManager = getSupportFragmentManager();
        initTabs();

        cuponReceiver = new CuponReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.geighui.action.ACTION_CHANGE_TAB_TO_CUPON");
        // Registered after initTabs, so the pager already has its adapter when a coupon broadcast
        // moves it.
        AppUtils.registerNotExported(MallRebateActivity.this, cuponReceiver, filter);
    }

    @OnClick({R.id.rightBtn, R.id.searchTitle})
    public void click(View v) {
        // Only the search branches fill this bundle; the right button opens its screen without
        // extras.
        Bundle extras = new Bundle();
        switch (v.getId()) {
            case R.id.rightBtn:
                jumpActivity(ShopListByTypeActivity.class, false);
                break;
            case R.id.searchTitle:

                switch (searchType) {
                    case 0:
                        extras.putBoolean("fromMallShop", true);
                        jumpActivity(GoodsSearchInFirstPageActivity.class, extras, false);
                        break;
                    case 1:
                        extras.putString("type", "coupon");
                        jumpActivity(SearchDoubleRebateAndCouponActivity.class, extras, false);
                        break;
                    case 2:
                        extras.putString("type", "doubleRebate");
                        jumpActivity(SearchDoubleRebateAndCouponActivity.class, extras, false);
                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }

    private void initTabs() {
        // Titles and fragments are added in pairs, so title i labels fragment i. The coupon
        // fragment is at index 1, which CuponReceiver depends on.
        ArrayList<String> titles = new ArrayList<String>();

        titles.add(getResources().getString(R.string.allMall));
        MallRebateAllMallFragment allMallFragment = new MallRebateAllMallFragment();
        fragments.add(allMallFragment);

        titles.add(getResources().getString(R.string.cupon));
        MallRebateCuponFragment cuponFragment = new MallRebateCuponFragment();
        fragments.add(cuponFragment);

        titles.add(getResources().getString(R.string.moreRebate));
        MallRebateMoreRebateFragment moreRebateFragment = new MallRebateMoreRebateFragment();
        fragments.add(moreRebateFragment);

        adapter = new BaseFragmentAdapter(fragmentManager, fragments);
        adapter.setTitles(titles);
        viewPager.setAdapter(adapter);

        // The tabs are created from the adapter's titles here, so the styler runs afterwards on
        // tabs that already exist.
        tabLayout.setupWithViewPager(viewPager);
        TabStyler.applyTabStyles(MallRebateActivity.this, tabLayout, titles);
        tabLayout.setOnTabSelectedListener(new MallTabSelectedListener(this));

        viewPager.setCurrentItem(0);
    }

    class CuponReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.geighui.action.ACTION_CHANGE_TAB_TO_CUPON")) {
                // Index 1 is the coupon fragment added second in initTabs.
                viewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(cuponReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Instead of finishing, asks the hosting group to switch to the first page tab.
        Intent intent = new Intent("com.lordelix.action.ACTION_TAB_CHANGE");
        intent.putExtra("tabId", R.id.tabFristPage);
        sendBroadcast(intent);
    }

}
