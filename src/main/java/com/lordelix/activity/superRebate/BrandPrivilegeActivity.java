/*
 * Shows brand-privilege stores split into category tabs. onCreate records a visit timestamp, then
 * loadBrandTypes fetches the categories. If any arrive, setupTabs builds one
 * BrandPrivilegeFragment per category plus a leading "全部" tab and wires the TabLayout to the
 * pager. The category list is held in a static field shared by every instance, and a broadcast of
 * ACTION_SEE_MORE_SHOPS moves the pager to a given tab until onDestroy unregisters its receiver.
 */
package com.lordelix.activity.superRebate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.common.LordelixApplication;
import com.lordelix.fragment.superRebate.BrandPrivilegeFragment;
import com.lordelix.model.ninePointNine.NinePointNineTypeBean;
import com.lordelix.model.ninePointNine.NinePointNineTypeListBean;
import com.lordelix.model.superRebate.BrandTypeBean;
import com.lordelix.model.superRebate.TypeBean;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import com.lordelix.base.common.PrefsUtil;
import app.ui.StatusBarUtil;
import com.lordelix.common2.TabStyler;
import com.lordelix.base.adapter.BaseFragmentAdapter;
import com.lordelix.base.util.AppUtils;

public class BrandPrivilegeActivity extends NetBaseActivity {
    public static final String TAG7 = BrandPrivilegeActivity.class.getSimpleName();

    public static final String ACTION_SEE_MORE_SHOPS = "see_more_shops";
    /**
     * 分类索引
     */
    public int tabIndex = 0;

    public TabLayout tabLayout;
    public BaseViewPager viewPager;
    public BaseFragmentAdapter pagerAdapter;

    /**
     * Static, so it outlives the activity and is shared across instances; setupTabs inserts the
     * "全部" entry at its head.
     */
    public static ArrayList<BrandTypeBean> brandTypes;
    // 管理fragment
    public FragmentManager fragmentManager;
    public ArrayList<BaseFragment> fragments;

    @Override
    public void onCreate(Bundle savedInstanceState){
        // The inherited title is assigned before super.onCreate runs.
        title= getString(R.string.bv);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac);
        StatusBarUtil.applyTransparentStatusBar(this);
        tabLayout = (TabLayout) findViewById(R.id.qu);
        viewPager= (BaseViewPager) findViewById(R.id.ky);

        // Saves the visit time as whole seconds since the epoch, in string form, under
        // brandPreferenceClickTime; for example, 1700000000500 ms is stored as "1700000000".
        PrefsUtil.putString("brandPreferenceClickTime", String.valueOf((int)(System.currentTimeMillis()/1000)));
        viewPager.setCanScroll(true);
        fragments=new ArrayList<>();
        // Tabs are built only after the category request succeeds, and until then the pager has no
        // adapter.
        loadBrandTypes();

        shopTypeReceiver = new ShopTypeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SEE_MORE_SHOPS);
        AppUtils.registerNotExported(BrandPrivilegeActivity.this, shopTypeReceiver, filter);
    }

    public void loadBrandTypes() {
        HashMap<String, String> params=new HashMap<String, String>();
        params.put("device_type", "app");
        HttpHelper.post(this, Constant.getPublicServiceUrl()+"super_store_type", new NetRequestCallback(this){
            @Override
            public void successCallBack(String result){
                TypeBean response=new Gson().fromJson(result, TypeBean.class);
                brandTypes=response.listdata;
                // An empty or missing list leaves the screen without tabs, where setupTabs would
                // otherwise build only the "全部" tab.
                if(brandTypes!=null&&brandTypes.size()>0){
                    setupTabs();
                }
            }
        }, params);
    }

    /**
     * Expects brandTypes to hold the server categories. An entry with an empty type_id is
     * prepended, so n categories give n+1 tabs and fragments in matching order: with 3 categories,
     * tab 0 is "全部" and tabs 1 to 3 follow the server order. Each fragment receives its type_id as
     * the "type_id" argument, an empty string for the first.
     */
    public final void setupTabs(){
        BrandTypeBean brandAllTypeBean=new BrandTypeBean();
        brandAllTypeBean.type_id="";
        brandAllTypeBean.type_name = "全部";
        brandTypes.add(0, brandAllTypeBean);
        ArrayList<String> list=new ArrayList<>();
        BrandPrivilegeFragment brandStorePreferenceFragment;
        for(BrandTypeBean typeBean:brandTypes){
            list.add(typeBean.type_name);
            brandStorePreferenceFragment=new BrandPrivilegeFragment();
            Bundle params=new Bundle();
            params.putString("type_id", typeBean.type_id);
            brandStorePreferenceFragment.setArguments(params);
            fragments.add(brandStorePreferenceFragment);

        }
        // 管理fragment
        fragmentManager = getSupportFragmentManager();
        // The titles list is filled in the same loop as fragments, so titles and pages line up
        // index by index.
        pagerAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
        pagerAdapter.setTitles(list);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Styles are applied after setupWithViewPager, which creates the tabs from the adapter.
        TabStyler.applyTabStyles(this, tabLayout, list);

        // Selecting a tab moves the pager to its position and applies the selected style,
        // unselecting restores the plain style, and reselecting reapplies the selected style.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab){
                viewPager.setCurrentItem(tab.getPosition());
                TabStyler.setSelectedStyle(BrandPrivilegeActivity.this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab){
                TabStyler.setUnselectedStyle(BrandPrivilegeActivity.this, tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab){
                TabStyler.setSelectedStyle(BrandPrivilegeActivity.this, tab);
            }
        });
        // Starts on the "全部" tab at index 0.
        viewPager.setCurrentItem(0);
    }

    public final void loadData() {
        HashMap<String, String> params=new HashMap<String, String>();
        HttpHelper.post(this, Constant.getPublicServiceUrl()+"ump",  new NetRequestCallback(this){

            @Override
            public void successCallBack(String result){
                NinePointNineTypeListBean ninePointNineTypeListBean=new Gson().fromJson(result, NinePointNineTypeListBean.class);
                if(ninePointNineTypeListBean!=null){
                    ArrayList<NinePointNineTypeBean> ninePointNineTypeBeans =ninePointNineTypeListBean.type_list;
                    if(ninePointNineTypeBeans!=null) {
                        LordelixApplication.ninePointNineTypes = ninePointNineTypeBeans;
                    }
                }

                setupTabs();
            }
        }, params);
    }

    public ShopTypeReceiver shopTypeReceiver;
    /**
     * On ACTION_SEE_MORE_SHOPS, switches the pager to the "index" extra, which defaults to 0, the
     * "全部" tab; the local tabIndex shadows the field, which stays unchanged.
     */
    public class ShopTypeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int tabIndex=intent.getIntExtra("index", 0);
            viewPager.setCurrentItem(tabIndex);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver that onCreate registered.
        super.onDestroy();

        unregisterReceiver(shopTypeReceiver);
    }
}
