/*
 * Shows the super rebate screen: a tab per product type fetched from the public service, preceded
 * by an "all" tab, each backed by a child fragment. The types are requested the first time the
 * fragment becomes visible. onTypesLoaded parses the JSON, builds pages and titles in matching
 * order and wires them to the pager and TabLayout. A broadcast receiver selects the tab for a
 * given type id, relying on that same order, and the search button opens the shared search screen
 * with type "super".
 */
package com.lordelix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.mallRebate.SearchDoubleRebateAndCouponActivity;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.adapter.BaseFragmentAdapter;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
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

public class SuperRebateFragment extends BaseFragment {

    @ViewInject(R.id.title)
    private TextView titleText;

    @ViewInject(R.id.tabView)
    private TabLayout tabLayout;

    @ViewInject(R.id.viewPager)
    BaseViewPager viewPager;

    /**
     * Parsed type list; the receiver ignores tab-change broadcasts while this or its list is null.
     */
    private SuperRebateTypeAndGoodsListBean typeListBean;
    private BaseFragmentAdapter pagerAdapter;
    private ArrayList<BaseFragment> fragments ;
    private FragmentManager fragmentManager ;
    private SuperRebateTabChangeReceiver tabChangeReceiver;

    /**
     * The flag is set before the request is made, so the types are requested at most once per
     * view, even if that request fails.
     */
    private boolean loaded = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_super_rebate, container, false);
        ViewUtils.inject(this,view);
        // When the view is rebuilt after types were already parsed, clearing loaded lets the next
        // visible hint request the types again and build tabs on the new views.
        if (typeListBean != null) {
            loaded = false;
        }

        tabChangeReceiver = new SuperRebateTabChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lordelix.action.ACTION_SUPER_REBATE_TYPE_TAB_CHANGE");
        AppUtils.registerNotExported(getActivity(), tabChangeReceiver, filter);

        titleText.setText(getResources().getString(R.string.superRebate));
        viewPager.setCanScroll(true);

        // A fresh list for each view; onTypesLoaded appends to it, so pages from an earlier view
        // are not carried over.
        fragments = new ArrayList<BaseFragment>();
        fragmentManager = getChildFragmentManager();

        ViewGroup parent = (ViewGroup) view.getParent();
        if(parent != null)
            parent.removeView(view);
        return view;
    }

    private void loadTypes(){
        HashMap<String,String> map = new HashMap<String, String>();
        // Sent with no parameters; the response goes to SuperRebateRequestCallback together with
        // this fragment and its activity.
        NetRequest.post(getActivity(), Constant.getPublicServiceUrl() + "super", new SuperRebateRequestCallback(this, (NetBaseActivity) getActivity()), map);
    }

    final void onTypesLoaded(String json){

        DebugLog.error(TAG, "superrebate json=" + json);
        // Gson returns null for empty JSON input, which the check below turns into the error
        // message.
        typeListBean = new Gson().fromJson(json, SuperRebateTypeAndGoodsListBean.class);

        ArrayList<String> tabTitles = new ArrayList<String>();
        // Tabs are built only for a non-empty type list; otherwise an error message is shown and
        // no adapter is set here.
        if(typeListBean!=null&& typeListBean.type_list!=null && typeListBean.type_list.size()>0) {

            //首个tab为全部页
            tabTitles.add(getResources().getString(R.string.all));
            SuperRebateAllTypeFragment fragment = new SuperRebateAllTypeFragment();
            fragments.add(fragment);

            SuperRebateSubTypeFragment subPage ;
            // Each type adds a title and a subtype page whose "id" argument is the type id. With
            // three types the pager holds four pages, index 0 being "all".
            for (NinePointNineTypeBean bean :typeListBean.type_list) {
                DebugLog.error(TAG,bean.type_name);
                tabTitles.add(bean.type_name);
                subPage = new SuperRebateSubTypeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id",bean.type_id);
                subPage.setArguments(bundle);
                fragments.add(subPage);
            }

            pagerAdapter = new BaseFragmentAdapter(fragmentManager, fragments);

            pagerAdapter.setTitles(tabTitles);
            viewPager.setAdapter(pagerAdapter);
            // The tabs are created from the adapter's titles here, so styling and the selection
            // listener have to follow.
            tabLayout.setupWithViewPager(viewPager);

            TabStyler.applyTabStyles(this.getActivity(),tabLayout,tabTitles);

            //添加tab选中监听
           tabLayout.setOnTabSelectedListener(new SuperRebateTabListener(this));
           viewPager.setCurrentItem(0);
        }else {
            ((NetBaseActivity)getActivity()).show(R.string.error);
        }
    }




    /**
     * Opens the shared search screen with type "super", the same activity the mall rebate screen
     * opens with "coupon" and "doubleRebate".
     */
    @OnClick(R.id.super_search)
    public void click(View view)
    {
        Bundle bundle  = new Bundle();
        bundle.putString("type","super");
        ((NetBaseActivity)getActivity()).jumpActivity(SearchDoubleRebateAndCouponActivity.class,bundle,false);

    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onCreateView.
        getActivity().unregisterReceiver(tabChangeReceiver);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!loaded&& isVisibleToUser){
            loaded = true;
            loadTypes();
        }

    }

    class SuperRebateTabChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing or empty typeId selects the "all" tab at page 0.
            if (intent.getAction().equals("com.lordelix.action.ACTION_SUPER_REBATE_TYPE_TAB_CHANGE")) {
                String typeId = intent.getStringExtra("typeId");
                if (!TextUtils.isEmpty(typeId)) {
                    if (typeListBean == null || typeListBean.type_list == null) {
                        return;
                    }
                    // index counts the entries before the first matching type id, and each type_id
                    // must be non-null. For example, a match at the third entry gives 2 and
                    // selects page 3.
                    int index = 0;
                    for (NinePointNineTypeBean bean : typeListBean.type_list) {
                        if (bean.type_id.equals(typeId)) {
                            break;
                        }
                        index++;
                    }
                    if (index >= 0) {
                        //此处加1是因为第一个table是全部分类
                        viewPager.setCurrentItem(index + 1);
                    }
                }else{
                    viewPager.setCurrentItem(0);
                }
            }
        }
    }
}
