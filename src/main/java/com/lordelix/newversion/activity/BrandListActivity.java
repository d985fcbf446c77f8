/*
 * Shows a paged list of brands, following the same request and paging pattern as the announcement
 * list, with an added error layout and retry. loadPage posts page_index and page_rows. The success
 * callback parses the response into brandList and sets loaded to whether parsing produced a bean.
 * requestFinish hides the loading layout on page 1 and shows either the error layout or attaches
 * the empty view. It then passes brand rows to loadMoreHelper or reports a failed page. The retry
 * button hides the error layout, shows loading again and restarts from page 1.
 */
package com.lordelix.newversion.activity;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.HttpHelper;
import app.ui.ItemType;
import app.ui.LoadMoreHelper;
import app.ui.MenuItemClickListener;
import app.ui.RankingAdapter;
import app.ui.RequestCallback;
import app.ui.StatusBarUtil;

import com.norvelix.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.base.activity.BaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.model.superRebate.SuperRebateBrandInfoBean;
import com.lordelix.model.superRebate.SuperRebateBrandListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrandListActivity extends BaseAppCompatActivity {
	public CommonTitleBar titleBar;
	public AutoLoadMoreRecyclerView recyclerView;
	public LinearLayout loadingView; // 正在加载布局
	public RelativeLayout errorView; // 错误布局
	public TextView retryButton; // 重试按钮

	public LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>> loadMoreHelper;

	public SuperRebateBrandListBean brandList; // 品牌类表
	public List<Pair<ItemType, Object>> items;

	public int pageRows = 20; // 每页记录数

	public LinearLayout emptyView; // 无优惠数据布局

	public boolean loaded = false; // 是否可以显示列表了

	public RankingAdapter adapter;

	/**
	 * The items list is created in the constructor so that it already exists when onCreate passes
	 * it to both the adapter and the helper.
	 */
	public BrandListActivity() {
		super();
		items = new ArrayList<Pair<ItemType, Object>>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ab);
		StatusBarUtil.applyTransparentStatusBar(this);
		titleBar = (CommonTitleBar) findViewById(R.id.Lv);
		recyclerView = (AutoLoadMoreRecyclerView) findViewById(R.id.Wc);
		loadingView = (LinearLayout) findViewById(R.id.yd);
		errorView = (RelativeLayout) findViewById(R.id.so);
		retryButton = (TextView) findViewById(R.id.qo);
		emptyView = (LinearLayout) findViewById(R.id.P4);

		//标题栏设置
		titleBar.setBGPic(R.mipmap.ua);
		ArrayList<CommonTitleBarMenuItem> menuItems = new ArrayList<>();
		menuItems.add(new CommonTitleBarMenuItem(R.mipmap.a3, getResources().getString(R.string.O4)));
		titleBar.setMenuItems(menuItems);
		titleBar.setTitleBarMenuItemClickListener(new MenuItemClickListener() {
			@Override
			public void onMenuItemClicked(int position) {
				if (position == 0) {
					jumpActivity(PersonalOrderActivity.class, true);
				}
			}
		});

		adapter = new RankingAdapter(this, items);
		recyclerView.setAdapter(adapter);

		// The helper shares items with the adapter and calls loadPage whenever another page is
		// needed.
		loadMoreHelper = new LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemType, Object>>(recyclerView, adapter, new LoadMoreHelper.PageLoadListener() {
			@Override
			public void onPageLoad(int page) {
				loadPage(page);
			}
		}, pageRows, items);

		//请求服务器获取品牌
		loadPage(1);

		// Shows the loading layout for the first page; requestFinish hides it when page 1
		// completes.
		loadingView.setVisibility(View.VISIBLE);

		// A retry always reloads from page 1, which is the only page whose failure shows the error
		// layout.
		retryButton.setOnClickListener(view -> {
			errorView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadPage(1);
		});
	}

	public final void loadPage(final int page) {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("page_index", String.valueOf(page));
		hashMap.put("page_rows", String.valueOf(pageRows));

		HttpHelper.post(this, Constant.getPublicServiceUrl() + "super_brand", new RequestCallback() {

			@Override
			public void successCallBack(String json) {

				brandList = new Gson().fromJson(json, SuperRebateBrandListBean.class);
				// A null parse result counts as a failed load, in the same way as a request
				// failure.
				loaded = brandList != null;
			}

			@Override
			public void requestFailure(String error) {
				loaded = false;
			}

			@Override
			public void requestOffLine() {
				super.requestOffLine();
				loadMoreHelper.onPageLoadFailed(page);
			}

			@Override
			public void requestFinish() {
				super.requestFinish();

				if (page == 1) {
					loadingView.setVisibility(View.GONE);

					// On a failed first page the retry layout is shown instead of the empty
					// layout, so an error is never displayed as "no brands".
					if (!loaded) {
						errorView.setVisibility(View.VISIBLE);
					} else {
						// 错误或无网络时不能显示空布局
						recyclerView.setEmptyView(emptyView);
					}
				}

				// load more or update
				if (loaded) {
					List<Pair<ItemType, Object>> items = new ArrayList<>();
					// Assumes brand_list is non-null whenever loaded is true; each brand becomes
					// one SuperRebateBrandItem row.
					for (SuperRebateBrandInfoBean card : brandList.brand_list) {
						items.add(new Pair<>(ItemType.SuperRebateBrandItem, card));
					}
					loadMoreHelper.onPageLoaded(page, items);
				} else {
					// Failures on pages after the first are left to the helper, and no error
					// layout is shown for them.
					loadMoreHelper.onPageLoadFailed(page);
				}
			}
		}, hashMap);

	}
}
