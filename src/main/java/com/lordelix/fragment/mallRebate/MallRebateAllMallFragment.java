/*
 * Shows a paged grid of shops from the shop_list service, with a loading, retry and empty state
 * layered over it. onCreateView reads the arguments bundle, wires the views and builds a GridPager
 * whose loadPage override forwards to this fragment's loadPage, which the retry button also calls.
 * Each request posts a parameter map. successCallBack parses the reply into shopList and sets
 * loadSuccess. requestFinish then reads both fields to choose the visible state and to hand the
 * rows to the pager. The items list is shared by ShopAdapter and the pager.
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
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.widget.xlistview.GridPager;
import com.lordelix.model.exchangeGift.ShopSimpleBean;
import com.lordelix.model.mallRebate.ShopListBean;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.HttpHelper;
import app.ui.LoginChecker;
import app.ui.RequestCallback;
import com.lordelix.adapter.mallrebate.ShopAdapter;

public class MallRebateAllMallFragment extends BaseFragment {
	public PullToRefreshGridView pullView;

	public RelativeLayout stateLayout;

	public LinearLayout resultLayout;

	public TextView retryButton;

	public ProgressBar loadingBar;

	public LinearLayout emptyView;

	/**
	 * Parsed body of the latest reply, written by successCallBack and read by requestFinish of the
	 * same request.
	 */
	public ShopListBean shopList;

	/**
	 * One list given to both ShopAdapter and GridPager, so whatever the pager puts in it is what
	 * the grid shows.
	 */
	public ArrayList<ShopSimpleBean> items = new ArrayList<ShopSimpleBean>();

	public GridView gridView;

	/**
	 * Rows per page, sent as page_rows and given to GridPager as its page size.
	 */
	public int pageSize = 60;

	public String typeId = "";

	public int pageIndex = 1;

	public String keyWord = "";

	public ShopAdapter shopAdapter;

	public String from;

	public String shopsType;

	public int hasData = 0;

	/**
	 * Outcome of the latest request, shared by its callbacks; starts true and is overwritten by
	 * successCallBack or requestFailure before requestFinish reads it.
	 */
	public boolean loadSuccess = true;
	public boolean isHistory;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A missing key makes getString return null, replacing the empty defaults. loadPage tests
		// these with TextUtils.isEmpty, which treats null and empty alike. A missing isHistory
		// reads as false, so "at" becomes search.
		Bundle bundle = getArguments();
		if (bundle != null) {
			typeId = bundle.getString("id");
			keyWord = bundle.getString("keyWord");
			from = bundle.getString("from");
			shopsType = bundle.getString("isShopsType");
			isHistory = bundle.getBoolean("isHistory");
		}

		View v = inflater.inflate(R.layout.fragment_mall_rebate_all_mall, container, false);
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
		shopAdapter = new ShopAdapter(getActivity(), items);

		// The override runs GridPager's own loadPage first, then this fragment's request for the
		// same page number.
		pageHelper = new GridPager<ShopSimpleBean>(getActivity(),
			items, pullView, pageSize) {
			@Override
			public void loadPage(int page) {
				super.loadPage(page);
				MallRebateAllMallFragment.this.loadPage(page);
			}
		};
		pageHelper.setShowDialogEnabled(false);
		gridView.setAdapter(shopAdapter);
		ViewGroup p = (ViewGroup) v.getParent();
		if (p != null) {
			p.removeView(v);
		}
		return v;
	}

	public GridPager<ShopSimpleBean> pageHelper;

	/**
	 * Retry always restarts from page 1; loadPage calls showLoading again for that page.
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

	/**
	 * Keeps the state overlay and the result block visible with the spinner hidden; requestFinish
	 * uses it when page 1 fails.
	 */
	public final void showContent() {
		stateLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
	}

	/**
	 * Hides the whole overlay so the grid itself shows; used before later pages and after a
	 * successful first page.
	 */
	public final void hideAll() {
		stateLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.GONE);
		loadingBar.setVisibility(View.GONE);
	}

	public final void loadPage(final int page) {
		// Only the first page covers the grid with the spinner; later pages load behind no
		// overlay.
		if(page == 1) {
			showLoading();
		} else {
			hideAll();
		}
		HashMap<String, String> param = new HashMap<String, String>();
		if (!TextUtils.isEmpty(typeId)) {
			param.put("type_id", typeId);
		}
		param.put("page_index", String.valueOf(page));
		param.put("page_rows", String.valueOf(pageSize));
		if (!TextUtils.isEmpty(keyWord)) {
			param.put("keywords", keyWord);
		}
		// sp depends on from and shopsType. With from set and shopsType empty it is
		// app_shop_android. With shopsType equal to "shopsType" it is app_shop_group_android. Any
		// other shopsType, or an empty from, sends no sp.
		if (!TextUtils.isEmpty(from)) {
			if (!TextUtils.isEmpty(shopsType)) {
				if (shopsType.equals("shopsType")) {
					param.put("sp", "app_shop_group_android");
				}
			} else {
				param.put("sp", "app_shop_android");
			}
		}
		if (isHistory) {
			param.put("at", "history");
		} else {
			param.put("at", "search");
		}

		// requestFinish reads the loadSuccess and shopList left by successCallBack or
		// requestFailure. successCallBack sets loadSuccess to true only when the response has
		// both listdata and page info, and to false otherwise.
		HttpHelper.post(MallRebateAllMallFragment.this.getActivity(),
				Constant.getPublicServiceUrl() + "shop_list",
				new RequestCallback() {
					@Override
					public void requestFailure(String msg) {
						// Any exception from the LoginChecker cast or the show call is dropped, so
						// loadSuccess is still set to false below.
						try {
							((LoginChecker) getActivity()).show(msg);
						}catch (Exception e){}
						loadSuccess = false;
					}

					@Override
					public void requestFinish() {
						super.requestFinish();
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
						if (loadSuccess) {
							if (page == 1) {
								pullView.setEmptyView(emptyView);
							}
							// On success the parsed rows, the adapter and the total row count go
							// to the pager; page 1 also gets the empty view, so an empty listdata
							// shows it.
							pageHelper.onDataLoaded(shopList.listdata,
									shopAdapter, shopList.page.totalRows,
									loadSuccess);
						} else {
							if (page == 1) {
								// show error page
								showContent();
							} else {
								// auto page hide
								pageHelper.onDataLoaded(null, shopAdapter,0, loadSuccess);
							}
						}

					}

					@Override
					public void successCallBack(String json) {
						DebugLog.info("json", json);
						Gson gson = new Gson();
						shopList = gson.fromJson(json, ShopListBean.class);
						loadSuccess = shopList != null && shopList.listdata != null
								&& shopList.page != null;
						if (loadSuccess) {
							if (null != shopList.page) {
								// The total is given to the adapter here, before requestFinish
								// passes the rows to the pager.
								shopAdapter.setTotalCount(shopList.page.totalRows);
							}
						}
						// new_message is shown in a dialog whenever the body parsed, even if
						// listdata or page is missing.
						if(shopList != null){
							if(shopList.new_message != null){
								((LoginChecker)getActivity()).showCommonAlertDialog(shopList.new_message);
							}
						}


					}
				}, param);
	}

}
