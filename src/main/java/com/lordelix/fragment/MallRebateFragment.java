/*
 * Shows the mall rebate screen as three swipeable tabs (all malls, coupons, more rebate), each
 * backed by a child fragment, with a search title and a category button. onCreateView injects
 * views, builds the tabs through setupTabs and registers a broadcast receiver that jumps to the
 * coupon tab; onDestroy unregisters it. The search title opens a different search screen depending
 * on tabIndex, so tabIndex has to follow the page order fixed in setupTabs.
 */
package com.lordelix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MallRebateFragment extends BaseFragment {

    @ViewInject(R.id.title)
    private TextView titleText;

    /**
     * Handles both the search title and the right button; the search title's target depends on
     * tabIndex.
     */
    @OnClick({R.id.rightBtn,R.id.searchTitle})
    public void click(View view)
    {
        switch (view.getId())
        {
            case R.id.searchTitle:
                // Only 0, 1 and 2 open anything. For example, tabIndex 1 opens the shared search
                // screen with type "coupon", matching the coupon page added second in setupTabs.
                switch (tabIndex)
                {
                    case 0:     //全部厂商
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("fromMallShop",true);
                        ((NetBaseActivity)getActivity()).jumpActivity(GoodsSearchInFirstPageActivity.class,bundle,false);
                        break;
                    case 1:     //兑换券搜索
                        Bundle bundleCoupon = new Bundle();
                        bundleCoupon.putString("type","coupon");
                        ((NetBaseActivity)getActivity()).jumpActivity(SearchDoubleRebateAndCouponActivity.class,bundleCoupon,false);

                        break;
                    case 2:     //双倍返搜索

                        Bundle bundleDoubleRebate = new Bundle();
                        bundleDoubleRebate.putString("type","doubleRebate");
                        ((NetBaseActivity)getActivity()).jumpActivity(SearchDoubleRebateAndCouponActivity.class,bundleDoubleRebate,false);

                        break;
                }

                break;
            // The right button opens the shop list by type whatever tab is current.
            case R.id.rightBtn:
                //类别搜索
                ((NetBaseActivity)getActivity()).jumpActivity(ShopListByTypeActivity.class,false);
                break;
        }
    }

    @ViewInject(R.id.searchTitle)
    TextView searchTitleText;

    @ViewInject(R.id.tabView)
    private TabLayout tabLayout;

    @ViewInject(R.id.viewPager)
    BaseViewPager viewPager;
    private BaseFragmentAdapter pagerAdapter;
    private ArrayList<BaseFragment> fragments ;
    private FragmentManager fragmentManager ;

    private MallRebateTabChangeReceiver tabChangeReceiver;
    /**
     * Starts on the first page; click reads it to pick which search screen to open.
     */
    int tabIndex = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_rebate, container, false);
        // Injection must run before any @ViewInject field is used, since titleText, tabLayout and
        // viewPager are null until then.
        ViewUtils.inject(this,view);
        titleText.setText(getResources().getString(R.string.mallRebate));
        viewPager.setCanScroll(true);
        fragments = new ArrayList<BaseFragment>();
        // The child fragment manager is used because the tab pages are nested inside this
        // fragment.
        fragmentManager = getChildFragmentManager();
        setupTabs();
        tabChangeReceiver = new MallRebateTabChangeReceiver();
        IntentFilter filter = new IntentFilter();
        // The action string must match what the sender broadcasts; on receipt the pager moves to
        // the coupon page at index 1.
        filter.addAction("com.geighui.action.ACTION_CHANGE_TAB_TO_CUPON");
        AppUtils.registerNotExported(getActivity(), tabChangeReceiver, filter);
        // The view was inflated with attachToRoot false, so it normally has no parent; detaching
        // any parent avoids returning a view that is already attached.
        ViewGroup parent = (ViewGroup) view.getParent();
        if(parent != null)
            parent.removeView(view);
        return view;
    }

    /**
     * Titles and fragments are added in the same order, so tab i shows title i over page i. The
     * coupon page at index 1 is what the receiver and click case 1 rely on.
     */
    private void setupTabs() {
        //设置顶部分类名
        ArrayList<String> tabTitles = new ArrayList<String>();
        tabTitles.add(getResources().getString(R.string.allMall));
        tabTitles.add(getResources().getString(R.string.cupon));
        tabTitles.add(getResources().getString(R.string.moreRebate));

        //添加试图
        MallRebateAllMallFragment allMallPage = new MallRebateAllMallFragment();
        MallRebateCuponFragment couponPage = new MallRebateCuponFragment();
        MallRebateMoreRebateFragment moreRebatePage = new MallRebateMoreRebateFragment();

        //添加试图到列表
        fragments.add(allMallPage);
        fragments.add(couponPage);
        fragments.add(moreRebatePage);

        pagerAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
        pagerAdapter.setTitles(tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates the tabs from the adapter's titles, so styling them has to
        // come after this call.
        tabLayout.setupWithViewPager(viewPager);

        TabStyler.applyTabStyles(this.getActivity(),tabLayout,tabTitles);

        //添加tab选中监听
        tabLayout.setOnTabSelectedListener(new MallRebateTabListener(this));
        viewPager.setCurrentItem(0);


    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onCreateView before the base class finishes
        // destroying the fragment.
        getActivity().unregisterReceiver(tabChangeReceiver);
        super.onDestroy();
    }

    /**
     * Inner class so it can reach viewPager directly; only the coupon-tab action moves the pager.
     */
    class MallRebateTabChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.geighui.action.ACTION_CHANGE_TAB_TO_CUPON")) {
                viewPager.setCurrentItem(1);
            }
        }
    }
}
