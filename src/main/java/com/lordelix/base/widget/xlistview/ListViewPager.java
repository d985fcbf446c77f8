/*
 * Pages data into an XListViewWithOutFoot and uses the list's pullLoadEnabled flag as the latch
 * for automatic loads. The scroll listener clears that flag before each onLoadMore, and
 * onDataLoaded sets it again while items are below totalCount or the result was null. loading
 * marks a page-1 load: it tells finishRefresh to clear the old items and tells loadPage whether to
 * show the loading dialog. canLoadMore only gates the one-time f5 message at the end of the data.
 */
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

public class ListViewPager<T> implements XListViewWithOutFoot.LoadListener {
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

	public ListViewPager(Context context, ArrayList<T> items, XListViewWithOutFoot listView, int pageSize) {
		super();
		refreshing = false;
		loading = false;
		canLoadMore = true;
		this.items = items;
		this.listView = listView;
		this.context = context;
		this.pageSize = pageSize;
		this.listView.hideRefreshTime();
		if(this.context instanceof NetBaseActivity){
			((NetBaseActivity)this.context).createDialog();
		}
		this.listView.setOnScrollListener(new XListView.ViewScrollListener() {
			@Override
			public void onScrolled(View view) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if ((context instanceof BaseActivity)||(context instanceof ActivityController)) {
					if ((totalItemCount >= totalCount) && firstVisibleItem + visibleItemCount == totalItemCount && canLoadMore && totalCount > 0 && visibleItemCount < totalCount) {//最后一页的时候，浮动一次
						canLoadMore = false;
						if(context instanceof BaseActivity){
							((BaseActivity)context).show(R.string.f5);
						}else if(context instanceof ActivityController){
							((ActivityController)context).show(R.string.f5);
						}
					}
				}
				if(firstVisibleItem < totalItemCount - rowThreshold){//向上滑动到中间，重新浮动
					canLoadMore = true;
				}
				// Before any page is loaded, a scroll callback with pull-load enabled starts page
				// 1 through onLoadMore.
				if (page == 0) {
					if ((listView.isPullLoadEnabled())) {
						listView.setPullLoadEnable(false); // 禁止手动加载
						onLoadMore();
					}
				} else if (firstVisibleItem + visibleItemCount >= totalItemCount - rowThreshold && totalItemCount > rowThreshold) {
					if ((listView.isPullLoadEnabled())) {
						listView.setPullLoadEnable(false); // 禁止手动加载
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
		// Both gestures stay off until onDataLoaded and finishRefresh turn them back on.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		setRefreshing(false);
		if (hasNextPage) {
			++page;
			loadPage(page);
		} else {
			loadPage(page);
		}
	}
	
	/*
	 * 使用时由程序调用，触发地步加载更多
	 */
	public void triggerLoadMore(){
		// Goes through the list, which calls its LoadListener's onLoadMore only when one is set
		// and no refresh is running.
		listView.loadMore();
	}
	
	/*
	 * 打开或刷新更新数据
	 */
	@Override
	public void onRefresh() {
		// loading is set before loadPage, so a pull refresh shows no dialog.
		loading = true;
		page = 1;
		setRefreshing(true);
		loadPage(page);
	}

	protected void loadPage(int targetPage) {
		// Shows the dialog only for a page-1 load outside a refresh, such as the first load from
		// page 0.
		if(!loading&&targetPage == 1){
			if(this.context instanceof NetBaseActivity){
				((NetBaseActivity)this.context).loadingDialog.show();
			}
		}
		if (targetPage == 1) {
			loading = true;
		}
	}

	public void onDataLoaded(ArrayList<T> result, BaseAdapter listAdapter, int totalCount, boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
		if(hasNextPage){
			this.totalCount = totalCount;
		}
		// For page-1 loads, this clears the old items before the new page is appended.
		finishRefresh(listView);
		// Rules: items reaching totalCount stop further loads. An empty result stops them when
		// hasNextPage is true and also when it is false. A null result allows a retry.
		if(result!=null){
			if(result.size()>0){
				items.addAll(result);
				if(items.size()>=totalCount){
					listView.setPullLoadEnable(false);
				}
				else{
					listView.setPullLoadEnable(true);
				}
			}else{
				if(this.hasNextPage){
					listView.setPullLoadEnable(false);
				}else{
					listView.setPullLoadEnable(false);
				}
			}
		}else{
			listView.setPullLoadEnable(true);
		}
		listAdapter.notifyDataSetChanged();
		// finishRefresh has already cleared loading, so a dialog opened by loadPage is dismissed
		// here.
		if(this.context instanceof NetBaseActivity&&((NetBaseActivity)this.context).loadingDialog.isShowing()&&!loading){
			((NetBaseActivity)this.context).loadingDialog.dismiss();
		}
	}

	public void finishRefresh(XListViewWithOutFoot listView) {
		if (loading) {
			loading = false;
			clearItems();
		}
		// A refresh has its header reset, while a load-more gets pull-refresh back.
		if (refreshing) {
			listView.stopRefreshing();
		} else {
			listView.setPullRefreshEnable(true);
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
}
