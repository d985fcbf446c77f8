package com.lordelix.activity.personalCenter;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lordelix.R;
import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.adapter.personal.ScoreDetailAdapter;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.personalCenter.DetailScoreBean;
import com.lordelix.model.personalCenter.MyScore;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import com.lordelix.base.common.Constant;

/**
 *
 * 积分明细
 */
public class AvailablePointActivity extends NetBaseActivity {

	public static final String TAG = AvailablePointActivity.class.getSimpleName();

	@ViewInject(R.id.listView) private XListViewWithOutFoot listView;
	FootPager<DetailScoreBean> listViewListener;
	ScoreDetailAdapter adapter;
	MyScore scoreInfo;
	ArrayList<DetailScoreBean> scoreDetails = new ArrayList<DetailScoreBean>();
	private int pageSize = 10;
	boolean requestSucceeded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate runs, so the title is already set while the base class
		// initialises.
		title = this.getResources().getString(R.string.availableDetail);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_available_point);
		// Must come after setContentView: the injected listView field stays null until the layout
		// is inflated, and initList would then fail.
		ViewUtils.inject(this);
		getOverflowMenu();
		initList();
	}
	
	public void initList() {
		// Replaces the field's initial list with a fresh one and passes that same instance to both
		// the adapter and the paging listener, so rows the listener adds are what the adapter
		// shows.
		this.scoreDetails = new ArrayList<DetailScoreBean>();
		adapter = new ScoreDetailAdapter(this, this.scoreDetails);
		listView.setPullLoadEnable(true);
		// The listener gets the same pageSize used in loadScoreReport, so paging and the requested
		// row count agree.
		listViewListener = new AvailablePointLoadListener(this, this, this.scoreDetails, this.listView, this.pageSize);
		listView.setXListViewListener(listViewListener);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Posts one page of the score report; for page 2 the parameters are page_index "2" and
	 * page_rows "10", and AvailablePointCallback handles the reply.
	 */
	public void loadScoreReport(int page) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("page_index", String.valueOf(page));
		param.put("page_rows", String.valueOf(this.pageSize));
		NetRequest.post(this, Constant.getMemberServiceUrl() + "score_report", new AvailablePointCallback(this), param);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_common, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.onBackPressed();
			break;
		case R.id.goHomePage:
			this.jumpActivity(MainActivity.class, false);
			break;
		case R.id.contactService:
			this.jumpToMyService(null);
			break;
		default:
			break;
		}
		// Returns true for every item, including ids the switch does not match.
		return true;
	}
}
