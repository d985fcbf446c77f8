/*
 * Shows the member's available and total points and routes taps on this screen to other screens.
 * Points are requested from the member service's score_report endpoint on every onResume, so the
 * figures are fetched on first display and again whenever the user comes back. MyPointCallback
 * receives the response, and showScore writes the two values into the text views. Four frames get
 * listener objects built with this activity, while the exchange and coupon frames are handled by
 * the annotated click method.
 */
package com.lordelix.activity.personalCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.MainActivityGroup;
import com.lordelix.activity.exchangeGift.ExchangeGiftActivity;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.model.personalCenter.MyScore;
import com.lordelix.model.personalCenter.MyScoreBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import com.lordelix.base.common.Constant;

/**
 * 我的积分
 */
public class MyPointActivity extends NetBaseActivity {

    public static final String TAG = MyPointActivity.class.getSimpleName();

    @ViewInject(R.id.availablePoint)
    private TextView availablePoint;

    @ViewInject(R.id.totalPoint)
    private TextView totalPoint;

    @ViewInject(R.id.attendance)
    private RelativeLayout attendanceFrame;

    @ViewInject(R.id.invate)
    private RelativeLayout inviteFrame;

    @ViewInject(R.id.availablePointFrame)
    private RelativeLayout availablePointFrame;

    @ViewInject(R.id.toatlPointFrame)
    private RelativeLayout totalPointFrame;

    MyScore score;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = getResources().getString(R.string.myPoint);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_point);
        // Must run after setContentView and before bindClickListeners, since the frames it injects
        // are dereferenced there.
        ViewUtils.inject(this);
        getOverflowMenu();

        bindClickListeners();
    }

    /**
     * Bound through the xUtils annotation by ViewUtils.inject; the other four frames get explicit
     * listener objects instead.
     */
    @OnClick(value = {R.id.exchangeFrame, R.id.getCouponFrame})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.exchangeFrame:
                jumpActivity(ExchangeGiftActivity.class, true);
                break;
            case R.id.getCouponFrame:
                // Rather than starting an activity, this broadcasts the target tab id and the
                // showCupon flag to whatever receiver handles this action, then finishes so this
                // screen is closed.
                Intent intent = new Intent("com.lordelix.action.ACTION_TAB_CHANGE");

                intent.putExtra("tabId", R.id.tabMallRebate);
                intent.putExtra("showCupon", true);
                sendBroadcast(intent);
                finish();
                break;
            default:
                break;
        }
    }


    public void bindClickListeners() {
        availablePointFrame.setOnClickListener(new MyPointAvailableClick(this));
        totalPointFrame.setOnClickListener(new MyPointTotalClick(this));
        attendanceFrame.setOnClickListener(new MyPointSignInClick(this));
        inviteFrame.setOnClickListener(new MyPointActionClick(this));
    }



    public void loadScore() {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("device_type", "app");
        // Only device_type is sent; the endpoint name is appended to the member service base URL.
        NetRequest.post(this, Constant.getMemberServiceUrl() + "score_report",new MyPointCallback(this,this), params);
    }

    public void showScore(MyScoreBean data) {
        // amount_score_trade fills the available figure and amount_score fills the total.
        availablePoint.setText(data.amount_score_trade);
        totalPoint.setText(data.amount_score);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate refreshes the points after returning from another
        // screen, for example the gift exchange screen.
        loadScore();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.goHomePage:
                jumpActivity(MainActivityGroup.class, false);
                break;
            case R.id.contactService:
                jumpToMyService(null);
                break;
        }
        return true;
    }
}
