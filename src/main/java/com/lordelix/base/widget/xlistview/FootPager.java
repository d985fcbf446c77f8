package com.lordelix.base.widget.xlistview;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.lordelix.R;
import com.lordelix.base.activity.BaseActivity;
import com.lordelix.base.activity.NetBaseActivity;

import java.util.ArrayList;

import app.ui.ActivityController;

/**
 * Pages data into an XListViewWithOutFoot, which has no footer: the next page starts when the
 * user scrolls near the end. Subclasses send the request from loadPage after calling super, and
 * hand the result to onDataLoaded.
 */
public abstract class FootPager<T> implements XListViewWithOutFoot.LoadListener {
	public boolean refreshing;
	public boolean canLoadMore;
	public ArrayList<T> items;
	public XListViewWithOutFoot listView;
	public int page = 0; // 当前页
	public boolean hasNextPage = true;
	public Context context;
	public int pageSize; // 每页个数
	public int totalCount;
	public boolean loading;
	public int rowThreshold = 6;

	public FootPager(Context context, ArrayList<T> items, XListViewWithOutFoot listView, int pageSize) {
		super();
		refreshing = false;
		loading = false;
		canLoadMore = true;
		this.items = items;
		this.listView = listView;
		this.context = context;
		this.pageSize = pageSize;
		this.listView.hideRefreshTime();
		if (this.context instanceof NetBaseActivity) {
			((NetBaseActivity) this.context).createDialog();
		}
		this.listView.setOnScrollListener(new XListViewWithOutFoot.ViewScrollListener() {
			@Override
			public void onScrolled(View view) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if ((context instanceof BaseActivity) || (context instanceof ActivityController)) {
					// canLoadMore guards the end-of-list message so it shows once, until the user
					// scrolls back more than rowThreshold items from the end.
					if ((totalItemCount >= totalCount) && firstVisibleItem + visibleItemCount == totalItemCount && canLoadMore && totalCount > 0 && visibleItemCount < totalCount) {
						canLoadMore = false;
						if (context instanceof BaseActivity) {
							((BaseActivity) context).show(R.string.f5);
						} else if (context instanceof ActivityController) {
							((ActivityController) context).show(R.string.f5);
						}
					}
				}
				if (firstVisibleItem < totalItemCount - rowThreshold) {
					canLoadMore = true;
				}
				// Page 0 means nothing is loaded yet, so the first scroll event starts loading.
				// Pull-load is switched off before onLoadMore so it fires once until onDataLoaded
				// turns it back on.
				if (page == 0) {
					if (listView.isPullLoadEnabled()) {
						listView.setPullLoadEnable(false);
						onLoadMore();
					}
				} else if (firstVisibleItem + visibleItemCount >= totalItemCount - rowThreshold && totalItemCount > rowThreshold) {
					if (listView.isPullLoadEnabled()) {
						listView.setPullLoadEnable(false);
						onLoadMore();
					}
				}
			}
		});
	}

	/*
	 * 加载到最底部，加载下一页
	 */
	@Override
	public void onLoadMore() {
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		setRefreshing(false);
		if (hasNextPage) {
			++page;
		}
		loadPage(page);
	}

	/*
	 * 打开或刷新更新数据
	 */
	@Override
	public void onRefresh() {
		// loading is set first, so a pull refresh shows no dialog.
		loading = true;
		page = 1;
		setRefreshing(true);
		loadPage(page);
	}

	/**
	 * Starts over from page 1 without a pull: the list is emptied and the first page requested,
	 * with the loading dialog.
	 */
	public void resetList() {
		clearItems();
		hasNextPage = true;
		page = 1;
		setRefreshing(false);
		loadPage(page);
	}

	/**
	 * Bookkeeping before a page request: the first page shows the loading dialog unless a
	 * refresh is running. Subclasses call this, then send the request.
	 */
	protected void loadPage(int targetPage) {
		if (!loading && targetPage == 1) {
			if (this.context instanceof NetBaseActivity) {
				((NetBaseActivity) this.context).loadingDialog.show();
			}
		}
		if (targetPage == 1) {
			loading = true;
		}
	}

	public void onDataLoaded(ArrayList<T> result, BaseAdapter listAdapter, int totalCount, boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
		if (hasNextPage) {
			this.totalCount = totalCount;
		}
		finishRefresh(listView);
		// Items reaching totalCount stop further loads. An empty result stops them when
		// hasNextPage is true and allows them when it is false. A null result allows a retry.
		if (result != null) {
			if (result.size() > 0) {
				items.addAll(result);
				listView.setPullLoadEnable(items.size() < totalCount);
			} else {
				listView.setPullLoadEnable(!this.hasNextPage);
			}
		} else {
			listView.setPullLoadEnable(true);
		}
		listAdapter.notifyDataSetChanged();
		if (this.context instanceof NetBaseActivity && ((NetBaseActivity) this.context).loadingDialog.isShowing() && !loading) {
			((NetBaseActivity) this.context).loadingDialog.dismiss();
		}
	}

	/**
	 * A first-page result clears the old items once, before it is added. After a refresh the
	 * header folds away; after a load-more, pull refresh is turned back on.
	 */
	public void finishRefresh(XListViewWithOutFoot listView) {
		if (loading) {
			loading = false;
			clearItems();
		}
		if (refreshing) {
			listView.stopRefreshing();
		} else {
			listView.setPullRefreshEnable(true);
		}
	}

	public void clearItems() {
		items.clear();
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}
}
