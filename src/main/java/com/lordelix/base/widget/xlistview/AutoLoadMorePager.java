/*
 * Drives paged loading for an XListViewAutoLoadMoreWithLoadFoot and merges each page into the
 * items list behind the adapter. The fetch belongs in an override of the empty loadPage hook,
 * which reports back through onDataLoaded. refreshing is set by onRefresh and cleared by
 * onLoadMore, and it decides whether the reply replaces the list or extends it. A scroll listener
 * preloads ahead of the bottom while the user scrolls down.
 */
package com.lordelix.base.widget.xlistview;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.lordelix.R;

import java.util.ArrayList;

import app.ui.LoginChecker;

public class AutoLoadMorePager<T> implements XListViewAutoLoadMoreWithLoadFoot.LoadListener {
	public boolean refreshing;
	public boolean hasNextPage;
	public boolean noMoreData;//提示“没有更多数据”
	public boolean canLoadMore;
	public ArrayList<T> items;
	public int page; // 当前页
	public XListViewAutoLoadMoreWithLoadFoot listView;
	public int pageSize; // 每页个数
	public boolean loadingMore;
	public boolean footerShown;
	public int lastFirstVisibleItem;
	public int preloadThreshold;
	public BaseAdapter adapter;
	public LoginChecker host;

	public AutoLoadMorePager(LoginChecker host, XListViewAutoLoadMoreWithLoadFoot listView, BaseAdapter adapter, ArrayList<T> items, int pageSize) {
		super();
		noMoreData = false;
		refreshing = false;
		page = 0;
		hasNextPage = true;
		canLoadMore = true;
		loadingMore = false;
		lastFirstVisibleItem = 0;
		preloadThreshold = 0;
		footerShown = false;
		this.host = host;
		this.items = items;
		this.adapter = adapter;
		this.listView = listView;
		this.listView.setAdapter(adapter);
		this.pageSize = pageSize;
		// Half the page size, rounded up: pageSize 10 gives 9/2+1 = 5.
		preloadThreshold = (pageSize - 1) / 2 + 1;// 提前加载的条数
		this.listView.hideRefreshTime();
		
		this.listView.setOnScrollListener(new XListViewAutoLoadMoreWithLoadFoot.ViewScrollListener() {
			@Override
			public void onScrolled(View view) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (!canLoadMore) return;
				if (firstVisibleItem == lastFirstVisibleItem) {
					return;
				}
				// loadingMore works as a direction flag: it is true while scrolling down and false
				// once scrolling up.
				if (firstVisibleItem > lastFirstVisibleItem) {//当第一个可视ITEM编号 > 记录的第一个可视ITEM编号
					if (!loadingMore) {
						loadingMore = true;
					}
				} else if (loadingMore) {
					loadingMore = false;
				} // 记录当前第一个可见项
				lastFirstVisibleItem = firstVisibleItem;
				
				if(loadingMore){
					// Only whole pages count, e.g. 20 data rows with pageSize 10 but not 25, so a
					// short last page triggers nothing.
					if ( (totalItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount()) % pageSize == 0 ) {//判断已加载实际分页参数
						 int lastVisibleItemPosition = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount() ;//最后可视ITEM编号:第一个可视ITEM编号+可视ITEM数 -头数量
						 // With pageSize 10, page 2, threshold 5, first 12, visible 6 and one
						 // header, the position is 17 and 20 - 17 = 3 is at most 5, so the next
						 // page is requested.
						 if(pageSize * page - lastVisibleItemPosition <= preloadThreshold ){//最后可视ITEM编号 >= 每页包含ITEM数*已加载页数 - 提前加载ITEM数
							 // footerShown latches the trigger until scrolling leaves the zone,
							 // and it does so even when pull-load is off.
							 if(!footerShown){
								 if(listView.isPullLoadEnabled()){
									 onLoadMore();
								 }
								 footerShown = true;
							 }
						 }
						 else{
							 footerShown = false;
						 }
					 }
					if(noMoreData){//提示“没有更多数据”
						if(firstVisibleItem + visibleItemCount == totalItemCount - listView.getFooterViewsCount()){
							host.show(R.string.f5);
						}
					}
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});
	}

	public class Range {
		public int start;
		public int end;
		public Range(int start, int end) {
			super();
			this.start = start;
			this.end = end;
		}
	}
	
	/*
	 * 加载到最底部，加载下一页
	 */
	@Override
	public void onLoadMore() {
		listView.setPullRefreshEnable(false);
		setRefreshing(false);
		// Without a next page, the same page is requested again.
		if (hasNextPage) {
			++page;
			loadPage(page);
		} else {
			loadPage(page);
		}
	}
	
	/*
	 * 打开或刷新更新数据
	 */
	@Override
	public void onRefresh() {
		listView.setPullLoadEnable(false);
		page = 1;
		setRefreshing(true);
		loadPage(page);
	}
	protected void loadPage(int targetPage) {
		//应为空
	}
	
	public void onDataLoaded(ArrayList<T> result, boolean hasNextPage){//本次页面执行是否成功
		this.hasNextPage= hasNextPage;
		// hasNextPage is read as the success flag here, and only a successful refresh clears the
		// old items first.
		if(this.hasNextPage)//获取数据成功
		{
			if((refreshing)){
				noMoreData = false;
				clearItems();
			}
		}
		setupFooterMode(listView);
		if(result == null)
		{
			result = new ArrayList<T>();
		}
		if (this.hasNextPage) {//获取数据成功
			if (result.size() > 0) {
				items.addAll(result);//当前页面资料
			}
			// With pageSize 10, a 7-row page hides the footer, turns pull-load off and sets
			// noMoreData for the end message.
			if (result.size() < pageSize) {//没有更多数据
				listView.getFooterView().setVisibility(View.GONE);//隐藏脚部
				listView.setPullLoadEnable(false);
				noMoreData = true;
			}
			else{
				listView.getFooterView().setVisibility(View.VISIBLE);
				listView.setPullLoadEnable(true);
			}
			adapter.notifyDataSetChanged();
		} else {//获取数据失败
			// On failure the items stay unchanged, and the footer and pull-load return for another
			// try.
			listView.getFooterView().setVisibility(View.VISIBLE);//显示脚部
			listView.setPullLoadEnable(true);
		}
	}

	/*
	 * 清除
	 */
	public void clearItems() {
		items.clear();
	}
	
	public boolean isRefreshing() {
		return refreshing;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}
	
	/*
	 * 更新 LoadMoreMode
	 */
	public void setupFooterMode(XListViewAutoLoadMoreWithLoadFoot listView) {
		// Stops the current operation's indicator and re-enables the gesture that onRefresh or
		// onLoadMore turned off when it started.
		if (refreshing) {
			listView.stopRefreshing();
			listView.setPullLoadEnable(true);
		} else {
			listView.stopLoadMore();
			listView.setPullRefreshEnable(true);
		}
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}
}
