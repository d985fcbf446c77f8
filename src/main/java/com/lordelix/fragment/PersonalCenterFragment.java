/*
 * Shows the user's personal centre: name, id and counts for balance, orders, coupons, points and
 * gifts, plus shortcuts to the matching screens. Data is fetched from the member service when the
 * fragment becomes visible with nothing loaded or with forceRefresh set. It is fetched again
 * whenever a refresh or daily sign-in broadcast arrives. The request's callback is given this
 * fragment, and bindPersonalInfo writes a PersonalInfoBean into the views. The receiver registered
 * in onCreateView is unregistered in onDestroy.
 */
package com.lordelix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.exchangeGift.MyGiftListActivity;
import com.lordelix.activity.mallRebate.MyCouponActivity;
import com.lordelix.activity.personalCenter.AccontBalanceActivity;
import com.lordelix.activity.personalCenter.MyPointActivity;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.base.activity.BaseActivity;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.util.DebugLog;
import app.ui.HotPicJumper;
import com.lordelix.model.personalCenter.PersonalInfoBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.AppUtils;

public class PersonalCenterFragment extends BaseFragment {
    public static final String TAG= PersonalCenterFragment.class.getSimpleName();

    //强制刷新此页面数据。
    public static boolean forceRefresh =false;

    @ViewInject(R.id.userName)
    private TextView userNameView;

    @ViewInject(R.id.userId)
    private TextView userIdView;

    @ViewInject(R.id.balanceAccount)
    private TextView balanceView;

    @ViewInject(R.id.myOrders)
    private TextView ordersView;

    @ViewInject(R.id.myCoupons)
    private TextView couponsView;

    @ViewInject(R.id.myPoints)
    private TextView pointsView;

    @ViewInject(R.id.myGifts)
    private TextView giftsView;

    @ViewInject(R.id.userSetting)
    private LinearLayout userSettingLayout;

    @ViewInject(R.id.setting)
    private ImageView settingIcon;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_center, container, false);
        ViewUtils.inject(this,view);

        // Must come after inject, because the listeners are set on injected views.
        bindClickListeners();
        ViewGroup parent = (ViewGroup) view.getParent();
        if(parent != null)
            parent.removeView(view);

        DebugLog.error(TAG,"onCreateView");

        refreshReceiver = new PersonalCenterRefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lordelix.action.ACTION_REFRESH_DATA");
        // Both actions lead to the same reload, so a general refresh or a successful daily sign-in
        // both update the counts.
        filter.addAction("everyday_sign_success");
        AppUtils.registerNotExported(getActivity(), refreshReceiver, filter);

        return view;
    }

    class PersonalCenterRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // action must be non-null because equals is called on it; the two branches perform the
            // same reload.
            if (action.equals("com.lordelix.action.ACTION_REFRESH_DATA")) {
                loadPersonalInfo();
            }else if(action.equals("everyday_sign_success")){
                loadPersonalInfo();
            }
        }
    }

    private PersonalCenterRefreshReceiver refreshReceiver;

    /**
     * Each clicked view is routed through the switch below by its id; an id with no matching case
     * does nothing.
     */
    @OnClick ({2131558966,2131558968,2131558972,2131558976,2131558980,2131558984,2131558988,2131558992,2131558758})
    public void click(View view)
    {
        switch (view.getId())
        {
            case R.id.myService:
                ((NetBaseActivity)getActivity()).jumpToMyService(null);
                break;
            case R.id.balanceAccountFrame:
                ((NetBaseActivity)getActivity()).jumpActivity(AccontBalanceActivity.class,true);
                break;
            case R.id.myOrdersFrame:
                ((NetBaseActivity)getActivity()).jumpActivity(PersonalOrderActivity.class,true);
                break;
            // The coupon and gift screens receive fromPersonalCenter true in their bundle; the
            // other targets get no extras.
            case R.id.myCouponsFrame:
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromPersonalCenter",true);
                ((NetBaseActivity)getActivity()).jumpActivity(MyCouponActivity.class,bundle,true);
                break;
            case R.id.myPointsFrame:
                ((NetBaseActivity)getActivity()).jumpActivity(MyPointActivity.class,true);
                break;
            case R.id.myGiftsFrame:
                Bundle giftBundle = new Bundle();
                giftBundle.putBoolean("fromPersonalCenter",true);
                ((NetBaseActivity)getActivity()).jumpActivity(MyGiftListActivity.class,giftBundle,true);
                break;
            case R.id.invatePrizesFrame:
                HotPicJumper.openInvitePage((BaseActivity)getActivity());
                break;
        }
    }

    /**
     * Posts device_type "app" to the member service's member_home endpoint. The response goes to
     * PersonalCenterInfoCallback, which gets both this fragment and its activity.
     */
    private void loadPersonalInfo(){
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("device_type", "app");
        NetRequest.post(getActivity(), Constant.getMemberServiceUrl() + "member_home", new PersonalCenterInfoCallback(this, (NetBaseActivity) getActivity()), map);
    }
    /**
     * While null, becoming visible triggers a load in setUserVisibleHint.
     */
    PersonalInfoBean personalInfo ;

    /**
     * info and each field read here must be non-null. The five counts go through bindCount so that
     * zero values show as blank.
     */
    final void bindPersonalInfo(PersonalInfoBean info){
        userNameView.setText(info.user_name);
        userIdView.setText(info.uid);
        bindCount(balanceView,info.amount_total);
        bindCount(ordersView,info.uncheck_order_count);
        bindCount(couponsView,info.my_coupons_exchange_count);
        bindCount(pointsView,info.amount_score_trade);
        bindCount(giftsView,info.my_gift_exchange_count);
    }



    /**
     * count must be non-null. Only the exact string "0" is blanked, so "0.00" or "00" still
     * appear, and an amount_total of "12.50" shows as 12.50.
     */
    public void bindCount(TextView countView,String count){
        if(!count.equals("0")){
            countView.setText(count);
        }else{
            countView.setText("");
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads when the fragment becomes visible and either nothing is loaded yet or forceRefresh
        // is set; forceRefresh is not cleared here.
        if((personalInfo ==null || forceRefresh) && isVisibleToUser){
            loadPersonalInfo();
        }
    }

    public void bindClickListeners(){
        userSettingLayout.setOnClickListener(new PersonalCenterInfoClickListener(this));
        settingIcon.setOnClickListener(new PersonalCenterSettingClickListener (this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreateView, after the base onDestroy has run.
        getActivity().unregisterReceiver(refreshReceiver);
    }

}
