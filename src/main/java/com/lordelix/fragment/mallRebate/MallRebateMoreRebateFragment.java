/*
 * Shows a paged grid of double-rebate shops from the double_rebate_shops service, with loading,
 * retry and empty states layered over it. onCreateView reads the arguments, wires the views and
 * builds a GridPager whose loadPage override forwards to this fragment's loadPage, which the retry
 * button also calls. successCallBack parses the reply into moreRebateList and sets loadSuccess.
 * requestFinish reads both to choose the visible state and to feed the pager. A reply missing
 * listdata or page counts as a failure, just like a request error, so the pager then gets an empty
 * list.
 */
package com.lordelix.fragment.mallRebate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.widget.xlistview.GridPager;
import com.lordelix.model.mallRebate.MoreRebateBean;
import com.lordelix.model.mallRebate.MoreRebateListBean;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.LoginChecker;
import app.ui.MoreRebateAdapter;
import app.ui.RequestCallback;

public class MallRebateMoreRebateFragment extends BaseFragment {
	public PullToRefreshGridView pullView;

	public RelativeLayout stateLayout;

	public LinearLayout resultLayout;

	public TextView retryButton;

	public ProgressBar loadingBar;

	public LinearLayout emptyView;

	public MoreRebateListBean moreRebateList;

	/**
	 * One list given to both MoreRebateAdapter and GridPager, so the pager's changes to it are
	 * what the grid shows.
	 */
	public ArrayList<MoreRebateBean> items = new ArrayList<MoreRebateBean>();

	public GridView gridView;

	/**
	 * Rows per page, sent as page_rows and used as the pager's page size.
	 */
	public int pageSize = 20;

	public String typeId = "";

	public int pageIndex = 1;

	public String keyWord;

	/**
	 * Only the exact value "doubleRebate" changes the request, by adding sp.
	 */
	public String doubleRebate;

	public MoreRebateAdapter moreRebateAdapter;

	/**
	 * Outcome of the latest request, shared by requestFailure, successCallBack and requestFinish.
	 */
	public boolean loadSuccess = true;

	public boolean isHistory;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Bundle bundle = getArguments();
		// A missing key makes getString return null, which loadPage's isEmpty checks treat as
		// empty; a missing isHistory reads as false.
		if (bundle != null) {
			typeId = bundle.getString("id");
			keyWord = bundle.getString("keyWord");
			doubleRebate = bundle.getString("doubleRebate");
			isHistory = bundle.getBoolean("isHistory");
		}

		View v = inflater.inflate(R.layout.fragment_mall_rebate_more_rebate, container, false);
		pullView = (PullToRefreshGridView) v
				.findViewById(R.id.prl_products_gridView);
		stateLayout = (RelativeLayout) v.findViewById(R.id.rl_state_view);
		resultLayout = (LinearLayout) v.findViewById(R.id.ll_gridView_result);
		retryButton = (TextView) v.findViewById(R.id.tv_retry);
		loadingBar = (ProgressBar) v.findViewById(R.id.pgb_loading);
		emptyView = (LinearLayout) v
				.findViewById(R.id.rl_search_products_empty_view);
		retryButton.setOnClickListener(this::onRetryClick);
		gridView = pullView.getRefreshableView();
		moreRebateAdapter = new MoreRebateAdapter(getActivity(), items);
		// The override runs GridPager's own loadPage first, then this fragment's request for the
		// same page.
		pageHelper = new GridPager<MoreRebateBean>(getActivity(),
			items, pullView, pageSize) {
			@Override
			public void loadPage(int page) {
				super.loadPage(page);
				MallRebateMoreRebateFragment.this.loadPage(page);
			}
		};
		pageHelper.setShowDialogEnabled(false);
		gridView.setAdapter(moreRebateAdapter);
		ViewGroup p = (ViewGroup) v.getParent();
		if (p != null) {
			p.removeView(v);
		}
		return v;
	}

	public GridPager<MoreRebateBean> pageHelper;

	/**
	 * Retry always restarts from page 1.
	 */
	private void onRetryClick(View view) {
		showLoading();
		loadPage(1);
	}

	public final void showLoading() {
		stateLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
		loadingBar.setVisibility(View.VISIBLE);
	}

	public final void showContent() {
		stateLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
	}

	public final void hideAll() {
		stateLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.GONE);
		loadingBar.setVisibility(View.GONE);
	}

	public final void loadPage(final int page) {
		// Only the first page shows the spinner overlay; later pages hide the overlay entirely.
		if(page == 1) {
			showLoading();
		} else {
			hideAll();
		}
		HashMap<String, String> param = new HashMap<String, String>();

		param.put("page_index", String.valueOf(page));
		param.put("page_rows", String.valueOf(pageSize));
		// v2 is sent with the same value on every request.
		param.put("v2", "1");
		if (!TextUtils.isEmpty(keyWord)) {
			param.put("keywords", keyWord);
			param.put("do_search","1");
		}else{
			param.put("do_search","0");
		}
		// isEmpty handles a null doubleRebate before equals is called, so a missing argument
		// simply adds no sp.
		if (!TextUtils.isEmpty(doubleRebate)&&doubleRebate.equals("doubleRebate")) {
			param.put("sp", "app_xsg_android");
		}

		if (isHistory) {
			param.put("at", "history");
		} else {
			param.put("at", "search");
		}

		HttpHelper.post(MallRebateMoreRebateFragment.this.getActivity(),
				Constant.getPublicServiceUrl() + "double_rebate_shops",
				new RequestCallback() {
					@Override
					public void requestFailure(String msg) {
						// The message is shown only while the fragment still has an activity.
						if (getActivity() != null)
							((LoginChecker) getActivity()).show(msg);
						loadSuccess = false;
					}

					@Override
					public void requestFinish() {
						super.requestFinish();
						// For page 1, a failure keeps the state overlay with the result block, and
						// success hides the overlay and attaches the empty view.
						if (page == 1) {
							if (!loadSuccess) {
								// show error page
								showContent();
							} else {
								// show empty page
								hideAll();
								pullView.setEmptyView(emptyView);
							}
						}
						// When loadSuccess is true, listdata and page are both non-null, because
						// successCallBack checks both before setting it.
						if (loadSuccess) {
							pageHelper.onDataLoaded(moreRebateList.listdata,
									moreRebateAdapter, moreRebateList.page.totalRows,
									loadSuccess);
						}else{
							// Any failure, on any page, gives the pager a new empty list and a
							// total of 0 rather than null.
							pageHelper.onDataLoaded(new ArrayList<MoreRebateBean>(),
									moreRebateAdapter, 0,
									loadSuccess);
						}

					}

					@Override
					public void successCallBack(String json) {
						Gson gson = new Gson();
						moreRebateList = gson.fromJson(json, MoreRebateListBean.class);
						// loadSuccess is set true only here, when listdata and page are present;
						// any other reply sets it false for requestFinish.
						if (moreRebateList != null && moreRebateList.listdata != null
								&& moreRebateList.page != null) {
							loadSuccess = true;
							if (null != moreRebateList.page) {
								// The total is given to the adapter here, before requestFinish
								// passes the rows to the pager.
								moreRebateAdapter.setTotalCount(moreRebateList.page.totalRows);
							}
						} else {
							loadSuccess = false;
						}

					}
				}, param);
	}

}
