/*
 * Shows one redeemed gift, received as a serialized "bean" extra in the launching intent. onCreate
 * sets the title, inflates and injects the views, then either closes with an empty-data message or
 * calls fillViews to render the gift's status, time, cost, count, notes and extra-info list. The
 * options menu goes back, goes to the main screen, or opens customer service with this gift's
 * title and id.
 */
package com.lordelix.activity.exchangeGift;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.MainActivityGroup;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.util.AppUtils;
import com.lordelix.base.view.ListViewInScrollView;
import com.lordelix.exchange.adapter.GiftNoteAdapter;
import com.lordelix.model.exchangeGift.MyGiftBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

public class MyGiftDetailActivity extends NetBaseActivity {
	@ViewInject(R.id.title) private TextView titleView;
	@ViewInject(R.id.status) private TextView statusView;
	@ViewInject(R.id.time) private TextView timeView;
	@ViewInject(R.id.exchangedWay) private TextView exchangedWayView;
	@ViewInject(R.id.exchangedNum) private TextView exchangedNumView;
	@ViewInject(R.id.remark) private TextView remarkView;
	@ViewInject(R.id.listView) private ListViewInScrollView listView;
	@ViewInject(R.id.noteFrame) private RelativeLayout noteFrame;
	
	private MyGiftBean giftBean;
	private GiftNoteAdapter otherInfoAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title is assigned before super.onCreate, so it is already in place during the base
		// class's creation.
		title = getResources().getString(R.string.myGiftDetailTitle);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_gift_detail);
		// Injection must follow setContentView, because the annotated fields are looked up in the
		// inflated layout.
		ViewUtils.inject(this);
		
		getOverflowMenu();
		giftBean = (MyGiftBean)getIntent().getSerializableExtra("bean");
		// A missing extra ends the screen before fillViews runs, so later code can assume giftBean
		// is non-null.
		if (giftBean==null) {
			show(R.string.emptyData);
			finish();
		}else {
			fillViews();
		}
	}

	private void fillViews(){
		titleView.setText(giftBean.title);
		//兑换状态  -1=>等待处理 0=>已拒绝 1=>申请成功
		if (giftBean.status != null) {
			// Any status other than these three leaves the view as laid out. Rejected changes only
			// the text and background, keeping the default text color.
			if (giftBean.status.equals("-1")) {
				statusView.setText(getString(R.string.waitingProcess));
				statusView.setTextColor(getResources().getColor(R.color.orangeColor));
				statusView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.left_right_ring_orange_border_background));
			}else if (giftBean.status.equals("0")) {
				statusView.setText(getString(R.string.rejected));
				statusView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.left_right_ring_gray_border_background));
			}else if (giftBean.status.equals("1")) {
				statusView.setText(getString(R.string.applySuccess));
				statusView.setTextColor(getResources().getColor(R.color.greenColor));
				statusView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.left_right_ring_green_border_background));
			}
		}
		
		// add_time holds seconds and is scaled to milliseconds for formatting, for example
		// "1500000000" becomes 1500000000000.
		long millis = Long.parseLong(giftBean.add_time) * 1000;
		timeView.setText(AppUtils.formatDate(millis));
		
		// For score, cost is shown in units of ten thousand with one decimal, for example cost
		// "25000" gives 2.5 and then "2.5" plus the unit string. Rebate and jifenbao show the raw
		// cost. Any other source leaves the view unset.
		String tenThousandScoreUnit = getResources().getString(R.string.tenThousandScore);
		//兑换方式 score(换算成1万积分的单位)、rebate、jifenbao
		if (giftBean.exchange_from.equals("score")) {
			//以1万积分为单位
			String score = String.format("%.1f", Long.valueOf(giftBean.cost)/10000.00);
			exchangedWayView.setText(score + tenThousandScoreUnit);
		}else if (giftBean.exchange_from.equals("rebate")) {
			String rebateUnit = getResources().getString(R.string.rebate);
			exchangedWayView.setText(giftBean.cost + rebateUnit);
		}else if (giftBean.exchange_from.equals("jifenbao")) {
			String jifenBaoUnit = getResources().getString(R.string.jifenBao);
			exchangedWayView.setText(giftBean.cost + jifenBaoUnit);
		}
		
		//已兑换数量
		exchangedNumView.setText(giftBean.exchange_count);
		
		// An empty note hides the whole note frame rather than showing a blank remark.
		if (!giftBean.notes.equals("")) {
			remarkView.setText(giftBean.notes);
		}else {
			noteFrame.setVisibility(View.GONE);
		}
		
		//额外信息
		otherInfoAdapter = new GiftNoteAdapter(MyGiftDetailActivity.this, giftBean.other_info);
		listView.setAdapter(otherInfoAdapter);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_common, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The contact-service case sends the gift's title, its gift_id as goodsid, and type "gift"
		// so the service screen knows what is being asked about.
		switch(item.getItemId()){
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.goHomePage:
				jumpActivity(MainActivityGroup.class, false);
				break;
			case R.id.contactService:
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("title", giftBean.title);
				params.put("goodsid", giftBean.gift_id);
				params.put("type", "gift");
				jumpToMyService(params);
				break;
		}
		// True is returned for every item, including unmatched ones, so selection never falls
		// through to the default handling.
		return true;
	}
}
