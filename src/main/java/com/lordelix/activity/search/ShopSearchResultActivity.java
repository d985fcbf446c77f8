/*
 * Opens a single search result page for a keyword and picks its fragment from the "type" extra.
 * "shops" (also the default when type is empty) shows the mall list, "coupon" the coupon list and
 * "doubleRebate" the double rebate list. The keyword, the source type and the history flag go to
 * that fragment as arguments, and the one fragment is hosted in a view pager.
 */
package com.lordelix.activity.search;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.fragment.mallRebate.MallRebateAllMallFragment;
import com.lordelix.fragment.mallRebate.MallRebateCuponFragment;
import com.lordelix.fragment.mallRebate.MallRebateMoreRebateFragment;

import java.util.ArrayList;

import app.ui.StatusBarUtil;
import com.lordelix.base.adapter.BaseFragmentAdapter;

/**
 * 搜索结果界面
 */

public class ShopSearchResultActivity extends NetBaseAppCompatActivity{






    public CommonTitleBar titleBar;
    public BaseViewPager viewPager;
    public BaseFragmentAdapter adapter;
    public ArrayList<BaseFragment> fragments;
    public FragmentManager fragmentManager;



    public String type;
    public boolean isHistory;
    public BaseFragment currentFragment;
    public String shopsType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.G);
        StatusBarUtil.applyTransparentStatusBar(this);
        titleBar = (CommonTitleBar) findViewById(R.id.Lv);
        viewPager = (BaseViewPager) findViewById(R.id.ky);
        titleBar.setMiddleTitle(getResources().getString(R.string.p9));


        String keyWord = getIntent().getStringExtra("keyWord");
        type = getIntent().getStringExtra("type");
        shopsType = getIntent().getStringExtra("shopsType");

        isHistory = getIntent().getBooleanExtra("isHistory", false);

        Bundle bundle = new Bundle();
        bundle.putString("keyWord", keyWord);
        // Stores the type extra as received, before the default below is applied, so the fragment
        // sees null or empty when none was passed, not "shops".
        bundle.putString("from", this.type);
        bundle.putBoolean("isHistory", this.isHistory);

        //默认显示商家
        if (TextUtils.isEmpty(type)
                ) {
            this.type = "shops";
        }

        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();

        if (this.type.equals("shops")) {

            // The shops type reaches the fragment only for the shops page, under the key
            // "isShopsType".
            if (!TextUtils.isEmpty(shopsType)) {
                bundle.putString("isShopsType",shopsType);
            }

            currentFragment = new MallRebateAllMallFragment();

        }else if (this.type.equals("coupon")) {
            currentFragment = new MallRebateCuponFragment();
        }else if (this.type.equals("doubleRebate")){//双倍返利
            currentFragment = new MallRebateMoreRebateFragment();
        }

        // The bundle is built before the branch so every fragment kind gets keyWord, from and
        // isHistory.
        currentFragment.setArguments(bundle);
        fragments.add(currentFragment);
        adapter = new BaseFragmentAdapter(fragmentManager, fragments);
        viewPager.setAdapter(adapter);

    }










}
