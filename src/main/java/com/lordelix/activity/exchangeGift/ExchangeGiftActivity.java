/*
 * Shows a two-page gift exchange screen built from two GiftFragment instances that differ only in
 * their "type" argument, "all" or "canExchange". The pages are switched by two tab labels. Each
 * tab handler moves the pager and restyles both tabs, so the tab styling matches the shown page
 * only because every page change goes through those handlers. The other buttons go back, open
 * MyGiftListActivity with clear-top, or open the exchange intro screen.
 */
package com.lordelix.activity.exchangeGift;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.fragment.exchangeGift.GiftFragment;
import com.lordelix.newversion.activity.TBGiftMoneyExchangeIntroActivity;

import java.util.ArrayList;

import app.ui.StatusBarUtil;
import com.lordelix.base.adapter.BaseFragmentAdapter;

public class ExchangeGiftActivity extends NetBaseAppCompatActivity {
    public ImageView backButton,myGiftButton;
    public TextView allTab,canExchangeTab;
    public RelativeLayout introLayout;
    public BaseViewPager viewPager;
    public FragmentManager fragmentManager;
    public BaseFragmentAdapter pagerAdapter;
    public ArrayList<BaseFragment> fragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap);
        StatusBarUtil.applyTransparentStatusBar(this);
        backButton = (ImageView) findViewById(R.id.dh);
        myGiftButton= (ImageView) findViewById(R.id.Wo);
        allTab = (TextView) findViewById(R.id.br);
        canExchangeTab = (TextView) findViewById(R.id.f1);
        introLayout= (RelativeLayout) findViewById(R.id.Pu);
        viewPager= (BaseViewPager) findViewById(R.id.ky);
        // Scrolling is disabled, so the page changes only through the tab handlers below, which
        // also recolour the tabs.
        viewPager.setCanScroll(false);

        fragments=new ArrayList<BaseFragment>();
        Fragment allGiftFragment=new GiftFragment();
        Bundle allGiftBundle=new Bundle();
        // The "type" argument is the only thing that tells the two fragment instances apart. The
        // second page uses "canExchange".
        allGiftBundle.putString("type","all");
        allGiftFragment.setArguments(allGiftBundle);
        // The cast requires GiftFragment to be a BaseFragment, because the adapter is built from a
        // BaseFragment list.
        fragments.add((BaseFragment)allGiftFragment);

        Fragment canExchangeFragment=new GiftFragment();
        Bundle canExchangeBundle=new Bundle();
        canExchangeBundle.putString("type","canExchange");
        canExchangeFragment.setArguments(canExchangeBundle);
        fragments.add((BaseFragment)canExchangeFragment);

        fragmentManager =getSupportFragmentManager();
        pagerAdapter=new BaseFragmentAdapter(fragmentManager,fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // The offscreen limit equals the number of fragments, which is two, so both pages stay
        // alive and a tab switch does not recreate one.
        viewPager.setOffscreenPageLimit(fragments.size());


        // Index 0 is the first fragment added, the "all" page. The two handlers must keep the same
        // index order as the list.
        allTab.setOnClickListener(v -> {
            viewPager.setCurrentItem(0,true);
            allTab.setTextColor(getResources().getColor(R.color.cd));
            allTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.x));
            canExchangeTab.setTextColor(getResources().getColor(android.R.color.white));
            canExchangeTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.aa));
        });
        canExchangeTab.setOnClickListener(v -> {
            viewPager.setCurrentItem(1,true);
            allTab.setTextColor(getResources().getColor(android.R.color.white));
            allTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.y));
            canExchangeTab.setTextColor(getResources().getColor(R.color.cd));
            canExchangeTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.z));
        });
        // Clear-top reuses a MyGiftListActivity already in the task instead of stacking a new one.
        // That screen opens this one the same way, so moving back and forth does not pile up
        // copies.
        myGiftButton.setOnClickListener(v -> jumpActivity(MyGiftListActivity.class,Intent.FLAG_ACTIVITY_CLEAR_TOP,true));
        backButton.setOnClickListener(v -> onBackPressed());
        introLayout.setOnClickListener(v -> jumpActivity(TBGiftMoneyExchangeIntroActivity.class,true));
    }

}
