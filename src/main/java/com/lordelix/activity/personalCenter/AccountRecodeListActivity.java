/*
 * Shows account change records on three pages: rebate, jifenbao and promotion. Each page is an
 * AccountBalanceRecordListFragment that gets its type from a "type" argument. The launching intent
 * may carry a starting type, an account id that only the rebate page receives, and a balance shown
 * in yuan. Tabs and swipes stay in step: a tab tap moves the pager, and a page change reselects
 * the matching tab, both through clearTabSelection. loadData posts one request to
 * account_changed_log and uses the returned type_list only to make the listed tabs visible.
 */
package com.lordelix.activity.personalCenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.newversion.fragment.AccountBalanceRecordListFragment;
import com.lordelix.newversion.model.presonalcenter.AccountBalanceRecordListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.MenuItemClickListener;
import app.ui.NetRequestCallback;
import app.ui.StatusBarUtil;
import com.lordelix.base.adapter.BaseFragmentAdapter;

/**
 * 收支明细，按返利、集分宝、推广三个tab分页展示。
 */

public class AccountRecodeListActivity extends NetBaseAppCompatActivity {
    public static final String TAG = "AccountRecodeListActivity";
    /**
     * All three values are read from the launching intent in onCreate and may be null. loadData
     * also reads accountId.
     */
    public String type,accountId,balance;
    public BaseViewPager viewPager;
    public ArrayList<BaseFragment> fragments;
    public FragmentManager fragmentManager;
    public BaseFragmentAdapter pagerAdapter;

    public CommonTitleBar titleBar;
    public TextView rebateTab,jifenbaoTab,promotionTab;
    public TextView balanceText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b);
        StatusBarUtil.applyTransparentStatusBar(this);

        titleBar = findViewById(R.id.Lv);

        balanceText = findViewById(R.id.dq);

        rebateTab = findViewById(R.id.lu);
        jifenbaoTab = findViewById(R.id.mu);
        promotionTab = findViewById(R.id.nu);
        viewPager = findViewById(R.id.ky);

        type = getIntent().getStringExtra("type");
        accountId = getIntent().getStringExtra("id");

        balance = getIntent().getStringExtra("balance");

        // A non-empty balance gets a yuan suffix, so "12.50" shows as 12.50元; otherwise the label
        // is hidden.
        if(!TextUtils.isEmpty(balance))
            balanceText.setText(balance+"元");
        else
            balanceText.setVisibility(View.GONE);

        titleBar.setMiddleTitle(getString(R.string.t));

        ArrayList<CommonTitleBarMenuItem> items = new ArrayList<>();
        // 设置入口图标
        items.add(new CommonTitleBarMenuItem(R.mipmap.a3, getResources().getString(R.string.O4)));
        titleBar.setMenuItems(items);
        titleBar.setTitleBarMenuItemClickListener(new MenuItemClickListener() {
            @Override
            public void onMenuItemClicked(int position) {
                if(position==0) {
                    jumpActivity(PersonalOrderActivity.class, true);
                }
            }
        });

        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        // The loop index is the page index: 0 is rebate, 1 is jifenbao and 2 is promotion. The tab
        // handlers, the page listener and the type switch below all use this mapping. Only the
        // rebate page receives the account id.
        for(int i=0;i<3;i++) {
            AccountBalanceRecordListFragment fragment = new AccountBalanceRecordListFragment();
            Bundle bundle = new Bundle();
            if(i==0) {
                bundle.putString("type", "rebate");
                if(!TextUtils.isEmpty(accountId))
                    bundle.putString("id",accountId);
            } else if(i==1)
                bundle.putString("type", "jifenbao");
            else if(i==2)
                bundle.putString("type", "promotion");

            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // Swiping is enabled, so the page listener below must update the tab highlight as well as
        // the tab taps.
        viewPager.setCanScroll(true);
        pagerAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        rebateTab.setSelected(true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //将tab又置未选中状态
                clearTabSelection();
                // Positions 0 to 2 map to the rebate, jifenbao and promotion tabs. After the clear
                // above, exactly one tab is selected.
                switch(position){
                    case 0:
                        rebateTab.setSelected(true);

                        break;
                    case 1:
                        jifenbaoTab.setSelected(true);

                        break;
                    case 2:
                        promotionTab.setSelected(true);

                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Picks the starting page without animation. An unknown type falls back to page 0, and a
        // null or empty type skips the switch, leaving the pager on its first page. The page
        // listener is registered before this, so a jump to page 1 or 2 also moves the tab
        // highlight.
        if(!TextUtils.isEmpty(type)) {
            switch (type) {
                case "rebate":
                    viewPager.setCurrentItem(0, false);
                    break;
                case "promotion":
                    viewPager.setCurrentItem(2, false);
                    break;
                case "jifenbao":
                    viewPager.setCurrentItem(1, false);
                    break;
                default:
                    viewPager.setCurrentItem(0, false);
            }
        }

        // Opens the account balance screen.
        findViewById(R.id.dr).setOnClickListener((view)->{
            jumpActivity(AccontBalanceActivity.class,true);
        });
        // Each tap sets its own tab's highlight directly and then moves the pager; onPageSelected
        // repeats the same clear-and-select when the page actually changes.
        rebateTab.setOnClickListener((view)->{
            clearTabSelection();
            rebateTab.setSelected(true);
            viewPager.setCurrentItem(0);
        });

        jifenbaoTab.setOnClickListener((view)->{
            clearTabSelection();
            jifenbaoTab.setSelected(true);
            viewPager.setCurrentItem(1);
        });

        promotionTab.setOnClickListener((view)->{
            clearTabSelection();
            promotionTab.setSelected(true);
            viewPager.setCurrentItem(2);
        });


        loadData();
    }

    /**
     * Both the tap handlers and the page listener call this before selecting a tab, so two tabs
     * are never left selected.
     */
    public final void clearTabSelection(){
        rebateTab.setSelected(false);
        jifenbaoTab.setSelected(false);
        promotionTab.setSelected(false);
    }

    /**
     * Requests page 1 with ten rows of type rebate, adding the account id when one was passed. The
     * success handler reads only type_list from the parsed response.
     */
    public final void loadData(){

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "rebate");// rebate/jifenbao/promotion
        params.put("page_index","1");
        params.put("page_rows","10");
        if(!TextUtils.isEmpty(accountId))
            params.put("id",accountId);

        String url = Constant.getMemberServiceUrl() + "account_changed_log";
        HttpHelper.post(this,
                url,
                new NetRequestCallback(this){
                    @Override
                    public void successCallBack(String json) {
                        DebugLog.info("json",json);
                        Gson gson = new Gson();
                        AccountBalanceRecordListBean balanceList = gson.fromJson(json,AccountBalanceRecordListBean.class);
                        if(balanceList!=null){

                            if(balanceList.type_list!=null){
                                // Each listed value makes the matching tab visible. Tabs whose
                                // value is not listed keep the visibility the layout gave them,
                                // and unrecognised values are skipped.
                                for(AccountBalanceRecordListBean.ValueAndTextBean valueAndTextBean : balanceList.type_list){
                                    if(valueAndTextBean.value.equals("rebate"))
                                        rebateTab.setVisibility(View.VISIBLE);
                                    else if(valueAndTextBean.value.equals("jifenbao"))
                                        jifenbaoTab.setVisibility(View.VISIBLE);
                                    else if(valueAndTextBean.value.equals("promotion"))
                                        promotionTab.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                },
                params);
    }
}
