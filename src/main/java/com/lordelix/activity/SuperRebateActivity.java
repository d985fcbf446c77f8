/*
 * Shows the super rebate section as a ViewPager of tabs: an "all" page first, then one page for
 * each type the server returns. onCreate registers a receiver for type-change broadcasts and posts
 * a request handled by SuperRebateCallback. showSuperRebateData takes the reply JSON and builds
 * the fragments, titles, adapter and tabs. After setup it broadcasts that initialisation has
 * finished and replays any type id saved in preferences as a type-change broadcast, which the
 * receiver maps to a page. Back presses broadcast a tab change instead of closing the activity.
 */
package com.lordelix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.mallRebate.SearchDoubleRebateAndCouponActivity;
import com.lordelix.activity.superRebate.BrandPrivilegeTabListener;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.adapter.BaseFragmentAdapter;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.view.BaseViewPager;
import com.lordelix.common2.TabStyler;
import com.lordelix.fragment.superRebate.SuperRebateAllTypeFragment;
import com.lordelix.fragment.superRebate.SuperRebateSubTypeFragment;
import com.lordelix.model.ninePointNine.NinePointNineTypeBean;
import com.lordelix.model.superRebate.SuperRebateTypeAndGoodsListBean;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.AppUtils;

public class SuperRebateActivity extends NetBaseActivity {

    boolean isLoaded = false;

    @ViewInject(R.id.title)
    private TextView titleView;

    @ViewInject(R.id.tabView)
    private TabLayout tabLayout;

    @ViewInject(R.id.viewPager)
    BaseViewPager viewPager;


    /**
     * The receiver reads type_list from this to map a type id to a page, so it must be set before
     * a type-change broadcast with an id is handled.
     */
    private SuperRebateTypeAndGoodsListBean typeAndGoodsList;

    private BaseFragmentAdapter fragmentAdapter;

    /**
     * Pages in tab order: index 0 is the all-types fragment, and index n+1 is the fragment for
     * type_list entry n.
     */
    ArrayList<BaseFragment> fragments;

    private FragmentManager fragmentManager;

    public static final String tag = SuperRebateActivity.class.getSimpleName();

    private SuperRebateTypeChangeReceiver typeChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_rebate);
        ViewUtils.inject(this);

        // Registered before the data request, so the type-change broadcast sent from
        // showSuperRebateData is received; onDestroy unregisters it.
        typeChangeReceiver = new SuperRebateTypeChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lordelix.action.ACTION_SUPER_REBATE_TYPE_TAB_CHANGE");
        AppUtils.registerNotExported(SuperRebateActivity.this, typeChangeReceiver, filter);


        titleView.setText(getResources().getString(R.string.superRebate));
        // Lets the user swipe between pages as well as tap the tabs.
        viewPager.setCanScroll(true);

        fragments=new  ArrayList < BaseFragment>();
        fragmentManager=getSupportFragmentManager();




        loadSuperRebateData();

    }

    private void loadSuperRebateData()
    {
        HashMap< String,String> params = new HashMap<>();
        // The request carries no parameters; its URL is the public service base plus "super".
        NetRequest.post(this,Constant.getPublicServiceUrl() + "super",new SuperRebateCallback(this,this),params);
    }

    final void showSuperRebateData(String json)
    {
        // Stores the current time in whole seconds under "superTime"; for example,
        // 1,700,000,000,123 ms becomes 1,700,000,000.
        PrefsUtil.putInt("superTime",(int)(System.currentTimeMillis() / 1000L));

        DebugLog.error(tag,"*********super  rebate json =" + json);

        typeAndGoodsList = new Gson().fromJson(json,SuperRebateTypeAndGoodsListBean.class);

        ArrayList< String> titles = new ArrayList<>();

        // Pages are built only when at least one type comes back; otherwise an error message is
        // shown and the pager stays empty.
        if(typeAndGoodsList != null && typeAndGoodsList.type_list != null && typeAndGoodsList.type_list.size() > 0)
        {
            DebugLog.error(tag,"init tabs");

            // The "all" page comes first, so every type moves up by one: with types A and B the
            // titles become all, A, B on pages 0, 1, 2.
            titles.add(getResources().getString(R.string.all));
            SuperRebateAllTypeFragment allTypeFragment  = new SuperRebateAllTypeFragment();
            fragments.add(allTypeFragment);

            for(NinePointNineTypeBean bean : typeAndGoodsList.type_list)
            {
                titles.add(bean.type_name);

                SuperRebateSubTypeFragment subTypeFragment = new SuperRebateSubTypeFragment();
                Bundle args = new Bundle();
                // Each type page gets its type through the "id" argument.
                args.putString("id",bean.type_id);
                subTypeFragment.setArguments(args);
                fragments.add(subTypeFragment);
            }

            // The adapter, tab link and styles are set only after every fragment is added, so the
            // tab count matches the titles list.
            fragmentAdapter = new BaseFragmentAdapter(fragmentManager,fragments);
            fragmentAdapter.setTitles(titles);
            viewPager.setAdapter(fragmentAdapter);

            tabLayout.setupWithViewPager(viewPager);
            TabStyler.applyTabStyles(this,tabLayout,titles);
            tabLayout.setOnTabSelectedListener(new BrandPrivilegeTabListener(this, viewPager));


            viewPager.setCurrentItem(0);

            // Announces that the pages now exist.
            sendBroadcast(new Intent("com.lordelix.action.ACTION_SUPER_REBATE_INIT_FINISHED"));

            DebugLog.error(tag,"********************** send ACTION_SUPER_REBATE_INIT_FINISHED ***************");


            // A type id saved earlier in preferences is replayed through the broadcast this
            // activity's receiver handles, then cleared so it takes effect only once.
            if(!TextUtils.isEmpty(PrefsUtil.getString("superRebateTypeId")) )
            {
                Intent intent = new Intent("com.lordelix.action.ACTION_SUPER_REBATE_TYPE_TAB_CHANGE");
                intent.putExtra("typeId",PrefsUtil.getString("superRebateTypeId"));
                sendBroadcast(intent);
                PrefsUtil.putString("superRebateTypeId","");
            }
        }
        else
        {
            show(R.string.error);
        }
    }


    /**
     * xUtils binds this handler through the view id in the annotation. It opens the shared search
     * screen with type "super".
     */
    @OnClick(2131559122)
    public void click(View v)
    {
        Bundle args = new Bundle();
        args.putString("type","super");
        jumpActivity(SearchDoubleRebateAndCouponActivity.class,args,false);
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(typeChangeReceiver);
        super.onDestroy();
    }


    @Override
    public void onBackPressed()
    {
        // Back does not finish the activity; it only broadcasts ACTION_TAB_CHANGE with the
        // first-page tab id.
        Intent intent = new Intent("com.lordelix.action.ACTION_TAB_CHANGE");
        intent.putExtra("tabId",R.id.tabFristPage);
        sendBroadcast(intent);
    }

    /**
     * Moves the pager to the page for a type id carried in a type-change broadcast, or back to the
     * all page when no id is given.
     */
    class SuperRebateTypeChangeReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals("com.lordelix.action.ACTION_SUPER_REBATE_TYPE_TAB_CHANGE"))
            {
                String typeId = intent.getStringExtra("typeId");

                if(!TextUtils.isEmpty(typeId))
                {
                    // The loop counts the entries before the first match: with type_list [x, y, z]
                    // and typeId y it stops at 1, and page 2 is shown.
                    int position = 0;

                    for(NinePointNineTypeBean type : typeAndGoodsList.type_list)
                    {
                        if(type.type_id.equals(typeId))
                        {
                            break;
                        }
                        position ++;

                    }


                    // the first tab is "all", so type tabs start at 1
                    if(position >= 0)
                        viewPager.setCurrentItem(position + 1);
                }
                else
                {
                        // An empty id returns to the all page and calls onResume on the all-types
                        // fragment directly.
                        viewPager.setCurrentItem(0);
                        fragments.get(0).onResume();
                }

            }
        }
    }

}
