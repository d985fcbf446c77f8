/*
 * Shows a paged grid of coupons from the coupon_list service, with loading, retry and empty states
 * layered over it. onCreateView reads the arguments, wires the views and builds a GridPager whose
 * loadPage override forwards to this fragment's loadPage, which the retry button also calls. Each
 * request posts page, keyword and source parameters. successCallBack parses the reply into
 * couponList; requestFinish then picks the visible state and passes rows to the pager. The items
 * list is shared by CouponAdapter and the pager.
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
import com.lordelix.model.mallRebate.CuponBean;
import com.lordelix.model.mallRebate.CuponListBean;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;

import com.lordelix.adapter.mallrebate.CouponAdapter;
import app.ui.HttpHelper;
import app.ui.LoginChecker;
import app.ui.RequestCallback;

public class MallRebateCuponFragment extends BaseFragment {
	public PullToRefreshGridView pullView;

	public RelativeLayout stateLayout;

	public LinearLayout resultLayout;

	public TextView retryButton;

	public ProgressBar loadingBar;

	public LinearLayout emptyView;

	/**
	 * Latest parsed reply. It keeps the value from an earlier request until a later
	 * successCallBack replaces it.
	 */
	public CuponListBean couponList;

	/**
	 * One list given to both CouponAdapter and GridPager, so the pager's changes to it are what
	 * the grid shows.
	 */
	public ArrayList<CuponBean> items = new ArrayList<CuponBean>();

	public GridView gridView;

	/**
	 * Rows per page, sent as page_rows and used as the pager's page size.
	 */
	public int pageSize = 20;

	public String typeId = "";

	public int pageIndex = 1;

	public String keyWord;

	public CouponAdapter couponAdapter;

	public String from;

	public int hasData = 0;

	/**
	 * Shared by the request callbacks: requestFailure sets it false, and successCallBack sets it
	 * true only when listdata is present.
	 */
	public boolean loadSuccess = true;

	public boolean isHistory;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Bundle bundle = getArguments();
		// A missing key makes getString return null; loadPage's TextUtils.isEmpty checks treat
		// that as empty. A missing isHistory reads as false.
		if (bundle != null) {
			typeId = bundle.getString("id");
			keyWord = bundle.getString("keyWord");
			from = bundle.getString("from");
			isHistory = bundle.getBoolean("isHistory");
		}

		View v = inflater.inflate(R.layout.fragment_mall_rebate_cupon, container, false);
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
		couponAdapter = new CouponAdapter(getActivity(), items);

		// The override runs GridPager's own loadPage first, then this fragment's request for the
		// same page.
		pageHelper = new GridPager<CuponBean>(getActivity(),
			items, pullView, pageSize) {
			@Override
			public void loadPage(int page) {
				super.loadPage(page);
				MallRebateCuponFragment.this.loadPage(page);
			}
		};
		pageHelper.setShowDialogEnabled(false);
		gridView.setAdapter(couponAdapter);
		ViewGroup p = (ViewGroup) v.getParent();
		if (p != null) {
			p.removeView(v);
		}
		return v;
	}

	public GridPager<CuponBean> pageHelper;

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
		// do_search is 1 with keywords and 0 without, so it is sent on every request.
		if (!TextUtils.isEmpty(keyWord)) {
			param.put("keywords", keyWord);
			param.put("do_search","1");
		}else{
			param.put("do_search","0");
		}
		// sp is sent only when from is exactly "coupon"; any other or empty value sends none.
		if (!TextUtils.isEmpty(from)) {
			if (from.equals("coupon")) {
				param.put("sp", "app_coupon_android");
			}
		}

		if (isHistory) {
			param.put("at", "history");
		} else {
			param.put("at", "search");
		}

		HttpHelper.post(MallRebateCuponFragment.this.getActivity(),
				Constant.getPublicServiceUrl() + "coupon_list",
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
						// Rows reach the pager only when some parsed reply with page info exists,
						// and loadSuccess goes with them as the success flag.
						if(couponList != null && couponList.page != null) {
							pageHelper.onDataLoaded(couponList.listdata,
									couponAdapter, couponList.page.totalRows,
									loadSuccess);
						}
					}

					@Override
					public void successCallBack(String json) {
						Gson gson = new Gson();
						couponList = gson.fromJson(json, CuponListBean.class);
						// A reply without listdata leaves loadSuccess unchanged; page only adds
						// the total count for the adapter.
						if (couponList != null && couponList.listdata != null) {
							loadSuccess = true;
							if (null != couponList.page) {
								couponAdapter.setTotalCount(couponList.page.totalRows);
							}
						}
					}
				}, param);
	}

}
